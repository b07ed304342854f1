/*
 * Adds page titles to the pager adapter by keeping a titles list parallel to the fragment list and
 * updating both at the same index on add, remove and replace. getPageTitle returns the stored
 * title, or the default when no title exists at that index.
 */
package com.drarerex.frame.provider.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.drarerex.frame.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentPagerTitleAdapter extends BaseFragmentPagerAdapter {

    private final List<String> titles = new ArrayList<>();

    public BaseFragmentPagerTitleAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Plain adds get an empty title, so titles and fragments stay aligned index for index.
     */
    @Override public synchronized void addFragment(BaseFragment fragment) {
        addFragmentWithTitle(fragment, "");
    }

    /**
     * Each list is range-checked separately, so a position valid in only one list changes only
     * that list.
     */
    @Override public synchronized void removeFragment(int position) {
        if (titles.size() > position) {
            titles.remove(position);
        }
        super.removeFragment(position);
    }

    /**
     * Calls the parent's addFragment directly, so the overridden addFragment does not add a second
     * title.
     */
    public synchronized void addFragmentWithTitle(BaseFragment fragment, String title) {
        titles.add(title);
        super.addFragment(fragment);
    }

    public synchronized void appendFragmentWithTitle(BaseFragment fragment, String title) {
        titles.add(title);
        // Bypass the overridden addFragment so no second, empty title is added
        super.addFragment(fragment);
        notifyDataSetChanged();
    }

    @Nullable @Override public CharSequence getPageTitle(int position) {
        return titles.size() > position ? titles.get(position) : super.getPageTitle(position);
    }

    /**
     * The title is updated first whether or not the parent then finds a view to replace the
     * fragment in.
     */
    public synchronized void replaceFragmentWithTitle(BaseFragment fragment, String title, int position) {
        if (titles.size() > position) {
            titles.set(position, title);

        }
        super.replaceFragment(fragment, position);
    }
}
