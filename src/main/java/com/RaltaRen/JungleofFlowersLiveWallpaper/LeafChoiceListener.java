package com.RaltaRen.JungleofFlowersLiveWallpaper;

/**
 * Callback handler called when a leaf is chosen.
 */
public interface LeafChoiceListener
{
    /**
     * Called when the user chooses a leaf from the list.
     *
     * @param leaf name of the leaf chosen
     */
    void onLeafChosen(String leaf);
}
