/*
 * Starts the real MainActivity under Robolectric and checks what it wires up: a root layout
 * holding the game view and banner, the ad, analytics and purchase resolvers, the home-screen
 * widget, the antipiracy check, gem purchases, interstitial rules and banner placement. start is
 * also used by AssetsTest and LevelsTest to boot the game.
 */
package org.JR.jewels_worlds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.soomla.store.Store;

import org.JR.jewels_worlds.tools.AdvertisingPlatformResolver;
import org.JR.jewels_worlds.tools.AdvertisingTool;
import org.JR.jewels_worlds.tools.AnalyticsTool;
import org.JR.jewels_worlds.tools.InAppPurchasePlatformResolver;
import org.JR.jewels_worlds.tools.InAppPurchaseTool;
import org.JR.jewels_worlds.tools.SaverTool;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@SuppressWarnings("deprecation")
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static {
		// libGDX's natives are built for devices and cannot load in Robolectric's JVM.
		GdxNativesLoader.disableNativesLoading = true;
	}

	static MainActivity start() {
		// setup() takes the activity through create, start and resume, so its resolvers exist when
		// this returns.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static ViewGroup layout(MainActivity activity) {
		// The content frame's first child is the layout the activity set.
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static View banner() {
		// Casting only works while the activity's installed resolver is AndroidAdvertising.
		return ((AndroidAdvertising) AdvertisingTool.getPlatformResolver()).getAdview();
	}

	/** Prints the views of the started activity's layout: `README` starts the game with it. */
	@Test
	public void startShowsGameViewAndBanner() {
		ViewGroup layout = layout(start());
		for (int i = 0; i < layout.getChildCount(); i++) System.out.println("view " + i + ": " + layout.getChildAt(i));
		assertEquals(2, layout.getChildCount());
		assertSame(banner(), layout.getChildAt(1));
		assertTrue(AnalyticsTool.getPlatformResolver() instanceof AndroidAnalytics);
		assertTrue(InAppPurchaseTool.getPlatformResolver() instanceof AndroidInAppPurchase);
	}

	@Test
	public void startLeavesTheBannerOutForAnAdFreePlayer() {
		// Saving adfree before start makes the player ad-free at launch, so only one child is
		// added.
		RuntimeEnvironment.getApplication().getSharedPreferences("savedata4", 0).edit().putBoolean("adfree", true).commit();
		assertEquals(1, layout(start()).getChildCount());
	}

	@Test
	public void widgetShowsTheSavedLevelsCombined() {
		MainActivity activity = start();
		SaverTool.getInstance().saveLevel(1, 1, new LevelData(1200, 3));
		SaverTool.getInstance().saveLevel(2, 4, new LevelData(800, 2));
		SaverTool.getInstance().calculateCombinedWorldScoreAndStars();

		final RemoteViews[] shown = new RemoteViews[1];
		// Overrides updateAppWidget to catch the RemoteViews built; the one-element array carries
		// them out of the anonymous class.
		AppWidgetManager manager = new AppWidgetManager(activity, null) {
			@Override
			public void updateAppWidget(ComponentName provider, RemoteViews views) {
				shown[0] = views;
			}
		};
		new InfoWidget().onUpdate(activity, manager, new int[] {1});
		View widget = shown[0].apply(activity, new FrameLayout(activity));
		// 1200 + 800 = 2000 points and 3 + 2 = 5 stars from the two saved levels.
		assertEquals("SCORE: 2000", ((TextView) widget.findViewById(R.id.widget_score)).getText().toString());
		assertEquals("STARS : 5", ((TextView) widget.findViewById(R.id.widget_stars)).getText().toString());
	}

	@Test
	public void antipiracyRefusesASideloadedCopy() {
		MainActivity activity = start();
		// Before an installer is set the check fails, and a foreign installer fails too.
		assertFalse(AnalyticsTool.getPlatformResolver().checkAntipiracy());
		activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.example.sideloader");
		assertFalse(AnalyticsTool.getPlatformResolver().checkAntipiracy());
		activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.android.vending");
		assertTrue(AnalyticsTool.getPlatformResolver().checkAntipiracy());
	}

	@Test
	public void purchaseAddsGemsAndRemovesAdsOnlyWhenPaid() {
		start();
		InAppPurchasePlatformResolver store = InAppPurchaseTool.getPlatformResolver();
		store.initialize();
		store.storeOpening();
		// Type 1 is the bag of gems; with no payment pending this buy changes nothing.
		store.openStore(1);
		assertEquals(0, SaverTool.getInstance().getGemAmount());
		assertFalse(SaverTool.getInstance().getAdFree());

		Store.payNextPurchase();
		store.openStore(1);
		assertEquals(200, SaverTool.getInstance().getGemAmount());
		assertTrue(SaverTool.getInstance().getAdFree());
		// Tests run on the main thread, where runOnUiThread runs at once, so the banner is already
		// hidden.
		assertEquals(View.GONE, banner().getVisibility());
		store.storeClosing();
	}

	@Test
	public void interstitialShowsOnlyAfterACompletedLevelWithNoSkipPending() {
		start();
		AdvertisingPlatformResolver ads = AdvertisingTool.getPlatformResolver();
		// Loads the interstitial, since none is loaded yet.
		ads.checkInterstitialState();
		ads.setLevelCompleted(false);
		ads.showInterstitial();
		assertNull(ShadowDialog.getLatestDialog());

		ads.addInterstitialSkipper();
		ads.showInterstitial();
		assertNull(ShadowDialog.getLatestDialog());

		ads.setLevelCompleted(true);
		// Showing clears the loaded state, hence the reload below before the next attempt.
		ads.showInterstitial();
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown.isShowing());
		shown.dismiss();

		ads.checkInterstitialState();
		ads.addInterstitialSkipper();
		ads.showInterstitial();
		assertSame(shown, ShadowDialog.getLatestDialog());
		SaverTool.getInstance().saveAdFree(true);
		ads.showInterstitial();
		assertSame(shown, ShadowDialog.getLatestDialog());
	}

	@Test
	public void bannerHidesShowsMovesAndGoes() {
		Point screen = new Point();
		start().getWindowManager().getDefaultDisplay().getSize(screen);
		AdvertisingPlatformResolver ads = AdvertisingTool.getPlatformResolver();
		ads.hideBanner();
		assertEquals(View.GONE, banner().getVisibility());
		// topMargin is the activity's height minus y, checked against the display height: on an
		// 800-pixel display, 300 gives 500.
		ads.setParams(300f);
		ads.showBanner();
		assertEquals(View.VISIBLE, banner().getVisibility());
		assertEquals(screen.y - 300, ((RelativeLayout.LayoutParams) banner().getLayoutParams()).topMargin);

		ads.hideBanner();
		SaverTool.getInstance().saveAdFree(true);
		ads.showBanner();
		assertEquals(View.GONE, banner().getVisibility());

		ads.destroy();
		// destroy detaches the banner from its parent layout.
		assertNull(banner().getParent());
	}
}
