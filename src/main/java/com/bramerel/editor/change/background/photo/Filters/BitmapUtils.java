/*
 * Decodes an asset image scaled down at decode time, in two reads of the asset: the first reads
 * only the image's bounds, the second decodes pixels with the sample size chosen from those
 * bounds.
 */
package com.bramerel.editor.change.background.photo.Filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /** The asset decoded with the largest power-of-two down-sampling that keeps it at least width x height; null when unreadable. */
    public static Bitmap getBitmapFromAssets(Context context, String name, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            // In bounds-only mode decodeStream fills outWidth and outHeight and returns no pixels.
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getAssets().open(name)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            // Doubles only while the next halving still meets both targets; for example, a
            // 4000x3000 asset with a 1000x700 target accepts 2 (2000x1500) and 4 (1000x750), stops
            // at 8 (500 is under 1000), and decodes with 4.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            options.inJustDecodeBounds = false;
            // The stream is opened again because the bounds pass has already read the first one.
            try (InputStream in = context.getAssets().open(name)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            return null;
        }
    }
}
