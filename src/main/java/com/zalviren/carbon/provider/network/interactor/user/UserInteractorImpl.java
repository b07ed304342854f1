package com.zalviren.carbon.provider.network.interactor.user;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.FacebookUser;
import com.zalviren.carbon.model.entity.LinkedInUser;
import com.zalviren.carbon.model.entity.ProviderInfo;
import com.zalviren.carbon.model.entity.SSOUser;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.entity.realtime.RealTime;
import com.zalviren.carbon.model.request.ContinueRequest;
import com.zalviren.carbon.model.request.CreateUserRequest;
import com.zalviren.carbon.model.request.CustomTokenRequest;
import com.zalviren.carbon.model.request.ForgotPasswordRequest;
import com.zalviren.carbon.model.request.LoginRequest;
import com.zalviren.carbon.model.request.SSOTokenRequest;
import com.zalviren.carbon.model.request.TermsUserVersionRequest;
import com.zalviren.carbon.model.request.UpdateUserRequest;
import com.zalviren.carbon.model.response.BaseUserResponse;
import com.zalviren.carbon.model.response.ContinueResponse;
import com.zalviren.carbon.model.response.TermsVersionResponse;
import com.zalviren.carbon.provider.helper.CarbonAppInfoHelper;
import com.zalviren.carbon.provider.helper.ChatHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractor;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.realtimedatabase.RealTimeManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.service.UserService;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.database.DatabaseReference;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.OfflineErrorManager;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.FrameCompletableObserver;
import com.drarerex.frame.provider.widget.OnAsyncGetter;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.realm.Realm;
import io.realm.RealmResults;

public class UserInteractorImpl implements UserInteractor {

    /**
     * The tag is the runtime class name, so subclasses log under their own name.
     */
    protected final String TAG = getClass().getSimpleName();

    private final Single<UserService> userServiceSingle;
    private final RealmInteractor realmInteractor;
    private final SessionManager sessionManager;
    private final CarbonTelemetryListener telemetry;

    public UserInteractorImpl(SessionManager sessionManager,
                              RealmInteractor realmInteractor,
                              Single<UserService> userServiceSingle,
                              CarbonTelemetryListener telemetry) {
        this(sessionManager, realmInteractor, userServiceSingle, null, telemetry);

    }

    public UserInteractorImpl(SessionManager sessionManager,
                              RealmInteractor realmInteractor,
                              Single<UserService> userServiceSingle,
                              RealTimeManager realTimeManager,
                              CarbonTelemetryListener telemetry) {

        this.sessionManager = sessionManager;
        this.realmInteractor = realmInteractor;
        this.userServiceSingle = userServiceSingle;
        this.telemetry = telemetry;

        // Change listeners are registered only when a RealTimeManager is given. The four-argument
        // constructor passes null, so instances built with it never react to remote user changes.
        if (null != realTimeManager) {
            initChangeListeners(realTimeManager);
        }
    }

    /**
     * This is synchronized on this instance, but it only reads the static current session user.
     */
    private synchronized User getUser() {
        return SessionManager.getCurrentUser();
    }

    private void initChangeListeners(RealTimeManager realTimeManager) {

        if (null != realTimeManager) {
            DatabaseReference dbRef = realTimeManager.getDatabaseReference().child("user");

            // The start time is one unit after the current chat time. A current session user must
            // already exist here, because getUser().getId() is called on it.
            long unixStartTime = ChatHelper.getNowForChat() + 1L;
            RealTimeManager.setUserBoardToLocal(dbRef, unixStartTime, getUser().getId());

            OnAsyncGetter<RealTime, Completable> onChange = new OnAsyncGetter<RealTime, Completable>() {
                @Override
                public Completable onGet(RealTime realTime) {
                    // A Realm is opened for each change and closed in finally even if the lookup
                    // throws. Only a boolean leaves the block, so no Realm object is used after
                    // close.
                    return Single.<Boolean>create(emitter -> {
                        Realm realm = Realm.getDefaultInstance();
                        try {
                            boolean values = RealmInteractorImpl.getRealmObjectById(realm, User.class, realTime.getId()) != null;
                            emitter.onSuccess(values);
                        } finally {
                            if (null != realm) {
                                realm.close();
                            }
                        }
                    }).flatMapCompletable(isExist -> identifyUserChange(realTime, isExist));
                }

                // Changes for users not already stored locally are ignored. For stored users the
                // record is fetched again from the server, and getUser(long) also writes it to
                // Realm.
                private CompletableSource identifyUserChange(RealTime realTime, Boolean isExist) throws Exception {
                    if (isExist) {
                        return getUser(realTime.getId()).flatMapCompletable(user -> identifyCurrentUser(user));
                    }
                    return Completable.complete();
                }

                private CompletableSource identifyCurrentUser(User user) throws Exception {
                    // Telemetry is re-identified only when the changed user is the signed-in
                    // session user.
                    return getUser().getId() == user.getId() ? telemetry.identifyAsync(user) : Completable.complete();
                }

            };

            RealTimeManager.addItemChangeListenersCompletable(dbRef, User.class, RealTime.class, null,
                    onChange, getUser(), false, false)
                    .subscribe(new FrameCompletableObserver());
        }
    }

