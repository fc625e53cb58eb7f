/*
 * Starts ImageEditorActivity on a square, single-colour photo placed in Constant.bitmap and checks
 * four of its tools: backgrounds, filters, opacity and save. The tool buttons are taken from
 * bottomPannel's children by index. shown() reads the bitmap behind an ImageView, so results can
 * be compared pixel by pixel with sameAs. Asynchronous work from UIL, the filter worker and the
 * save is waited out with Settle.
 */
package com.bramerel.editor.change.background.photo.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.change.background.photo.R;
import com.bramerel.editor.change.background.photo.Settle;
import com.bramerel.editor.change.background.photo.utils.AppHelper;
import com.bramerel.editor.change.background.photo.utils.AssetsHelper;
import com.bramerel.editor.change.background.photo.utils.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zomato.photofilters.FilterPack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ImageEditorActivity editor;

    @Before
    public void start() {
        // Universal Image Loader is a process-wide singleton that must be initialised before the
        // editor's lists load thumbnails, and it is initialised only once.
        if (!ImageLoader.getInstance().isInited()) ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        int side = app.getResources().getDisplayMetrics().widthPixels;
        Constant.bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        // The filter test later checks that pixel (0,0) still has this colour.
        Constant.bitmap.eraseColor(0xFF6080A0);
        // The thumbnail worker opens photo.jpg, so it waits on the assets until the editor is up.
        synchronized (app.getAssets()) {
            editor = Robolectric.buildActivity(ImageEditorActivity.class, new Intent(app, ImageEditorActivity.class)).setup().get();
        }
    }

    /**
     * Index 0 is Background, 1 is Filter and 2 is Opacity, as the tests below use them.
     */
    private View button(int i) {
        return ((ViewGroup) editor.findViewById(R.id.bottomPannel)).getChildAt(i);
    }

    private static Bitmap shown(View v) {
        // Returns null for any view that is not an ImageView showing a BitmapDrawable, so a Settle
        // condition simply tries again.
        return v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap() : null;
    }

    /** Job 5: Background shows the asset list with UIL thumbnails; a tap on a row sets that background. */
    @Test
    public void backgrounds() {
        RecyclerView list = editor.findViewById(R.id.recyclerViewBg);
        button(0).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        // Waits for three rows and for UIL to have put a bitmap into the third row's thumbnail.
        Settle.until("3 thumbnails", () -> list.getChildCount() == 3
                && shown(list.getChildAt(2).findViewById(R.id.img_smoke)) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Row 1 is expected to set bg_2.jpg, so row positions count from 0 while the asset names
        // count from 1.
        assertTrue(shown(editor.findViewById(R.id.image)).sameAs(AssetsHelper.getBitmap(app, "background/large/bg_2.jpg")));
    }

    /** Job 6: 13 thumbnails of photo.jpg, listed on the main thread; a tap filters a copy of the photo, "normal" restores it. */
    @Test
    public void filters() throws InterruptedException {
        RecyclerView list = editor.findViewById(R.id.recyclerFilters);
        // Joins threads with default names, up to 5 s each, so the thumbnail worker has finished
        // before the next assertion.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().startsWith("Thread-")) t.join(5000);
        // The list is still empty because the worker posts its update to the main looper, which
        // stays paused until Settle runs it.
        assertEquals("the list changes on the main thread", 0, list.getAdapter().getItemCount());
        button(1).performClick();
        Settle.until("13 filters", () -> list.getAdapter().getItemCount() == 13 && list.getChildCount() > 2);
        assertEquals(165, shown(list.getChildAt(0).findViewById(R.id.thumbnail)).getWidth());
        // This is the expected result of tapping row 2: pack filter 1, applied to a copy so that
        // Constant.bitmap stays untouched. Row 0 is normal.
        Bitmap filtered = FilterPack.getFilterPack(app).get(1).processFilter(Constant.bitmap.copy(Bitmap.Config.ARGB_8888, true));
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.thumbnail).performClick();
        Settle.until("filtered", () -> filtered.sameAs(shown(editor.imageView)));
        assertEquals(0xFF6080A0, Constant.bitmap.getPixel(0, 0));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumbnail).performClick();
        Settle.until("normal", () -> Constant.bitmap.sameAs(shown(editor.imageView)));
    }

    /** Job 7: the opacity bar sets the photo's alpha and the percentage label. */
    @Test
    public void opacity() {
        TextView label = editor.findViewById(R.id.tv_opacity);
        assertEquals("100", label.getText().toString());
        button(2).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.relative_opacity).getVisibility());
        ((SeekBar) editor.findViewById(R.id.opacity)).setProgress(128);
        // Progress 128 is about half of the 255 alpha range and reads as 50, while the image alpha
        // takes the raw 128.
        assertEquals("50", label.getText().toString());
        assertEquals(128, editor.imageView.getImageAlpha());
    }

    /** Job 13: Save locks the stickers, writes the square layout as a JPEG under graffiti_art and opens the preview. */
    @Test
    public void save() {
        // A sticker is added so the test can check that saving locks it.
        editor.addImageSticker("stickers/sticker_square.png");
        View layout = editor.findViewById(R.id.save_layout);
        ((ViewGroup) ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.relative_main)).getChildAt(0)).getChildAt(0)).getChildAt(1).performClick();
        Settle.until("preview", () -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("edit", next.getStringExtra("from"));
        File file = new File(next.getStringExtra("path"));
        // The file must land in the graffiti_art folder under the app's output path.
        assertEquals(new File(AppHelper.getOutputPath(app), app.getString(R.string.graffiti_art)), file.getParentFile());
        assertTrue(file.isFile() && file.getName().endsWith(".jpg"));
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(layout.getWidth(), saved.getWidth());
        // Both dimensions equal the layout's width, so the saved image is square.
        assertEquals(layout.getWidth(), saved.getHeight());
        View stickers = editor.findViewById(R.id.sticker_view);
        // A touch at the layout's centre is refused once saving has locked the stickers.
        assertFalse(stickers.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, layout.getWidth() / 2f, layout.getHeight() / 2f, 0)));
    }
}
