/*
 * Shows stickers stored as asset paths in a RecyclerView, decoding each one in a background
 * AsyncTask whenever a row is bound. onBindViewHolder starts a LoadImageTask whose callback puts
 * the bitmap into that holder's icon, and sets the icon height from the display width. The static
 * context set in the constructor is read by both the height calculation and the background
 * decoding, so an adapter must be constructed before any task runs. Clicks report the holder's
 * current position to the RVClickListener.
 */
package com.bramerel.editor.change.background.photo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bramerel.editor.change.background.photo.R;
import com.bramerel.editor.change.background.photo.utils.AssetsHelper;
import com.bramerel.editor.change.background.photo.utils.DisplayHelper;
import com.bramerel.editor.change.background.photo.utils.RVClickListener;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.CategoryHolder> {
    /**
     * This is static and every constructor overwrites it. LoadImageTask reads it, so all tasks use
     * the latest adapter's context. It holds the application context, so no activity is kept.
     */
    public static Context mContext;
    int width;
    ArrayList<String> stickerList = new ArrayList();
    public RVClickListener clickListener;
    ImageLoader imageLoader = ImageLoader.getInstance();

    public class CategoryHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        public CategoryHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_category_icon);
        }
    }

    public StickerAdapter(Context ctx, ArrayList<String> stickerList, RVClickListener clickListener) {
        StickerAdapter.mContext = ctx.getApplicationContext();
        this.stickerList = stickerList;
        this.clickListener = clickListener;
    }

    @NonNull
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.asha_glich_s2, parent, false);
        CategoryHolder holder = new CategoryHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The position is taken when the click happens, so it matches the holder's latest
                // binding.
                StickerAdapter.this.clickListener.onItemClick(holder.getPosition());
            }
        });
        return holder;
    }

    public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
        String path = this.stickerList.get(position);
        // A new task starts on every bind, including rebinds of a recycled holder, and no decoded
        // bitmap is cached here.
        new LoadImageTask(path, new LoadImageTask.onComplete() {
            public void completed(Bitmap bitmap) {
                // This runs on the main thread through onPostExecute, which is why the ImageView
                // can be touched here.
                holder.icon.setImageBitmap(bitmap);
            }
        }).execute();
        // On a 1080 px wide display the icon is 1080 / 3 - 30 = 330 px tall; the height is set
        // right after the task starts, before the bitmap arrives.
        holder.icon.getLayoutParams().height = (DisplayHelper.getDisplayWidth(StickerAdapter.mContext) / 3) - 30;
    }

    public int getItemCount() {
        return this.stickerList.size();
    }

    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Holds only a path and a callback. Being static, it keeps no reference to the adapter and
     * reads its context from StickerAdapter.mContext.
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

        /**
         * Runs off the main thread, so reading and decoding the asset does not block scrolling.
         */
        protected Bitmap doInBackground(Void... voids) {
            return AssetsHelper.getBitmap(StickerAdapter.mContext, this.path);
        }

        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            this.complete.completed(result);
        }
    }
}
