// Stand-in for the photo-filter library: entry point of its native pixel code (libNativeImageProcessor).
// The library itself is loaded by the app (System.loadLibrary("NativeImageProcessor")) before any filter runs.
package com.zomato.photofilters.imageprocessors;

public final class NativeImageProcessor {

    public static final int WARM = 0;
    public static final int COOL = 1;
    public static final int MONO = 2;
    public static final int SEPIA = 3;
    public static final int INVERT = 4;
    public static final int BRIGHT = 5;

    private NativeImageProcessor() {
    }

    /** Applies filter {@code kind} in place to ARGB pixels as given by Bitmap.getPixels; alpha is kept. */
    static native void applyFilter(int[] pixels, int width, int height, int kind);
}
