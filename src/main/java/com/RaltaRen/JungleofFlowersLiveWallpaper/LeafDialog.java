/*
 * Shows the leaf list in a dialog and reports the leaf the user taps. The constructor fixes a
 * maximum list width. onCreate builds a LeafResizeLayout holding a ListView fed by LeafAdapter,
 * and the resize layout later narrows the list to fit. The context must be an Activity, because it
 * is cast to one.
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

public final class LeafDialog extends Dialog
{
	int width;
	LeafAdapter leafAdapter;
	LeafChoiceListener listener;
	Context context;
	ListView leafList = null;
	String selectedLeaf;
	
	public LeafDialog(Context context, LeafChoiceListener listener, String selLeaf)
	{
		super(context);
		
		this.listener = listener;
		this.context = context;
		this.selectedLeaf = selLeaf;
		
		DisplayMetrics dm = new DisplayMetrics();
		Activity activity = (Activity)this.context;
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// Converts 400 density-independent pixels to device pixels: at density 2.0 this is 800.
		width = (int)(400 * dm.density);
	}
	
	public final void setSelectedLeaf(String leafSelection)
	{
		selectedLeaf = leafSelection;
		// Before onCreate the list does not exist, so only the name is stored, and onCreate
		// applies it.
		if (leafList != null)
			leafList.setSelection(LeafAdapter.indexOfLeaf(selectedLeaf));
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		LeafResizeLayout rl = new LeafResizeLayout(this, context);
		addContentView(rl, 
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		leafList = new ListView(context);
		leafList.setScrollingCacheEnabled(false);
		rl.addView(leafList);
		leafAdapter = new LeafAdapter(context);
		leafList.setAdapter(leafAdapter);
		leafList.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		leafList.setSelection(LeafAdapter.indexOfLeaf(selectedLeaf));
		
		leafList.setOnItemClickListener(new LeafClickListener(this));
	}

}
