/*
 * Binds each banner's name as the image's content description and loads its picture with a
 * placeholder. It then reports a view to telemetry when a listener was given. Taps go to the item
 * listener passed to the base adapter.
 */
package com.zalviren.carbon.view.home.pages.events.banner.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Banner;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.manager.GlideProvider;

/**
 * The banners of the carousel; each is tracked as viewed when it is shown.
 */
public class BannerAdapter extends BaseRecyclerAdapter<Banner, BannerViewHolder> {

    private final CarbonTelemetryListener telemetry;

    public BannerAdapter(ItemClickListener<Banner> itemClickListener, CarbonTelemetryListener telemetry) {
        super(itemClickListener);
        this.telemetry = telemetry;
    }

    @Override
    protected BannerViewHolder initViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(inflateHolderView(parent, R.layout.item_banner));
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        Banner banner = itemList.get(position);
        // The name serves as the accessibility text of the image.
        holder.imageBanner.setContentDescription(banner.getName());
        GlideProvider.loadImage(holder.imageBanner.getContext(), banner.getPictureUrl(), holder.imageBanner,
                new RequestOptions().placeholder(R.drawable.bg_banner_placeholder));
        if (telemetry != null) {
            // This runs on every bind, so a banner that is scrolled away and back, or rebound
            // after a data change, is tracked again.
            telemetry.trackBannerView(banner);
        }
    }
}
