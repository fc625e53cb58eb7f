package com.bramerel.editor.change.background.photo.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a bitmap at its own size and records the outline a finger traces over it, in bitmap pixels.
 */
public class FreeCropView extends View {
    /** The traced outline of the newest view; emptied by each new view and each new trace. */
    public static List<Point> points = new ArrayList<Point>();
    private static boolean closed;
    private final Bitmap bitmap;
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float closeDistance;

    public FreeCropView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        points.clear();
        closed = false;
        float density = context.getResources().getDisplayMetrics().density;
        closeDistance = 24 * density;
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** True when the last trace ended near its first point, so the inside is to be kept. */
    public static boolean keepInside() {
        return closed;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                points.clear();
                closed = false;
                path.reset();
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                Point first = points.get(0);
                closed = points.size() > 2 && Math.hypot(x - first.x, y - first.y) <= closeDistance;
                if (closed) {
                    path.close();
                } else {
                    path.lineTo(x, y);
                }
                break;
            default:
                return true;
        }
        points.add(new Point((int) x, (int) y));
        invalidate();
        return true;
    }
}
