/*
 * Mirrors list selection into SaveStyleDialog. A selected row becomes the save-to target and
 * enables the button, while losing the selection resets selectedStyle to -1 and disables the
 * button.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

final class StyleSelectedListener implements OnItemSelectedListener
{

	final SaveStyleDialog dialog;
	StyleSelectedListener(SaveStyleDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		dialog.selectedStyle = position;
		dialog.saveToButton.setEnabled(true);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent)
	{
		dialog.selectedStyle = -1;
		dialog.saveToButton.setEnabled(false);
	}
}
