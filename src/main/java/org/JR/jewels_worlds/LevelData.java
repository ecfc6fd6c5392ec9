/*
 * Saved progress for one level: its star count and best score, where any highscore above zero
 * marks the level completed. Completion is never cleared, since setHighscore only sets it on a
 * positive score and no member sets it false.
 */
package org.JR.jewels_worlds;

public class LevelData {
	private int stars;
	private boolean completed;
	private int highscore;
	
	public LevelData(int highscore, int stars)
	{
		this.stars = 0;
		this.completed = false;
		this.highscore = highscore;
		this.stars = stars;
		if(highscore > 0)
		{
			this.completed = true;
		}
	}
	
	public int getStars()
	{
		return this.stars;
	}
	
	public boolean getCompleted()
	{
		return this.completed;
	}
	
	public int getHighscore()
	{
		return this.highscore;
	}
	
	public void setHighscore(int highscore)
	{
		this.highscore = highscore;
		if(this.highscore > 0)
		{
			this.completed = true;
		}
	}
	
	public void setStars(int stars)
	{
		this.stars = stars;
	}
}
