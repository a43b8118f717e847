/*
 * Drives the custom flower style from the settings screen: the blossom and leaf picture pickers,
 * saving styles as numbered files in a jof directory on external storage, and loading one back.
 * Each test first marks storage mounted, starts the wallpaper engine, opens the settings activity,
 * picks the Custom style and clears the captured output, so assertions see only what the test's
 * own taps send. Results are read in three places: the service's SharedPreferences, the style
 * files, and the renderer calls captured by the RendererLines rule.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import static com.RaltaRen.JungleofFlowersLiveWallpaper.SettingsScreen.press;
import static com.RaltaRen.JungleofFlowersLiveWallpaper.SettingsScreen.tap;
import static com.RaltaRen.JungleofFlowersLiveWallpaper.SettingsScreen.tapStyleEntry;
import static com.RaltaRen.JungleofFlowersLiveWallpaper.WallpaperStart.runFor;
import static com.RaltaRen.JungleofFlowersLiveWallpaper.WallpaperStart.startEngine;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Environment;
import android.preference.ListPreference;
import android.widget.ListView;

import com.RaltaRen.LiveWallpaperLib.ColorPickerPreference;
import com.RaltaRen.LiveWallpaperLib.SliderPreference;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 6, 7 and 8: the blossom and leaf pickers, and custom flower styles saved and loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomStyleTest
{
	/**
	 * Captures the renderer's printed calls for the length of each test; JUnit 4 needs a rule
	 * field to be public.
	 */
	@Rule
	public RendererLines renderer = new RendererLines();

	private SharedPreferences preferences;
	private JungleofFlowersLiveWallpaperSettings settings;
	/**
	 * Directory under external storage that the style files are written to and counted in.
	 */
	private File jof;

	@Before
	public void designACustomFlower()
	{
		// Load and save depend on the storage state, so it is set before anything reads it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		jof = new File(Environment.getExternalStorageDirectory(), "jof");
		JungleWallpaperService service = Robolectric.setupService(JungleWallpaperService.class);
		preferences = service.getSharedPreferences(JungleWallpaperService.PREFS_NAME, Context.MODE_PRIVATE);
		// The engine runs before the screen opens, so each preference change below reaches the
		// renderer.
		startEngine(service);
		settings = SettingsScreen.open();
		((ListPreference) settings.findPreference("flower_style")).setValue("Custom");
		// Drops the start-up and style-switch calls, so later checks match only calls that the
		// test caused.
		renderer.clear();
	}

	@Test
	public void aBlossomAndALeafChosenFromTheirPicturesReachTheRenderer()
	{
		BlossomPickerDialog blossoms = (BlossomPickerDialog) tap(settings, "bole_blossom_id");
		assertEquals(10, blossoms.list.getCount());
		// Position 2 is the third picture; its name counts from 1, so "Blossom 3" is stored and
		// the dialog closes.
		blossoms.list.performItemClick(null, 2, 2);
		assertFalse(blossoms.isShowing());
		assertEquals("Blossom 3", preferences.getString("bole_blossom_id", null));
		assertTrue(renderer.lines().contains("setBoleBlossomID 13"));

		LeafDialog leaves = (LeafDialog) tap(settings, "bole_leaf_id");
		assertEquals(5, leaves.leafList.getCount());
		// Position 1 gives "Leaf 2" in the same way, which the renderer receives as 21.
		leaves.leafList.performItemClick(null, 1, 1);
		assertEquals("Leaf 2", preferences.getString("bole_leaf_id", null));
		assertTrue(renderer.lines().contains("setBoleLeafID 21"));
	}

	@Test
	public void saveNewAddsAStyleFileAndSaveToReplacesTheChosenOne() throws Exception
	{
		// Dialog 2 is the save dialog; the first save-new on empty storage writes file number 0.
		press(tapStyleEntry(settings, "save_flower_style", 2), ViewIds.save_new_button_id);
		File first = new File(jof, "jofstyle0.jof");
		// 8 ints and 37 floats, in the order that loadStyle reads them.
		assertEquals(45 * 4, first.length());
		// One file on storage is enough to enable loading.
		assertTrue(settings.findPreference("load_flower_style").isEnabled());

		// Saving again with unchanged settings takes the next number, 1, and writes the same
		// bytes.
		press(tapStyleEntry(settings, "save_flower_style", 2), ViewIds.save_new_button_id);
		byte[] second = Files.readAllBytes(new File(jof, "jofstyle1.jof").toPath());
		assertArrayEquals(Files.readAllBytes(first.toPath()), second);

		((ColorPickerPreference) settings.findPreference("bole_color")).setColor(Color.BLUE);
		Dialog dialog = tapStyleEntry(settings, "save_flower_style", 2);
		ListView slots = (ListView) dialog.findViewById(ViewIds.custom_flower_style_list);
		assertEquals(2, slots.getCount());
		// Row 0 stands for jofstyle0.jof; save-to rewrites that file instead of adding one.
		slots.performItemClick(null, 0, 0);
		press(dialog, ViewIds.save_to_button_id);
		try (DataInputStream saved = new DataInputStream(new FileInputStream(first)))
		{
			// The bole colour is the first int in the file.
			assertEquals(Color.BLUE, saved.readInt());
		}
		assertFalse(new File(jof, "jofstyle2.jof").exists());
	}

	@Test
	public void savingWithoutStorageShowsWhyAndWritesNothing()
	{
		// Storage goes away after the dialog is open, so the check has to happen when the button
		// is pressed.
		Dialog dialog = tapStyleEntry(settings, "save_flower_style", 2);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		press(dialog, ViewIds.save_new_button_id);
		// Gives the main looper time to post the toast.
		runFor(1000);
		assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith("Your content is not accessible!"));
		assertTrue(dialog.isShowing());
		// Not even the directory is created.
		assertFalse(jof.exists());
	}

	@Test
	public void loadingASavedStyleBringsItsValuesBackAndRemakesTheFlower()
	{
		// Values to save; leaf id 3 is stored under the name "Leaf 4".
		SliderPreference length = (SliderPreference) settings.findPreference("bole_branch21_length");
		length.setValue(0.8f);
		((ChooseLeafPreference) settings.findPreference("bole_branch2_leaf_id")).setSelectedId(3);
		press(tapStyleEntry(settings, "save_flower_style", 2), ViewIds.save_new_button_id);
		// Both values are changed and the style left, so the load has to restore all three.
		length.setValue(0.2f);
		((ChooseLeafPreference) settings.findPreference("bole_branch2_leaf_id")).setSelectedId(0);
		((ListPreference) settings.findPreference("flower_style")).setValue("Style 1");

		// Load with no slot chosen loads nothing.
		press(tapStyleEntry(settings, "load_flower_style", 1), ViewIds.load_button_id);
		assertEquals(0.2f, preferences.getFloat("bole_branch21_length", 0), 0.0f);

		// Selecting row 0 picks the style saved above.
		Dialog dialog = tapStyleEntry(settings, "load_flower_style", 1);
		((ListView) dialog.findViewById(ViewIds.custom_flower_style_list)).performItemClick(null, 0, 0);
		// Only calls caused by the load remain.
		renderer.clear();
		press(dialog, ViewIds.load_button_id);
		assertEquals(0.8f, preferences.getFloat("bole_branch21_length", 0), 0.0f);
		assertEquals("Leaf 4", preferences.getString("bole_branch2_leaf_id", null));
		// Loading switches the style back to Custom.
		assertEquals("Custom", preferences.getString("flower_style", null));
		List<String> lines = renderer.lines();
		// The branch leaf chosen as id 3 reaches the renderer as 23.
		assertTrue(lines.contains("setBranchLeafID 23"));
		// After the settings are applied, the running engine makes its flower again.
		assertEquals("ReinitFlower", lines.get(lines.lastIndexOf("setBeetles 10 5 5") + 1));
	}
}
