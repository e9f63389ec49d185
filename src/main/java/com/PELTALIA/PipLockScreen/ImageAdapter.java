/*
 * Supplies a grid with drawable thumbnails from one of three fixed arrays, picked once in the
 * constructor. getCount, getItem and getView all branch on the same check value, so counts, items
 * and views come from the same array.
 */
package com.PELTALIA.PipLockScreen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Grid adapter whose images come from one of three arrays, chosen by MainActivity.imageSet: 0 for
 * pip, 1 for theme, 2 for wallpaper.
 */
public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	public Integer[] pip = { R.drawable.low1,R.drawable.low2,R.drawable.low3,R.drawable.low4,
			R.drawable.low5,R.drawable.low6,R.drawable.low7,R.drawable.low8,
			R.drawable.low9,R.drawable.low10};
	
	public Integer[] theme = { R.drawable.tlow1,R.drawable.tlow2,R.drawable.tlow3,R.drawable.tlow4,
			R.drawable.tlow5,R.drawable.tlow6,R.drawable.tlow7,R.drawable.tlow8 };
	
	public Integer[] wallpaper = { R.drawable.wlow1,R.drawable.wlow2,R.drawable.wlow3,R.drawable.wlow4,
			R.drawable.wlow5,R.drawable.wlow6,R.drawable.wlow7,R.drawable.wlow8,
			R.drawable.wlow9,R.drawable.wlow10 };
	
	/**
	 * resourceId and length keep the last value computed. With check outside 0 to 2, the methods
	 * return that stale value, which is 0 before any assignment.
	 */
	int resourceId;
	int position;
	int length;
	int check;
	

	public ImageAdapter(Context c) {
		mContext = c;
		// imageSet is read only here, so a later change to MainActivity.imageSet needs a new
		// adapter.
		check=MainActivity.imageSet;
	}
	
	@Override
	public int getCount() {
		// Example: with check 1 the count is 8, the theme array's length; 0 and 2 give 10.
		if(check==0)
			length=pip.length;
		else if(check==1)
			length=theme.length;	
		else if(check==2)
			length=wallpaper.length;
		
		return length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the drawable id boxed as an Integer; a position outside the chosen array throws
		// ArrayIndexOutOfBoundsException.
		if(check==0)
			resourceId=pip[position];
		else if(check==1)
			resourceId=theme[position];
		else if(check==2)
			resourceId=wallpaper[position];
		
		return resourceId;
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call builds a new ImageView; with check outside 0 to 2,
		// it has no image.
		ImageView image = new ImageView(mContext);
		
		if(check==0)
			image.setImageResource(pip[position]);
		else if(check==1)
			image.setImageResource(theme[position]);
		else if(check==2)
			image.setImageResource(wallpaper[position]);
		
		
		// CENTER shows the image at its own size, centred, with no scaling.
		image.setScaleType(ImageView.ScaleType.CENTER);
		return image;
	}
}
