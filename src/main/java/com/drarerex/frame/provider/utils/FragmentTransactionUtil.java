package com.drarerex.frame.provider.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarerex.frame.view.fragment.BaseFragment;

public final class FragmentTransactionUtil {

    private FragmentTransactionUtil() {
    }

    /**
     * A transaction for showing the fragment, with the fragment's enter and exit animations when
     * it is a BaseFragment with animation active.
     */
    public static FragmentTransaction beginTransaction(FragmentManager fragmentManager, Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragment instanceof BaseFragment && ((BaseFragment<?, ?>) fragment).isAnimationActive()) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                    android.R.anim.fade_in, android.R.anim.fade_out);
        }
        return transaction;
    }
}
