/*
 * List preference that turns a confirmed re-pick of "Custom Image" into a real change of its
 * stored value, and records the choice in the settings class.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class BackgroundStylesListPreference extends ListPreference 
{
  @Override protected void onDialogClosed( boolean positiveResult )
  {
    // Captured before super.onDialogClosed, which stores the confirmed entry, so the old and new
    // values can be compared.
    String oldVal = getValue();
    super.onDialogClosed( positiveResult );
    
    if ( positiveResult )
    {
      String newVal = getValue();
      if ( newVal.equals("Custom Image") && newVal.equals(oldVal) )
      {
          // Passing through "Black" and back gives a repeated pick two real value changes instead
          // of none.
          setValue( "Black" );
          setValue( newVal );
        JungleofFlowersLiveWallpaperSettings.backgroundName = newVal;
      }
      
    }
  }
  
  
  public BackgroundStylesListPreference(Context context, AttributeSet attrs) 
  {
    super(context, attrs);
  }
  public BackgroundStylesListPreference(Context context) 
  {
    super(context);
  }

}
