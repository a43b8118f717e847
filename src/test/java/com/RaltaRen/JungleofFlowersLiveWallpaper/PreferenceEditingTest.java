/*
 * Edits sliders and colour pickers through their dialogs and checks both the stored value and the
 * renderer call, with the engine started first so each commit reaches it. Background presets are
 * covered too: a preset writes both background colours, and editing one of them afterwards
 * switches the list to "Custom Colors" while the other keeps its value.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import static com.RaltaRen.JungleofFlowersLiveWallpaper.SettingsScreen.press;
import static com.RaltaRen.JungleofFlowersLiveWallpaper.SettingsScreen.tap;
import static com.RaltaRen.JungleofFlowersLiveWallpaper.WallpaperStart.startEngine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.ListPreference;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 4 and 5: sliders and colour pickers edited on the screen, and the background presets.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceEditingTest
{
	@Rule
	public RendererLines renderer = new RendererLines();

	private SharedPreferences preferences;
	private JungleofFlowersLiveWallpaperSettings settings;

	@Before
	public void openSettings()
	{
		JungleWallpaperService service = Robolectric.setupService(JungleWallpaperService.class);
		preferences = service.getSharedPreferences(JungleWallpaperService.PREFS_NAME, Context.MODE_PRIVATE);
		startEngine(service);
		settings = SettingsScreen.open();
		// Clears the start-up calls so only the calls caused by the edits remain.
		renderer.clear();
	}

	@Test
	public void aSliderIsStoredAndReachesTheRenderer()
	{
		Dialog dialog = tap(settings, "flower_length");
		((SeekBar) dialog.findViewById(ViewIds.seekBar_slider)).setProgress(750);
		press(dialog, android.R.id.button1);
		assertEquals(0.75f, preferences.getFloat("flower_length", 0), 0.0f);
		assertTrue(renderer.lines().contains("setLengthFac 1.0625"));

		dialog = tap(settings, "flower_length");
		((SeekBar) dialog.findViewById(ViewIds.seekBar_slider)).setProgress(100);
		press(dialog, android.R.id.button2);
		assertEquals(0.75f, preferences.getFloat("flower_length", 0), 0.0f);
	}

	@Test
	public void aColourPickedByHueIsStoredAndCancelKeepsTheOldOne()
	{
		Dialog dialog = tap(settings, "color_1");
		((SeekBar) dialog.findViewById(ViewIds.colorPickerHSV_H)).setProgress(240);
		press(dialog, ViewIds.colorPickerHSV_CancelButton);
		assertEquals(Color.WHITE, preferences.getInt("color_1", 0));

		((ListPreference) settings.findPreference("flower_style")).setValue("Custom");
		dialog = tap(settings, "bole_branch2_color");
		((SeekBar) dialog.findViewById(ViewIds.colorPickerHSV_H)).setProgress(120);
		press(dialog, ViewIds.colorPickerHSV_OkButton);
		assertEquals(Color.GREEN, preferences.getInt("bole_branch2_color", 0));
	}

	@Test
	public void presetsWriteBothBackgroundColoursAndEditingOneMakesThemCustom()
	{
		((ListPreference) settings.findPreference("background")).setValue("Red Sky");
		// "Red Sky" writes both colours in one step, and the renderer gets all six components.
		assertEquals(Color.rgb(205, 4, 4), preferences.getInt("bg_color_1", 0));
		assertEquals(Color.rgb(252, 239, 35), preferences.getInt("bg_color_2", 0));
		assertTrue(renderer.lines().contains("setBGColors 205 4 4 252 239 35"));

		Dialog dialog = tap(settings, "bg_color_2");
		((SeekBar) dialog.findViewById(ViewIds.colorPickerHSV_H)).setProgress(240);
		press(dialog, ViewIds.colorPickerHSV_OkButton);
		int blue = preferences.getInt("bg_color_2", 0);
		assertEquals(252, Color.blue(blue));
		assertEquals(Color.red(blue), Color.green(blue));
		// Editing a single colour marks the background as custom.
		assertEquals("Custom Colors", preferences.getString("background", null));
		// The untouched colour keeps its preset value.
		assertEquals(Color.rgb(205, 4, 4), preferences.getInt("bg_color_1", 0));
	}
}
