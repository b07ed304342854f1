/*
 * Shows a list of Media items in a RecyclerView, using a grid tile layout when layoutMode is 0 and
 * a list row layout otherwise. For items of type 0 it loads the image at the item's path through
 * Glide, thumbnail first, with placeholder and error drawables, and clears the image view for
 * every other type. It keeps the caller's list reference, so changes to that list appear after the
 * caller notifies the adapter.
 */
package com.renvotro.renvotroCamera.internal.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renvotro.renvotroCamera.R;
import com.renvotro.renvotroCamera.internal.ui.model.Media;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {
    private Context context;
    private int layoutMode;
    private List<Media> mediaList;

    /**
     * Looks up the image view once per holder so binding does not search the layout again.
     */
    class GalleryViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        GalleryViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.renvotro_gallery_image);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(@NonNull GalleryViewHolder holder, int pos) {
        // Only type 0 items get an image load; for any other type the holder's earlier load is cleared.
        if (this.mediaList.get(pos).getType() == 0) {
            // thumbnail(0.1f) shows a tenth-size copy while the full image loads; dontAnimate
            // drops the fade, centerCrop fills the tile, and the two drawables cover the loading
            // and failure states.
            Glide.with(this.context).load(this.mediaList.get(pos).getPath()).thumbnail(0.1f)
                    .apply(((RequestOptions) new RequestOptions().dontAnimate().centerCrop()
                            .placeholder(ContextCompat.getDrawable(this.context, R.drawable.ic_gallery_placeholder)))
                            .error(ContextCompat.getDrawable(this.context, R.drawable.ic_gallery_error)))
                    .into(holder.imageView);
        } else {
            // Recycled holders may still show or be loading an earlier item's image, so the view
            // is cleared to keep it from appearing on this item.
            Glide.with(this.context).clear(holder.imageView);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NonNull
    public GalleryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // viewType is ignored, so every row uses the layout chosen by layoutMode at construction.
        if (this.layoutMode == 0) {
            itemView = LayoutInflater.from(this.context).inflate(R.layout.renvotro_item_gallery_grid, parent, false);
        } else {
            itemView = LayoutInflater.from(this.context).inflate(R.layout.renvotro_item_gallery_list, parent, false);
        }
        return new GalleryViewHolder(itemView);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.mediaList.size();
    }

    /**
     * Package-private; the list is stored without copying, and getItemCount reads its current
     * size.
     */
    GalleryAdapter(Context context, int layoutMode, List<Media> mediaList) {
        this.context = context;
        this.layoutMode = layoutMode;
        this.mediaList = mediaList;
    }
}
