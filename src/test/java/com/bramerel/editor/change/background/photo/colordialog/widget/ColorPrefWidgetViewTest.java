/*
 * Checks that ColorPrefWidgetView draws its outline as one stroked rectangle: at hdpi, density
 * 1.5, the widget is 36 px and the box is inset by the 2 px stroke, giving (2, 2, 34, 34). A
 * Canvas subclass records the bounds and paint of drawRect instead of drawing.
 */
package com.bramerel.editor.change.background.photo.colordialog.widget;

import static org.junit.Assert.*;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ColorPrefWidgetViewTest {
    /** Job 17: at density 1.5 the outline is the 36 px box inset by the 2 px stroke. */
    @Test
    @Config(qualifiers = "hdpi")
    public void drawsOutlineBox() {
        Object[] drawn = new Object[2];
        // Drawn without measure or layout; a second drawRect call would overwrite the first one
        // recorded.
        new ColorPrefWidgetView(RuntimeEnvironment.getApplication(), null).draw(new Canvas() {
            @Override
            public void drawRect(float l, float t, float r, float b, Paint p) {
                drawn[0] = new float[]{l, t, r, b};
                drawn[1] = p;
            }
        });
        assertArrayEquals(new float[]{2, 2, 34, 34}, (float[]) drawn[0], 0f);
        assertEquals(Paint.Style.STROKE, ((Paint) drawn[1]).getStyle());
        assertEquals(2f, ((Paint) drawn[1]).getStrokeWidth(), 0f);
    }
}
