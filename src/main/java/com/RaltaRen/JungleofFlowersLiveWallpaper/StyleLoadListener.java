package com.RaltaRen.JungleofFlowersLiveWallpaper;

/**
 * Implement to be notified when a style file has to be loaded from the SD card.
 */
public interface StyleLoadListener
{
    /**
     * Called when the user chooses the style file to load.
     *
     * @param style Number of style file
     */
    void loadStyle(int style);
}
