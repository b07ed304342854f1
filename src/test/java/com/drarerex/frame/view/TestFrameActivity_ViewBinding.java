/*
 * Binds and unbinds TestFrameActivity's message field; ButterKnife looks the class up at run time
 * by this name.
 */
package com.drarerex.frame.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarerex.frame.R;

/**
 * Binds TestFrameActivity's views, as ButterKnife's generated binding would.
 */
public class TestFrameActivity_ViewBinding implements Unbinder {

    private TestFrameActivity target;

    @UiThread
    public TestFrameActivity_ViewBinding(TestFrameActivity target, View source) {
        this.target = target;
        // Fails if the layout lacks this id or the view is not a TextView, and names the field in
        // the error.
        target.message = Utils.findRequiredViewAsType(source, R.id.txt_msfl_no_data_message,
                "field 'message'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TestFrameActivity target = this.target;
        // Clearing target marks the binding as used up, so a second unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.message = null;
    }
}
