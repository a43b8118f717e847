package com.RaltaRen.LiveWallpaperLib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the app's own stored values, which PreferenceSaver writes.
 */
public class PreferenceStore
{
	static final String STORE_NAME = "LiveWallpaperStore";

	private SharedPreferences store;

	public PreferenceStore(Context context)
	{
		store = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The value stored under key, or defaultValue when there is none.
	 */
	public Object get(String key, Object defaultValue)
	{
		Object value = store.getAll().get(key);
		return value != null ? value : defaultValue;
	}

	public void close()
	{
		store = null;
	}
}
