/*
 * Holds one AdvertisingPlatformResolver in a static field; getPlatformResolver returns null until
 * setPlatformResolver has been called.
 */
package org.JR.jewels_worlds.tools;

public class AdvertisingTool{
	protected static AdvertisingPlatformResolver m_platformResolver = null;

	public static AdvertisingPlatformResolver getPlatformResolver(){
		return m_platformResolver;
	}

	public static void setPlatformResolver(AdvertisingPlatformResolver platformResolver){
		m_platformResolver = platformResolver;
	}
}
