// Stand-in for the photo-filter library: a named filter whose pixel work is done in native code.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public class Filter {

    private final String name;
    private final int kind;

    /** A filter that leaves the pixels as they are. */
    public Filter() {
        this(null, -1);
    }

    public Filter(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }

    public String getName() {
        return name;
    }

    /** Filters the given mutable bitmap in place and returns it. */
    public Bitmap processFilter(Bitmap bitmap) {
        if (kind < 0) {
            return bitmap;
        }
        // A null bitmap throws here; the library returns null.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        NativeImageProcessor.applyFilter(pixels, width, height, kind);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
