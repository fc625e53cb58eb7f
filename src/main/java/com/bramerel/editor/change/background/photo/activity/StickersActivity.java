/*
 * Shows a three-column grid of the file names listed under the "stickers" assets folder. Tapping
 * an item returns that entry as the `path` extra with `RESULT_OK` and finishes. The calling screen
 * gets the choice through its activity result.
 */
package com.bramerel.editor.change.background.photo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.change.background.photo.R;
import com.bramerel.editor.change.background.photo.adapter.StickerAdapter;
import com.bramerel.editor.change.background.photo.utils.AssetsHelper;
import com.bramerel.editor.change.background.photo.utils.RVClickListener;
import com.bramerel.editor.change.background.photo.utils.RVGridSpacing;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class StickersActivity extends Activity {

    private RecyclerView rvPhotos;
    private TextView tvHeading;
    private ImageView imgBack;
    private LinearLayout bottomPannel;
    private RelativeLayout toolbar;

    private StickerAdapter adapter;
    private ArrayList<String> stickers;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_stickers);
        mContext = this;
        // `mContext` must be set before `ui()`, because the `GridLayoutManager` there is built
        // with it.
        ui();

        stickers = AssetsHelper.listOfFiles(mContext, "stickers");

        adapter = new StickerAdapter(mContext, stickers, new RVClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                // `position` indexes the same list that was handed to the adapter, so the returned
                // entry matches the tapped cell.
                intent.putExtra("path", stickers.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        rvPhotos.setAdapter(adapter);

    }

    private void ui() {

        toolbar = findViewById(R.id.toolbar);
        imgBack = findViewById(R.id.imgBack);
        tvHeading = findViewById(R.id.tv_heading);
        bottomPannel = findViewById(R.id.bottomPannel);
        rvPhotos = findViewById(R.id.rv_photos);
        // The decoration's span count of 3 matches the layout manager's three columns, with a
        // spacing of 10.
        rvPhotos.addItemDecoration(new RVGridSpacing(3, 10, true));
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        rvPhotos.setLayoutManager(layoutManager);
    }

    public void onBack(View view) {
        onBackPressed();
    }
}
