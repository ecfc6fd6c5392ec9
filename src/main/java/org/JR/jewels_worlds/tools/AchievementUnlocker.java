/*
 * Maps achievement ids 1 to 20 to display text and gem rewards, and decides when each one unlocks.
 * Every check follows one pattern: if the threshold is met and SaverTool has no flag for the id,
 * it reports the id to JewelsWorlds.platformInterface and then has SaverTool set the flag, which
 * also adds the reward from getAchievementReward to the stored gems. The lightning, super-jewel
 * and star methods read a stored counter, raise it, test their thresholds and write it back, while
 * score checks keep no counter. The flag check makes each unlock, and its reward, happen at most
 * once.
 */
package org.JR.jewels_worlds.tools;

import org.JR.jewels_worlds.JewelsWorlds;

public class AchievementUnlocker{
	/**
	 * Lazily created shared instance; the class holds no other state, so the instance only gives
	 * callers one access point.
	 */
	public static AchievementUnlocker instance=null;
	public static AchievementUnlocker getInstance(){
		if(instance==null){
			instance=new AchievementUnlocker();
		}
		return instance;
	}
	/**
	 * Returns the label for an achievement, or an empty string for any id outside 1 to 20. For ids
	 * 9 to 14 the text carries the current stored count, so id 9 after 120 lightning jewels gives
	 * a second line ending in "120/300"; the spaces after the line break pad that line.
	 */
	public String getAchievementText(int id){
		String text="";
		switch(id){
		case 1:{
			text="FINISH WORLD 1";
			break;
		}
		case 2:{
			text="FINISH WORLD 2";
			break;
		}
		case 3:{
			text="FINISH WORLD 3";
			break;
		}
		case 4:{
			text="FINISH WORLD 4";
			break;
		}
		case 5:{
			text="FINISH WORLD 5";
			break;
		}
		case 6:{
			text="FINISH WORLD 6";
			break;
		}
		case 7:{
			text="FINISH WORLD 7";
			break;
		}
		case 8:{
			text="FINISH WORLD 8";
			break;
		}
		case 9:{
			// Ids 9 to 11 share the "lightningAchievement" counter, so all three labels show the
			// same count against different targets.
			text="LIGHTNING JEWEL 300 TIMES\n                    "+SaverTool.getInstance().getAchievementAmount("lightningAchievement")+"/300";
			break;
		}
		case 10:{
			text="LIGHTNING JEWEL 1000 TIMES\n                   "+SaverTool.getInstance().getAchievementAmount("lightningAchievement")+"/1000";
			break;
		}
		case 11:{
			text="LIGHTNING JEWEL 5000 TIMES\n                   "+SaverTool.getInstance().getAchievementAmount("lightningAchievement")+"/5000";
			break;
		}
		case 12:{
			// Ids 12 to 14 share the "specialJewelAchievement" counter in the same way.
			text="GET SUPER JEWEL 500 TIMES\n                  "+SaverTool.getInstance().getAchievementAmount("specialJewelAchievement")+"/500";
			break;
		}
		case 13:{
			text="GET SUPER JEWEL 2000 TIMES\n                 "+SaverTool.getInstance().getAchievementAmount("specialJewelAchievement")+"/2000";
			break;
		}
		case 14:{
			text="GET SUPER JEWEL 6000 TIMES\n                 "+SaverTool.getInstance().getAchievementAmount("specialJewelAchievement")+"/6000";
			break;
		}
		case 15:{
			text="SCORE OVER 5k IN ONE LEVEL";
			break;
		}
		case 16:{
			text="SCORE OVER 12k IN ONE LEVEL";
			break;
		}
		case 17:{
			text="SCORE OVER 15k IN ONE LEVEL";
			break;
		}
		case 18:{
			text="GET OVER 30 STARS";
			break;
		}
		case 19:{
			text="GET OVER 300 STARS";
			break;
		}
		case 20:{
			text="GET OVER 700 STARS";
			break;
		}
		}
		return text;
	}
	/**
	 * Gem reward per id, read by SaverTool.unlockAchievement when it credits gems; id 0 and any
	 * unlisted id give 0.
	 */
	public int getAchievementReward(int id){
		switch(id){
		case 0:{
			return 0;
		}
		case 1:{
			return 3;
		}
		case 2:{
			return 5;
		}
		case 3:{
			return 5;
		}
		case 4:{
			return 5;
		}
		case 5:{
			return 5;
		}
		case 6:{
			return 8;
		}
		case 7:{
			return 8;
		}
		case 8:{
			return 10;
		}
		case 9:{
			return 3;
		}
		case 10:{
			return 5;
		}
		case 11:{
			return 10;
		}
		case 12:{
			return 3;
		}
		case 13:{
			return 5;
		}
		case 14:{
			return 15;
		}
		case 15:{
			return 1;
		}
		case 16:{
			return 3;
		}
		case 17:{
			return 5;
		}
		case 18:{
			return 2;
		}
		case 19:{
			return 5;
		}
		case 20:{
			return 10;
		}
		}
		return 0;
	}
	/**
	 * World achievements use the world number itself as the id, so world 3 unlocks id 3 and grants
	 * 5 gems.
	 */
	public void unlockWorldAchievement(int worldNumber){
		if(!SaverTool.getInstance().isAchievementUnlocked(worldNumber+"")){
			JewelsWorlds.platformInterface.unlockAchievement(worldNumber);
			SaverTool.getInstance().unlockAchievement(worldNumber+"");
		}
	}
	/**
	 * Counts one more lightning jewel. The count is raised before the tests, so the 300th call
	 * (stored 299, now 300) unlocks id 9. The thresholds are tested independently, so one call can
	 * unlock several ids that are not yet flagged.
	 */
	public void addLightningAchievement(){
		String id="lightningAchievement";
		int lightningJewel=SaverTool.getInstance().getAchievementAmount(id);
		lightningJewel++;
		if(lightningJewel>=300){
			if(!SaverTool.getInstance().isAchievementUnlocked("9")){
				JewelsWorlds.platformInterface.unlockAchievement(9);
				SaverTool.getInstance().unlockAchievement("9");
			}
		}
		if(lightningJewel>=1000){
			if(!SaverTool.getInstance().isAchievementUnlocked("10")){
				JewelsWorlds.platformInterface.unlockAchievement(10);
				SaverTool.getInstance().unlockAchievement("10");
			}
		}
		if(lightningJewel>=5000){
			if(!SaverTool.getInstance().isAchievementUnlocked("11")){
				JewelsWorlds.platformInterface.unlockAchievement(11);
				SaverTool.getInstance().unlockAchievement("11");
			}
		}
		// The new count is saved on every call, after any unlocks, even when nothing unlocked.
		SaverTool.getInstance().saveAchievementAmount(id, lightningJewel);
	}
	
