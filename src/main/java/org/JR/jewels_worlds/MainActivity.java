/*
 * Android entry point that hosts the libGDX game and serves as its platform interface. onCreate
 * registers the analytics and purchase back ends, wraps the game view in a RelativeLayout and
 * measures the screen to size the advertising back end. It also sets default leaderboard ranks and
 * achievement flags before showing the layout. The leaderboard and achievement methods map numeric
 * ids to string resources and report stored state. Combined stars and score are written to
 * SharedPreferences, and interstitials go through the advertising back end.
 */
package org.JR.jewels_worlds;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.utils.Array;

import org.JR.jewels_worlds.tools.AdvertisingTool;
import org.JR.jewels_worlds.tools.AnalyticsTool;
import org.JR.jewels_worlds.tools.GoogleInterface;
import org.JR.jewels_worlds.tools.InAppPurchaseTool;
import org.JR.jewels_worlds.tools.SaverTool;

/**
 * Display.getWidth and getHeight are deprecated; they are reached only below HONEYCOMB_MR2, where
 * Display.getSize is not available.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends AndroidApplication implements GoogleInterface {
	
	private Array<Integer> leaderboardPosition = new Array<Integer>();
	private boolean errorMessageShown = false;
    private String[] leaderBoardRanks;
	private boolean[] unlockedAchievement;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate (savedInstanceState);
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration ();
		// Requests libGDX's OpenGL ES 1.x path instead of 2.0.
		cfg.useGL20 = false;
		
		// Both resolvers are set before the game's create() runs, and create() initializes them.
		AnalyticsTool.setPlatformResolver(new AndroidAnalytics(this.getBaseContext(), this));
		InAppPurchaseTool.setPlatformResolver(new AndroidInAppPurchase(this));
		
		RelativeLayout layout = new RelativeLayout(this);
		
		View gameView = initializeForView(new JewelsWorlds(this), cfg);
		layout.addView(gameView);
		//resolve screen size
		Point size = new Point();
		WindowManager w = getWindowManager();
		int width = 0;
		int height = 0;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			w.getDefaultDisplay().getSize(size);
			width = size.x;
			height = size.y;
		}
		else
		{
			Display d = w.getDefaultDisplay();
			width = d.getWidth();
			height = d.getHeight();
		}
		AdvertisingTool.setPlatformResolver(new AndroidAdvertising(this, this, height, width));
		// The banner view is added only for players without the ad-free purchase; it sits over the
		// game view in the same layout. The saved data is opened here, as create() runs later.
		SaverTool.getInstance().initialize(null);
		if(!SaverTool.getInstance().getAdFree())
		{
			layout.addView(((AndroidAdvertising) AdvertisingTool.getPlatformResolver()).getAdview(), ((AndroidAdvertising) AdvertisingTool.getPlatformResolver()).getParams());
		}
		
		// Twelve rank slots start as "N/A"; getLeaderboardRanks indexes this array directly, so an
		// lb_id outside 0 to 11 throws ArrayIndexOutOfBoundsException.
		leaderBoardRanks = new String[12];
		for(int i = 0; i < leaderBoardRanks.length; i++)
		{
			leaderBoardRanks[i] = "N/A";
		}
		// getAchievementStatuses returns this same array, so writes made by a caller show up here.
		unlockedAchievement = new boolean[21];
		for(int i = 0; i < unlockedAchievement.length; i++)
			unlockedAchievement[i] = false;
		setContentView(layout);
	}
	@Override
	public void onStart(){
		super.onStart();
	}
	@Override
	public void onStop(){
		super.onStop();
	}
	@Override
	public void onActivityResult(int request, int response, Intent data) {
		super.onActivityResult(request, response, data);
	}
	
	@Override
	public boolean getSignedIn()
	{
		// Returns false in every case; submitScore, getScores and unlockAchievement test it before
		// logging.
		return false;
	}
	@Override
	public void Login() {
		Log.d("JEWELS_ANDROID", "logging in");
		try
		{
           runOnUiThread(new Runnable(){
		    @Override
        	    public void run(){
                    
	 	}
        });
		
		}
		catch (Exception ex) {
	        
			Log.d("JEWELS_ANDROID", "login error: " + ex.getMessage());
	
		}
	}
	
	@Override
	public void LogOut() {
		try {
           runOnUiThread(new Runnable(){
		    @Override
        	    public void run(){
			
			  }
            });
		} catch (Exception e) {
		}
	}
	
	@Override
	public void submitScore(int _score, int id) {
		if(getSignedIn())
		{
			Log.d("JEWELS_ANDROID", "submitting score " + _score);
		}
	}
	@Override
	public void getScoresData(int id) {
	}
	@Override
	public void getScores(int id) {
		if(getSignedIn())
		{
			Log.d("JEWELS_ANDROID", "Starting scoreActivity");
		}
	}
	public String getLeaderBoardId(int id)
	{
		// Ids 1 to 10 map to leaderboard string resources; any other id returns an empty string.
		String ret = "";
		switch(id)
		{
			case 1:
				ret = getString(R.string.lb_most_stars_id);
				break;
			case 2:
				ret = getString(R.string.lb_highscore);
				break;
			case 3:
				ret = getString(R.string.lb_highscore_w1);
				break;
			case 4:
				ret = getString(R.string.lb_highscore_w2);
				break;
			case 5:
				ret = getString(R.string.lb_highscore_w3);
				break;
			case 6:
				ret = getString(R.string.lb_highscore_w4);
				break;
			case 7:
				ret = getString(R.string.lb_highscore_w5);
				break;
			case 8:
				ret = getString(R.string.lb_highscore_w6);
				break;
			case 9:
				ret = getString(R.string.lb_highscore_w7);
				break;
			case 10:
				ret = getString(R.string.lb_highscore_w8);
				break;
		}
		return ret;
	}
	public String getAchievementId(int id)
	{
		// Ids 1 to 20 map to achievement string resources; any other id returns an empty string.
		String ret = "";
		switch(id)
		{
			case 1:
				ret = getString(R.string.achv_w1);
				break;
			case 2:
				ret = getString(R.string.achv_w2);
				break;
			case 3:
				ret = getString(R.string.achv_w3);
				break;
			case 4:
				ret = getString(R.string.achv_w4);
				break;
			case 5:
				ret = getString(R.string.achv_w5);
				break;
			case 6:
				ret = getString(R.string.achv_w6);
				break;
			case 7:
				ret = getString(R.string.achv_w7);
				break;
			case 8:
				ret = getString(R.string.achv_w8);
				break;
			case 9:
				ret = getString(R.string.achv_lightning_10);
				break;
			case 10:
				ret = getString(R.string.achv_lightning_100);
				break;
			case 11:
				ret = getString(R.string.achv_lightning_1000);
				break;
			case 12:
				ret = getString(R.string.achv_superjewel_15);
				break;
			case 13:
				ret = getString(R.string.achv_superjewel_100);
				break;
			case 14:
				ret = getString(R.string.achv_superjewel_1000);
				break;
			case 15:
				ret = getString(R.string.achv_score_5000);
				break;
			case 16:
				ret = getString(R.string.achv_score_12000);
				break;
			case 17:
				ret = getString(R.string.achv_score_15000);
				break;
			case 18:
				ret = getString(R.string.achv_stars_30);
				break;
			case 19:
				ret = getString(R.string.achv_stars_200);
				break;
			case 20:
				ret = getString(R.string.achv_stars_700);
				break;
		}
		return ret;
	}
	@Override
	public void unlockAchievement(int achv_id) {
		if(getSignedIn())
		{
			Log.d("JEWELS_ANDROID", "unlocking achievement id: " + achv_id);
		}
	}
	
	@Override
	public String getLeaderboardRanks(int lb_id)
	{
			return leaderBoardRanks[lb_id];
	}
	
	@Override
	public boolean[] getAchievementStatuses()
	{
		return unlockedAchievement;
	}

	@Override
	public void saveStarsandScoreCombined(int stars, int score) {
		// get shared pref
		SharedPreferences prefs = this.getSharedPreferences("jewels_worlds", MODE_PRIVATE);      
		// Writes both values to the private "jewels_worlds" preferences; commit() stores them
		// synchronously on the calling thread.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("score_preferences", score);
	    editor.putInt("stars_preferences", stars);
	    editor.commit();	
	}
	@Override
	public void showInterstitial() {
		// Delegates to whichever advertising back end onCreate registered.
		AdvertisingTool.getPlatformResolver().showInterstitial();
	}
}
