package com.bramerel.editor.change.background.photo.utils;

import android.graphics.Bitmap;

/** Bitmaps handed between screens: freeCropBitmap from the cutter to the eraser, bitmap from the eraser to the editor. */
public class Constant {
    public static Bitmap bitmap;
    public static Bitmap freeCropBitmap;
}
