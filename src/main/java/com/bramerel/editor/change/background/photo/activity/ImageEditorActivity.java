/*
 * Builds a photo composition and saves it to a file. onCreate loads a background from the assets
 * into a square frame and shows Constant.bitmap as a draggable child of the sticker view. The
 * bottom toggles open one strip at a time: backgrounds, filter thumbnails or opacity. Text from a
 * dialog is rendered to a bitmap and cropped on a background task, and image paths returned by
 * StickersActivity are added as stickers. Font, color and text settings live in static fields, so
 * they are shared by every instance of this activity in the process. SaveBitmapTask captures
 * save_layout, writes it in the background, then opens PreviewActivity with the saved path.
 */
package com.bramerel.editor.change.background.photo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bramerel.editor.change.background.photo.Filters.BitmapUtils;
import com.bramerel.editor.change.background.photo.Filters.ThumbnailsAdapter;
import com.bramerel.editor.change.background.photo.R;
import com.bramerel.editor.change.background.photo.adapter.BgAdapter;
import com.bramerel.editor.change.background.photo.colordialog.ColorDialog;
import com.bramerel.editor.change.background.photo.multitoch.MultiTouchListener;
import com.bramerel.editor.change.background.photo.mysticker.BitmapStickerIcon;
import com.bramerel.editor.change.background.photo.mysticker.DeleteIconEvent;
import com.bramerel.editor.change.background.photo.mysticker.FlipHorizontallyEvent;
import com.bramerel.editor.change.background.photo.mysticker.Sticker;
import com.bramerel.editor.change.background.photo.mysticker.StickerView;
import com.bramerel.editor.change.background.photo.mysticker.ZoomIconEvent;
import com.bramerel.editor.change.background.photo.utils.AppHelper;
import com.bramerel.editor.change.background.photo.utils.AssetsHelper;
import com.bramerel.editor.change.background.photo.utils.BitmapHelper;
import com.bramerel.editor.change.background.photo.utils.Constant;
import com.bramerel.editor.change.background.photo.utils.DisplayHelper;
import com.bramerel.editor.change.background.photo.utils.KeyboardHelper;
import com.bramerel.editor.change.background.photo.utils.RVClickListener;
import com.bramerel.editor.change.background.photo.utils.Ui;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageEditorActivity extends Activity implements View.OnTouchListener {
    private static FrameLayout save_layout2;
    /**
     * Offset between the view's position and the raw touch point, recorded on ACTION_DOWN so later
     * moves keep the finger at the same spot on the view.
     */
    float dX;
    float dY;
    List<ThumbnailItem> thumbnailItemList;
    ThumbnailsAdapter mAdapter;
    /**
     * The frame whose pixels become the saved image; it is static so the static SaveBitmapTask can
     * read it without an activity reference.
     */
    private static FrameLayout save_layout;
    /**
     * Set at the start of onCreate; the static nested tasks use it for resources, file paths and
     * toasts.
     */
    private static Context mContext;
    private ImageView image;
    private BgAdapter bgAdapter;
    private RecyclerView recyclerBg, recyclerFilters;
    private ArrayList<String> background, background_thumb, fonts;
    private RelativeLayout relative_bottom, relative_main, relative_opacity;
    private LinearLayout linearBottom;
    static String writeText;
    Typeface tf;
    EditText editAddText;
    /**
     * Index into fonts of the committed typeface; the default 3 needs at least four files under
     * sel_fonts. font_temp holds the choice pending in the text dialog until Done or Close settles
     * it.
     */
    static int font = 3;
    static int font_temp = font;
    private static ProgressBar progressBar;
    /**
     * shadow_size stays 0 here and is passed as the shadow size for every text bitmap.
     */
    private int progress, shadow_size = 0;
    TextView tv_opacity;
    SeekBar barOpacity;
    private ArrayList<Integer> colors = new ArrayList<>();
    /**
     * colors_temp is reset from colors whenever the text dialog is closed with Close.
     */
    private ArrayList<Integer> colors_temp = new ArrayList<>();
    //graffiti
    StickerView sticker_view;
    /**
     * Text color and shadow color used when text is rendered; default_color is also the starting
     * color of the color picker and is replaced by its OK result.
     */
    static int default_color = Color.WHITE;
    static int default_shadow = Color.GREEN;
    private String TAG = "JNP_COLORS";
    Bitmap originalBitmap;
    /**
     * The view that shows Constant.bitmap, made in addGraffitiText; the filter strip and the
     * opacity bar both act on it.
     */
    ImageView imageView;

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise the
        // framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayHelper.hideStatusBar(this);
        setContentView(R.layout.activity_fire_text);
        // Assigned before bindViews and the helpers run, because they all receive mContext.
        mContext = ImageEditorActivity.this;

        // bindViews must run first, because uiDesign sizes the views it looks up.
        bindViews();
        uiDesign();

        // Asset folder listings. background.get(0) below throws if background/large is empty, and
        // fonts.get(font) needs the index to exist.
        fonts = AssetsHelper.listOfFiles(mContext, "sel_fonts");
        background = AssetsHelper.listOfFiles(mContext, "background/large");
        background_thumb = AssetsHelper.listOfFiles(mContext, "background/large");

        //set the first background by default
        String bg_path = background.get(0);
        Bitmap b_bg = AssetsHelper.getBitmap(mContext, bg_path);
        image.setImageResource(-1);
        image.setImageBitmap(b_bg);
        // The background image and the capture frame get the same 1080 by 1080 arguments, so both
        // are sized alike through Ui.
        Ui.setHeightWidth(mContext, image, 1080, 1080);
        Ui.setHeightWidth(mContext, save_layout, 1080, 1080);

        // A click at position p loads the full bitmap at the same index of background and replaces
        // the current background.
        bgAdapter = new BgAdapter(mContext, background_thumb, new RVClickListener() {
            @Override
            public void onItemClick(int p) {
                String bg = background.get(p);
                Bitmap bitmap = AssetsHelper.getBitmap(mContext, bg);
                image.setImageResource(-1);
                image.setImageBitmap(bitmap);
            }
        });
        recyclerBg.setAdapter(bgAdapter);
        // Must come before addGraffitiText, since sticker_view is only looked up inside
        // setUpStickerView and addGraffitiText adds a child to it.
        setUpStickerView();


        addGraffitiText();

        //filter apply
        prepareThumbnail();
        thumbnailItemList = new ArrayList<>();
        mAdapter = new ThumbnailsAdapter(mContext, thumbnailItemList, new ThumbnailsAdapter.ThumbnailsAdapterListener() {
            @Override
            public void onFilterSelected(Filter filter, int position) {
                // Position 0 is the "normal" item that prepareThumbnail adds first without a
                // filter, so it shows Constant.bitmap unchanged. Other positions filter a mutable
                // ARGB_8888 copy, so each filter starts from the same unfiltered bitmap instead of
                // stacking.
                if (position == 0) {
                    Glide.with(mContext).load(Constant.bitmap).into(imageView);

                } else {
                    Glide.with(mContext).load(filter.processFilter(Constant.bitmap.copy(Bitmap.Config.ARGB_8888, true))).into(imageView);
                }
            }
        });
        recyclerFilters.setAdapter(mAdapter);

        //Set For Text Layout
        tf = Typeface.createFromAsset(getAssets(), fonts.get(font));
        // May be null when the extra is missing; openDialog only prefills the text field when this
        // is non-empty.
        writeText = getIntent().getStringExtra("text");
        tv_opacity.setText("100");
        imageView.setAlpha(255);


        barOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bar value is used as a 0 to 255 alpha. It goes straight to setImageAlpha,
                // and the label scales it with integer division, e.g. 128 * 100 / 255 = 50.
                int percent = barOpacity.getProgress() * 100 / 255;
                tv_opacity.setText("" + percent);
                imageView.setImageAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @SuppressLint({"ResourceType", "ClickableViewAccessibility"})
    private void addGraffitiText() {
        // Loads Constant.bitmap into a new view centered by WRAP_CONTENT plus CENTER gravity.
        // MultiTouchListener handles its gestures. It is added with addView rather than
        // addSticker, so it is a plain child of sticker_view.
        sticker_view.setLocked(false);
        imageView = new ImageView(mContext);
        Glide.with(mContext).load(Constant.bitmap).into(imageView);

        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(lParams);
        imageView.setOnTouchListener(new MultiTouchListener());
        sticker_view.addView(imageView);

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // ACTION_DOWN records the offset and ACTION_MOVE places the view at pointer plus offset.
        // For example, a view at x=100 touched at raw x=250 gives dX=-150, and a move to 300 puts
        // it at 150. Other actions return false, so they are not consumed.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                dX = view.getX() - event.getRawX();
                dY = view.getY() - event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Zero duration makes the animator set the position at once, so the view follows
                // the finger without lag.
                view.animate()
                        .x(event.getRawX() + dX)
                        .y(event.getRawY() + dY)
                        .setDuration(0)
                        .start();
                break;
            default:
                return false;
        }
        return true;

    }

    private void setUpStickerView() {
        sticker_view = findViewById(R.id.sticker_view);

        // Each handle icon is paired with the event it fires when tapped: delete, zoom and
        // horizontal flip. The number passed with each icon is given as is.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_close), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_scale), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_flip), 1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        sticker_view.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));

        sticker_view.setBackgroundColor(Color.WHITE);
        sticker_view.setLocked(false);
        sticker_view.setConstrained(true);

        // Every callback only logs its event name under TAG; no sticker event changes state in
        // this activity.
        sticker_view.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerAdded");

            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerClicked");

            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerDeleted");
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerDragFinished");
            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerTouchedDown");

            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerZoomFinished");

            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerFlipped");
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                Log.d(TAG, "onDoubleTapped: double tap will be with two click");
            }
        });
    }


    private void uiDesign() {
        // Both recyclers get the same top margin; the toggle methods show at most one of them
        // together with relative_bottom.
        Ui.setHeight(mContext, relative_bottom, 235);
        Ui.setMarginTop(mContext, recyclerBg, 70);
        Ui.setMarginTop(mContext, recyclerFilters, 70);
    }

    private void bindViews() {
        tv_opacity = findViewById(R.id.tv_opacity);
        image = findViewById(R.id.image);
        save_layout = findViewById(R.id.save_layout);
        save_layout2 = findViewById(R.id.save_layout2);
        relative_main = findViewById(R.id.relative_main);
        relative_bottom = findViewById(R.id.relative_bottom);
        barOpacity = findViewById(R.id.opacity);
        relative_opacity = findViewById(R.id.relative_opacity);
        linearBottom = findViewById(R.id.bottomPannel);
        progressBar = findViewById(R.id.progress_bar);
        recyclerBg = findViewById(R.id.recyclerViewBg);
        // Each recycler gets its own horizontal LinearLayoutManager, because one layout manager
        // cannot be attached to two RecyclerViews.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerBg.setLayoutManager(layoutManager);

        recyclerFilters = findViewById(R.id.recyclerFilters);
        LinearLayoutManager filtersLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerFilters.setLayoutManager(filtersLayoutManager);
    }

    public void setSticker(View view) {
        // Hides every panel, then opens StickersActivity; the 8992 request code is matched in
        // onActivityResult to add the returned sticker.
        recyclerFilters.setVisibility(View.GONE);
        recyclerBg.setVisibility(View.GONE);
        relative_opacity.setVisibility(View.GONE);
        relative_bottom.setVisibility(View.GONE);
        Intent intent = new Intent(ImageEditorActivity.this, StickersActivity.class);
        startActivityForResult(intent, 8992);

    }

    public void ChangeBackground(View view) {
        // Hides the other strips first. If the background strip was hidden, it and relative_bottom
        // end up shown; if it was showing, both end up hidden.
        recyclerFilters.setVisibility(View.GONE);
        relative_opacity.setVisibility(View.GONE);

        relative_bottom.setVisibility(View.VISIBLE);
        if (recyclerBg.getVisibility() == View.GONE) {
            recyclerBg.setVisibility(View.VISIBLE);
            relative_bottom.setVisibility(View.VISIBLE);
        } else {
            recyclerBg.setVisibility(View.GONE);
            relative_bottom.setVisibility(View.GONE);
        }
    }

    public void AddText(View view) {
        // Opens the text dialog, then hides every bottom panel behind it.
        Typeface.createFromAsset(mContext.getAssets(), fonts.get(font));
        openDialog();
        recyclerFilters.setVisibility(View.GONE);
        recyclerBg.setVisibility(View.GONE);
        relative_opacity.setVisibility(View.GONE);
        relative_bottom.setVisibility(View.GONE);


    }

    public void setFilers(View view) {
        // Same toggle as ChangeBackground, for the filter thumbnail strip.
        recyclerBg.setVisibility(View.GONE);
        relative_opacity.setVisibility(View.GONE);
        relative_bottom.setVisibility(View.GONE);
        if (recyclerFilters.getVisibility() == View.GONE) {
            relative_bottom.setVisibility(View.VISIBLE);
            recyclerFilters.setVisibility(View.VISIBLE);
        } else {
            relative_bottom.setVisibility(View.GONE);
            recyclerFilters.setVisibility(View.GONE);
        }

    }

    public void setOpacity(View view) {
        // Same toggle pattern for the opacity panel; the two recyclers are hidden either way.
        recyclerBg.setVisibility(View.GONE);
        recyclerFilters.setVisibility(View.GONE);
        if (relative_opacity.getVisibility() == View.GONE) {
            relative_bottom.setVisibility(View.VISIBLE);
            relative_opacity.setVisibility(View.VISIBLE);
        } else {
            relative_bottom.setVisibility(View.GONE);
            relative_opacity.setVisibility(View.GONE);
        }
    }

    public void saveImg(View view) {
        // Locks the sticker view and hides the background strip before SaveBitmapTask's
        // constructor captures save_layout on this main thread. The saved path is then passed to
        // PreviewActivity with from set to "edit".
        sticker_view.setLocked(true);
        recyclerBg.setVisibility(View.GONE);
        new SaveBitmapTask(new SaveBitmapTask.onCompleted() {
            @Override
            public void complete(String path) {
                Intent intent = new Intent(mContext, PreviewActivity.class);
                intent.putExtra("path", path);
                intent.putExtra("from", "edit");
                startActivity(intent);
            }
        }).execute();
    }


    public void addImageSticker(String path) {
        // The path is read as an asset through AssetsHelper, and the bitmap is added as a sticker
        // with the same code 24 that text stickers use.
        Bitmap bitmap = AssetsHelper.getBitmap(mContext, path);
        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
        BitmapStickerIcon sticker = new BitmapStickerIcon(drawable, 24);
        sticker_view.addSticker(sticker);
    }

    public void onBack(View view) {
        // Hides the keyboard before leaving, so it is not left open over the previous screen.
        KeyboardHelper.showKeyboard(ImageEditorActivity.this, false);
        onBackPressed();
    }

    public void openDialog() {
        // The dialog is made cancelable, then set non-cancelable after show, so back and outside
        // taps do not dismiss it and only Close or Done close it. The field opens with the last
        // committed text and the current typeface tf.
        final Dialog dialog = new Dialog(mContext);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.text_dialog);
        editAddText = dialog.findViewById(R.id.edtText);

        editAddText.requestFocus();
        KeyboardHelper.showKeyboard(ImageEditorActivity.this, true);

        if (!TextUtils.isEmpty(writeText)) {
            editAddText.setText(writeText);
        }

        LinearLayout linear_main = dialog.findViewById(R.id.linear_main);
        LinearLayout linear_font = dialog.findViewById(R.id.linear_font);
        Button btnSelectFonts = dialog.findViewById(R.id.btnSelect);
        ImageView btnClose = dialog.findViewById(R.id.btnClose);
        Button btnColor = dialog.findViewById(R.id.btnColor);
        Button btnDone = dialog.findViewById(R.id.btnDone);


        Ui.setHeightWidth(mContext, linear_main, 842, 719);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        dialog.show();
        dialog.setCancelable(false);

        editAddText.setTypeface(tf);

        editAddText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable editable) {
            }
        });
        // Close discards pending choices: colors_temp is copied back from colors and font_temp
        // back to the committed font.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                relative_bottom.setVisibility(View.GONE);
                colors_temp.clear();
                colors_temp.addAll(colors);
                font_temp = font;
                KeyboardHelper.showKeyboard(ImageEditorActivity.this, false);
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or whitespace-only text shows a toast and still closes the dialog.
                // Otherwise the pending font is committed, the trimmed text stored, tf rebuilt
                // from it and a text sticker added.
                if (isEmpty(editAddText)) {

                    Toast.makeText(mContext, "Please write something", Toast.LENGTH_SHORT).show();

                } else {
                    font = font_temp;
                    writeText = editAddText.getText().toString().trim();
                    tf = Typeface.createFromAsset(getAssets(), fonts.get(font));
                    AddTextBitmap();
                }
                dialog.cancel();

                relative_bottom.setVisibility(View.GONE);
                KeyboardHelper.showKeyboard(ImageEditorActivity.this, false);

            }
        });
        // Hides the keyboard so the color dialog is not covered, then opens the picker.
        btnColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardHelper.showKeyboard(ImageEditorActivity.this, false);
                colorpicker();
            }
        });

        // Sends the committed font index as "selected" and uses request code 121. The answer
        // arrives in onActivityResult while this dialog is still open, and updates its
        // editAddText.
        btnSelectFonts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FontsActivity.class);
                intent.putExtra("selected", font);
                startActivityForResult(intent, 121);
                KeyboardHelper.showKeyboard(ImageEditorActivity.this, false);
            }
        });
    }

    private boolean isEmpty(EditText edit) {

        // Trims before measuring, so "  " counts as empty.
        return !(edit.getText().toString().trim().length() > 0);
    }

    private void AddTextBitmap() {

        // Renders the text at size 100 with the current color, shadow color, shadow size and
        // typeface. CropTask then trims and pads it off the main thread, and the result becomes a
        // sticker.
        Bitmap bitmap = BitmapHelper.textAsBitmap(writeText, 100, default_color, default_shadow, shadow_size, tf);

        CropTask cropTask = new CropTask(bitmap, new CropTask.onCropComplete() {
            @Override
            public void onFinished(Bitmap bitmap) {
                progressBar.setVisibility(View.GONE);

                Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                BitmapStickerIcon txt_sticker = new BitmapStickerIcon(drawable, 24);
                sticker_view.addSticker(txt_sticker);
            }
        });
        cropTask.execute();
    }


    public void colorpicker() {
        // The picker starts from default_color. OK stores the new color in the static field, so
        // later text bitmaps use it, and tints the field's text and hint. Cancel changes nothing.
        ColorDialog colorDialog = new ColorDialog(mContext, default_color, new ColorDialog.OnColorDialogListener() {
            @Override
            public void onOk(ColorDialog dialog, int color) {
                default_color = color;
                editAddText.setTextColor(default_color);
                editAddText.setHintTextColor(default_color);
            }

            @Override
            public void onCancel(ColorDialog dialog) {
            }
        });
        colorDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A font result needs RESULT_OK; a missing "position" falls back to index 0. Both
        // font_temp and font are set, so the choice is committed at once and the field's typeface
        // follows it.
        if (requestCode == 121 && resultCode == RESULT_OK) {
            int selected_font = data.getIntExtra("position", 0);
            font_temp = selected_font;
            font = font_temp;
            editAddText.setTypeface(Typeface.createFromAsset(mContext.getAssets(), fonts.get(selected_font)));

        } else if (requestCode == 8992) {
            if (resultCode == RESULT_OK) {
                addImageSticker(data.getStringExtra("path"));
            }
            recyclerFilters.setVisibility(View.GONE);
            recyclerBg.setVisibility(View.GONE);
            relative_opacity.setVisibility(View.GONE);
            relative_bottom.setVisibility(View.GONE);
        }
    }

    public void prepareThumbnail() {
        // Runs on a new thread. Loads photo.jpg at 165 by 165; if that fails it returns early and
        // the filter strip stays empty.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Bitmap thumbImage = BitmapUtils.getBitmapFromAssets(mContext, "photo.jpg", 165, 165);
                if (thumbImage == null)
                    return;
                // The thumbs manager is static, so it is cleared first to keep repeated runs from
                // adding duplicates.
                ThumbnailsManager.clearThumbs();

                ThumbnailItem thumbnailItem = new ThumbnailItem();
                thumbnailItem.image = thumbImage;
                thumbnailItem.filterName = "normal";
                ThumbnailsManager.addThumb(thumbnailItem);

                List<Filter> filters = FilterPack.getFilterPack(mContext);

                for (int j = 0; j < filters.size(); j++) {
                    ThumbnailItem tItem = new ThumbnailItem();
                    tItem.image = thumbImage;
                    tItem.filter = filters.get(j);
                    tItem.filterName = filters.get(j).getName();
                    // Pack indices 2, 4, 5 and 10 are skipped, so adapter positions differ from
                    // pack indices. Position 0 is normal, then pack 0 and 1 are at positions 1 and
                    // 2, pack 3 at 3, and pack 6 at 4.
                    if (j != 2 && j != 4 && j != 5 && j != 10)
                        ThumbnailsManager.addThumb(tItem);
                }


                final List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(mContext);

                // processThumbs ran on the worker thread, but the adapter's list must change and be
                // notified on the main thread, after onCreate has made it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        thumbnailItemList.clear();
                        thumbnailItemList.addAll(thumbs);
                        mAdapter.notifyDataSetChanged();
                    }
                });

            }
        };

        new Thread(r).start();
    }


    //Async Methodes

    private static class SaveBitmapTask extends AsyncTask<Void, Void, String> {
        Bitmap bitmap;
        onCompleted onCompleted;

        public SaveBitmapTask(onCompleted onCompleted) {
            this.onCompleted = onCompleted;
            // The capture happens in the constructor, on the thread that builds the task; saveImg
            // builds it on the main thread, before execute.
            bitmap = BitmapHelper.getBitmap(save_layout);
        }

        public interface onCompleted {
            void complete(String path);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The folder is the app output path plus the graffiti_art string. The file name is the
            // app name, an underscore, the current milliseconds and .jpg, so repeated saves get
            // distinct names.
            String path = AppHelper.getOutputPath(mContext) + File.separator + mContext.getResources().getString(R.string.graffiti_art);
            String name = AppHelper.getAppName(mContext) + "_" + System.currentTimeMillis() + ".jpg";
            return BitmapHelper.saveImage(mContext, bitmap, path, name);
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            // Runs on the main thread with the path from saveImage, then hides the progress bar
            // and shows a toast.
            onCompleted.complete(path);
            progressBar.setVisibility(View.GONE);
            Toast.makeText(mContext, "Image saved successfully..", Toast.LENGTH_SHORT).show();
        }
    }

    public static class CropTask extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap, croped;
        onCropComplete cropComplete;

        public CropTask(Bitmap bitmap, onCropComplete cropComplete) {
            this.bitmap = bitmap;
            this.cropComplete = cropComplete;

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Trims the transparent margin and adds a 25 border on the worker thread; croped is
            // delivered in onPostExecute on the main thread.
            croped = BitmapHelper.CropBitmapTransparency(bitmap);
            croped = BitmapHelper.addBorder(croped, 25);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            cropComplete.onFinished(croped);
        }

        public interface onCropComplete {
            void onFinished(Bitmap bitmap);
        }
    }


}
