/*
 * Runs one level of a match-three board: an 8x8 grid of jewels stored row-major (index = row*8 +
 * column, row 0 at y = 0, rows growing upward) over the level's blocks, which are indexed the same
 * way. setTouched and the swipe methods pick a jewel and start a swap with a neighbour. update,
 * called each frame, advances the timer, jewels and effect lists, and once nothing moves it
 * re-sorts the array by position and calls checkJewelCombinations, which scores runs, places
 * special jewels, destroys and refills cells, or swaps back a move that matched nothing.
 * destroyJewel, setBars and checkBlockRemoval change the blocks and queue effects that callers
 * read through the getters. checkNoMoreMoves sets the hint and feeds a counter that getNoMoreMoves
 * uses to reshuffle the board.
 */
package org.JR.jewels_worlds;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

import org.JR.jewels_worlds.tools.AchievementUnlocker;
import org.JR.jewels_worlds.tools.SoundPlayer;

public class GameController {
	/**
	 * With swapped_vertical and swapped_position, records the last swap from the neighbour's side:
	 * swapped_position is the cell the started jewel moved into, and adding swapped_direction
	 * (times 8 when vertical) gives the cell the neighbour moved into, where a swap-back starts.
	 */
	private int swapped_direction;
	private boolean swapped_vertical;
	/**
	 * Index of the jewel under the last touch, or -1 when that jewel was moving; the swipe methods
	 * and swapJewels do nothing for -1.
	 */
	private int touched_x;
	/**
	 * These effect lists are stepped by updateEffects and drop entries that report getDestroy.
	 */
	private Array<Effect> explosionEffect = new Array<Effect>();
	private Array<Effect> lightningEffect = new Array<Effect>();
	private Array<Effect> spinblockEffect = new Array<Effect>();
	private Array<DestroyedBars> destroyedBars = new Array<DestroyedBars>();
	/**
	 * Sound ids queued while destroying or upgrading jewels; they are played and cleared only when
	 * a check finds a combination.
	 */
	private Array<Integer> soundsToPlay = new Array<Integer>();
	private Array<Text> scoreText = new Array<Text>();
	private WorldController world = new WorldController();
	private boolean jewel_is_moving = false;
	private boolean jewel_touched = false;
	private int id = 0;
	private Random random = new Random();
	/**
	 * Set after a combination because refilled jewels keep their array slots while their positions
	 * change; organizeJewels restores index-to-cell order once motion stops.
	 */
	private boolean organize_needed = false;
	/**
	 * True from a player swap until the next check, which decides whether a move is spent or the
	 * swap is undone.
	 */
	private boolean swapped = false;
	/**
	 * Per-column count of jewels destroyed during the current check; each destroyed jewel is
	 * parked that many rows above row 7, and all of them later fall that many rows.
	 */
	private int[] new_jewels = new int[8];
	private int swapped_position = -1;
	/**
	 * Set when the jewel a player swapped was special type 3, so the next check fires it against
	 * the neighbour.
	 */
	private boolean swapped_with_special3 = false;
	private boolean force_no_more_moves = false;
	/**
	 * Counts consecutive checks in which no cell offered a move; getNoMoreMoves reshuffles when it
	 * passes 5.
	 */
	private int no_more_moves_counter = 0;
	private int score = 0;
	/**
	 * Reset to 0 by every swap and raised by each check that finds a combination, so chained
	 * cascades score more.
	 */
	private int combo = 0;
	/**
	 * Holds jewel motion after a combination; update decrements it once per jewel, not once per
	 * frame.
	 */
	private float wait = 0;
	/**
	 * Pause between end-of-level bonus awards, counted down in delta units while the level reports
	 * its end.
	 */
	private float endingBonusWait = 0;
	private int screen_height;
	private int sprite_width;
	private Level level;
	private Array<Block> blocks;
	private Array<Jewel> jewels;
	private Timer timer;

	/**
	 * Builds the level from WorldController, sizes the timer and drops 64 random jewels into place
	 * from above the board.
	 */
	public GameController(int sprite_width, int screen_height, int worldnumber, int levelnumber) {
		this.screen_height = screen_height;
		this.sprite_width = sprite_width;
		level = world.getWorld(sprite_width, worldnumber, levelnumber);		
		blocks = level.getBlocks();
		jewels = new Array<Jewel> ();
		float timeMultiplier = 1;
		// Narrow screens get 10% more time, e.g. a 60 limit becomes 66.
		if (Gdx.graphics.getWidth() < 480) timeMultiplier = 1.1f;
		timer = new Timer(level.getTimeLimit() * timeMultiplier);

		for (int y = 0; y < 8; y++) {
			for (int x = 0; x < 8; x++) {
				// Each jewel starts 7 rows above its cell; its id is unique within the board.
				jewels.add(new Jewel(id, (random.nextInt(level.getJewelsAmount())), new Vector2 (this.sprite_width * x,
						this.sprite_width * y + sprite_width * 7), sprite_width));
				// Falls at JewelSpeed to its cell; the travel distance passed is always 7 *
				// sprite_width.
				jewels.get(jewels.size - 1).setMoving(true, -1f * Assets.JewelSpeed, new Vector2 (this.sprite_width * x,
						this.sprite_width * y), (int) jewels.get(jewels.size - 1).getPosition().y - this.sprite_width * y);
				id += 1;

			}
		}
		// With remove false, setBars only marks the cells below each stopper lock as behind bars.
		setBars(0, false);
	}

	/**
	 * Puts specialType on a random jewel, probing forward from a random cell and wrapping past the
	 * last index.
	 */
	public void addSpecialJewel(int specialType) {
		int position = random.nextInt(jewels.size);
		int failsafe = 0;

		// Locked cells and jewels that already have a special type are passed over.
		while (blocks.get(position).isLock() || jewels.get(position).getSpecialType () != 0) {
			position += 1;
			failsafe += 1;
			if (position == jewels.size) position = 0;
			// 1000 probes cover all 64 cells many times, so returning means no cell qualified and
			// nothing changes.
			if (failsafe > 1000) return;
		}


		jewels.get(position).setSpecialType(specialType);

		if (specialType == 3) {
			// Gives the type-3 jewel a type from 12 to 1011, apart from the normal types drawn
			// with level.getJewelsAmount() when that amount is 12 or less, so it does not line up
			// in ordinary runs.
			jewels.get(position).setType(random.nextInt(1000) + 12);
		}
	}
	
	/**
	 * Awards leftover moves or time once per call; update calls it only while endingBonusWait is
	 * 0, so awards are about one second apart until nothing is left and the end screen is shown.
	 */
	public void AfterGameBonus() {
	if (level.getShowEndScreen() == false) {
		if (level.getMoves() > 0 || timer.getTimeLeft() > 0) {
			int bonus = 0;
			//BONUS FOR SPECIAL JEWELS
			for (int i = 0; i < jewels.size; i++) {
				if (jewels.get(i).getSpecialType() != 0) {
					bonus += 200;
					jewels.get(i).setSpecialType(0);
				} 
			}

			// With a move limit the bonus becomes 300 per remaining move, replacing the running
			// value, e.g. 4 moves give 1200; moves are zeroed so they are not paid again.
			if (level.getMovesLimitter() == true) {
				bonus = level.getMoves() * 300;
				level.setMoves(0);
			}
			// The cast applies to the time before multiplying, e.g. 12.7 left gives 12 * 100 =
			// 1200.
			if (level.getTimeLimitter() == true) {
				bonus = (int) timer.getTimeLeft() * 100;
				// Adds the remaining time to the elapsed time with the same call used in update,
				// which spends the clock down so the bonus cannot be counted twice.
				timer.addTime(timer.getTimeLeft(), false);
			}

			score += bonus;
			// Places the bonus text between the x of jewels 35 and 36 at the height of jewel 44,
			// near the board centre, assuming the array is sorted.
			scoreText.add(new Text(new Vector2((jewels.get(36).getPosition().x + jewels.get(35).getPosition().x) / 2, jewels.get(44).getPosition().y), "BONUS " + bonus, 3));
			endingBonusWait = 1;
		} else {
			level.setShowEndScreen(true);
		} 
	} 

}

