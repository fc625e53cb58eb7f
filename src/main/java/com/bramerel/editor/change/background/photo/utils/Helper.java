package com.bramerel.editor.change.background.photo.utils;

import android.content.Context;

/** Holds the context of the screen that creates it. */
public class Helper {
    Context context;

    public Helper(Context context) {
        this.context = context;
    }
}
