package com.drarerex.frame.provider.utils;

import android.widget.EditText;

import androidx.annotation.DrawableRes;

import com.drarerex.frame.provider.widget.OnAsyncGetter;
import com.google.android.material.textfield.TextInputLayout;

public final class InputLayoutErrorChecker {

    private InputLayoutErrorChecker() {
    }

    /**
     * Checks the layout's text with the validator: shows the error text and error icon when it
     * fails, the check icon when it passes. Returns whether it passed.
     */
    public static Boolean validate(TextInputLayout inputLayout, String errorText, @DrawableRes int checkIcon,
                                   @DrawableRes int errorIcon, OnAsyncGetter<String, Boolean> validator) {
        EditText editText = inputLayout.getEditText();
        String text = editText != null && editText.getText() != null ? editText.getText().toString() : "";
        boolean isValid = Boolean.TRUE.equals(validator.onGet(text));
        inputLayout.setError(isValid ? null : errorText);
        inputLayout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM);
        inputLayout.setEndIconDrawable(isValid ? checkIcon : errorIcon);
        return isValid;
    }
}