	/**
	 * Runs each frame: timer and end-of-level handling first, then jewel and effect updates, then
	 * settling of the board once no jewel moves.
	 */
	public void update(float delta) {
		timer.addTime(2 * delta, level.getEndGame());

		// jewel_is_moving still holds the previous frame's result here, since it is recomputed
		// below.
		if (level.checkEndGame(timer.getTimeLeft(), score, jewel_is_moving)) {
			if (endingBonusWait == 0) {
				if (level.getLevelPassed()) {
					AfterGameBonus();

				} else {
					level.setShowEndScreen(true);
				}	
			} else {
				endingBonusWait -= delta;
				if (endingBonusWait < 0) endingBonusWait = 0; 
			}
		}



		boolean moving_jewel = false;
		// Stays true unless this frame ends with no motion, no combination and no swap-back; only
		// then do swipes pass their check.
		jewel_is_moving = true;
		boolean effect_update_needed = true;
		for (int x = 0; x < jewels.size; x++) {
			// Effect lists are stepped in lockstep with the jewel loop, one entry per list for
			// each index, and calls stop after one call finds every list too short.
			if (effect_update_needed) effect_update_needed = updateEffects(x, delta);

			// Because this runs once per jewel, a wait of 6 at delta 1/60 drops by about 1.07 per
			// frame and holds motion for roughly 6 frames.
			if (wait > 0) {
				wait -= delta;
			}else {
				jewels.get(x).update();
			}


			if (jewels.get(x).getSpecialType() != 0) {
				jewels.get(x).setSpecialStateTime(jewels.get(x).getSpecialStateTime() + delta);
			}
			if (jewels.get(x).isMoving()) {
				moving_jewel = true;
			}


		}

		if (moving_jewel) {

			jewel_is_moving = true;
		} else {
			// Re-sorting must come before the check, which finds neighbours purely by array index.
			if (organize_needed) organizeJewels();

			// A combination costs a move only when it came from a player swap on a move-limited
			// level; cascades are free.
			if (checkJewelCombinations()) {
				organize_needed = true;
				if (swapped && level.getMovesLimitter() == true) {
					level.setMoves(level.getMoves() - 1);
				}
				swapped = false;
			}
			else if (swapped) {
				swapped = false;
				swapJewels(swapped_position, swapped_vertical, swapped_direction, true);
				jewel_is_moving = true;


			}
			else {

				jewel_is_moving = false;
			}
		}

	}

	/**
	 * Reopens the level after it ended, granting either time or moves; extra moves on a timed
	 * level also add 30 to the timer.
	 */
	public void addTimeOrMoves(boolean addTime, int amount) {
		level.removeEndGame();

		if (addTime == true) {
			timer.increaseTime(amount);
		} else {
			level.addMoves(amount);
			if (level.getTimeLimitter()) timer.increaseTime(30);
		}
	}

	/**
	 * Converts a top-origin touch to board coordinates and records the jewel under it.
	 */
	public void setTouched(int touched_x, int touched_y) {
		// Subtracting sprite_width shifts the test window down one cell: with height 800 and width
		// 60, a touch at y 700 gives 40, which falls in (0, 60) for the row-1 jewel at y 60.
		int board_y = screen_height - touched_y - sprite_width;

		for (int x = 0; x < jewels.size; x++) {

			// Strict bounds mean a touch exactly on a cell border matches nothing and leaves the
			// previous touched_x in place; parked jewels above row 7 are ignored.
			if (touched_x > jewels.get(x).getPosition().x && touched_x < jewels.get(x).getPosition().x + sprite_width && 
					board_y > jewels.get(x).getPosition().y - sprite_width && board_y < jewels.get(x).getPosition().y  && jewels.get(x).getPosition().y < sprite_width * 8) {
				this.touched_x = x;
				jewel_touched = true;
				// Touching a jewel that is still moving blocks swipes until the next touch.
				if (jewels.get(x).isMoving()) this.touched_x = -1;

				if (blocks.get(x).isLock()) System.out.println("THIS IS LOCK D::");
				if (blocks.get(x).isStopperLock()) System.out.println("THIS IS STOPPERLOCK D::");
			}
		}


	}


	/**
	 * Steps the entry at position in each effect list and returns whether any list was long enough
	 * to have one.
	 */
	public boolean updateEffects(int position, float delta) {
		boolean update_effects = false;

		if (scoreText.size > position) {
			update_effects = true;
			// Score texts count down through decreaseStateTime and ignore delta.
			if (scoreText.get(position).getDestroy()) scoreText.removeIndex(position);
			else scoreText.get(position).decreaseStateTime();
		} 

		if (explosionEffect.size > position) {
			update_effects = true;
			explosionEffect.get(position).setStateTime(explosionEffect.get(position).getStateTime()+ delta);
			if (explosionEffect.get(position).getDestroy()) explosionEffect.removeIndex(position);
		} 

		if (lightningEffect.size > position) {
			update_effects = true;
			lightningEffect.get(position).setStateTime(lightningEffect.get(position).getStateTime()+ delta);
			if (lightningEffect.get(position).getDestroy()) lightningEffect.removeIndex(position);

		}

		if (spinblockEffect.size > position) {
			update_effects = true;
			spinblockEffect.get(position).setStateTime(spinblockEffect.get(position).getStateTime() + delta);
			if (spinblockEffect.get(position).getDestroy()) {
				// The block under a finished spin effect becomes visible again; checkBlockRemoval
				// hid it.
				blocks.get(spinblockEffect.get(position).getJewelPosition()).setShowGraphics(true);
				spinblockEffect.removeIndex(position);
			}
		}

		if (destroyedBars.size > position) {
			update_effects = true;
			destroyedBars.get(position).update();
			if (destroyedBars.get(position).getDestroy()) destroyedBars.removeIndex(position);
		}

		return update_effects;
	}

	/**
	 * Reports and handles a stuck board once more than 5 consecutive checks found no move, or
	 * organizeJewels hit its failsafe; both triggers are reset before the reshuffle, so one stuck
	 * state gives one true.
	 */
	public boolean getNoMoreMoves() {
		boolean noMoreMoves = false;
		if (no_more_moves_counter > 5 || force_no_more_moves) {
			force_no_more_moves = false;
			no_more_moves_counter = 0;
			System.out.println("NO MORE MOVES");
			resetJewels();
			noMoreMoves = true;
		}
		return noMoreMoves;
	}

	public void setJewelTouched(boolean touched) {
		jewel_touched = touched;
	}

	public Timer getTimer() {
		return timer;
	}

	public int getScore() {
		return score;
	}

	public Array<Text> getScoreText() {
		return scoreText;
	}

	public Array<DestroyedBars> getDestroyedBars() {
		return destroyedBars;
	}

	public Array<Effect> getExplosionEffect() {
		return explosionEffect;
	}

	public Array<Effect> getLightningEffect() {
		return lightningEffect;
	}

	public Array<Effect> getSpinblockEffect() {
		return spinblockEffect;
	}

	public Array<Jewel> getJewels() {
		return jewels;
	}

	public Array<Block> getBlocks() {
		return blocks;
	}


	public Level getLevel() {
		return level;
	}

	/**
	 * Only a jewel below the top row can move up, and neither its cell nor the one 8 above may be
	 * locked.
	 */
	public void swipeUp() {
		if (touched_x != -1) {
			if (jewels.get(touched_x).getPosition().y != sprite_width*7 && jewel_touched == true && jewel_is_moving == false && !blocks.get(touched_x + 8).isLock() && 
					!blocks.get(touched_x).isLock()) { 
				swapJewels(touched_x, true, 1, false);
			}
		}
	}

	public void swipeRight() {
		if (touched_x != -1) {
			// Ruling out the last column keeps touched_x + 1 in the same row; swipeLeft rules out
			// column 0 for touched_x - 1 the same way.
			if (jewels.get(touched_x).getPosition().x != sprite_width*7 && jewel_touched == true && jewel_is_moving == false && !blocks.get(touched_x +1).isLock() && 
					!blocks.get(touched_x).isLock()) { 
				swapJewels(touched_x, false, 1, false);
			}
		}
	}

