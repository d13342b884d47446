/*
 * Robolectric tests of the live wallpaper engine. Each test writes the default shared preferences,
 * then calls startEngine, which plays the host and draws the first frame. The test then advances
 * the main looper's clock so timed redraws run. frames reads every draw so far from the shadow
 * canvas, and pictures cuts each draw down to its drawable name for comparison.
 */
package com.ag.HDWallpaperVol125;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyWallpaperServiceTest {

	/**
	 * Twelve frames in 119 s means one at the start and one every 10 s for change time "1". Eleven
	 * distinct pictures, then ferrari_00 again, shows the slideshow wraps.
	 */
	private static final List<String> IN_ORDER = Arrays.asList("ferrari_00", "ferrari_01", "ferrari_02", "ferrari_03",
			"ferrari_04", "ferrari_05", "ferrari_06", "ferrari_07", "ferrari_08", "ferrari_09", "ferrari_10", "ferrari_00");

	/** Plays the host: binds the service, takes its engine and gives it a surface to draw on. */
	static WallpaperService.Engine startEngine(int width, int height) {
		MyWallpaperService service = Robolectric.buildService(MyWallpaperService.class).create().bind().get();
		WallpaperService.Engine engine = service.onCreateEngine();
		// Turns on the platform engine's private mDrawingAllowed flag by reflection before the
		// surface is reported, so the engine's draws on the holder go through.
		ReflectionHelpers.setField(WallpaperService.Engine.class, engine, "mDrawingAllowed", true);
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, width, height);
		// Runs the work the surface change queued without moving the clock, which gives the frame
		// at time zero.
		ShadowLooper.idleMainLooper();
		return engine;
	}

	/** What the engine has drawn so far, a line a frame. */
	static List<String> frames(WallpaperService.Engine engine) {
		SurfaceHolder holder = engine.getSurfaceHolder();
		// The shadow canvas builds up one description line per draw, so reading it returns the
		// whole history, not just the latest frame.
		Canvas canvas = holder.lockCanvas();
		String description = shadowOf(canvas).getDescription();
		holder.unlockCanvasAndPost(canvas);
		// An empty description would split into one empty string, so it is turned into an empty
		// list instead.
		return description.isEmpty() ? new ArrayList<String>() : Arrays.asList(description.split("\n"));
	}

	private static List<String> pictures(WallpaperService.Engine engine) {
		List<String> pictures = new ArrayList<String>();
		for (String frame : frames(engine)) {
			// Keeps only the word after "drawable/". For example, "Bitmap for
			// resource:com.ag.HDWallpaperVol125:drawable/ferrari_03 scaled to 40 x 30" becomes
			// "ferrari_03".
			pictures.add(frame.replaceAll(".*drawable/(\\w+).*", "$1"));
		}
		return pictures;
	}

	private static SharedPreferences.Editor prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
	}

	private static void run(int seconds) {
		// Moves the looper clock forward and runs every task that falls due on the way.
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
	}

	@Test
	public void drawsTheChosenPictureScaledToTheSurfaceEveryFiveSeconds() {
		// The assertion below expects bgID "4" to draw ferrari_03.
		prefs().putString("bgID", "4").commit();
		WallpaperService.Engine engine = startEngine(40, 30);
		// 14 s gives frames at 0, 5 and 10 s, which is three; a 15th second would add a fourth.
		run(14);
		List<String> frames = frames(engine);
		assertEquals(3, frames.size());
		for (String frame : frames) {
			assertTrue(frame, frame.startsWith("Bitmap for resource:com.ag.HDWallpaperVol125:drawable/ferrari_03 scaled to 40 x 30"));
		}
	}

	@Test
	public void slideshowDrawsInOrderAtTheChosenIntervalAndWraps() {
		prefs().putBoolean("Enable_Slideshow", true).putString("wallpaper_changetime", "1").commit();
		WallpaperService.Engine engine = startEngine(40, 30);
		run(119);
		assertEquals(IN_ORDER, pictures(engine));
	}

	@Test
	public void shuffleTakesTheSlideshowsPicturesAtRandom() {
		prefs().putBoolean("Enable_Slideshow", true).putBoolean("wallpaper_suffle_on", true).commit();
		WallpaperService.Engine engine = startEngine(40, 30);
		// At 5 s per frame, 59 s gives frames at 0 through 55 s, which is twelve.
		run(59);
		List<String> pictures = pictures(engine);
		assertEquals(12, pictures.size());
		assertNotEquals(IN_ORDER, pictures);
		for (String picture : pictures) {
			assertTrue(picture, picture.matches("ferrari_(0\\d|10)"));
		}
	}

	@Test
	public void stopsDrawingWhileHiddenOrWithoutASurface() {
		WallpaperService.Engine engine = startEngine(40, 30);
		// While hidden, only the frame from startup is present after 20 s.
		engine.onVisibilityChanged(false);
		run(20);
		assertEquals(1, frames(engine).size());
		// Becoming visible draws at once, without moving the clock.
		engine.onVisibilityChanged(true);
		ShadowLooper.idleMainLooper();
		assertEquals(2, frames(engine).size());
		// Once the surface is gone, no further frames appear even as time passes.
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		run(20);
		assertEquals(2, frames(engine).size());
	}
}
