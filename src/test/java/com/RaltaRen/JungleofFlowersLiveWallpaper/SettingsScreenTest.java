/*
 * Checks the settings activity: the preference type behind each key, that the defaults the screen
 * stores make the engine send what it sends with nothing stored, which entries the flower style
 * and the storage state enable, the caps on beetle counts and the hint of the style list. Each
 * test starts with storage mounted and a created service; only the defaults test starts the
 * engine, and each test opens a fresh screen through SettingsScreen.open.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import static com.RaltaRen.JungleofFlowersLiveWallpaper.SettingsScreen.press;
import static com.RaltaRen.JungleofFlowersLiveWallpaper.SettingsScreen.tap;
import static com.RaltaRen.JungleofFlowersLiveWallpaper.WallpaperStart.runFor;
import static com.RaltaRen.JungleofFlowersLiveWallpaper.WallpaperStart.startEngine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.EditText;

import com.RaltaRen.LiveWallpaperLib.ColorPickerPreference;
import com.RaltaRen.LiveWallpaperLib.NumberEditPreference;
import com.RaltaRen.LiveWallpaperLib.SliderPreference;

import java.io.File;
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
 * Jobs 3 and 10: the settings screen and what enables its entries.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest
{
	@Rule
	public RendererLines renderer = new RendererLines();

	private JungleWallpaperService service;
	private SharedPreferences preferences;

	@Before
	public void createService()
	{
		// Load and save are enabled from the storage state, so it is set before a screen opens.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		service = Robolectric.setupService(JungleWallpaperService.class);
		preferences = service.getSharedPreferences(JungleWallpaperService.PREFS_NAME, Context.MODE_PRIVATE);
	}

	@Test
	public void everyPreferenceIsShownWithTheDefaultsThatTheEngineUses()
	{
		// With only the style stored, the engine's start-up pass sends the custom flower from its
		// own defaults.
		preferences.edit().putString("flower_style", "Custom").commit();
		startEngine(service);
		// The slice from initCustomFlower through the first setBeetles line, to be compared after
		// the screen writes its defaults.
		List<String> engineDefaults = settingsApplied(renderer.lines());
		JungleofFlowersLiveWallpaperSettings settings = SettingsScreen.open();

		String[] lists = {"flower_style", "background", "render_quality", "camera", "visualization_style"};
		String[] numbers = {"ants_number", "bockbeetle_number", "firebeetle_number"};
		String[] colors = {"bg_color_1", "bg_color_2", "color_1", "color_2", "bole_color", "bole_branch1_color",
				"bole_branch2_color", "bole_branch21_color"};
		for (String key : lists)
			assertTrue(key, settings.findPreference(key) instanceof ListPreference);
		for (String key : numbers)
			assertTrue(key, settings.findPreference(key) instanceof NumberEditPreference);
		for (String key : colors)
			assertTrue(key, settings.findPreference(key) instanceof ColorPickerPreference);
		assertTrue(settings.findPreference("flower_style") instanceof FlowerStyleListPreference);
		assertTrue(settings.findPreference("background") instanceof BackgroundStylesListPreference);
		assertTrue(settings.findPreference("excitement_by_music") instanceof CheckBoxPreference);
		assertTrue(settings.findPreference("bole_blossom_id") instanceof ChooseBlossomPreference);
		assertTrue(settings.findPreference("bole_branch2_blossom_id") instanceof ChooseBlossomPreference);
		assertTrue(settings.findPreference("bole_leaf_id") instanceof ChooseLeafPreference);
		assertTrue(settings.findPreference("bole_branch2_leaf_id") instanceof ChooseLeafPreference);
		assertTrue(settings.findPreference("load_flower_style") != null);
		assertTrue(settings.findPreference("save_flower_style") != null);
		// Counts the stored keys that are backed by sliders, so 50 results only if opening the
		// screen stored 50 slider values.
		int sliders = 0;
		for (String key : preferences.getAll().keySet())
			if (settings.findPreference(key) instanceof SliderPreference)
				sliders++;
		assertEquals(50, sliders);

		// The defaults that the screen stores make the engine send what it sends with none stored.
		renderer.clear();
		// The style is already Custom, so the new key makes sure the commit reports a change; the
		// engine then sends the custom block again, now built from the stored values.
		preferences.edit().putString("flower_style", "Custom").putBoolean("any change", true).commit();
		assertEquals(engineDefaults, settingsApplied(renderer.lines()));
	}

	/**
	 * Takes the lines from initCustomFlower up to and including the first setBeetles line. For
	 * [initJNI x, initCustomFlower, setA, setBeetles 10 5 5, render], start is 1, end is 3 and the
	 * result is the middle three. The search for setBeetles starts at 0, so that line has to come
	 * after initCustomFlower; without either line the call throws.
	 */
	private static List<String> settingsApplied(List<String> lines)
	{
		int end = 0;
		while (!lines.get(end).startsWith("setBeetles"))
			end++;
		int start = lines.indexOf("initCustomFlower");
		return lines.subList(start, end + 1);
	}

	@Test
	public void customFlowerControlsAndSavingNeedTheCustomStyle()
	{
		JungleofFlowersLiveWallpaperSettings settings = SettingsScreen.open();
		// Nothing is stored, so the default style leaves custom controls and saving disabled.
		assertFalse(settings.findPreference("bole_branch21_curling_param1").isEnabled());
		assertFalse(settings.findPreference("save_flower_style").isEnabled());

		((ListPreference) settings.findPreference("flower_style")).setValue("Custom");
		assertTrue(settings.findPreference("bole_branch21_curling_param1").isEnabled());
		assertTrue(settings.findPreference("bole_leaf_id").isEnabled());
		assertTrue(settings.findPreference("save_flower_style").isEnabled());

		((ListPreference) settings.findPreference("flower_style")).setValue("Style 1");
		// Leaving Custom disables them again.
		assertFalse(settings.findPreference("bole_leaf_id").isEnabled());
		assertFalse(settings.findPreference("save_flower_style").isEnabled());
	}

	@Test
	public void loadAndSaveFollowTheStorageAndTheStyleFiles() throws Exception
	{
		File jof = new File(Environment.getExternalStorageDirectory(), "jof");
		jof.mkdirs();
		new File(jof, "jofstyle0.jof").createNewFile();
		// Counting stops at the first missing number.
		new File(jof, "jofstyle2.jof").createNewFile();
		// Number 0 counts and the gap at 1 stops the count, so file 2 is not reached.
		assertEquals(1, JungleofFlowersLiveWallpaperSettings.countStyleFiles());
		// Saving also needs the Custom style.
		preferences.edit().putString("flower_style", "Custom").commit();
		JungleofFlowersLiveWallpaperSettings settings = SettingsScreen.open();
		Preference load = settings.findPreference("load_flower_style");
		Preference save = settings.findPreference("save_flower_style");
		assertTrue(load.isEnabled() && save.isEnabled());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// The broadcast reaches the activity's storage receiver once the looper runs; unmounted
		// storage counts no files.
		settings.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.fromFile(jof)));
		runFor(10);
		assertFalse(load.isEnabled() || save.isEnabled());
		assertEquals(0, JungleofFlowersLiveWallpaperSettings.countStyleFiles());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Remounting re-enables both, since the file on storage is counted again.
		settings.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(jof)));
		runFor(10);
		assertTrue(load.isEnabled() && save.isEnabled());

		// With file 0 gone the count is 0, and a new mounted broadcast makes the screen see it,
		// which disables load.
		new File(jof, "jofstyle0.jof").delete();
		settings.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(jof)));
		runFor(10);
		assertFalse(load.isEnabled());
	}

	@Test
	public void beetleCountsAreCapped()
	{
		JungleofFlowersLiveWallpaperSettings settings = SettingsScreen.open();
		String[] keys = {"ants_number", "bockbeetle_number", "firebeetle_number"};
		int[] caps = {15, 10, 10};
		// Entering 99 stores the cap of each key: 15 for ants_number and 10 for the other two.
		for (int i = 0; i < keys.length; i++)
		{
			Dialog dialog = tap(settings, keys[i]);
			((EditText) dialog.findViewById(ViewIds.editText_number)).setText("99");
			press(dialog, android.R.id.button1);
			assertEquals(caps[i], preferences.getInt(keys[i], 0));
		}
		// A number under the cap is stored as entered.
		Dialog dialog = tap(settings, "ants_number");
		((EditText) dialog.findViewById(ViewIds.editText_number)).setText("7");
		press(dialog, android.R.id.button1);
		assertEquals(7, preferences.getInt("ants_number", 0));
	}

	@Test
	public void theFlowerStyleListShowsItsHint()
	{
		// Opening the style list shows a toast that explains the Custom choice.
		tap(SettingsScreen.open(), "flower_style");
		assertEquals("Choose \"Custom\" to design your own flower style", ShadowToast.getTextOfLatestToast());
	}
}
