/*
 * Shows one event's components in a horizontal grid that snaps a page at a time, with spanCount
 * rows and three columns per page. Once the view is created, it asks the presenter to load the
 * components for eventId. The presenter first calls setColumnWidth and then fillItemList, which
 * pads the list with dummy entries up to a whole page and shows the page indicator when there is
 * more than one page. An item click maps the adapter's span index back to a list position and
 * passes that component to the presenter. eventId and spanCount come from the Builder and are
 * saved for recreation.
 */
package com.zalviren.carbon.view.home.pages.events.components;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.view.home.pages.events.components.adapter.ComponentsAdapter;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.hhl.gridpagersnaphelper.GridPagerSnapHelper;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.FrameCirclePageIndicator;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The presenter and the view are this same fragment pair, and the generic types tie the base list
 * logic to Component items shown in a RecyclerView.
 */
public class ComponentsFragment extends BaseListFragment<Component, RecyclerView, ComponentsAdapter, ComponentsView, ComponentsPresenter> implements ComponentsView {

    @BindView(R.id.recycler)
    protected RecyclerView recyclerView;

    @BindView(R.id.multiStateLayout)
    protected MultiStateFrameLayout multiStateFrameLayout;

    @BindView(R.id.circlePageIndicator)
    protected FrameCirclePageIndicator circlePageIndicator;

    @Inject
    protected ComponentsPresenter presenter;
    /**
     * Columns per page; with the default spanCount of 2, a page holds 2 × 3 = 6 items.
     */
    private static final int ITEM_PER_ROW = 3;
    private EventLandingSubComponent eventLandingSubComponent;

    /**
     * Rows per page, because the grid is horizontal, so the GridLayoutManager span count counts
     * rows; the Builder's rowCount replaces the default of 2.
     */
    private int spanCount = 2;
    private long eventId;

    @Override
    protected ComponentsPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected ComponentsView initBaseView() {
        return this;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        // The no-data text is chosen by whether the current event is a community event.
        if (EventHelper.isCurrentEventCommunity()) {
            multiStateFrameLayout.setNoDataText(R.string.component_list_no_data_text_with_community);
        } else {
            multiStateFrameLayout.setNoDataText(R.string.component_list_no_data_text);
        }
        multiStateFrameLayout.setNoDataIcon(-1);

        return multiStateFrameLayout;
    }

    @Override
    protected RecyclerView.ItemDecoration initItemDecoration() {
        return null;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        // Row and column counts must match getItemPerPage and the adapter's, so that one swipe
        // moves exactly one padded page of spanCount × 3 items.
        GridPagerSnapHelper gridPagerSnapHelper = new GridPagerSnapHelper();
        gridPagerSnapHelper.setRow(spanCount);
        gridPagerSnapHelper.setColumn(ITEM_PER_ROW);
        gridPagerSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setHasFixedSize(true);

        return recyclerView;
    }

    @Override
    protected RecyclerView.LayoutManager initLayoutManager() {
        // In HORIZONTAL orientation, spanCount sets the number of rows, not columns.
        return new GridLayoutManager(getBaseActivity(), spanCount, initLayoutManagerOrientation(), isListReverse());
    }

    @Override
    protected int initLayoutManagerOrientation() {
        return RecyclerView.HORIZONTAL;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The load uses eventId, so it must already be set by the Builder or restored from saved
        // variables by this point.
        presenter.executeComponents(eventId);
    }

    @Override
    protected View postCreateView(View view) {
        return super.postCreateView(view);
    }

    @Override
    protected ComponentsAdapter initRecyclerAdapter() {
        // The adapter gets the same row and column counts so it can translate between span indexes
        // and list positions.
        ComponentsAdapter componentsAdapter = new ComponentsAdapter(spanCount, ITEM_PER_ROW, new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClicked(int spanIndex) {
                Logger.d(TAG, "onItemClicked() called with: spanIndex = [" + spanIndex + "]");
                try {
                    if (listadapter != null) {
                        // Clicks report a span index, which is converted here to the list position
                        // of the tapped component.
                        int position = ((ComponentsAdapter) listadapter).getItemPositionFromSpanIndex(spanIndex);

                        // The size check drops any position past the end of the list, and any
                        // exception is only logged, so a bad click does nothing.
                        List<Component> components = new ArrayList<>(((ComponentsAdapter) listadapter).getItemList());
                        if (components.size() > position) {
                            Component component = components.get(position);
                            presenter.openComponentDetail(component.getTypeId(), component);
                        }
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "onItemClicked: ", e);
                }
            }
        });

