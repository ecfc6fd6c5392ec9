/*
 * Declares the ad operations that shared game code calls, with each platform supplying an
 * implementation registered through AdvertisingTool.
 */
package org.JR.jewels_worlds.tools;

public interface AdvertisingPlatformResolver{
	public void loadInterstitial();
	public void showInterstitial();
	public void showBanner();
	public void hideBanner();
	public void addInterstitialSkipper();
	public void setParams(float timeSinceLastInterstitial);
	public void checkInterstitialState();
	public void destroy();
	public void setLevelCompleted(boolean value);
}
