package com.RaltaRen.LiveWallpaperLib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Writes the app's own values, which PreferenceStore reads. Values put are kept by save().
 */
public class PreferenceSaver
{
	private final SharedPreferences.Editor editor;

	public PreferenceSaver(Context context)
	{
		editor = context.getSharedPreferences(PreferenceStore.STORE_NAME, Context.MODE_PRIVATE).edit();
	}

	/**
	 * type names the value's type; the app stores strings ("string").
	 */
	public void putValue(String key, Object value, String type)
	{
		if (!type.equals("string"))
			throw new IllegalArgumentException("Unknown value type: " + type);
		editor.putString(key, (String) value);
	}

	public void save()
	{
		editor.commit();
	}
}
