package com.drarerex.frame.provider.widget.dialog;

/**
 * The default methods of ActionItem.OnEditTextInputPostListener, for implementers that call
 * them as statics (Kotlin's DefaultImpls form).
 */
public final class OnEditTextInputPostListenerDefaults {

    private OnEditTextInputPostListenerDefaults() {
    }

    public static void onEditTextInputChange(ActionItem.OnEditTextInputPostListener listener, String input) {
    }
}
