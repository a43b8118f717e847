package com.RaltaRen.LiveWallpaperLib;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Draws frames of the service's newest engine on the main thread, at the engine's frame rate,
 * while it runs. Engine callbacks, touches and preference changes come on the same thread, so
 * pausing takes effect at once.
 */
public final class RenderLoop implements Runnable
{
	private final LiveWallpaperService service;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean running = false;
	private double nextFrameTime;

	RenderLoop(LiveWallpaperService service)
	{
		this.service = service;
	}

	public boolean isRunning()
	{
		return running;
	}

	public void pause()
	{
		running = false;
		handler.removeCallbacks(this);
	}

	public void resume()
	{
		if (!running)
		{
			running = true;
			nextFrameTime = SystemClock.uptimeMillis();
			handler.post(this);
		}
	}

	@Override
	public void run()
	{
		LiveWallpaperEngine engine = service.engine;
		if (!running || engine == null)
			return;
		engine.drawFrame();
		// A loop that fell behind goes on from now rather than catching up.
		nextFrameTime = Math.max(nextFrameTime + 1000.0 / engine.framesPerSecond, SystemClock.uptimeMillis());
		handler.postAtTime(this, (long) nextFrameTime);
	}
}
