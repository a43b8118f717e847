package com.RaltaRen.LiveWallpaperLib;

import android.service.wallpaper.WallpaperService;

/**
 * Base service of a live wallpaper. The subclass sets the app settings in onCreate, after
 * super.onCreate, and makes the engine and renderer in onCreateEngine. Only the newest engine and
 * renderer are kept; the render loop draws frames for that engine.
 */
public abstract class LiveWallpaperService extends WallpaperService
{
	/**
	 * The one preferences file of the wallpaper: the engine applies it and the settings screen
	 * edits it. settingsName holds the same name.
	 */
	public static final String PREFS_NAME = "JungleofFlowersSettings";
	/**
	 * While set, the features that the app locks are off.
	 */
	public static boolean restricted = false;
	/**
	 * Makes the engine apply the smaller lite set of settings.
	 */
	public static boolean liteMode = false;

	public String appTitle;
	public String settingsName = PREFS_NAME;
	public String fullVersionUrl;
	public String trialDescription;
	/**
	 * The XML of the preferences that the settings screen shows.
	 */
	public int settingsXmlId;
	/**
	 * Held only: ads are not shown by this library.
	 */
	public String adUnitId;

	public LiveWallpaperEngine engine;
	public LiveWallpaperRenderer renderer;
	public RenderLoop renderLoop;

	@Override
	public void onCreate()
	{
		super.onCreate();
		renderLoop = new RenderLoop(this);
		ServiceRegistry.getInstance().register(this);
	}

	@Override
	public void onDestroy()
	{
		renderLoop.pause();
		ServiceRegistry.getInstance().unregister(this);
		super.onDestroy();
	}

	public boolean isFullVersion()
	{
		return !restricted;
	}
}
