package com.RaltaRen.JungleofFlowersLiveWallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app under Robolectric, its Android host here, as Android does: it creates
 * JungleWallpaperService, takes the engine from onCreateEngine(), gives it its surface and makes
 * it visible so that frames run for a moment, then opens JungleofFlowersLiveWallpaperSettings.
 * The renderer stand-in prints what reaches it ("jof_native: ..."). Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStart
{
	public static void main(String[] args)
	{
		Result result = new JUnitCore().run(WallpaperStart.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * Takes the service's engine and gives it a 1080x1920 surface, the calls Android makes, then
	 * makes it visible.
	 */
	static WallpaperService.Engine startEngine(JungleWallpaperService service)
	{
		WallpaperService.Engine engine = service.onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
		engine.onVisibilityChanged(true);
		return engine;
	}

	/**
	 * Lets the main thread, which draws the frames, run for that long.
	 */
	static void runFor(long millis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void touch(WallpaperService.Engine engine, int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void start()
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		System.out.println("start: creating JungleWallpaperService");
		JungleWallpaperService service = Robolectric.setupService(JungleWallpaperService.class);
		System.out.println("start: engine on a 1080x1920 surface, visible");
		WallpaperService.Engine engine = startEngine(service);
		runFor(50);
		System.out.println("start: a touch");
		touch(engine, MotionEvent.ACTION_DOWN, 540, 960);
		touch(engine, MotionEvent.ACTION_MOVE, 560, 900);
		touch(engine, MotionEvent.ACTION_UP, 560, 900);
		runFor(20);
		System.out.println("start: wallpaper hidden for a moment (no frames)");
		engine.onVisibilityChanged(false);
		runFor(100);
		System.out.println("start: opening JungleofFlowersLiveWallpaperSettings");
		JungleofFlowersLiveWallpaperSettings settings =
				Robolectric.buildActivity(JungleofFlowersLiveWallpaperSettings.class).setup().get();
		System.out.println("start: settings screen open, title \"" + settings.getTitle() + "\", "
				+ settings.getPreferenceScreen().getPreferenceCount() + " groups, flower style "
				+ settings.getPreferenceManager().getSharedPreferences().getString("flower_style", null));
	}
}
