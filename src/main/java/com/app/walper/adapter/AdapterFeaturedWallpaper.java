/*
 * Displays wallpapers as a RecyclerView of image thumbnails loaded through a Glide RequestManager
 * bound to the context passed in. setItems copies the caller's list and redraws, and each row's
 * click reports the wallpaper and the position it was bound at to OnItemClickListener.
 */
package com.app.walper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.walper.R;
import com.app.walper.data.Constant;
import com.app.walper.model.Wallpaper;
import com.app.walper.utils.Tools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class AdapterFeaturedWallpaper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    private List<Wallpaper> items = new ArrayList<>();
    private RequestManager glide;
    private Context ctx;

    public interface OnItemClickListener {
        void onItemClick(View view, Wallpaper obj, int adapterPosition);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public View lyt_parent;

        public MainViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            lyt_parent = v.findViewById(R.id.lyt_parent);
        }
    }

    public AdapterFeaturedWallpaper(Context context) {
        // Glide.with ties image requests to the lifecycle of the given context; the ctx field is
        // not assigned here.
        glide = Glide.with(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_featured, parent, false);
        return new MainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MainViewHolder) {
            final Wallpaper wallpaper = items.get(position);
            MainViewHolder viewHolder = (MainViewHolder) holder;

            // Constant.getURLimgWallpaper turns the wallpaper's image field into a full URL before
            // the thumbnail is loaded.
            Tools.displayImageThumb(glide, viewHolder.image, Constant.getURLimgWallpaper(wallpaper.image), 0.5f);

            viewHolder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener == null) return;
                    // position is the value captured at bind time, so it can differ from the
                    // current adapter position if items shift without a rebind.
                    mOnItemClickListener.onItemClick(view, wallpaper, position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<Wallpaper> items) {
        // Copying means later changes to the caller's list don't alter what the adapter shows
        // without another setItems.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public List<Wallpaper> getItems() {
        // Returns the adapter's own copy, so changing it changes the data behind the rows.
        return items;
    }

}
