/*
 * Switches one frame between its content and state views for error, loading and no data. Children
 * not registered in stateViews count as content. getView inflates a state view on first use, and
 * setView registers and adds it, which also lets a caller put in its own. setViewState shows the
 * current state's view and hides the rest. It keeps the content visible for STATE_CONTENT and
 * STATE_LOAD_MORE, which have no view of their own. Text, icon and colour settings live in fields,
 * and bindTexts applies them to every state view built so far and to each one created later.
 */
package com.drarerex.frame.view.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.drarerex.frame.R;

/**
 * A frame that shows one of its states: its own content (the children of its layout), a
 * progress bar, an error with a retry button, or a no-data message. The state views are built
 * on first use, unless a screen sets its own with setView/setViewForState.
 */
public class MultiStateFrameLayout extends FrameLayout {

    /**
     * State codes, also used as the keys of stateViews; LOAD_MORE is shown like content and never
     * gets a view.
     */
    public static final int STATE_CONTENT = 0;
    public static final int STATE_ERROR = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_LOAD_MORE = 3;
    public static final int STATE_NO_DATA = 4;

    /**
     * Told when the error view's retry button is tapped.
     */
    public interface RetryListener {
        void onRetry();
    }

    /**
     * State code to its view; a child counts as a state view only when it is a value here, so
     * content children must never be put in.
     */
    private final SparseArray<View> stateViews = new SparseArray<>();
    /**
     * Remembered so that a view registered later by setView starts visible exactly when its state
     * is current.
     */
    private int viewState = STATE_CONTENT;
    private RetryListener retryListener;
    private String noDataText;
    /**
     * A drawable resource, or -1 to hide the no-data icon.
     */
    private int noDataIcon;
    /**
     * Colour resource ids; 0 leaves the drawable's or progress bar's own colours.
     */
    private int noDataTintColorResId;
    private String errorText;
    private int errorTintColorResId;
    private int progressBarColorResId;

