package com.bramerel.editor.change.background.photo.utils;

import android.content.Context;
import android.os.Environment;

import com.bramerel.editor.change.background.photo.R;

import java.io.File;

public class AppHelper {

    /** The app's own pictures folder on external storage (no permission needed), created when missing. */
    public static String getOutputPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getAppName(Context context) {
        return context.getString(R.string.app_name);
    }
}
