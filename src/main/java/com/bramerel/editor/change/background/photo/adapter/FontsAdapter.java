/*
 * Supplies a list adapter over font asset paths, showing each row as the font's name drawn in that
 * font. getView reuses row views through a ViewHolder stored as the view tag, derives the display
 * name by trimming the path, and colours the row whose index matches the position given at
 * construction. The selected index is assigned only in the constructor, so getSelected always
 * returns that value.
 */
package com.bramerel.editor.change.background.photo.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerel.editor.change.background.photo.R;
import com.bramerel.editor.change.background.photo.utils.Ui;

import java.util.ArrayList;

public class FontsAdapter extends BaseAdapter {
    ArrayList<String> fontList;
    LayoutInflater inflater;
    Context mContext;
    private int selected_position;

    public static class ViewHolder {
        public LinearLayout linear_main;
        public TextView text;

        public ViewHolder(View view) {
            text = view.findViewById(R.id.txtFont);
            linear_main = view.findViewById(R.id.linear_main);
        }
    }

    public FontsAdapter(Context context, ArrayList<String> fontList, int selectedPosition) {
        this.fontList = fontList;
        mContext = context;
        selected_position = selectedPosition;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return fontList.size();
    }

    public String getItem(int i) {
        return fontList.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public int getSelected() {
        return selected_position;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder as its tag, so findViewById runs only when
        // a new row is inflated.
        if (view == null) {
            view = inflater.inflate(R.layout.card_fonts, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // A new Typeface is built from the asset each time a row is shown, including when a
        // recycled row is reused.
        viewHolder.text.setTypeface(Typeface.createFromAsset(mContext.getAssets(), fontList.get(i)));
        // Drop the 10-character path prefix and the 4-character extension
        String name = fontList.get(i).substring(10);
        // For a 24-character path this keeps characters 10 through 19, a 10-character name; a path
        // shorter than 14 characters makes substring throw.
        name = name.substring(0, name.length() - 4);
        Ui.setHeight(mContext, viewHolder.linear_main, 155);
        viewHolder.text.setText(name);
        // Both branches set the colour because a recycled row may still carry the highlight from
        // the selected row.
        if (i == selected_position) {
            viewHolder.text.setTextColor(mContext.getResources().getColor(R.color.scroll));
        } else {
            viewHolder.text.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        return view;
    }
}
