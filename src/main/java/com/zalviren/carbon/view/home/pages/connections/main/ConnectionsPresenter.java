/*
 * The connections list contract: adding or removing a connection by user id, and exporting the
 * connections to an email address.
 */
package com.zalviren.carbon.view.home.pages.connections.main;

import com.zalviren.carbon.model.entity.Connection;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

public interface ConnectionsPresenter extends BaseListFragmentPresenter<Connection, ConnectionsView> {

    void addConnection(long userId);

    void removeConnection(long userId);

    void exportConnections(String email);
}
