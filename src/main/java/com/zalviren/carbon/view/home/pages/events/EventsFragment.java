/*
 * Builds the events home page: a toolbar fragment whose view pager shows two event-list tabs, a
 * search button and, outside white-label builds, an info menu. initDagger lazily creates an
 * EventsSubComponent from the home activity's component and injects the presenter and the URL
 * opener. onViewCreated then fills the pager with list fragments that receive that same
 * subcomponent, links the tab strip to the pager and shows content. openEventOverview and
 * openReferPage implement the EventsToolbarView side that initBaseView hands out.
 */
package com.zalviren.carbon.view.home.pages.events;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.HomeControllerComponent;
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsModule;
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsSubComponent;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.provider.helper.CarbonAppInfoHelper;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.view.event.overview.EventOverviewActivity;
import com.zalviren.carbon.view.event.search.EventSearchActivity;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.list.featured.FeaturedEventListFragment;
import com.zalviren.carbon.view.home.pages.events.list.my.MyEventListFragment;
import com.zalviren.carbon.view.home.pages.events.list.past.PastEventListFragment;
import com.zalviren.carbon.view.home.pages.events.list.upcoming.UpcomingEventListFragment;
import com.google.android.material.tabs.TabLayout;
import com.drarerex.frame.provider.adapter.BaseFragmentPagerTitleAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.widget.DynamicViewPager;
import com.drarerex.frame.provider.widget.dialog.AlertDialogFragment;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import javax.inject.Inject;

