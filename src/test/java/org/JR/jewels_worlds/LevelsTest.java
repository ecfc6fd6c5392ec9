/*
 * Plays real level files through GameController on a 480x800 screen of 60-pixel cells, checking
 * scoring, clearing, refills, move limits and refused swipes, then tests Level's end rules,
 * WorldController's parsing and achievement gems directly. play starts the activity, loads sounds,
 * sets the jewel speed, builds the controller, paints a line-free board and settles it. Tests then
 * mark cells with paint, pick a cell with touch, swipe, and call settle so the board finishes
 * moving before anything is checked.
 */
package org.JR.jewels_worlds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import org.JR.jewels_worlds.tools.AchievementUnlocker;
import org.JR.jewels_worlds.tools.SaverTool;
import org.JR.jewels_worlds.tools.SoundPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The level files, played through GameController as GameScreen builds it on a 480x800 screen. */
@RunWith(RobolectricTestRunner.class)
public class LevelsTest {
	/**
	 * 480 pixels across 8 columns gives 60-pixel cells.
	 */
	private static final int CELL = 60;
	private static final int HEIGHT = 800;
	/**
	 * paint's pattern only uses types 0 to 3, so type 4 matches no other jewel on the board.
	 */
	private static final int MARK = 4;

	private static GameController play(int world, int level) {
		MainActivityTest.start();
		AssetsTest.giveSoundsALength();
		SoundPlayer.loadSounds();
		// as Assets.loadAssets sets it on a 480-pixel-wide screen
		Assets.JewelSpeed = (480 / 8 / 7f * Assets.UPDATE_TIME) * 33;
		GameController game = new GameController(CELL, HEIGHT, world, level);
		// painted while the jewels still fall in, so the board lands with no line on it
		paint(game);
		settle(game);
		return game;
	}

	private static void settle(GameController game) {
		// Advances 300 fixed steps of UPDATE_TIME; the tests rely on this for swaps, clears and
		// refills to finish.
		for (int i = 0; i < 300; i++) game.update(Assets.UPDATE_TIME);
	}

	/** Colours the board so that no line stands, then marks the given cells with a colour of their own. */
	private static void paint(GameController game, int... markedCells) {
		// Cell i is column i % 8 and row i / 8 from the bottom, typed (column + 2 * row) % 4: row
		// neighbours differ by 1 and cells one row apart by 2, so no three match. Cells 0, 8 and
		// 16 read 0, 2, 0.
		for (int i = 0; i < 64; i++) game.getJewels().get(i).setType((i % 8 + 2 * (i / 8)) % 4);
		for (int cell : markedCells) game.getJewels().get(cell).setType(MARK);
	}

	private static void touch(GameController game, int x, int y) {
		// Turns a cell into its centre pixel, with y counted from the top of the screen while rows
		// count from the bottom: cell (2, 1) becomes (150, 710).
		game.setTouched(x * CELL + CELL / 2, HEIGHT - y * CELL - CELL / 2);
	}

	/** Two marked jewels at the bottom and a third one up and right of them, swiped down into line. */
	private static void lineUpThree(GameController game, int column) {
		// For column 0 the marks go on cells 0, 1 and 10; swiping cell 10 down lines up cells 0, 1
		// and 2. Column must be at most 5 to stay on the board.
		paint(game, column, column + 1, 8 + column + 2);
		touch(game, column + 2, 1);
		game.swipeDown();
		settle(game);
	}

	private static void assertNothingMoves(GameController game) {
		for (Jewel jewel : game.getJewels()) assertFalse(jewel.isMoving());
	}

	@Test
	public void swipeThatLinesUpThreeScoresClearsAndRefills() {
		GameController game = play(1, 1);
		lineUpThree(game, 0);
		assertTrue(game.getScore() >= 40);
		// Level 1-1 starts with 15 moves and 6 blocks in its bottom row, so one line costs a move
		// and clearing cells 0 to 2 leaves 3 blocks.
		assertEquals(14, game.getLevel().getMoves());
		assertEquals(3, game.getLevel().getBlocksLeft());
		for (int i = 0; i < 64; i++) {
			assertNotEquals(MARK, game.getJewels().get(i).getType());
			assertEquals(new Vector2(i % 8 * CELL, i / 8 * CELL), game.getJewels().get(i).getPosition());
		}
	}

