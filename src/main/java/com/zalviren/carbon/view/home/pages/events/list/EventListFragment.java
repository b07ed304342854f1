/*
 * Base fragment for the horizontal rows of event cards. It gives BaseListFragment its layout,
 * multi-state container and recycler, makes cards snap one at a time, and turns off endless
 * loading. A card tap goes through itemClickListener to the presenter's executeEventDetailOpening.
 * A scroll listener records whether the user has dragged the row. The events subcomponent used for
 * injection comes from the builder when one was given; otherwise it is made on first request and
 * kept.
 */
package com.zalviren.carbon.view.home.pages.events.list;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsModule;
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsSubComponent;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.view.home.HomeActivity;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.EndlessScrollListener;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

/**
 * Base of the event lists: a row of event cards, each opening its event when tapped. Subclasses
 * inject their presenter through {@link #getEventsSubComponent()}.
 */
public abstract class EventListFragment<A extends BaseRecyclerAdapter<Event, ?>, V extends EventListView, P extends EventListPresenter<V>>
        extends BaseListFragment<Event, RecyclerView, A, V, P>
        implements EventListView {

    /**
     * Set by EventListFragment_ViewBinding from the layout and nulled on unbind, so they are
     * usable only while the view is bound.
     */
    @BindView(R.id.multiStateFrameLayoutEventList)
    protected MultiStateFrameLayout multiStateFrameLayout;

    @BindView(R.id.recyclerEventList)
    protected RecyclerView recyclerEventList;

    /**
     * presenter is read at tap time, not when this field is built, so it only has to be set before
     * the first tap.
     */
    protected final BaseRecyclerAdapter.ItemClickListener<Event> itemClickListener = new BaseRecyclerAdapter.ItemClickListener<Event>() {
        @Override
        public void onItemClicked(Event event) {
            presenter.executeEventDetailOpening(event);
        }
    };

    private EventsSubComponent eventsSubComponent;

    /**
     * Only ever set to true here, so once the user drags, isScrolled stays true for this fragment.
     */
    private boolean isScrolled;

    /**
     * The subcomponent handed in by the builder, or else one made from the home controller.
     */
    protected EventsSubComponent getEventsSubComponent() {
        // Null means the builder gave none; the one made now is kept, so later calls return the
        // same instance.
        if (eventsSubComponent == null) {
            eventsSubComponent = HomeActivity.getHomeControllerComponent().createEventsSubComponent(new EventsModule());
        }
        return eventsSubComponent;
    }

    protected void setEventsSubComponent(EventsSubComponent eventsSubComponent) {
        this.eventsSubComponent = eventsSubComponent;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_event_list;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        recyclerEventList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a user's drag counts; the smooth scroll of goToSelectedPosition passes
                // through the settling state and leaves the flag as it was.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isScrolled = true;
                }
            }
        });
        return recyclerEventList;
    }

    @Override
    protected int initLayoutManagerOrientation() {
        return LinearLayoutManager.HORIZONTAL;
    }

    /**
     * Cards snap into place one at a time.
     */
    @Override
    protected SnapHelper initSnapHelper() {
        return new LinearSnapHelper();
    }

    /**
     * The home lists show all their events at once.
     */
    @Override
    protected EndlessScrollListener initEndlessScrollListener() {
        return null;
    }

    @Override
    public boolean isScrolled() {
        return isScrolled;
    }

    @Override
    public void goToSelectedPosition(int position) {
        // Positions at or past the end are ignored: with 3 cards, 2 scrolls to the last card and 3
        // does nothing.
        if (position < listadapter.getItemCount()) {
            recyclerEventList.smoothScrollToPosition(position);
        }
    }

    public static abstract class EventListBuilder<B extends EventListBuilder<B, F>, F extends EventListFragment>
            extends BaseFragment.CoreBuilder<B, F> {

        private EventsSubComponent eventsSubComponent;

        public B eventsSubComponent(EventsSubComponent eventsSubComponent) {
            this.eventsSubComponent = eventsSubComponent;
            // The unchecked cast holds because each subclass names itself as B, as the featured
            // and my Builders do, so chained calls keep the concrete type.
            return (B) this;
        }

        @Override
        public F build() {
            final F fragment = super.build();
            // Set even when none was given; the null then makes getEventsSubComponent build its
            // own.
            fragment.setEventsSubComponent(eventsSubComponent);
            return fragment;
        }
    }
}
