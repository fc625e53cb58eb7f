/*
 * Robolectric tests that drive the eraser screen and the editor's photo with synthetic touch
 * events, then read back view transforms, recorded stroke lists and started intents. start() seeds
 * the static Constant.freeCropBitmap before building the activity, so it must run first in each
 * eraser test. drag() sends a down, one move and an up straight to a view. pinch() goes through
 * the activity in window coordinates instead, so two-finger events are routed down to the child
 * like real input. The Constant fields are static and shared by every test in the process, so each
 * test sets the ones it later reads.
 */
package com.bramerel.editor.change.background.photo.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.bramerel.editor.change.background.photo.R;
import com.bramerel.editor.change.background.photo.Settle;
import com.bramerel.editor.change.background.photo.mysticker.StickerView;
import com.bramerel.editor.change.background.photo.utils.Constant;
import com.bramerel.editor.change.background.photo.widgets.ScaleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EraserTest {
    private ImageEraserActivity eraser;
    /**
     * First child of the paint layout, looked up by start(); the tests treat it as the surface
     * that receives drags and records erase paths.
     */
    private ScaleImageView image;

    private void start() {
        // Set before the activity is built, which is expected to show this 200x150 bitmap; its
        // centre, (100, 75), is what the first erase stroke's bounds are checked against.
        Constant.freeCropBitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        eraser = Robolectric.buildActivity(ImageEraserActivity.class).setup().get();
        Settle.idle(50);
        // Index 0 is taken as the image view, so the layout's child order is part of what this
        // test relies on.
        image = (ScaleImageView) ((ViewGroup) eraser.findViewById(R.id.paintlayout)).getChildAt(0);
    }

    private void click(int id) {
        eraser.findViewById(id).performClick();
    }

    /**
     * The move and up land 40 px right and 30 px down from the start, so a drag that moves a view
     * is expected to shift it by exactly (40, 30); times 0, 10 and 20 keep the events in order.
     */
    private static void drag(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + 40, y + 30, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + 40, y + 30, 0));
    }

    /** Two fingers sent through the activity at x, y in view: 20 px apart level, then 40 px apart upright in five moves. */
    private static void pinch(Activity activity, View view, float x, float y) {
        int[] at = new int[2];
        // Activity dispatch works in window coordinates, so the view's window offset is added to
        // turn the view-local x, y into window positions.
        view.getLocationInWindow(at);
        x += at[0];
        y += at[1];
        // The first finger goes down alone and, as pointer 0, stays on the start point for the
        // whole gesture.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = x;
            c[i].y = y;
        }
        // At step i the second finger sits at radius 20 + 4i and angle i * pi / 10: i = 0 puts it
        // 20 px to the right, i = 5 puts it 40 px straight below, so the span doubles (scale 2)
        // and the line between the fingers turns 90 degrees.
        for (int i = 0; i <= 5; i++) {
            c[1].x = x + (20 + 4 * i) * (float) Math.cos(Math.PI / 10 * i);
            c[1].y = y + (20 + 4 * i) * (float) Math.sin(Math.PI / 10 * i);
            // The first step is a pointer-down for pointer index 1, packed into the action's index
            // bits by 1 << 8; the remaining five steps are moves that carry both pointers.
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | 1 << 8 : MotionEvent.ACTION_MOVE;
            activity.dispatchTouchEvent(MotionEvent.obtain(0, 5 + i, action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    /** Job 4: zoom mode moves, scales and turns the image; erase strokes on the fitted image at the brush size; Done starts the editor. */
    @Test
    public void zoomEraseBrushAndDone() {
        start();
        // In the default zoom mode a drag moves the view by the drag's (40, 30).
        drag(image, 100, 200);
        assertEquals(40f, image.getTranslationX(), 0.01f);
        assertEquals(30f, image.getTranslationY(), 0.01f);
        // The pinch doubles the finger span and turns it by a quarter turn, so the view is
        // expected to reach scale 2 and rotation 90.
        pinch(eraser, image, 100, 200);
        assertEquals(2f, image.getScaleX(), 0.01f);
        assertEquals(90f, image.getRotation(), 0.01f);

        click(R.id.iv_erase);
        drag(image, image.getWidth() / 2f, image.getHeight() / 2f); // the fitted 200x150 image's centre
        RectF stroke = new RectF();
        // The stroke runs down and right from its start, so its bounds' left/top are the start
        // point; (100, 75) shows that the view's centre maps to the bitmap's centre, meaning
        // touches are converted into bitmap coordinates.
        image.paths.get(0).computeBounds(stroke, true);
        assertEquals(100f, stroke.left, 0.5f);
        assertEquals(75f, stroke.top, 0.5f);
        // Brush shows the size seek bar; after progress 60 and a new erase drag, the paint's
        // stroke width should be 60 and a second path should exist.
        click(R.id.iv_brush);
        SeekBar seek = eraser.findViewById(R.id.seek);
        assertEquals(View.VISIBLE, seek.getVisibility());
        seek.setProgress(60);
        click(R.id.iv_erase);
        drag(image, 150, 250);
        assertEquals(60f, image.drawPaint.getStrokeWidth(), 0f);
        assertEquals(2, image.paths.size());

        // Cleared so the later width check can only pass if Done writes a new bitmap, one as wide
        // as the image view.
        Constant.bitmap = null;
        click(R.id.iv_done);
        // The editor is started only after queued work runs, so the test waits for the intent
        // before reading it.
        Settle.until("the editor starts", () -> shadowOf(eraser).peekNextStartedActivity() != null);
        assertEquals(ImageEditorActivity.class.getName(), shadowOf(eraser).getNextStartedActivity().getComponent().getClassName());
        assertEquals(image.getWidth(), Constant.bitmap.getWidth());
        assertTrue(eraser.isFinishing());
    }

    /** Undo/redo keep strokes and paints paired and in order, idle when empty; brush and zoom modes draw nothing; back. */
    @Test
    public void undoRedoPairsModesAndBack() {
        start();
        // Undo and redo with no strokes must do nothing and must not throw.
        click(R.id.undo);
        click(R.id.redo);
        click(R.id.iv_erase);
        drag(image, 100, 200);
        click(R.id.iv_brush);
        drag(image, 100, 200);
        // A second brush tap in a row hides the seek bar, so brush toggles it; the drags made in
        // brush and zoom mode add no path, which leaves only the two erase strokes.
        click(R.id.iv_brush);
        assertEquals(View.GONE, eraser.findViewById(R.id.seek).getVisibility());
        click(R.id.iv_erase);
        drag(image, 100, 200);
        click(R.id.iv_zoom);
        drag(image, 100, 200);
        assertEquals(2, image.paths.size());
        // Paths and paints are captured in order so that redo can be checked to restore the very
        // same objects, still paired and in sequence.
        List<Object> strokes = Arrays.asList(image.paths.get(0), image.colors.get(0), image.paths.get(1), image.colors.get(1));
        // A third undo on two strokes checks that undo with an empty history is a no-op; the third
        // redo below does the same for redo.
        click(R.id.undo);
        click(R.id.undo);
        click(R.id.undo);
        assertTrue(image.paths.isEmpty() && image.colors.isEmpty());
        click(R.id.redo);
        click(R.id.redo);
        click(R.id.redo);
        assertEquals(strokes, Arrays.asList(image.paths.get(0), image.colors.get(0), image.paths.get(1), image.colors.get(1)));
        click(R.id.back);
        assertTrue(eraser.isFinishing());
    }

    /** Job 12: the editor's photo moves, scales and turns under the fingers, but not under a sticker. */
    @Test
    public void editorPhotoMovesZoomsAndTurnsOffStickers() {
        // The image loader is process-wide, so it is initialised only if no earlier test has done
        // so.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        Constant.bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        ImageEditorActivity editor = Robolectric.buildActivity(ImageEditorActivity.class).setup().get();
        StickerView stickers = editor.findViewById(R.id.sticker_view);
        // Child 1 of the sticker view is taken as the photo; child order is relied on here.
        View photo = stickers.getChildAt(1);
        Settle.until("the photo is shown", () -> photo.getWidth() > 0);
        editor.addImageSticker("stickers/sticker_circle.png");
        float cx = stickers.getWidth() / 2f;
        // The sticker sits at the centre, so this drag moves the sticker by 40 and must leave the
        // photo where it is.
        drag(stickers, cx, stickers.getHeight() / 2f);
        assertEquals(cx + 40, stickers.getStickers().get(0).getMappedCenter().x, 0.01f);
        assertEquals(0f, photo.getTranslationX(), 0f);

        // A drag near the photo's top-left corner misses the sticker and moves the photo instead.
        drag(stickers, photo.getLeft() + 5, photo.getTop() + 5);
        assertEquals(40f, photo.getTranslationX(), 0.01f);
        // The pinch is centred 40 and 30 px further into the photo, still away from the sticker,
        // so the photo is the one that scales and turns.
        pinch(editor, stickers, photo.getLeft() + 45, photo.getTop() + 35);
        assertEquals(2f, photo.getScaleY(), 0.01f);
        assertEquals(90f, photo.getRotation(), 0.01f);
    }
}
