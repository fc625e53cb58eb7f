/*
 * Tests the preview screen's share and delete actions, its back behaviour, and the pinch and pan
 * limits of TouchImageView. Each image is written with BitmapHelper into the app's output folder,
 * and the preview is started with "path" and "from" extras. Started intents and toasts are read
 * through Robolectric shadows. touch() builds multi-pointer events whose y is fixed at 50, and
 * value() reads one entry of the view's image matrix.
 */
package com.bramerel.editor.change.background.photo.activity;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.bramerel.editor.change.background.photo.*;
import com.bramerel.editor.change.background.photo.utils.*;
import com.bramerel.editor.change.background.photo.widgets.TouchImageView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** FileProvider caches its roots statically; each test has its own external folder. */
    @Before
    public void forgetProviderRoots() throws Exception {
        // Reached through reflection because the field is private and static; without the clear, a
        // later test's content URI could resolve against an earlier test's folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Each pointer gets an id equal to its index and y = 50, so only x varies; the pointer count
     * is the number of x values passed.
     */
    private static void touch(View v, int action, float... xs) {
        PointerProperties[] pp = new PointerProperties[xs.length];
        PointerCoords[] pc = new PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            pp[i] = new PointerProperties();
            pp[i].id = i;
            pc[i] = new PointerCoords();
            pc[i].x = xs[i];
            pc[i].y = 50;
        }
        v.dispatchTouchEvent(obtain(0, 0, action, xs.length, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * The index is a Matrix constant such as MSCALE_X or MTRANS_X.
     */
    private static float value(TouchImageView v, int index) {
        float[] m = new float[9];
        v.getImageMatrix().getValues(m);
        return m[index];
    }

    /** Job 14: the saved image shows; share to any app, WhatsApp, Facebook, Instagram; delete goes home. */
    @Test
    public void previewSharesAndDeletes() throws Exception {
        String dir = AppHelper.getOutputPath(app) + "/" + app.getString(R.string.graffiti_art);
        String path = BitmapHelper.saveImage(app, Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), dir, "a.jpg");
        PreviewActivity a = Robolectric.buildActivity(PreviewActivity.class,
                new Intent(app, PreviewActivity.class).putExtra("path", path).putExtra("from", "edit")).setup().get();
        Settle.until("image loaded", () -> a.image.getDrawable() != null);

        a.findViewById(R.id.iv_more).performClick();
        // More sends a chooser that wraps an image/jpeg ACTION_SEND; reading the stream URI back
        // and matching its length to the file shows that the URI resolves to the saved image.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(new File(path).length(), app.getContentResolver().openInputStream(uri).readAllBytes().length);
        int[] ids = {R.id.iv_whtsapp, R.id.iv_fb, R.id.iv_insta};
        String[] apps = {"com.whatsapp", "com.facebook.katana", "com.instagram.android"};
        // Each direct button is expected to send to one app's package; joining action and package
        // lets one assertion check both.
        for (int i = 0; i < 3; i++) {
            a.findViewById(ids[i]).performClick();
            Intent direct = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND + apps[i], direct.getAction() + direct.getPackage());
        }

        // Delete must remove the file and return home with exactly new-task and clear-top set, no
        // other flags.
        a.ivDelete.performClick();
        assertFalse(new File(path).exists());
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }

    /** Sharing to an app that is not installed gives a toast; back from the saved grid only finishes. */
    @Test
    public void missingAppAndPlainBack() {
        PreviewActivity a = Robolectric.buildActivity(PreviewActivity.class, new Intent(app, PreviewActivity.class)
                .putExtra("path", AppHelper.getOutputPath(app) + "/x.jpg").putExtra("from", "creation")).setup().get();
        // With activity checks on, starting an intent that no installed app resolves throws, and
        // the screen is expected to report that as a toast.
        shadowOf(app).checkActivities(true);
        a.findViewById(R.id.iv_insta).performClick();
        assertEquals("App not installed", ShadowToast.getTextOfLatestToast());
        // Opened from "creation", back must only finish, with no activity started.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Pinch zoom stays between the fit and 4x of it; a zoomed image pans with no gap at its edges. */
    @Test
    public void zoomLimitsAndPan() {
        TouchImageView v = new TouchImageView(app);
        // A 100x100 view showing a 200x100 bitmap: the fit scale is 0.5 (200 to 100 wide), so the
        // image is 100x50, and 4x the fit is scale 2.
        v.layout(0, 0, 100, 100);
        v.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        touch(v, ACTION_DOWN, 0);
        // Fingers start 200 apart and spread to 400, then to 4000; the second spread would scale
        // far past the cap, so MSCALE_X stops at 2 (0.5 * 4).
        touch(v, ACTION_POINTER_2_DOWN, 0, 200);
        touch(v, ACTION_MOVE, -100, 300);
        touch(v, ACTION_MOVE, -2000, 2000);
        touch(v, ACTION_POINTER_2_UP, -2000, 2000);
        assertEquals(2f, value(v, Matrix.MSCALE_X), 0.001f);
        // Pointer 0 stays at -2000, so a move to -1000 pans 1000 to the right; at scale 2 the
        // image is 400 wide in a 100 px view, so x translation is held between 100 - 400 = -300
        // and 0.
        touch(v, ACTION_MOVE, -1000);
        assertEquals(0f, value(v, Matrix.MTRANS_X), 0.001f);
        touch(v, ACTION_MOVE, -5000);
        assertEquals(-300f, value(v, Matrix.MTRANS_X), 0.001f);
        // The fingers go down 4000 apart and are squeezed to 200 apart, which would shrink below
        // the fit, so scale stops at 0.5; at that scale the 50 px tall image is centred, giving y
        // translation (100 - 50) / 2 = 25.
        touch(v, ACTION_POINTER_2_DOWN, -2000, 2000);
        touch(v, ACTION_MOVE, -1900, 1900);
        touch(v, ACTION_MOVE, -100, 100);
        assertEquals(0.5f, value(v, Matrix.MSCALE_X), 0.001f);
        assertEquals(25f, value(v, Matrix.MTRANS_Y), 0.001f);
    }
}
