package com.bramerel.editor.change.background.photo.multitoch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves a view with one finger and scales and turns it about its centre with two.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private float lastX, lastY, lastSpacing, lastAngle;
    private boolean reanchor;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                reanchor = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                float[] p = fingers(view, event);
                lastSpacing = spacing(p);
                lastAngle = angle(p);
                reanchor = false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                reanchor = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float[] f = fingers(view, event);
                    float spacing = spacing(f);
                    float angle = angle(f);
                    if (!reanchor && lastSpacing > 0) {
                        float scale = view.getScaleX() * spacing / lastSpacing;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                        view.setRotation(view.getRotation() + angle - lastAngle);
                    }
                    lastSpacing = spacing;
                    lastAngle = angle;
                } else {
                    if (!reanchor) {
                        view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                        view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    }
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                reanchor = false;
                break;
        }
        return true;
    }

    /**
     * The first two fingers in the parent's coordinates, which the view's own scale and rotation do
     * not change: the view-local positions mapped through the view's matrix. (Raw positions won't do:
     * an event passed on through the parents keeps them right for the first finger only.)
     */
    private static float[] fingers(View view, MotionEvent e) {
        float[] p = {e.getX(0), e.getY(0), e.getX(1), e.getY(1)};
        view.getMatrix().mapPoints(p);
        return p;
    }

    private static float spacing(float[] p) {
        return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
    }

    private static float angle(float[] p) {
        return (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
    }
}
