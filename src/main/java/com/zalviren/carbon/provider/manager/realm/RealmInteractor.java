package com.zalviren.carbon.provider.manager.realm;

import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.realm.RealmFeaturedEvents;
import com.zalviren.carbon.model.realm.RealmMyEvents;
import com.zalviren.carbon.provider.manager.session.SessionManager;

import io.reactivex.Completable;
import io.realm.RealmList;

/**
 * Stores what the back end hands out in the local Realm and clears it. Implemented by
 * RealmInteractorImpl, which Dagger hands out.
 */
public interface RealmInteractor {

    Completable loadUser(User data);

    Completable loadAccount(Account account);

    Completable loadAllEventList(RealmList<Event> realmEvents);

    Completable loadMyEvents(RealmMyEvents realmMyEvents);

    Completable loadFeaturedEvents(RealmFeaturedEvents realmFeaturedEvents);

    Completable loadSession(SessionManager sessionManager);

    Completable deleteAll();

    Completable deleteAccount(long id);
}
