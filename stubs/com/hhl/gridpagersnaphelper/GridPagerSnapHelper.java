// Stand-in for the grid pager snap helper library (not served by a registry here): a
// RecyclerView SnapHelper for a grid laid out in pages of row x column items, as a horizontal
// GridLayoutManager with spanCount = row lays them out. A scroll or fling ends on the first item
// of a page. Only the members the app calls.
package com.hhl.gridpagersnaphelper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class GridPagerSnapHelper extends SnapHelper {

    private int row = 1;
    private int column = 1;

    public GridPagerSnapHelper setRow(int row) {
        this.row = Math.max(1, row);
        return this;
    }

    public GridPagerSnapHelper setColumn(int column) {
        this.column = Math.max(1, column);
        return this;
    }

    private int getPageSize() {
        return row * column;
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = layoutManager.getDecoratedLeft(targetView) - layoutManager.getPaddingLeft();
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = layoutManager.getDecoratedTop(targetView) - layoutManager.getPaddingTop();
        }
        return out;
    }

    /**
     * The first item of the page whose start is nearest the start of the list.
     */
    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View nearest = null;
        int nearestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child == null || layoutManager.getPosition(child) % getPageSize() != 0) continue;
            int[] distance = calculateDistanceToFinalSnap(layoutManager, child);
            int d = Math.abs(distance[0]) + Math.abs(distance[1]);
            if (d < nearestDistance) {
                nearestDistance = d;
                nearest = child;
            }
        }
        return nearest;
    }

    /**
     * A fling forward goes to the next page, a fling back to the start of the current one.
     */
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int itemCount = layoutManager.getItemCount();
        if (itemCount == 0 || layoutManager.getChildCount() == 0) return RecyclerView.NO_POSITION;

        int firstPosition = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child != null) firstPosition = Math.min(firstPosition, layoutManager.getPosition(child));
        }
        int velocity = layoutManager.canScrollHorizontally() ? velocityX : velocityY;
        int page = firstPosition / getPageSize() + (velocity > 0 ? 1 : 0);
        return Math.min(page * getPageSize(), itemCount - 1);
    }
}