    @Override
    public Single<Boolean> continueUser(@Nullable String email, String provider, String token) {

        // Every ".com" is removed from the provider name, e.g. "google.com" is sent as "google".
        // The email may be null.
        return userServiceSingle.flatMap(service -> service.continueUser(
                new ContinueRequest(email, provider.replace(".com", ""), token)).F())
                .flatMap(response -> handleContinueResponse(email, response));
    }

    private Single<Boolean> handleContinueResponse(String email, ContinueResponse response) throws Exception {

        // Any return code other than 20101013 counts as found. The boolean reaches the caller only
        // after the user has been saved to the session.
        boolean isFound = response.getRetCode() != 20101013;
        User user = response.getUser();

        // With no user in the response, an empty User is still saved so the email passed in ends
        // up in the session. A found user has its token blanked before it is saved.
        if (null == user) {
            user = new User();
        } else if (isFound) {
            user.setToken("");
        }

        // The result flag is emitted only after prepareUser completes, so a failure while saving
        // the session user fails the whole call rather than returning a flag.
        return Single.just(user)
                .flatMap(user1 -> prepareUserSingle(email, user1))
                .toCompletable()
                .andThen(Single.just(isFound));
    }

    private SingleSource prepareUserSingle(String email, User user1) throws Exception {
        return prepareUser(user1, email);
    }

    @Override
    public Single<BaseUserResponse> login(String token) {

        final LoginRequest request = new LoginRequest();
        request.setToken(token);

        // The notification key is resolved first and written into the request. If getting the key
        // fails, login fails without any server call.
        return CarbonAppInfoHelper.getNotificationFcmKey()
                .flatMap(notificationKey -> {
                    request.setNotificationKey(notificationKey);
                    return Single.just(request);
                }).flatMap(loginRequest -> loginRemote(loginRequest));

    }

    private SingleSource loginRemote(LoginRequest loginRequest) throws Exception {
        return userServiceSingle
                .flatMap(userService -> userService.login(loginRequest).F());
    }

    @Override
    public Single<BaseUserResponse> createUser(User user, ProviderInfo providerInfo) {

        String providerName = providerInfo.getProviderType();

        final CreateUserRequest request = new CreateUserRequest();
        request.setToken(user.getToken());
        request.setFirstName(user.getFirstName());
        request.setLastName(user.getLastName());
        request.setTitle(user.getTitle());
        request.setCompany(user.getCompany());
        request.setPictureUrl(user.getPictureUrl());
        request.setBio(user.getBio());
        request.setPlaceAddress(user.getPlaceAddress());
        request.setPlaceId(user.getPlaceId());
        // The same ".com" stripping as in continueUser applies here.
        request.setProvider(providerName.replace(".com", ""));
        request.setProviderUid(providerInfo.getProviderUid());
        // Ghost users send their local id as a string, e.g. id 42 is sent as "42".
        if (user.isGhost()) {
            request.setGhostId(String.valueOf(user.getId()));
        }

        return CarbonAppInfoHelper.getNotificationFcmKey()
                .flatMap(notificationKey -> {
                    request.setNotificationKey(notificationKey);
                    return Single.just(request);
                }).flatMap(createRequest -> createUserRemote(createRequest));

    }

    private SingleSource createUserRemote(CreateUserRequest createRequest) throws Exception {
        return userServiceSingle
                .flatMap(userService -> userService.createUser(createRequest).F());
    }