	@Test
	public void swipeThatMakesNoLineSwapsBack() {
		GameController game = play(1, 1);
		// Swapping cell 0 (type 0) with cell 1 (type 1) makes no line in this pattern, so the swap
		// is undone, costs no move and scores nothing.
		paint(game);
		touch(game, 0, 0);
		game.swipeRight();
		settle(game);
		assertEquals(0, game.getScore());
		assertEquals(15, game.getLevel().getMoves());
		assertEquals(0, game.getJewels().get(0).getType());
		assertEquals(1, game.getJewels().get(1).getType());
	}

	@Test
	public void lastMoveEndsTheLevelFailedAndAddedMovesRevive() {
		GameController game = play(1, 1);
		// The line below uses the only move left while 3 blocks remain, so the level ends failed.
		game.getLevel().setMoves(1);
		lineUpThree(game, 0);
		assertTrue(game.getLevel().getEndGame());
		assertFalse(game.getLevel().getLevelPassed());
		assertTrue(game.getLevel().GameEndedBecauseOfMoves());

		// With false the 5 is added as moves, as the count checked below shows, and the end is
		// lifted.
		game.addTimeOrMoves(false, 5);
		settle(game);
		assertFalse(game.getLevel().getEndGame());
		assertEquals(5, game.getLevel().getMoves());
	}

	@Test
	public void clearingEveryBlockPassesTheLevelWithABonusForMovesLeft() {
		GameController game = play(1, 1);
		lineUpThree(game, 0);
		// Column 5 marks cells 5, 6 and 15 and lines up cells 5 to 7, the last 3 blocks.
		lineUpThree(game, 5);
		assertEquals(0, game.getLevel().getBlocksLeft());
		assertTrue(game.getLevel().getLevelPassed());
		// 40 for each of the two lines plus 300 for each of the 13 moves left: 80 + 3900 = 3980.
		assertTrue(game.getScore() >= 80 + 13 * 300);
		assertTrue(game.getLevel().getShowEndScreen());
	}

	@Test
	public void locksAndBarsRefuseASwipe() {
		GameController game = play(2, 2);
		touch(game, 0, 0);
		game.swipeUp();
		touch(game, 2, 0);
		game.swipeLeft();
		assertNothingMoves(game);

		game = play(3, 1);
		// Cell 59 is row 7, column 3 and cell 19 is row 2, column 3; a swipe out of cell 19 and
		// one into it from cell 18 must both be refused.
		assertTrue(game.getBlocks().get(7 * 8 + 3).isStopperLock());
		assertTrue(game.getBlocks().get(2 * 8 + 3).isBehindBars());
		touch(game, 3, 2);
		game.swipeLeft();
		touch(game, 2, 2);
		game.swipeRight();
		assertNothingMoves(game);

		// a type below zero clears the block and marks it destroyed
		Block block = new Block(new Vector2(), 2);
		block.setType(-1);
		assertTrue(block.getDestroyed());
		assertEquals(0, block.getType());
	}

	@Test
	public void checkEndGameRules() {
		Array<Block> none = new Array<Block>();
		Level blocksAndScore = new Level("", 0, 10, 500, 1, 4, none);
		// A block left holds off the end even at 900 points; once cleared, 400 still falls short
		// of the 500 goal.
		assertFalse(blocksAndScore.checkEndGame(0, 900, false));
		blocksAndScore.decreaseBlocksLeft();
		assertFalse(blocksAndScore.checkEndGame(0, 400, false));
		// With the third argument true no end is reported although both goals are met.
		assertFalse(blocksAndScore.checkEndGame(0, 500, true));
		assertTrue(blocksAndScore.checkEndGame(0, 500, false));
		assertTrue(blocksAndScore.getLevelPassed());
		// one goal met and the other not: running out of moves still ends the level
		Level blocksMet = new Level("", 0, 1, 500, 1, 4, none);
		blocksMet.decreaseBlocksLeft();
		blocksMet.setMoves(0);
		assertTrue(blocksMet.checkEndGame(0, 400, false));
		assertTrue(blocksMet.GameEndedBecauseOfMoves());
		Level scoreMet = new Level("", 0, 1, 500, 1, 4, none);
		scoreMet.setMoves(0);
		assertTrue(scoreMet.checkEndGame(0, 900, false));
		assertTrue(scoreMet.GameEndedBecauseOfMoves());

		Level score = new Level("", 0, 0, 500, 0, 4, none);
		assertFalse(score.checkEndGame(0, 499, false));
		assertTrue(score.checkEndGame(0, 500, false));
		assertTrue(score.getLevelPassed());

		Level timed = new Level("", 60, 0, 500, 0, 4, none);
		// A first argument of 0 ends the timed level at once, failed and marked as ended by time.
		assertTrue(timed.checkEndGame(0, 0, false));
		assertFalse(timed.getLevelPassed());
		assertTrue(timed.GameEndedBecauseOfTime());
		timed.removeEndGame();
		assertFalse(timed.GameEndedBecauseOfTime());

		// a goal met on the last move is a pass, not a failure
		Level lastMove = new Level("", 0, 1, 0, 1, 4, none);
		lastMove.setMoves(0);
		lastMove.decreaseBlocksLeft();
		lastMove.decreaseBlocksLeft();
		assertEquals(0, lastMove.getBlocksLeft());
		assertTrue(lastMove.checkEndGame(0, 0, false));
		assertTrue(lastMove.getLevelPassed());
		assertFalse(lastMove.GameEndedBecauseOfMoves());
	}

