package com.RaltaRen.JungleofFlowersLiveWallpaper;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

/**
 * The dialog's context must be an Activity, or the cast below throws.
 */
final class BlossomResizeLayout extends LinearLayout
{
	
	final BlossomPickerDialog dialog;
	
	BlossomResizeLayout(BlossomPickerDialog dialog, Context ctx)
	{
		super(ctx);
		this.dialog = dialog;
	}
	
    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh)
    {
    	DisplayMetrics dm = new DisplayMetrics();
   		Activity activity = (Activity)dialog.context;
   		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
   		int width = w;

   		// Caps the list at the dialog's width. A 1200-pixel layout with width 600 gives the
   		// list 600 pixels, and narrower layouts pass their width through.
   		if (width >= dialog.width)
   			width = dialog.width;
   		if (dialog.list != null)
   		{
   			// Layout params are replaced only when the width changes.
   			if (width != dialog.list.getLayoutParams().width)
   			{
   				dialog.list.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
   			}
   		}
    }
    
}
