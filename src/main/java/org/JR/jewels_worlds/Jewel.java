/*
 * Holds one board jewel's kind, special state and screen position, and animates a move toward a
 * target. The four-argument setMoving arms a move by storing the target, the starting vertical
 * speed, the travel budget and a downward acceleration scaled to the sprite width. update then
 * steps the jewel on each call until the distance travelled reaches the budget, and snaps it onto
 * the target. The destroy and doNotDestroy flags, the special type and its timer are only stored
 * here for other code to read.
 */
package org.JR.jewels_worlds;

import com.badlogic.gdx.math.Vector2;

public class Jewel {
	private Vector2 position;
	private int type;
	private int specialType;
	private float specialStateTime;
	private int id;
	
	private Vector2 end_position;
	private Vector2 velocity;
	boolean moving;
	
	private int travel_length;
	private int travel_max;
	private Vector2 acceleration;
	
	private boolean destroy;
	private boolean doNotDestroy;
	
	private int sprite_width;
	
	public Jewel(int id, int type, Vector2 pos, int sprite_width)
	{
		moving = false;
		travel_length = 0;
		travel_max = 0;
		position = new Vector2();
		end_position = new Vector2();
		velocity = new Vector2();
		destroy = false;
		doNotDestroy = false;
		acceleration = new Vector2();
		this.id = id;
		this.specialType = 0;
		this.specialStateTime = 0;
		this.moving = false;
		this.type = type;
		// The given vector is stored by reference, so update moves the caller's Vector2 in place.
		this.position = pos;
		this.sprite_width = sprite_width;
	}
	
	public void setDoNotDestroy(boolean yes)
	{
		this.doNotDestroy = yes;
	}
	public boolean getDoNotDestroy()
	{
		return this.doNotDestroy;
	}
	public void setTravel_max(int amount)
	{
		// Adds to the current budget rather than replacing it; the four-argument setMoving is the
		// call that overwrites it.
		this.travel_max += amount;
	}
	public int getTravel_max()
	{
		return this.travel_max;
	}
	
	public void setDestroy(boolean destroy)
	{
		this.destroy = destroy;
	}
	public boolean getDestroy()
	{
		return this.destroy;
	}
	
	public void setSpecialStateTime(float time)
	{
		this.specialStateTime = time;
	}
	public float getSpecialStateTime()
	{
		return this.specialStateTime;
	}
	
	public int getId()
	{
		return this.id;
	}

	public void setType(int type)
	{
		this.type = type;
	}
	
	public int getSpecialType()
	{
		return this.specialType;
	}
	
	public void setSpecialType(int speType)
	{
		this.specialType = speType;
	}

	public void setEndPosition(Vector2 end_position)
	{
		this.end_position = end_position;
	}
	
	public Vector2 getPosition(){ return this.position; }
	public void setPosition(Vector2 position){ this.position = position; }
	
	public Vector2 getEndPosition(){ return this.end_position; }
	public Vector2 getVelocity(){ return this.velocity; }
	public void setVelocity(Vector2 velocity){ this.velocity = velocity; }
	
	public boolean isMoving(){ return this.moving; }
	public void setMoving(boolean moving){ this.moving = moving; }
	public void setMoving(boolean moving, float velocity, Vector2 end_position, int travel_max){ 
		
		this.travel_max = travel_max;
		this.moving = moving; 
		this.velocity.y = velocity;
		this.end_position = end_position;
		// Pulls downward by one sixtieth of a sprite width per update, so a 60-pixel sprite adds
		// -1 to velocity.y on each call; only the y part is set here.
		this.acceleration.y = (sprite_width * -1) / 60.0f; 
	}
	
	public int getType(){ return this.type; }
	
	public void update()
	{
		if(moving)
		{
			// Acceleration is applied before moving, so with velocity.y at -5 and acceleration at
			// -1 the first step moves the jewel 6 units.
			velocity.add(acceleration);
			position.add(velocity);
			// Distance is measured on y whenever there is vertical speed, else on x, and each
			// step's speed is truncated toward zero before it is added; a speed of -6.5 adds 6.
			if(velocity.y != 0)
			{
				if(velocity.y > 0)
					travel_length += (int)velocity.y;
				else
					travel_length += ((int)velocity.y * -1);
			}
			else
			{
				if(velocity.x > 0)
					travel_length += (int)velocity.x;
				else
					travel_length += ((int)velocity.x * -1);
			}
			// With a budget of 0 the first update already ends the move. On arrival the jewel
			// takes the target vector itself as its position, and velocity, acceleration and
			// counters start again from zero.
			if(travel_length >= travel_max)
			{
				moving = false;
				position = end_position;
				end_position = new Vector2();
				velocity = new Vector2(0,0);
				acceleration = new Vector2(0,0);
				travel_length = 0;
				travel_max = 0;
			}
		}
		
	}
}
