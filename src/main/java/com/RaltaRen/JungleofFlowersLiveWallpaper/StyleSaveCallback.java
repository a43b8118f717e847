package com.RaltaRen.JungleofFlowersLiveWallpaper;

/**
 * Implement to be notified when style file has to be saved on SD card.
 *
 */
public interface StyleSaveCallback
{
    /**
     * Called when the user chooses the style file to save to.
     * 
     * @param style Number of style file
     */
    void onStyleChosen(int style);
}
