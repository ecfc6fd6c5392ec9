/*
 * Static holder for the AnalyticsPlatformResolver; it stays null until setPlatformResolver stores
 * one.
 */
package org.JR.jewels_worlds.tools;

public class AnalyticsTool{
	protected static AnalyticsPlatformResolver m_platformResolver = null;

	public static AnalyticsPlatformResolver getPlatformResolver(){
		return m_platformResolver;
	}

	public static void setPlatformResolver(AnalyticsPlatformResolver platformResolver){
		m_platformResolver = platformResolver;
	}
}
