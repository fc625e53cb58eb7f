package com.bramerel.editor.change.background.photo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapHelper {

    /** The text drawn on a transparent bitmap sized to it, with a shadow layer when shadowSize > 0. */
    public static Bitmap textAsBitmap(String text, float size, int color, int shadowColor, int shadowSize, Typeface tf) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(size);
        paint.setColor(color);
        paint.setTypeface(tf);
        if (shadowSize > 0) {
            paint.setShadowLayer(shadowSize, 0, 0, shadowColor);
        }
        float baseline = -paint.ascent() + shadowSize;
        int width = Math.max(1, (int) (paint.measureText(text) + 0.5f) + 2 * shadowSize);
        int height = Math.max(1, (int) (baseline + paint.descent() + 0.5f) + shadowSize);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, shadowSize, baseline, paint);
        return bitmap;
    }

    /** The view drawn into a bitmap of its size, or null when it has no size yet. */
    public static Bitmap getBitmap(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes the bitmap as a JPEG named name into folder (created when missing); returns its path, or null on failure. */
    public static String saveImage(Context context, Bitmap bitmap, String folder, String name) {
        File dir = new File(folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    /** The bitmap trimmed to the bounding box of its non-transparent pixels; a fully transparent one comes back as is. */
    public static Bitmap CropBitmapTransparency(Bitmap source) {
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int minX = w, minY = h, maxX = -1, maxY = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if ((pixels[y * w + x] >>> 24) != 0) {
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        if (maxX < 0) {
            return source;
        }
        Bitmap cropped = Bitmap.createBitmap(maxX - minX + 1, maxY - minY + 1, Bitmap.Config.ARGB_8888);
        cropped.setPixels(pixels, minY * w + minX, w, 0, 0, cropped.getWidth(), cropped.getHeight());
        return cropped;
    }

    /** The bitmap inside a transparent margin of size pixels on every side. */
    public static Bitmap addBorder(Bitmap bitmap, int size) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Bitmap bordered = Bitmap.createBitmap(w + 2 * size, h + 2 * size, Bitmap.Config.ARGB_8888);
        bordered.setPixels(pixels, 0, w, size, size, w, h);
        return bordered;
    }
}