	@Test
	public void worldControllerReadsCellsLimitsAndBlocksLeft() {
		MainActivityTest.start();
		Level level = new WorldController().getWorld(CELL, 1, 1);
		assertEquals(64, level.getBlocks().size);
		// The 6 blocks are the 8 bottom-row cells less the destroyed cells 3 and 4.
		assertEquals(6, level.getBlocksLeft());
		assertEquals(15, level.getMoves());
		assertTrue(level.getMovesLimitter());
		assertFalse(level.getTimeLimitter());
		assertFalse(level.getScoreLimitter());
		assertEquals(4, level.getJewelsAmount());
		for (int i = 0; i < 64; i++) {
			Block block = level.getBlocks().get(i);
			assertEquals(new Vector2(i % 8 * CELL, i / 8 * CELL), block.getPosition());
			// bottom row, read from the file's last line: 0,0,0,A,A,0,0,0
			assertEquals("cell " + i, i >= 8 || i == 3 || i == 4, block.getDestroyed());
		}

		Level custom = new WorldController().getWorld(CELL, 0, 2);
		assertEquals("LEO", custom.getCreator());
		assertEquals(90, custom.getTimeLimit());
		assertEquals(1500, custom.getScoreLimit());
		assertEquals(0, custom.getBlocksLeft());
		assertFalse(custom.getBlocksLimitter());
	}

	@Test
	public void everyWorldListsLevelsThatParseWithAGoalAndALimit() {
		MainActivityTest.start();
		for (int world = 0; world <= 8; world++) {
			// Counted by listing the world's folder, so each file there must be a level: 5 in
			// world 0, 3 elsewhere, numbered from 1.
			int levels = Gdx.files.internal("data/levels/world" + world + "/").list().length;
			assertEquals("world " + world, world == 0 ? 5 : 3, levels);
			for (int number = 1; number <= levels; number++) {
				String name = "world " + world + " level " + number;
				Level level = new WorldController().getWorld(CELL, world, number);
				assertEquals(name, 64, level.getBlocks().size);
				assertTrue(name, level.getBlocksLimitter() || level.getScoreLimitter());
				assertTrue(name, level.getMovesLimitter() || level.getTimeLimitter());
				assertTrue(name, level.getJewelsAmount() >= 4 && level.getJewelsAmount() <= 5);
				assertEquals(name, world == 0, level.getCreator().length() > 0);
			}
		}
	}

	@Test
	public void achievementsRewardGemsOnce() {
		MainActivityTest.start();
		AchievementUnlocker achievements = AchievementUnlocker.getInstance();
		achievements.unlockWorldAchievement(1);
		// The repeated unlock must add nothing to the 3 gems from the first.
		achievements.unlockWorldAchievement(1);
		assertEquals(3, SaverTool.getInstance().getGemAmount());

		// 13000 points unlock achievement 16 but not 17, raising the gems from 3 to 7.
		achievements.checkScoreAchievement(13000);
		assertTrue(SaverTool.getInstance().isAchievementUnlocked("16"));
		assertFalse(SaverTool.getInstance().isAchievementUnlocked("17"));
		assertEquals(3 + 1 + 3, SaverTool.getInstance().getGemAmount());
	}
}
