/*
 * Lists the font files found in the sel_fonts assets folder and returns a chosen index to the
 * caller through the result extra "position". The caller passes the current index as the int extra
 * "selected" (default 0), which is handed to FontsAdapter and also used to scroll to that row.
 * Tapping a row returns that row at once, while done returns whatever FontsAdapter reports as
 * selected.
 */
package com.bramerel.editor.change.background.photo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bramerel.editor.change.background.photo.R;
import com.bramerel.editor.change.background.photo.adapter.FontsAdapter;
import com.bramerel.editor.change.background.photo.utils.AssetsHelper;

import java.util.ArrayList;

public class FontsActivity extends Activity {

    Context mContext;
    private ListView list_fonts;
    private ArrayList<String> fonts;
    FontsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_fonts);
        getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = this;
        list_fonts = findViewById (R.id.list_font);

        fonts = AssetsHelper.listOfFiles (mContext, "sel_fonts");
        adapter = new FontsAdapter (mContext, fonts, getIntent ().getIntExtra ("selected",  0));
        list_fonts.setAdapter (adapter);
        list_fonts.setOnItemClickListener (new AdapterView.OnItemClickListener () {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns RESULT_OK with the tapped row's index, which counts in the order given
                // by AssetsHelper.listOfFiles.
                Intent intent = new Intent ();
                intent.putExtra ("position",position);
                setResult (RESULT_OK,intent);
                finish ();
            }
        });
        // Scrolls so the preselected font is in view; with no extra, both this and the adapter
        // fall back to row 0.
        list_fonts.setSelection (getIntent ().getIntExtra ("selected",  0));

    }

    /**
     * Leaving this way sets no result, so the caller gets Activity's default RESULT_CANCELED.
     */
    public void onBack(View view) {
        onBackPressed ();
    }

    public void done(View view) {
        Intent intent = new Intent ();
        intent.putExtra ("position",adapter.getSelected ());
        setResult (RESULT_OK,intent);
        finish ();
    }
}
