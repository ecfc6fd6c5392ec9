/*
 * Home-screen widget provider that, on each update, reads the saved score and star count from the
 * "jewels_worlds" preferences, defaulting to 0. It writes them into the two text views of the
 * widget layout.
 */
package org.JR.jewels_worlds;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

public class InfoWidget extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		SharedPreferences prefs = context.getSharedPreferences(
				"jewels_worlds", 0);
		int score = prefs.getInt("score_preferences", 0);
		int stars = prefs.getInt("stars_preferences", 0);
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widgetlayout);
		// Updates every widget of this provider through its component name, rather than only the
		// ids passed in.
		ComponentName watchWidget = new ComponentName(context,
				InfoWidget.class);
		remoteViews.setTextViewText(R.id.widget_score, "SCORE: " + score);
		remoteViews.setTextViewText(R.id.widget_stars, "STARS : " + stars);
		appWidgetManager.updateAppWidget(watchWidget, remoteViews);

	}

}
