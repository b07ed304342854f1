/*
 * Drives the sign-in and sign-up screens the way the program reaches them: the splash first, then
 * the welcome activity the splash starts, all against the back end. Tests fill fields and click
 * buttons, then poll with StartApp.waitFor for the next screen, a snackbar or a stored row. They
 * then check the back end's tables, the session or the next intent. The private helpers hold the
 * shared steps: the email step that leads to the password step, the sign-up form of a new user,
 * the topmost screen in the welcome container, and a successful finish, which passes through the
 * splash again to home.
 */
package com.zalviren.carbon.view.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.zalviren.carbon.R;
import com.zalviren.carbon.StartApp;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.ScreenDriver;
import com.zalviren.carbon.view.home.pages.me.MeTest;
import com.zalviren.carbon.view.splash.SplashScreenActivity;
import com.zalviren.carbon.view.welcome.sso.SingleSignOnFragment;
import com.zalviren.carbon.view.welcome.sso.SingleSignOnWebViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The welcome jobs, from the program's start (splash, then welcome), against the back end. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    /**
     * The controller is kept so a test can recreate the activity, as on rotation; welcome then has
     * to be reassigned to the new instance.
     */
    private ActivityController<WelcomeActivity> welcomeController;
    private WelcomeActivity welcome;

    @Before
    public void startAtWelcome() throws Exception {
        BackendServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The welcome activity is built from the intent the splash itself started, so it gets
        // whatever extras the splash put in it rather than a bare intent.
        Intent next = Shadows.shadowOf(StartApp.launch(launch)).getNextStartedActivity();
        welcomeController = Robolectric.buildActivity(WelcomeActivity.class, next).setup();
        welcome = welcomeController.get();
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void signInWithPasswordGoesToSplash() throws Exception {
        View password = passwordStep("ada@example.com");
        type(password, R.id.textInputPassword, "ada-pass-1");
        password.findViewById(R.id.btnNext).performClick();
        // Peeking leaves the intent queued, so assertOpensHome can still take it with
        // getNextStartedActivity.
        StartApp.waitFor(() -> Shadows.shadowOf(welcome).peekNextStartedActivity() != null);

        assertNotNull(SessionManager.getInstance().getToken());
        assertOpensHome();
    }

    @Test
    public void wrongPasswordShowsErrorAndStays() throws Exception {
        View password = passwordStep("ada@example.com");
        type(password, R.id.textInputPassword, "not-her-pass");
        password.findViewById(R.id.btnNext).performClick();
        TextView[] snackbar = new TextView[1];
        // A lambda can only read effectively final locals, so a one-element array carries the
        // found snackbar view out of the poll.
        StartApp.waitFor(() -> (snackbar[0] = welcome.findViewById(com.google.android.material.R.id.snackbar_text)) != null);

        assertEquals("Wrong email or password", snackbar[0].getText().toString());
        // A failed sign-in starts no activity.
        assertNull(Shadows.shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void signUpThroughUserInfoCreatesUser() throws Exception {
        View info = userInfoOfNewUser();
        // rotated, the form is still the sign-up one, with its terms
        welcome = welcomeController.recreate().get();
        // The idle gives the recreated activity time to restore its screens. The old view
        // reference belongs to the destroyed instance, so the form is fetched again from the new
        // one.
        StartApp.idle(1000);
        info = top();
        assertTrue(info.findViewById(R.id.checkboxTerms).isShown());
        // a places screen closed with no place leaves the field; a chosen place shows its address
        ScreenDriver.pickPlace(welcome, info, null, null, null);
        assertEquals("", ((TextView) info.findViewById(R.id.textInputLocation)).getText().toString());
        // The chosen place's id and address both go into the stored user, which the table check
        // below verifies.
        ScreenDriver.pickPlace(welcome, info, "place-oslo", "Oslo", "Oslo, Norway");
        assertEquals("Oslo, Norway", ((TextView) info.findViewById(R.id.textInputLocation)).getText().toString());
        type(info, R.id.textInputFirstName, "Ned");
        type(info, R.id.textInputLastName, "New");
        ((CheckBox) info.findViewById(R.id.checkboxTerms)).setChecked(true);
        info.findViewById(R.id.btnNext).performClick();
        StartApp.waitFor(() -> Shadows.shadowOf(welcome).peekNextStartedActivity() != null);

        assertOpensHome();
        // Rows are matched on their JSON text, so each field is checked as a serialized
        // "key":"value" pair.
        assertTrue(BackendServer.store().table("users").stream()
                .anyMatch(u -> u.toString().contains("\"email\":\"new@example.com\"") && u.toString().contains("\"first_name\":\"Ned\"")
                        && u.toString().contains("\"place_id\":\"place-oslo\"") && u.toString().contains("\"place_address\":\"Oslo, Norway\"")));

        // signed out and back at the email step, Ned signs in again with his password
        FirebaseAuth.getInstance().signOut();
        welcome.onBackPressed();
        welcome.onBackPressed();
        // Lets the back navigation settle before the email step is filled again.
        StartApp.idle(500);
        View again = passwordStep("new@example.com");
        type(again, R.id.textInputPassword, "new-pass-1");
        again.findViewById(R.id.btnNext).performClick();
        StartApp.waitFor(() -> Shadows.shadowOf(welcome).peekNextStartedActivity() != null);
        // The sign-in uses the password set at sign-up, so the signed-in Firebase account carries
        // the new address.
        assertEquals("new@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertOpensHome();
    }

    @Test
    public void forgotPasswordReachesBackend() throws Exception {
        passwordStep("ada@example.com").findViewById(R.id.textForgotPassword).performClick();
        // The reset screen opens on top of the password step, so the test waits for its button
        // before pressing it.
        StartApp.waitFor(() -> top().findViewById(R.id.btnResetPassword) != null);
        top().findViewById(R.id.btnResetPassword).performClick();
        // The request is asynchronous, so the test waits until the back end's forgot-password
        // route has stored its message, whose _to is the account's email.
        StartApp.waitFor(() -> !BackendServer.store().table("messages").isEmpty());

        assertEquals("ada@example.com", BackendServer.store().table("messages").get(0).get("_to").getAsString());
    }

    @Test
    public void googleAccountSignsInToHome() throws Exception {
        // The Google stand-in's sign-in screen answers with the account its intent carries.
        ScreenDriver.answerStandIn(welcome, Activity.RESULT_OK, () -> welcome.findViewById(R.id.btnGoogle).performClick(),
                "google.sign_in.email", "alan@example.com");
        StartApp.waitFor(() -> Shadows.shadowOf(welcome).peekNextStartedActivity() != null);

        assertOpensHome();
        assertEquals("Alan", SessionManager.getCurrentUser().getFirstName());
    }

    @Test
    public void emptyOrMalformedInputIsRefused() throws Exception {
        // An address without a top-level domain is refused on the email step, which stays open;
        // the error is read from the field's layout.
        type(welcome.getWindow().getDecorView(), R.id.textInputEmail, "ada@example");
        welcome.findViewById(R.id.btnContinue).performClick();
        assertEquals("Please enter a valid email address.", error(welcome.getWindow().getDecorView(), R.id.textInputLayoutEmail));

        View password = passwordStep("ada@example.com");
        // Three characters, fewer than the six the error asks for.
        type(password, R.id.textInputPassword, "abc");
        password.findViewById(R.id.btnNext).performClick();
        assertEquals("The password needs at least 6 characters.", error(password, R.id.textInputLayoutPassword));
        // Going back to the email step lets a new address lead to the sign-up form of the password
        // step, the one with a repeat field.
        welcome.onBackPressed();

        password = passwordStep("new@example.com");
        type(password, R.id.textInputPassword, "new-pass-1");
        type(password, R.id.textInputRepeatPassword, "new-pass-2");
        View repeat = password.findViewById(R.id.textInputRepeatPassword);
        // The focus listener is called by hand with hasFocus false, as when the user leaves the
        // repeat field; the mismatch then disables Next.
        repeat.getOnFocusChangeListener().onFocusChange(repeat, false);
        assertFalse(password.findViewById(R.id.btnNext).isEnabled());
        // Clicked anyway, Next leaves the mismatch error on the repeat field.
        password.findViewById(R.id.btnNext).performClick();
        assertEquals("The passwords do not match.", error(password, R.id.textInputLayoutRepeatPassword));
        type(password, R.id.textInputRepeatPassword, "new-pass-1");
        password.findViewById(R.id.btnNext).performClick();
        // Matching passwords open the sign-up form. Submitting it with empty names and unchecked
        // terms shows a snackbar and starts nothing.
        StartApp.waitFor(() -> top().findViewById(R.id.checkboxTerms) != null);
        top().findViewById(R.id.btnNext).performClick();
        StartApp.waitFor(() -> welcome.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("Please fill in your first and last name and accept the terms.",
                ((TextView) welcome.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertNull(Shadows.shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void singleSignOnPageSignsInToHome() throws Exception {
        welcome.findViewById(R.id.btnSSO).performClick();
        StartApp.waitFor(() -> shown(SingleSignOnFragment.class) != null);
        // The web view is looked up inside the sign-on fragment's view, using the id from the web
        // frame library's own resources.
        ShadowWebView page = Shadows.shadowOf((WebView) shown(SingleSignOnFragment.class).getView().findViewById(com.drarerex.frame.R.id.frame_web_view));
        // The loaded page must start with the app's configured redirect address.
        assertTrue(page.getLastLoadedUrl().startsWith(welcome.getString(R.string.sso_redirect_url)));
        // Robolectric's web view runs no script: the test calls the bridge as the page's script does.
        ((SingleSignOnWebViewFragment.SingleSignOnWebAppInterface) page.getJavascriptInterface("Android"))
                .onTokenReceived("{\"uid\":\"sso-7\",\"name\":\"Grace\",\"email\":\"grace@example.com\"}");
        StartApp.waitFor(() -> Shadows.shadowOf(welcome).peekNextStartedActivity() != null);

        assertOpensHome();
        assertTrue(BackendServer.store().table("users").stream()
                .anyMatch(u -> u.toString().contains("\"sso:sso-7\"") && u.toString().contains("grace@example.com")));
    }

    @Test
    public void newFacebookAccountSignsUpThroughUserInfoToHome() throws Exception {
        facebookSignIn(() -> welcome.findViewById(R.id.btnFacebook).performClick(), "fay@example.com", Activity.RESULT_OK);
        // A Facebook account with no user in the back end goes to the sign-up form, prefilled with
        // the account's first name.
        StartApp.waitFor(() -> top().findViewById(R.id.checkboxTerms) != null);
        View info = top();
        assertEquals("Fay", ((TextView) info.findViewById(R.id.textInputFirstName)).getText().toString());
        ((CheckBox) info.findViewById(R.id.checkboxTerms)).setChecked(true);
        info.findViewById(R.id.btnNext).performClick();
        StartApp.waitFor(() -> Shadows.shadowOf(welcome).peekNextStartedActivity() != null);

        assertOpensHome();
        // The stored user keeps the provider's last name and a link that starts with facebook:.
        assertTrue(BackendServer.store().table("users").stream().anyMatch(u -> u.toString().contains("\"email\":\"fay@example.com\"")
                && u.toString().contains("\"last_name\":\"Fairfax\"") && u.toString().contains("\"facebook:")));
    }

    @Test
    public void knownFacebookAccountSignsInToHome() throws Exception {
        // An email that already has a user signs in directly, without the form. The profile is the
        // stored user's, not the name the sign-in screen sent.
        facebookSignIn(() -> welcome.findViewById(R.id.btnFacebook).performClick(), "grace@example.com", Activity.RESULT_OK);
        StartApp.waitFor(() -> Shadows.shadowOf(welcome).peekNextStartedActivity() != null);

        assertOpensHome();
        assertEquals("Grace", SessionManager.getCurrentUser().getFirstName());
    }

    @Test
    public void cancelledFacebookLoginStaysOnWelcome() throws Exception {
        facebookSignIn(() -> welcome.findViewById(R.id.btnFacebook).performClick(), "fay@example.com", Activity.RESULT_CANCELED);
        StartApp.waitFor(() -> welcome.findViewById(com.google.android.material.R.id.snackbar_text) != null);

        // A cancelled result shows this snackbar text and opens nothing.
        assertEquals("onCancel() called", ((TextView) welcome.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertNull(Shadows.shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void userInfoTakesTheFacebookPhoto() throws Exception {
        View info = userInfoOfNewUser();
        // The avatar opens a dialog of photo sources; the short idle lets it show before
        // ShadowDialog is asked for it.
        info.findViewById(R.id.imageAvatar).performClick();
        StartApp.idle(500);
        // The Facebook answer is set up around tapping the dialog's Facebook entry, so the
        // account's picture comes back as the form's photo.
        facebookSignIn(() -> ScreenDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Use my Facebook photo").performClick(),
                "fay@example.com", Activity.RESULT_OK);
        StartApp.waitFor(() -> "https://img.example.com/fb/fay.png".equals(shownPhoto(info)));

        assertEquals("https://img.example.com/fb/fay.png", shownPhoto(info));
    }

    @Test
    public void linkedInMemberSignsInToHomeAndIsLinked() throws Exception {
        welcome.findViewById(R.id.btnLinkedIn).performClick();
        // Choosing the member on the LinkedIn page signs in, and the stored user then carries a
        // linkedin: link.
        ScreenDriver.tapLinkedInLink(welcome, "Alan Turing");
        StartApp.waitFor(() -> Shadows.shadowOf(welcome).peekNextStartedActivity() != null);

        assertOpensHome();
        assertEquals("Alan", SessionManager.getCurrentUser().getFirstName());
        assertTrue(BackendServer.store().table("users").stream()
                .anyMatch(u -> u.toString().contains("alan@example.com") && u.toString().contains("\"linkedin:li-alan\"")));
    }

    @Test
    public void refusedLinkedInSignInStaysOnWelcome() throws Exception {
        welcome.findViewById(R.id.btnLinkedIn).performClick();
        // Choosing Cancel refuses the sign-in, which shows a snackbar and leaves the welcome
        // screen in place.
        ScreenDriver.tapLinkedInLink(welcome, "Cancel");
        StartApp.waitFor(() -> welcome.findViewById(com.google.android.material.R.id.snackbar_text) != null);

        assertEquals("The member declined to sign in with LinkedIn",
                ((TextView) welcome.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertNull(Shadows.shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void userInfoTakesTheLinkedInPhoto() throws Exception {
        View info = userInfoOfNewUser();
        info.findViewById(R.id.imageAvatar).performClick();
        StartApp.idle(500);
        ScreenDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Use my LinkedIn photo").performClick();
        ScreenDriver.tapLinkedInLink(welcome, "Lin Okafor");
        // Waits until the avatar has loaded the member's photo address.
        StartApp.waitFor(() -> "https://img.example.com/li/lin.png".equals(shownPhoto(info)));

        assertEquals("https://img.example.com/li/lin.png", shownPhoto(info));
    }

    /**
     * Taps what starts the Facebook login with Fay's account (the stand-in's system properties) and
     * hands the result of its sign-in screen back to the welcome screen.
     */
    private void facebookSignIn(Runnable tap, String email, int resultCode) {
        // Only the email varies between calls; first name, last name and photo are always the
        // same. That is why the known-account test checks the stored first name instead.
        ScreenDriver.answerStandIn(welcome, resultCode, tap, "facebook.sign_in.email", email, "facebook.sign_in.first_name", "Fay",
                "facebook.sign_in.last_name", "Fairfax", "facebook.sign_in.picture", "https://img.example.com/fb/fay.png");
    }

    /** The sign-up form that a new email and password open. */
    private View userInfoOfNewUser() throws Exception {
        // Both password fields match, so Next leads past the password step to the sign-up form,
        // which is recognised by its terms checkbox.
        View password = passwordStep("new@example.com");
        type(password, R.id.textInputPassword, "new-pass-1");
        type(password, R.id.textInputRepeatPassword, "new-pass-1");
        password.findViewById(R.id.btnNext).performClick();
        StartApp.waitFor(() -> top().findViewById(R.id.checkboxTerms) != null);
        return top();
    }

    /** The photo that the form's avatar loads, or null before one. */
    private static String shownPhoto(View form) {
        // Any failure reading the photo counts as no photo. A waitFor poll therefore keeps
        // retrying until one has loaded, rather than failing on the first read.
        try {
            return MeTest.shownPhoto(form, R.id.imageAvatar);
        } catch (Exception e) {
            return null;
        }
    }

    /** The dialog of that type, once it shows. */
    private <F extends Fragment> F shown(Class<F> type) {
        // A fragment counts only once it has a view. A registered fragment whose view is not made
        // yet gives null, and the poll waits.
        for (Fragment f : welcome.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        return null;
    }

    /**
     * Returns the layout's error as a String. With no error set, String.valueOf gives "null", so
     * an assertion shows that text instead of throwing.
     */
    private static String error(View root, int layoutId) {
        return String.valueOf(((TextInputLayout) root.findViewById(layoutId)).getError());
    }

    /** The splash that the welcome screen started opens the home screen. */
    private void assertOpensHome() throws Exception {
        // getNextStartedActivity consumes the welcome's queued intent, which the tests only peeked
        // at before. That intent must name the splash, and the splash's own next intent must name
        // home.
        Intent splash = Shadows.shadowOf(welcome).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
        Intent next = Shadows.shadowOf(StartApp.launch(splash)).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Types the email on the welcome screen, continues, and gives the password step that opens. */
    private View passwordStep(String email) throws Exception {
        type(welcome.getWindow().getDecorView(), R.id.textInputEmail, email);
        welcome.findViewById(R.id.btnContinue).performClick();
        StartApp.waitFor(() -> top().findViewById(R.id.textInputPassword) != null);
        return top();
    }

    /** The screen on top in the welcome container (the welcome screen itself when none is open). */
    private View top() {
        // The last child is taken as the top screen, since later children of a ViewGroup draw
        // above earlier ones.
        ViewGroup frame = welcome.findViewById(R.id.frameWelcomeOuter);
        return frame.getChildCount() > 0 ? frame.getChildAt(frame.getChildCount() - 1) : frame;
    }

    /**
     * Sets the text directly, with no key events; text watchers on the field still see the change.
     */
    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }
}
