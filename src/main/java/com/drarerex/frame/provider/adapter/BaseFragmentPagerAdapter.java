/*
 * Backs a ViewPager with a growable list of BaseFragment pages that can be appended, removed or
 * replaced in place, resuming only the visible page. replaceFragment tears down the live page
 * inside its container and adds the new fragment under the old fragment's tag, remembering the old
 * fragment and tag. getItemPosition then answers POSITION_NONE for those when the following
 * notifyDataSetChanged asks, making the pager drop the stale page, and clears each marker after
 * one match.
 */
package com.drarerex.frame.provider.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.FragmentTransactionUtil;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    protected final String logTag = getClass().getSimpleName();
    /**
     * Marker set by replaceFragment and consumed by getItemPosition, which clears it after its
     * first match.
     */
    private BaseFragment currentFragment;
    private FragmentManager fragmentManager;
    private final List<BaseFragment> fragments;
    private String currentTag;

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentManager = fm;
        fragments = new ArrayList<>();
        currentTag = "";
    }

    public synchronized void addFragment(BaseFragment fragment) {
        fragments.add(fragment);
    }

    public BaseFragment getFragment(int position) {
        return fragments.get(position);
    }

    public synchronized void appendFragment(BaseFragment fragment) {
        addFragment(fragment);
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions are ignored, but the pager is still told to refresh.
     */
    public synchronized void removeFragment(int position) {
        if (fragments.size() > position) {
            fragments.remove(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Does nothing unless the position exists and the old fragment has a view, since its parent
     * view gives the container id. The list entry is swapped before destroyItem, and startUpdate
     * and finishUpdate bracket the teardown as the pager protocol expects.
     */
    public synchronized void replaceFragment(BaseFragment fragment, int position) {
        if (fragments.size() > position) {
            currentFragment = fragments.get(position);
            final View view = currentFragment.getView();
            if (view != null) {
                currentTag = currentFragment.getTag();
                ViewGroup container = (ViewGroup) view.getParent();
                int containerId = container.getId();
                fragments.set(position, fragment);
                startUpdate(container);
                destroyItem(container, position, currentFragment);
                // Reusing the old tag lets the pager's tag lookup for this position find the new
                // fragment; committing now attaches it before finishUpdate and the refresh, even
                // after state was saved.
                FragmentTransactionUtil.beginTransaction(fragmentManager, fragment).add(containerId, fragment, currentTag).commitNowAllowingStateLoss();
                finishUpdate(container);
                notifyDataSetChanged();
            }
        }
    }

    @Override public int getCount() {
        return fragments.size();
    }

    @NonNull @Override public Fragment getItem(int position) {
        Logger.d(logTag, "getItem() called with: position = [" + position + "]");
        return fragments.get(position);
    }

    /**
     * A fragment equal to the replaced one, or any fragment carrying the remembered tag, is
     * reported as POSITION_NONE so the pager rebuilds that page; everything else uses the default
     * answer.
     */
    @Override public int getItemPosition(@NonNull Object object) {
        if (object instanceof BaseFragment) {
            boolean isEqual = object.equals(currentFragment);
            Logger.d(logTag, "getItemPosition: isEqual: " + isEqual);
            if (isEqual) {
                currentTag = "";
                currentFragment = null;
                return POSITION_NONE;
            } else if (TextUtilsFrame.isNotEmpty(currentTag) && currentTag.equals(((BaseFragment) object).getTag())) {
                currentTag = "";
                return POSITION_NONE;
            }
        }
        return super.getItemPosition(object);
    }
}
