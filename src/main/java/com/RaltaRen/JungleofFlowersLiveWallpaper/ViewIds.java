/*
 * Int constants, one per name, covering 0x7f080000 through 0x7f080023 with each value used exactly
 * once.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

public final class ViewIds 
{
  /**
   * The entries are declared out of value order, so the next free value is 0x7f080024 and not the
   * one after the last line.
   */
  public static final int button_nevermind = 0x7f080019;
  public static final int button_remind = 0x7f080018;
  public static final int button_rate = 0x7f080017;
  public static final int button_cancel = 0x7f080012;
  public static final int button_ok = 0x7f080013;
  public static final int editText_number = 0x7f08000f;
  /**
   * linearLayout1, linearLayout01, linearLayout03, LinearLayout02 and ScrollView01 are separate
   * names that differ in digits and case, each with its own value.
   */
  public static final int linearLayout1 = 0x7f080011;
  public static final int textView_label = 0x7f080010;
	public static final int textView = 0x7f080016;
  public static final int textView1 = 0x7f08001f;
  public static final int custom_flower_style_list = 0x7f08000e;
  public static final int load_button_id = 0x7f08000d;
  public static final int save_new_button_id = 0x7f08001a;
  public static final int save_to_button_id = 0x7f08001b;
  public static final int seekBar = 0x7f080014;
  public static final int get_full_version_button_id = 0x7f080020;
  public static final int ScrollView01 = 0x7f08001d;
  public static final int seekBar_slider = 0x7f08001c;
  public static final int LinearLayout02 = 0x7f08001e;
  public static final int linearLayout03 = 0x7f080021;
  public static final int continue_button_id = 0x7f080023;
  public static final int visit_us_button_id = 0x7f080022;
  /**
   * The colorPickerHSV names take the contiguous values 0x7f080000 through 0x7f080008, though
   * their order here differs from value order.
   */
  public static final int colorPickerHSV_linearLayout = 0x7f080000;
  public static final int colorPickerHSV_SV = 0x7f080002;
  public static final int colorPickerHSV_LinearLayout_SV_H = 0x7f080001;
  public static final int colorPickerHSV_H = 0x7f080003;
  public static final int colorPickerHSV_HSector = 0x7f080004;
  public static final int colorPickerHSV_Preview = 0x7f080005;
  public static final int colorPickerHSV_CancelButton = 0x7f080006;
  public static final int colorPickerHSV_OkButton = 0x7f080007;
  public static final int colorPickerHSV_LinearLayout_H_HSector = 0x7f080008;
  /**
   * The three launcher_toast_layout names follow directly at 0x7f080009 through 0x7f08000b.
   */
  public static final int launcher_toast_layout_root = 0x7f080009;
  public static final int launcher_toast_layout_image = 0x7f08000a;
  public static final int launcher_toast_layout_text = 0x7f08000b;
  public static final int linearLayout01 = 0x7f08000c;
  public static final int preference_ad = 0x7f080015;
}
