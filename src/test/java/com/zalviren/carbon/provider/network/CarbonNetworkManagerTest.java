/*
 * Checks the network manager that CarbonApp.updateNetworkManager builds, pointed at BackendServer,
 * which is started before each test and stopped after it. Each test chains a call onto the
 * Single<CarbonNetworkManager> with flatMap or map and passes the result to value or error. Both
 * of those drive it through run, which waits for the TestObserver to receive a value or an error
 * while moving Robolectric's main looper forward. The session token is state that the app and the
 * network layer share: tests set it through the app component and read it back after a call.
 */
package com.zalviren.carbon.provider.network;

import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.dagger.core.AppComponent;
import com.zalviren.carbon.model.entity.Post;
import com.zalviren.carbon.model.request.SSOTokenRequest;
import com.zalviren.carbon.provider.manager.realtimedatabase.RealTimeManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractorImpl;
import com.drarerex.frame.provider.network.error.exception.NoContentException;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;
import com.drarerex.frame.provider.widget.OnAsyncSetter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The network manager as the app builds it (CarbonApp.updateNetworkManager), against the back-end
 * stand-in on a free port: error bodies, tokens in answers, the 401 retry, 204 and paging.
 */
@RunWith(RobolectricTestRunner.class)
public class CarbonNetworkManagerTest {

    /**
     * Gives the session manager, the Firebase auth interactor and the dependencies that
     * EventInteractorImpl needs.
     */
    private AppComponent app;
    /**
     * Built again in setUp for each test, so every chained call goes to that test's back-end
     * instance.
     */
    private Single<CarbonNetworkManager> manager;