	public void swipeLeft() {
		if (touched_x != -1) {
			if (jewels.get(touched_x).getPosition().x != 0 && jewel_touched == true && jewel_is_moving == false && !blocks.get(touched_x -1).isLock() && 
					!blocks.get(touched_x).isLock()) { 
				swapJewels(touched_x, false, -1, false);
			}
		}
	}

	public void swipeDown () {
		if (touched_x != -1) {
			if (jewels.get(touched_x).getPosition().y != 0 && jewel_touched == true && jewel_is_moving == false && !blocks.get(touched_x - 8).isLock() && 
					!blocks.get(touched_x).isLock()) { 
				swapJewels(touched_x, true, -1, false);
			}

		}
	} 


	/**
	 * Starts animating two jewels toward each other's cells and swaps their array slots at once,
	 * so indices match the cells they are heading for.
	 */
	public void swapJewels(int startX, boolean vertical, int direction, boolean backswap) {
		combo = 0;
		// After the level ends only swap-backs run, so a pending undo still completes.
		if (level.getEndGame() == true && backswap == false) {
			if (level.getLevelPassed()) {
				System.out.println("ENDGAME LEVEL PASSED");
			} else {
				System.out.println("ENDGAME LEVEL FAILED");
			}
		} else {
			if (touched_x != -1 || backswap == true) {

				jewels.get(startX).setMoving(true);
				if (backswap == false) swapped = true;
				if (vertical) {
					// The started jewel moves one cell in direction (+1 up or right, -1 down or
					// left).
					jewels.get(startX).getVelocity().y = Assets.JewelSpeed * direction;
					jewels.get(startX).setEndPosition(new Vector2(jewels.get(startX).getPosition().x, jewels.get(startX).getPosition().y + sprite_width * direction));
					jewels.get(startX).setTravel_max(sprite_width);		

				} else {
					jewels.get(startX).getVelocity().x = Assets.JewelSpeed * direction;
					jewels.get(startX).setEndPosition(new Vector2(jewels.get(startX).getPosition().x + sprite_width * direction
							, jewels.get(startX).getPosition().y));
					jewels.get(startX).setTravel_max(sprite_width);		
				}

				// The partner is found by exact position equality with the started jewel's target
				// cell and is sent the opposite way.
				for (int i = 0; i < jewels.size; i++) {
					if (jewels.get(i).getPosition().equals(jewels.get(startX).getEndPosition())) {
						jewels.get(i).setMoving(true);
						if (vertical) {
							jewels.get(i).getVelocity().y = Assets.JewelSpeed * direction * -1f;
							jewels.get(i).setEndPosition(new Vector2(jewels.get(i).getPosition().x, jewels.get(i).getPosition().y 
									+ sprite_width * direction * -1));
							jewels.get(i).setTravel_max(sprite_width);		
						} else {
							jewels.get(i).getVelocity().x = Assets.JewelSpeed * direction * -1f;
							jewels.get(i).setEndPosition(new Vector2(jewels.get(i).getPosition().x + sprite_width * direction * -1
									, jewels.get(i).getPosition().y));
							jewels.get(i).setTravel_max(sprite_width);		
						}

						// The partner's old index is the cell the started jewel is entering, so
						// reversing direction from it reaches the partner's new cell.
						swapped_direction = direction * -1;
						swapped_vertical = vertical;
						swapped_position = i;
					}
				}

				// Only the jewel that was swiped is checked for type 3; a type-3 partner does not
				// set the flag.
				if (jewels.get(startX).getSpecialType() == 3) {
					swapped_with_special3 = true;
				}

				// Swapping slots here keeps checkJewelCombinations, which reads cells by index, in
				// step with where the jewels will land.
				Jewel tmp = jewels.get(startX);
				if (vertical) {
					jewels.set(startX, jewels.get(direction * 8 + startX));
					jewels.set(direction * 8 + startX, tmp);
				}
				else {
					jewels.set(startX, jewels.get(startX + direction));
					jewels.set(startX + direction, tmp);
				}
			} else {
				return;
			}
		}
	}






	/**
	 * Hits every stopper lock orthogonally next to x_pos; the modulo tests stop left and right
	 * neighbours from wrapping into another row.
	 */
	private void checkLockRemoval(int x_pos) {
		//CHECK STOPPERLOCK REMOVAL
		if (x_pos - 8 > - 1) {
			if (blocks.get(x_pos - 8).isStopperLock()) setBars(x_pos - 8, true);
		}
		if (x_pos + 8 < 64) {
			if (blocks.get(x_pos + 8).isStopperLock()) setBars(x_pos + 8, true);
		}
		if (x_pos - 1 > -1) {
			if (x_pos % 8 != 0 && blocks.get(x_pos - 1).isStopperLock()) setBars(x_pos - 1, true);	
		}

		if (x_pos + 1 < 64) {
			if ((x_pos + 1) % 8 != 0){
				if (x_pos > -1) if (blocks.get(x_pos + 1).isStopperLock()) setBars(x_pos + 1, true);
			}
		}
	}


	/**
	 * With remove true, takes one hit off the stopper lock at x_pos and clears bars below it if it
	 * is gone; in every case it then re-marks the cells below each remaining stopper lock.
	 */
	private void setBars(int x_pos, boolean remove) {
		int index = 0;

		if (remove) {
			if (blocks.get(x_pos).isStopperLock()) {
				// A stopper lock's type counts its remaining hits; reaching 0 explodes and
				// destroys it.
				blocks.get(x_pos).setType(blocks.get(x_pos).getType() - 1);
				if (blocks.get(x_pos).getType() == 0) {
					explosionEffect.add(new Effect(blocks.get(x_pos).getPosition(), 4, false, x_pos, false));
					blocks.get(x_pos).setDestroyed(true);
				}
			}


			// Runs down the column from x_pos to row 0 while x_pos no longer counts as a stopper
			// lock, clearing bars on each cell.
			do {
				if (x_pos - index * 8 > -1 && blocks.get(x_pos).isStopperLock() != true) {
					blocks.get(x_pos - (index * 8)).setBehindBars(false);

					// Each unlocked cell below the lock itself gets two bar-falling animations,
					// one per side.
					if (index != 0) {
						if (blocks.get(x_pos - (index * 8)).isLock() != true) {
							destroyedBars.add(new DestroyedBars(7, new Vector2(blocks.get(x_pos - (index * 8)).getPosition().x, 
									blocks.get(x_pos - (index * 8)).getPosition().y), false, sprite_width));
							destroyedBars.add(new DestroyedBars(8, new Vector2(blocks.get(x_pos - (index * 8)).getPosition().x, 
									blocks.get(x_pos - (index * 8)).getPosition().y), true, sprite_width));

						}
					} 
				}
				index += 1;

			} while(x_pos - (index * 8) > -1);
		}

		//setBars for every stopperLock
		for (int i = 0; i < blocks.size; i++) {
			// Re-applying after a removal keeps cells under any remaining stopper lock in the same
			// column barred, even if another lock above them was just broken.
			if (blocks.get(i).isStopperLock()) {
				index = 0;

				do {
					if (i - (index * 8) > -1) {
						if (blocks.get(i - (index * 8)).isStopperLock() != true) blocks.get(i - (index * 8)).setBehindBars(true);
					}
					index += 1;

				} while(i - (index * 8) > -1);
			}
		}


	}

