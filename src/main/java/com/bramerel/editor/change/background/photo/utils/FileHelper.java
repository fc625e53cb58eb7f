/*
 * Lists a folder's image files as absolute paths for display, and deletes one image by path.
 */
package com.bramerel.editor.change.background.photo.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FileHelper {

    /** Absolute paths of the .jpg/.jpeg/.png files in folder, oldest first (ties by name); empty when it is missing. */
    public static ArrayList<String> loadFiles(String folder) {
        ArrayList<File> files = new ArrayList<File>();
        File[] list = new File(folder).listFiles();
        // listFiles returns null for a folder that is missing or cannot be read, which leaves the
        // list empty.
        if (list != null) {
            for (File file : list) {
                String name = file.getName().toLowerCase();
                // The extension is tested on the lower-cased name, so .JPG and .Png also match;
                // folders are skipped.
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                    files.add(file);
                }
            }
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int byTime = Long.compare(a.lastModified(), b.lastModified());
                // Equal timestamps fall back to the name, so two files modified together come out
                // a.jpg before b.jpg.
                return byTime != 0 ? byTime : a.getName().compareTo(b.getName());
            }
        });
        ArrayList<String> paths = new ArrayList<String>();
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    public static void deleteImage(String path) {
        // The result of delete is not checked, so a missing or undeletable file is passed over
        // without notice.
        new File(path).delete();
    }
}
