/*
 * A floating text label that drifts and times out. Each decreaseStateTime call lowers its state
 * time from 1 by 0.02 and shifts it by Assets.TextSpeed on y. After about 50 calls the time clamps
 * at 0 and the label is flagged for removal. The Vector2 passed in is stored and moved in place.
 */
package org.JR.jewels_worlds;

import com.badlogic.gdx.math.Vector2;

public class Text {
	private Vector2 position;
	private String text;
	private float stateTime;
	private boolean destroy;
	private int scale;
	
	public Text(Vector2 position, String text, int scale)
	{
		this.position = new Vector2();
		this.destroy = false;
		this.stateTime = 1;
		this.position = position;
		this.text = text;
		this.scale = scale;
	}
	
	public int getScale()
	{
		return this.scale;
	}
	
	public Vector2 getPosition()
	{
		return this.position;
	}
	
	public String getText()
	{
		return this.text;
	}
	
	public float getStateTime()
	{
		return this.stateTime;
	}
	
	public void decreaseStateTime()
	{
		this.stateTime -= .02f;
		this.position.add(0, Assets.TextSpeed);
		if(this.stateTime <= 0)
		{
			this.stateTime = 0;
			this.destroy = true;
		}
	}
	
	public boolean getDestroy()
	{
		return this.destroy;
	}
	
	public void setDestroy(boolean destroy)
	{
		this.destroy = destroy;
	}
}