        return componentsAdapter;
    }

    @Override
    protected boolean isListReverse() {
        return false;
    }

    @Override
    public synchronized void fillItemList(ArrayList<Component> events) {
        // Every fill passes through padding, so a non-empty adapter list always holds whole pages.
        super.fillItemList(checkComponentSize(events));
    }

    /**
     * A subcomponent supplied by the Builder is used first; otherwise it is fetched once from
     * EventLandingFragment and cached.
     */
    private EventLandingSubComponent getEventLandingSubComponent() {
        if (eventLandingSubComponent == null) {
            eventLandingSubComponent = EventLandingFragment.getEventLandingSubComponent();
        }
        return eventLandingSubComponent;
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        // This fills the presenter field that initPresenter returns.
        getEventLandingSubComponent().inject(this);
    }

    @Override
    public synchronized boolean updateItem(final Object object, boolean bringToStart) {
        final Component t = (Component) object;
        // After the base update, a plain update moves the item to the slot given by its order
        // value, while bringing it to the start changes the layout, so the padding is checked
        // again.
        boolean res = super.updateItem(t, bringToStart);
        try {
            if (res && !bringToStart) {
                if (listadapter != null) {

                    // The item's order value is turned into the span index where it should sit,
                    // then compared with where it currently is in the list.
                    int spanIndex = ((ComponentsAdapter) listadapter).getSpanIndexFromItemPosition(t.getOrderValue());

                    int oldIndex = ListUtils.indexOf(((ComponentsAdapter) listadapter).getItemList(), t);
                    if (oldIndex != -1) {
                        if (oldIndex != spanIndex) {
                            // Only a real move is passed to the adapter; an item that isn't found
                            // (-1) or is already in place is left alone.
                            listadapter.onItemMove(oldIndex, spanIndex);
                        }
                    }
                }
            } else if (res) {
                checkComponentSize();
            }
        } catch (Exception e) {
            Logger.e(TAG, "updateItem: ", e);
        }
        return res;
    }

    /**
     * Re-pads the adapter's current list and refills only if padding added entries; the padded
     * list has no remainder, so the refill does not pad again.
     */
    private synchronized void checkComponentSize() {
        try {
            if (listadapter != null) {
                int size = ((ComponentsAdapter) listadapter).getItemList().size();
                ArrayList<Component> result = checkComponentSize(((ComponentsAdapter) listadapter).getItemList());
                if (size != result.size()) {
                    fillItemList(result);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "updateItem: ", e);
        }
    }

    // Pads the list with dummy components so that the last page is full
    private synchronized ArrayList<Component> checkComponentSize(ArrayList<Component> components) {
        try {
            // The caller's list is left unchanged, and the indicator is sized from the count
            // before padding, so dummy entries never add a page.
            ArrayList<Component> orderModelArrayList = new ArrayList<>(components);
            checkIndicator(orderModelArrayList.size());
            if (ListUtils.isNotEmpty(orderModelArrayList)) {
                int totalItem = orderModelArrayList.size();

                int pageSize = getItemPerPage();

                // Example: 8 items with a page of 6 gives 8 % 6 = 2, so 6 − 2 = 4 dummies are
                // added, making 12 items, which is exactly two pages.
                int modValue = totalItem % pageSize;
                if (modValue > 0) {
                    int dummySize = pageSize - modValue;

                    List<Component> dummyLis = new ArrayList<>();
                    for (int i = 0; i < dummySize; i++) {
                        Component item = new Component();
                        // Each dummy entry has id -1 and the dummy flag set.
                        item.setId(-1);
                        item.setDummy(true);
                        dummyLis.add(item);
                    }
                    orderModelArrayList.addAll(dummyLis);
                    return orderModelArrayList;
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "updateItem: ", e);
        }
        // The original list is returned as it is when it is empty, already fills whole pages, or
        // padding throws.
        return components;
    }


    private void checkIndicator(int total) {
        try {
            int listLoopSize = getIndicatorSize(total);

            // The indicator is shown only when there is more than one page.
            if (listLoopSize > 1) {
                circlePageIndicator.setRecyclerView(recyclerView);
                circlePageIndicator.setPageColumn(ITEM_PER_ROW);

                circlePageIndicator.setVisibility(View.VISIBLE);
            } else {
                circlePageIndicator.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.e(TAG, "checkIndicator: ", e);
        }

    }

    /**
     * Rounds up to whole pages: with a page of 6, 6 items give 1 page, 7 give 2, and 0 give 0.
     */
    private int getIndicatorSize(int totalItem) {
        int itemPerView = getItemPerPage();
        int listLoopSize = 0;
        int modVal = totalItem % itemPerView;
        if (modVal == 0) {
            listLoopSize = totalItem / itemPerView;
        } else {
            listLoopSize = (totalItem / itemPerView) + 1;
        }
        return listLoopSize;
    }

    private int getItemPerPage() {
        return spanCount * ITEM_PER_ROW;
    }

    @Override
    public void setColumnWidth() {

        try {
            Display display = getBaseActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;

            // Each item is a third of the screen width, using integer division, so 1080 px gives
            // 360 px and any remainder is dropped.
            int itemWidth = width / ITEM_PER_ROW;

            listadapter.setItemWidth(itemWidth);

            // The adapter is redrawn so the new width applies to cells that are already bound.
            notifyAdapter();
        } catch (Exception e) {
            Logger.e(TAG, "setColumnWidth: ", e);
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_components;
    }

    @Override
    protected List<VariableHolder> willSaveVariables() {
        List<VariableHolder> variableHolders = super.willSaveVariables();

        // Restores eventId and spanCount when the fragment is recreated, since Builder values are
        // not re-applied then.
        variableHolders.add(new VariableHolder(Long.valueOf(eventId), new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object object) {
                // Restore setters put back the saved eventId and spanCount; initLayoutManager and
                // the snap helper both read spanCount.
                eventId = (Long) object;
            }
        }));
        variableHolders.add(new VariableHolder(Integer.valueOf(spanCount), new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object object) {
                spanCount = (Integer) object;
            }
        }));
        return variableHolders;
    }

    /**
     * Used by the Builder; when this is null, getEventLandingSubComponent falls back to
     * EventLandingFragment.
     */
    protected void setEventLandingSubComponent(EventLandingSubComponent eventLandingSubComponent) {
        this.eventLandingSubComponent = eventLandingSubComponent;
    }

    protected void setEventId(long eventId) {
        this.eventId = eventId;
    }

    /**
     * Builds the fragment through the base builder, then applies the event id, the subcomponent
     * and the row count, which defaults to 2.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, ComponentsFragment> {

        private EventLandingSubComponent eventLandingSubComponent;
        private long eventId;
        private int rowCount = 2;

        public Builder eventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        /**
         * Despite the parameter name, this sets the landing subcomponent later passed to the
         * fragment.
         */
        public Builder eventHomeSubComponent(EventLandingSubComponent eventHomeSubComponent) {
            this.eventLandingSubComponent = eventHomeSubComponent;
            return this;
        }

        public Builder rowCount(int rowCount) {
            this.rowCount = rowCount;
            return this;
        }

        @Override
        protected Class<ComponentsFragment> initClass() {
            return ComponentsFragment.class;
        }

        @Override
        public ComponentsFragment build() {
            ComponentsFragment componentsFragment = super.build();
            componentsFragment.setEventLandingSubComponent(eventLandingSubComponent);
            componentsFragment.setEventId(eventId);
            // The row count becomes the fragment's spanCount, which is the number of grid rows per
            // page.
            componentsFragment.spanCount = rowCount;
            return componentsFragment;
        }
    }
}
