// Stand-in for the photo-filter library: collects thumbnails and turns each into a small filtered copy.
package com.zomato.photofilters.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailsManager {

    /** Longer side of a thumbnail, in pixels. */
    private static final int THUMB_SIZE = 150;

    private static final List<ThumbnailItem> thumbs = new ArrayList<ThumbnailItem>();

    public static void clearThumbs() {
        thumbs.clear();
    }

    public static void addThumb(ThumbnailItem item) {
        thumbs.add(item);
    }

    /**
     * Replaces each added item's image by a scaled copy with the item's filter applied and returns the items in the order added.
     */
    public static List<ThumbnailItem> processThumbs(Context context) {
        for (ThumbnailItem item : thumbs) {
            // Keeps aspect ratio; the library scales to a fixed square and rounds it.
            Bitmap thumb = scaledCopy(item.image);
            item.image = item.filter.processFilter(thumb);
        }
        return new ArrayList<ThumbnailItem>(thumbs);
    }

    private static Bitmap scaledCopy(Bitmap source) {
        float scale = (float) THUMB_SIZE / Math.max(source.getWidth(), source.getHeight());
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap thumb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(thumb).drawBitmap(source, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return thumb;
    }
}
