/*
 * Persists game progress and settings in one libGDX Preferences store opened by initialize, which
 * must run before the other methods because prefs is null until then. Keys are built from strings:
 * "w3l5score" is level 5 of world 3, "w3locked" is that world's lock flag, and achievement flags
 * use the bare id such as "9". Each write method flushes before returning. Some writes reach
 * further: unlockAchievement credits gems through AchievementUnlocker, and new scores are
 * submitted to leaderboards through JewelsWorlds.platformInterface.
 */
package org.JR.jewels_worlds.tools;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import org.JR.jewels_worlds.JewelsWorlds;
import org.JR.jewels_worlds.LevelData;

public class SaverTool{
	private Preferences prefs;
	private static SaverTool instance=null;
	public static SaverTool getInstance(){
		if(instance==null){
			instance=new SaverTool();
		}
		return instance;
	}
	
	/**
	 * If opening the store fails, the message is printed and prefs stays null.
	 */
	public void initialize(Game game){
		try{
			prefs = Gdx.app.getPreferences("savedata4");
		}catch(Exception e){
			System.out.println(e.getMessage());
		}
	}
	public boolean getReviewDialog(){
		// True when the completed-level count is 6, 12, 18 and so on, but not 5 or 7. Because
		// levelCompleted adds any amount, the count can step over a multiple of 6.
		return (prefs.getInteger("levelCompleted",0))>5&&(prefs.getInteger("levelCompleted",0))%6==0;
	}
	public int getStarAmount(){
		return prefs.getInteger("stars",0);
	}
	public void saveStarAmount(int amount){
		prefs.putInteger("stars", amount);
		prefs.flush();
	}
	public boolean isAchievementUnlocked(String id){
		return prefs.getBoolean(id, false);
	}
	/**
	 * Stores and submits only a new best for the world. World 0 is stored but not submitted, and
	 * world n goes to leaderboard n+2, after boards 1 and 2, which take the combined stars and
	 * score.
	 */
	public void compareWorldScoreAndSubmit(int worldnumber,int score){
		int oldscore=prefs.getInteger("w"+worldnumber+"score", 0);
		if(score>oldscore){
			prefs.putInteger("w"+worldnumber+"score", score);
			prefs.flush();
			if(worldnumber!=0){
				JewelsWorlds.platformInterface.submitScore(score, worldnumber+2);
			}
		}
	}
	/**
	 * The id string is both the flag key and, parsed as an int, the reward selector, so it must be
	 * numeric; the flag is written before the parse. Unlocking "14" adds 15 gems.
	 */
	public void unlockAchievement(String id){
		prefs.putBoolean(id, true);
		prefs.flush();
		int gems=getGemAmount();
		gems+=AchievementUnlocker.getInstance().getAchievementReward(Integer.parseInt(id));
		saveGemAmount(gems);
	}
	public int getAchievementAmount(String id){
		return prefs.getInteger(id, 0);
	}
	public void saveAchievementAmount(String id,int amount){
		prefs.putInteger(id, amount);
		prefs.flush();
	}
	public int getCompletedLevelAmount(){
		return prefs.getInteger("levelCompleted",0);
	}
	public boolean getPowerUpsUnlocked(){
		return prefs.getBoolean("powerUpsUnlocked",false);
	}
	public void unlockPowerUps(){
		// getBoolean without a default reads false for a missing key, so the first call sets the
		// flag and adds 15 gems, and later calls do nothing.
		if(!prefs.getBoolean("powerUpsUnlocked")){
			prefs.putBoolean("powerUpsUnlocked",true);
			prefs.flush();
			int gems=getGemAmount();
			gems+=15;
			saveGemAmount(gems);
		}
	}
	public void levelCompleted(int number){
		// Adds number to the running total rather than replacing it, then prints the new total.
		prefs.putInteger("levelCompleted",prefs.getInteger("levelCompleted",0)+number);
		prefs.flush();
		System.out.println(prefs.getInteger("levelCompleted",0));
	}
	public boolean getSound(){
		return prefs.getBoolean("sound",true);
	}
	public void saveSound(boolean sound){
		prefs.putBoolean("sound", sound);
		prefs.flush();
	}
	public int getGemAmount(){
		return prefs.getInteger("gems",0);
	}
	/**
	 * The code text itself becomes a boolean key in the same store, so a used code is remembered
	 * by name and isHTML5keyUsed reads it back.
	 */
	public void saveHMTL5key(String key){
		prefs.putBoolean(key, true);
		prefs.flush();
	}
	public boolean isHTML5keyUsed(String key){
		return prefs.getBoolean(key,false);
	}
	public void saveGemAmount(int gems){
		prefs.putInteger("gems", gems);
		prefs.flush();
	}
	/**
	 * A world counts as locked until unlockWorld writes false; a read failure also yields locked.
	 */
	public boolean isWorldLocked(int worldnumber){
		boolean locked=true;
		try{
			locked=prefs.getBoolean("w"+worldnumber+"locked", true);
		}catch(Exception e){
			
		}
		return locked;
	}
	public void unlockWorld(int worldnumber){
		prefs.putBoolean("w"+worldnumber+"locked", false);
		prefs.flush();
	}
	public void saveWorld(int worldnumber,LevelData data){
		prefs.putInteger("w"+worldnumber+"stars", data.getStars());
		prefs.putInteger("w"+worldnumber+"score", data.getHighscore());
		prefs.flush();
	}
	public void saveLevel(int levelnumber,int worldnumber,LevelData data){
		prefs.putInteger("w"+worldnumber+"l"+levelnumber+"stars", data.getStars());
		prefs.putInteger("w"+worldnumber+"l"+levelnumber+"score", data.getHighscore());
		prefs.flush();
	}
	public LevelData getLevelData(int worldnumber,int levelnumber){
		// No default is given, and libGDX reads a missing integer key as 0, so an unplayed level
		// comes back with score and stars of 0.
		int stars=prefs.getInteger("w"+worldnumber+"l"+levelnumber+"stars");
		int score=prefs.getInteger("w"+worldnumber+"l"+levelnumber+"score");
		return new LevelData(score,stars);
	}
	public LevelData getWorldData(int worldnumber){
		int score=0;
		int stars=0;
		try{
			stars=prefs.getInteger("w"+worldnumber+"stars",0);
			score=prefs.getInteger("w"+worldnumber+"score",0);
		}catch(Exception e){
			stars=0;
		}
		return new LevelData(score,stars);
	}
	/**
	 * A level counts as not yet completed while its stored score is 0 or missing.
	 */
	public boolean isLastCompletedLevel(int worldnumber,int levelnumber){
		int score=prefs.getInteger("w"+worldnumber+"l"+levelnumber+"score");
		if(score>0){
			return false;
		}else{
			return true;
		}
	}
	public void saveAdFree(boolean adfree){
		prefs.putBoolean("adfree", adfree);
		prefs.flush();
	}
	public boolean getAdFree(){
		boolean adFree=false;
		try{
			adFree=prefs.getBoolean("adfree",false);
		}catch(Exception e){
			
		}
		return adFree;
	}
	public void saveTries(int tries){
		prefs.putInteger("tries",tries);
		prefs.flush();
	}
	public int getTries(){
		return prefs.getInteger("tries",0);
	}
	/**
	 * Sums highscores and stars over worlds 0 to 8 and levels 0 to 29, 270 levels in all, from the
	 * per-level keys. Leaderboard 1 gets stars and leaderboard 2 gets score only while signed in;
	 * the totals are stored and passed to saveStarsandScoreCombined either way.
	 */
	public void calculateCombinedWorldScoreAndStars(){
		int score=0;
		int stars=0;
		for(int world=0;world<9;world++){
			for(int level=0;level<30;level++){
				LevelData tmp=getLevelData(world,level);
				score+=tmp.getHighscore();
				stars+=tmp.getStars();
			}
		}
		if(JewelsWorlds.platformInterface.getSignedIn()){
			JewelsWorlds.platformInterface.submitScore(stars,1);
			JewelsWorlds.platformInterface.submitScore(score, 2);
		}
		prefs.putInteger("scoreCombined",score);
		prefs.putInteger("starsCombined",stars);
		prefs.flush();
		JewelsWorlds.platformInterface.saveStarsandScoreCombined(stars, score);
		
	}
	/**
	 * Reads the total last stored by calculateCombinedWorldScoreAndStars, or 0 if it has never
	 * run.
	 */
	public int getStarsCombined(){
		int amount=0;
		try{
			amount=prefs.getInteger("starsCombined",0);
		}catch(Exception e){
			
		}
		return amount;
	}
	public int getScoreCombined(){
		int amount=0;
		try{
			amount=prefs.getInteger("scoreCombined",0);
		}catch(Exception e){
			
		}
		return amount;
	}
}
