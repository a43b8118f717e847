/*
 * Holds named int constants and nothing else; no method reads or changes them.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

public final class DrawableIds 
{
	/**
	 * The values run without gaps from 0x7f020000 to 0x7f02001e in declaration order, one per
	 * name, so a new entry needs a value outside this run to stay distinct.
	 */
	public static final int apple1 = 0x7f020000;
	public static final int apple2 = 0x7f020001;
	public static final int blossom1 = 0x7f020002;
	public static final int blossom2 = 0x7f020003;
	public static final int blossom_1 = 0x7f020004;
	public static final int blossom_2 = 0x7f020005;
	public static final int blossom_3 = 0x7f020006;
	public static final int blossom_4 = 0x7f020007;
	public static final int blossom_5 = 0x7f020008;
	public static final int blossom_6 = 0x7f020009;
	public static final int cherry_blossom = 0x7f02000a;
  /**
   * Several names differ only by an underscore or a digit, as with blossom1 and blossom_1, or
   * leaf, leaf_ and leaf_1; each still has its own value.
   */
  public static final int four_clover = 0x7f02000b;
	public static final int icon = 0x7f02000c;
	public static final int icon2 = 0x7f02000d;
	public static final int leaf = 0x7f02000e;
	public static final int leaf_ = 0x7f02000f;
	public static final int leaf_1 = 0x7f020010;
	
	public static final int leaf_2 = 0x7f020011;
	public static final int leaf_3 = 0x7f020012;
	public static final int leaf_4 = 0x7f020013;
	public static final int leaf_5 = 0x7f020014;
	public static final int leaf_6 = 0x7f020015;
	public static final int leaf_7 = 0x7f020016;
	public static final int leaf_8 = 0x7f020017;
	public static final int rose1_tonwertkorrigiert = 0x7f020018;
  public static final int sunflower_1 = 0x7f020019;
  public static final int sunflower_1_ = 0x7f02001a;
  public static final int sunflower_2 = 0x7f02001b;
  public static final int sunflower_3 = 0x7f02001c;
  public static final int sunflower_4 = 0x7f02001d;
	public static final int toast_icon = 0x7f02001e;

}
