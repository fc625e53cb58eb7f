/*
 * Home screen: starts a system content chooser limited to images and passes the chosen image's
 * URI, as a string extra, on to ImageCropperActivity. The chooser's answer comes back through
 * onActivityResult and is matched by request code. NativeAdvanceHelper is given the ad frame after
 * the layout is set, and its onDestroy runs before the activity's own.
 */
package com.bramerel.editor.change.background.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bramerel.editor.change.background.photo.activity.ImageCropperActivity;
import com.bramerel.editor.change.background.photo.activity.NativeAdvanceHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Home screen: picks a photo for the cutter, shows the saved images (PhotoFragment, from the layout) and a native ad.
 */
public class MainActivity extends FragmentActivity {
    /**
     * Request code that ties the chooser started in pickPhoto to its result; results with any
     * other code are passed over.
     */
    private static final int PICK_IMAGE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The adapters use ImageLoader, so it is initialised before the fragment is inflated.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        NativeAdvanceHelper.loadAd(this, findViewById(R.id.ad_frame));
    }

    public void pickPhoto(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The result arrives in onActivityResult under PICK_IMAGE.
        startActivityForResult(Intent.createChooser(intent, "Pick a photo"), PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a null intent or an intent without a URI fails one of these checks and
        // leaves the home screen as it is.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent intent = new Intent(this, ImageCropperActivity.class);
            // The receiving screen has to read the URI with this exact key, image_Uri.
            intent.putExtra("image_Uri", data.getData().toString());
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        NativeAdvanceHelper.onDestroy();
        super.onDestroy();
    }
}