	/**
	 * Reshuffles the whole board: special jewels on unlocked cells are permuted among the cells
	 * they occupied, every other cell, locked ones included, gets a fresh random type and no
	 * special, and all jewels fall in from 7 rows above.
	 */
	private void resetJewels () {
		Array<Jewel> tmp = new Array <Jewel> ();
		Array<Integer> special_position = new Array<Integer> (); 

		for (int i = 0; i < jewels.size; i++) {
			// Positions are collected in ascending order, so the next special cell is always at
			// the head of special_position.
			if (blocks.get(i).isLock() != true && jewels.get(i).getSpecialType() != 0) {
				tmp.add(jewels.get(i));
				special_position.add(i);
			}
		}

		int index = 0;
		for (int y = 0; y < 8; y++) {
			for (int x = 0; x < 8; x++) {
				if (blocks.get(index).isLock() != true && tmp.size > 0 && special_position.get(0) == index) {
					int randomNumber = tmp.size;
					if (tmp.size > 0) randomNumber = random.nextInt(tmp.size);

					// Reusing the special Jewel objects keeps their special types; each is placed
					// once because it is removed from tmp.
					jewels.set(index, tmp.get(randomNumber));
					tmp.removeIndex(randomNumber);
					special_position.removeIndex(0);

				} else {
					jewels.get(index).setType((random.nextInt(level.getJewelsAmount())));
					jewels.get(index).setSpecialType(0);

				}
				// Every jewel, kept or not, is restarted from above so the board refills as a
				// whole.
				jewels.get(index).setPosition(new Vector2 (sprite_width * x, sprite_width * y + sprite_width * 7));
				jewels.get(index).setMoving(true, -1f * Assets.JewelSpeed, new Vector2 (sprite_width * x, sprite_width * y), 
						(int) jewels.get(index).getPosition().y - sprite_width * y);

				index += 1;
			}
		}
		setBars(0, false);

	}


	/**
	 * update calls this only when nothing moves and organize_needed is set; refills from
	 * checkJewelCombinations leave slots out of cell order, and all index-based lookups depend on
	 * this re-sort.
	 */
	private void organizeJewels() {
		// Finds the jewel whose position is cell (x, y) and swaps it into slot sorted, going in
		// row-major order. It stops early if any jewel is still moving. After 50000 steps it
		// forces a reshuffle, so a board with unreachable cells cannot hang the loop.
		int x = 0, y = 0, i = 0, sorted = 0, failsafe = 0;
		boolean organize = true;

		while (organize) {
			if (jewels.get(i).isMoving() == true) organize = false;

			// Positions are compared exactly, e.g. with width 60 the jewel at (120, 60) is placed
			// in slot 10 (row 1, column 2).
			if (jewels.get(i).getPosition().x == x && jewels.get(i).getPosition().y == y) {
				Jewel tmp = jewels.get(i);
				jewels.set(i, jewels.get(sorted));
				jewels.set(sorted, tmp);

				sorted += 1;
				x += sprite_width;

				// Passing column 7 wraps to column 0 of the next row; passing row 7 means all 64
				// slots are sorted.
				if (x > sprite_width * 7) {
					x = 0;
					y += sprite_width;
					if (y > sprite_width * 7) {
						organize = false;
						organize_needed = false;
					}
				} 
			}
			i += 1;
			if (i == jewels.size) i = 0;

			failsafe += 1;
			// force_no_more_moves makes the next getNoMoreMoves call reshuffle.
			if (failsafe > 50000) {
				force_no_more_moves = true;
				organize = false;
			}
		}
	}

	/**
	 * Destroys according to type, the special type of the jewel being destroyed: 0 plain, 1 its
	 * column, 2 its row, 3 every jewel of its type, 4 every unlocked jewel, 5 upgrade then fire
	 * every jewel of its type.
	 */
	public void destroyJewel(int type, int x_pos) {
		//first destroy normal jewel
		int tmp = x_pos;
		// A plain jewel earns no score here; its run is scored by setScore in
		// checkJewelCombinations.
		if (type == 0) {
			if (jewels.get(x_pos).getDestroy() != true) {
				checkLockRemoval(x_pos);
				explosionEffect.add(new Effect(jewels.get(x_pos).getPosition(), jewels.get(x_pos).getType() + 1, false, x_pos, false));
				jewels.get(x_pos).setDestroy(true);
				// The jewel is parked above its column, e.g. the first jewel destroyed in column 3
				// goes to y = 8 * width and the second to 9 * width.
				new_jewels[(int) (jewels.get(x_pos).getPosition().x / sprite_width)] += 1;
				jewels.get(x_pos).setPosition(new Vector2(jewels.get(x_pos).getPosition().x,
						sprite_width * 7 + sprite_width * new_jewels[(int) (jewels.get(x_pos).getPosition().x / sprite_width)]));
			}

		} 

		if (type == 1) {
			while (tmp > 7) tmp -= 8;
			checkLockRemoval(x_pos);

			soundsToPlay.add(1);
			lightningEffect.add(new Effect(blocks.get(tmp).getPosition(), 10, false, tmp, false));

			for (int i = 0; i < 8; i++) {
				if (i * 8 + tmp < 64) {
					// Other specials in the column fire first; type-1 jewels are not recursed, so
					// a column sweep does not restart on the same column.
					if (jewels.get(i * 8 + tmp).getSpecialType() != 0 && jewels.get(i * 8 + tmp).getSpecialType() != 1) destroyJewel(jewels.get(i * 8 + tmp).getSpecialType(), i * 8 + tmp);
					// A recursive call may already have destroyed this jewel.
					if (jewels.get(i * 8 + tmp).getDestroy() != true) {
						// Stopper locks take a hit instead of being cleared, and cells whose block
						// type is 4 are left in place.
						if (blocks.get(i * 8 + tmp).isStopperLock()) {
							setBars(i * 8 + tmp, true);
						} else if (blocks.get(i * 8 + tmp).getType() != 4) {
							setScore(0, true, jewels.get(i * 8 + tmp).getPosition(), false);
							explosionEffect.add(new Effect(jewels.get(i * 8 + tmp).getPosition(), jewels.get(i * 8 + tmp).getType() + 1, false, tmp + i*8, false));
							jewels.get(i * 8 + tmp).setDestroy(true);
							new_jewels[(int) (jewels.get(i * 8 + tmp).getPosition().x / sprite_width)] += 1;
							jewels.get(i * 8 + tmp).setPosition(new Vector2(jewels.get(i * 8 + tmp).getPosition().x,
									sprite_width * 7 + sprite_width * new_jewels[(int) (jewels.get(i * 8 + tmp).getPosition().x / sprite_width)]));
						}
					}
				}
			}

		} 
		if (type == 2) {
			// Walks back to the start of the row, e.g. 29 becomes 24.
			while (tmp % 8 != 0) {
				tmp -= 1;
				if (tmp == 0) break;
			}

			checkLockRemoval(x_pos);
			soundsToPlay.add(1);
			lightningEffect.add(new Effect(blocks.get(tmp).getPosition(), 10, false, tmp, true));

			for (int i = 0; i < 8; i++) {
				if (jewels.get(tmp + i).getSpecialType() != 0 && jewels.get(tmp + i).getSpecialType() != 2) destroyJewel(jewels.get(tmp + i).getSpecialType(), tmp + i);
				if (jewels.get(tmp + i).getDestroy () != true) {
					if (blocks.get(tmp + i).isStopperLock()) {
						setBars(tmp + i, true);
					} else if (blocks.get(tmp + i).getType() != 4) {
						setScore(0, true, jewels.get(tmp + i).getPosition(), false);
						explosionEffect.add(new Effect(jewels.get(tmp + i).getPosition(), jewels.get(tmp + i).getType() + 1, false, tmp + 1, false));
						jewels.get(tmp + i).setDestroy(true);
						new_jewels[(int) (jewels.get(tmp + i).getPosition().x / sprite_width)] += 1;
						jewels.get(tmp + i).setPosition(new Vector2(jewels.get(tmp + i).getPosition().x,
								sprite_width * 7 + sprite_width * new_jewels[(int) (jewels.get(tmp + i).getPosition().x / sprite_width)]));
					}
				}
			}
		}
		// Clearing the special first makes the loop destroy this jewel as a plain one instead of
		// calling destroyJewel(3) on it again.
		if (type == 3) {
			jewels.get(x_pos).setSpecialType(0);

			for (int i = 0; i < jewels.size; i++) {
				// Matches the type of the jewel at x_pos, which keeps its type after being
				// destroyed until the refill loop replaces it.
				if (jewels.get(x_pos).getType() == jewels.get(i).getType() && jewels.get(i).getDestroy() != true && blocks.get(i).isLock() != true) {
					if (jewels.get(i).getSpecialType() != 0) destroyJewel(jewels.get(i).getSpecialType(), i); 
					else {
						setScore(0, true, jewels.get(i).getPosition(), false);
						checkLockRemoval(i);
						explosionEffect.add(new Effect(jewels.get(i).getPosition(), jewels.get(i).getType() + 1, false, i + 1, false));
						jewels.get(i).setDestroy(true);
						new_jewels[(int) (jewels.get(i).getPosition().x / sprite_width)] += 1;
						jewels.get(i).setPosition(new Vector2(jewels.get(i).getPosition().x,
								sprite_width * 7 + sprite_width * new_jewels[(int) (jewels.get(i).getPosition().x / sprite_width)]));
					}
				}
			}
		}


		// Clearing the special first stops the board-wide loop from recursing into type 4 on this
		// same jewel.
		if (type == 4) {
			jewels.get(x_pos).setSpecialType(0);

			for (int i = 0; i < jewels.size; i++) {
				if (jewels.get(i).getDestroy() != true && blocks.get(i).isLock() != true) {
					if (jewels.get(i).getSpecialType() != 0) destroyJewel(jewels.get(i).getSpecialType(), i); 
					else {
						setScore(0, true, jewels.get(i).getPosition(), false);
						checkLockRemoval(i);
						explosionEffect.add(new Effect(jewels.get(i).getPosition(), jewels.get(i).getType() + 1, false, i + 1, false));
						jewels.get(i).setDestroy(true);
						new_jewels[(int) (jewels.get(i).getPosition().x / sprite_width)] += 1;
						jewels.get(i).setPosition(new Vector2(jewels.get(i).getPosition().x,
								sprite_width * 7 + sprite_width * new_jewels[(int) (jewels.get(i).getPosition().x / sprite_width)]));
					}
				}
			}
		}

		// Every unlocked jewel of x_pos's type first takes x_pos's special type, then each is
		// destroyed with that type and scores 10, so each sweeps its own row or column.
		if (type == 5) {
			for (int i = 0; i < jewels.size; i++) {
				if (jewels.get(x_pos).getType() == jewels.get(i).getType() && jewels.get(i).getDestroy() != true && blocks.get(i).isLock() != true) {
					jewels.get(i).setSpecialType(jewels.get(x_pos).getSpecialType());
				}
			}

			for (int i = 0; i < jewels.size; i++) {
				if (jewels.get(x_pos).getType() == jewels.get(i).getType() && jewels.get(i).getDestroy() != true && blocks.get(i).isLock() != true) {
					setScore(0, true, jewels.get(i).getPosition(), false);
					destroyJewel(jewels.get(i).getSpecialType(), i);
				}
			}
		}
	}

