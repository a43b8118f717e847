/*
 * Answers a preference click by asking the settings activity to show its managed dialog with id 1,
 * and returns true to mark the click handled.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

final class LoadStyleClickListener implements OnPreferenceClickListener
{

	final JungleofFlowersLiveWallpaperSettings settings;
	
	LoadStyleClickListener(JungleofFlowersLiveWallpaperSettings settings)
	{
		this.settings = settings;
	}
	
	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		settings.showDialog(1);
		return true;
	}

}
