/*
 * Keeps an open user dialog current by listening on the event bus for UpdateConnectionEvent and
 * pushing the changed user into the view, but only when it is the dialog's own user.
 */
package com.zalviren.carbon.view.home.pages.events.attendee.dialog;

import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.event.UpdateConnectionEvent;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragmentPresenterImpl;

public class UserDialogPresenterImpl extends BaseDialogFragmentPresenterImpl<UserDialogView>
        implements UserDialogPresenter {

    @Subscribe
    protected void handleUpdateConnectionEvent(UpdateConnectionEvent updateConnectionEvent) {
        Logger.d(TAG, "handleUpdateConnectionEvent() called with: updateConnectionEvent = [" + updateConnectionEvent + "]");

        Connection connection = updateConnectionEvent.getObject();
        if (connection != null) {
            User user = connection.getUser();
            // Updates with no connection, no user, or a different user are ignored. The match
            // depends on User.equals against the user that getUser returns.
            if (user != null && user.equals(view.getUser())) {
                view.updateUserInfo(connection.getUser());
            }
        }
    }

}