	/**
	 * Returns true when none of the move patterns anchored at x_pos exists; each pattern found
	 * stores the jewel to move and a label in the timer as a hint.
	 */
	public boolean checkNoMoreMoves(int x_pos, boolean vertical) {
		boolean no_more_moves = true;

		if (vertical) {
			// x, x+9 (up-right) and x+16 share a type: moving x+9 left into an unlocked x+8
			// completes a column.
			if (x_pos + 16 < 64  && (x_pos + 1) % 8 != 0) {
				if (jewels.get(x_pos).getType() == jewels.get(x_pos + 8 + 1).getType() && jewels.get(x_pos + 8 + 1).getType() == jewels.get(x_pos + 16).getType() &&
						blocks.get(x_pos).isLock() != true && blocks.get(x_pos + 8 + 1).isLock() != true && 
						blocks.get(x_pos + 16).isLock() != true && blocks.get(x_pos + 8).isLock() != true){
					no_more_moves = false;
					timer.setHintPosition(x_pos + 8 + 1);
					timer.setHintMethod("VERTICAL 1");
				}

			}
			// Mirror of the previous pattern with x+7 (up-left) moving right into x+8.
			if (x_pos + 16 < 64 && x_pos % 8 != 0) {
				if (jewels.get(x_pos).getType() == jewels.get(x_pos + 8 - 1).getType() && jewels.get(x_pos + 8 - 1).getType() == jewels.get(x_pos + 16).getType() &&
						blocks.get(x_pos).isLock() != true && blocks.get(x_pos + 8 - 1).isLock() != true && 
						blocks.get(x_pos + 16).isLock() != true && blocks.get(x_pos + 8).isLock() != true){ 
					no_more_moves = false;
					timer.setHintPosition(x_pos + 8 - 1);
					timer.setHintMethod("VERTICAL 2");
				}
			}

			// x, x+16 and x+24 match: swapping x up into x+8 completes x+8 to x+24.
			if (x_pos + 24 < 64) {
				if (jewels.get(x_pos).getType() == jewels.get(x_pos + 16).getType() && jewels.get(x_pos + 16).getType() == jewels.get(x_pos + 24).getType()) {
					if (blocks.get(x_pos).isLock() != true && blocks.get(x_pos + 16).isLock() != true && 
							blocks.get(x_pos + 24).isLock() != true && blocks.get(x_pos + 8).isLock() != true){ 
						no_more_moves = false;
						timer.setHintPosition(x_pos);
						timer.setHintMethod("VERTICAL 3");
					}
				}
			}

			// x, x+8 and x+15 match: moving x+15 right into x+16 completes the column.
			if (x_pos + 16 < 64 && x_pos % 8 != 0) {
				if (jewels.get(x_pos).getType() == jewels.get(x_pos + 8).getType() && jewels.get(x_pos + 8).getType() == jewels.get(x_pos + 16 - 1).getType()) {
					if (blocks.get(x_pos).isLock() != true && blocks.get(x_pos + 8).isLock() != true && 
							blocks.get(x_pos + 16 - 1).isLock() != true && blocks.get(x_pos + 16).isLock() != true){ 
						no_more_moves = false;
						timer.setHintPosition(x_pos + 16 - 1);
						timer.setHintMethod("VERTICAL 4");
					}
				}
			}

			// x, x+8 and x+17 match: moving x+17 left into x+16 completes the column.
			if (x_pos + 16 + 1 < 64 && (x_pos + 1) % 8 != 0) {
				if (jewels.get(x_pos).getType() == jewels.get(x_pos + 8).getType() && jewels.get(x_pos + 8).getType() == jewels.get(x_pos + 16 + 1).getType()) {
					if (blocks.get(x_pos).isLock() != true && blocks.get(x_pos + 8).isLock() != true && 
							blocks.get(x_pos + 16 + 1).isLock() != true && blocks.get(x_pos + 16).isLock() != true){ 
						no_more_moves = false;
						timer.setHintPosition(x_pos + 16 + 1);
						timer.setHintMethod("VERTICAL 5");
					}
				}
			}

			// x, x+8 and x+24 match: moving x+24 down into x+16 completes the column.
			if (x_pos + 24 < 64) {
				if (jewels.get(x_pos).getType() == jewels.get(x_pos + 8).getType() && jewels.get(x_pos + 8).getType() == jewels.get(x_pos + 24).getType()) {
					if (blocks.get(x_pos).isLock() != true && blocks.get(x_pos + 8).isLock() != true && 
							blocks.get(x_pos + 24).isLock() != true && blocks.get(x_pos + 16).isLock() != true){ 
						no_more_moves = false;
						timer.setHintPosition(x_pos + 24);
						timer.setHintMethod("VERTICAL 6");
					}
				}
			}

			// x, x+7 and x+15 match: moving x left into x-1 completes the left column; x % 8 != 0
			// keeps x-1 in the same row.
			if (x_pos + 16 - 1 < 64 && x_pos % 8 != 0) {
				if (jewels.get(x_pos).getType() == jewels.get(x_pos + 8 - 1).getType() && jewels.get(x_pos + 8 - 1).getType() == jewels.get(x_pos + 16 - 1).getType()) {
					if (blocks.get(x_pos).isLock() != true && blocks.get(x_pos + 8 - 1).isLock() != true && 
							blocks.get(x_pos + 16 - 1).isLock() != true && blocks.get(x_pos - 1).isLock() != true){ 
						no_more_moves = false;
						timer.setHintPosition(x_pos);
						timer.setHintMethod("VERTICAL 7");
					}
				}
			}

			// Mirror pattern: moving x right into x+1 completes the right column with x+9 and
			// x+17.
			if (x_pos + 16 + 1 < 64 && (x_pos + 1) % 8 != 0) {
				if (jewels.get(x_pos).getType() == jewels.get(x_pos + 8 + 1).getType() && jewels.get(x_pos + 8 + 1).getType() == jewels.get(x_pos + 16 + 1).getType()) {
					if (blocks.get(x_pos).isLock() != true && blocks.get(x_pos + 8 + 1).isLock() != true && 
							blocks.get(x_pos + 16 + 1).isLock() != true && blocks.get(x_pos + 1).isLock() != true){ 
						no_more_moves = false;
						timer.setHintPosition(x_pos);
						timer.setHintMethod("VERTICAL 8");
					}
				}
			}



		} else {
			//HORIZONTAL 
			if (jewels.get(x_pos).getSpecialType() == 3 && blocks.get(x_pos).isLock() != true) {
				// A type-3 jewel on an unlocked cell counts as a move by itself, since swapping it
				// fires it whether or not a run forms.
				no_more_moves = false;
				timer.setHintPosition(x_pos);
				timer.setHintMethod("SPECIAL JEWEL 3");
			}

			// x, x-7 (down-right) and x+2 match: moving x-7 up into x+1 completes the row.
			if (x_pos - 8 + 1 >= 0 && (x_pos + 1) % 8 != 0) {
				// (x+2) % 8 != 0 keeps x+2 in the row, e.g. x = 6 is rejected because x+2 = 8
				// starts the next row.
				if ((x_pos + 1 + 1) % 8 != 0 && x_pos + 2 < 64) {
					if (jewels.get(x_pos).getType() == jewels.get(x_pos - 8 + 1).getType() && jewels.get(x_pos - 8 + 1).getType() == jewels.get(x_pos + 2).getType()) {
						if (blocks.get(x_pos).isLock() != true && blocks.get(x_pos - 8 + 1).isLock() != true && 
								blocks.get(x_pos + 2).isLock() != true && blocks.get(x_pos + 1).isLock() != true){
							no_more_moves = false;
							timer.setHintPosition(x_pos - 8 + 1);
							timer.setHintMethod("HORIZONTAL 1");
						}
					}
				}
			}

			// x, x+9 (up-right) and x+2 match: moving x+9 down into x+1 completes the row.
			if (x_pos + 8 + 1 < 64 && (x_pos + 1) % 8 != 0) {
				if ((x_pos + 1 + 1) % 8 != 0) {
					if (jewels.get(x_pos).getType() == jewels.get(x_pos + 8 + 1).getType() && jewels.get(x_pos + 8 + 1).getType() == jewels.get(x_pos + 2).getType()) {
						if (blocks.get(x_pos).isLock() != true && blocks.get(x_pos + 8 + 1).isLock() != true && 
								blocks.get(x_pos + 2).isLock() != true && blocks.get(x_pos + 1).isLock() != true){
							no_more_moves = false;
							timer.setHintPosition(x_pos + 8 + 1);
							timer.setHintMethod("HORIZONTAL 2");
						}
					}
				}
			}

			//it's color followed by space followed by two same colors than
			//it's color <----- it 2 same colors        example xoxx
			if ((x_pos + 1) % 8 != 0) {
				// Swapping x right into x+1 joins it to x+2 and x+3; the guards allow columns 0 to
				// 4 only.
				if ((x_pos + 2 + 1) % 8 != 0 && (x_pos + 1 + 1) % 8 != 0 && x_pos + 3 < 64) {
					if (jewels.get(x_pos).getType() == jewels.get(x_pos + 2).getType() && jewels.get(x_pos + 2).getType() == jewels.get(x_pos + 3).getType()) {
						//drugie dwa muszą się równać z tamtymi ale nie muszą być przedzielone spaca 
						if (blocks.get(x_pos).isLock() != true && blocks.get(x_pos + 2).isLock() != true && 
								blocks.get(x_pos + 3).isLock() != true && blocks.get(x_pos + 1).isLock() != true){
							no_more_moves = false;
							timer.setHintPosition(x_pos);
							timer.setHintMethod("HORIZONTAL 3");
						}
					}
				}

			}

			//it's 2 same colors followd by space followed by one same color on different spot  example xxxo
			if ((x_pos + 1) % 8 != 0) {
				// x, x+1 and x+10 match: moving x+10 down into x+2 completes the row.
				if (x_pos + 8 + 2 < 64 && (x_pos + 1 + 1) % 8 != 0) {
					if (jewels.get(x_pos).getType() == jewels.get(x_pos + 1).getType() && jewels.get(x_pos + 1).getType() == jewels.get(x_pos + 2 + 8).getType()) {
						if (blocks.get(x_pos).isLock() != true && blocks.get(x_pos + 1).isLock() != true && 
								blocks.get(x_pos + 2 + 8).isLock() != true && blocks.get(x_pos + 2).isLock() != true){ 
							no_more_moves = false;
							timer.setHintPosition(x_pos + 2 + 8);
							timer.setHintMethod("HORIZONTAL 4");
						}
					}
				}

				// x, x+1 and x-6 match: moving x-6 up into x+2 completes the row.
				if (x_pos - 8 + 2 > -1 && (x_pos + 1 + 1) % 8 != 0) {
					if (jewels.get(x_pos).getType() == jewels.get(x_pos + 1).getType() && jewels.get(x_pos + 1).getType() == jewels.get(x_pos + 2 - 8).getType()) {
						if (blocks.get(x_pos).isLock() != true && blocks.get(x_pos + 1).isLock() != true && 
								blocks.get(x_pos + 2 - 8).isLock() != true && blocks.get(x_pos + 2).isLock() != true){
							if (x_pos + 3 < 64) {  
								no_more_moves = false;
								timer.setHintPosition(x_pos + 2 - 8);
								timer.setHintMethod("HORIZONTAL 5");
							}
						}
					}
				}
			}

			//it's 2 same colors followd by space followed by color  example xxox
			if ((x_pos + 1) % 8 != 0 ){
				// x, x+1 and x+3 match: moving x+3 left into x+2 completes the row.
				if ((x_pos + 2 + 1) % 8 != 0 && (x_pos + 1 + 1) % 8 != 0 && x_pos + 3 < 64) {
					if (jewels.get(x_pos).getType() == jewels.get(x_pos + 1).getType() && jewels.get(x_pos + 1).getType() == jewels.get(x_pos + 3).getType()) {
						if (blocks.get(x_pos).isLock() != true && blocks.get(x_pos + 1).isLock() != true && 
								blocks.get(x_pos + 2).isLock() != true && blocks.get(x_pos + 3).isLock() != true){
							no_more_moves = false;
							timer.setHintPosition(x_pos + 3);
							timer.setHintMethod("HORIZONTAL 6");
						}
					}
				}
			}

			//3 and 3 check
			if ((x_pos + 1) % 8 != 0) {
				// x, x+9 and x+10 match: moving x up into x+8 completes the row above.
				if (x_pos + 8 + 2 < 64 && (x_pos + 8 + 1 + 1) % 8 != 0) {
					if (jewels.get(x_pos).getType() == jewels.get(x_pos + 8 + 1).getType() && jewels.get(x_pos + 8 + 1).getType() == jewels.get(x_pos + 8 + 2).getType()) {
						if (blocks.get(x_pos).isLock() != true && blocks.get(x_pos + 8 + 1).isLock() != true && 
								blocks.get(x_pos + 8 + 2).isLock() != true && blocks.get(x_pos + 8).isLock() != true){ 
							no_more_moves = false;
							timer.setHintPosition(x_pos);
							timer.setHintMethod("HORIZONTAL 7");
						}
					}
				}

				// x, x-7 and x-6 match: moving x down into x-8 completes the row below.
				if (x_pos - 8 >= 0 && (x_pos - 8 + 1 + 1) % 8 != 0 && (x_pos + 1 + 1) % 8 != 0) {
					if (jewels.get(x_pos).getType() == jewels.get(x_pos - 8 + 1).getType() && jewels.get(x_pos - 8 + 1).getType() == jewels.get(x_pos - 8 + 2).getType()) {
						if (blocks.get(x_pos).isLock() != true && blocks.get(x_pos - 8 + 1).isLock() != true && 
								blocks.get(x_pos - 8 + 2).isLock() != true && blocks.get(x_pos - 8).isLock() != true){ 
							if (x_pos + 2 < 64) {
								no_more_moves = false;
								timer.setHintPosition(x_pos);
								timer.setHintMethod("HORIZONTAL 8");
							}
						}
					}
				}
			}

		} 

		// Each match overwrites the hint, so the hint kept is the last pattern found during the
		// scan in checkJewelCombinations.
		return no_more_moves;
	}

