/*
 * Robolectric tests of the settings screen. The first clicks the top list item and checks that the
 * slideshow's shuffle and change-time settings are enabled only while the slideshow is on, and the
 * wallpaper picker only while it is off. It also checks that a freshly set-up activity keeps the
 * last state. The second feeds progress and network changes to the web view's chrome client, then
 * calls its touch listener directly.
 */
package com.ag.HDWallpaperVol125;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MyPreferencesActivityTest {

	/**
	 * The slideshow switch must stay enabled in every state; only the other three follow the
	 * expected flags.
	 */
	private static void assertEnabled(PreferenceActivity activity, boolean shuffle, boolean changeTime, boolean wallpaper) {
		assertTrue(activity.findPreference("Enable_Slideshow").isEnabled());
		assertEquals(shuffle, activity.findPreference("wallpaper_suffle_on").isEnabled());
		assertEquals(changeTime, activity.findPreference("wallpaper_changetime").isEnabled());
		assertEquals(wallpaper, activity.findPreference("bgID").isEnabled());
	}

	@Test
	public void slideshowEnablesItsOwnSettingsInsteadOfTheWallpaper() {
		MyPreferencesActivity activity = Robolectric.setupActivity(MyPreferencesActivity.class);
		assertEnabled(activity, false, false, true);
		// Drains the work queued on the main looper during setup before the list is clicked.
		ShadowLooper.idleMainLooper();
		shadowOf(activity.getListView()).performItemClick(0);
		assertEnabled(activity, true, true, false);
		shadowOf(activity.getListView()).performItemClick(0);
		assertEnabled(activity, false, false, true);
		// Three clicks leave the slideshow on (on, off, on), so the new activity below shows it on
		// only if the choice outlived the first activity.
		shadowOf(activity.getListView()).performItemClick(0);

		assertEnabled(Robolectric.setupActivity(MyPreferencesActivity.class), true, true, false);
	}

	@Test
	public void webPanelShowsOnlyAFullyLoadedPageWithANetworkAndSwallowsMoves() {
		MyPreferencesActivity activity = Robolectric.setupActivity(MyPreferencesActivity.class);
		WebView web = (WebView) activity.findViewById(R.id.webView1);
		assertEquals(View.GONE, web.getVisibility());
		// Progress below 100 keeps the page hidden.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
		assertEquals(View.GONE, web.getVisibility());
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network, even a complete load keeps the page hidden; the saved network is
		// put back below.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, web.getVisibility());
		shadowOf(cm).setActiveNetworkInfo(network);
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.VISIBLE, web.getVisibility());

		View.OnTouchListener touch = shadowOf(web).getOnTouchListener();
		long now = SystemClock.uptimeMillis();
		// A move is consumed (true), while a down is passed on (false).
		assertTrue(touch.onTouch(web, MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, 1, 0)));
		assertFalse(touch.onTouch(web, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
	}
}
