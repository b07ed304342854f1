/*
 * Callbacks a connection detail screen implements: show the connection, show an error message,
 * confirm an exported contact, and fill the shared event and community lists. Both lists are
 * passed as ArrayList of Event.
 */
package com.zalviren.carbon.view.home.pages.connections.detail;

import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

import java.util.ArrayList;

public interface ConnectionDetailView extends BaseToolbarFragmentView {

    void setupView(Connection connection);

    void onErrorState(String message);

    void showExportConnectionSuccessDialog(ConnectionHelper.ConnectionContact connectionContact);

    void fillEventListTogether(ArrayList<Event> events);

    void fillCommunityListTogether(ArrayList<Event> communities);
}
