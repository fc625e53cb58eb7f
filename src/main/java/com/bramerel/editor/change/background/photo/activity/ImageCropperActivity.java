/*
 * Loads a photo from the content Uri in the "image_Uri" extra, scales it to fit the screen, and
 * puts it in a FreeCropView so the user can trace a free-hand outline. The scaled bitmap lives in
 * the static originalImage, and the crop area is always resized to match it, so traced points
 * share its pixel space. Rotate and Reset both resize the crop area to the current bitmap and swap
 * in a new FreeCropView. Done turns the traced points into a masked bitmap with FinalImage, or
 * captures the view as it is when nothing was traced, stores it in Constant.freeCropBitmap and
 * starts ImageEraserActivity.
 */
package com.bramerel.editor.change.background.photo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bramerel.editor.change.background.photo.R;
import com.bramerel.editor.change.background.photo.utils.BitmapHelper;
import com.bramerel.editor.change.background.photo.utils.Constant;
import com.bramerel.editor.change.background.photo.utils.Helper;
import com.bramerel.editor.change.background.photo.widgets.FreeCropView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageCropperActivity extends Activity {

    RelativeLayout rootRelative;
    FreeCropView freeCropView;
    Context mContext;
    RelativeLayout cropArea;
    ImageView compositeImageView;
    /**
     * D_width and D_height are the full display size in pixels and set the size of the FinalImage
     * output. mImageWidth and mImageHeight track the fitted size while scaling.
     */
    int D_height, D_width, mImageWidth, mImageHeight;
    ImageButton closeButton;
    ImageView reset, done;
    ImageView show;
    ImageView rotate;
    RelativeLayout closeView;
    /**
     * Total turn from the rotate button, kept between 0 and 270 in steps of 90.
     */
    int degrees = 0;
    String manufacturer;
    Uri selectedImage;

   Helper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        mContext = this;
        helper = new Helper (mContext);
        getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView (R.layout.activity_iange_cropper);
        manufacturer = Build.MANUFACTURER;
        System.out.println ("manufacturer" + manufacturer);
        getWindow ().addFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN);

        cropArea = findViewById (R.id.crop_it);
        reset = findViewById (R.id.iv_reset);
        done = findViewById (R.id.iv_done);
        closeView = findViewById (R.id.closeView);
        closeButton = findViewById (R.id.CloseView);
        show = findViewById (R.id.show);
        compositeImageView = findViewById (R.id.our_image);
        rotate = findViewById (R.id.iv_rotate);
        rootRelative = findViewById (R.id.rootRelative);
        rootRelative.setVisibility (View.INVISIBLE);
        // The caller must pass image_Uri as a string form of a content Uri.
        selectedImage = Uri.parse (getIntent().getStringExtra("image_Uri"));
        InputStream imageStream = null;
        try {
            // If the open fails, imageStream stays null and the decode yields no bitmap, which the
            // null check below handles.
            imageStream = getContentResolver().openInputStream(selectedImage);
        } catch (FileNotFoundException e) {
            e.printStackTrace ();
        }

        originalImage = BitmapFactory.decodeStream(imageStream);
        try {
            if (imageStream != null) imageStream.close ();
        } catch (IOException e) {
            e.printStackTrace ();
        }
        // The return is needed because finish alone does not stop the rest of onCreate from using
        // the null bitmap.
        if (originalImage == null) {
            Toast.makeText (this, "This photo cannot be opened", Toast.LENGTH_SHORT).show ();
            finish ();
            return;
        }
        // For these two manufacturers the code only shows a hint; it never rotates the image on
        // its own.
        if (manufacturer.equals ("samsung")){
            Toast.makeText (this, "Check now Rotation Required or not", Toast.LENGTH_SHORT).show ();
        } else if (manufacturer.equals ("Sony")){
            Toast.makeText (this, "Check now Rotation Required or not", Toast.LENGTH_SHORT).show ();
        }
        mImageWidth = originalImage.getWidth();
        mImageHeight = originalImage.getHeight();
        System.out.println ("mImageWidth" + mImageWidth + "mImageHeight" + mImageHeight);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
       D_width = displayMetrics.widthPixels;
        D_height = displayMetrics.heightPixels;
        float scale = getResources().getDisplayMetrics().density;
        System.out.println ("************" + scale);
        // The width limit is the display width minus one density unit and the height limit leaves
        // 60 dp. For example, 1080x1920 at density 3.0 gives limits of 1077 and 1740.
        int origWidth = D_width - (int) scale;
        int origHeight = D_height - (int) (60 * scale);
        // An image smaller than both limits grows by 10% per step while its width is below the
        // width limit minus 20 and its height is below the height limit. With limits 1077x1740, a
        // 500x400 image grows through widths 550, 605, 665, 731, 804, 884, 972 and stops at
        // 1069x854. Each step truncates to int, so the aspect ratio can drift slightly.
        if (mImageWidth < origWidth && mImageHeight < origHeight) {
            while (mImageWidth < origWidth - 20 && mImageHeight < origHeight) {
                mImageWidth = (int) (mImageWidth * 1.1);
                mImageHeight = (int) (mImageHeight * 1.1);
                System.out.println ("mImageWidth" + mImageWidth + "mImageHeight" + mImageHeight);
            }

            originalImage = Bitmap.createScaledBitmap(originalImage, mImageWidth, mImageHeight, true);
            System.out.println ("mImageWidth" + mImageWidth + "mImageHeight" + mImageHeight);
        } else {
            // This branch runs when either side already reaches its limit. Both sides shrink by
            // 10% per step until both fit, so 2000x1500 against 1077x1740 goes through 1800, 1620,
            // 1458, 1312, 1180 and ends at 1062x795.
            while (mImageWidth > origWidth || mImageHeight > origHeight) {
                mImageWidth = (int) (mImageWidth * 0.9);
                mImageHeight = (int) (mImageHeight * 0.9);
                System.out.println ("mImageWidth" + mImageWidth + "mImageHeight" + mImageHeight);
            }
            originalImage = Bitmap.createScaledBitmap(originalImage, mImageWidth, mImageHeight, true);
            System.out.println ("mImageWidth" + mImageWidth + "mImageHeight" + mImageHeight);
        }
        // The crop area matches the scaled bitmap exactly, so traced points are in the same pixel
        // space as originalImage, which FinalImage draws at 0,0.
        RelativeLayout.LayoutParams relativeParams=(RelativeLayout.LayoutParams)cropArea.getLayoutParams();
        relativeParams.height=originalImage.getHeight();
        relativeParams.width=originalImage.getWidth();
        cropArea.setLayoutParams(relativeParams);

        // FreeCropView gets the same bitmap the crop area was just sized to.
        freeCropView = new FreeCropView(this, originalImage);
        cropArea.addView(freeCropView);
        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // degrees cycles through 90, 180, 270, 0 and tracks the total turn. Each tap turns
                // the current bitmap a further 90.
                degrees += 90;
                if (degrees == 360) {
                    degrees = 0;
                }
                // A 90 degree turn swaps width and height, so the crop area must be resized before
                // the new FreeCropView is added.
                originalImage = RotateBitmap(originalImage, 90);
                compositeImageView.setImageBitmap(null);

                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) cropArea.getLayoutParams();
                relativeParams.height = originalImage.getHeight();
                relativeParams.width = originalImage.getWidth();
                cropArea.setLayoutParams(relativeParams);

                cropArea.removeView(freeCropView);
                freeCropView = new FreeCropView(ImageCropperActivity.this, originalImage);
                cropArea.addView(freeCropView);
            }
        });
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Reset();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeView.setVisibility(View.INVISIBLE);
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootRelative.setVisibility(View.VISIBLE);
                // With no points FinalImage has no start for its path, so the FreeCropView is
                // captured as shown through BitmapHelper.getBitmap.
                if (FreeCropView.points.size() == 0) {
                    Constant.freeCropBitmap = BitmapHelper.getBitmap(freeCropView);
                } else {
                    // keepInside chooses whether FinalImage keeps the traced region or everything
                    // outside it.
                    Constant.freeCropBitmap=FinalImage(FreeCropView.keepInside());
                }
                Intent intent =new Intent (mContext, ImageEraserActivity.class);
                startActivity (intent);
                // The result travels through Constant.freeCropBitmap rather than the Intent.
                // Finishing removes this screen from the back stack.
                finish();

            }
        });
        // Runs once at startup and replaces the FreeCropView added above with a fresh one on the
        // same bitmap.
        Reset();
        compositeImageView.setOnTouchListener(null);
    }

    /**
     * Shared by startup and the reset button. It clears the preview, sizes the crop area to the
     * current originalImage, which may have been rotated, and swaps in a new FreeCropView.
     */
    public void Reset() {
        compositeImageView.setImageBitmap(null);
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) cropArea.getLayoutParams();
        relativeParams.height = originalImage.getHeight();
        relativeParams.width = originalImage.getWidth();
        cropArea.setLayoutParams(relativeParams);

        cropArea.removeView(freeCropView);
        freeCropView = new FreeCropView(ImageCropperActivity.this, originalImage);
        cropArea.addView(freeCropView);
    }

    /**
     * Returns a new bitmap turned by angle around the origin; for 90 degrees, 1062x795 becomes
     * 795x1062.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Requires at least one entry in FreeCropView.points, since the path starts at index 0. It
     * draws the filled, blurred path as a soft mask on a display-sized canvas, then draws
     * originalImage at 0,0 over it. SRC_IN keeps the pixels under the mask and SRC_OUT keeps the
     * pixels outside it.
     */
    public Bitmap FinalImage(boolean keepInside) {
        System.out.println ("ImageCrop=-=-=-=-=-");
        Bitmap b = Bitmap.createBitmap(D_width, D_height,
                originalImage.getConfig());
        Canvas c = new Canvas(b);

        Paint dest = new Paint();

        // The normal blur with radius 50 feathers the mask's edge, so the cut has a soft border
        // instead of a hard one.
        BlurMaskFilter filter = new BlurMaskFilter(50,
                BlurMaskFilter.Blur.NORMAL);
        dest.setMaskFilter(filter);

        dest.setAntiAlias(true);

        Path path = new Path();

        // The path begins at the first traced point, so an open trace is closed by the straight
        // line from its end back to its start.
        path.moveTo(FreeCropView.points.get(0).x, FreeCropView.points.get(0).y);
        // Index 0 is visited again, which only adds a zero-length segment.
        for (int i = 0; i < FreeCropView.points.size(); i++) {
            path.lineTo(FreeCropView.points.get(i).x,
                    FreeCropView.points.get(i).y);
        }
        System.out.println ("points" + FreeCropView.points.size ());

        c.drawPath(path, dest);

        if (keepInside) {
            dest.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            dest.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }
        c.drawBitmap(originalImage, 0, 0, dest);
        // The cut-out is also shown in compositeImageView as a preview.
        compositeImageView.setImageBitmap(b);
        return b;

    }

    /**
     * Because this field is static, it is shared by every instance and outlives this one. Each
     * load, scale and rotation replaces it.
     */
    static Bitmap originalImage;

    @Override
    public void onBackPressed() {
        super.onBackPressed ();
        finish();
    }
}
