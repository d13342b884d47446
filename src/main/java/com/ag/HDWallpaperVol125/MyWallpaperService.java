/*
 * Live wallpaper that draws bundled images full-screen and redraws on a timer posted to a Handler.
 * Each engine reads the default shared preferences on every draw: with the slideshow flag off it
 * draws the image chosen by "bgID", with it on it draws the current index, then moves to a random
 * or the next image and waits the interval picked by "wallpaper_changetime". The visibility and
 * surface callbacks cancel or restart the pending redraw, and onSurfaceChanged supplies the size
 * each image is scaled to. The image index and last bitmap live on the service, so every engine it
 * creates shares them.
 */
package com.ag.HDWallpaperVol125;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.ImageView;

import java.util.Random;

import com.startapp.android.publish.StartAppAd;

public class MyWallpaperService extends WallpaperService {

	Context mContext;
	ImageView backgroundImage;
	Bitmap bitmap;
	/**
	 * Current slideshow position in the engine's image array; kept across redraws and engines.
	 */
	int image_id = 0;


	@Override
	public Engine onCreateEngine() {
		try{
			// Any exception from the ad calls is ignored, so the engine is still created and
			// returned.
			startAppAd.showAd();
			startAppAd.loadAd();
		} catch(Exception e) {
		}
		return new MyWallpaperEngine();
	}

	private class MyWallpaperEngine extends Engine {
		private final Handler handler = new Handler();
		/**
		 * One runnable reused for every redraw, which lets removeCallbacks cancel exactly the
		 * pending one.
		 */
		private final Runnable drawRunner = new Runnable() {
			@Override
			public void run() {
				draw();
			}
		};
		Bitmap bg;
		private int width;
		private int height;
		private Paint paint = new Paint();
		private boolean visible = true;
		/**
		 * Matches the eleven entries of the image array, keeping indexes in 0..10.
		 */
		private int maxNumber = 11;

		int time_pref = 0;
		/**
		 * Redraw interval in seconds; only the slideshow branch updates it, so it otherwise keeps
		 * its last value, starting at 5.
		 */
		int time = 5;
		int bgID = 0;
		int[] _bg_drawable = {R.drawable.ferrari_00, R.drawable.ferrari_01, R.drawable.ferrari_02,
				R.drawable.ferrari_03, R.drawable.ferrari_04, R.drawable.ferrari_05,
				R.drawable.ferrari_06, R.drawable.ferrari_07, R.drawable.ferrari_08,
				R.drawable.ferrari_09, R.drawable.ferrari_10};

		/**
		 * Seconds for each stored change-time choice, used as an index: "0" gives 5 s, "5" gives
		 * 300 s.
		 */
		int[] _time = {5, 10, 15, 30, 60, 300, 600, 900};

		public MyWallpaperEngine() {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyWallpaperService.this);
			// The stored setting is one-based text, so the default "1" maps to index 0 and "11" to
			// the last image.
			bgID = Integer.parseInt(prefs.getString("bgID", "1")) - 1;

			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			paint.setDither(true);
			// Queues the first draw on the handler.
			handler.post(drawRunner);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			if (visible) {
				handler.post(drawRunner);
			} else {
				handler.removeCallbacks(drawRunner);
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			this.visible = false;
			handler.removeCallbacks(drawRunner);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			this.width = width;
			this.height = height;
			super.onSurfaceChanged(holder, format, width, height);
		}

		private void draw() {
			Canvas c = null;
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyWallpaperService.this);
			// Re-read on every draw so a new selection on the settings screen appears at the next
			// redraw.
			bgID = Integer.parseInt(prefs.getString("bgID", "1")) - 1;

			SurfaceHolder holder = getSurfaceHolder();
			try {
				// May return null when the surface is not ready; then nothing is drawn, but a
				// redraw is still scheduled.
				c = holder.lockCanvas();

				if (c != null) {
					boolean slide = prefs.getBoolean("Enable_Slideshow", false);
					if (slide) {
						time_pref = Integer.parseInt(prefs.getString("wallpaper_changetime", "0"));
						time = _time[time_pref];

						bitmap = BitmapFactory.decodeResource(getResources(), _bg_drawable[image_id]);
						bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
						c.drawBitmap(bitmap, 0, 0, paint);

						// pick a random image when shuffling, else advance to the next one, wrapping around after the last
						if (prefs.getBoolean("wallpaper_suffle_on", false)) {
							// A random pick can repeat the same image; the sequential path goes 9,
							// 10, 0, 1 and so on.
							image_id = new Random().nextInt(maxNumber);
						} else if (image_id < maxNumber - 1) {
							image_id++;
						} else {
							image_id = 0;
						}
						Log.i("Iddd", image_id + "time_pref : " + time_pref);
					} else {

						BitmapFactory.Options option = new BitmapFactory.Options();
						// RGB_565 uses two bytes per pixel instead of four; only the full-size
						// decode is recycled below, while the scaled copy is what gets drawn.
						option.inPreferredConfig = Bitmap.Config.RGB_565;
						option.inSampleSize = 1;
						option.inPurgeable = true;

						bg = BitmapFactory.decodeResource(getResources(), _bg_drawable[bgID], option);
						Bitmap scaled = Bitmap.createScaledBitmap(bg, width, height, true);

						c.drawBitmap(scaled, 0, 0, paint);
						bg.recycle();
						bg = null;
						System.gc();

					}

				}
			} finally {
				// The finally releases a locked canvas even if decoding or scaling throws.
				if (c != null) {
					holder.unlockCanvasAndPost(c);
				}
			}

			// Clears any pending runner first so repeated draws never leave two redraws queued;
			// interval index 2 gives 15 × 1000 = 15000 ms.
			handler.removeCallbacks(drawRunner);
			if (visible) {
				handler.postDelayed(drawRunner, time * 1000);
			}
		}
	}
	/**
	 * Created with the service as context when the service is constructed, before onCreateEngine
	 * uses it.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
}