	/**
	 * jewel_amount is the pair count from a run, so 2 means three jewels; special_score adds a
	 * flat 10 for a jewel cleared by a special effect.
	 */
	public void setScore(int jewel_amount, boolean special_score, Vector2 position, boolean vertical) {
		int scoreToAdd = 0; 
		if (special_score == false) {
			// Runs of 3, 4 and 5+ jewels give 40, 70 and 100.
			if (jewel_amount == 2) {
				scoreToAdd = 40;
				score += scoreToAdd;

			} else if (jewel_amount ==3) {
				scoreToAdd = 70;
				score += scoreToAdd;
			}  else if (jewel_amount > 3) {
				scoreToAdd = 100;
				score += scoreToAdd;
			}

			// combo is still 0 while the first check after a swap scores, so only cascades get the
			// bonus, e.g. a 4-run in the second check gives 70 + 20 = 90.
			if (combo > 0) {
				scoreToAdd += combo*20; 
				score += combo * 20;
			}

			if (vertical) {
				scoreText.add(new Text(new Vector2(position.x, position.y + sprite_width * 3), Integer.toString(scoreToAdd), 1));
			} else {
				// Shifts the text left from the run's last jewel by (int)(jewel_amount / 1.49)
				// cells: 1 for a pair count of 2, 2 for 3 or 4.
				scoreText.add(new Text(new Vector2(position.x - (int) (jewel_amount / 1.49) * sprite_width, position.y + sprite_width * 3), Integer.toString(scoreToAdd), 1));
			}
		} else {
			scoreToAdd = 10;
			score += scoreToAdd;

			scoreText.add(new Text(new Vector2(position.x, position.y + sprite_width * 3), Integer.toString(scoreToAdd), 1)); 
		}
	}

