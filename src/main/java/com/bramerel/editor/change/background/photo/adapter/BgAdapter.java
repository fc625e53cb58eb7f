/*
 * Feeds a RecyclerView with thumbnails of asset images whose relative paths are held in a list.
 * onCreateViewHolder inflates one card and connects its click to the RVClickListener.
 * onBindViewHolder loads the asset through Universal Image Loader, then sizes and indents the
 * card. The constructor stores its context in a static field, so every instance and the nested
 * task class share it, and the context of the most recently built adapter is the one used.
 */
package com.bramerel.editor.change.background.photo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bramerel.editor.change.background.photo.R;
import com.bramerel.editor.change.background.photo.utils.AssetsHelper;
import com.bramerel.editor.change.background.photo.utils.DisplayHelper;
import com.bramerel.editor.change.background.photo.utils.RVClickListener;
import com.bramerel.editor.change.background.photo.utils.Ui;

import java.util.ArrayList;

public class BgAdapter extends RecyclerView.Adapter<BgAdapter.MyViewHolder> {
    private static Context mContext;
    private ArrayList<String> bgList;
    private RVClickListener clickListener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public LinearLayout linear_main;

        public MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.img_smoke);
            linear_main = view.findViewById(R.id.linear_main);
        }
    }

    public BgAdapter(Context context, ArrayList<String> bgList, RVClickListener clickListener) {
        BgAdapter.mContext = context;
        this.bgList = bgList;
        this.clickListener = clickListener;
    }

    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate( R.layout.card_fire_bg, parent, false);
        final MyViewHolder myViewHolder = new MyViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The position is read when the click happens, not when the holder was created, so
                // it follows whatever position this recycled holder was last bound to.
                BgAdapter.this.clickListener.onItemClick(myViewHolder.getPosition());
            }
        });
        return myViewHolder;
    }

    public void onBindViewHolder(MyViewHolder holder, int position) {
        String filepath = bgList.get(position);
        ImageLoader.getInstance().displayImage("assets://" + filepath, holder.thumbnail);
        int margin = DisplayHelper.dpToPx(mContext, 10);
        // Size and left margin are set again on every bind because a recycled card keeps whatever
        // values it was given before.
        Ui.setHeightWidth(mContext, holder.linear_main, 165, 166);
        Ui.setMarginLeft(mContext, holder.linear_main, margin);
    }

    public int getItemCount() {
        return this.bgList.size();
    }

    /**
     * Ids equal positions, so they follow the row index rather than the path stored there.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView only hands back a
     * holder for the same position it was created for; onCreateViewHolder ignores the type.
     */
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Loads one asset bitmap off the main thread with the shared static context, then passes it to
     * the callback on the main thread in onPostExecute.
     */
    private static class LoadImageTask extends AsyncTask<Void, Void, Bitmap> {
        private String path;
        private onComplete complete;

        public interface onComplete {
            void completed(Bitmap bitmap);
        }

        public LoadImageTask(String path, onComplete complete) {
            this.path = path;
            this.complete = complete;
        }

        protected Bitmap doInBackground(Void... voids) {
            return AssetsHelper.getBitmap(BgAdapter.mContext, path);
        }

        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            complete.completed(result);
        }
    }
}
