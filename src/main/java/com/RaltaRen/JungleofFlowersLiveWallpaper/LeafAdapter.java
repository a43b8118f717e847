/*
 * Supplies the five leaf pictures to a list view and maps between list positions and leaf names.
 * leafNames and leafImages are parallel tables, so position i is named leafNames[i] and shown from
 * leafImages[i]. LeafClickListener relies on this to report a name. Each row is a square as wide
 * as the parent list, decoded from a raw resource and stretched to fill it.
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

public final class LeafAdapter extends BaseAdapter
{
	
	private static String[] leafNames =
		new String[]{
			"Leaf 1", "Leaf 2", "Leaf 3", "Leaf 4", "Leaf 5"
		};
	/**
	 * Exact, case-sensitive match. An unknown name or null returns -1, which LeafDialog passes
	 * straight to setSelection.
	 */
	public static int indexOfLeaf(String leaf)
	{
		for (int i = 0; i < leafNames.length; i++)
			if (leafNames[i].equals(leaf))
				return i;
		return -1;
	}
	public static String leafName(int index)
	{
		return leafNames[index];
	}

    private Context context;
    /**
     * Keep this in the same order and length as leafNames.
     */
    private Integer[] leafImages = {
        DrawableIds.leaf, DrawableIds.leaf_5, DrawableIds.leaf_6, DrawableIds.leaf_7, DrawableIds.leaf_8
    };

    public LeafAdapter(Context context)
    {
        this.context = context;

        TypedArray a = this.context.obtainStyledAttributes(StyleableIds.chooseimagelistview);
        mGalleryItemBackground = a.getResourceId(StyleableIds.chooseimagelistview_android_galleryItemBackground, 0);
        a.recycle();        
    }

    @Override
    public final int getCount()
    {
        return leafImages.length;
    }

    @Override
    public final Object getItem(int position)
    {
        return leafImages[position];
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // convertView is not reused, so each call decodes the image anew.
        ImageView imageView = new ImageView(this.context);
        try (InputStream image = context.getResources().openRawResource(leafImages[position]))
        {
            imageView.setImageDrawable(new BitmapDrawable(context.getResources(), image));
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // A 480-pixel-wide list gives 480 by 480 rows.
        imageView.setLayoutParams(new AbsListView.LayoutParams(parent.getWidth(), parent.getWidth()));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setBackgroundResource(mGalleryItemBackground);
        return imageView;
    }
    private int mGalleryItemBackground;
}
