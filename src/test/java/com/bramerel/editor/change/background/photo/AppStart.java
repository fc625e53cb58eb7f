/*
 * Builds MainActivity from a launcher intent, lets queued main-looper work and background threads
 * run, then prints the window's view tree and, in the native-graphics subclass, draws it into a
 * PNG. main picks the class that JUnit runs from the CPU architecture and hands the output path to
 * the test through a system property.
 */
package com.bramerel.editor.change.background.photo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: boots the app under Robolectric as the launcher would, prints the home screen's views and, where
 * native graphics loads (x86_64), writes a PNG of it. Run by `mvn -q test-compile exec:exec@start`; not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    public static void main(String[] args) {
        // The sandbox loads this class again, so the path goes through a system property.
        System.setProperty("start.png", args[0]);
        // Only amd64 or x86_64 picks the Native subclass; any other architecture runs the plain
        // class, which prints the tree only.
        boolean nativeGraphics = System.getProperty("os.arch").matches("amd64|x86_64");
        Result result = JUnitCore.runClasses(nativeGraphics ? Native.class : AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status is 1 when any failure was reported and 0 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Inherits the test unchanged; the annotation alone switches it to native graphics, and
     * start() tells the two apart by getClass().
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Native extends AppStart {
    }

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.bramerel.editor.change.background.photo", MainActivity.class.getName());
        // setup() takes the activity through create, start and resume, so its views are laid out
        // before printing.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Thirty rounds of idling the paused main looper and sleeping 50 ms give worker threads
        // about 1.5 s to post their results back.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        print(root, "");
        if (getClass() == Native.class) {
            // The bitmap takes the decor view's laid-out size, so draw() renders the whole window.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String png = System.getProperty("start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to " + png);
        } else {
            System.out.println("No PNG: native graphics does not load on " + System.getProperty("os.arch"));
        }
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view without an id (NO_ID is -1) is printed without a name.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
