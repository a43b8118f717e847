/*
 * Reports a blossom count, which BlossomPreferenceListener checks for being above zero.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

public interface BlossomCountProvider
{
	int getBlossomCount();
}
