/*
 * Static holder for the InAppPurchasePlatformResolver, null until setPlatformResolver is called.
 */
package org.JR.jewels_worlds.tools;

public class InAppPurchaseTool{
	protected static InAppPurchasePlatformResolver m_platformResolver = null;

	public static InAppPurchasePlatformResolver getPlatformResolver(){
		return m_platformResolver;
	}

	public static void setPlatformResolver(InAppPurchasePlatformResolver platformResolver){
		m_platformResolver = platformResolver;
	}
}
