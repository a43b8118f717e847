/*
 * Keeps the load and save style preferences in step with external storage broadcasts. On a mount
 * it recomputes both from the storage state, the style file count, the flower style value and the
 * service's restricted flag. On an unmount it disables both, and any other action changes nothing.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;

final class MediaStateReceiver extends BroadcastReceiver
{
	
	final JungleofFlowersLiveWallpaperSettings settings;

	MediaStateReceiver(JungleofFlowersLiveWallpaperSettings settings)
	{
		super();
        this.settings = settings;
	}
	
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();

        if (Intent.ACTION_MEDIA_MOUNTED.equals(action))
        {
   			boolean hasSDMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
   			boolean hasSDMountedReadOnly = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
   			ListPreference flowerStyleList = (ListPreference)settings.getPreferenceManager().findPreference("flower_style");
   			String flowerStyleValue = flowerStyleList.getValue();
   			Preference loadStyle = settings.getPreferenceManager().findPreference("load_flower_style");
   			// Load needs mounted storage, at least one style file and no restriction.
   			loadStyle.setEnabled(hasSDMounted && (JungleofFlowersLiveWallpaperSettings.countStyleFiles() > 0) && !JungleWallpaperService.restricted);
   			Preference saveStyle = settings.getPreferenceManager().findPreference("save_flower_style");
   			// Save needs the current flower style to be Custom, storage that is mounted and not
   			// read-only, and no restriction.
   			saveStyle.setEnabled(
   					flowerStyleValue.equals("Custom") &&
   					hasSDMounted && !hasSDMountedReadOnly && !JungleWallpaperService.restricted
   					);
        }
        // An intent carries one action, so at most one of the two branches runs.
        if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action))
        {
   			Preference loadStyle = settings.getPreferenceManager().findPreference("load_flower_style");
   			loadStyle.setEnabled(false);
   			Preference saveStyle = settings.getPreferenceManager().findPreference("save_flower_style");
   			saveStyle.setEnabled(false);
        }
    }
}