    public MultiStateFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public MultiStateFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default texts and icon; the colour ids start at 0, so nothing is tinted until a setter
        // runs.
        noDataText = context.getString(R.string.msfl_no_data);
        errorText = context.getString(R.string.msfl_error);
        noDataIcon = R.drawable.ic_msfl_no_data;
    }

    public int getViewState() {
        return viewState;
    }

    public void setViewState(int state) {
        viewState = state;
        // Fetching the view here creates and adds it on first use, before the loop counts the
        // children, so the loop also reaches the new view.
        View stateView = state == STATE_CONTENT || state == STATE_LOAD_MORE ? null : getView(state);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // indexOfValue compares by reference, so only the exact registered views count as
            // state views. Example: STATE_ERROR shows the error view and hides any loading and
            // no-data views along with all content.
            boolean isStateView = stateViews.indexOfValue(child) >= 0;
            if (isStateView) {
                child.setVisibility(child == stateView ? VISIBLE : GONE);
            } else {
                // the content stays under a loading state only while more is loaded
                child.setVisibility(stateView == null ? VISIBLE : GONE);
            }
        }
    }

    /**
     * The view of a state, built on first call; null for the content states.
     */
    @Nullable
    public View getView(int state) {
        // Content states use the frame's own children, so they never get a view.
        if (state == STATE_CONTENT || state == STATE_LOAD_MORE) {
            return null;
        }
        View view = stateViews.get(state);
        if (view == null) {
            view = createStateView(state);
            // setView adds it as a child and sets its visibility from the current state.
            setView(view, state);
        }
        return view;
    }

    /**
     * Shows this view for the state from now on, in place of the built-in one.
     */
    public void setView(View view, int state) {
        // The old view is removed from the frame, so only one view stands for a state.
        View old = stateViews.get(state);
        if (old != null) {
            removeView(old);
        }
        stateViews.put(state, view);
        // A view that already has a parent, such as one from this frame's layout, is registered
        // without being added again.
        if (view.getParent() == null) {
            addView(view);
        }
        // Shown at once if it replaces the view of the current state.
        view.setVisibility(state == viewState ? VISIBLE : GONE);
    }

    public void setViewForState(View view, int state) {
        setView(view, state);
    }

    private View createStateView(int state) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view;
        switch (state) {
            case STATE_ERROR:
                // Inflated with this frame as parent for its layout params but not attached;
                // setView attaches it.
                view = inflater.inflate(R.layout.layout_msfl_error, this, false);
                // retryListener is read on each tap, so a listener set after the view was built
                // still receives it.
                view.findViewById(R.id.button_msfl_retry).setOnClickListener(v -> {
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                });
                break;
            case STATE_NO_DATA:
                view = inflater.inflate(R.layout.layout_msfl_no_data, this, false);
                break;
            // Any other code gets the loading layout, whether STATE_LOADING or an unknown code
            // such as 7, and the view is stored under that code.
            default:
                view = inflater.inflate(R.layout.layout_msfl_loading, this, false);
                break;
        }
        // Applies the current settings so a view built late matches the earlier ones.
        bindTexts(view);
        return view;
    }

    /**
     * Each lookup is null-checked, so one binder serves all three layouts. rebind also runs it
     * over custom views given to setView, touching only the ids each contains.
     */
    private void bindTexts(View view) {
        TextView noData = view.findViewById(R.id.txt_msfl_no_data_message);
        if (noData != null) {
            noData.setText(noDataText);
        }
        ImageView noDataImage = view.findViewById(R.id.img_msfl_no_data_icon);
        if (noDataImage != null) {
            // -1 hides the icon; any other value, including 0, is passed to setImageResource and
            // shows the image again.
            if (noDataIcon == -1) {
                noDataImage.setVisibility(GONE);
            } else {
                noDataImage.setVisibility(VISIBLE);
                noDataImage.setImageResource(noDataIcon);
                tint(noDataImage, noDataTintColorResId);
            }
        }
        TextView error = view.findViewById(R.id.txt_msfl_error_message);
        if (error != null) {
            error.setText(errorText);
        }
        ImageView errorImage = view.findViewById(R.id.img_msfl_error_icon);
        if (errorImage != null) {
            tint(errorImage, errorTintColorResId);
        }
        ProgressBar progressBar = view.findViewById(R.id.progress_msfl);
        // 0 leaves the progress bar's own tint.
        if (progressBar != null && progressBarColorResId != 0) {
            progressBar.setIndeterminateTintList(
                    ColorStateList.valueOf(ContextCompat.getColor(getContext(), progressBarColorResId)));
        }
    }

    private void tint(ImageView imageView, @ColorRes int colorResId) {
        if (colorResId != 0) {
            imageView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), colorResId)));
        }
    }

    private void rebind() {
        // Settings changed after views exist are pushed to all of them; views not yet built pick
        // them up in createStateView.
        for (int i = 0; i < stateViews.size(); i++) {
            bindTexts(stateViews.valueAt(i));
        }
    }

    public void setNoDataText(@StringRes int resId) {
        setNoDataText(getContext().getString(resId));
    }

    public void setNoDataText(String text) {
        noDataText = text;
        rebind();
    }

    /**
     * -1 shows no icon.
     */
    public void setNoDataIcon(@DrawableRes int resId) {
        noDataIcon = resId;
        rebind();
    }

    public void setNoDataTintColorResId(@ColorRes int resId) {
        noDataTintColorResId = resId;
        rebind();
    }

    public void setErrorText(@StringRes int resId) {
        errorText = getContext().getString(resId);
        rebind();
    }

    public void setErrorText(String text) {
        errorText = text;
        rebind();
    }

    public void setErrorTintColorResId(@ColorRes int resId) {
        errorTintColorResId = resId;
        rebind();
    }

    public void setProgressBarColorResId(@ColorRes int resId) {
        progressBarColorResId = resId;
        rebind();
    }

    /**
     * Whether the frame takes the touches that fall on its state views.
     */
    public void setBackgroundClickable(boolean clickable) {
        // When clickable, the frame consumes taps that reach it and no child handles, so they
        // don't pass to views behind it.
        setClickable(clickable);
        setFocusable(clickable);
    }

    /**
     * May be set before or after the error view exists; with a null listener, retry taps do
     * nothing.
     */
    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }
}
