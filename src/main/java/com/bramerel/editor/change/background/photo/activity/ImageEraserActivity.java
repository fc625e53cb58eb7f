/*
 * Shows a bitmap taken from the static `Constant.freeCropBitmap` in a `ScaleImageView` and lets
 * the user zoom, erase or paint with a brush on it. The view is created and added to `paintlayout`
 * at runtime. `onClick` routes the toolbar buttons: undo and redo go straight to the view, and the
 * tool buttons go through `showControl`, which switches the view's mode and the indicator views.
 * `saveImage` captures the edited view one second after showing a progress dialog.
 * `SaveBitmapTask` then puts the capture in `Constant.bitmap`, opens `ImageEditorActivity` and
 * finishes this screen.
 */
package com.bramerel.editor.change.background.photo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.bramerel.editor.change.background.photo.R;
import com.bramerel.editor.change.background.photo.utils.AppHelper;
import com.bramerel.editor.change.background.photo.utils.BitmapHelper;
import com.bramerel.editor.change.background.photo.utils.Constant;
import com.bramerel.editor.change.background.photo.widgets.ScaleImageView;

@SuppressWarnings("deprecation")
public class ImageEraserActivity extends Activity implements View.OnClickListener {
    /**
     * Public static so they outlive this instance; `showControl` sets both to false whenever any
     * tool is chosen.
     */
    public static boolean flag = true;
    public static boolean flagErase = true;
    /**
     * Reset to the screen width in pixels on every `onCreate`; being static, the last created
     * instance's value is the one seen.
     */
    static int MAX_IMAGE_DIMENSION;
    private ImageView undo, redo, back, ivDone, ivBrush, ivZoom, ivErase;
    private ProgressDialog progressDialog;
    private Bitmap originalImage;
    private View viewBrush, viewZoom, viewErase;
    /**
     * Last seek-bar progress, within 0..100 because of `setMax(100)`, and also passed on as the
     * brush size.
     */
    private int slidervalue;
    private Uri savedImageUri;
    private SeekBar seekBar;
    private ScaleImageView imageview;
    private LinearLayout linearBottom;
    private RelativeLayout header, paintlayout, rootRelative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_eraser);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        MAX_IMAGE_DIMENSION = getResources().getDisplayMetrics().widthPixels;
        // `initViews` must run first, because `initActions` and `initData` dereference the fields
        // it assigns.
        initViews();
        initActions();
        initData();
    }

    private void initViews() {
        rootRelative = findViewById(R.id.rootRelative12);
        paintlayout = findViewById(R.id.paintlayout);
        linearBottom = findViewById(R.id.linear_bottom);
        ivBrush = findViewById(R.id.iv_brush);
        viewBrush = findViewById(R.id.view_brush);
        ivZoom = findViewById(R.id.iv_zoom);
        viewZoom = findViewById(R.id.view_zoom);
        ivErase = findViewById(R.id.iv_erase);
        viewErase = findViewById(R.id.view_erase);
        undo = findViewById(R.id.undo);
        redo = findViewById(R.id.redo);
        header = findViewById(R.id.Header);
        back = findViewById(R.id.back);
        ivDone = findViewById(R.id.iv_done);
        seekBar = findViewById(R.id.seek);
        // The seek bar starts hidden and appears only when the brush tool is toggled on; its range
        // is 0..100 with an initial value of 30.
        seekBar.setVisibility(View.GONE);
        seekBar.setMax(100);
        // This is set before any listener is attached, so the initial 30 never reaches
        // `imageview`, which does not exist yet.
        seekBar.setProgress(30);
    }

    private void initActions() {
        undo.setOnClickListener(this);
        redo.setOnClickListener(this);
        back.setOnClickListener(this);
        ivBrush.setOnClickListener(this);
        ivZoom.setOnClickListener(this);
        ivErase.setOnClickListener(this);
        ivDone.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                slidervalue = progress;
                // Depends on `imageview` having been created in `initData`, which `onCreate` calls
                // before the user can move the bar.
                imageview.setBrushSize(slidervalue);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void initData() {

        // Another screen must have filled this static bitmap before this activity starts, since it
        // is read here without a check.
        originalImage = Constant.freeCropBitmap;
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        final int D_width = displaymetrics.widthPixels;
        // Keeps 120 dp free vertically; for example, density 3.0 on a 2400 px tall screen gives
        // 2400 - 360 = 2040 px.
        final int D_height = displaymetrics.heightPixels - (int) (getResources().getDisplayMetrics().density * 120.0f);

        paintlayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                // The listener removes itself first so the resize runs once; returning true lets
                // the current frame draw, and the new size applies on the next layout.
                paintlayout.getViewTreeObserver().removeOnPreDrawListener(this);
                paintlayout.getLayoutParams().width = D_width;
                paintlayout.getLayoutParams().height = D_height;
                paintlayout.requestLayout();
                return true;
            }
        });

        imageview = new ScaleImageView(ImageEraserActivity.this, originalImage);
        // Index 0 puts the image view beneath any children declared in the layout, and the
        // drawing-cache fallback in `saveImage` relies on it being child 0.
        paintlayout.addView(imageview, 0);
        imageview.setBackgroundColor(Color.TRANSPARENT);

        // The zoom indicator is shown at start and the other two are hidden.
        viewZoom.setVisibility(View.VISIBLE);
        viewBrush.setVisibility(View.GONE);
        viewErase.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;

            case R.id.iv_done:
                saveImage();
                break;

            case R.id.iv_brush:
                showControl(R.id.iv_brush);
                break;

            case R.id.iv_zoom:
                showControl(R.id.iv_zoom);
                break;

            case R.id.iv_erase:
                showControl(R.id.iv_erase);
                break;

            case R.id.undo:
                imageview.reDrawUndo();
                break;

            case R.id.redo:
                imageview.reDrawRedo();
                break;
        }
    }

    public void saveImage() {
        // The bitmap is resized only when the image is zoomed.
        if (imageview.isZoomedImage()) {
            imageview.ResizeBitmap();
        }
        progressDialog = ProgressDialog.show(ImageEraserActivity.this, "Please Wait", "Image is saving");
        // The capture runs on the main thread one second after the dialog is shown, and the dialog
        // is dismissed before the task is started.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap myCroppedImage = BitmapHelper.getBitmap(imageview);

                // fall back to the drawing cache of the first child view
                if (myCroppedImage == null) {
                    // Child 0 is the `ScaleImageView` added in `initData`, so the fallback still
                    // captures the edited image.
                    View v1 = paintlayout.getChildAt(0);
                    v1.setDrawingCacheEnabled(true);
                    myCroppedImage = v1.getDrawingCache();
                }

                progressDialog.dismiss();

                new SaveBitmapTask(myCroppedImage)
                        .execute();
            }
        }, 1000);

    }

    public void showControl(int id) {
        // Both static flags are cleared on every tool switch, before the mode-specific branch
        // runs.
        flag = false;
        flagErase = false;
        switch (id) {
            case R.id.iv_zoom:
                imageview.setZoomable();
                viewZoom.setVisibility(View.VISIBLE);
                viewErase.setVisibility(View.GONE);
                viewBrush.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
                break;
            case R.id.iv_erase:
                imageview.setEraser();
                viewZoom.setVisibility(View.GONE);
                viewErase.setVisibility(View.VISIBLE);
                viewBrush.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
                break;
            case R.id.iv_brush:

                // The brush button toggles: a second tap hides the seek bar and the brush
                // indicator, but the view keeps the state `setEmpty` put it in.
                imageview.setEmpty();
                if (seekBar.getVisibility() == View.VISIBLE) {
                    seekBar.setVisibility(View.GONE);
                    viewBrush.setVisibility(View.GONE);
                } else {
                    viewZoom.setVisibility(View.GONE);
                    viewErase.setVisibility(View.GONE);
                    viewBrush.setVisibility(View.VISIBLE);
                    seekBar.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    /**
     * Carries the captured bitmap from `saveImage` to the editor screen; the context is captured
     * so `onPostExecute` can finish this activity and start the next one.
     */
    private class SaveBitmapTask extends AsyncTask<Void, Void, String> {
        Bitmap bitmap;
        private Context mContext;

        public SaveBitmapTask(Bitmap bitmap) {
            this.bitmap = bitmap;
            mContext = ImageEraserActivity.this;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Calls `AppHelper.getOutputPath` off the main thread; `doInBackground` returns null,
            // so `onPostExecute` receives a null path.
            AppHelper.getOutputPath(mContext);
            return null;
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);

            // The bitmap reaches the next screen only through this static field, as the Intent
            // carries no extras; this activity is finished before the editor is started.
            Constant.bitmap = bitmap;
            ((Activity) mContext).finish();
            ((Activity) mContext).startActivity(new Intent(mContext, ImageEditorActivity.class));
        }
    }


}
