/*
 * Lets the user save a style either into an existing numbered slot or as a new one. The list shows
 * Style 1 to Style n for a count n. Choosing a row stores its zero-based position in selectedStyle
 * and enables the save-to button. Either button first checks that storage is mounted and writable,
 * showing a toast and staying open if not. Otherwise it calls the StyleSaveCallback and closes.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

public final class SaveStyleDialog extends Dialog implements OnClickListener
{
	
	private Context context;
	private int styleCount;
	private ListView styleList;
	private ArrayAdapter adapter;
	/**
	 * Zero-based row position, or -1 when nothing is chosen. It is package-visible so the list
	 * listeners can write it.
	 */
	int selectedStyle;
	private Button saveNewButton;
	Button saveToButton;
	private StyleSaveCallback styleCallback;
	
	public SaveStyleDialog(Context context, int styleCount)
	{
		super(context);
		
		this.context = context;
		this.styleCount = styleCount;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// The layout must contain both buttons and the list with these ids, or findViewById
		// returns null.
		setContentView(LayoutIds.save_custom_flower_style_dialog_layout);
		
		saveToButton = (Button) findViewById(ViewIds.save_to_button_id);
		saveNewButton = (Button) findViewById(ViewIds.save_new_button_id);
		styleList = (ListView) findViewById(ViewIds.custom_flower_style_list);
		
		// A count of 3 gives Style 1, Style 2 and Style 3, and a count of 0 gives an empty list.
		String[] strArr = new String[styleCount];
		for (int i = 1; i <= styleCount; i++)
			strArr[i-1] = "Style "+i;
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, android.R.id.text1, strArr);
		styleList.setAdapter(adapter);
		selectedStyle = -1;
		styleList.setOnItemSelectedListener(new StyleSelectedListener(this));
		
		styleList.setOnItemClickListener(new StyleClickListener(this));
		
		saveToButton.setOnClickListener(this);
		saveNewButton.setOnClickListener(this);
		
		// Stays disabled until a row is chosen, since selectedStyle starts at -1.
		saveToButton.setEnabled(false);
		
		styleCallback = null;
	}
	
	private void showStorageError()
	{
		Toast toast = Toast.makeText(context, "Your content is not accessible! Please make sure that your device is not being used as USB storage.", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		ToastCountdown cnt = new ToastCountdown(this, toast);
		cnt.start();
	}

	/**
	 * Swaps in a fresh adapter for the new count, while selectedStyle and the save-to button keep
	 * their current state.
	 */
	final void updateStyleCount(int styleCount)
	{
		this.styleCount = styleCount;
		
		String[] strArr = new String[styleCount];
		for (int i = 1; i <= styleCount; i++)
			strArr[i-1] = "Style "+i;
		adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, android.R.id.text1, strArr);
		styleList.setAdapter(adapter);
	}
	
	public final void setStyleCallback(StyleSaveCallback styleCallback)
	{
		this.styleCallback = styleCallback;
	}
	
	@Override
	public final void onClick(View v)
	{
		if (v == saveNewButton)
		{		
			boolean hasSD = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			boolean hasSDMountedReadOnly = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
			if (!hasSD || hasSDMountedReadOnly)
				showStorageError();
			else
			{
				if (styleCallback != null)
				{
					// The current count is passed as the new style number: with three listed rows,
					// which pass 0 to 2, save new passes 3.
					styleCallback.onStyleChosen(styleCount);
				}
				dismiss();
			}
		}
		if (v == saveToButton)
		{		
			boolean hasSD = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			boolean hasSDMountedReadOnly = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
			if (!hasSD || hasSDMountedReadOnly)
				showStorageError();
			else
			{
				if (styleCallback != null)
				{
					// A selection of -1 dismisses the dialog without calling back.
					if (selectedStyle >= 0)
						styleCallback.onStyleChosen(selectedStyle);
				}
				dismiss();
			}
		}
	}

}
