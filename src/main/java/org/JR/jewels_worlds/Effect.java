/*
 * Carries one visual effect's position, type, play time and its looping and rotation flags. The
 * type selects an animation slot and a length in Assets, and getStateTime compares the elapsed
 * time with that length to flag the effect as finished.
 */
package org.JR.jewels_worlds;

import com.badlogic.gdx.math.Vector2;

public class Effect {

	private Vector2 position = new Vector2();
	private boolean destroy = false;
	private boolean looping_effect = false;
	private float stateTime = 0f;
	private boolean rotate = false;
	private int type;
	private int jewel_position;

	public Effect(Vector2 position, int type, boolean looping,
			int jewel_position, boolean rotate) {
		this.position = position;
		this.type = type;
		// if type is bigger than 11 set it to 2
		if (this.type > 11) {
			this.type = 2;
		}

		looping_effect = looping;
		this.jewel_position = jewel_position;

		this.rotate = rotate;

	}

	/**
	 * Has a side effect: destroy is set only here, once the time exceeds the length for the type's
	 * group (0, 1 to 5, 6 to 9, or 10). Type 11 is never flagged by this method, and setStateTime
	 * makes no such check.
	 */
	public float getStateTime() {
		if (type == 0 && stateTime > Assets.ANIMATION_0_LENGTH)
			destroy = true;
		if (type > 0 && type < 6 && stateTime > Assets.ANIMATION_1_LENGTH) {
			destroy = true;

		}

		if (type > 5 && type < 10 && stateTime > Assets.ANIMATION_2_LENGTH) {
			destroy = true;

		}
		if (type == 10 && stateTime > Assets.ANIMATION_3_LENGTH) {

			destroy = true;
		}

		return stateTime;
	}

	public boolean getRotate() {
		return rotate;

	}

	public void setRotate(boolean rotate) {
		this.rotate = rotate;
	}

	public int getJewelPosition() {
		return jewel_position;

	}

	public void setStateTime(float time) {
		this.stateTime = time;
	}

	public void setLooping(boolean looping) {
		this.looping_effect = looping;
	}

	public boolean getLooping() {
		return looping_effect;
	}

	public Vector2 getPosition() {
		return position;
	}

	public int getType() {
		return type;
	}

	public boolean getDestroy() {
		return destroy;
	}

	public void setDestroy(boolean destroy) {
		this.destroy = destroy;
	}

}
