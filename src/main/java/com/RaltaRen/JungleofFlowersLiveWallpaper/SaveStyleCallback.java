/*
 * Writes the current settings to a numbered style file on external storage. It creates the jof
 * folder if needed, replaces any earlier file with that number, and hands a RandomAccessFile to
 * the settings' static saveStyle. It then re-enables the load style preference when storage, the
 * style file count and the restricted flag allow it.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import android.os.Environment;
import android.preference.Preference;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

final class SaveStyleCallback implements StyleSaveCallback
{
	final JungleofFlowersLiveWallpaperSettings settings;

	SaveStyleCallback(JungleofFlowersLiveWallpaperSettings settings)
	{
		super();
		this.settings = settings;
	}
	
	@Override
	public final void onStyleChosen(int style)
	{
		File sd = Environment.getExternalStorageDirectory();
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			String jofDirPath = sd.getAbsolutePath() + File.separator + "jof";
			File jofDir = new File(jofDirPath);
			if (!jofDir.isDirectory())
			{
				// mkdir creates only this last folder, and if it fails, the next check ends the
				// call.
				jofDir.mkdir();
			}
			if (jofDir.isDirectory())
			{
				String jofStylePath = jofDir.getAbsolutePath() + File.separator + "jofstyle"+style+".jof";
				File jofStyle = new File(jofStylePath);
				// A RandomAccessFile opened with rw does not shrink an existing file, so deleting
				// first leaves no old bytes past the new data.
				if (jofStyle.isFile())
				{
					jofStyle.delete();
				}
				try
        		{
					jofStyle.createNewFile();
        		}
        		catch (IOException e)
        		{
        			e.printStackTrace();
        		}
				// A failed createNewFile leaves no file, so the save is skipped.
				if (jofStyle.isFile())
				{
					RandomAccessFile raf;
					try
					{
						raf = new RandomAccessFile(jofStyle.getAbsolutePath(), "rw");
					}
					catch (FileNotFoundException e)
					{
						e.printStackTrace();
						return;
					}
					JungleofFlowersLiveWallpaperSettings.saveStyle(settings, raf);

					try
        			{
						raf.close();
        			}
        			catch (IOException e)
        			{
        				e.printStackTrace();
        			}

					boolean hasSDMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
					Preference loadStyle = settings.getPreferenceManager().findPreference("load_flower_style");
					// Rechecked here because a new file can raise the style count above zero.
					loadStyle.setEnabled(hasSDMounted && (JungleofFlowersLiveWallpaperSettings.countStyleFiles() > 0) && !JungleWallpaperService.restricted);
				}
			}
		}
	}
}
