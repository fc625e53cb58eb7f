// Small working replacement for the photo-filters library's FilterPack, whose real filters are native.
package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

/** The editor's pack of 16 named colour filters. */
public class FilterPack {
    /**
     * This stub ignores the context and returns its own plain colour filters, unlike the
     * photo-filters library, whose pack is built from native sub-filters.
     */
    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();
        filters.add(new Filter("Sunny", 20, 1.1f, 1.2f, 0xFFD080, 0.1f));
        filters.add(new Filter("Crisp", 8, 1.3f, 1.1f, 0xFFF0E0, 0.05f));
        filters.add(new Filter("Faded", 30, 0.8f, 0.7f, 0xE0D0C0, 0.1f));
        filters.add(new Filter("Mono", 5, 1.1f, 0f, 0, 0f));
        filters.add(new Filter("Sepia", 10, 1f, 0f, 0x704214, 0.35f));
        filters.add(new Filter("Cool", 0, 1.05f, 1f, 0x4080FF, 0.15f));
        filters.add(new Filter("Warm", 5, 1.05f, 1.1f, 0xFF8030, 0.15f));
        filters.add(new Filter("Vivid", 5, 1.2f, 1.5f, 0xFFE0C0, 0.05f));
        filters.add(new Filter("Dusk", -20, 1.1f, 0.9f, 0x803080, 0.15f));
        filters.add(new Filter("Mint", 10, 1f, 0.9f, 0x40E0A0, 0.12f));
        filters.add(new Filter("Noir", -10, 1.5f, 0f, 0, 0f));
        filters.add(new Filter("Rose", 10, 1f, 1f, 0xFF6080, 0.15f));
        filters.add(new Filter("Ocean", 0, 1.1f, 1.1f, 0x0060A0, 0.18f));
        filters.add(new Filter("Gold", 15, 1.1f, 1.2f, 0xFFC000, 0.15f));
        filters.add(new Filter("Matte", 20, 0.75f, 0.85f, 0, 0f));
        filters.add(new Filter("Night", -35, 1.2f, 0.8f, 0x102060, 0.2f));
        return filters;
    }
}
