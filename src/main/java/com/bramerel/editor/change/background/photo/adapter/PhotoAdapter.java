/*
 * Shows photos from a list of strings that Glide loads, each in an inflated card.
 * onCreateViewHolder wires the card's click to the RVClickListener. onBindViewHolder starts the
 * Glide load and then sets the icon height from half the display width minus a padding amount
 * derived from a dimension resource.
 */
package com.bramerel.editor.change.background.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bramerel.editor.change.background.photo.R;
import com.bramerel.editor.change.background.photo.utils.DisplayHelper;
import com.bramerel.editor.change.background.photo.utils.RVClickListener;

import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.CategoryHolder> {
    Context mContext;
    int width;
    ArrayList<String> photoList = new ArrayList();
    public RVClickListener clickListener;
    ImageLoader imageLoader = ImageLoader.getInstance();

    public class CategoryHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        public CategoryHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_category_icon);
        }
    }

    public PhotoAdapter(Context ctx, ArrayList<String> photoList, RVClickListener clickListener) {
        this.mContext = ctx;
        this.photoList = photoList;
        this.clickListener = clickListener;
    }

    @NonNull
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.asha_glich_effect_card_photo, parent, false);
        CategoryHolder holder = new CategoryHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The position is read at click time, so it reflects the holder's current binding
                // rather than the one it had when it was created.
                PhotoAdapter.this.clickListener.onItemClick(holder.getPosition());
            }
        });
        return holder;
    }

    public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
        // Glide ties the request to mContext, so the load follows that context's lifecycle.
        Glide.with(this.mContext).load(this.photoList.get(position)).into(holder.icon);
        ViewGroup.LayoutParams params = holder.icon.getLayoutParams();
        // The int cast applies to the dimension before doubling: a 7.5 px dimension becomes 7,
        // then 14 is passed to dpToPx. The result is subtracted from half the display width, which
        // is 540 on a 1080 px wide screen.
        params.height = (DisplayHelper.getDisplayWidth(this.mContext) / 2) - DisplayHelper.dpToPx(this.mContext, (int) this.mContext.getResources().getDimension(R.dimen.category_padding) * 2);
    }

    public int getItemCount() {
        return this.photoList.size();
    }

    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