    @Override
    public Completable deleteUser(long userId) {
        return userServiceSingle
                .flatMap(userService -> userService.deleteUser(userId).F())
                .toCompletable()
                .andThen(telemetry.trackUserDelete());
    }

    @Override
    public Single<User> getMyself() {

        return userServiceSingle.flatMap(service -> service.getMyself().F())
                // Remove wrapper class
                .map(BaseUserResponse::getUser)
                // Store user to realm and emit
                .flatMap(user -> updateLocalUser(user))
                .onErrorResumeNext(new Function<Throwable, SingleSource<? extends User>>() {
                    @Override
                    public SingleSource<? extends User> apply(Throwable throwable) throws Exception {

                        Logger.debug(TAG, "apply() called with: throwable = [" + throwable + "]");

                        // Only offline errors fall back to the user of the last stored
                        // SessionManager. Any other error, or no stored user, re-emits the
                        // original throwable.
                        if (OfflineErrorManager.isOfflineError(throwable)) {

                            Realm realm = Realm.getDefaultInstance();
                            try {

                                SessionManager sMgr = RealmInteractorImpl.getLastObject(realm, SessionManager.class);

                                if (null != sMgr) {
                                    User current = sMgr.getUser();
                                    if (null != current) {
                                        // The value returned is the result of
                                        // copyObjectProperties, not current itself, because the
                                        // Realm is closed in finally before subscribers receive
                                        // it.
                                        User copy = RealmInteractorImpl.copyObjectProperties(realm, current);

                                        if (copy != null) {
                                            return Single.just(copy);
                                        }
                                    }
                                }

                            } finally {
                                if (null != realm) {
                                    realm.close();
                                }
                            }
                        }
                        return Single.error(throwable);
                    }

                });
    }

    @Override
    public Single<User> updateUser(User user) {

        final UpdateUserRequest request = new UpdateUserRequest(user);

        return CarbonAppInfoHelper.getNotificationFcmKey()
                .flatMap(notificationKey -> {
                    request.setNotificationKey(notificationKey);
                    return Single.just(request);
                }).flatMap(updateRequest -> updateUserRemote(user, updateRequest));

    }

    private SingleSource updateUserRemote(User user, UpdateUserRequest updateRequest) throws Exception {
        // The user stored locally and in the session is the one the server returned, not the
        // argument passed in.
        return userServiceSingle.flatMap(userService -> userService.updateUser(user.getId(), updateRequest).F())
                .flatMap(response -> Single.just(response.getUser()))
                .flatMap(user1 -> updateLocalUser(user1));
    }

    @Override
    public Single<TermsVersionResponse> getTermsVersion() {
        return userServiceSingle.flatMap(service -> service.getUserTermsVersion().F());
    }

    @Override
    public Completable setUserTermsVersion(long version) {
        return userServiceSingle.flatMap(service -> service.setUserTermsVersion(new TermsUserVersionRequest(version)).F())
                .toCompletable();
    }

    @Override
    public Single<User> getUser(long id) {
        return userServiceSingle.flatMap(service -> service.getUser(id).F())
                .map(BaseUserResponse::getUser)
                .flatMap(user -> loadLocalUser(user));
    }


    @Override
    public Single<RealmResults<SessionManager>> getSession(Realm realm) {
        return RealmInteractorImpl.fetchRealmResults(realm, SessionManager.class);
    }

    @Override
    public Completable logout() {
        return userServiceSingle
                .flatMap(service -> service.logout().F())
                .toCompletable()
                .andThen(telemetry.trackEventLeaveAsync())
                .andThen(telemetry.trackLogout());
    }

