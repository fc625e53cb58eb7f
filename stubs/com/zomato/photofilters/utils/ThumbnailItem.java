// Small working replacement for the photo-filters library's ThumbnailItem (that library's filters are native).
package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

/** One filter thumbnail: its image, its filter (null for the unfiltered one) and its name. */
public class ThumbnailItem {
    public Bitmap image;
    public Filter filter;
    public String filterName;
}
