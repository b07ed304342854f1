/*
 * Sign-in screen that signs in with a Google account, exchanges its id token for a Firebase
 * session, and shows either the user's name and email or a signed-out state. onCreate wires the
 * views and buttons and builds the GoogleSignInClient. onStart shows any existing Firebase user,
 * and onResume checks Google Play services. A sign-in tap starts Google's intent with request code
 * 9001, whose result flows through onActivityResult and firebaseAuthWithGoogle into updateUI.
 * Sign-out and revoke both end the Firebase session at once and reset the UI when the Google task
 * completes.
 */
package com.drarerex.sample.view.firebase;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.drarerex.frame.R;
import com.drarerex.frame.core.FrameApp;
import com.drarerex.frame.provider.helper.BreadcrumbHelper;
import com.drarerex.frame.provider.helper.Logger;

public class GoogleSignInActivity extends BaseGoogleActivity implements View.OnClickListener {

    /**
     * Set in onCreate and read from onStart onward.
     */
    private FirebaseAuth firebaseAuth;

    private TextView displayNameView;
    private TextView emailView;
    private GoogleSignInClient googleSignInClient;

    /**
     * Returns true only for ConnectionResult.SUCCESS. A resolvable error shows the Play services
     * dialog, whose cancel finishes the activity; any other error shows a snackbar and finishes at
     * once.
     */
    private boolean checkPlayServices() {
        // Request code given to the error dialog for launching its resolution.
        final int PLAY_SERVICES_RESOLUTION_REQUEST = 30;
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (status != ConnectionResult.SUCCESS) {
            if(googleApiAvailability.isUserResolvableError(status)) {
                googleApiAvailability.getErrorDialog(this, status, PLAY_SERVICES_RESOLUTION_REQUEST,
                        (DialogInterface dialogInterface) -> onDialogCancelled(dialogInterface)).show();
            } else {
                FrameApp.getInstance().getDialogManager().showSnackbar("This device is not supported");
                finish();
            }
            return false;
        }
        return true;
    }



    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Logger.d("GoogleActivity", "firebaseAuthWithGoogle:" + acct.getId());
        showProgressDialog2();

        // Only the id token is used; the null second argument is the access token.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        // The listener is bound to this activity, so Play services drops it when the activity
        // stops.
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            Logger.d("GoogleActivity", "signInWithCredential:success");
                            FirebaseUser user = firebaseAuth.getCurrentUser();
                            updateUI(user);
                        } else {
                            // If sign in fails, display a message to the user.
                            Logger.w("GoogleActivity", "signInWithCredential:failure", task.getException());
                            FrameApp.getInstance().getDialogManager().showSnackbar("Authentication Failed.");
                            updateUI(null);
                        }

                        // updateUI already called the hide hook; this second call only logs again.
                        hideProgressDialog2();
                    }
                });
    }

    /**
     * Cancelling the Play services error dialog shows a snackbar and closes this screen.
     */
    private void onDialogCancelled(final DialogInterface dialogInterface) {
        Logger.d("GoogleActivity", "onCancel() called with: dialogInterface = [" + dialogInterface + "]");
        FrameApp.getInstance().getDialogManager().showSnackbar("onCancelClicked");
        finish();
    }

    /**
     * Firebase signs out at once; the UI resets only when the Google sign-out task completes,
     * whatever its result.
     */
    private void signOut() {
        // Firebase sign out
        firebaseAuth.signOut();

        // Google sign out
        googleSignInClient.signOut().addOnCompleteListener(this,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        updateUI(null);
                    }
                });
    }

    private void signIn() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        // 9001 must match the check in onActivityResult, which ignores any other request code.
        startActivityForResult(signInIntent, /*RC_SIGN_IN*/9001);
    }

    /**
     * Same flow as signOut but through revokeAccess(); the UI resets regardless of the task's result.
     */
    private void revokeAccess() {
        // Firebase sign out
        firebaseAuth.signOut();

        // Google revoke access
        googleSignInClient.revokeAccess().addOnCompleteListener(this,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        updateUI(null);
                    }
                });
    }

    /**
     * A null user means signed out: the sign-in button shows and the signed-in buttons hide. A
     * user flips both and fills the name and email format strings.
     */
    private void updateUI(FirebaseUser user) {
        hideProgressDialog2();
        if (user != null) {
            displayNameView.setText(getString(R.string.display_name_format, user.getDisplayName()));
            emailView.setText(getString(R.string.email_format, user.getEmail()));

            findViewById(R.id.sign_in_button).setVisibility(View.GONE);
            findViewById(R.id.signed_in_buttons).setVisibility(View.VISIBLE);
        } else {
            displayNameView.setText(R.string.signed_out);
            emailView.setText(null);

            findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
            findViewById(R.id.signed_in_buttons).setVisibility(View.GONE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 9001) {
            // A failed Google result surfaces as the ApiException thrown by getResult below.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // Google Sign In failed, update UI appropriately
                BreadcrumbHelper.logError("GoogleActivity", "Google sign in failed", e);
                FrameApp.getInstance().getDialogManager().showSnackbar("Google sign in failed");
                // A failed Google step goes straight to the signed-out UI without touching
                // Firebase.
                updateUI(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ids that match none of the three buttons are ignored.
        int i = v.getId();
        if (i == R.id.sign_in_button) {
            signIn();
        } else if (i == R.id.disconnect_button) {
            revokeAccess();
        } else if (i == R.id.sign_out_button) {
            signOut();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_sign_in);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Views
        displayNameView = findViewById(R.id.status);
        emailView = findViewById(R.id.detail);


        // Button listeners
        findViewById(R.id.sign_in_button).setOnClickListener(this);
        findViewById(R.id.disconnect_button).setOnClickListener(this);
        findViewById(R.id.sign_out_button).setOnClickListener(this);

        // Configure Google Sign In
        String webClientId = getString(R.string.default_web_client_id);


        // The same web client id is requested for both the id token and the server auth code; the
        // id token is what firebaseAuthWithGoogle sends to Firebase.
        GoogleSignInOptions gso = new  GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(webClientId)
                .requestServerAuthCode(webClientId)
                .requestProfile()
                .requestEmail()
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                .build();

        // Built once here and used by signIn, signOut and revokeAccess.
        googleSignInClient = GoogleSignIn.getClient(this, gso);

        // Initialize Firebase Auth
        firebaseAuth = FirebaseAuth.getInstance();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen as the current activity on each resume, then checks Play services.
        FrameApp.getInstance().getActivityManager().setCurrentActivity(this);
        checkPlayServices();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreate has set firebaseAuth, so an existing session shows before any tap.
        updateUI(firebaseAuth.getCurrentUser());
    }
}
