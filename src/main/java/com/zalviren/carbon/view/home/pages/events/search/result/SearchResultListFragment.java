/*
 * Shows event search results in a vertical list built on the event list base, filling in its
 * layout, adapter, scroll and multi-state hooks. The presenter drives the screen through
 * SearchResultView: it closes the search screen, opens an event overview, or shows the invite-only
 * and request-access dialogs. Taps on a row's join button go through joinClickListener to
 * executeEventJoin, which picks a presenter call from the event's pass type. hasCommunity decides
 * the no-data title and is kept across state saves. The search subcomponent is either set by
 * ResultBuilder or created lazily from the events subcomponent.
 */
package com.zalviren.carbon.view.home.pages.events.search.result;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.search.SearchModule;
import com.zalviren.carbon.dagger.controller.home.events.search.SearchSubComponent;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.list.EventListFragment;
import com.zalviren.carbon.view.home.pages.events.overview.EventOverviewFragment;
import com.zalviren.carbon.view.home.pages.events.search.adapter.SearchEventAdapter;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.adapter.ItemClickDispatcher;
import com.drarerex.frame.provider.helper.EndlessScrollListener;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.EmailChecker;
import com.drarerex.frame.provider.utils.KeyboardUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.provider.widget.dialog.ActionItem;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchResultListFragment
        extends EventListFragment<SearchEventAdapter, SearchResultView, SearchResultPresenter>
        implements SearchResultView {

    /**
     * Handles the join button, while the base itemClickListener handles row taps. The keyboard is
     * hidden before joining because a join can open a code dialog. The position overload hands the
     * position to ItemClickDispatcher along with this listener.
     */
    private final BaseRecyclerAdapter.ItemClickListener<Event> joinClickListener = new BaseRecyclerAdapter.ItemClickListener<Event>() {
        @Override
        public void onItemClicked(Event event) {
            KeyboardUtils.hideKeyboard(getBaseActivity());
            executeEventJoin(event);
        }

        @Override
        public void onItemClicked(int position) {
            ItemClickDispatcher.onItemClicked(this, position);
        }
    };
    protected boolean hasCommunity;
    protected SearchSubComponent searchSubComponent;

    /**
     * Lazily creates the subcomponent on first use from the events subcomponent with a new
     * SearchModule, then caches it. A component already set through ResultBuilder is returned as
     * is, and every later call returns the same instance.
     */
    protected final SearchSubComponent getSearchSubComponent() {
        if (searchSubComponent == null) {
            searchSubComponent = getEventsSubComponent().createSearchSubComponent(new SearchModule());
        }
        return searchSubComponent;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_event_list_line;
    }

    @Override
    protected SearchResultView initBaseView() {
        return this;
    }

    @Override
    protected EndlessScrollListener initEndlessScrollListener() {
        return getSimpleEndlessScrollListener();
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        // getNoDataView inflates a fresh view on each call, so the two states get separate View
        // instances with the same content. A single View can have only one parent.
        multiStateFrameLayout.setViewForState(getNoDataView(), 4);
        multiStateFrameLayout.setViewForState(getNoDataView(), 1);
        return multiStateFrameLayout;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        RecyclerView recyclerView = super.initRecyclerView();
        // Hides the soft keyboard once the user starts dragging the list. Settling and idle states
        // leave it as it is.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtils.hideKeyboard(getBaseActivity());
                }
            }
        });
        return recyclerView;
    }

    @Override
    protected SearchEventAdapter initRecyclerAdapter() {
        // itemClickListener comes from the base list fragment and opens events. joinClickListener
        // only handles the join action.
        return new SearchEventAdapter(itemClickListener, joinClickListener);
    }

    @Override
    protected SnapHelper initSnapHelper() {
        // No snap helper is used, so the vertical list scrolls freely.
        return null;
    }

    @Override
    protected boolean isScrollToTop() {
        return true;
    }

    @Override
    protected int initLayoutManagerOrientation() {
        return LinearLayoutManager.VERTICAL;
    }

    /**
     * Read only while the no-data view is inflated, so hasCommunity must already hold its value by
     * then. ResultBuilder.build() sets it right after creating the fragment.
     */
    @StringRes
    private int getNoDataTitle() {
        if (hasCommunity) {
            return R.string.search_no_data_title_with_community;
        } else {
            return R.string.search_no_data_title;
        }
    }

    private View getNoDataView() {
        final View view = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_msfl_no_data, multiStateFrameLayout, false);
        final TextView messageTxt = view.findViewById(R.id.txt_msfl_no_data_message);
        // Clears the text so that both styled parts are appended to an empty view. The result is a
        // bold title, a newline, then the plain description, both in the same color.
        messageTxt.setText(null);
        messageTxt.append(TextUtilsFrame.styleText(ResourceHelper.getString(getNoDataTitle()),
                ContextCompat.getColor(getContext(), R.color.events_no_data_text_color), Typeface.BOLD));
        messageTxt.append("\n");
        messageTxt.append(TextUtilsFrame.styleText(ResourceHelper.getString(R.string.search_no_data_description),
                ContextCompat.getColor(getContext(), R.color.events_no_data_text_color), null));
        // The no-data layout's icon is hidden, so only the message shows.
        view.findViewById(R.id.img_msfl_no_data_icon).setVisibility(View.GONE);
        return view;
    }

    @Override
    protected List<VariableHolder> willSaveVariables() {
        // Adds hasCommunity to the variables the base saves. On restore, the setter casts the
        // stored object back to boolean, so the saved value must stay a Boolean.
        final List<VariableHolder> variableHolderList = super.willSaveVariables();
        variableHolderList.add(new VariableHolder(hasCommunity, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object result) {
                hasCommunity = (boolean) result;
            }
        }));
        return variableHolderList;
    }

    @Override
    public void addItemList(ArrayList<Event> baseItemList) {
        super.addItemList(baseItemList);
        Logger.log(TAG, "addItemList() called with: baseItemList = [" + baseItemList + "]");
    }

    @Override
    public void closeSearchScreen() {
        // Inside HomeActivity, the screen is closed with a back press. Any other host activity is
        // finished.
        if (getBaseActivity() instanceof HomeActivity) {
            activityBackPress();
        } else {
            finishActivity();
        }
    }

    @Override
    public void fillItemList(ArrayList<Event> baseItemList) {
        super.fillItemList(baseItemList);
        Logger.log(TAG, "fillItemList() called with: baseItemList = [" + baseItemList + "]");
    }

    @Override
    public void openEventDetail(Event event) {
        // Passes both the event and its id, along with a community flag derived from the event.
        // The overview also shares this fragment's events subcomponent.
        addFragmentToParent(parentBaseContainerId, new EventOverviewFragment.Builder()
                .event(event)
                .eventId(event.getId())
                .isCommunity(EventHelper.isEventCommunity(event))
                .eventsSubComponent(getEventsSubComponent())
                .build());
    }

    /**
     * Called by ResultBuilder.build() after the fragment is created.
     */
    protected void setHasCommunity(boolean hasCommunity) {
        this.hasCommunity = hasCommunity;
    }

    protected void setSearchSubComponent(SearchSubComponent searchSubComponent) {
        this.searchSubComponent = searchSubComponent;
    }

    @Override
    public void showInviteOnlyDialog(final long eventId, final boolean isCommunity) {
        // The first dialog action opens the user's profile in edit mode. The second asks for an
        // email to request access to this event.
        EventHelper.showInviteOnlyDialog(dialogManager, isCommunity,
                view -> onUpdateProfileClick(view),
                view -> showRequestAccessDialog(eventId, isCommunity, view));
    }

    private void onUpdateProfileClick(View view) {
        Logger.log(TAG, "onClick() update_profile called with: v = [" + view + "]");
        presenter.openMeInEditMode();
    }

    private void showRequestAccessDialog(final long eventId, final boolean isCommunity, View view) {
        Logger.log(TAG, "onClick() request_access called with: v = [" + view + "]");
        // Trims the input and, if it is a valid email, asks the presenter to contact the planner.
        // Otherwise it shows a toast and reopens the same dialog with this same listener, so the
        // user can retry until the input is valid.
        final ActionItem.OnEditTextInputPostListener listener = new ActionItem.OnEditTextInputPostListener() {
            @Override
            public void OnEditTextInputPost(String input) {
                KeyboardUtils.hideKeyboard(getBaseActivity());
                final String email = TextUtilsFrame.trimText(input);
                if (EmailChecker.isValidEmail(email)) {
                    presenter.contactPlanner(eventId, email);
                } else {
                    showToast(R.string.valid_email_error);
                    EventHelper.showRequestAccessDialog(dialogManager, isCommunity, this);
                }
            }
        };
        EventHelper.showRequestAccessDialog(dialogManager, isCommunity, listener);
    }

    private void executeEventJoin(final Event event) {
        final String passType = event.getPassType();
        Logger.log(TAG, "onButtonJoinClick() called passType: " + passType);
        // "open" joins at once, "many" and "single" first ask for an event code, and "invite_only"
        // lets the presenter check access. Any other pass type does nothing.
        switch (passType) {
            case "open":
                presenter.joinEvent(event);
                break;

            case "many":
            case "single":
                EventHelper.showEventCodeDialog(event, input -> joinEventWithCode(event, input));
                break;

            case "invite_only":
                presenter.checkEventJoin(event);
                break;
        }
    }

    /**
     * Joins with the code typed into the event code dialog.
     */
    private void joinEventWithCode(Event event, String input) {
        Logger.log(TAG, "onJoinClicked() called with: input = [" + input + "]");
        presenter.joinEvent(event, input);
    }

    /**
     * Builder with a self type so that subclass builders can chain calls. build() copies
     * hasCommunity and the search subcomponent onto the fragment it creates.
     */
    public static abstract class ResultBuilder<BuilderT extends ResultBuilder<BuilderT, SearchResultListFragmentT>, SearchResultListFragmentT extends SearchResultListFragment>
            extends BaseFragment.CoreBuilder<BuilderT, SearchResultListFragmentT> {
        protected boolean hasCommunity;
        protected SearchSubComponent searchSubComponent;

        public BuilderT hasCommunity(boolean hasCommunity) {
            this.hasCommunity = hasCommunity;
            // The unchecked cast returns this as the subclass type, so chained calls keep the
            // subclass's own setters. This holds when each subclass passes itself as BuilderT.
            return (BuilderT) this;
        }

        public BuilderT searchSubComponent(SearchSubComponent searchSubComponent) {
            this.searchSubComponent = searchSubComponent;
            return (BuilderT) this;
        }

        @Override
        public SearchResultListFragmentT build() {
            // The base creates the fragment, and the two fields are copied onto it before it is
            // returned. The fragment therefore has them before any of its views are built.
            final SearchResultListFragment fragment = super.build();
            fragment.setHasCommunity(hasCommunity);
            fragment.setSearchSubComponent(searchSubComponent);
            return (SearchResultListFragmentT) fragment;
        }
    }

}
