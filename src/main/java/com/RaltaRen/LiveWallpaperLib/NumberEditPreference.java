/*
 * Keeps an int in step between the field, the persisted preference and a text field in a dialog.
 * onBindDialogView fills the text field with the current value. onDialogClosed parses the text,
 * caps it at maxValue and stores it if the change listener accepts it.
 */
package com.RaltaRen.LiveWallpaperLib;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.RaltaRen.JungleofFlowersLiveWallpaper.LayoutIds;
import com.RaltaRen.JungleofFlowersLiveWallpaper.ViewIds;

/**
 * A whole number, stored under the preference's key and typed into a dialog. A number above the
 * maximum is stored as the maximum.
 */
public class NumberEditPreference extends DialogPreference
{
	private int value;
	/**
	 * There is no cap until setMaxValue is called.
	 */
	private int maxValue = Integer.MAX_VALUE;
	private EditText numberField;

	public NumberEditPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setDialogLayoutResource(LayoutIds.number_edit_dialog_layout);
	}

	public int getValue()
	{
		return value;
	}

	public void setValue(int value)
	{
		this.value = value;
		persistInt(value);
		notifyChanged();
	}

	public void setMaxValue(int maxValue)
	{
		this.maxValue = maxValue;
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index)
	{
		return a.getInt(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue)
	{
		// On restore, the current field is only the fallback for a missing stored int.
		setValue(restore ? getPersistedInt(value) : (Integer) defaultValue);
	}

	@Override
	protected void onBindDialogView(View view)
	{
		super.onBindDialogView(view);
		numberField = (EditText) view.findViewById(ViewIds.editText_number);
		numberField.setText(String.valueOf(value));
	}

	/**
	 * An empty field keeps the stored number.
	 */
	@Override
	protected void onDialogClosed(boolean positiveResult)
	{
		String text = numberField.getText().toString();
		if (!positiveResult || text.isEmpty())
			return;
		// Only an upper bound is applied. With maxValue 100, "250" is stored as 100, while "-5"
		// stays -5. Text that is not an int makes parseInt throw.
		int newValue = Math.min(Integer.parseInt(text), maxValue);
		if (callChangeListener(newValue))
			setValue(newValue);
	}
}
