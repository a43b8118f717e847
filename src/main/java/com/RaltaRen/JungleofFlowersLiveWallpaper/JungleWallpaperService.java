/*
 * Configures the shared live wallpaper base for this wallpaper and builds its engine. onCreate
 * fills the inherited fields after super.onCreate. onCreateEngine tells any earlier engine it is
 * hidden, then replaces the renderer and engine with new ones.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import android.service.wallpaper.WallpaperService;

import com.RaltaRen.LiveWallpaperLib.LiveWallpaperService;

public class JungleWallpaperService extends LiveWallpaperService
{
	@Override
	public void onCreate()
	{
		super.onCreate();
        appTitle = "Jungle of Flowers LWP";
	    settingsName = "JungleofFlowersSettings";
	    fullVersionUrl = getString(StringIds.get_full_version_android_market_url);
		trialDescription = getString(StringIds.trial_version_descryption);
		settingsXmlId = XmlIds.settings;
		// Read statically by MediaStateReceiver and SaveStyleCallback when deciding whether the
		// style load and save preferences are enabled.
		restricted = false;
		adUnitId = "ca-app-pub-0000000000000000/0000000000";
		if (!isFullVersion())
		{
			String title = appTitle;
		}
	}
	
	@Override
	public WallpaperService.Engine onCreateEngine()
	{

		 if (engine != null)
			 engine.onVisibilityChanged(false);
		
		 renderer = new JungleofFlowersRenderer(this);
		 engine = new JungleofFlowersWallpaperEngine(this, renderer);
		 engine.refreshBackground();
		
		 return engine;
	}

}
