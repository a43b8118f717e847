/*
 * Records a tapped style row as the save-to target in SaveStyleDialog and enables its save-to
 * button.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class StyleClickListener implements OnItemClickListener
{

	final SaveStyleDialog dialog;
	
	StyleClickListener(SaveStyleDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		dialog.selectedStyle = position;
		dialog.saveToButton.setEnabled(true);
	}
	
}
