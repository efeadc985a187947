// Stand-in for the photo-filter library: one thumbnail with its filter (unfiltered unless one is set).
package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {
    public Bitmap image;
    public String filterName;
    public Filter filter = new Filter();
}
