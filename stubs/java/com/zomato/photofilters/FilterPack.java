// Stand-in for the photo-filter library: the list of filters offered as thumbnails.
package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.NativeImageProcessor;

import java.util.ArrayList;
import java.util.List;

public class FilterPack {

    /**
     * This stub returns a fixed list of six simple filters chosen by kind code, unlike the
     * library, whose pack holds a larger set of differently named filters.
     */
    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<Filter>();
        filters.add(new Filter("Warm", NativeImageProcessor.WARM));
        filters.add(new Filter("Cool", NativeImageProcessor.COOL));
        filters.add(new Filter("Mono", NativeImageProcessor.MONO));
        filters.add(new Filter("Sepia", NativeImageProcessor.SEPIA));
        filters.add(new Filter("Invert", NativeImageProcessor.INVERT));
        filters.add(new Filter("Bright", NativeImageProcessor.BRIGHT));
        return filters;
    }
}
