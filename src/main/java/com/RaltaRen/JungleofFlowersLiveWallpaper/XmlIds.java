/*
 * Four int constants, one per name, using the values 0x7f040000 through 0x7f040003.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

public final class XmlIds 
{
	public static final int settings = 0x7f040001;
	public static final int settings_free = 0x7f040003;
  public static final int jof = 0x7f040000;
	public static final int settings_default = 0x7f040002;
}
