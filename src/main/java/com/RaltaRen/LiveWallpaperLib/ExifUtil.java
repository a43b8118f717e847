package com.RaltaRen.LiveWallpaperLib;

import android.media.ExifInterface;

import java.io.IOException;

public final class ExifUtil
{
	/**
	 * The clockwise turn in degrees (0, 90, 180 or 270) that shows the picture upright, from its
	 * EXIF orientation. A picture without one, or that cannot be read, gives 0.
	 */
	public static int getRotation(String path)
	{
		int orientation;
		try
		{
			orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		}
		catch (IOException e)
		{
			return 0;
		}
		switch (orientation)
		{
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
		}
	}
}
