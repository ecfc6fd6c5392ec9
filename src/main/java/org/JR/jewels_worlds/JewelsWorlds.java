/*
 * Builds the game at launch: it loads art and sounds, sets up the screen manager and the save
 * store, and starts analytics. In-app purchases (outside WebGL) and the main menu start only when
 * the anti-piracy check passes. The platform interface passed in is kept in a static field, so any
 * code can reach it.
 */
package org.JR.jewels_worlds;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;

import org.JR.jewels_worlds.screen.ScreenManager;
import org.JR.jewels_worlds.tools.AnalyticsTool;
import org.JR.jewels_worlds.tools.GoogleInterface;
import org.JR.jewels_worlds.tools.InAppPurchaseTool;
import org.JR.jewels_worlds.tools.SaverTool;
import org.JR.jewels_worlds.tools.SoundPlayer;

public class JewelsWorlds extends Game {
	
	public static GoogleInterface platformInterface;
	
	public JewelsWorlds(GoogleInterface aInterface)
	{
		super();
		platformInterface = aInterface;
	}
	
	@Override
	public void create () {
		Assets.loadAssets();
		SoundPlayer.loadSounds();
		ScreenManager.getInstance().initialize(this);
		SaverTool.getInstance().initialize(this);
		AnalyticsTool.getPlatformResolver().initialize();
		if(AnalyticsTool.getPlatformResolver().checkAntipiracy())
		{
			if(Gdx.app.getType() != Application.ApplicationType.WebGL)
			{
				InAppPurchaseTool.getPlatformResolver().initialize();
			}
			ScreenManager.getInstance().showMainMenuScreen();
		}
		
		// Schedules two tasks 0.05 seconds out that ask the platform for score data with ids 1 and
		// 2; the anonymous task captures the final copy a, not the loop variable.
		for(int i = 0; i < 2; i++)
		{
			final int a = i;
			com.badlogic.gdx.utils.Timer.schedule(new com.badlogic.gdx.utils.Timer.Task(){
		        @Override
		        public void run() {
		        	platformInterface.getScoresData(a+1);
		        }
		
		    }, 0.05f);
		}
		
		SaverTool.getInstance().calculateCombinedWorldScoreAndStars();
	}
}
