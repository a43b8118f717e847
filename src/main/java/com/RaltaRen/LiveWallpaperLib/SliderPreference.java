/*
 * Keeps a float in step between the field, the persisted preference and a slider. The value is
 * scaled to a step when the dialog binds and scaled back when it closes, so a stored value
 * survives only to a thousandth. For example, 0.1234 shows as step 123 and is saved back as 0.123
 * on OK.
 */
package com.RaltaRen.LiveWallpaperLib;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.RaltaRen.JungleofFlowersLiveWallpaper.LayoutIds;
import com.RaltaRen.JungleofFlowersLiveWallpaper.ViewIds;

/**
 * A float from 0 to 1, stored under the preference's key and changed with a slider in a dialog.
 */
public class SliderPreference extends DialogPreference
{
	/**
	 * Number of slider steps between 0 and 1; this sets the resolution of the stored float.
	 */
	private static final int STEPS = 1000;

	private float value;
	private SeekBar slider;

	public SliderPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setDialogLayoutResource(LayoutIds.slider_dialog_layout);
	}

	public float getValue()
	{
		return value;
	}

	public void setValue(float value)
	{
		this.value = value;
		persistFloat(value);
		notifyChanged();
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index)
	{
		return a.getFloat(index, 0.0f);
	}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue)
	{
		// On restore, the current field is only the fallback for a missing stored float.
		setValue(restore ? getPersistedFloat(value) : (Float) defaultValue);
	}

	@Override
	protected void onBindDialogView(View view)
	{
		super.onBindDialogView(view);
		slider = (SeekBar) view.findViewById(ViewIds.seekBar_slider);
		slider.setMax(STEPS);
		slider.setProgress(Math.round(value * STEPS));
	}

	@Override
	protected void onDialogClosed(boolean positiveResult)
	{
		float newValue = slider.getProgress() / (float) STEPS;
		// Cancel leaves the stored value as it was, even after the slider has moved.
		if (positiveResult && callChangeListener(newValue))
			setValue(newValue);
	}
}
