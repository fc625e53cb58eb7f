/*
 * Exercises StickerView's touch handling on a 1000x1000 view holding one 200x100 sticker and a
 * photo ImageView moved by MultiTouchListener. Three 20x10 handle icons are set with gravities 0,
 * 3 and 1 for delete, zoom and flip. A dynamic proxy records each listener callback's name minus
 * its first nine characters, so the tests compare the order of events. touch() turns a flat x, y
 * list into one down, some moves and one up.
 */
package com.bramerel.editor.change.background.photo.mysticker;

import static org.junit.Assert.*;

import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.view.*;
import android.widget.ImageView;

import com.bramerel.editor.change.background.photo.multitoch.MultiTouchListener;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.lang.reflect.Proxy;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    private final List<String> heard = new ArrayList<>();
    private final StickerView view = new StickerView(RuntimeEnvironment.getApplication());
    private final ImageView photo = new ImageView(view.getContext());
    private final Sticker sticker = icon(24, null);

    @Before
    public void setUp() {
        photo.setOnTouchListener(new MultiTouchListener());
        view.addView(photo);
        view.setIcons(Arrays.asList(icon(0, new DeleteIconEvent()), icon(3, new ZoomIconEvent()), icon(1, new FlipHorizontallyEvent())));
        view.setOnStickerOperationListener((StickerView.OnStickerOperationListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{StickerView.OnStickerOperationListener.class}, (p, m, a) -> heard.add(m.getName().substring(9)) ? null : null));
        // Measured and laid out to exactly 1000x1000 so the sticker is placed in a known area; the
        // tests expect its centre at (500, 500).
        int exactly = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        view.measure(exactly, exactly);
        view.layout(0, 0, 1000, 1000);
        view.addSticker(sticker);
    }

    private BitmapStickerIcon icon(int gravity, StickerIconEvent event) {
        // Icons that carry an event are 20x10 and the plain sticker is 200x100; the height is
        // always half the width.
        int w = event == null ? 200 : 20;
        BitmapStickerIcon icon = new BitmapStickerIcon(new BitmapDrawable(view.getResources(), Bitmap.createBitmap(w, w / 2, Bitmap.Config.ARGB_8888)), gravity);
        icon.setIconEvent(event);
        return icon;
    }

    private void touch(float... xy) {
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair is the down, the last pair the up, and any pairs between are moves;
            // two pairs make a tap, with down and up at the same point.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, action, xy[i], xy[i + 1], 0));
        }
    }

    private void assertPoint(float x, float y, PointF p) {
        assertEquals(x, p.x, 0.01);
        assertEquals(y, p.y, 0.01);
    }

    /** Job 11: a dragged sticker moves (its centre kept inside when constrained; a small one from its centre, within its handles' reach); taps click, a quick second one double taps. */
    @Test
    public void dragTapAndDoubleTap() {
        // Down on the centred sticker and drag to (700, 600); its centre follows to that point.
        touch(500, 500, 550, 520, 700, 600, 700, 600);
        assertPoint(700, 600, sticker.getMappedCenter());
        view.setConstrained(true);
        // Once constrained, a drag toward (3000, 900) keeps the centre inside the view, so x stops
        // at 1000 while y = 900 is allowed.
        touch(700, 600, 2000, 800, 3000, 900, 3000, 900);
        assertPoint(1000, 900, sticker.getMappedCenter());
        // Two taps in a row at the same spot: each one reports Clicked, and the second, coming
        // close after the first, also reports DoubleTapped.
        touch(1000, 900, 1000, 900);
        touch(1000, 900, 1000, 900);
        assertEquals(Arrays.asList("Added", "TouchedDown", "DragFinished", "TouchedDown", "DragFinished",
                "TouchedDown", "Clicked", "TouchedDown", "Clicked", "DoubleTapped"), heard);
        assertEquals(0, photo.getTranslationX(), 0);
        // A small 20x10 sticker added on top, also centred, should be dragged from its centre by
        // the (40, 20) move.
        Sticker small = icon(24, new DeleteIconEvent());
        view.addSticker(small);
        touch(500, 500, 540, 520, 540, 520);
        assertPoint(540, 520, small.getMappedCenter());
    }

    /** Job 11: the flip handle mirrors, the zoom handle scales and turns about the centre, the delete handle removes. */
    @Test
    public void handles() {
        // The 200x100 sticker spans (400, 450) to (600, 550); a tap at its top-right corner hits
        // the flip handle.
        touch(600, 450, 600, 450);
        assertTrue(sticker.isFlipped());
        // Dragging the zoom handle from (600, 550) to (400, 700) about the centre doubles its
        // distance (about 112 to 224) and turns it 90 degrees; the centre stays put and the first
        // mapped corner lands at (600, 300), where the delete handle is then tapped.
        touch(600, 550, 550, 650, 400, 700, 400, 700);
        assertPoint(500, 500, sticker.getMappedCenter());
        float[] p = sticker.getMappedPoints();
        assertPoint(600, 300, new PointF(p[0], p[1]));
        touch(600, 300, 600, 300);
        assertTrue(view.getStickers().isEmpty());
        assertEquals(Arrays.asList("Added", "Flipped", "ZoomFinished", "Deleted"), heard);
    }

    /** Jobs 11, 12: a touch off every sticker deselects and, like any touch while locked, moves the photo instead. */
    @Test
    public void touchesPassToChildren() {
        // A touch at (100, 100) misses the sticker, so it clears the selection and the (50, 30)
        // drag moves the photo.
        touch(100, 100, 150, 130, 150, 130);
        assertPoint(50, 30, new PointF(photo.getTranslationX(), photo.getTranslationY()));
        assertNull(view.getCurrentSticker());
        // While locked, even a drag on the sticker moves the photo (100 more, to 150) and leaves
        // the sticker in place; no listener event follows the first Added.
        view.setLocked(true);
        touch(500, 500, 600, 500, 600, 500);
        assertEquals(150, photo.getTranslationX(), 0.01);
        assertPoint(500, 500, sticker.getMappedCenter());
        assertEquals(Arrays.asList("Added"), heard);
    }
}
