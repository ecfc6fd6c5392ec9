/*
 * Declares store calls that each platform implements and registers with InAppPurchaseTool.
 */
package org.JR.jewels_worlds.tools;

public interface InAppPurchasePlatformResolver{
	public void initialize();
	public void openStore(int type);
	public void storeClosing();
	public void storeOpening();
	public void exitApp();
}