	/**
	 * Upgrades one jewel of a run to a special instead of destroying it; position is the run's
	 * last cell, rightmost for rows and topmost for columns.
	 */
	public void setSpecialJewel(int position, int type, boolean vertical) {
		soundsToPlay.add(2);

		if (type == 1 || type == 2) AchievementUnlocker.getInstance().addLightningAchievement();
		if (type == 3) AchievementUnlocker.getInstance().addSpecialJewelAchievement();

		// While a player swap is pending, the special goes on one of the two swapped jewels rather
		// than the run's end.
		if (swapped_position != -1) {
			// If the run's type matches the swiped jewel, now at swapped_position, that jewel is
			// upgraded.
			if (jewels.get(position).getType() == jewels.get(swapped_position).getType()) {
				if (jewels.get(swapped_position).getDestroy() != true && jewels.get(swapped_position).getSpecialType() == 0){										
					// doNotDestroy makes the run's destroy loop skip this jewel so it survives as
					// the special; the flag is cleared for every jewel at the end of the check.
					if (jewels.get(swapped_position).getSpecialType() == 0 || jewels.get(swapped_position).getSpecialType() == 3) jewels.get(swapped_position).setDoNotDestroy(true);
					jewels.get(swapped_position).setSpecialType(type);
					// Since the jewel survives, lock and spin-block hits for its cell are applied
					// here rather than through destroyJewel and the refill loop.
					checkLockRemoval(swapped_position);
					checkBlockRemoval(swapped_position);
					if (type == 3) jewels.get(swapped_position).setType(random.nextInt(1000) + 12);
				} else {
					// A jewel that already holds a special is fired instead of upgraded.
					destroyJewel(jewels.get(swapped_position).getSpecialType(), swapped_position);
				}
			} else if (swapped_vertical) {
				if (jewels.get(swapped_position + swapped_direction * 8).getDestroy() != true && jewels.get(swapped_position + swapped_direction * 8).getSpecialType() == 0){
					if (jewels.get(swapped_position + swapped_direction * 8).getSpecialType() == 0 || jewels.get(swapped_position + swapped_direction * 8).getSpecialType() == 3) jewels.get(swapped_position + swapped_direction * 8).setDoNotDestroy(true);
					jewels.get(swapped_position + swapped_direction * 8).setSpecialType(type);
					checkLockRemoval(swapped_position + swapped_direction * 8);
					checkBlockRemoval(swapped_position + swapped_direction * 8);
					if (type == 3) jewels.get(swapped_position + swapped_direction * 8).setType(random.nextInt(1000) + 12);
				} else {
					destroyJewel(jewels.get(swapped_position + swapped_direction * 8).getSpecialType(), swapped_position + swapped_direction * 8);
				}
			} else {
				if (jewels.get(swapped_position + swapped_direction).getDestroy() != true && jewels.get(swapped_position + swapped_direction).getSpecialType() == 0){
					if (jewels.get(swapped_position + swapped_direction).getSpecialType() == 0 || jewels.get(swapped_position + swapped_direction).getSpecialType() == 3) jewels.get(swapped_position + swapped_direction).setDoNotDestroy(true);
					jewels.get(swapped_position + swapped_direction).setSpecialType(type);
					checkLockRemoval(swapped_position + swapped_direction);
					checkBlockRemoval(swapped_position + swapped_direction);
					if (type == 3) jewels.get(swapped_position + swapped_direction).setType(random.nextInt(1000) + 12);
				} else {
					destroyJewel(jewels.get(swapped_position + swapped_direction).getSpecialType(), swapped_position + swapped_direction);
				}
			}
		} else {
			// With no pending swap, as in cascades, the run's own last cell is upgraded.
			if (jewels.get(position).getDestroy() != true && jewels.get(position).getSpecialType() == 0){
				if (jewels.get(position).getSpecialType() == 0 || jewels.get(position).getSpecialType() == 3) jewels.get(position).setDoNotDestroy(true);
				// Vertical runs ending on index 57 or higher only get doNotDestroy; the special is
				// not set.
				if (vertical && position > 56) System.out.println("BUG PREVENTED D:: !==!==!==!");
				else {
				jewels.get(position).setSpecialType(type);
				checkLockRemoval(position);
				checkBlockRemoval(position);
				if (type == 3) jewels.get(position).setType(random.nextInt(1000) + 12);
			} 
			} else {
				destroyJewel(jewels.get(position).getSpecialType(), position);
			}
		}
	}

