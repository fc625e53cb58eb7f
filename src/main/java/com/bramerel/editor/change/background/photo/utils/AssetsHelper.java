package com.bramerel.editor.change.background.photo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AssetsHelper {

    /** The files of an asset folder as "folder/name" paths, in AssetManager.list order. */
    public static ArrayList<String> listOfFiles(Context context, String folder) {
        ArrayList<String> files = new ArrayList<String>();
        try {
            for (String name : context.getAssets().list(folder)) {
                files.add(folder + "/" + name);
            }
        } catch (IOException e) {
            return files;
        }
        return files;
    }

    /** The asset decoded, or null when it cannot be read. */
    public static Bitmap getBitmap(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
