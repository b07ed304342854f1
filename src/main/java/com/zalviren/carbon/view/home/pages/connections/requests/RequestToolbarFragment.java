/*
 * Hosts the connection-requests screen inside a toolbar fragment with a back arrow and the
 * requests title. Its Builder collects a Connection list, a ConnectionsSubComponent and a
 * timezone, and pushes them onto the new instance through protected setters. Once the view exists,
 * onViewCreated places a RequestListFragment built from those same values into
 * R.id.frame_request_list.
 */
package com.zalviren.carbon.view.home.pages.connections.requests;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsSubComponent;
import com.zalviren.carbon.model.entity.Connection;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.SimpleToolbarFragment;

import java.util.ArrayList;

public class RequestToolbarFragment extends SimpleToolbarFragment {

  /**
   * Starts as an empty list, but a null passed through the Builder replaces it, since the setter
   * assigns whatever it gets.
   */
  private ArrayList<Connection> connectionList = new ArrayList<>();

  private ConnectionsSubComponent connectionsSubComponent;

  private String timezone;

  /**
   * Forwards the inherited parentBaseContainerId along with this fragment's three values, so the
   * child list gets the same list reference, component and timezone.
   */
  private void openFollowUsListFragment() {
    replaceFragment(R.id.frame_request_list,
        new RequestListFragment.Builder()
            .parentBaseContainerId(parentBaseContainerId)
            .connectionList(connectionList)
            .connectionsSubComponent(connectionsSubComponent)
            .timezone(timezone)
            .build());
  }

  @Override
  protected int initLayoutId() {
    return R.layout.fragment_requests_toolbar;
  }

  @Override
  protected int initNavigationIconRes() {
    return R.drawable.ic_arrow_back;
  }

  @Override
  protected String initToolbarTitle() {
    return ResourceHelper.getString(R.string.requests_title);
  }

  @Override
  public void onNavigationClick() {
    super.onNavigationClick();
    // After the base handling, the back arrow triggers the activity's back press.
    activityBackPress();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs only after the layout is inflated, because the child goes into R.id.frame_request_list
    // inside that layout; each newly created view replaces the child again.
    openFollowUsListFragment();
  }

  protected void setConnectionList(ArrayList<Connection> connectionList) {
    this.connectionList = connectionList;
  }

  protected void setConnectionsSubComponent(ConnectionsSubComponent connectionsSubComponent) {
    this.connectionsSubComponent = connectionsSubComponent;
  }

  protected void setTimezone(String timezone) {
    this.timezone = timezone;
  }

  @Override
  public int initBackStackCountLimitOnBackPress() {
    // One is this screen's back-stack count limit on back press; EventsFragment returns 2.
    return 1;
  }

  public static class Builder extends BaseFragment.CoreBuilder<Builder, RequestToolbarFragment> {

    private ArrayList<Connection> connectionList = new ArrayList<>();

    private ConnectionsSubComponent connectionsSubComponent;

    private String timezone;

    public Builder connectionList(ArrayList<Connection> connectionList) {
      this.connectionList = connectionList;
      return this;
    }

    public Builder connectionsSubComponent(ConnectionsSubComponent connectionsSubComponent) {
      this.connectionsSubComponent = connectionsSubComponent;
      return this;
    }

    @Override
    protected Class<RequestToolbarFragment> initClass() {
      return RequestToolbarFragment.class;
    }

    public Builder timezone(String timezone) {
      this.timezone = timezone;
      return this;
    }

    @Override
    public RequestToolbarFragment build() {
      // super.build creates the instance from initClass, and the values are then set on it
      // directly; a value never given to the Builder stays null, or an empty list for
      // connectionList.
      RequestToolbarFragment fragment = super.build();
      fragment.setConnectionsSubComponent(connectionsSubComponent);
      fragment.setConnectionList(connectionList);
      fragment.setTimezone(timezone);
      return fragment;
    }
  }
}
