// Small working replacement for the photo-filters library's Filter, whose real code is native and can't load here.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

/** A named colour filter: saturation, then contrast and brightness, then a blend towards a tint colour. */
public class Filter {
    private final String name;
    private final int brightness;
    private final float contrast;
    private final float saturation;
    private final int tint;
    private final float tintAmount;

    /**
     * brightness is added to each channel, contrast scales around 128, saturation scales away from grey
     * (0 = grey, 1 = unchanged), and tintAmount (0..1) blends each channel towards the RGB colour tint.
     */
    public Filter(String name, int brightness, float contrast, float saturation, int tint, float tintAmount) {
        this.name = name;
        this.brightness = brightness;
        this.contrast = contrast;
        this.saturation = saturation;
        this.tint = tint;
        this.tintAmount = tintAmount;
    }

    public String getName() {
        return name;
    }

    /** Filters the pixels of the given mutable bitmap in place, keeping alpha, and returns it. */
    public Bitmap processFilter(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = (c >> 16) & 0xFF;
            int g = (c >> 8) & 0xFF;
            int b = c & 0xFF;
            float grey = 0.299f * r + 0.587f * g + 0.114f * b;
            pixels[i] = (c & 0xFF000000) | (adjust(r, grey, (tint >> 16) & 0xFF) << 16)
                    | (adjust(g, grey, (tint >> 8) & 0xFF) << 8) | adjust(b, grey, tint & 0xFF);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private int adjust(int value, float grey, int tintValue) {
        float v = grey + (value - grey) * saturation;
        v = (v - 128) * contrast + 128 + brightness;
        v += (tintValue - v) * tintAmount;
        return Math.max(0, Math.min(255, Math.round(v)));
    }
}
