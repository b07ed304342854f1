/*
 * Checks the field's text with a caller-supplied function and shows the result as the end icon of
 * a TextInputLayout. Both setters only pick the moment of the check and leave the work to
 * validate. setAsyncValidator calls validate after every edit, and setValidator calls it when
 * focus leaves. validate reads the text, asks the function synchronously on the calling thread,
 * switches the icon and returns the verdict, so a caller can also run it directly, for example
 * before a submit.
 */
package com.drarerex.frame.provider.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A text input that checks its text with a validator and shows the valid icon at the end of its
 * layout when the text passes: as it is typed (setAsyncValidator), or when the input is left
 * (setValidator).
 */
public class FrameTextInputEditText extends TextInputEditText {

    public FrameTextInputEditText(@NonNull Context context) {
        super(context);
    }

    public FrameTextInputEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameTextInputEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call adds one more TextWatcher and never removes earlier ones, so two calls run two
     * validations per edit.
     */
    public void setAsyncValidator(OnAsyncGetter<String, Boolean> validator, @DrawableRes int validIcon,
                                  TextInputLayout inputLayout) {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged fires once the Editable already holds the new text, so validate
                // reads the value the user just produced.
                validate(validator, validIcon, inputLayout);
            }
        });
    }

    public void setValidator(OnAsyncGetter<String, Boolean> validator, @DrawableRes int validIcon,
                             TextInputLayout inputLayout) {
        // setOnFocusChangeListener keeps a single listener, so this replaces any focus listener
        // set before, including one from an earlier setValidator call.
        setOnFocusChangeListener((view, hasFocus) -> {
            // Gaining focus does nothing; only leaving the field triggers the check.
            if (!hasFocus) {
                validate(validator, validIcon, inputLayout);
            }
        });
    }

    /**
     * Whether the text passes; the layout's end icon shows it.
     */
    public boolean validate(OnAsyncGetter<String, Boolean> validator, @DrawableRes int validIcon,
                            TextInputLayout inputLayout) {
        // A null Editable becomes the empty string, so the validator is never handed null.
        String text = getText() != null ? getText().toString() : "";
        // Boolean.TRUE.equals turns a null answer from the validator into false instead of
        // throwing on unboxing.
        boolean isValid = Boolean.TRUE.equals(validator.onGet(text));
        // With no layout the text is still checked and the verdict returned; only the icon change
        // is skipped.
        if (inputLayout != null) {
            if (isValid) {
                // The mode is set to custom so that the drawable given next is the one the layout
                // shows at its end.
                inputLayout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM);
                inputLayout.setEndIconDrawable(validIcon);
            } else {
                // A failing text shows no end icon at all, not an error icon.
                inputLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);
            }
        }
        return isValid;
    }
}