    @Override
    public Single<User> updateGhostUserWithFacebook(FacebookUser facebookUser) {
        // Merge rule for all ghost-user updates: a field is filled from the provider only when the
        // current value is empty and the provider value is non-empty. Existing values are never
        // overwritten. The merged user is then saved through setUserAsync.
        return SessionManager.getCurrentUserAsync()
                .flatMap(current -> {

                    String value = facebookUser.getFirstName();
                    if (!TextUtilsFrame.isNotEmpty(current.getFirstName())) {
                        if (TextUtilsFrame.isNotEmpty(value))
                            current.setFirstName(value);
                    }

                    value = facebookUser.getLastName();
                    if (!TextUtilsFrame.isNotEmpty(current.getLastName())) {
                        if (TextUtilsFrame.isNotEmpty(value))
                            current.setLastName(value);
                    }

                    value = facebookUser.getEmail();
                    if (!TextUtilsFrame.isNotEmpty(current.getEmail())) {
                        if (TextUtilsFrame.isNotEmpty(value))
                            current.setEmail(value);
                    }

                    value = facebookUser.getPictureUrl();
                    if (!TextUtilsFrame.isNotEmpty(current.getPictureUrl())) {
                        if (TextUtilsFrame.isNotEmpty(value))
                            current.setPictureUrl(value);
                    }

                    value = facebookUser.getUid();
                    if (!TextUtilsFrame.isNotEmpty(current.getUid())) {
                        if (TextUtilsFrame.isNotEmpty(value))
                            current.setUid(value);
                    }

                    return Single.just(current);
                }).flatMap(current -> {
                    return sessionManager.setUserAsync(current);
                });
    }

    @Override
    public Single<User> updateGhostUserWithLinkedIn(LinkedInUser linkedInUser) {
        return SessionManager.getCurrentUserAsync()
                .flatMap(current -> {

                    String value = linkedInUser.getFirstName();
                    if (!TextUtilsFrame.isNotEmpty(current.getFirstName())) {
                        if (TextUtilsFrame.isNotEmpty(value))
                            current.setFirstName(value);
                    }

                    value = linkedInUser.getLastName();
                    if (!TextUtilsFrame.isNotEmpty(current.getLastName())) {
                        if (TextUtilsFrame.isNotEmpty(value))
                            current.setLastName(value);
                    }

                    value = linkedInUser.getEmail();
                    if (!TextUtilsFrame.isNotEmpty(current.getEmail())) {
                        if (TextUtilsFrame.isNotEmpty(value))
                            current.setEmail(value);
                    }

                    value = linkedInUser.getPictureUrl();
                    if (!TextUtilsFrame.isNotEmpty(current.getPictureUrl())) {
                        if (TextUtilsFrame.isNotEmpty(value))
                            current.setPictureUrl(value);
                    }

                    value = linkedInUser.getUid();
                    if (!TextUtilsFrame.isNotEmpty(current.getUid()) && TextUtilsFrame.isNotEmpty(value)) {
                        current.setUid(value);
                    }

                    return Single.just(current);
                }).flatMap(current -> {
                    return sessionManager.setUserAsync(current);
                });
    }

    @Override
    public Single<User> updateGhostUserWithSSO(SSOUser ssoUser) {
        return SessionManager.getCurrentUserAsync()
                .flatMap(current -> {

                    // SSO supplies a single name, which only fills the first name. The last name
                    // is left as it was.
                    String value = ssoUser.getName();
                    if (!TextUtilsFrame.isNotEmpty(current.getFirstName())) {
                        if (TextUtilsFrame.isNotEmpty(value))
                            current.setFirstName(value);
                    }

                    value = ssoUser.getEmail();
                    if (!TextUtilsFrame.isNotEmpty(current.getEmail())) {
                        if (TextUtilsFrame.isNotEmpty(value))
                            current.setEmail(value);
                    }

                    value = ssoUser.getPhotoURL();
                    if (!TextUtilsFrame.isNotEmpty(current.getPictureUrl())) {
                        if (TextUtilsFrame.isNotEmpty(value))
                            current.setPictureUrl(value);
                    }

                    value = ssoUser.getUid();
                    if (!TextUtilsFrame.isNotEmpty(current.getUid())) {
                        if (TextUtilsFrame.isNotEmpty(value))
                            current.setUid(value);
                    }

                    return Single.just(current);
                }).flatMap(current -> {
                    return sessionManager.setUserAsync(current);
                });
    }

    @Override
    public Single<User> updateGhostUserWithGoogle(GoogleSignInAccount login) {

        return SessionManager.getCurrentUserAsync()
                .flatMap(user -> mergeGoogleAccount(login, user))
                .flatMap(sessionManager::setUserAsync);
    }