	/**
	 * Same pattern for super jewels: the 500th, 2000th and 6000th calls unlock ids 12, 13 and 14.
	 */
	public void addSpecialJewelAchievement(){
		String id="specialJewelAchievement";
		int specialJewel=SaverTool.getInstance().getAchievementAmount(id);
		specialJewel++;
		if(specialJewel>=500){
			if(!SaverTool.getInstance().isAchievementUnlocked("12")){
				JewelsWorlds.platformInterface.unlockAchievement(12);
				SaverTool.getInstance().unlockAchievement("12");
			}
		}
		if(specialJewel>=2000){
			if(!SaverTool.getInstance().isAchievementUnlocked("13")){
				JewelsWorlds.platformInterface.unlockAchievement(13);
				SaverTool.getInstance().unlockAchievement("13");
			}
		}
		if(specialJewel>=6000){
			if(!SaverTool.getInstance().isAchievementUnlocked("14")){
				JewelsWorlds.platformInterface.unlockAchievement(14);
				SaverTool.getInstance().unlockAchievement("14");
			}
		}
		SaverTool.getInstance().saveAchievementAmount(id, specialJewel);
	}
	/**
	 * Compares one level score against fixed limits with strict greater-than, so exactly 5000 does
	 * not unlock id 15 but 5001 does; 13000 unlocks 15 and 16 in one call. Only the flags are
	 * stored.
	 */
	public void checkScoreAchievement(int score){
		if(score>5000){
			if(!SaverTool.getInstance().isAchievementUnlocked("15")){
				JewelsWorlds.platformInterface.unlockAchievement(15);
				SaverTool.getInstance().unlockAchievement("15");
			}
		}
		if(score>12000){
			if(!SaverTool.getInstance().isAchievementUnlocked("16")){
				JewelsWorlds.platformInterface.unlockAchievement(16);
				SaverTool.getInstance().unlockAchievement("16");
			}
		}
		if(score>15000){
			if(!SaverTool.getInstance().isAchievementUnlocked("17")){
				JewelsWorlds.platformInterface.unlockAchievement(17);
				SaverTool.getInstance().unlockAchievement("17");
			}
		}
	}
	/**
	 * Adds the given stars to the stored total before testing, so a stored 28 plus 2 reaches 30
	 * and unlocks id 18; the new total is saved afterward whether or not anything unlocked.
	 */
	public void addStarAchievement(int starsTobeAdded){
		int stars=SaverTool.getInstance().getStarAmount();
		stars+=starsTobeAdded;
		if(stars>=30){
			if(!SaverTool.getInstance().isAchievementUnlocked("18")){
				JewelsWorlds.platformInterface.unlockAchievement(18);
				SaverTool.getInstance().unlockAchievement("18");
			}
		}
		if(stars>=300){
			if(!SaverTool.getInstance().isAchievementUnlocked("19")){
				JewelsWorlds.platformInterface.unlockAchievement(19);
				SaverTool.getInstance().unlockAchievement("19");
			}
		}
		if(stars>=700){
			if(!SaverTool.getInstance().isAchievementUnlocked("20")){
				JewelsWorlds.platformInterface.unlockAchievement(20);
				SaverTool.getInstance().unlockAchievement("20");
			}
		}
		SaverTool.getInstance().saveStarAmount(stars);
	}
}
