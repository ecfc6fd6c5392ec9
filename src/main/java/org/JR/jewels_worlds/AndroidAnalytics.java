package org.JR.jewels_worlds;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import org.JR.jewels_worlds.tools.AnalyticsPlatformResolver;

import analytics.AnalyticsSession;

/**
 * Android side of analytics, store links and the antipiracy check; events go to the analytics
 * stand-in, which writes them to the log under the activity's tag.
 */
@SuppressWarnings("deprecation")
public class AndroidAnalytics implements AnalyticsPlatformResolver {

	/**
	 * Package name of the Google Play Store app, the installer the antipiracy check expects.
	 */
	private static final String GOOGLE_PLAY = "com.android.vending";
	private static final String FACEBOOK_PAGE = "https://www.facebook.com/";

	private Context context;
	private MainActivity activity;
	private AnalyticsSession session = new AnalyticsSession("JEWELS_ANDROID");

	public AndroidAnalytics(Context context, MainActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public void initialize() {
		session.start();
	}

	@Override
	public void openStore() {
		// This opens a market link, which the store app handles. If no app handles it,
		// startActivity throws ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
	}

	@Override
	public void uploadStageData(int stageNumber, int lastAttempts, int stars) {
		session.logEvent("stage", "stage=" + stageNumber + " attempts=" + lastAttempts + " stars=" + stars);
	}

	@Override
	public void uploadPowerupData(int stageNumber, int attempts, String powerupname) {
		session.logEvent("powerup", "stage=" + stageNumber + " attempts=" + attempts + " powerup=" + powerupname);
	}

	/**
	 * Callers are on the game thread, so the toast is shown on the UI thread.
	 */
	@Override
	public void saySomething(final String message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void exitApp() {
		// The session is ended before the activity finishes, so its end is logged.
		session.end();
		activity.finish();
	}

	@Override
	public void openFBpage() {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_PAGE)));
	}

	/**
	 * Passes only when Google Play installed this package; a sideloaded copy has another installer
	 * or none.
	 */
	@Override
	public boolean checkAntipiracy() {
		// The installer name is null when none is recorded. Calling equals on the constant turns
		// that into a refusal, not an exception.
		return GOOGLE_PLAY.equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
	}

	@Override
	public String getBaseUrl() {
		// A web link, so it opens without the store app.
		return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
	}
}
