package com.drarerex.frame.provider.helper;

import androidx.annotation.Nullable;

import com.drarerex.frame.view.fragment.BaseFragment;

public final class FragmentHelper {

    private FragmentHelper() {
    }

    /**
     * Whether the fragment (if any) handled the back press itself.
     */
    public static boolean handleBackPressed(@Nullable BaseFragment<?, ?> fragment) {
        return fragment != null && fragment.isAdded() && fragment.onBackPressed();
    }
}
