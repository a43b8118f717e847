/*
 * Keeps a colour int in step between the field, the persisted preference and an HSV dialog.
 * onBindDialogView turns the stored colour into the shared hsv array. The hue slider and the
 * square's touch handler each overwrite part of that array, and showColor repaints the hue strip,
 * the square and the preview from it after every change. Closing the dialog turns hsv back into a
 * colour, which is stored only on a positive result that the change listener accepts.
 */
package com.RaltaRen.LiveWallpaperLib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.RaltaRen.JungleofFlowersLiveWallpaper.LayoutIds;
import com.RaltaRen.JungleofFlowersLiveWallpaper.ViewIds;

/**
 * A colour, stored as an int under the preference's key and picked in a dialog by hue (the slider)
 * and saturation and value (the square: saturation grows to the right, value to the top).
 */
public class ColorPickerPreference extends DialogPreference
{
	private int color;
	/**
	 * Hue in degrees, then saturation and value from 0 to 1. This is the only working state of the
	 * dialog, and onDialogClosed turns it back into the colour.
	 */
	private final float[] hsv = new float[3];
	private View saturationValue;
	private View hueSector;
	private View preview;

	public ColorPickerPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setDialogLayoutResource(LayoutIds.color_picker_hsv_dialog);
		// The layout has its own OK and Cancel buttons.
		setPositiveButtonText(null);
		setNegativeButtonText(null);
	}

	public int getColor()
	{
		return color;
	}

	public void setColor(int color)
	{
		this.color = color;
		// The store is written together with the field, so every path through setColor persists
		// the colour, including onSetInitialValue and onDialogClosed.
		persistInt(color);
		notifyChanged();
	}

	public void setColorRgb(int red, int green, int blue)
	{
		setColor(Color.rgb(red, green, blue));
	}

	/**
	 * The default is written as "#AARRGGBB" or "#RRGGBB".
	 */
	@Override
	protected Object onGetDefaultValue(TypedArray a, int index)
	{
		return Color.parseColor(a.getString(index));
	}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue)
	{
		// On restore, the current field is only the fallback for a missing stored int. Otherwise
		// the colour parsed by onGetDefaultValue is stored at once.
		setColor(restore ? getPersistedInt(color) : (Integer) defaultValue);
	}

	@Override
	protected void onBindDialogView(View view)
	{
		super.onBindDialogView(view);
		Color.colorToHSV(color, hsv);
		saturationValue = view.findViewById(ViewIds.colorPickerHSV_SV);
		hueSector = view.findViewById(ViewIds.colorPickerHSV_HSector);
		preview = view.findViewById(ViewIds.colorPickerHSV_Preview);

		SeekBar hue = (SeekBar) view.findViewById(ViewIds.colorPickerHSV_H);
		hue.setMax(360);
		// Progress runs from 0 to 360, so a hue of 359.6 rounds to 360. onProgressChanged then
		// maps that back to 0.
		hue.setProgress(Math.round(hsv[0]));
		hue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Progress 360 and 0 are the same hue, and the modulo keeps hsv[0] below 360.
				hsv[0] = progress % 360;
				showColor();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		});
		saturationValue.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// A touch outside the square, as when a drag leaves it, is clamped. An x of 1.5
				// widths gives saturation 1, and a y below the bottom edge gives value 0.
				hsv[1] = Math.max(0.0f, Math.min(1.0f, event.getX() / v.getWidth()));
				hsv[2] = Math.max(0.0f, Math.min(1.0f, 1.0f - event.getY() / v.getHeight()));
				showColor();
				return true;
			}
		});
		view.findViewById(ViewIds.colorPickerHSV_OkButton).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Goes through DialogPreference's own button handling as the positive button, so
				// the dismiss that follows reports positiveResult true to onDialogClosed. Cancel
				// only dismisses, which reports false.
				ColorPickerPreference.this.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
				getDialog().dismiss();
			}
		});
		view.findViewById(ViewIds.colorPickerHSV_CancelButton).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getDialog().dismiss();
			}
		});
		showColor();
	}

	private void showColor()
	{
		// The hue at full saturation and value. Layering white-to-hue from left to right under
		// clear-to-black from top to bottom draws the saturation and value plane for it.
		int pureHue = Color.HSVToColor(new float[] {hsv[0], 1.0f, 1.0f});
		hueSector.setBackgroundColor(pureHue);
		saturationValue.setBackground(new LayerDrawable(new Drawable[] {
			new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {Color.WHITE, pureHue}),
			new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.TRANSPARENT, Color.BLACK})
		}));
		preview.setBackgroundColor(Color.HSVToColor(hsv));
	}

	@Override
	protected void onDialogClosed(boolean positiveResult)
	{
		// hsv holds whatever the dialog last showed, so pressing OK without touching anything
		// stores the bound colour as converted back from hsv.
		int newColor = Color.HSVToColor(hsv);
		if (positiveResult && callChangeListener(newColor))
			setColor(newColor);
	}
}
