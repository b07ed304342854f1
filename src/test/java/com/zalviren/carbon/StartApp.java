package com.zalviren.carbon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import backend.BackendServer;

import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.dagger.controller.welcome.WelcomeControllerModule;
import com.zalviren.carbon.dagger.core.AppComponent;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.zalviren.carbon.provider.service.remote.fcm.FMS;
import com.zalviren.carbon.view.home.HomeActivity;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;

/**
 * The program's start (README): starts the back-end stand-in, launches the app from its manifest
 * under Robolectric (the Application, then the launcher activity and every activity it opens), writes
 * a PNG of the last window to target/start.png, prints the texts on screen and stops the server.
 * Run by `mvn -q -Pstart test`; it is a start, not a test (surefire does not pick it up).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) {
        BackendServer.start();
        try {
            Result result = JUnitCore.runClasses(StartApp.class);
            result.getFailures().forEach(f -> System.out.println(f.getTrace()));
            System.exit(result.wasSuccessful() ? 0 : 1);
        } finally {
            BackendServer.stop();
        }
    }

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = launch(intent);
        for (int i = 0; i < 5; i++) {
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null) break;
            activity = launch(next);
        }
        System.out.println("screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window: " + png.getAbsolutePath());
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        texts.forEach(t -> System.out.println("text: " + t));
    }

    /** Starts the intent's activity and runs it until it opens the next screen (or for 10 seconds). */
    public static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // the main looper's clock runs with the real one while the back end answers, until the
        // screen opens the next one (or for 10 seconds)
        for (int i = 0; i < 100 && Shadows.shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Runs the main looper with the real clock for about ms milliseconds (the back end answers on other threads). */
    public static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper with the clock while the back end answers, until done (or for 30 seconds). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The value of a Single that may need the main looper, with the looper running meanwhile. */
    public static <T> T await(Single<T> single) throws InterruptedException {
        TestObserver<T> observer = single.test();
        for (int i = 0; i < 200 && observer.valueCount() == 0 && observer.errorCount() == 0; i++) idle(50);
        observer.assertNoErrors().assertValueCount(1);
        return observer.values().get(0);
    }

    /** Lets the device's push token reach the back end for the signed-in user. */
    public static void awaitPushToken(long userId) throws InterruptedException {
        await(FMS.getFirebaseToken());
        waitFor(() -> BackendServer.store().table("users").stream()
                .anyMatch(u -> u.get("id").getAsLong() == userId && u.has("_notification_key")));
    }

    /**
     * Signs the user in as the welcome screen does for email and password (the back end checks the
     * password and hands out a Firebase custom token; the back end's sign-in then sets the session's
     * token) and keeps the session, as a later start finds it.
     */
    public static void signIn(String email, String password) throws InterruptedException {
        signIn(users -> users.loginWithSSO(null, email, password));
    }

    /**
     * Signs in with the Firebase custom token that the back end hands out for a sign-in (its
     * password check, or a provider's link such as loginWithCustom's) and keeps the session.
     */
    public static void signIn(Function<UserInteractor, Single<String>> customToken) throws InterruptedException {
        // Another user is signed in on this device: its push token is registered for that user
        // first, as it would be long before a switch (a registration still under way would write
        // that user back into the new session).
        long current = SessionManager.getCurrentUser().getId();
        if (current > 0) {
            awaitPushToken(current);
        }
        AppComponent app = CarbonApp.getInstance().getAppComponent();
        UserInteractor users = new WelcomeControllerModule().provideUserInteractor(app.sessionManager(),
                app.realmInteractor(), app.carbonNetworkManagerSingle(), app.carbonTelemetryListener());
        await(app.firebaseAuthInteractor().signInWithCustomToken(await(customToken.apply(users))));
        String idToken = await(app.firebaseAuthInteractor().getAccessToken()).getToken();
        await(app.sessionManager().setUserAsync(await(users.login(idToken)).getUser()));
    }

    /** Signs in, starts the program from its manifest and returns the home screen that the splash opens. */
    public static HomeActivity startSignedIn(String email, String password) throws Exception {
        signIn(email, password);
        return startHome();
    }

    private static ActivityController<HomeActivity> homeController;

    /** Starts the program from its manifest with the session kept and returns the home screen that the splash opens. */
    public static HomeActivity startHome() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Activity splash = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        if (next == null || !HomeActivity.class.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("the splash opened " + next + ", not the home screen");
        homeController = Robolectric.buildActivity(HomeActivity.class, next).setup();
        idle(1000);
        return homeController.get();
    }

    /** Recreates the home screen that startHome started, as the system does on a rotation, and returns the new one. */
    public static HomeActivity recreateHome() throws Exception {
        homeController.recreate();
        idle(2000);
        return homeController.get();
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
