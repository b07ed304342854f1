/*
 * Inflates layout_rating_row_view into itself and keeps its star bar and count text, which the
 * setters update. The view is made clickable so the whole row takes a click listener.
 */
package com.zalviren.carbon.provider.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalviren.carbon.R;

/**
 * A clickable row with the average rating as stars and the number of ratings.
 */
public class RatingRowView extends LinearLayout {

    private RatingBar ratingBar;
    private TextView textRatingCount;

    public RatingRowView(Context context) {
        this(context, null);
    }

    public RatingRowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingRowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true adds the layout's views as children of this LinearLayout, so
        // findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.layout_rating_row_view, this, true);
        ratingBar = findViewById(R.id.rating_bar);
        textRatingCount = findViewById(R.id.text_rating_count);
        setClickable(true);
    }

    /**
     * Shows or hides the average stars; the count stays.
     */
    public void setRatingBarEnabled(boolean enabled) {
        ratingBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setRating(float rating) {
        ratingBar.setRating(rating);
    }

    public void setRatingCount(int ratingCount) {
        // The count is passed twice: to pick the plural form and as the number shown.
        textRatingCount.setText(getResources().getQuantityString(R.plurals.rating_count, ratingCount, ratingCount));
    }
}
