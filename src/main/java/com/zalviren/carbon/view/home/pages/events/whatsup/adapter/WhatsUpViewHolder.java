package com.zalviren.carbon.view.home.pages.events.whatsup.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

/**
 * A card of the what's up carousel: its kind, a title, a line of detail and a picture.
 */
public class WhatsUpViewHolder extends BaseRecyclerViewHolder {

    public final ImageView imageWhatsUp;

    public final TextView textWhatsUpType;

    public final TextView textWhatsUpTitle;

    public final TextView textWhatsUpDetail;

    public WhatsUpViewHolder(View itemView) {
        super(itemView);
        imageWhatsUp = itemView.findViewById(R.id.image_whats_up);
        textWhatsUpType = itemView.findViewById(R.id.text_whats_up_type);
        textWhatsUpTitle = itemView.findViewById(R.id.text_whats_up_title);
        textWhatsUpDetail = itemView.findViewById(R.id.text_whats_up_detail);
    }
}
