package ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for an ad network's banner: no ad service can be had here, so it is a plain view that
 * shows the word AD.
 */
public class BannerView extends TextView {

	public BannerView(Context context) {
		super(context);
		setText("AD");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.YELLOW);
		setHeight((int) (50 * context.getResources().getDisplayMetrics().density));
	}
}
