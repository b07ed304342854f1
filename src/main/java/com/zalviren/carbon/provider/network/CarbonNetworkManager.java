/*
 * Adapts the shared FrameNetworkManager to this app's backend: initRequest adds auth, locale,
 * version, app-id and anonymous-id headers, error responses become typed exceptions, and
 * initServices creates the Retrofit service interfaces that the getters return. The token moves in
 * a loop with SessionManager: initRequest reads the current token, checkBaseResponse stores a new
 * one found in a response body, and the call adapter fetches a fresh one through Firebase after an
 * AuthException and retries once. Telemetry gets both HTTP-level failures and error objects from
 * response bodies. Instances come from the Builder, which rejects a missing Firebase interactor or
 * telemetry listener.
 */
package com.zalviren.carbon.provider.network;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.AccessToken;
import com.zalviren.carbon.model.entity.Error;
import com.zalviren.carbon.model.response.BaseResponse;
import com.zalviren.carbon.provider.helper.CarbonAppInfoHelper;
import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractor;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.service.AccountService;
import com.zalviren.carbon.provider.network.service.AttendeeService;
import com.zalviren.carbon.provider.network.service.ConnectionService;
import com.zalviren.carbon.provider.network.service.EventService;
import com.zalviren.carbon.provider.network.service.FirestoreService;
import com.zalviren.carbon.provider.network.service.ItemService;
import com.zalviren.carbon.provider.network.service.MeetingService;
import com.zalviren.carbon.provider.network.service.SessionService;
import com.zalviren.carbon.provider.network.service.UserService;
import com.zalviren.carbon.provider.network.service.WallService;
import com.google.gson.Gson;
import com.drarerex.frame.provider.helper.AppInfoHelper;
import com.drarerex.frame.provider.helper.BreadcrumbHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.LocaleManager;
import com.drarerex.frame.provider.network.FrameNetworkManager;
import com.drarerex.frame.provider.network.error.exception.NoConnectionException;
import com.drarerex.frame.provider.network.error.exception.ResponseException;
import com.drarerex.frame.provider.network.retrofitadapter.RxOnSchedulerCallAdapterFactory;
import com.drarerex.frame.provider.utils.Preconditions;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.utils.exception.AuthException;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;
import com.drarerex.frame.provider.utils.exception.ServerException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Request;
import okhttp3.Response;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class CarbonNetworkManager
        extends FrameNetworkManager<BaseResponse> {

    /**
     * Header names set in initRequest; each is removed before it is added, so a request ends up
     * with at most one value per name.
     */
    protected static final String AUTH_HEADER = "Authorization";

    protected static final String LANGUAGE_HEADER = "Locale";

    protected static final String CURRENT_VERSION = "Current-Version";

    protected static final String APP_ID = "App-Id";

    protected static final String X_CLIENT_ANONYMOUS_ID = "X-Client-Anonymous-Id";
    /**
     * Both come from the Builder, whose build checks that neither is null.
     */
    private final CarbonTelemetryListener telemetry;
    private final FirebaseAuthInteractor firebaseAuthInteractor;
    /**
     * The service fields stay null until initServices runs with a Retrofit instance.
     */
    private UserService userService;
    private EventService eventService;
    private AccountService accountService;
    private WallService wallService;
    private ItemService itemService;
    private SessionService sessionService;
    private AttendeeService attendeeService;
    private ConnectionService connectionService;
    private MeetingService meetingService;
    private FirestoreService firestoreService;

    protected CarbonNetworkManager(Builder builder) {
        super(builder);
        firebaseAuthInteractor = builder.firebaseAuthInteractor;
        telemetry = builder.telemetry;
    }

    public UserService getUserService() {
        return userService;
    }

    public EventService getEventService() {
        return eventService;
    }

    public AccountService getAccountService() {
        return accountService;
    }

    public WallService getWallService() {
        return wallService;
    }

    public ItemService getItemService() {
        return itemService;
    }

    public SessionService getSessionService() {
        return sessionService;
    }

    public AttendeeService getAttendeeService() {
        return attendeeService;
    }

    public ConnectionService getConnectionService() {
        return connectionService;
    }

    public MeetingService getMeetingService() {
        return meetingService;
    }

    public FirestoreService getFirestoreService() {
        return firestoreService;
    }

    /**
     * Only responses whose isSuccessful() is false are logged to telemetry and checked. Codes of 500 or more
     * throw ServerException, and 401 throws AuthException, which starts the one-time token retry.
     * Any other code, e.g. 404, is returned unchanged.
     */
    @Override
    protected Response handleResponse(Response response, Gson gson) throws IOException {

        // The base class handles the response first; only its result, which may be null, is
        // checked here.
        final Response resultResponse = super.handleResponse(response, gson);
        if (resultResponse != null && !resultResponse.isSuccessful()) {

            logErrorEvent(resultResponse);

            final int code = resultResponse.code();

            if (code >= 500) {
                throw new ServerException(code, resultResponse.message());
            } else if (code == 401) {
                throw new AuthException(resultResponse.code(), resultResponse.message());
            }
        }

        return resultResponse;
    }

    @Override
    protected Class<BaseResponse> initBaseResponseModelClass() {
        return BaseResponse.class;
    }

    @Override
    @NonNull
    protected CallAdapter.Factory initCallAdapterFactory() {
        return new CarbonCallAdapterFactory();
    }

    @Override
    protected Request initRequest(Request request)
            throws NoConnectionException {

        // okhttp requests are immutable, so headers are changed on a builder copy of the base
        // class's request.
        final Request customizedRequest = super.initRequest(request);
        final Request.Builder builder = customizedRequest.newBuilder();

        // The token is read fresh for each request, so a token stored by checkBaseResponse or by
        // the retry path is used by the next request, including the retried one.
        final String token = SessionManager.getInstance().getToken();
        Logger.log(TAG, "init request has token: " + (token != null));

        // A null or empty token leaves any Authorization header already on the request, because
        // removal happens only inside this branch.
        if (TextUtilsFrame.isNotEmpty(token)) {
            builder.removeHeader(AUTH_HEADER);
            builder.addHeader(AUTH_HEADER, token);
        }

        final String locale = LocaleManager.getLocale(CarbonApp.getInstance());
        if (TextUtilsFrame.isNotEmpty(locale)) {
            builder.removeHeader(LANGUAGE_HEADER);
            builder.addHeader(LANGUAGE_HEADER, locale);
        }

        final String currentVersion = AppInfoHelper.getVersionName();
        if (TextUtilsFrame.isNotEmpty(currentVersion)) {
            builder.removeHeader(CURRENT_VERSION);
            builder.addHeader(CURRENT_VERSION, currentVersion);
        }

        // Unlike the headers above, the app id is always set, with no emptiness check.
        final int appId = CarbonAppInfoHelper.getAppId();
        builder.removeHeader(APP_ID);
        builder.addHeader(APP_ID, String.valueOf(appId));

        // Removed before the try, so if reading the anonymous id throws or gives an empty value,
        // the request goes out with no such header and not a stale one.
        builder.removeHeader(X_CLIENT_ANONYMOUS_ID);

        try {
            final String anonymousId = SessionManager.getAnonymousId();
            if (TextUtilsFrame.isNotEmpty(anonymousId)) {
                builder.addHeader(X_CLIENT_ANONYMOUS_ID, anonymousId);
            }
        } catch (Exception e) {
            Logger.e(TAG, "initRequest adding anonymousId: ", e);
        }

        return builder.build();
    }

    @Override
    protected void initServices(Retrofit retrofit) {
        // Base services first, then one proxy per interface; each getter returns null until this
        // has run.
        super.initServices(retrofit);
        userService = retrofit.create(UserService.class);
        eventService = retrofit.create(EventService.class);
        accountService = retrofit.create(AccountService.class);
        wallService = retrofit.create(WallService.class);
        itemService = retrofit.create(ItemService.class);
        sessionService = retrofit.create(SessionService.class);
        attendeeService = retrofit.create(AttendeeService.class);
        connectionService = retrofit.create(ConnectionService.class);
        meetingService = retrofit.create(MeetingService.class);
        firestoreService = retrofit.create(FirestoreService.class);
    }

    /**
     * Used by handleResponse for HTTP-level failures; a null response is skipped.
     */
    private void logErrorEvent(Response resultResponse) {

        if (resultResponse != null) {
            telemetry.logBackendError(resultResponse);
        }
    }

    /**
     * Leaves a breadcrumb on each call but sends telemetry only when the body carries an Error.
     */
    private void logErrorEvent(BaseResponse baseResponse) {

        BreadcrumbHelper.leaveBreadcrumb(TAG, "logErrorEvent() called with: baseResponse = [" + baseResponse + "]");

        final Error error = baseResponse.getError();
        if (error != null) {
            telemetry.logBackendError(error, baseResponse);
        }
    }

    @Override
    @SuppressWarnings("NullableProblems")
    protected void checkBaseResponse(BaseResponse baseResponse, String requestUrl)
            throws ResponseException, OnPurposeException {
        super.checkBaseResponse(baseResponse, requestUrl);

        // The original message is kept in message before the error text is rewritten to hold the
        // URL, type, return code, title and that original message; the rewritten text goes to
        // telemetry, while the OnPurposeException gets the original.
        final Error error = baseResponse.getError();
        if (error != null) {

            final int type = error.getErrorType();
            final String message = error.getErrorMessage();
            error.setErrorMessage("requestUrl: "
                    + requestUrl
                    + " checkBaseResponse: type: "
                    + type
                    + " code: "
                    + baseResponse.getRetCode()
                    + " title: "
                    + baseResponse.getRetTitle()
                    + " message: "
                    + error.getErrorMessage());
            baseResponse.setError(error);

            logErrorEvent(baseResponse);

            // Only type 1 throws; any other type is logged and the method goes on to the token
            // check, so the caller still gets the response.
            switch (type) {
                case 1: {
                    final OnPurposeException onPurposeException =
                            new OnPurposeException(baseResponse.getRetCode(),
                                    baseResponse.getRetTitle(),
                                    message);
                    Logger.d(TAG, message);
                    throw onPurposeException;
                }
            }
        }

        // Runs for every body that did not throw, including those with non-throwing errors.
        // setToken is called only when the value changes: stored "a" and received "a" makes no
        // call, while received "b" replaces it.
        final String token = baseResponse.getToken();
        if (TextUtilsFrame.isNotEmpty(token)) {
            Logger.log(TAG, "handle response token received");
            final SessionManager sessionManager = SessionManager.getInstance();
            String oldToken = sessionManager.getToken();
            if (!token.equals(oldToken)) {
                sessionManager.setToken(token);
            }
        }
    }

    /**
     * Collects the two extra dependencies this subclass needs on top of the base builder's
     * settings.
     */
    public static final class Builder
            extends FrameNetworkManager.Builder<CarbonNetworkManager, Builder> {

        private FirebaseAuthInteractor firebaseAuthInteractor;
        private CarbonTelemetryListener telemetry;

        public Builder(Context context) {
            super(context);
        }

        public Builder firebaseAuthInteractor(FirebaseAuthInteractor firebaseAuthInteractor) {
            this.firebaseAuthInteractor = firebaseAuthInteractor;
            return this;
        }

        public Builder telemetryListener(CarbonTelemetryListener telemetry) {
            this.telemetry = telemetry;
            return this;
        }

        @Override
        public CarbonNetworkManager build() {
            // Fails at build time rather than on the first request or the first auth retry.
            Preconditions.checkNotNullWithMessage(firebaseAuthInteractor, "FirebaseAuthInteractor == null");
            Preconditions.checkNotNullWithMessage(telemetry, "CarbonTelemetryListener == null");
            return new CarbonNetworkManager(this);
        }
    }

    /**
     * Non-static so the retry path can reach the outer firebaseAuthInteractor.
     */
    private class CarbonCallAdapterFactory
            extends RxOnSchedulerCallAdapterFactory {

        /**
         * One token refresh per adapted observable, and a 200 ms pause after the session reload
         * before the resubscription.
         */
        private final static int RETRY_COUNT = 1;
        private final static long RETRY_DELAY = 200;

        // On an auth error, fetches a fresh access token once and retries the request.
        @Override
        @SuppressWarnings("all")
        protected Observable<?> getCustomizedObservable(final Observable<?> originalResponse,
                Annotation[] annotations) {

            final Observable resultObservable =
                    super.getCustomizedObservable(originalResponse, annotations);
            // One counter per observable built here, kept across the resubscriptions retryWhen
            // makes, so the limit counts all attempts of that observable together.
            final AtomicInteger counter = new AtomicInteger();
            return resultObservable.retryWhen((Function<Observable, ObservableSource>) originalObservable ->
                    retryOnAuthFailure(counter, originalObservable));
        }

        private ObservableSource retryOnAuthFailure(final AtomicInteger counter,
                Observable originalObservable)
                throws Exception {
            // retryWhen resubscribes to the request whenever this stream emits an item and ends
            // with that error when it errors, so each upstream error is mapped to one of those
            // outcomes.
            return originalObservable.flatMap(
                    (Function<Throwable, ObservableSource>) throwable -> handleAuthRetry(counter, throwable));
        }

        private ObservableSource handleAuthRetry(AtomicInteger counter, Throwable throwable)
                throws Exception {

            Logger.log(TAG, "getCustomizedObservable: flatMap error: "
                    + throwable + " counter: " + counter.get());

            // The && means only auth errors increase the counter. First AuthException: counter 1,
            // 1 <= 1, so the token is refreshed; a second one: counter 2, the error is passed on.
            if (throwable instanceof AuthException
                    && counter.incrementAndGet() <= RETRY_COUNT) {

                return firebaseAuthInteractor.getAccessToken(false)
                        .flatMapObservable(
                                accessToken -> retryWithNewToken(throwable, accessToken));
            } else {
                return Observable.error(throwable);
            }
        }

        private ObservableSource retryWithNewToken(Throwable throwable, AccessToken accessToken)
                throws Exception {

            // The new token is stored so the resubscribed request's initRequest sends it; the
            // session reload and then the 200 ms timer, whose single emission starts the retry,
            // follow.
            final String token = accessToken.getToken();
            Logger.log(TAG, "getCustomizedObservable: flatMap: retrying with refreshed token");

            final SessionManager sessionManager = SessionManager.getInstance();
            // If no session manager is returned, the original AuthException is emitted and no
            // retry happens.
            if (sessionManager != null) {
                sessionManager.setToken(token);
                return sessionManager.loadSession()
                        .andThen(Observable.timer(RETRY_DELAY, TimeUnit.MILLISECONDS));
            } else {
                return Observable.create(emitter ->
                        emitter.onError(throwable));
            }
        }
    }
}
