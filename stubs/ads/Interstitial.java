package ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for an ad network's full-screen ad: it loads at once, with no network, and shows a
 * dialog with the word AD that a tap closes.
 */
public class Interstitial {
	private final Context context;
	private boolean loaded = false;

	public Interstitial(Context context) {
		this.context = context;
	}

	public void load() {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** Shows the loaded ad once; it has to be loaded again before the next show. */
	public void show() {
		if (!loaded) return;
		loaded = false;
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView text = new TextView(context);
		text.setText("AD");
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.WHITE);
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(text);
		dialog.show();
	}
}
