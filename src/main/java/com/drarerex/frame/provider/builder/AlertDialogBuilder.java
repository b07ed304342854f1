/*
 * Collects dialog settings through chained setters, many of them aliases that forward to one
 * setter, and turns them into an AppCompat AlertDialog in build(Context). Several input setters
 * also switch the text input on, so the last call that touches hasInput decides whether the input
 * shows. Once the dialog is shown, build takes over the positive button's click. A refused input
 * then keeps the dialog open, and an accepted tap dismisses it after the listeners run.
 */
package com.drarerex.frame.provider.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.dialog.ActionItem;

/**
 * What an alert dialog shows: title, message, an optional text input and up to three buttons.
 * build(Context) makes the dialog. With an input, the positive button hands its text to the input
 * listener (an empty text is refused when the input is required) before the button's own
 * listener runs.
 */
public class AlertDialogBuilder {

    /**
     * A non-zero titleRes wins over the plain title in build, and 0 means no resource; the same
     * rule holds for message and messageRes.
     */
    private String title;
    private int titleRes;
    private String message;
    private int messageRes;
    private boolean cancelable = true;

    /**
     * Whether build adds the text input; the hint, text and input-listener setters turn it on, and
     * setEditTextEnabled can turn it off.
     */
    private boolean hasInput;
    /**
     * Passed to EditText.setEnabled; setEditTextEnabled sets it together with hasInput, so a
     * disabled input is also hidden.
     */
    private boolean inputEnabled = true;
    /**
     * When true, a positive tap with no text (per TextUtilsFrame.hasText) sets an error on the
     * input and leaves the dialog open.
     */
    private boolean inputRequired;
    private boolean inputFocused;
    private boolean singleLine = true;
    private String inputHint;
    private String inputText;
    /**
     * Error text for the refused input; when null, the input's hint is shown as the error instead.
     */
    private String inputErrorMessage;
    /**
     * Starts as plain text; setPasswordInput overwrites whatever type was set before it, and a
     * later setEditTextInputType overwrites the password type.
     */
    private int inputType = InputType.TYPE_CLASS_TEXT;
    /**
     * Gets every text change and, on an accepted positive tap, the final text.
     */
    private ActionItem.OnEditTextInputPostListener inputListener;

    /**
     * Defaults are the platform's OK and Cancel strings; the neutral button also defaults to the
     * Cancel string.
     */
    private int positiveTextRes = android.R.string.ok;
    /**
     * A colour resource of 0 makes the button fall back to buttonTextColorRes, and if that is 0
     * too, the button keeps its theme colour.
     */
    private int positiveColorRes;
    private DialogInterface.OnClickListener positiveListener;
    /**
     * The negative and neutral buttons are added only when their show flag is set; setting their
     * text or their listener also sets it.
     */
    private boolean showNegative;
    private int negativeTextRes = android.R.string.cancel;
    private int negativeColorRes;
    private DialogInterface.OnClickListener negativeListener;
    private boolean showNeutral;
    private int neutralTextRes = android.R.string.cancel;
    private DialogInterface.OnClickListener neutralListener;
    private int buttonTextColorRes;

    /* text */

    public AlertDialogBuilder setTitle(String title) {
        // Only stored here; build resolves the text and prefers a non-zero titleRes over this
        // string.
        this.title = title;
        return this;
    }

