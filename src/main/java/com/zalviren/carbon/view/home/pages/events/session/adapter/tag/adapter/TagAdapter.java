/*
 * Renders Track entries as colored chips. When isFull is set a chip shows the track's name,
 * otherwise its tag. A track whose chosen text is empty is drawn as a fixed-size circle instead.
 * Lists given to swapItems are sorted by Track's natural order before display. Every chip's
 * background is tinted with the color parsed from the track.
 */
package com.zalviren.carbon.view.home.pages.events.session.adapter.tag.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Track;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.swipe.SwipeHelper;

import java.util.ArrayList;
import java.util.Collections;

public class TagAdapter extends BaseRecyclerAdapter<Track, TagViewHolder> {
    private final int circleSize;
    private final int textSize;
    private boolean isFull;


    /**
     * A textSize of -1 means the text size from the item layout is kept; all constructors chain
     * into the two-argument one.
     */
    public TagAdapter() {
        this(-1);
    }

    public TagAdapter(int textSize) {
        this(textSize, false);
    }


    public TagAdapter(boolean isFull) {
        this(-1, isFull);
    }


    public TagAdapter(int textSize, boolean isFull) {
        this.textSize = textSize;
        // The circle diameter comes from the margin_big dimension, in pixels.
        circleSize = ResourceHelper.getDimensionPixelSize(R.dimen.margin_big);
        this.isFull = isFull;
    }

    @Override
    public void swapItems(ArrayList<Track> items) {
        if (ListUtils.isNotEmpty(items)) {
            // Sorts the caller's list in place with Track's Comparable order; a null or empty list
            // is passed through unsorted.
            Collections.sort(items);
        }
        super.swapItems(items);
    }

    @Override
    protected TagViewHolder initViewHolder(ViewGroup viewGroup, int viewType) {
        return new TagViewHolder(inflateHolderView(viewGroup, R.layout.item_tag));
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        Logger.debug(TAG, "onBindViewHolder() called with: holder = [" + holder + "], position = ["
                + position + "]");

        Track track = itemList.get(position);
        ViewGroup.LayoutParams layoutParams = holder.textTag.getLayoutParams();
        String text = isFull
                ? track.getName()
                : track.getTag();

        if (TextUtilsFrame.isNotEmpty(text)) {
            holder.textTag.setText(text);
            // textSize is applied as raw pixels, not scaled units.
            if (textSize != -1) {
                holder.textTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            holder.textTag.setBackgroundResource(R.drawable.bg_rounded_tag_text);
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            holder.textTag.setText("");
            holder.textTag.setBackgroundResource(R.drawable.bg_rounded_tag);
            // Width and height are both set to circleSize, so an empty tag becomes a circle of
            // that diameter.
            layoutParams.width = layoutParams.height = circleSize;
        }
        // Layout params are reapplied each bind because a recycled holder may carry the other
        // shape. The background is then mutated before tinting, so only this view's drawable
        // changes color. Color.parseColor throws IllegalArgumentException on a color string it
        // cannot parse.
        holder.textTag.setLayoutParams(layoutParams);
        ((GradientDrawable) holder.textTag.getBackground().mutate()).setColor(Color.parseColor(track.getColor()));
    }

    @Override
    public boolean onItemDismiss(int fromPosition, int toPosition) {
        // Swipe dismissal is delegated to SwipeHelper, as in SessionAdapter.
        return SwipeHelper.onItemDismiss(this, fromPosition, toPosition);
    }
}
