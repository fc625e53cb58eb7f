/*
 * Shows an image file named by the `path` Intent extra, loaded with Glide into a square
 * `TouchImageView` sized from the screen width. It offers share buttons and a delete action. Back
 * navigation depends on the `from` extra: the value "edit" sends the user to `MainActivity` with
 * the stack cleared above it, and any other value falls back to the default back behaviour. Each
 * share action does nothing while the path is empty.
 */
package com.bramerel.editor.change.background.photo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bramerel.editor.change.background.photo.MainActivity;
import com.bramerel.editor.change.background.photo.R;
import com.bramerel.editor.change.background.photo.utils.DisplayHelper;
import com.bramerel.editor.change.background.photo.utils.FileHelper;
import com.bramerel.editor.change.background.photo.utils.ShareHelper;
import com.bramerel.editor.change.background.photo.widgets.TouchImageView;

public class PreviewActivity extends Activity {

    public TouchImageView image;
    public ImageView ivDelete;
    LinearLayout linearBottom;
    private ImageView ivWhatsapp, ivFb, ivInsta, ivMore;
    private Context mContext;
    /**
     * `path` starts as "" but is overwritten by `getStringExtra`, which can yield null;
     * `TextUtils.isEmpty` treats both as empty.
     */
    private String path = "", from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayHelper.hideStatusBar(this);
        setContentView(R.layout.activity_preview);
        mContext = this;
        bindViews();
        path = getIntent().getStringExtra("path");
        from = getIntent().getStringExtra("from");
        setHeightWidth(mContext, image, 1080, 1080);
        if (!TextUtils.isEmpty(path)) {
            Glide.with(mContext).load(path).into(image);
        }

        ivMore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!TextUtils.isEmpty(path))
                    ShareHelper.shareImage(mContext, path);
            }
        });

        ivWhatsapp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!TextUtils.isEmpty(path))
                    ShareHelper.shareImage(mContext, path, ShareHelper.WHATSAPP);
            }
        });

        ivFb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!TextUtils.isEmpty(path))
                    ShareHelper.shareImage(mContext, path, ShareHelper.FACEBOOK);
            }
        });

        ivInsta.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!TextUtils.isEmpty(path))
                    ShareHelper.shareImage(mContext, path, ShareHelper.INSTAGRAM);
            }
        });

    }

    /**
     * The side length scales a 1080-wide reference to the screen: on a 720 px wide screen with
     * width 1080, 720 * 1080 / 1080 = 720. Both sides get this value, so the view is square, and
     * `height` is not read.
     */
    public static void setHeightWidth(Context context, View view, int width, int height) {
        int newWidth = context.getResources().getDisplayMetrics().widthPixels;
        int newSize = newWidth * width / 1080;
        view.getLayoutParams().width = newSize;
        view.getLayoutParams().height = newSize;
    }

    private void bindViews() {
        image = findViewById(R.id.image);
        ivDelete = findViewById(R.id.iv_delete);
        ivWhatsapp = findViewById(R.id.iv_whtsapp);
        ivFb = findViewById(R.id.iv_fb);
        ivInsta = findViewById(R.id.iv_insta);
        ivMore = findViewById(R.id.iv_more);
        linearBottom = findViewById(R.id.bottomPannel);
    }

    @Override
    public void onBackPressed() {
        // The comparison ignores case, so "Edit" also takes the `MainActivity` route.
        if (from.equalsIgnoreCase("edit")) {
            Intent intent = new Intent(mContext, MainActivity.class);
            // `CLEAR_TOP` removes activities above an existing `MainActivity`, so the user returns
            // to it rather than stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Takes a `View` so it can serve as a click handler; it simply routes through `onBackPressed`.
     */
    public void onBack(View view) {
        onBackPressed();
    }

    public void deleteImg(View view) {
        // After deleting, navigation follows the same `from`-based routing as the back button.
        FileHelper.deleteImage(path);
        Toast.makeText(mContext, "Image deleted...", Toast.LENGTH_SHORT).show();
        onBackPressed();
    }
}
