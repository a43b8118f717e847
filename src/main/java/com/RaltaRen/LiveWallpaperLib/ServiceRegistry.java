package com.RaltaRen.LiveWallpaperLib;

/**
 * Gives the running wallpaper service to the other parts of the app, such as the settings screen.
 */
public final class ServiceRegistry
{
	private static final ServiceRegistry instance = new ServiceRegistry();

	private LiveWallpaperService service;

	public static ServiceRegistry getInstance()
	{
		return instance;
	}

	/**
	 * The service that was created last and is not destroyed, or null.
	 */
	public LiveWallpaperService getService()
	{
		return service;
	}

	void register(LiveWallpaperService service)
	{
		this.service = service;
	}

	void unregister(LiveWallpaperService service)
	{
		if (this.service == service)
			this.service = null;
	}
}
