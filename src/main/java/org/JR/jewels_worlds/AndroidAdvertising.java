package org.JR.jewels_worlds;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.JR.jewels_worlds.tools.AdvertisingPlatformResolver;
import org.JR.jewels_worlds.tools.SaverTool;

import ads.BannerView;
import ads.Interstitial;

/**
 * Android side of the ads: a banner across the bottom of the screen and an interstitial shown
 * after completed levels; a player with the ad-free purchase sees neither. The game calls this
 * from its own thread, so views change on the UI thread.
 */
public class AndroidAdvertising implements AdvertisingPlatformResolver {

	private MainActivity mainActivity;
	private int height;
	private int width;
	private BannerView adView;
	private RelativeLayout.LayoutParams params;
	private Interstitial interstitial;
	/**
	 * A set value stays until setLevelCompleted changes it, so every showInterstitial call until
	 * then may show an ad.
	 */
	private boolean levelCompleted = false;
	/**
	 * Holds at most one pending skip; adding several before a show still skips only one.
	 */
	private boolean skipInterstitial = false;

	public AndroidAdvertising(Activity activity, MainActivity mainActivity, int height, int width) {
		this.mainActivity = mainActivity;
		this.height = height;
		this.width = width;
		adView = new BannerView(activity);
		// Full screen width and as tall as its content, pinned to the bottom until setParams
		// replaces these params.
		params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		interstitial = new Interstitial(activity);
	}

	public View getAdview() {
		return adView;
	}

	public RelativeLayout.LayoutParams getParams() {
		return params;
	}

	@Override
	public void loadInterstitial() {
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				interstitial.load();
			}
		});
	}

	/**
	 * Uses up a pending skip; else shows a loaded interstitial after a completed level.
	 */
	@Override
	public void showInterstitial() {
		// The skip is used up before any other check, so it is spent even when no ad would have
		// been shown.
		if (skipInterstitial) {
			skipInterstitial = false;
			return;
		}
		// The ad-free flag is read on every call, so a purchase made mid-session stops the next
		// ads.
		if (!levelCompleted || SaverTool.getInstance().getAdFree()) return;
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				interstitial.show();
			}
		});
	}

	@Override
	public void showBanner() {
		if (!SaverTool.getInstance().getAdFree()) setBannerVisibility(View.VISIBLE);
	}

	@Override
	public void hideBanner() {
		// Hiding ignores the ad-free flag, so the banner can always be taken down.
		setBannerVisibility(View.GONE);
	}

	private void setBannerVisibility(final int visibility) {
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adView.setVisibility(visibility);
			}
		});
	}

	@Override
	public void addInterstitialSkipper() {
		skipInterstitial = true;
	}

	/**
	 * Moves the banner's top to y, counted like the game's coordinates from the bottom of the screen.
	 */
	@Override
	public void setParams(final float y) {
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The new params carry no bottom rule, so the banner is placed by its top margin
				// alone. For example, height 800 and y 300 give a top margin of 500.
				params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.topMargin = height - (int) y;
				adView.setLayoutParams(params);
			}
		});
	}

	@Override
	public void checkInterstitialState() {
		// Loads only when no ad is waiting, so repeated checks don't replace a loaded ad.
		if (!interstitial.isLoaded()) loadInterstitial();
	}

	@Override
	public void destroy() {
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A banner with no parent is left alone, so calling this twice does nothing more.
				if (adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
			}
		});
	}

	@Override
	public void setLevelCompleted(boolean value) {
		levelCompleted = value;
	}
}
