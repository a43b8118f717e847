/*
 * Supplies the ten blossom pictures to a list view and maps between list positions and blossom
 * names. The static name table and the image table are parallel: position i is named
 * blossomNames[i] and shown from blossomImages[i]. That is how the click listener can turn a
 * tapped position into a name with blossomName. Each row is a square image as wide as the list,
 * decoded from a raw resource and drawn over the theme's gallery item background.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public final class BlossomAdapter extends BaseAdapter
{
	
	private static String[] blossomNames =
		new String[]{
			"Blossom 1", "Blossom 2", "Blossom 3", "Blossom 4", "Blossom 5",
			"Blossom 6", "Blossom 7", "Blossom 8", "Blossom 9", "Blossom 10"
		};
	/**
	 * Linear search by exact, case-sensitive match: "Blossom 3" gives 2, and an unknown name or
	 * null gives -1.
	 */
	public static int indexOfBlossom(String blossom)
	{
		for (int i = 0; i < blossomNames.length; i++)
			if (blossomNames[i].equals(blossom))
				return i;
		return -1;
	}
	/**
	 * The index must be 0 to 9, or an ArrayIndexOutOfBoundsException is thrown.
	 */
	public static String blossomName(int index)
	{
		return blossomNames[index];
	}

    private Context context;
    /**
     * Must keep the same order and length as blossomNames.
     */
    private Integer[] blossomImages = {
        DrawableIds.sunflower_1, DrawableIds.apple1, DrawableIds.blossom_1, DrawableIds.blossom_2, DrawableIds.blossom_4,
        DrawableIds.rose1_tonwertkorrigiert, DrawableIds.blossom_5, DrawableIds.sunflower_2, 
        DrawableIds.sunflower_3, DrawableIds.sunflower_4
    };

    public BlossomAdapter(Context context)
    {
        this.context = context;

        // Reads the gallery item background from the theme, with 0 when the attribute is unset.
        // recycle hands the TypedArray back to the framework, so it must come after the read.
        TypedArray a = this.context.obtainStyledAttributes(StyleableIds.chooseimagelistview);
        mGalleryItemBackground = a.getResourceId(StyleableIds.chooseimagelistview_android_galleryItemBackground, 0);
        a.recycle();        
    }

    @Override
    public final int getCount()
    {
        return blossomImages.length;
    }

    @Override
    public final Object getItem(int position)
    {
        return blossomImages[position];
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ImageView imageView = new ImageView(this.context);
        try (InputStream image = context.getResources().openRawResource(blossomImages[position]))
        {
            imageView.setImageDrawable(new BitmapDrawable(context.getResources(), image));
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // Both sides take the parent's width, so a 600-pixel list gives 600 by 600 rows, and
        // FIT_XY stretches the picture to that square.
        imageView.setLayoutParams(new AbsListView.LayoutParams(parent.getWidth(), parent.getWidth()));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setBackgroundResource(mGalleryItemBackground);
        return imageView;
    }
    private int mGalleryItemBackground;
}
