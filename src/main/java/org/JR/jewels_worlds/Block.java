/*
 * Holds one board cell's type together with its lock, bars, visibility and destroyed flags. The
 * constructor and setType derive the lock flags from the type number, and setBehindBars can add or
 * lift a lock. decreaseType counts types 1 to 3 down until a type 0 block is marked destroyed.
 */
package org.JR.jewels_worlds;

import com.badlogic.gdx.math.Vector2;

public class Block {

	private Vector2 position = new Vector2();
	private boolean lock = false;
	private boolean stopper_lock = false;
	private boolean behindBars = false;
	private boolean showGraphic = true;
	private boolean destroyed = false;
	private int type;

	public Block(Vector2 position, int type) {
		this.position = position;
		this.type = type;

		// Types 4 to 7 are locked, and types 5 to 7 are also stopper locks; type 4 is locked
		// without being a stopper lock.
		if (type > 3 && type < 8) {
			lock = true;
			if (type > 4 && type < 8) {
				stopper_lock = true;
			} else {
				stopper_lock = false;
			}

		} else
			lock = false;

	}

	public void setDestroyed(boolean destroy) {
		destroyed = destroy;
	}

	public boolean getDestroyed() {
		return destroyed;
	}

	public boolean isBehindBars() {

		return behindBars;
	}

	public boolean getShowGraphics() {
		return showGraphic;
	}

	public void setShowGraphics(boolean show) {
		this.showGraphic = show;

	}

	public void setBehindBars(boolean bars) {
		// Stopper-locked blocks ignore bars entirely.
		if (!stopper_lock) {
			if (bars) {
				lock = true;
				behindBars = bars;
			} else {
				// dont stop lock if block is gray
				if (type != 4) {
					lock = false;
				}
				behindBars = bars;

			}
		}
	}

	public boolean isStopperLock() {
		return stopper_lock;
	}

	public void setStopperLock(boolean stopper) {
		this.stopper_lock = stopper;
	}

	public int getType() {

		if (type > -1) {
			return type;
		} else {
			type = 0;
			return type;
		}
	}

	/**
	 * Negative types become 0 and mark the block destroyed. Setting 4 on a stopper-locked block
	 * turns it into an unlocked type 0. After that, types 4 to 8 lock, and an argument of 5 to 7
	 * also makes the block a stopper lock and marks it destroyed.
	 */
	public void setType(int type) {
		if (type > -1) {
			this.type = type;

		} else {
			this.type = 0;
			destroyed = true;
		}

		if (type == 4 && stopper_lock == true) {
			this.type = 0;
			this.stopper_lock = false;
			lock = false;

		}
		if (this.type > 3 && this.type < 9) {
			lock = true;
			if (type > 4 && type < 8) {
				stopper_lock = true;
				destroyed = true;

			} else {
				stopper_lock = false;

			}

		} else
			lock = false;

	}

	public boolean isLock() {
		return lock;
	}

	public void setLock(boolean lock) {
		this.lock = lock;

	}

	public Vector2 getPosition() {
		return position;
	}

	/**
	 * For example, type 3 becomes 2, then 1, then 0, and the next call sets destroyed; types 4 and
	 * above are left unchanged.
	 */
	public void decreaseType() {

		if (type == 0) {
			destroyed = true;
		}

		if (type < 4 && type > 0) {
			type--;
		}
	}

}
