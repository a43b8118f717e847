/*
 * Dialog that shows blossoms in a ListView and scrolls the list to a stored blossom name. The
 * constructor keeps the listener, context and starting name and fixes the list width. onCreate
 * builds the views. setSelectedBlossom works before or after that, since it only moves the list
 * once the list exists. Item clicks go to a BlossomClickListener built with this dialog.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

public final class BlossomPickerDialog extends Dialog 
{
  BlossomAdapter adapter;
  ListView list = null;

  BlossomChoiceListener listener;
  Context context;
  int width;

  String blossom;
  
  public final void setSelectedBlossom( String value )
  {
    blossom = value;
    if ( list != null )
    {
      list.setSelection( BlossomAdapter.indexOfBlossom(blossom) );
    }
  }

  @Override protected final void onCreate(Bundle savedInstanceState) 
  {
      LinearLayout lLayout = new BlossomResizeLayout(this, context);
      addContentView(lLayout, new ViewGroup.LayoutParams(
                      ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

      list = new ListView( context );
      list.setScrollingCacheEnabled(false);
      
      lLayout.addView( list );
      
      adapter = new BlossomAdapter( context );

      list.setAdapter( adapter );
      list.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
      
      list.setSelection( BlossomAdapter.indexOfBlossom( blossom ) );
      list.setOnItemClickListener( new BlossomClickListener(this) );
  }

  public BlossomPickerDialog( Context context, BlossomChoiceListener listener, String blossom ) 
  {
    super( context );

    this.listener = listener;
    this.context = context;
    this.blossom = blossom; 
    
    DisplayMetrics disp = new DisplayMetrics();
    
    ((Activity)this.context).getWindowManager().getDefaultDisplay().getMetrics(disp);
    
    // 400 density-independent pixels; for example, density 1.5 gives 600 pixels, which onCreate
    // uses as the list width.
    width = (int)(400.0f * disp.density);
  }
}
