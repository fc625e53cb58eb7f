/*
 * Exercises the cutter screen on a 100x80 PNG. Outlines are fed to its FreeCropView as synthetic
 * touch sequences. Results are read from static state: FreeCropView's points and keepInside(),
 * ImageCropperActivity's originalImage, and Constant.freeCropBitmap, which Done fills. That state
 * outlives a test, so each test clears what it checks or starts a new view, and the view's
 * constructor empties the outline.
 */
package com.bramerel.editor.change.background.photo.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.bramerel.editor.change.background.photo.R;
import com.bramerel.editor.change.background.photo.Settle;
import com.bramerel.editor.change.background.photo.utils.Constant;
import com.bramerel.editor.change.background.photo.widgets.FreeCropView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CutterTest {

    private static ImageCropperActivity start() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cut.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().putExtra("image_Uri", Uri.fromFile(file).toString());
        ImageCropperActivity cutter = Robolectric.buildActivity(ImageCropperActivity.class, intent).setup().get();
        // Idles 50 ms so that work the cutter queued during setup finishes before any tracing.
        Settle.idle(50);
        return cutter;
    }

    private static void trace(View view, int... xy) {
        for (int i = 0; i < xy.length; i += 2) {
            // Coordinates come in x,y pairs: the first pair is ACTION_DOWN, the last is ACTION_UP
            // and any in between are ACTION_MOVE, so eight ints give DOWN, MOVE, MOVE, UP.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, action, xy[i], xy[i + 1], 0));
        }
    }

    /** Job 3: a closed outline is cut out (inside kept, screen-sized, its path from the first point) and goes on to the eraser. */
    @Test
    public void closedOutlineIsCutAndGoesToEraser() throws Exception {
        ImageCropperActivity cutter = start();
        // The last point (22,25) is hypot(2,5) ≈ 5.4 px from (20,20), well inside the closing
        // distance. The view records one point per event, four in all.
        trace(cutter.freeCropView, 20, 20, 120, 20, 120, 120, 22, 25);
        assertTrue(FreeCropView.keepInside());
        assertEquals(4, FreeCropView.points.size());
        // Cleared first so the size checks cannot pass on a bitmap left by an earlier test.
        Constant.freeCropBitmap = null;
        cutter.findViewById(R.id.iv_done).performClick();
        assertEquals(cutter.D_width, Constant.freeCropBitmap.getWidth());
        assertEquals(cutter.D_height, Constant.freeCropBitmap.getHeight());
        // The shadow's description lists the drawing calls made on the bitmap, showing that the
        // cut path starts with a move to the first traced point.
        assertTrue(shadowOf(Constant.freeCropBitmap).getDescription().contains("Path [Point(20.0,20.0,MOVE_TO)"));
        Intent next = shadowOf(cutter).getNextStartedActivity();
        assertEquals(ImageEraserActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(cutter.isFinishing());
    }

    /** Closed needs 3+ points ending within 24 dp of the start; each trace starts anew. */
    @Test
    public void outlineClosesOnlyNearItsStart() throws Exception {
        View crop = start().freeCropView;
        // An end 25 px below the start fails the <= check against 24 dp, while 24 px passes it, as
        // these assertions show at this screen's density.
        trace(crop, 20, 20, 120, 20, 120, 120, 20, 45);
        assertFalse(FreeCropView.keepInside());
        trace(crop, 20, 20, 120, 20, 120, 120, 20, 44);
        assertTrue(FreeCropView.keepInside());
        // Two events give only two points, and closing needs more than two, so even a 1.4 px gap
        // stays open. The new DOWN had already dropped the earlier four points.
        trace(crop, 20, 20, 21, 21);
        assertFalse(FreeCropView.keepInside());
        assertEquals(2, FreeCropView.points.size());
    }

    /** The hint stands clear of Close, which hides it; reset drops the trace; each rotate turns 90 more; no trace takes the view as is. */
    @Test
    public void hintRotateResetAndUntracedDone() throws Exception {
        ImageCropperActivity cutter = start();
        // The hint, the close view's first child, must end at or to the left of the left edge of
        // Close's parent.
        assertTrue(cutter.closeView.getChildAt(0).getRight() <= ((View) cutter.findViewById(R.id.CloseView).getParent()).getLeft());
        cutter.findViewById(R.id.CloseView).performClick();
        assertEquals(View.INVISIBLE, cutter.closeView.getVisibility());
        // Sizes are taken before rotating. Two rotations turn the image 180 degrees, so the final
        // cut has these same dimensions.
        int w = ImageCropperActivity.originalImage.getWidth(), h = ImageCropperActivity.originalImage.getHeight();
        trace(cutter.freeCropView, 20, 20, 21, 21);
        cutter.findViewById(R.id.iv_reset).performClick();
        assertTrue(FreeCropView.points.isEmpty());
        cutter.findViewById(R.id.iv_rotate).performClick();
        assertEquals(h, ImageCropperActivity.originalImage.getWidth());
        cutter.findViewById(R.id.iv_rotate).performClick();
        Settle.idle(50);
        // With no outline left after reset, Done passes the rotated image on uncut, at its own
        // size.
        cutter.findViewById(R.id.iv_done).performClick();
        assertEquals(w, Constant.freeCropBitmap.getWidth());
        assertEquals(h, Constant.freeCropBitmap.getHeight());
    }

    /** A photo that cannot be opened (an empty file) closes the cutter. */
    @Test
    public void unreadablePhotoClosesTheCutter() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.png");
        new FileOutputStream(file).close();
        ShadowBitmapFactory.setAllowInvalidImageData(false); // decodes to null, as on a device
        Intent intent = new Intent().putExtra("image_Uri", Uri.fromFile(file).toString());
        // The cutter gives up during setup, so it is already finishing when setup returns.
        assertTrue(Robolectric.buildActivity(ImageCropperActivity.class, intent).setup().get().isFinishing());
    }
}
