/*
 * Base activity for the sign-in screens, with progress hooks that only log, keyboard hiding, and a
 * progress-hide call on every stop.
 */
package com.drarerex.sample.view.firebase;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.drarerex.frame.provider.helper.Logger;

public class BaseGoogleActivity extends AppCompatActivity {
    protected final String tag = getClass().getSimpleName();

    public void hideProgressDialog2() {
        Logger.d(tag, "hideProgressDialog() called");
    }

    public void showProgressDialog2() {
        Logger.d(tag, "showProgressDialog() called");
    }



    public void hideKeyboard(View view) {
        // A null service is skipped, so the call does nothing instead of failing.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs after super.onStop(), so a subclass that overrides hideProgressDialog2 gets the
        // call on every stop.
        hideProgressDialog2();
    }
}
