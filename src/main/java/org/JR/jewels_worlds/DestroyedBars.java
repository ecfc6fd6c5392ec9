/*
 * Moves a piece of broken bars along a falling arc. Each update adds a constant downward
 * acceleration to the velocity, adds the velocity to the position and adds 5 degrees of spin. The
 * piece is flagged for removal once it drops below y -500.
 */
package org.JR.jewels_worlds;

import com.badlogic.gdx.math.Vector2;

public class DestroyedBars {
	private Vector2 position = new Vector2();
	private Vector2 acceleration = new Vector2();
	private Vector2 velocity = new Vector2();
	private float degree = 0.0f;
	private boolean destroy = false;
	private int type;
	boolean going_right;

	public DestroyedBars(int type, Vector2 position, boolean going_right,
			int sprite_width) {
		this.position = position;
		this.going_right = going_right;
		this.type = type;

		// initialize equivalent velocity
		velocity.y = (Assets.JewelSpeed * -1) / 2f;

		// going_right only picks the sign of the horizontal speed, which is JewelSpeed / 3.5.
		if (going_right) {
			velocity.x = (Assets.JewelSpeed / 3.5f);
		} else {
			velocity.x = (Assets.JewelSpeed / 3.5f) * -1;
		}

		// initialize acceleration from the sprite width
		acceleration.y = (sprite_width * -1) / 60f;

	}

	public int getType() {
		return type;

	}

	public boolean getDestroy() {
		return destroy;
	}

	public Vector2 getPosition() {
		return position;
	}

	public float getDegree() {
		return degree;
	}

	public void update() {

		// With a sprite_width of 60, the vertical speed drops by 1 on every update. The position
		// vector passed to the constructor is stored and changed in place.
		velocity.add(acceleration);
		position.add(velocity);

		this.degree += 5f;

		if (this.position.y < -500f) {
			this.destroy = true;

		}

	}

}
