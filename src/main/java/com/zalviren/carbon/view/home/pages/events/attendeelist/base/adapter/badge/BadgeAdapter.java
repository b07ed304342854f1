/*
 * Binds each Badge as a pill or a dot. In full mode the text is the badge name at the given pixel
 * size and the view wraps its content; otherwise the text is cleared and the view becomes a square
 * of badge_dot_size. In both modes the rounded background is reset and tinted with the badge's
 * colour.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter.badge;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Badge;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

/**
 * An attendee's badges in their colours: with isFull each shows its name at textSize (pixels),
 * else each is a dot.
 */
public class BadgeAdapter extends BaseRecyclerAdapter<Badge, BadgeViewHolder> {

    private final boolean isFull;
    private final float textSize;

    public BadgeAdapter(boolean isFull, float textSize) {
        super();
        this.isFull = isFull;
        this.textSize = textSize;
    }

    @Override
    protected BadgeViewHolder initViewHolder(ViewGroup parent, int viewType) {
        return new BadgeViewHolder(inflateHolderView(parent, R.layout.item_badge));
    }

    @Override
    public void onBindViewHolder(@NonNull BadgeViewHolder holder, int position) {
        Badge badge = itemList.get(position);
        ViewGroup.LayoutParams layoutParams = holder.textBadge.getLayoutParams();
        if (isFull) {
            holder.textBadge.setText(badge.getName());
            holder.textBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            holder.textBadge.setText("");
            // Width and height both take the dot size, so the dot is square before the rounded
            // background shapes it.
            layoutParams.width = layoutParams.height = ResourceHelper.getDimensionPixelSize(R.dimen.badge_dot_size);
        }
        holder.textBadge.setLayoutParams(layoutParams);
        // Setting the background on every bind replaces whatever drawable the recycled holder
        // showed for its earlier badge.
        holder.textBadge.setBackgroundResource(R.drawable.bg_rounded_badge);
        if (TextUtilsFrame.isNotEmpty(badge.getColor())) {
            try {
                ((GradientDrawable) holder.textBadge.getBackground().mutate()).setColor(Color.parseColor(badge.getColor()));
            } catch (IllegalArgumentException e) {
                // A colour string that Color.parseColor cannot read is logged, and the badge keeps
                // its untinted background.
                Logger.e(TAG, "onBindViewHolder: ", e);
            }
        }
    }
}
