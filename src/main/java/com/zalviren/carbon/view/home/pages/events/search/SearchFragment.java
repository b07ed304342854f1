/*
 * Search screen for events: the keyboard's search action or the search button sends the trimmed
 * query to the presenter, and two pager tabs list upcoming and past results. The Dagger graph is
 * built lazily. An events subcomponent, handed in by the Builder or created from HomeActivity's
 * controller component, parents a search subcomponent. That subcomponent injects this fragment and
 * is shared with both tab fragments and the access code dialog. hasCommunity, set only by the
 * Builder, picks the hint text and is passed on to the tabs and the dialog.
 */
package com.zalviren.carbon.view.home.pages.events.search;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsModule;
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.search.SearchModule;
import com.zalviren.carbon.dagger.controller.home.events.search.SearchSubComponent;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.search.accesscode.dialog.AccessCodeDialogFragment;
import com.zalviren.carbon.view.home.pages.events.search.past.SearchPastEventListFragment;
import com.zalviren.carbon.view.home.pages.events.search.upcoming.SearchUpcomingEventListFragment;
import com.google.android.material.tabs.TabLayout;
import com.drarerex.frame.provider.adapter.BaseFragmentPagerTitleAdapter;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.KeyboardUtils;
import com.drarerex.frame.view.fragment.BaseFragment;

import javax.inject.Inject;

/**
 * Event search: the query typed here is searched in the upcoming and the past tab. A private
 * event is found through its access code instead.
 */
public class SearchFragment extends BaseFragment<SearchFragmentView, SearchFragmentPresenter>
        implements SearchFragmentView {

    @Inject
    protected SearchFragmentPresenter presenter;

    @BindView(R.id.editTextSearch)
    protected EditText editTextSearch;

    @BindView(R.id.tabsSearch)
    protected TabLayout tabsSearch;

    @BindView(R.id.viewPagerSearch)
    protected ViewPager viewPagerSearch;

    /**
     * Set only through Builder.build; a fragment made any other way keeps false and shows the
     * events-only hint.
     */
    private boolean hasCommunity;

    /**
     * Either given by the Builder or made on first use by getEventsSubComponent.
     */
    private EventsSubComponent eventsSubComponent;

    private SearchSubComponent searchSubComponent;

    /**
     * Returns the Builder's subcomponent if one was given; otherwise builds one from
     * HomeActivity's static controller component the first time and keeps it.
     */
    private EventsSubComponent getEventsSubComponent() {
        if (eventsSubComponent == null) {
            eventsSubComponent = HomeActivity.getHomeControllerComponent().createEventsSubComponent(new EventsModule());
        }
        return eventsSubComponent;
    }

    /**
     * Built once from the events subcomponent, so this fragment, both tabs and the access code
     * dialog all share one search graph.
     */
    private SearchSubComponent getSearchSubComponent() {
        if (searchSubComponent == null) {
            searchSubComponent = getEventsSubComponent().createSearchSubComponent(new SearchModule());
        }
        return searchSubComponent;
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        // Injecting through the search subcomponent also creates the events subcomponent here if
        // the Builder did not supply one.
        getSearchSubComponent().inject(this);
    }

    @Override
    protected SearchFragmentPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected SearchFragmentView initBaseView() {
        return this;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tabs read hasCommunity, which the Builder has already set before the view exists.
        setupViewPager();
        editTextSearch.setHint(hasCommunity ? R.string.search_events_and_communities_hint : R.string.search_events_hint);
        editTextSearch.setOnEditorActionListener((v, actionId, event) -> {
            // IME_NULL covers Enter from a hardware keyboard; then a key event is passed and only
            // its ACTION_DOWN searches, so one key press gives one search, not two.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    search();
                }
                // Both the down and the up event are consumed, so the editor's default handling
                // never runs for these actions.
                return true;
            }
            // Any other IME action is left to the editor's default handling.
            return false;
        });
    }

    /**
     * The result tabs open an event's overview above the search, in R.id.frameSearch.
     */
    private void setupViewPager() {
        // The child fragment manager ties both tab fragments to this fragment's lifecycle.
        final BaseFragmentPagerTitleAdapter adapter = new BaseFragmentPagerTitleAdapter(getChildFragmentManager());
        adapter.addFragmentWithTitle(new SearchUpcomingEventListFragment.Builder()
                        .hasCommunity(hasCommunity)
                        .searchSubComponent(getSearchSubComponent())
                        .parentBaseContainerId(R.id.frameSearch)
                        .build(),
                ResourceHelper.getString(R.string.events_upcoming));
        adapter.addFragmentWithTitle(new SearchPastEventListFragment.Builder()
                        .hasCommunity(hasCommunity)
                        .searchSubComponent(getSearchSubComponent())
                        .parentBaseContainerId(R.id.frameSearch)
                        .build(),
                ResourceHelper.getString(R.string.events_past_events));
        // The limit equals the page count, 2 here, so neither tab's page is torn down when
        // switching between them.
        viewPagerSearch.setOffscreenPageLimit(adapter.getCount());
        viewPagerSearch.setAdapter(adapter);
        // Tab labels come from the adapter's titles, in the order the two fragments were added.
        tabsSearch.setupWithViewPager(viewPagerSearch);
    }

    private void search() {
        KeyboardUtils.hideKeyboard(getBaseActivity());
        // The query is trimmed, so input of only spaces arrives as an empty string; what an empty
        // query does is up to the presenter.
        presenter.search(editTextSearch.getText().toString().trim());
    }

    @OnClick(R.id.imageSearchBack)
    protected void onBackClick() {
        // The keyboard is hidden before the back press so it does not stay open over the screen
        // left behind.
        KeyboardUtils.hideKeyboard(getBaseActivity());
        activityBackPress();
    }

    @OnClick(R.id.buttonSearch)
    protected void onSearchClick() {
        search();
    }

    /**
     * The dialog opens the event it finds in this fragment's container, above the search.
     */
    @OnClick(R.id.textAccessCode)
    protected void onAccessCodeClick() {
        KeyboardUtils.hideKeyboard(getBaseActivity());
        // The dialog receives both subcomponents, so it works inside the same search graph the
        // tabs use.
        new AccessCodeDialogFragment.Builder()
                .hasCommunity(hasCommunity)
                .eventsSubComponent(getEventsSubComponent())
                .searchSubComponent(getSearchSubComponent())
                .parentBaseContainerId(getId())
                .show();
    }

    /**
     * Collects the options that build copies onto a new fragment; eventsSubComponent is optional,
     * since the fragment creates one when none is given.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, SearchFragment> {

        private boolean hasCommunity;

        private EventsSubComponent eventsSubComponent;

        @Override
        protected Class<SearchFragment> initClass() {
            return SearchFragment.class;
        }

        public Builder hasCommunity(boolean hasCommunity) {
            this.hasCommunity = hasCommunity;
            return this;
        }

        public Builder eventsSubComponent(EventsSubComponent eventsSubComponent) {
            this.eventsSubComponent = eventsSubComponent;
            return this;
        }

        @Override
        public SearchFragment build() {
            // The options are set straight on the new fragment's fields once super.build has
            // created it.
            final SearchFragment fragment = super.build();
            fragment.hasCommunity = hasCommunity;
            fragment.eventsSubComponent = eventsSubComponent;
            return fragment;
        }
    }
}