    public AlertDialogBuilder setTitle(@StringRes int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    /**
     * Alias of setTitle(String); the other short-named and alternate setters below forward to one
     * main setter in the same way.
     */
    public AlertDialogBuilder title(String title) {
        return setTitle(title);
    }

    public AlertDialogBuilder titleRes(@StringRes int titleRes) {
        return setTitle(titleRes);
    }

    public AlertDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public AlertDialogBuilder setMessage(@StringRes int messageRes) {
        this.messageRes = messageRes;
        return this;
    }

    public AlertDialogBuilder setMessageText(String message) {
        return setMessage(message);
    }

    public AlertDialogBuilder message(String message) {
        return setMessage(message);
    }

    public AlertDialogBuilder messageRes(@StringRes int messageRes) {
        return setMessage(messageRes);
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertDialogBuilder cancelable(boolean cancelable) {
        return setCancelable(cancelable);
    }

    /* input */

    public AlertDialogBuilder setHasEditText(boolean hasInput) {
        // Changes only the flag; the hint, text, type and listener keep their values when the
        // input is turned off.
        this.hasInput = hasInput;
        return this;
    }

    public AlertDialogBuilder setEditTextVisible(boolean hasInput) {
        return setHasEditText(hasInput);
    }

    public AlertDialogBuilder hasInput(boolean hasInput) {
        return setHasEditText(hasInput);
    }

    public AlertDialogBuilder showInput(boolean hasInput) {
        return setHasEditText(hasInput);
    }

    /**
     * Shows the input (enabled) or not.
     */
    public AlertDialogBuilder setEditTextEnabled(boolean enabled) {
        // Setting both flags means false hides the input rather than showing it greyed out, e.g.
        // setEditTextHint("x").setEditTextEnabled(false) builds with no input, and true shows it
        // enabled.
        this.hasInput = enabled;
        this.inputEnabled = enabled;
        return this;
    }

    public AlertDialogBuilder setInputEnabled(boolean enabled) {
        return setEditTextEnabled(enabled);
    }

    public AlertDialogBuilder editTextEnabled(boolean enabled) {
        return setEditTextEnabled(enabled);
    }

    public AlertDialogBuilder setEditTextHint(String hint) {
        this.inputHint = hint;
        // A hint implies an input, so this also turns hasInput on.
        this.hasInput = true;
        return this;
    }

    public AlertDialogBuilder setInputHint(String hint) {
        return setEditTextHint(hint);
    }

    public AlertDialogBuilder inputHint(String hint) {
        return setEditTextHint(hint);
    }

    public AlertDialogBuilder editTextHint(String hint) {
        return setEditTextHint(hint);
    }

    public AlertDialogBuilder setEditTextText(String text) {
        this.inputText = text;
        // Prefilled text likewise turns the input on.
        this.hasInput = true;
        return this;
    }

    public AlertDialogBuilder setInputText(String text) {
        return setEditTextText(text);
    }

    public AlertDialogBuilder inputText(String text) {
        return setEditTextText(text);
    }

    public AlertDialogBuilder editTextContent(String text) {
        return setEditTextText(text);
    }

    public AlertDialogBuilder editTextPrefill(String text) {
        return setEditTextText(text);
    }

    public AlertDialogBuilder setEditTextInputType(int inputType) {
        // Used as given in createInput; it does not turn the input on by itself.
        this.inputType = inputType;
        return this;
    }

    public AlertDialogBuilder setInputType(int inputType) {
        return setEditTextInputType(inputType);
    }

    public AlertDialogBuilder inputType(int inputType) {
        return setEditTextInputType(inputType);
    }

    public AlertDialogBuilder editTextInputType(int inputType) {
        return setEditTextInputType(inputType);
    }

    public AlertDialogBuilder setPasswordInput(boolean isPassword) {
        // The password variation on TYPE_CLASS_TEXT masks the text; false resets to plain text and
        // drops any custom type set earlier.
        this.inputType = isPassword ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT;
        return this;
    }

    public AlertDialogBuilder setEditTextRequired(boolean required) {
        // Checked only on the positive tap, never while typing.
        this.inputRequired = required;
        return this;
    }

    public AlertDialogBuilder inputRequired(boolean required) {
        return setEditTextRequired(required);
    }

    public AlertDialogBuilder editTextValidationEnabled(boolean required) {
        return setEditTextRequired(required);
    }

    public AlertDialogBuilder inputErrorMessage(String errorMessage) {
        this.inputErrorMessage = errorMessage;
        return this;
    }

    public AlertDialogBuilder editTextErrorText(String errorMessage) {
        return inputErrorMessage(errorMessage);
    }

    public AlertDialogBuilder setEditTextFocused(boolean focused) {
        // Makes createInput call requestFocus on the new EditText.
        this.inputFocused = focused;
        return this;
    }

    public AlertDialogBuilder singleLine(boolean singleLine) {
        // Defaults to true and is applied with EditText.setSingleLine after the input type is set.
        this.singleLine = singleLine;
        return this;
    }

    public AlertDialogBuilder editTextSingleLine(boolean singleLine) {
        return singleLine(singleLine);
    }

    public AlertDialogBuilder setOnEditTextInputPostListener(ActionItem.OnEditTextInputPostListener listener) {
        this.inputListener = listener;
        // Setting a listener also shows the input, since this listener only ever receives input
        // text.
        this.hasInput = true;
        return this;
    }

    public AlertDialogBuilder setInputListener(ActionItem.OnEditTextInputPostListener listener) {
        return setOnEditTextInputPostListener(listener);
    }

    public AlertDialogBuilder inputPostListener(ActionItem.OnEditTextInputPostListener listener) {
        return setOnEditTextInputPostListener(listener);
    }

    public AlertDialogBuilder editTextInputListener(ActionItem.OnEditTextInputPostListener listener) {
        return setOnEditTextInputPostListener(listener);
    }

    public AlertDialogBuilder onEditTextInputPostListener(ActionItem.OnEditTextInputPostListener listener) {
        return setOnEditTextInputPostListener(listener);
    }

    /* positive */

    public AlertDialogBuilder setPositiveButton(@StringRes int textRes) {
        // Labels the one positive button that build always adds, so it also names the confirm
        // button of an input dialog.
        this.positiveTextRes = textRes;
        return this;
    }

    public AlertDialogBuilder setPositiveButtonText(@StringRes int textRes) {
        return setPositiveButton(textRes);
    }

    public AlertDialogBuilder setPositiveText(@StringRes int textRes) {
        return setPositiveButton(textRes);
    }

    public AlertDialogBuilder setInputButtonText(@StringRes int textRes) {
        return setPositiveButton(textRes);
    }

    public AlertDialogBuilder positiveText(@StringRes int textRes) {
        return setPositiveButton(textRes);
    }

    public AlertDialogBuilder positiveTextRes(@StringRes int textRes) {
        return setPositiveButton(textRes);
    }

    public AlertDialogBuilder positiveButtonText(@StringRes int textRes) {
        return setPositiveButton(textRes);
    }

    public AlertDialogBuilder positiveButtonRes(@StringRes int textRes) {
        return setPositiveButton(textRes);
    }

    public AlertDialogBuilder setPositiveTextColor(@ColorRes int colorRes) {
        this.positiveColorRes = colorRes;
        return this;
    }

    public AlertDialogBuilder positiveColorRes(@ColorRes int colorRes) {
        return setPositiveTextColor(colorRes);
    }

    public AlertDialogBuilder setOnPositiveClickListener(DialogInterface.OnClickListener listener) {
        // Runs after the input check and the input listener and before the dialog is dismissed; it
        // is not called when a required input is empty.
        this.positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setPositiveButtonListener(DialogInterface.OnClickListener listener) {
        return setOnPositiveClickListener(listener);
    }

    public AlertDialogBuilder setOnClickListener(DialogInterface.OnClickListener listener) {
        return setOnPositiveClickListener(listener);
    }

    public AlertDialogBuilder positiveClickListener(DialogInterface.OnClickListener listener) {
        return setOnPositiveClickListener(listener);
    }

    /* negative */

    public AlertDialogBuilder setShowNegativeButton(boolean show) {
        // Only toggles visibility; a later setNegativeButtonText or negative listener turns it
        // back on.
        this.showNegative = show;
        return this;
    }

    public AlertDialogBuilder setNegativeButtonText(@StringRes int textRes) {
        this.negativeTextRes = textRes;
        this.showNegative = true;
        return this;
    }

    public AlertDialogBuilder setNegativeText(@StringRes int textRes) {
        return setNegativeButtonText(textRes);
    }

    public AlertDialogBuilder negativeTextRes(@StringRes int textRes) {
        return setNegativeButtonText(textRes);
    }

    public AlertDialogBuilder negativeButtonText(@StringRes int textRes) {
        return setNegativeButtonText(textRes);
    }

    public AlertDialogBuilder negativeButtonRes(@StringRes int textRes) {
        return setNegativeButtonText(textRes);
    }

    public AlertDialogBuilder setNegativeTextColor(@ColorRes int colorRes) {
        this.negativeColorRes = colorRes;
        return this;
    }

    public AlertDialogBuilder negativeColorRes(@ColorRes int colorRes) {
        return setNegativeTextColor(colorRes);
    }

    public AlertDialogBuilder setOnNegativeClickListener(DialogInterface.OnClickListener listener) {
        // Passed straight to the AlertDialog, so a tap runs it with the dialog's own dismissal and
        // skips the input checks.
        this.negativeListener = listener;
        this.showNegative = true;
        return this;
    }

    public AlertDialogBuilder setNegativeClickListener(DialogInterface.OnClickListener listener) {
        return setOnNegativeClickListener(listener);
    }

    public AlertDialogBuilder setNegativeButtonListener(DialogInterface.OnClickListener listener) {
        return setOnNegativeClickListener(listener);
    }

    public AlertDialogBuilder negativeClickListener(DialogInterface.OnClickListener listener) {
        return setOnNegativeClickListener(listener);
    }

    public AlertDialogBuilder negativeButtonListener(DialogInterface.OnClickListener listener) {
        return setOnNegativeClickListener(listener);
    }

    /* neutral */

    public AlertDialogBuilder setNeutralButtonVisible(boolean visible) {
        this.showNeutral = visible;
        return this;
    }

    public AlertDialogBuilder setNeutralButtonText(@StringRes int textRes) {
        this.neutralTextRes = textRes;
        this.showNeutral = true;
        return this;
    }

    public AlertDialogBuilder neutralTextRes(@StringRes int textRes) {
        return setNeutralButtonText(textRes);
    }

    public AlertDialogBuilder neutralButtonText(@StringRes int textRes) {
        return setNeutralButtonText(textRes);
    }

    public AlertDialogBuilder setOnNeutralClickListener(DialogInterface.OnClickListener listener) {
        // Like the negative listener, it is handled by AlertDialog itself with its default
        // dismissal.
        this.neutralListener = listener;
        this.showNeutral = true;
        return this;
    }

    public AlertDialogBuilder setNeutralButtonListener(DialogInterface.OnClickListener listener) {
        return setOnNeutralClickListener(listener);
    }

    public AlertDialogBuilder neutralButtonListener(DialogInterface.OnClickListener listener) {
        return setOnNeutralClickListener(listener);
    }

    public AlertDialogBuilder neutralClickListener(DialogInterface.OnClickListener listener) {
        return setOnNeutralClickListener(listener);
    }

    public AlertDialogBuilder buttonTextColorRes(@ColorRes int colorRes) {
        // Fallback colour for all three buttons; the neutral button has no colour of its own and
        // uses only this one.
        this.buttonTextColorRes = colorRes;
        return this;
    }

    /* the dialog */

    public AlertDialog build(Context context) {
        // Resources are resolved here against the given context, so until build the builder holds
        // only resource ids.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable);
        // E.g. with both titleRes and title set, the resource string is shown; with neither set,
        // no title is added.
        String titleText = titleRes != 0 ? context.getString(titleRes) : title;
        if (titleText != null) {
            builder.setTitle(titleText);
        }
        String messageText = messageRes != 0 ? context.getString(messageRes) : message;
        if (messageText != null) {
            builder.setMessage(messageText);
        }
        // input stays null when hasInput is false, and onPositiveClick then skips all input
        // handling.
        final EditText input = hasInput ? createInput(context) : null;
        if (input != null) {
            FrameLayout frame = new FrameLayout(context);
            // 20 dp of side padding converted to pixels and truncated, e.g. density 1.5 gives 30
            // px and density 2.75 gives 55 px.
            int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
            frame.setPadding(padding, 0, padding, 0);
            frame.addView(input);
            builder.setView(frame);
        }
        // A null listener here, because the real handler is attached in the show listener below.
        builder.setPositiveButton(positiveTextRes, null);
        if (showNegative) {
            builder.setNegativeButton(negativeTextRes, negativeListener);
        }
        if (showNeutral) {
            builder.setNeutralButton(neutralTextRes, neutralListener);
        }
        final AlertDialog dialog = builder.create();
        // The buttons are looked up only once the dialog is shown. The View click listener set on
        // the positive button replaces AlertDialog's default handling, which would dismiss the
        // dialog on every tap.
        dialog.setOnShowListener(shown -> {
            Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            positive.setOnClickListener(v -> onPositiveClick(dialog, input));
            colorButton(context, positive, positiveColorRes);
            colorButton(context, dialog.getButton(DialogInterface.BUTTON_NEGATIVE), negativeColorRes);
            // The neutral button passes 0, so it takes buttonTextColorRes or keeps its theme
            // colour.
            colorButton(context, dialog.getButton(DialogInterface.BUTTON_NEUTRAL), 0);
        });
        return dialog;
    }

    private EditText createInput(Context context) {
        EditText input = new EditText(context);
        // A null hint or null text leaves the field empty.
        input.setHint(inputHint);
        input.setText(inputText);
        input.setInputType(inputType);
        input.setSingleLine(singleLine);
        input.setInputType(input.getInputType());
        input.setEnabled(inputEnabled);
        if (inputFocused) {
            input.requestFocus();
        }
        // Forwards the whole current text on every edit. inputListener is read at each change, so
        // a listener set on the builder after build is still used.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputListener != null) {
                    inputListener.OnEditTextInputChange(s.toString());
                }
            }
        });
        return input;
    }

    private void onPositiveClick(AlertDialog dialog, EditText input) {
        if (input != null) {
            // Read at tap time, so it holds whatever the user has typed.
            String text = input.getText().toString();
            // An empty or textless entry sets the error and returns before any listener runs or
            // the dialog closes.
            if (inputRequired && !TextUtilsFrame.hasText(text)) {
                input.setError(inputErrorMessage != null ? inputErrorMessage : input.getHint());
                return;
            }
            // The accepted text reaches the input listener before the positive listener runs, so
            // the positive listener can already rely on it.
            if (inputListener != null) {
                inputListener.OnEditTextInputPost(text);
            }
        }
        if (positiveListener != null) {
            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
        // Dismissal is manual because build replaced the button's default auto-dismiss.
        dialog.dismiss();
    }

    private void colorButton(Context context, Button button, @ColorRes int colorRes) {
        // A button's own colour wins; e.g. a positive colour of 0 with buttonTextColorRes set
        // gives the shared colour, and both 0 leave the theme colour.
        int color = colorRes != 0 ? colorRes : buttonTextColorRes;
        if (button != null && color != 0) {
            button.setTextColor(ContextCompat.getColor(context, color));
        }
    }
}
