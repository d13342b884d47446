/*
 * Settings screen for the wallpaper: it builds its preference list from R.xml.prefs inside the
 * webview layout, passes lifecycle and back events to a StartApp ad object, and keeps a WebView
 * hidden until a page finishes loading. It enables either the single background choice or the
 * shuffle and change-time options, based on the stored "Enable_Slideshow" flag, both at creation
 * and whenever that preference is clicked. The keys it touches are the ones MyWallpaperService
 * reads on every draw, so changes made here show on the wallpaper's next redraw.
 */
package com.ag.HDWallpaperVol125;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.startapp.android.publish.StartAppAd;

public class MyPreferencesActivity extends PreferenceActivity {
	ListView mylist;
	WebView webview;

	Preference slideshowPref,shufflePref,changeTimePref,backgroundPref;
	SharedPreferences sharedPrefs;
	/**
	 * Created with this activity as context; the three overrides below pass the matching lifecycle
	 * callbacks to it.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	@Override
	public void onResume() {
	    super.onResume();
	    startAppAd.onResume();
	}
	@Override
	public void onPause() {
	    super.onPause();
	    startAppAd.onPause();
	}
	@Override
	public void onBackPressed() {
	    // The ad object is told about the back press before the default handling finishes the
	    // activity.
	    startAppAd.onBackPressed();
	    super.onBackPressed();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Initialize the StartApp SDK. Use 'this' as the context, and not
        // getApplicationContext().
        StartAppAd.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID");
		// Show a splash ad
        StartAppAd.showSplash(this, savedInstanceState);
        setContentView(R.layout.webview);
		// Show a slider ad
        StartAppAd.showSlider(this);

		mylist = findViewById(android.R.id.list);
		// The preferences go into the android.R.id.list view of the layout set above, so
		// setContentView has to run first.
		addPreferencesFromResource(R.xml.prefs);
		webview = findViewById(R.id.webView1);
		webview.setWebViewClient(new WebViewClient());
		webview.setBackgroundColor(Color.TRANSPARENT);
		webview.getSettings().setJavaScriptEnabled(true);
		// Starts hidden; the chrome client below is what reveals it.
		webview.setVisibility(View.GONE);
		webview.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {

				// Called many times as the page loads; the view becomes visible only on the call
				// where progress is 100 and a network is reported.
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cm.getActiveNetworkInfo();

				// show the page only once it has fully loaded with a connection available
				if (info != null && progress == 100) {
					webview.setVisibility(View.VISIBLE);
				}
			}
		});
		webview.setOnTouchListener(new View.OnTouchListener() {

			// swallow move events so the page cannot be scrolled
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes move events; taps and other actions return false so the
				// WebView still handles them.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					return true;
				}
				return false;
			}
		});

		slideshowPref=getPreferenceScreen().findPreference("Enable_Slideshow");
		shufflePref=getPreferenceScreen().findPreference("wallpaper_suffle_on");
		changeTimePref=getPreferenceScreen().findPreference("wallpaper_changetime");
		backgroundPref=getPreferenceScreen().findPreference("bgID");
		
		// Same default preferences file the wallpaper service reads.
		sharedPrefs= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		boolean slideEnabled= sharedPrefs.getBoolean("Enable_Slideshow", false);
		
		// Slideshow on greys out the fixed background and makes shuffle and interval editable; off
		// does the reverse, so a false flag leaves only bgID editable.
		if(slideEnabled) {
			backgroundPref.setEnabled(false);
			shufflePref.setEnabled(true);
			changeTimePref.setEnabled(true);
		}else {
			backgroundPref.setEnabled(true);
			shufflePref.setEnabled(false);
			changeTimePref.setEnabled(false);
		}
		
		slideshowPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference preference) {
				
				// Read again on each click because the stored value can change while the screen is
				// open; the same rule as in onCreate is applied.
				boolean slideEnabled= sharedPrefs.getBoolean("Enable_Slideshow", false);
				
				if(slideEnabled) {
					backgroundPref.setEnabled(false);
					shufflePref.setEnabled(true);
					changeTimePref.setEnabled(true);
				}else {
					backgroundPref.setEnabled(true);
					shufflePref.setEnabled(false);
					changeTimePref.setEnabled(false);
				}
				// Returning false leaves the click to the preference's own default handling.
				return false;
			}
		});
	}
}
