// Small working replacement for the photo-filters library's ThumbnailsManager (that library's filters are native).
package com.zomato.photofilters.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/** Queues thumbnail items and filters their images in one go. */
public class ThumbnailsManager {
    private static final List<ThumbnailItem> queue = new ArrayList<>();

    public static void addThumb(ThumbnailItem item) {
        queue.add(item);
    }

    public static void clearThumbs() {
        queue.clear();
    }

    /** Gives each queued item with a filter a filtered copy of its image, then returns the items and empties the queue. */
    public static List<ThumbnailItem> processThumbs(Context context) {
        List<ThumbnailItem> items = new ArrayList<>(queue);
        for (ThumbnailItem item : items) {
            if (item.filter != null) {
                item.image = item.filter.processFilter(item.image.copy(Bitmap.Config.ARGB_8888, true));
            }
        }
        queue.clear();
        return items;
    }
}