	/**
	 * Scans rows then columns for runs of 3 or more, scores them, places specials, fires a pending
	 * type-3 swap, drops the jewels above each gap and refills destroyed cells from above; returns
	 * whether anything matched.
	 */
	public boolean checkJewelCombinations() {
		// Counts are rebuilt for this check; destroyJewel adds to them.
		for (int i = 0; i < new_jewels.length; i++) new_jewels[i] = 0;

		int count = 0;
		boolean combination_found = false;
		boolean no_more_moves = true;

		//horizontal
		for (int i = 0; i < jewels.size; i++) {
			// CHECK IF WE HAVE ANY OTHER NO_MORE_MOVES
			//doesn't matters what the jewels type
			//just prevent getting stuck
			if (checkNoMoreMoves(i, false) == false) no_more_moves = false;

			// The (i + 1) % 8 test stops a pair from spanning two rows, so a row end also closes a
			// run.
			if (i + 1 < jewels.size && jewels.get(i).getType() == jewels.get(i + 1).getType() && (i + 1) % 8 != 0
					&& blocks.get(i).isLock() != true && blocks.get(i + 1).isLock() != true) {
				count += 1;

			} else {
				// Example: equal types on 2 to 5 give pairs 2-3, 3-4 and 4-5, so count 3 when the
				// pair 5-6 fails at i = 5; 70 points, a special, and cells 5 down to 2 destroyed.
				if(count > 1) {
					setScore(count, false, jewels.get(i).getPosition(), false);

					combination_found = true;

					// Four in a row makes special 1 (column sweep); five or more make special 3.
					// Columns make special 2 (row sweep) for four.
					if (count == 3) setSpecialJewel(i, 1, false);
					else if (count > 3) setSpecialJewel(i, 3, false);

					// Types are not replaced until the refill loop, so crossing runs are found by
					// both passes, and the getDestroy test keeps a shared jewel from being
					// destroyed twice.
					for (int a = 0; a < count + 1; a++) {
						if (jewels.get(i - a).getDestroy() != true && jewels.get(i - a).getDoNotDestroy() != true) destroyJewel(jewels.get(i - a).getSpecialType(), i - a);
					}
				}
				count = 0;
			}
		}

		//vertical
		for (int i = 0; i < 8; i++) {
			count = 0;

			for (int a = 0; a < 8; a++) {
				//doesn't matters what the jewels type
				//just prevent getting stuck
				if (checkNoMoreMoves(a*8+i, true) == false) no_more_moves = false;

				// At a = 7 the index passes 63, which closes any run reaching the top row.
				if (a * 8 + 8 + i < jewels.size && jewels.get(a*8+i).getType() == jewels.get(a * 8 + 8 + i).getType() &&
						blocks.get(a*8+i).isLock() != true && blocks.get(a * 8 + 8 + i).isLock() != true) {
					count += 1;

				} else {
					if (count > 1) {
						setScore(count, false, jewels.get(a * 8 + i).getPosition(), true);

						combination_found = true;

						if (count == 3) setSpecialJewel(a * 8 + i, 2, true);  
						else if (count > 3) setSpecialJewel(a * 8 + i, 3, true);

						for (int c = 0; c < count + 1; c++) {
							if (jewels.get(a*8+i - c * 8).getDestroy() != true && jewels.get(a*8+i - c * 8).getDoNotDestroy() != true)
								destroyJewel(jewels.get(a*8+i - c * 8).getSpecialType(), a*8+i - c * 8);
						}
					} 
					count = 0;
				}

			}
		}

		// The swiped type-3 jewel at swapped_position is parked without an effect of its own, and
		// the partner decides the result: a second type 3 clears the board, a special 1 or 2
		// triggers type 5, anything else clears the partner's type. This runs before
		// swapped_position is reset below.
		if (swapped_with_special3 == true) {
			combination_found = true;
			jewels.get(swapped_position).setDestroy(true);
			new_jewels[(int) (jewels.get(swapped_position).getPosition().x / sprite_width)] += 1;
			jewels.get(swapped_position).setPosition(new Vector2(jewels.get(swapped_position).getPosition().x,
					sprite_width * 7 + sprite_width * new_jewels[(int) (jewels.get(swapped_position).getPosition().x / sprite_width)]));

			if (swapped_vertical) {
				if (jewels.get(swapped_position + swapped_direction * 8).getSpecialType() == 3) {
					destroyJewel(4, swapped_position + swapped_direction * 8);	
				} else if (jewels.get(swapped_position + swapped_direction * 8).getSpecialType() == 2 || jewels.get(swapped_position + swapped_direction * 8).getSpecialType() == 1) {
					destroyJewel(5, swapped_position + swapped_direction * 8);
				} else destroyJewel(3, swapped_position + swapped_direction * 8);
				swapped_with_special3 = false;
			} else {
				if (jewels.get(swapped_position + swapped_direction).getSpecialType() == 3) {
					destroyJewel(4, swapped_position + swapped_direction);
				} else if (jewels.get(swapped_position + swapped_direction).getSpecialType() == 2 || jewels.get(swapped_position + swapped_direction).getSpecialType() == 1) {
					destroyJewel(5, swapped_position + swapped_direction);		
				} else destroyJewel(3, swapped_position + swapped_direction);
				swapped_with_special3 = false;
			}
		}

		//jewels falling down
		for (int i = 0; i < 8; i++) {
			// Per column, finds the lowest destroyed cell below the top row and walks up from it;
			// each surviving jewel falls by the destroyed cells counted beneath it.
			int travel_length = 0;

			for (int a = 0; a < 8; a++) { 
				//this will check from bottom to top 

				if (a * 8 + 8 + i < jewels.size && jewels.get(a * 8 + i).getDestroy()) {
					// Example: with rows 1 and 3 destroyed, the row-2 jewel falls one cell and
					// rows 4 to 7 fall two.
					for (int index = 0; a * 8 + i + index * 8 < 64; index++) {
						if (jewels.get(a * 8 + i + index * 8).getDestroy() != true) 
							jewels.get(a * 8 + i + index * 8).setMoving(true, -1f * Assets.JewelSpeed, new Vector2(jewels.get(a * 8 + i + index * 8).getPosition().x,
									jewels.get(a * 8 + i + index * 8).getPosition().y - travel_length), travel_length);
						else travel_length += sprite_width;

					}
					// The inner walk already covered the rest of the column, so the scan moves to
					// the next column.
					a = 8;
				}
			}
		}

		// Destroyed jewels, parked above the board, fall by their column's count: with two
		// destroyed, the ones at rows 8 and 9 land on rows 6 and 7.
		for (int i = 0; i < jewels.size; i++) {
			if (jewels.get(i).getDestroy()) {
				// Index i still names the cell where the jewel was destroyed, because slots are
				// re-sorted only later by organizeJewels.
				checkBlockRemoval(i);
				jewels.get(i).setMoving(true, -1f * Assets.JewelSpeed, 
						new Vector2 (jewels.get(i).getPosition().x, jewels.get(i).getPosition().y - new_jewels[(int) (jewels.get(i).getPosition().x / sprite_width)] * sprite_width),
						new_jewels[(int) (jewels.get(i).getPosition().x / sprite_width)] * sprite_width);
				// The same Jewel object is reused as the refill with a new random type and no
				// special state.
				jewels.get(i).setType(random.nextInt(level.getJewelsAmount()));
				jewels.get(i).setSpecialType(0);
				jewels.get(i).setSpecialStateTime(0);
				jewels.get(i).setDestroy(false);
			}

			// Cleared for every jewel so a jewel kept as a special can be destroyed by later runs.
			jewels.get(i).setDoNotDestroy(false);
		}


		// All parking and falling distances have been set, so the counts can be dropped.
		new_jewels = new int[8];
		// Any cell offering a move resets the counter; otherwise it grows toward the reshuffle
		// threshold in getNoMoreMoves.
		if (no_more_moves == true) no_more_moves_counter += 1;
		else no_more_moves_counter = 0;

		if (combination_found) {
			timer.setHintTime(0); //Prevent showing the hint while is dropping jewels
			combo += 1;
			SoundPlayer.playSoundEffect(0);
			// update decrements wait once per jewel, so 6 holds motion for only a few frames.
			wait = 6;

			if (soundsToPlay.size > 0) {
				boolean lightningSoundPlayed = false;
				for (int i = 0; i < soundsToPlay.size; i++) {
					if (soundsToPlay.get(i) != 1) {
						SoundPlayer.playSoundEffect(soundsToPlay.get(i));
					} else {
						//To prevent several lightning sounds, allowing only 1 to be played.
						if (!lightningSoundPlayed){
							SoundPlayer.playSoundEffect(soundsToPlay.get(i));
							lightningSoundPlayed = true;
						}
					}
				}
				soundsToPlay = new Array<Integer>();
			}
			 
			// After the first successful check following a player swap, specials from later
			// cascades go to their own run's cell; a failed check keeps swapped_position for the
			// swap-back.
			if (swapped) swapped_position = -1;
		}



		return combination_found;
	}

	/**
	 * Gives the block under a cleared cell one hit when its type is below 4 and it is neither
	 * destroyed nor a lock.
	 */
	public void checkBlockRemoval (int position) {
		if (blocks.get(position).getType() < 4 && blocks.get(position).getDestroyed() != true && blocks.get(position).isLock() != true) {
			spinblockEffect.add(new Effect(blocks.get(position).getPosition(), blocks.get(position).getType() + 6, 
					false, position, false));
			blocks.get(position).decreaseType();
			// Hidden until updateEffects finishes the matching spin effect and shows it again.
			blocks.get(position).setShowGraphics(false);

			// The level's remaining-block count drops only when this hit destroys the block.
			if (blocks.get(position).getDestroyed()) level.decreaseBlocksLeft();
		}
	}
}
