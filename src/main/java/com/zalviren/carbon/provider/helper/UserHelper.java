/*
 * Looks up users in Realm and fills a user's email and accounts from the user held by that user's
 * connection. Each overload without a Realm opens the default instance, closes it on return, and
 * delegates to the form that takes the caller's open Realm.
 */
package com.zalviren.carbon.provider.helper;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;

import io.realm.Realm;

public class UserHelper {

    @Nullable
    public static User getUser(long userId) {

        try (Realm realm = Realm.getDefaultInstance()) {
            return getUser(realm, userId);
        }
    }

    @Nullable
    public static User getUser(Realm realm, long userId) {
        // Returns the copyObjectProperties result rather than the managed object, which the
        // one-argument getUser could not hand back once its Realm is closed.
        return (User) RealmInteractorImpl
                .copyObjectProperties(realm, getUserFromRealm(realm, userId));
    }

    @Nullable
    public static User getUserFromRealm(Realm realm, long userId) {
        return RealmInteractorImpl.getRealmObjectById(realm, User.class, userId);
    }

    public static void updateUserDetail(User user) {
        try (Realm realm = Realm.getDefaultInstance()) {
            updateUserDetail(realm, user);
        }
    }

    public static void updateUserDetail(Realm realm, User user) {
        if (user != null) {

            Connection connection = ConnectionHelper.getConnectionByUserId(realm, user);
            if (connection != null) {

                User tempUser = connection.getUser();

                // Copies email and accounts only when the connection's user equals the given one;
                // otherwise, or with no connection, the user is left unchanged.
                if (user.equals(tempUser)) {
                    updateUserDetail(user, tempUser);
                }
            }
        }
    }

    public static void updateUserDetail(User user, User tempUser) {
        if (user != null && tempUser != null) {

            user.setEmail(tempUser.getEmail());
            user.setAccounts(tempUser.getAccounts());
        }
    }
}