    @Before
    public void setUp() {
        app = CarbonApp.getInstance().getAppComponent();
        // start(0) returns the port it bound, so the base URL points at a free port chosen for
        // this test.
        manager = CarbonApp.getInstance().updateNetworkManager("http://127.0.0.1:" + BackendServer.start(0) + "/");
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void errorOfTypeOneBecomesOnPurposeException() throws Exception {
        // "wrong" is sent as the SSO token, so the back end answers with an error body. The
        // manager must turn it into an OnPurposeException that carries the body's code 4011 and
        // its message.
        Throwable error = error(manager.flatMap(m -> m.getUserService().getSSOToken(ssoRequest("wrong")).singleOrError()));
        assertTrue(String.valueOf(error), error instanceof OnPurposeException);
        assertEquals(4011, ((OnPurposeException) error).getCode());
        assertEquals("Wrong email or password", error.getMessage());
    }

    @Test
    public void tokenInAnswerReplacesTheSessionToken() throws Exception {
        // The session starts with the Firebase id token. The getMyself answer carries its own
        // token, so afterwards the session must hold a token that is not null and differs from
        // idToken.
        String idToken = signInFirebase();
        app.sessionManager().setToken(idToken);
        assertEquals("ada@example.com", value(manager.flatMap(m -> m.getUserService().getMyself().singleOrError())).getUser().getEmail());
        String token = app.sessionManager().getToken();
        assertNotNull(token);
        assertNotEquals(idToken, token);
    }

    @Test
    public void unauthorisedCallIsRetriedWithRefreshedToken() throws Exception {
        // The sign-in leaves Firebase able to issue a fresh id token. "stale" should get a 401,
        // and after the refresh the repeated call returns the user and the session token is no
        // longer "stale".
        signInFirebase();
        app.sessionManager().setToken("stale");
        assertEquals("ada@example.com", value(manager.flatMap(m -> m.getUserService().getMyself().singleOrError())).getUser().getEmail());
        assertNotEquals("stale", SessionManager.getInstance().getToken());
    }

    @Test
    public void noContentAnswerBecomesNoContentException() throws Exception {
        // Only this test uses MockWebServer instead of BackendServer, so that it can answer with a
        // bare 204. Try-with-resources shuts the server down even when an assertion fails.
        try (MockWebServer server = new MockWebServer()) {
            // Queued before start so that the first request, logout, gets the 204.
            server.enqueue(new MockResponse().setResponseCode(204));
            server.start();
            // A separate manager bound to the mock server's URL. The manager field from setUp
            // plays no part in this test.
            Single<CarbonNetworkManager> mock = CarbonApp.getInstance().updateNetworkManager(server.url("/").toString());
            Throwable error = error(mock.flatMap(m -> m.getUserService().logout().singleOrError()));
            assertTrue(String.valueOf(error), error instanceof NoContentException);
        }
    }

    @Test
    public void wallPostsPageThroughNextUrl() throws Exception {
        // The event service is mapped out of the manager Single, so the interactor is built before
        // the manager has resolved.
        EventInteractorImpl interactor = new EventInteractorImpl(app.sessionManager(), app.realmInteractor(),
                manager.map(CarbonNetworkManager::getEventService), new RealTimeManager(), app.carbonReviewManager(),
                app.carbonTelemetryListener());
        // A one-element array lets the anonymous setter store the next-page cursor, which the test
        // reads after each call.
        String[] next = new String[1];
        OnAsyncSetter<String> setter = new OnAsyncSetter<String>() {
            @Override
            public void onStringResult(String input) {
                next[0] = input;
            }
        };
        Set<Long> ids = new HashSet<>();
        // An empty cursor asks for the first page. The setter then receives a "?last_id=" query
        // for the next page.
        List<Post> first = value(interactor.getWallPosts(1, 107, "", setter));
        first.forEach(post -> ids.add(post.getId()));
        assertTrue(next[0], next[0].startsWith("?last_id="));
        // Passing the cursor back fetches the rest. After this last page the setter must report
        // "".
        List<Post> second = value(interactor.getWallPosts(1, 107, next[0], setter));
        second.forEach(post -> ids.add(post.getId()));
        assertEquals("", next[0]);
        assertEquals(22, first.size() + second.size());
        // 22 posts across both pages and 22 distinct ids, so no post appears on both pages.
        assertEquals(22, ids.size());
    }

    private SSOTokenRequest ssoRequest(String password) {
        SSOTokenRequest request = new SSOTokenRequest();
        request.setEmail("ada@example.com");
        request.setToken(password);
        return request;
    }

    /** Signs Firebase Auth in as ada with the back end's custom token; returns the id token. */
    private String signInFirebase() throws Exception {
        // The correct password makes getSSOToken return a custom token. Signing in with it and
        // then calling getAccessToken(false) gives the Firebase id token.
        String customToken = value(manager.flatMap(m -> m.getUserService().getSSOToken(ssoRequest("ada-pass-1")).singleOrError()))
                .getCustomToken();
        value(app.firebaseAuthInteractor().signInWithCustomToken(customToken));
        return value(app.firebaseAuthInteractor().getAccessToken(false)).getToken();
    }

    /** Runs the single while the main looper's clock follows the real one (answers come on it). */
    private static <T> TestObserver<T> run(Single<T> single) throws InterruptedException {
        TestObserver<T> observer = single.test();
        // Up to 100 rounds of 50 ms, about 5 s in all, ending as soon as a value or an error
        // arrives. On timeout the empty observer is returned and the callers' assertions fail.
        for (int i = 0; i < 100 && observer.valueCount() + observer.errorCount() == 0; i++) {
            // The sleep lets background work go on in real time. idleMainLooper then moves the
            // paused main looper on by the same 50 ms, so results posted to it get delivered.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        return observer;
    }

    private static <T> T value(Single<T> single) throws InterruptedException {
        TestObserver<T> observer = run(single);
        // Rejects an error or a missing value, so the caller receives exactly the one emitted
        // item.
        observer.assertNoErrors();
        observer.assertValueCount(1);
        return observer.values().get(0);
    }

    private static Throwable error(Single<?> single) throws InterruptedException {
        TestObserver<?> observer = run(single);
        // Exactly one error is required; a value or a timeout fails here.
        assertEquals(1, observer.errorCount());
        return observer.errors().get(0);
    }
}
