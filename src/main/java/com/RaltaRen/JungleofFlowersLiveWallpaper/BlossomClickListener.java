/*
 * Turns a tap on the blossom list into a named choice. The position maps to a name through
 * BlossomAdapter, the dialog's listener receives it if one is set, and the dialog always closes.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class BlossomClickListener implements OnItemClickListener
{
	
	final BlossomPickerDialog dialog;
	
	BlossomClickListener(BlossomPickerDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		if (dialog.listener != null)
			dialog.listener.onBlossomChosen(BlossomAdapter.blossomName(position));
		dialog.dismiss();
	}
}
