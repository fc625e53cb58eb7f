/*
 * Tests adding text and image stickers in the editor: the text dialog with its colour picker and
 * font chooser, FontsActivity, and StickersActivity. setUp resets the static bitmap, colour and
 * font fields that editor instances share, so each test starts with white text and font index 3.
 * Child screens are built separately from the intent the editor started, and their result is
 * passed back with receiveResult, which calls the editor's onActivityResult. click() finds a
 * control by its visible text.
 */
package com.bramerel.editor.change.background.photo.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.*;

import com.bramerel.editor.change.background.photo.R;
import com.bramerel.editor.change.background.photo.Settle;
import com.bramerel.editor.change.background.photo.utils.Constant;
import com.nostra13.universalimageloader.core.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TextAndStickersTest {
    private ImageEditorActivity editor;

    @Before
    public void setUp() {
        if (!ImageLoader.getInstance().isInited()) ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        Constant.bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        ImageEditorActivity.default_color = Color.WHITE;
        // font and font_temp are both set to 3; the font chooser is expected to receive this value
        // as its "selected" extra.
        ImageEditorActivity.font = ImageEditorActivity.font_temp = 3;
        editor = Robolectric.buildActivity(ImageEditorActivity.class, new Intent()).setup().get();
    }

    /**
     * Clicks the first view whose text contains the given string, ignoring case, so each label
     * used must make its first match the intended control.
     */
    private static void click(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Job 8: empty or blank text toasts and adds nothing; Close discards. */
    @Test
    public void blankTextAndClose() {
        // Empty and all-space text go through Done and must toast; "Hi" goes through Close, which
        // must discard it without a toast; in every case the dialog closes.
        for (String text : new String[]{"", "   ", "Hi"}) {
            click(editor, "Text");
            Dialog d = ShadowDialog.getLatestDialog();
            ((EditText) d.findViewById(R.id.edtText)).setText(text);
            d.findViewById(text.equals("Hi") ? R.id.btnClose : R.id.btnDone).performClick();
            assertFalse(d.isShowing());
            if (!text.equals("Hi")) assertEquals("Please write something", ShadowToast.getTextOfLatestToast());
        }
        // Gives a late-added sticker time to appear before the empty check, so a delayed add would
        // still fail the test.
        Settle.idle(300);
        assertTrue(editor.sticker_view.getStickers().isEmpty());
    }

    /** Jobs 8, 9: Done adds the text sticker in the colour picked in the ambilwarna dialog and the font tapped in FontsActivity. */
    @Test
    public void textStickerInColourAndFont() {
        click(editor, "Text");
        Dialog d = ShadowDialog.getLatestDialog();
        EditText edit = d.findViewById(R.id.edtText);
        edit.setText("Hello");
        d.findViewById(R.id.btnColor).performClick();
        Settle.idle(50);
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // A touch at the top-right of the saturation-brightness square means full saturation and
        // brightness; white's hue is 0, so confirming yields pure red.
        square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, square.getWidth(), 0, 0));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Settle.idle(50);
        assertEquals(Color.RED, ImageEditorActivity.default_color);
        assertEquals(Color.RED, edit.getCurrentTextColor());
        d.findViewById(R.id.btnSelect).performClick();
        // The font button starts FontsActivity for a result and passes the current font index 3.
        IntentForResult r = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(3, r.intent.getIntExtra("selected", -1));
        FontsActivity fonts = Robolectric.buildActivity(FontsActivity.class, r.intent).setup().get();
        ListView list = fonts.findViewById(R.id.list_font);
        // Tapping row 1 should return DejaVuSans, which is then checked on the editor's typeface
        // once Done adds the sticker.
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(editor).receiveResult(r.intent, shadowOf(fonts).getResultCode(), shadowOf(fonts).getResultIntent());
        d.findViewById(R.id.btnDone).performClick();
        Settle.until("text sticker", () -> editor.sticker_view.getStickers().size() == 1);
        assertEquals("sel_fonts/DejaVuSans.ttf", shadowOf(editor.tf).getFontDescription().getFamilyName());
        assertEquals("Hello", ImageEditorActivity.writeText);
    }

    /** Job 9: each font row shows its name in its own face, the passed-in one tinted; Done returns it; back cancels. */
    @Test
    public void fontsList() {
        // "selected" 2 marks the third row; Done returns it as "position" without any row being
        // tapped.
        FontsActivity fonts = Robolectric.buildActivity(FontsActivity.class, new Intent().putExtra("selected", 2)).setup().get();
        ListView list = fonts.findViewById(R.id.list_font);
        String[] names = {"DejaVuSans-Bold", "DejaVuSans", "DejaVuSansMono", "DejaVuSerif"};
        assertEquals(4, list.getCount());
        for (int i = 0; i < 4; i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.txtFont);
            assertEquals(names[i], row.getText().toString());
            assertEquals("sel_fonts/" + names[i] + ".ttf", shadowOf(row.getTypeface()).getFontDescription().getFamilyName());
            // Only the passed-in row is tinted with the scroll colour; the others are black.
            assertEquals(fonts.getColor(i == 2 ? R.color.scroll : R.color.black), row.getCurrentTextColor());
        }
        click(fonts, "Done");
        assertEquals(2, shadowOf(fonts).getResultIntent().getIntExtra("position", -1));
        // Built with no extras; back must finish with a cancelled result.
        fonts = Robolectric.buildActivity(FontsActivity.class).setup().get();
        click(fonts, "Back");
        assertTrue(fonts.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(fonts).getResultCode());
    }

    /** Job 10: the 3-column sticker grid returns the tapped path, which the editor adds; back adds nothing. */
    @Test
    public void stickerPicker() {
        // Round 0 taps the second thumbnail and round 1 presses back; the sticker count is still
        // one after both rounds, so a cancelled pick adds nothing.
        for (int i = 0; i < 2; i++) {
            click(editor, "Sticker");
            IntentForResult r = shadowOf(editor).getNextStartedActivityForResult();
            StickersActivity s = Robolectric.buildActivity(StickersActivity.class, r.intent).setup().get();
            RecyclerView grid = s.findViewById(R.id.rv_photos);
            assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            // Waits for three thumbnails and for the third to have its image, so the grid is fully
            // loaded before any tap.
            Settle.until("thumbnails", () -> grid.getChildCount() == 3 && ((ImageView) grid.getChildAt(2)).getDrawable() != null);
            (i == 0 ? grid.getChildAt(1) : s.findViewById(R.id.imgBack)).performClick();
            assertTrue(s.isFinishing());
            if (i == 0) assertEquals("stickers/sticker_square.png", shadowOf(s).getResultIntent().getStringExtra("path"));
            shadowOf(editor).receiveResult(r.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
            assertEquals(1, editor.sticker_view.getStickers().size());
        }
    }
}
