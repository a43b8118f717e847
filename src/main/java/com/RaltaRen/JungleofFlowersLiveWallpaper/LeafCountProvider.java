/*
 * Reports a leaf count, which LeafPreferenceListener checks for being above zero.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

public interface LeafCountProvider
{
	int getLeafCount();
}
