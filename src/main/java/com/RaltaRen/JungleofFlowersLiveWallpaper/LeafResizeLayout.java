/*
 * Hosts the leaf list and keeps it no wider than LeafDialog.width whenever the layout's size
 * changes.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

final class LeafResizeLayout extends LinearLayout
{
	
	final LeafDialog dialog;
	
	LeafResizeLayout(LeafDialog dialog, Context ctx)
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

   		// With a limit of 800, a 1080-pixel layout gives the list 800, and a 600-pixel one keeps
   		// 600.
   		if (width >= dialog.width)
   			width = dialog.width;
   		if (dialog.leafList != null)
   		{
   			// New params are set only when the width differs, so an unchanged size makes no fresh
   			// layout request.
   			if (width != dialog.leafList.getLayoutParams().width)
   			{
   				dialog.leafList.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
   			}
   		}
    }
    
}
