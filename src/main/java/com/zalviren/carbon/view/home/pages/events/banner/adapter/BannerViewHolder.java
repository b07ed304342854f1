/*
 * Holds the banner's image view, found by id once at creation; BannerAdapter sets its picture and
 * description on each bind.
 */
package com.zalviren.carbon.view.home.pages.events.banner.adapter;

import android.view.View;
import android.widget.ImageView;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

/**
 * A banner: its picture.
 */
public class BannerViewHolder extends BaseRecyclerViewHolder {

    public final ImageView imageBanner;

    public BannerViewHolder(View itemView) {
        super(itemView);
        imageBanner = itemView.findViewById(R.id.image_banner);
    }
}
