/*
 * Keeps a single Matrix as the image transform. fit() rebuilds the base fit-and-centre matrix
 * whenever the drawable or the view size changes. Pinch gestures post scales onto it and
 * one-finger drags post translations, and after each change keepInView() pulls the image back
 * before the matrix is applied. zoom holds the scale relative to the fitted image, so the 1x to 4x
 * limits hold however the gestures combine.
 */
package com.bramerel.editor.change.background.photo.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose image is fitted and centred, pinch-zooms between 1x and 4x of that fit and pans
 * while zoomed.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector detector;
    private float zoom = 1f;
    private float lastX, lastY;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Clamps the combined zoom, then turns it back into a step: at zoom 3.5 a gesture
                // factor of 1.5 would give 5.25, so the step becomes 4 / 3.5 ≈ 1.14. At zoom 1, a
                // shrinking gesture gives a step of 1 and nothing changes.
                float factor = Math.max(1f, Math.min(MAX_ZOOM, zoom * d.getScaleFactor())) / zoom;
                zoom *= factor;
                matrix.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                keepInView();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress() below already reflects the
        // current pinch.
        detector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the drag anchor moves to a finger that stays down (index 1
                // if index 0 lifted, else index 0), so the next one-finger move does not jump by
                // the distance between the fingers.
                int left = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(left);
                lastY = event.getY(left);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!detector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInView();
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
        }
        return true;
    }

    /** Scales the drawable to fit the view, centres it and resets the zoom. */
    private void fit() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        // For a 1080x1920 view and a 2000x1000 image, scale is min(0.54, 1.92) = 0.54, so the
        // image becomes 1080x540 and is shifted down by (1920 - 540) / 2 = 690.
        float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2, (getHeight() - d.getIntrinsicHeight() * scale) / 2);
        zoom = 1f;
        setImageMatrix(matrix);
    }

    /** Centres the image on an axis where it is smaller than the view, else leaves no gap at the edges. */
    private void keepInView() {
        Drawable d = getDrawable();
        if (d != null) {
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(r);
            matrix.postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
        }
        setImageMatrix(matrix);
    }

    private static float shift(float start, float end, float size) {
        if (end - start <= size) {
            // Shifting by this amount puts the new start at (size - width) / 2, which centres the
            // image on this axis.
            return (size - end - start) / 2;
        }
        // When the image is larger than the view, a gap at the start or at the end is closed by
        // moving that edge back to the view's border; otherwise there is no shift.
        return start > 0 ? -start : end < size ? size - end : 0;
    }
}
