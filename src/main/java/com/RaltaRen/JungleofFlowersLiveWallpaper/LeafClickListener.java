/*
 * Handles a tap on the leaf list. It passes the matching leaf name to the dialog's listener when
 * one is set, and then always dismisses the dialog.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class LeafClickListener implements OnItemClickListener
{
	
	final LeafDialog dialog;
	
	LeafClickListener(LeafDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		if (dialog.listener != null)
			dialog.listener.onLeafChosen(LeafAdapter.leafName(position));
		dialog.dismiss();
	}
}
