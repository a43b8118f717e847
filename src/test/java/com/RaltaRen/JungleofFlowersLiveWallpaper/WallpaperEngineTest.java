/*
 * Runs the wallpaper engine on Robolectric's clock and checks the renderer calls it makes:
 * start-up order, frame rate, pausing while hidden, resizing, touches, music data and a second
 * engine taking over. Each test starts with a service and an engine from startEngine, and runFor
 * advances time so the timed frames run.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import static com.RaltaRen.JungleofFlowersLiveWallpaper.WallpaperStart.runFor;
import static com.RaltaRen.JungleofFlowersLiveWallpaper.WallpaperStart.startEngine;
import static com.RaltaRen.JungleofFlowersLiveWallpaper.WallpaperStart.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The wallpaper runs as Android runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperEngineTest
{
	@Rule
	public RendererLines renderer = new RendererLines();

	private JungleWallpaperService service;
	private WallpaperService.Engine engine;

	@Before
	public void startWallpaper()
	{
		service = Robolectric.setupService(JungleWallpaperService.class);
		engine = startEngine(service);
	}

	@Test
	public void framesRunAtSixtyPerSecondWhileVisibleAndStopWhileHidden()
	{
		List<String> start = renderer.lines();
		// Start-up begins with initJNI, and the renderer is initialised at the 1080 by 1920
		// surface size before the preset flower file is set.
		assertTrue(start.get(0), start.get(0).startsWith("initJNI "));
		assertTrue(start.indexOf("init 1080 1920") < start.indexOf("setFlower savegame3.jof"));

		renderer.clear();
		runFor(1000);
		int frames = renderer.count("render");
		// One second at 60 frames per second, with one frame of slack either way.
		assertTrue("frames in a second: " + frames, frames >= 59 && frames <= 61);
		// The counts match: framemove and render run once per frame.
		assertEquals(frames, renderer.count("framemove"));

		engine.onVisibilityChanged(false);
		renderer.clear();
		runFor(1000);
		// While hidden, no frame is drawn for a whole second.
		assertEquals(0, renderer.count("render"));

		engine.onVisibilityChanged(true);
		runFor(100);
		assertTrue(renderer.count("render") > 0);
	}

	@Test
	public void onlyALaterSizeChangeResizesTheRenderBuffer()
	{
		renderer.clear();
		// The first call repeats the start-up size and sends nothing; only the changed 1920 by
		// 1080 size resizes the buffer.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 1080, 1920);
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 1920, 1080);
		assertEquals(List.of("changeRenderBufferSize 1920 1080"), renderer.lines());
	}

	@Test
	public void touchesReachTheRendererAndHidingCancelsThem()
	{
		renderer.clear();
		touch(engine, MotionEvent.ACTION_DOWN, 540, 960);
		touch(engine, MotionEvent.ACTION_MOVE, 550, 900);
		touch(engine, MotionEvent.ACTION_CANCEL, 550, 900);
		engine.onVisibilityChanged(false);
		// Down and move pass their coordinates on; an explicit cancel and hiding the engine each
		// send cancelAllTouches.
		assertEquals(List.of("onTouchEvent 540 960 0 0", "onTouchEvent 550 900 0 1", "cancelAllTouches", "cancelAllTouches"),
				renderer.lines());
	}

	@Test
	public void musicReachesTheRendererOnlyWhilePlaying()
	{
		runFor(100);
		// Without active music, no frame carries spectrum data.
		assertEquals(0, renderer.count("setFFTWaveForm fft[1024] wave[1024] 0 0"));

		shadowOf((AudioManager) service.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
		renderer.clear();
		runFor(100);
		// With music active, each frame sends one setFFTWaveForm call.
		assertEquals(renderer.count("render"), renderer.count("setFFTWaveForm fft[1024] wave[1024] 0 0"));
		assertTrue(renderer.count("render") > 0);
	}

	@Test
	public void aNewEngineTakesOverTheFramesAndTheOldOneCannotStopThem()
	{
		WallpaperService.Engine older = engine;
		engine = startEngine(service);
		// Hiding the replaced engine must not stop the frames that the new one drives.
		older.onVisibilityChanged(false);
		renderer.clear();
		runFor(100);
		assertTrue(renderer.count("render") > 0);
	}
}
