/*
 * Runs the sample Google sign-in screen under Robolectric through a full cycle: a cancelled
 * sign-in, a successful one, sign-out, then sign-in again and disconnect. Each step taps a button,
 * answers the Google sign-in screen through ScreenDriver, and idles the main looper. It then reads
 * the status and detail texts, the button visibility and the Firebase Auth current user.
 */
package com.drarerex.sample.view.firebase;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drarerex.frame.R;
import com.drarerex.frame.TestFrameApp;
import com.google.firebase.auth.FirebaseAuth;
import com.zalviren.carbon.view.home.pages.events.ScreenDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The frame's sample Google sign-in screen, started as its own screen, through the Google and Firebase Auth stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestFrameApp.class)
public class GoogleSignInActivityTest {

    @Test
    public void signsInWithAGoogleAccountThenOutAndDisconnects() {
        // Started with an explicit intent for this activity; before any sign-in the status reads
        // "Signed out".
        GoogleSignInActivity screen = Robolectric.buildActivity(GoogleSignInActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoogleSignInActivity.class)).setup().get();
        assertEquals("Signed out", text(screen, R.id.status));

        // A cancelled result shows the failure snackbar and leaves the status unchanged.
        signIn(screen, null);
        assertEquals("Google sign in failed", text(screen, com.google.android.material.R.id.snackbar_text));
        assertEquals("Signed out", text(screen, R.id.status));

        // A successful result shows the account's name and e-mail and swaps the sign-in button for
        // the signed-in buttons.
        signIn(screen, "sam@example.com");
        assertEquals("Signed in as: Sam Sample", text(screen, R.id.status));
        assertEquals("Email: sam@example.com", text(screen, R.id.detail));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.signed_in_buttons).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.sign_in_button).getVisibility());

        screen.findViewById(R.id.sign_out_button).performClick();
        // The idle lets sign-out finish before the status and the Firebase user are checked.
        ShadowLooper.idleMainLooper();
        assertEquals("Signed out", text(screen, R.id.status));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        signIn(screen, "sam@example.com");
        // Disconnect ends in the same signed-out state as sign-out, with the sign-in button
        // visible again.
        screen.findViewById(R.id.disconnect_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Signed out", text(screen, R.id.status));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sign_in_button).getVisibility());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    /** Taps Sign in and closes the Google screen with that account (the stand-in's properties), or cancelled with none. */
    private static void signIn(GoogleSignInActivity screen, String email) {
        Runnable tap = () -> screen.findViewById(R.id.sign_in_button).performClick();
        // A null e-mail answers with RESULT_CANCELED and no extras; otherwise the answer is
        // RESULT_OK with the e-mail, given name and family name as key-value pairs.
        if (email == null) ScreenDriver.answerStandIn(screen, Activity.RESULT_CANCELED, tap);
        else ScreenDriver.answerStandIn(screen, Activity.RESULT_OK, tap, "google.sign_in.email", email,
                "google.sign_in.given_name", "Sam", "google.sign_in.family_name", "Sample");
        // Runs what the result posted to the main looper, so the screen has updated before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity screen, int id) {
        // Assumes the id names a TextView; any other view type fails the cast.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
