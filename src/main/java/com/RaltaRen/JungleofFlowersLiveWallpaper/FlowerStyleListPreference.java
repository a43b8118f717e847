/*
 * List preference that, each time its dialog opens, also shows a long toast with a hint about the
 * "Custom" entry.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import android.content.Context;
import android.os.Bundle;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Toast;

public class FlowerStyleListPreference extends ListPreference 
{
  @Override protected void showDialog(Bundle state)
  {
    super.showDialog(state);
    
    Toast toast = Toast.makeText(getContext(), "Choose \"Custom\" to design your own flower style", Toast.LENGTH_LONG);
    
    // Top gravity with horizontal centering and zero offsets puts the hint at the top edge of the
    // screen.
    toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
    toast.show();

  }
  
  
  public FlowerStyleListPreference(Context context, AttributeSet attrs) 
  {
    super(context, attrs);
  }
  public FlowerStyleListPreference(Context context) 
  {
    super(context);
  }

}