public class EventsFragment extends BaseToolbarFragment<EventsToolbarView, EventsToolbarPresenter>
    implements EventsToolbarView {

  /**
   * Both injected fields stay null until initDagger has injected this fragment.
   */
  @Inject
  protected OpenUriProvider openUriProvider;

  @Inject
  protected EventsToolbarPresenter presenter;

  /**
   * The three view fields are assigned by EventsFragment_ViewBinding and cleared again on unbind.
   */
  @BindView(R.id.multiStateFrameLayout_events_home)
  protected MultiStateFrameLayout multiStateFrameLayout;

  @BindView(R.id.tabs_events_home)
  protected TabLayout tabLayoutEvents;

  @BindView(R.id.view_pager_tabs)
  protected DynamicViewPager viewPagerTabs;

  /**
   * Created on first use by getEventsSubComponent, then reused, including by the list fragments
   * built in setupViewPager.
   */
  private EventsSubComponent eventsSubComponent;

  private BaseFragmentPagerTitleAdapter viewPagerTabAdapter;

  /**
   * Cancel only logs; no other work is done for it here.
   */
  private void onCancelClick(View v) {
    Logger.debug(TAG, "onClick() cancel called with: v = [" + v + "]");
  }

  private EventsSubComponent getEventsSubComponent() {
    // The first call builds the subcomponent from HomeActivity's static component with a fresh
    // EventsModule; later calls return that same instance.
    if (eventsSubComponent == null) {
      eventsSubComponent =
          getHomeControllerComponent().createEventsSubComponent(new EventsModule());
    }
    return eventsSubComponent;
  }

  private HomeControllerComponent getHomeControllerComponent() {
    return HomeActivity.getHomeControllerComponent();
  }

  private void openInfoDialog() {
    // Each of the four blocks below sets an action's text, color and click listener and then calls
    // addAction, so an action's settings must come before its own addAction call.
    AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
    builder.setTitle(ResourceHelper.getString(R.string.events_demo_popup_title));
    builder.setTitleColor(R.color.toolbar_text_primary);
    builder.setMessage(ResourceHelper.getString(R.string.events_demo_popup_text));
    builder.setActionText(R.string.events_popup_demo_action);
    builder.setActionTextColor(R.color.toolbar_text_primary);
    builder.setActionClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Logger.debug(TAG, "onClick() demoEventAction called with: v = [" + v + "]");
        presenter.joinDemoEvent();
      }
    });
    builder.addAction();
    builder.setActionText(R.string.events_popup_use_socio_action);
    builder.setActionTextColor(R.color.black);
    builder.setActionClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Logger.debug(TAG, "onClick() useSocioAction called with: v = [" + v + "]");
        // The URL comes from a string resource and opens in a custom tab through the injected
        // provider.
        openUriProvider.openUrlWithCustomTab(ResourceHelper.getString(R.string.events_use_socio_url));
      }
    });
    builder.addAction();
    builder.setActionText(R.string.events_popup_refer_socio_action);
    builder.setActionTextColor(R.color.black);
    builder.setActionClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Logger.debug(TAG, "onClick() referSocioAction called with: v = [" + v + "]");
        // Unlike the previous action, no URL is fixed here; the presenter is asked to carry out
        // the refer step.
        presenter.executeReferUrl();
      }
    });
    builder.addAction();
    builder.setActionText(R.string.cancel);
    builder.setActionTextColor(android.R.color.holo_red_light);
    builder.setActionClickListener(v -> onCancelClick(v));
    builder.addAction();
    dialogManager.showDialogFragment(builder);
  }

  /**
   * setupWithViewPager builds the tabs from the pager adapter's titles, so this must run after
   * setupViewPager has set that adapter.
   */
  private void setupTabLayout() {
    tabLayoutEvents.setSmoothScrollingEnabled(false);
    tabLayoutEvents.setupWithViewPager(viewPagerTabs);
  }

  private void setupViewPager() {
    // Reads the eventsSubComponent field directly, not through the getter, so the list fragments
    // get whatever initDagger left there.
    viewPagerTabAdapter = new BaseFragmentPagerTitleAdapter(getChildFragmentManager());
    // White-label builds show Upcoming and Past tabs, others show Featured and My, so the pager
    // has two pages either way.
    if (CarbonAppInfoHelper.isWhiteLabel()) {
      viewPagerTabAdapter.addFragmentWithTitle(new UpcomingEventListFragment.Builder()
              .eventsSubComponent(eventsSubComponent)
              .build(),
          ResourceHelper.getString(R.string.events_upcoming));
      viewPagerTabAdapter.addFragmentWithTitle(new PastEventListFragment.Builder()
              .eventsSubComponent(eventsSubComponent)
              .build(),
          ResourceHelper.getString(R.string.events_past_events));
    } else {
      viewPagerTabAdapter.addFragmentWithTitle(new FeaturedEventListFragment.Builder()
              .eventsSubComponent(eventsSubComponent)
              .build(),
          ResourceHelper.getString(R.string.events_featured));
      viewPagerTabAdapter.addFragmentWithTitle(new MyEventListFragment.Builder()
              .eventsSubComponent(eventsSubComponent)
              .build(),
          ResourceHelper.getString(R.string.events_my));
    }
    // The offscreen page limit equals the page count, 2 in both branches.
    viewPagerTabs.setOffscreenPageLimit(viewPagerTabAdapter.getCount());
    viewPagerTabs.setAdapter(viewPagerTabAdapter);
  }

  @Override
  protected void initDagger() {
    super.initDagger();
    // initPresenter returns the injected presenter field, so it yields a presenter only once this
    // injection has run.
    getEventsSubComponent().inject(this);
  }

  @Override
  public int initBackStackCountLimitOnBackPress() {
    return 2;
  }

  @Override
  protected EventsToolbarView initBaseView() {
    return this;
  }

  @Override
  protected int initLayoutId() {
    return R.layout.fragment_events_home;
  }

  @Override
  protected MultiStateFrameLayout initMultiStateLayout() {
    return multiStateFrameLayout;
  }

  @Override
  protected EventsToolbarPresenter initPresenter() {
    return presenter;
  }

  @Override
  protected int initToolbarMenuResId() {
    // Only the events menu carries the action_info item handled in onMenuItemClick; white-label
    // builds get -1 instead of that menu resource.
    return CarbonAppInfoHelper.isWhiteLabel() ? -1 : R.menu.menu_events_home;
  }

  @Override
  protected String initToolbarTitle() {
    return ResourceHelper.getString(R.string.events_title);
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    // Only the info item is consumed here; every other item goes to the base class.
    if (item.getItemId() == R.id.action_info) {
      Logger.debug(TAG, "onMenuItemClick: actionInfo has been clicked");
      openInfoDialog();
      return true;
    }
    return super.onMenuItemClick(item);
  }

  /**
   * Wired up by the view binding through a debouncing click listener; search is always opened with
   * hasCommunity set to true.
   */
  @OnClick(R.id.button_search_event)
  protected void onSearchEventClick() {
    Logger.debug(TAG, "onSearchEventClick() called");
    new EventSearchActivity.Builder().hasCommunity(true).start(getBaseActivity());
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupViewPager();
    setupTabLayout();
    // The page goes straight to the content state, with no load state shown by this fragment
    // itself.
    onContentState();
  }

  @Override
  public void openEventOverview(Event event) {
    // The overview gets the event's id and a community flag that EventHelper works out from the
    // event.
    new EventOverviewActivity.Builder()
        .eventId(event.getId())
        .isCommunity(EventHelper.isEventCommunity(event))
        .start(getBaseActivity());
  }

  @Override
  public void openReferPage(String url) {
    Logger.debug(TAG, "openReferPage() called with: url = [" + url + "]");
    openUriProvider.openUrlWithCustomTab(url);
  }

  /**
   * Supplies only the fragment class; nothing beyond what CoreBuilder handles is added.
   */
  public static class Builder extends BaseFragment.CoreBuilder<Builder, EventsFragment> {

    @Override
    protected Class<EventsFragment> initClass() {
      return EventsFragment.class;
    }
  }
}
