/*
 * Holds one level's goals and limits and decides when play ends. Each goal or limit is active only
 * when its constructor value is above zero: a time limit, a move count, a score target and a
 * number of blocks to clear. Game code lowers blocks and moves through decreaseBlocksLeft and
 * setMoves or addMoves, then calls checkEndGame, which sets the passed and ended flags that the
 * getters report. removeEndGame clears the ended state so play can go on. The end-screen and
 * explode flags are only stored here.
 */
package org.JR.jewels_worlds;

import com.badlogic.gdx.utils.Array;

public class Level {
	private String creator;
	private Array<Block> blocks;
	private int timeLimit;
	private boolean timeLimitter;
	private int moves;
	private boolean movesLimitter;
	private int movesMax;
	private int scoreLimit;
	private boolean scoreLimitter;
	private int blocksLeft;
	private boolean blockLimitter;
	private boolean level_passed;
	private boolean endGame;
	private int jewelsAmount;
	
	private boolean endedBecauseOfMoves;
	private boolean endedBecauseOfTime;
	
	private boolean explodeJewels;
	private boolean showEndScreen;
	
	public Level(String creator, int time, int moves, int scoreLimit, int blocksLeft, int jewelsAmount, Array<Block> blocks)
	{
		endedBecauseOfMoves = false;
		endedBecauseOfTime = false;
		level_passed = false;
		endGame = false;
		this.explodeJewels = false;
		this.showEndScreen = false;
		this.creator = creator;
		this.blocks = blocks;
		this.timeLimit = time;
		this.jewelsAmount = jewelsAmount;
		// The limiter flags default to false, so a zero or negative value leaves that goal or
		// limit off.
		if(time > 0)
		{
			this.timeLimitter = true;
		}
		this.moves = moves;
		// movesMax keeps the starting count; setMoves and addMoves change only moves.
		this.movesMax = moves;
		if(this.moves > 0)
		{
			this.movesLimitter = true;
		}
		this.scoreLimit = scoreLimit;
		if(this.scoreLimit > 0)
		{
			this.scoreLimitter = true;
		}
		this.blocksLeft = blocksLeft;
		if(this.blocksLeft > 0)
			this.blockLimitter = true;
	}
	
	public boolean getShowEndScreen()
	{
		return this.showEndScreen;
	}
	public void setShowEndScreen(boolean yes)
	{
		this.showEndScreen = yes;
	}
	
	public void setExplodeJewels(boolean yes)
	{
		this.explodeJewels = yes;
	}
	public boolean getExplodeJewels()
	{
		return this.explodeJewels;
	}

	public boolean getLevelPassed()
	{
		return this.level_passed;
	}
	public boolean getEndGame()
	{
		return this.endGame;
	}
	
	public void decreaseBlocksLeft()
	{
		if(this.blockLimitter)
		{
			this.blocksLeft--;
		}
		// The clamp keeps the count at 0 when this is called after every block is gone, so the
		// blocksLeft == 0 test in checkEndGame still matches.
		if(this.blocksLeft < 0)
			this.blocksLeft = 0;
	}
	public void addMoves(int amount)
	{
		this.moves += amount;
	}
	public void removeEndGame()
	{
		// level_passed is left as it was; only the ended state and its reasons are cleared.
		this.endGame = false;
		this.endedBecauseOfMoves = false;
		this.endedBecauseOfTime = false;
		this.showEndScreen = false;
	}
	/**
	 * Evaluates end of level only while no jewel is moving. Win checks come first: when every goal
	 * (zero blocks, the score limit) is met the level is won before time or moves are checked, so
	 * a last move that meets the goal counts as a pass; a goal met only in part leaves them checked.
	 */
	public boolean checkEndGame(float time, int score, boolean jewel_moving)
	{
		if(jewel_moving)
		{
			// A move in progress clears endGame, so the result only settles once the board is
			// still.
			this.endGame = false;
		}
		else
		{
			// With blocks and score both limited, blocksLeft at 0 and a score of 900 against a
			// limit of 1000 fail both win branches, so the level can then end only on time or
			// moves.
			if(this.blockLimitter && this.blocksLeft == 0 && (!this.scoreLimitter || score >= this.scoreLimit))
			{
				if(!this.scoreLimitter)
				{
					this.level_passed = true;
					this.endGame = true;
				}
				else if(this.scoreLimitter && score >= this.scoreLimit)
				{
					this.level_passed = true;
					this.endGame = true;
				}
			}
			else if(this.scoreLimitter && score >= this.scoreLimit && (!this.blockLimitter || blocksLeft == 0))
			{
				// A score target with no block goal wins here as soon as the score is reached.
				if(!this.blockLimitter)
				{
					this.level_passed = true;
					this.endGame = true;
				}
				else if(this.blockLimitter && blocksLeft == 0)
				{
					this.level_passed = true;
					this.endGame = true;
				}
			}
			else if(this.timeLimitter && time == 0)
			{
				// Only an exact 0 ends the level on time, as a value clamped at zero such as
				// Timer.getTimeLeft returns does; time is tested before moves when both run out.
				this.level_passed = false;
				this.endGame = true;
				this.endedBecauseOfTime = true;
			}
			else if(this.movesLimitter && moves == 0)
			{
				// Only a move count of exactly 0 matches this test.
				this.level_passed = false;
				this.endGame = true;
				this.endedBecauseOfMoves = true;
			}
		}
		return this.endGame;
	}
	public boolean GameEndedBecauseOfMoves()
	{
		return this.endedBecauseOfMoves;
	}
	public boolean GameEndedBecauseOfTime()
	{
		return this.endedBecauseOfTime;
	}
	public int getJewelsAmount()
	{
		return this.jewelsAmount;
	}
	
	public String getCreator()
	{
		return this.creator;
	}
	
	public Array<Block> getBlocks()
	{
		return this.blocks;
	}
	
	public int getTimeLimit()
	{
		return this.timeLimit;
	}
	
	public int getMoves()
	{
		return this.moves;
	}
	
	public void setMoves(int moves)
	{
		this.moves = moves;
	}
	
	public int getScoreLimit()
	{
		return this.scoreLimit;
	}
	
	public int getBlocksLeft()
	{
		return this.blocksLeft;
	}
	
	public boolean getTimeLimitter()
	{
		return this.timeLimitter;
	}
	
	public int getMovesMax()
	{
		return this.movesMax;
	}
	
	public boolean getMovesLimitter()
	{
		return this.movesLimitter;
	}
	
	public boolean getBlocksLimitter()
	{
		return this.blockLimitter;
	}
	
	public boolean getScoreLimitter()
	{
		return this.scoreLimitter;
	}
}
