/*
 * Converts design-pixel values into real pixels by the ratio of the screen width to 1080, then
 * writes them into the view's existing layout params. Each setter sets the params back on the
 * view, so the new size or margin is applied.
 */
package com.bramerel.editor.change.background.photo.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Sizes and margins given for a 1080 px wide design, scaled by the screen's width. */
public class Ui {

    private static int scale(Context context, int value) {
        // Multiplying before dividing keeps integer precision: 100 on a 720 px wide screen gives
        // 72000 / 1080 = 66, and the fraction is dropped.
        return value * context.getResources().getDisplayMetrics().widthPixels / 1080;
    }

    public static void setHeightWidth(Context context, View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = scale(context, width);
        params.height = scale(context, height);
        view.setLayoutParams(params);
    }

    public static void setHeight(Context context, View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = scale(context, height);
        view.setLayoutParams(params);
    }

    public static void setMarginTop(Context context, View view, int top) {
        // The parent must have given the view margin layout params; any other kind makes this cast
        // throw ClassCastException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = scale(context, top);
        view.setLayoutParams(params);
    }

    public static void setMarginLeft(Context context, View view, int left) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.leftMargin = scale(context, left);
        view.setLayoutParams(params);
    }
}
