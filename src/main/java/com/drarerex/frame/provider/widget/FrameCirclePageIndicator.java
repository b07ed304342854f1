/*
 * Draws a centred row of page dots for a RecyclerView with a LinearLayoutManager, and redraws on
 * every scroll through a listener that setRecyclerView moves from the old view to the new one. The
 * page count rounds the item count up over pageColumn, and the current page comes from the first
 * fully visible item. Both values are recomputed on each draw.
 */
package com.drarerex.frame.provider.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerex.frame.R;

/**
 * A row of dots, one per page of a horizontal RecyclerView (pageColumn items a page), the
 * current page's filled in the selected colour.
 */
public class FrameCirclePageIndicator extends View {

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private RecyclerView recyclerView;
    private int pageColumn = 1;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            invalidate();
        }
    };

    public FrameCirclePageIndicator(Context context) {
        this(context, null);
    }

    public FrameCirclePageIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Dots are 4dp in radius, which is 4px at density 1 and 12px at density 3.
        radius = 4 * getResources().getDisplayMetrics().density;
        selectedPaint.setColor(ContextCompat.getColor(context, R.color.frame_indicator_selected));
        unselectedPaint.setColor(ContextCompat.getColor(context, R.color.frame_indicator_unselected));
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
        invalidate();
    }

    public void setPageColumn(int pageColumn) {
        // Held at 1 or more, because both the page count and the current page divide by it.
        this.pageColumn = Math.max(1, pageColumn);
        invalidate();
    }

    public int getPageCount() {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return 0;
        }
        // Rounds up: 7 items at 3 a page give (7 + 2) / 3 = 3 pages.
        return (recyclerView.getAdapter().getItemCount() + pageColumn - 1) / pageColumn;
    }

    public int getCurrentPage() {
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return 0;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            // Falls back to a partly visible item when none is fully visible; a NO_POSITION (-1)
            // that is left over is clamped to page 0.
            first = layoutManager.findFirstVisibleItemPosition();
        }
        return Math.max(0, first) / pageColumn;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is twice the dot diameter plus padding, for example 16px at radius 4.
        int height = (int) (radius * 4) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int pages = getPageCount();
        if (pages == 0) {
            return;
        }
        float gap = radius * 3;
        // Dot centres are gap apart, so the row spans from the first dot's left edge to the last
        // dot's right edge: 3 pages at radius 4 give 24 + 2 * 4 = 32px, and x is the first centre.
        float width = pages * radius * 2 + (pages - 1) * (gap - radius * 2);
        float x = (getWidth() - width) / 2 + radius;
        float y = getHeight() / 2f;
        int current = getCurrentPage();
        for (int i = 0; i < pages; i++) {
            canvas.drawCircle(x + i * gap, y, radius, i == current ? selectedPaint : unselectedPaint);
        }
    }
}
