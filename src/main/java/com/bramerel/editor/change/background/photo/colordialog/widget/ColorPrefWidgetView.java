/*
 * Draws a white square outline inside a 24dp box, inset by the stroke width. The constructor
 * converts both sizes from dp to whole pixels once, and onDraw reuses them with the shared stroke
 * paint.
 */
package com.bramerel.editor.change.background.photo.colordialog.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ColorPrefWidgetView extends View {
    float rectSize;
    float strokeWidth;
    Paint paint = new Paint();

    public ColorPrefWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);

        float dipRatio = context.getResources().getDisplayMetrics().density;
        // floor(x + 0.5) rounds to the nearest pixel. At density 1.5, 24dp becomes floor(36.5) =
        // 36 px and the stroke becomes floor(2.0) = 2 px.
        rectSize = (float) Math.floor(24 * dipRatio + 0.5f);
        strokeWidth = (float) Math.floor(1 * dipRatio + 0.5f);

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRect(strokeWidth, strokeWidth, rectSize - strokeWidth,
                rectSize - strokeWidth, paint);
    }
}
