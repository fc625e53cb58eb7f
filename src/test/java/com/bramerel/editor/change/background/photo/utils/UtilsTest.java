package com.bramerel.editor.change.background.photo.utils;

import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import com.bramerel.editor.change.background.photo.Filters.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Text stickers: transparent margins are trimmed to the drawn box, then a transparent border goes around it. */
    @Test
    public void cropAndBorder() {
        Bitmap b = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
        assertSame(b, BitmapHelper.CropBitmapTransparency(b));
        b.setPixel(3, 2, 0xFF112233);
        b.setPixel(6, 5, 0x80445566);
        Bitmap c = BitmapHelper.CropBitmapTransparency(b);
        assertEquals(Arrays.asList(4, 4, 0xFF112233, 0x80445566), Arrays.asList(c.getWidth(), c.getHeight(), c.getPixel(0, 0), c.getPixel(3, 3)));
        Bitmap d = BitmapHelper.addBorder(c, 5);
        assertEquals(Arrays.asList(14, 14, 0, 0xFF112233, 0x80445566, 0), Arrays.asList(d.getWidth(), d.getHeight(),
                d.getPixel(4, 4), d.getPixel(5, 5), d.getPixel(8, 8), d.getPixel(9, 9)));
    }

    /** saveImage makes the folder and writes a decodable JPEG; it gives null when the folder cannot be made. */
    @Test
    public void saveImage() {
        Bitmap b = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        File dir = new File(app.getCacheDir(), "a/b");
        String path = BitmapHelper.saveImage(app, b, dir.getPath(), "x.jpg");
        assertEquals(new File(dir, "x.jpg").getAbsolutePath(), path);
        Bitmap read = BitmapFactory.decodeFile(path);
        assertEquals(Arrays.asList(30, 20), Arrays.asList(read.getWidth(), read.getHeight()));
        assertEquals(0x33, read.getPixel(15, 10) >> 16 & 0xFF, 4);
        assertNull(BitmapHelper.saveImage(app, b, new File(dir, "x.jpg/c").getPath(), "y.jpg"));
    }

    /** The saved-images list: only images, oldest first; a missing folder gives an empty list. */
    @Test
    public void loadFiles() throws Exception {
        File dir = new File(app.getCacheDir(), "imgs");
        new File(dir, "d.jpg").mkdirs();
        String[] names = {"a.png", "b.JPG", "c.jpeg", "n.txt"};
        long[] times = {3000, 1000, 2000, 500};
        for (int i = 0; i < names.length; i++) {
            File f = new File(dir, names[i]);
            assertTrue(f.createNewFile());
            f.setLastModified(times[i]);
        }
        assertEquals(Arrays.asList(dir + "/b.JPG", dir + "/c.jpeg", dir + "/a.png"), FileHelper.loadFiles(dir.getPath()));
        assertTrue(FileHelper.loadFiles(new File(dir, "none").getPath()).isEmpty());
    }

    /** Assets: folder listings give "folder/name" paths; photo.jpg is down-sampled by the largest fitting power of two; a missing one is null. */
    @Test
    public void assets() {
        assertEquals(Arrays.asList("background/large/bg_1.jpg", "background/large/bg_2.jpg", "background/large/bg_3.jpg"),
                AssetsHelper.listOfFiles(app, "background/large"));
        assertEquals(165, BitmapUtils.getBitmapFromAssets(app, "photo.jpg", 100, 100).getWidth());
        assertEquals(330, BitmapUtils.getBitmapFromAssets(app, "photo.jpg", 166, 10).getWidth());
        assertNull(BitmapUtils.getBitmapFromAssets(app, "missing.jpg", 10, 10));
    }

    /** Ui scales a 1080-wide design to the screen width, so a 1080 square fills the width and stays square. */
    @Test
    public void uiScale() {
        int screen = app.getResources().getDisplayMetrics().widthPixels;
        View v = new View(app);
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(0, 0));
        Ui.setHeightWidth(app, v, 1080, 1080);
        assertEquals(Arrays.asList(screen, screen), Arrays.asList(v.getLayoutParams().width, v.getLayoutParams().height));
        Ui.setHeight(app, v, 540);
        Ui.setMarginTop(app, v, 270);
        assertEquals(Arrays.asList(screen / 2, screen / 4), Arrays.asList(v.getLayoutParams().height, ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin));
    }
}
