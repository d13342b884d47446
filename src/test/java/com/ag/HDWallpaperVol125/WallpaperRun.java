/*
 * Reuses startEngine and frames from MyWallpaperServiceTest on a 1080 x 1920 surface. It prints
 * each new frame once, tagged with the second it was first seen.
 */
package com.ag.HDWallpaperVol125;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the program with Robolectric as its host: saves the choices given as -D properties under the
 * preference keys, opens the settings screen, then runs the wallpaper for -Dseconds (default 60).
 * Run with: mvn -q test -Dtest=WallpaperRun -DbgID=4
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperRun {

	@Test
	public void run() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		SharedPreferences.Editor editor = prefs.edit();
		// Boolean.parseBoolean saves false for any value other than "true" (in any case); an unset
		// property leaves the stored value alone.
		for (String key : new String[] {"Enable_Slideshow", "wallpaper_suffle_on"}) {
			if (System.getProperty(key) != null) {
				editor.putBoolean(key, Boolean.parseBoolean(System.getProperty(key)));
			}
		}
		for (String key : new String[] {"wallpaper_changetime", "bgID"}) {
			if (System.getProperty(key) != null) {
				editor.putString(key, System.getProperty(key));
			}
		}
		// Committed before the activity and the engine start, so both read these values.
		editor.commit();

		MyPreferencesActivity activity = Robolectric.buildActivity(MyPreferencesActivity.class).create().start().resume().get();
		for (String key : new String[] {"Enable_Slideshow", "wallpaper_suffle_on", "wallpaper_changetime", "bgID"}) {
			Preference pref = activity.findPreference(key);
			// Prints null for a key that was never saved.
			System.out.println(key + " (" + pref.getTitle() + ") = " + prefs.getAll().get(key) + (pref.isEnabled() ? ", enabled" : ", disabled"));
		}

		WallpaperService.Engine engine = MyWallpaperServiceTest.startEngine(1080, 1920);
		int shown = 0;
		// The bound is inclusive: the default of 60 checks 61 times, for seconds 0 through 60.
		// Second 0 only reads the startup frame.
		for (int second = 0; second <= Integer.getInteger("seconds", 60); second++) {
			if (second > 0) {
				ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			}
			List<String> frames = MyWallpaperServiceTest.frames(engine);
			// frames returns the full history each time, so shown skips the frames already
			// printed.
			for (; shown < frames.size(); shown++) {
				String frame = frames.get(shown);
				// Prints only what follows "drawable/", for example "ferrari_03 scaled to 1080 x
				// 1920".
				System.out.println(second + " s: " + frame.substring(frame.indexOf("drawable/") + "drawable/".length()));
			}
		}
	}
}
