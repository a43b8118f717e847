package com.RaltaRen.JungleofFlowersLiveWallpaper;

/**
 * Callback handler called when a blossom is chosen.
 */
public interface BlossomChoiceListener
{
    /**
     * Called when the user chooses a blossom from the list.
     *
     * @param blossom name of the blossom chosen
     */
    void onBlossomChosen(String blossom);
}
