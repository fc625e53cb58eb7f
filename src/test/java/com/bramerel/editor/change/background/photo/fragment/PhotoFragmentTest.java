/*
 * Tests the saved-photos grid on MainActivity. Two JPEGs are saved with different modification
 * times, the activity loads them in the background, and the grid is expected to list them newest
 * first in two columns. Tapping a cell opens PreviewActivity with the cell's path and "from" set
 * to "creation". The first tap is held back until queued work runs, while the second starts the
 * preview at once. With no files, the grid hides and no_data shows.
 */
package com.bramerel.editor.change.background.photo.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.change.background.photo.*;
import com.bramerel.editor.change.background.photo.activity.PreviewActivity;
import com.bramerel.editor.change.background.photo.utils.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class PhotoFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Job 15: saved images newest first in two columns; a tap opens the preview after the interstitial, the next tap at once. */
    @Test
    public void gridOpensPreview() {
        String dir = AppHelper.getOutputPath(app) + "/" + app.getString(R.string.graffiti_art);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        String old = BitmapHelper.saveImage(app, bitmap, dir, "b.jpg");
        String recent = BitmapHelper.saveImage(app, bitmap, dir, "a.jpg");
        // Moving b.jpg's time to 0 makes a.jpg the newer file whatever the save order.
        new File(old).setLastModified(0);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_photos);
        AtomicBoolean loaded = new AtomicBoolean();
        // AsyncTask's serial executor runs tasks one at a time in order, so this marker runs only
        // after loads queued before it; waiting for it means those loads are done.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> loaded.set(true));
        Settle.until("both loads done", loaded::get);
        Settle.idle(20);
        Settle.until("two photos shown", () -> rv.getChildCount() == 2);
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, a.findViewById(R.id.no_data).getVisibility());

        rv.getChildAt(0).performClick();
        // The first tap starts nothing right away; the preview appears only after the main looper
        // idles.
        assertNull(shadowOf(a).getNextStartedActivity());
        Settle.idle(10);
        Intent first = shadowOf(a).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(recent, first.getStringExtra("path"));
        assertEquals("creation", first.getStringExtra("from"));
        rv.getChildAt(1).performClick();
        assertEquals(old, shadowOf(a).getNextStartedActivity().getStringExtra("path"));
    }

    /** With no saved images the grid is hidden and the no_data text shows. */
    @Test
    public void emptyShowsNoData() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Settle.until("grid hidden", () -> a.findViewById(R.id.rv_photos).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_data).getVisibility());
    }
}
