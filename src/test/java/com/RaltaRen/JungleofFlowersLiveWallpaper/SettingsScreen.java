package com.RaltaRen.JungleofFlowersLiveWallpaper;

import static com.RaltaRen.JungleofFlowersLiveWallpaper.WallpaperStart.runFor;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.preference.Preference;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the settings screen as its user does.
 */
final class SettingsScreen
{
	static JungleofFlowersLiveWallpaperSettings open()
	{
		return Robolectric.buildActivity(JungleofFlowersLiveWallpaperSettings.class).setup().get();
	}

	/**
	 * Shows the preference's row, taps it and gives the dialog that it opened.
	 */
	static Dialog tap(JungleofFlowersLiveWallpaperSettings settings, String key)
	{
		Preference preference = settings.findPreference(key);
		preference.getView(null, settings.getListView());
		preference.performClick(settings.getPreferenceScreen());
		runFor(10);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(key + " opens its dialog", dialog.isShowing());
		return dialog;
	}

	/**
	 * Taps the load (dialog 1) or save (dialog 2) entry. Android prepares a managed dialog each
	 * time it is shown, Robolectric only the first time: here it is prepared as Android does.
	 */
	static Dialog tapStyleEntry(JungleofFlowersLiveWallpaperSettings settings, String key, int dialogId)
	{
		Dialog dialog = tap(settings, key);
		settings.onPrepareDialog(dialogId, dialog);
		return dialog;
	}

	static void press(Dialog dialog, int viewId)
	{
		dialog.findViewById(viewId).performClick();
		runFor(10);
	}
}
