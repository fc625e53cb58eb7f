/*
 * Keeps an ordered list of stickers and one selected sticker, and drives them from touches through
 * a mode field: a down on a handle enters ICON and passes the gesture to that handle's
 * StickerIconEvent, a down on a sticker body enters DRAG, and a second finger during DRAG switches
 * to ZOOM. Each gesture rebuilds the sticker's matrix from downMatrix, the pose captured at the
 * down, so moves are applied from that pose rather than added up step by step. Handle actions call
 * back into removeCurrentSticker, flipCurrentSticker, zoomAndRotateCurrentSticker and
 * notifyZoomFinished, and the optional listener hears adds, deletes, flips, taps and gesture ends.
 */
package com.bramerel.editor.change.background.photo.mysticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A frame layout that draws stickers over its children and the handles of the selected sticker
 * on top. Touches on a sticker or a shown handle are handled here; all others go to the children.
 */
public class StickerView extends FrameLayout {
    /** Radius of a handle in dp, for drawing and hit testing. */
    public static final float ICON_RADIUS_DP = 15;
    /**
     * NONE between gestures and after a pinch's finger lifts; DRAG after a down on a sticker body;
     * ZOOM while two fingers pinch; ICON while a handle is held.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2, ICON = 3;

    /**
     * Drawing follows list order and hit testing walks the list backwards, so the sticker added
     * last is drawn on top and takes touches first.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * setIcons copies the caller's list, so later changes to that list do not reach the view.
     */
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    /**
     * The selected sticker's matrix at the last down, or at the second finger's down in ZOOM;
     * drag, pinch and handle zoom all rebuild the matrix from it.
     */
    private final Matrix downMatrix = new Matrix();
    private final float iconRadius;
    private final int touchSlop;
    /**
     * current is the selection (null when none); lastTapped is the sticker of the last single tap,
     * kept for double-tap detection.
     */
    private Sticker current, lastTapped;
    private BitmapStickerIcon currentIcon;
    /**
     * moved turns true once a drag passes the touch slop and stays true until the next down.
     */
    private boolean locked, constrained, moved;
    private int mode = NONE;
    /**
     * downX and downY hold the first finger at the last down; oldDistance, oldAngle, midX and midY
     * hold the finger spacing, angle and midpoint at the moment ZOOM began.
     */
    private float downX, downY, oldDistance, oldAngle, midX, midY;
    /**
     * Event time of the last tap's up, compared with the next tap's down time.
     */
    private long lastTapTime;
    private OnStickerOperationListener listener;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted to pixels once; for example, at density 2 a handle's radius is 30 px.
        iconRadius = ICON_RADIUS_DP * getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = new ArrayList<>(icons);
        invalidate();
    }

    /** Locked: no handles are drawn and stickers take no touches. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /** Constrained: a dragged sticker keeps its centre inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public List<Sticker> getStickers() {
        // A read-only view of the live list: it shows later adds and removes, and any attempt to
        // change it throws.
        return Collections.unmodifiableList(stickers);
    }

    public Sticker getCurrentSticker() {
        return current;
    }

    /** Adds the sticker centred in the view, scaled down to fit if larger, and selects it. */
    public void addSticker(Sticker sticker) {
        float w = getWidth(), h = getHeight();
        // The scale is capped at 1, so smaller stickers keep their size; for example, a 400x200
        // sticker in a 200x400 view gets min(0.5, 2) = 0.5.
        float scale = Math.min(1f, Math.min(w / sticker.getWidth(), h / sticker.getHeight()));
        Matrix m = sticker.getMatrix();
        // setTranslate replaces any earlier pose and puts the sticker's centre on the view's
        // centre; scaling about that same point keeps it there.
        m.setTranslate((w - sticker.getWidth()) / 2f, (h - sticker.getHeight()) / 2f);
        // Before layout the view's size is 0, so the scale is 0 and this step is skipped, leaving
        // the sticker unscaled and placed only by the translation.
        if (scale > 0) {
            m.postScale(scale, scale, w / 2f, h / 2f);
        }
        stickers.add(sticker);
        // The new sticker becomes the selection, so its handles are drawn at once.
        current = sticker;
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
    }

    public void removeCurrentSticker() {
        if (current == null) {
            return;
        }
        // Held in a local because current is cleared before the listener is told.
        Sticker removed = current;
        stickers.remove(removed);
        current = null;
        if (listener != null) {
            listener.onStickerDeleted(removed);
        }
        invalidate();
    }

    public void flipCurrentSticker() {
        if (current == null) {
            return;
        }
        current.setFlipped(!current.isFlipped());
        if (listener != null) {
            listener.onStickerFlipped(current);
        }
        invalidate();
    }

    /**
     * Scales the selected sticker about its centre by the ratio of the event's distance from the
     * centre to the last down point's, and turns it by the change of angle, starting from its pose
     * at that down.
     */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (current == null) {
            return;
        }
        PointF c = current.getMappedCenter();
        // For example, with the centre at (100,100) and the down at (150,100), a move to (200,100)
        // gives a scale of 100 / 50 = 2.
        float scale = distance(c.x, c.y, event.getX(), event.getY()) / distance(c.x, c.y, downX, downY);
        // In degrees; a move from directly right of the centre to directly below it gives 90 - 0 =
        // 90.
        float turn = angle(c.x, c.y, event.getX(), event.getY()) - angle(c.x, c.y, downX, downY);
        pose(scale, turn, c.x, c.y);
        invalidate();
    }

    /** Sets the selected sticker to its pose at the last down, scaled and turned about (px, py). */
    private void pose(float scale, float turn, float px, float py) {
        Matrix m = current.getMatrix();
        // Starting from downMatrix means each call replaces the previous move's pose instead of
        // adding to it.
        m.set(downMatrix);
        m.postScale(scale, scale, px, py);
        m.postRotate(turn, px, py);
    }

    /**
     * Package-private so that ZoomIconEvent can report the end of a handle zoom.
     */
    void notifyZoomFinished() {
        if (listener != null && current != null) {
            listener.onStickerZoomFinished(current);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        // Stickers are drawn above the child views; handles appear only for an unlocked selection
        // and are drawn after every sticker, so they sit on top.
        if (locked || current == null) {
            return;
        }
        float[] p = current.getMappedPoints();
        for (BitmapStickerIcon icon : icons) {
            int g = icon.getGravity();
            // Gravity indexes the x,y pairs from getMappedPoints, so it must be 0 to 3; gravity 3
            // reads p[6] and p[7], the right-bottom corner.
            icon.drawIcon(canvas, p[2 * g], p[2 * g + 1], iconRadius);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only a down is judged here: once it is claimed, the rest of the gesture comes to
        // onTouchEvent, and an unclaimed gesture stays with the children.
        if (locked || event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        if (findIcon(event.getX(), event.getY()) != null || findSticker(event.getX(), event.getY()) != null) {
            return true;
        }
        // A down that misses every sticker and handle clears the selection, which hides its
        // handles, and leaves the touch to the children.
        current = null;
        invalidate();
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentIcon = findIcon(x, y);
                // Handles belong to the selection, so a handle hit keeps current; otherwise the
                // topmost sticker under the finger becomes the selection.
                Sticker hit = currentIcon != null ? current : findSticker(x, y);
                if (hit == null) {
                    return false;
                }
                current = hit;
                downX = x;
                downY = y;
                moved = false;
                // Snapshot taken before a handle or a drag moves the sticker.
                downMatrix.set(current.getMatrix());
                if (currentIcon != null) {
                    mode = ICON;
                    currentIcon.getIconEvent().onActionDown(this, event);
                } else {
                    mode = DRAG;
                    if (listener != null) {
                        listener.onStickerTouchedDown(current);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a drag becomes a pinch; a second finger while a handle is held, or after a
                // pinch has ended, is ignored.
                if (mode == DRAG) {
                    mode = ZOOM;
                    oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldAngle = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    midX = (event.getX(0) + event.getX(1)) / 2;
                    midY = (event.getY(0) + event.getY(1)) / 2;
                    // Taken again so the pinch starts from the pose that any drag so far has
                    // produced.
                    downMatrix.set(current.getMatrix());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == ICON) {
                    currentIcon.getIconEvent().onActionMove(this, event);
                } else if (mode == ZOOM) {
                    // For example, fingers 100 px apart at the start and 150 px apart now give a
                    // scale of 1.5, applied about the starting midpoint rather than the current
                    // one.
                    float scale = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) / oldDistance;
                    float turn = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) - oldAngle;
                    pose(scale, turn, midX, midY);
                } else if (mode == DRAG && (moved || distance(downX, downY, x, y) > touchSlop)) {
                    moved = true;
                    Matrix m = current.getMatrix();
                    m.set(downMatrix);
                    m.postTranslate(x - downX, y - downY);
                    if (constrained) {
                        PointF c = current.getMappedCenter();
                        // Moves the centre back inside the view; for example, a centre dragged to
                        // x = -30 is shifted right by 30 to x = 0.
                        m.postTranslate(clamp(c.x, getWidth()) - c.x, clamp(c.y, getHeight()) - c.y);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the pinch in NONE, so the finger still down does not
                // drag until a new down.
                if (mode == ZOOM) {
                    mode = NONE;
                    if (listener != null) {
                        listener.onStickerZoomFinished(current);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mode == ICON) {
                    currentIcon.getIconEvent().onActionUp(this, event);
                } else if (mode == DRAG && moved) {
                    if (listener != null) {
                        listener.onStickerDragFinished(current);
                    }
                } else if (mode == DRAG) {
                    onTap(event);
                }
                mode = NONE;
                currentIcon = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel only resets the state: neither the handle nor the listener is called.
                mode = NONE;
                currentIcon = null;
                break;
        }
        invalidate();
        return true;
    }

    /** Reports a click, and a double tap when the same sticker was tapped within the timeout. */
    private void onTap(MotionEvent event) {
        // A double tap needs the same sticker and a new down within the timeout of the last tap's
        // up; lastTapped starts null, so the first tap is never a double.
        boolean doubleTap = lastTapped == current
                && event.getDownTime() - lastTapTime <= ViewConfiguration.getDoubleTapTimeout();
        // A double tap clears lastTapped, so a third quick tap counts as a single tap again and a
        // fourth as a double.
        lastTapped = doubleTap ? null : current;
        lastTapTime = event.getEventTime();
        if (listener != null) {
            listener.onStickerClicked(current);
            if (doubleTap) {
                listener.onStickerDoubleTapped(current);
            }
        }
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (current == null) {
            return null;
        }
        float[] p = current.getMappedPoints();
        PointF c = current.getMappedCenter();
        // On the sticker's body a handle takes only touches nearer to it than to the centre, so even
        // a sticker smaller than its handles can be dragged from its middle.
        boolean onBody = current.contains(x, y);
        for (BitmapStickerIcon icon : icons) {
            int g = icon.getGravity();
            float d = distance(p[2 * g], p[2 * g + 1], x, y);
            // Away from the body any touch within the radius picks the handle; on the body the
            // handle must also be nearer than the centre. Handles are tried in list order, so
            // where two overlap the first wins.
            if (d <= iconRadius && (!onBody || d < distance(c.x, c.y, x, y))) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        // Walks from the end so that where stickers overlap, the one drawn last, on top, wins.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private static float clamp(float value, float max) {
        // For example, clamp(-30, 500) = 0, clamp(520, 500) = 500 and clamp(200, 500) = 200.
        return Math.max(0, Math.min(value, max));
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float angle(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    /** Hears what happens to stickers. */
    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker);

        void onStickerTouchedDown(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);
    }
}
