/*
 * Binds a list of ThumbnailItem entries, each a preview bitmap paired with a Filter, into
 * RecyclerView rows and reports taps to a ThumbnailsAdapterListener. A tap stores the row's
 * position in selectedIndex and rebinds the whole list, so every row's selected state is
 * recomputed against that index. The item list is kept by reference, so the caller must notify the
 * adapter after changing it.
 */
package com.bramerel.editor.change.background.photo.Filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.change.background.photo.R;
import com.bramerel.editor.change.background.photo.utils.DisplayHelper;
import com.bramerel.editor.change.background.photo.utils.Ui;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailsAdapter
    extends RecyclerView.Adapter<ThumbnailsAdapter.MyViewHolder> {
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private List<ThumbnailItem> thumbnailItemList;
    private ThumbnailsAdapterListener listener;
    /**
     * Position of the last tapped thumbnail. It starts at 0, so the first row counts as current
     * before any tap, and each row's position is compared against it in onBindViewHolder.
     */
    private int selectedIndex = 0;
    private Context mContext;

    /**
     * View holder class
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        LinearLayout linear_main;

        public MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById (R.id.thumbnail);
            linear_main = view.findViewById (R.id.linear_main);


        }
    }


    public ThumbnailsAdapter(Context context, List<ThumbnailItem> thumbnailItemList,
                             ThumbnailsAdapterListener listener) {
        this.mContext = context;
        this.thumbnailItemList = thumbnailItemList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from (parent.getContext ())
            .inflate (R.layout.asha_thumbnail_list_item, parent, false);

        return new ThumbnailsAdapter.MyViewHolder (itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ThumbnailItem thumbnailItem = thumbnailItemList.get (position);
        holder.thumbnail.setImageBitmap (thumbnailItem.image);
        holder.thumbnail.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v){
                // position is the value captured when this row was bound. The full rebind below
                // hands every visible row a fresh listener with its current position.
                listener.onFilterSelected(thumbnailItem.filter, position);
                selectedIndex=position;
                // Rebinds every row, not just the old and new selection, so each recycled holder
                // gets its selected state reset.
                notifyDataSetChanged ();
            }
        });
        // The size and left margin are applied again on each bind because holders are reused
        // across positions.
        int margin=DisplayHelper.dpToPx(mContext,10);

        Ui.setHeightWidth(mContext,holder.linear_main,168,166);
        Ui.setMarginLeft(mContext,holder.linear_main,margin);

        // Only the row at selectedIndex takes the first branch and every other row takes the
        // second. Both states are set explicitly because a recycled view keeps whatever state it
        // had last.
        if (selectedIndex==position){
            holder.linear_main.setSelected(false);
        }else {
            holder.linear_main.setSelected(true);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list live, so its current size is what the RecyclerView sees after a
        // notify call.
        return thumbnailItemList.size ();

    }

    /**
     * Implemented by the screen that hosts the list; it receives the tapped item's Filter and
     * adapter position.
     */
    public interface ThumbnailsAdapterListener {
        void onFilterSelected(Filter filter, int position);
    }
}
