/*
 * User sign-in, sign-up and profile calls. Sign-in paths emit a Boolean, a BaseUserResponse or a
 * String, profile reads and edits emit a User, and deletion, logout, terms acceptance and password
 * reset emit only completion. The session read takes a Realm from the caller and gives
 * RealmResults tied to it.
 */
package com.zalviren.carbon.provider.network.interactor.user;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.FacebookUser;
import com.zalviren.carbon.model.entity.LinkedInUser;
import com.zalviren.carbon.model.entity.ProviderInfo;
import com.zalviren.carbon.model.entity.SSOUser;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.response.BaseUserResponse;
import com.zalviren.carbon.model.response.TermsVersionResponse;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.realm.Realm;
import io.realm.RealmResults;

public interface UserInteractor {

    /**
     * Email alone is marked nullable; the Single emits a Boolean rather than a user.
     */
    Single<Boolean> continueUser(@Nullable String email, String provider, String token);

    Single<BaseUserResponse> login(String token);

    Single<BaseUserResponse> createUser(User user, ProviderInfo providerInfo);

    Completable deleteUser(long userId);

    Single<User> getMyself();

    Single<User> updateUser(User user);

    Single<TermsVersionResponse> getTermsVersion();

    Completable setUserTermsVersion(long version);

    Single<User> getUser(long id);

    Single<RealmResults<SessionManager>> getSession(Realm realm);

    Completable logout();

    /**
     * One ghost-user upgrade per sign-in source, each taking that source's user object and
     * emitting the updated User.
     */
    Single<User> updateGhostUserWithFacebook(FacebookUser facebookUser);

    Single<User> updateGhostUserWithLinkedIn(LinkedInUser linkedInUser);

    Single<User> updateGhostUserWithSSO(SSOUser ssoUser);

    Single<User> updateGhostUserWithGoogle(GoogleSignInAccount account);

    Completable sendResetPassword(String email);

    /**
     * Both emit a String rather than a User; loginWithCustom also takes type and provider type
     * Strings.
     */
    Single<String> loginWithSSO(String uid, String email, String password);

    Single<String> loginWithCustom(String uid, String email, String type, String providerType);
}
