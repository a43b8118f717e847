/*
 * Checks that the service turns stored preferences into renderer calls when the engine starts and
 * again on each later commit. Tests write to the service's SharedPreferences, then start the
 * engine or commit while it runs, and read the calls captured by RendererLines. liteMode is a
 * static flag, so it outlives a test unless reset.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import static com.RaltaRen.JungleofFlowersLiveWallpaper.WallpaperStart.startEngine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The stored settings reach the renderer when the engine starts and whenever one changes.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineSettingsTest
{
	@Rule
	public RendererLines renderer = new RendererLines();

	private JungleWallpaperService service;
	private SharedPreferences preferences;

	@Before
	public void createService()
	{
		service = Robolectric.setupService(JungleWallpaperService.class);
		preferences = service.getSharedPreferences(JungleWallpaperService.PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Resets the static lite flag so one test's lite setting does not carry into the next.
	 */
	@After
	public void fullMode()
	{
		JungleWallpaperService.liteMode = false;
	}

	@Test
	public void storedSettingsAreAppliedAtStartAndEachChangeIsMappedForTheRenderer()
	{
		// Stored before start, so the start-up pass has to pick it up; "Camera 3" is sent as mode
		// 2.
		preferences.edit().putString("camera", "Camera 3").commit();
		startEngine(service);
		assertTrue(renderer.lines().contains("setCamMode 2"));

		renderer.clear();
		// A preset style only names its save file, "Style 2" giving savegame1.jof, and builds no
		// custom flower.
		preferences.edit().putString("flower_style", "Style 2").commit();
		assertTrue(renderer.lines().contains("setFlower savegame1.jof"));
		assertFalse(renderer.lines().contains("initCustomFlower"));

		renderer.clear();
		// Several keys in one commit, Custom among them, send the custom flower and each mapped
		// value; the two background colours go out as six components.
		preferences.edit().putString("bole_blossom_id", "Blossom 3").putString("bole_leaf_id", "Leaf 2")
				.putInt("bg_color_1", Color.rgb(10, 20, 30)).putInt("bg_color_2", Color.rgb(40, 50, 60))
				.putString("background", "Custom Colors").putString("flower_style", "Custom").commit();
		List<String> lines = renderer.lines();
		assertTrue(lines.contains("initCustomFlower"));
		assertTrue(lines.contains("setBoleBlossomID 13"));
		assertTrue(lines.contains("setBoleLeafID 21"));
		assertTrue(lines.contains("setBGColors 10 20 30 40 50 60"));
		// The beetles are set after the flower is made again.
		assertEquals(lines.indexOf("ReinitFlower") + 1, lines.indexOf("setBeetles 10 5 5"));
	}

	@Test
	public void liteModeKeepsItsFixedValues()
	{
		// Set before start, so the engine reads it while applying the stored values.
		JungleWallpaperService.liteMode = true;
		// With 15 ants and bee size 1.0 stored, lite mode still sends beetles as 10 0 0 and bee
		// size 0.99995, while the camera height of 1 passes through.
		preferences.edit().putInt("ants_number", 15).putFloat("bee_size", 1.0f).putFloat("camera_height", 1.0f).commit();
		startEngine(service);
		List<String> lines = renderer.lines();
		assertTrue(lines.contains("setCamHeight 1"));
		assertTrue(lines.contains("setBeeSizeFac 0.99995"));
		assertTrue(lines.contains("setBeetles 10 0 0"));
		assertFalse(lines.contains("setFlower savegame3.jof"));
	}
}
