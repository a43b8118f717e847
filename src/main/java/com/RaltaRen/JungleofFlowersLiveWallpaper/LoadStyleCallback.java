/*
 * Loads a numbered style file from external storage into the settings when a style is picked. The
 * file is read through the settings' static loadStyle. The flower style list is then switched to
 * Custom. If the running engine is a JungleofFlowersWallpaperEngine, its flower is reinitialised
 * so it picks up the loaded values.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import android.os.Environment;
import android.preference.ListPreference;

import com.RaltaRen.LiveWallpaperLib.ServiceRegistry;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

final class LoadStyleCallback implements StyleLoadListener
{
	final JungleofFlowersLiveWallpaperSettings settings;

	LoadStyleCallback(JungleofFlowersLiveWallpaperSettings settings)
	{
		super();
		this.settings = settings;
	}
	
	@Override
	public final void loadStyle(int style)
	{
		File sd = Environment.getExternalStorageDirectory();
		// Missing storage, directory or file, or a file that cannot be opened, ends the call without
		// any change.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			String jofDirPath = sd.getAbsolutePath()+File.separator+"jof";
			File jofDir = new File(jofDirPath);
			if (jofDir.isDirectory())
			{
				// Style 3 maps to jof/jofstyle3.jof under the external storage root.
				String jofStylePath = jofDir.getAbsolutePath()+File.separator+"jofstyle"+style+".jof";
				File jofStyle = new File(jofStylePath);
				if (jofStyle.isFile())
				{
					FileInputStream fis;
					try
					{
						fis = new FileInputStream(jofStyle);
					}
					catch (FileNotFoundException e)
					{
						e.printStackTrace();
						return;
					}
					DataInputStream dis = new DataInputStream(fis);
					JungleofFlowersLiveWallpaperSettings.loadStyle(settings, dis);
					try
        			{
						// Closing the DataInputStream also closes the wrapped FileInputStream.
						dis.close();
        			}
        			catch (IOException e)
        			{
        				e.printStackTrace();
        			}
					// The cast requires flower_style to be a ListPreference.
					ListPreference styleList = (ListPreference) settings.findPreference("flower_style");
					styleList.setValue("Custom");
										
        			// The engine is looked up through ServiceRegistry, and an engine of any other
        			// type is left untouched.
        			if (ServiceRegistry.getInstance().getService().engine instanceof JungleofFlowersWallpaperEngine)
        				((JungleofFlowersWallpaperEngine)ServiceRegistry.getInstance().getService().engine).reinitFlower();
				}
			}
		}
	}
}
