/*
 * An empty final class with no members, so it defines no constants or methods.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

public final class AttrIds 
{
}
