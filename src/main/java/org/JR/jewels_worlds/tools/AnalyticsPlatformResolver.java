/*
 * Declares platform services for analytics uploads, store and page opening, app exit, a piracy
 * check and a base URL, implemented per platform and registered through AnalyticsTool.
 */
package org.JR.jewels_worlds.tools;

public interface AnalyticsPlatformResolver{
	public void initialize();
	public void openStore();
	public void uploadStageData(int stageNumber,int lastAttempts,int stars);
	public void uploadPowerupData(int stageNumber, int attempts,String powerupname);
	public void saySomething(String message);
	public void exitApp();
	public void openFBpage();
	public boolean checkAntipiracy();
	public String getBaseUrl();
}
