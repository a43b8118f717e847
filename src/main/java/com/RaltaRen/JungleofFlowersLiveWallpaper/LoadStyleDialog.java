package com.RaltaRen.JungleofFlowersLiveWallpaper;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Dialog listing the saved style slots. Load hands the chosen slot to the callback and closes;
 * with no slot chosen it only closes.
 */
public final class LoadStyleDialog extends Dialog implements OnClickListener, OnItemClickListener
{
	private ListView styleList;
	int selectedStyle;
	private StyleLoadListener styleCallback;

	public LoadStyleDialog(Context context, int styleCount)
	{
		super(context);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(LayoutIds.load_custom_flower_style_dialog_layout);
		
		styleList = (ListView) findViewById(ViewIds.custom_flower_style_list);
		styleList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		updateStyleCount(styleCount);
		styleList.setOnItemClickListener(this);
		findViewById(ViewIds.load_button_id).setOnClickListener(this);
		
		styleCallback = null;
	}

	/**
	 * Rebuilds the list for a new slot count, with no slot chosen (-1); labels are one-based,
	 * positions zero-based.
	 */
	final void updateStyleCount(int styleCount)
	{
		selectedStyle = -1;
		String[] strArr = new String[styleCount];
		for (int i = 1; i <= styleCount; i++)
			strArr[i-1] = "Style "+i;
		styleList.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, android.R.id.text1, strArr));
	}
	
	public final void setStyleCallback(StyleLoadListener styleCallback)
	{
		this.styleCallback = styleCallback;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		selectedStyle = position;
	}
	
	@Override
	public final void onClick(View v)
	{
		if (styleCallback != null && selectedStyle >= 0)
			styleCallback.loadStyle(selectedStyle);
		dismiss();
	}
}
