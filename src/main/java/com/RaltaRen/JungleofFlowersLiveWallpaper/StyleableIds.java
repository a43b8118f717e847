package com.RaltaRen.JungleofFlowersLiveWallpaper;

/**
 * Used with obtainStyledAttributes. Each index constant must match its position in the array.
 */
public final class StyleableIds 
{
  /** Attributes of the chooseimagelistview styleable. */
  public static final int[] chooseimagelistview = {
          android.R.attr.galleryItemBackground
  };
  /**
    Offset of android:galleryItemBackground in the {@link #chooseimagelistview} array.
  */
  public static final int chooseimagelistview_android_galleryItemBackground = 0;
}
