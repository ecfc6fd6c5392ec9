package analytics;

import android.util.Log;

/**
 * Stand-in for an analytics service: none can be had here, so the session and its events go to
 * the Android log under the given tag.
 */
public class AnalyticsSession {
	private final String tag;

	public AnalyticsSession(String tag) {
		this.tag = tag;
	}

	public void start() {
		Log.i(tag, "analytics session start");
	}

	public void logEvent(String name, String values) {
		Log.i(tag, "analytics event " + name + ": " + values);
	}

	public void end() {
		Log.i(tag, "analytics session end");
	}
}