    /**
     * This follows the same fill-only-empty rule as the other providers. The picture URL is
     * resized before it is merged.
     */
    private SingleSource mergeGoogleAccount(GoogleSignInAccount login, User user) throws Exception {

        String value = login.u2();
        if (!TextUtilsFrame.isNotEmpty(user.getFirstName())) {
            if (TextUtilsFrame.isNotEmpty(value))
                user.setFirstName(value);
        }

        value = login.t2();
        if (!TextUtilsFrame.isNotEmpty(user.getLastName())) {
            if (TextUtilsFrame.isNotEmpty(value))
                user.setLastName(value);
        }

        value = login.s2();
        if (!TextUtilsFrame.isNotEmpty(user.getEmail())) {
            if (TextUtilsFrame.isNotEmpty(value))
                user.setEmail(value);
        }

        value = getGoogleAccountPictureUrl(login.x2());
        if (!TextUtilsFrame.isNotEmpty(user.getPictureUrl())) {
            if (TextUtilsFrame.isNotEmpty(value))
                user.setPictureUrl(value);
        }

        value = login.v2();
        if (!TextUtilsFrame.isNotEmpty(user.getUid())) {
            if (TextUtilsFrame.isNotEmpty(value))
                user.setUid(value);
        }

        return Single.just(user);
    }

    @Nullable
    private String getGoogleAccountPictureUrl(Uri photoUri) {
        // A null Uri yields null, so the merge leaves the existing picture untouched.
        if (photoUri == null) {
            return null;
        }
        String url = photoUri.toString();
        // Facebook-hosted photos get the high-quality redirect suffix appended. For other URLs the
        // "/s96-c/" size segment becomes "/sN-c/", where N is PHOTO_DIMENSION; URLs without that
        // segment are returned unchanged. A URL that fails isValid is also returned as is.
        if (TextUtilsFrame.isValid(url)) {
            if (url.contains("facebook.com")) {
                url = url + FacebookUser.getHighQualityPhotoRedirect();
            } else {
                url = url.replace("/s96-c/", "/s" + FacebookUser.PHOTO_DIMENSION + "-c/");
            }
        }
        return url;
    }

    @Override
    public Completable sendResetPassword(String email) {
        ForgotPasswordRequest request = new ForgotPasswordRequest();
        request.setEmail(email);

        return userServiceSingle.flatMap(service -> service.forgotPassword(request).F())
                .toCompletable();
    }

    @Override
    public Single<String> loginWithSSO(String uid, String email, String password) {

        SSOTokenRequest request = new SSOTokenRequest();
        request.setUid(uid);
        request.setEmail(email);
        // The password is sent in the request's token field.
        request.setToken(password);

        return userServiceSingle.flatMap(service -> service.getSSOToken(request).F())
                .flatMap(response -> {
                    return Single.just(response.getCustomToken());
                });
    }

    @Override
    public Single<String> loginWithCustom(String uid, String email, String type, String providerType) {

        CustomTokenRequest request = new CustomTokenRequest();
        request.setUid(uid);
        request.setEmail(email);
        request.setType(type);
        // The provider type is sent in the request's token field.
        request.setToken(providerType);

        return userServiceSingle.flatMap(service -> service.getCustomToken(request).F())
                .flatMap(response -> {
                    return Single.just(response.getCustomToken());
                });
    }

    /**
     * This stores the user in Realm only and does not change the session, because getUser(long)
     * can fetch users other than the signed-in one.
     */
    private Single<User> loadLocalUser(User user) throws Exception {
        return realmInteractor.loadUser(user).andThen(Single.just(user));
    }

    /**
     * This stores the user in Realm and then makes it the session user. It is used only for the
     * signed-in user's own data.
     */
    private Single<User> updateLocalUser(User user) {
        return realmInteractor.loadUser(user)
                .andThen(sessionManager.setUserAsync(user));
    }

    private Single<User> prepareUser(User user, String email) {
        return Single.<User>create(emitter -> {
            // The email from the request is used only when the user has none. A null request email
            // then leaves the user's email null.
            if (TextUtils.isEmpty(user.getEmail())) {
                user.setEmail(email);
            }
            emitter.onSuccess(user);
        }).flatMap(userIn -> saveSessionUser(user, userIn));
    }

    /**
     * user and userIn are the same object here, so it makes no difference which one is saved.
     */
    private SingleSource saveSessionUser(User user, User userIn) throws Exception {
        return sessionManager.setUserAsync(user);
    }

}
