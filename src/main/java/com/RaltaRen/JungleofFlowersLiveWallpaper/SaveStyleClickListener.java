package com.RaltaRen.JungleofFlowersLiveWallpaper;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

/**
 * Opens settings dialog 2. Returning true marks the click as handled.
 */
final class SaveStyleClickListener implements OnPreferenceClickListener
{

	final JungleofFlowersLiveWallpaperSettings settings;
	
	SaveStyleClickListener(JungleofFlowersLiveWallpaperSettings settings)
	{
		this.settings = settings;
	}
	
	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		settings.showDialog(2);
		return true;
	}

}
