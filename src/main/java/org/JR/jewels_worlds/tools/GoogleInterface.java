/*
 * Declares sign-in, leaderboard, achievement and interstitial calls on a platform service,
 * including the unlockAchievement, submitScore, getSignedIn and saveStarsandScoreCombined calls
 * that AchievementUnlocker and SaverTool make on JewelsWorlds.platformInterface.
 */
package org.JR.jewels_worlds.tools;

public interface GoogleInterface{
	public boolean getSignedIn();
    public void Login();
    public void LogOut();
    public void getScores(int id);
    public void getScoresData(int id);
    public void saveStarsandScoreCombined(int stars,int score);
    public void submitScore(int amount,int id);
    public String getLeaderboardRanks(int id);
    public void unlockAchievement(int id);
    public boolean[] getAchievementStatuses();
    public void showInterstitial();
}
