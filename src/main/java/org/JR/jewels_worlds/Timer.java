/*
 * Counts elapsed play time up from zero against a fixed limit and tracks idle time for hints.
 * addTime adds frame time unless the game has ended and feeds the same amount to the hint counter;
 * once that counter passes 10 seconds showHint turns on, and a value of 0 resets it. increaseTime
 * subtracts from elapsed time, which gives the player more time, and getTimeLeft never drops below
 * 0.
 */
package org.JR.jewels_worlds;

public class Timer {
	private float timelimit;
	private float time;
	
	private String hintMethod = "";
	private float hintTime = 0;
	private int hintPos;
	
	private boolean showHint;
	public boolean getShowHint(){ return this.showHint; }
	
	public void setHintTime(float time)
	{
		// At 0.016 per call the hint turns on after about 626 calls.
		if(time != 0)
		{
			hintTime += time;
			if(hintTime > 10.0)
				showHint = true;
		}
		else
		{
			hintTime = time;
			showHint = false;
		}
	}
	
	public Timer(float timelimit)
	{
		showHint = false;
		this.timelimit = timelimit;
		time = 0;
	}
	
	public void setHintMethod(String Hint)
	{
		hintMethod = Hint;
	}
	public String getHintMethod()
	{
		return hintMethod;
	}
	
	public boolean timeLimitReached()
	{
		if(time >= timelimit)
			return true;
		else
			return false;
	}
	
	public void addTime(float timeToAdd, boolean endgame)
	{
		if(!endgame)
		{
			// addTime(0, false) also reaches the reset branch of setHintTime and hides the hint.
			time += timeToAdd;
			setHintTime(timeToAdd);
		}
	}
	
	public void increaseTime(int amount)
	{
		time -= amount;
	}
	
	public void setHintPosition(int pos)
	{
		hintPos = pos;
	}
	public int getHintPosition()
	{
		return hintPos;
	}
	public float getTime()
	{
		return time;
	}
	public float getTimeLeft()
	{
		if(timelimit - time < 0)
			return 0;
		else
			return timelimit - time;
	}
	public float getTimeLimit()
	{
		return timelimit;
	}

}
