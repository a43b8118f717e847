/*
 * Keeps a toast visible by calling show on each one-second tick of a three-second countdown, and
 * once more when it ends.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import android.os.CountDownTimer;
import android.widget.Toast;

final class ToastCountdown extends CountDownTimer
{
	
	final SaveStyleDialog dialog;
	private final Toast toast;

	ToastCountdown(SaveStyleDialog dialog, Toast toast) 
	{
	    super(3000, 1000);
	    this.dialog = dialog;
	    this.toast = toast;
	}

	@Override
	public final void onFinish()
	{
	    toast.show();
	}

	@Override
	public final void onTick(long millisUntilFinished)
	{
	    toast.show();
	}
}
