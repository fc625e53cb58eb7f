/*
 * Drives the home screen and the editing chain end to end. Each started intent is read from the
 * shadow of the activity that sent it, and the next activity is then built from that same intent,
 * so its extras carry over. Loading that finishes after setup is waited out with Settle, whose
 * conditions poll while the paused main looper is run.
 */
package com.bramerel.editor.change.background.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.change.background.photo.activity.ImageCropperActivity;
import com.bramerel.editor.change.background.photo.activity.ImageEditorActivity;
import com.bramerel.editor.change.background.photo.activity.ImageEraserActivity;
import com.bramerel.editor.change.background.photo.activity.PreviewActivity;
import com.bramerel.editor.change.background.photo.utils.BitmapHelper;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Consumes the next started intent, so a later call on the same activity sees the one after
     * it. Fails if nothing was started or a different class was.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The home screen: the pick button, the saved-images fragment and the ad frame filled by the ads stand-in. */
    @Test
    public void startShowsHomeScreenWithAd() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Awaited with Settle instead of checked straight after setup, so that loading queued
        // during setup can finish first.
        Settle.until("the empty text", () -> main.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertTrue(main.findViewById(R.id.btn_pick).isShown());
        FrameLayout adFrame = main.findViewById(R.id.ad_frame);
        assertTrue(adFrame.getChildAt(0) instanceof UnifiedNativeAdView);
        controller.destroy();
    }

    /** The picker's answer goes to the cutter as the image_Uri string; backing out of the picker does nothing. */
    @Test
    public void pickedPhotoGoesToCutter() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_pick).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        // The started intent is a chooser, and the actual request travels inside it as
        // EXTRA_INTENT.
        Intent asked = picker.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        assertEquals("image/*", asked.getType());

        // receiveResult hands the result to the activity as if the picker had returned; a cancel
        // must start nothing.
        shadowOf(main).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///photo.png")));
        Intent cutter = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageCropperActivity.class.getName(), cutter.getComponent().getClassName());
        // The URI reaches the cutter in its string form, as an extra rather than as intent data.
        assertEquals("file:///photo.png", cutter.getStringExtra("image_Uri"));
    }

    /** A picked photo runs through cutter, eraser and editor, is saved, shows in the grid and opens in the preview. */
    @Test
    public void pickedPhotoIsEditedSavedAndListed() {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(90, 140, 200));
        // A real file is written first so the cutter can decode the picked URI; saveImage returns
        // the file's path.
        String picked = BitmapHelper.saveImage(null, photo, dir.getPath(), "picked.jpg");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_pick).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(picked))));
        ImageCropperActivity cutter = next(main, ImageCropperActivity.class);
        // Done is pressed with no outline traced, so the whole image goes on.
        cutter.findViewById(R.id.iv_done).performClick();
        ImageEraserActivity eraser = next(cutter, ImageEraserActivity.class);
        eraser.findViewById(R.id.iv_done).performClick();
        // The eraser starts the editor asynchronously, so the test waits. peek leaves the intent
        // in place for next() to consume.
        Settle.until("the editor starts", () -> shadowOf(eraser).peekNextStartedActivity() != null);
        ImageEditorActivity editor = next(eraser, ImageEditorActivity.class);
        // saveImg is called directly, with null as its argument.
        editor.saveImg(null);
        Settle.until("the preview starts", () -> shadowOf(editor).peekNextStartedActivity() != null);
        PreviewActivity preview = next(editor, PreviewActivity.class);
        String saved = preview.getIntent().getStringExtra("path");
        assertTrue(new File(saved).isFile());
        assertEquals("edit", preview.getIntent().getStringExtra("from"));

        // Going back from a preview reached from the editor starts home with
        // FLAG_ACTIVITY_CLEAR_TOP; the mask check lets other flags be set too.
        preview.onBackPressed();
        Intent home = shadowOf(preview).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // A fresh home screen built from that intent must list the file just saved as the grid's
        // only item.
        MainActivity back = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        RecyclerView grid = back.findViewById(R.id.rv_photos);
        Settle.until("the saved image in the grid", () -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        Settle.until("the preview opens", () -> shadowOf(back).peekNextStartedActivity() != null);
        Intent opened = shadowOf(back).getNextStartedActivity();
        assertEquals(saved, opened.getStringExtra("path"));
        // Opened from the grid, the preview gets the same path, with from set to creation instead
        // of edit.
        assertEquals("creation", opened.getStringExtra("from"));
    }
}
