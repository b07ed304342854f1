/*
 * Connects a SearchFragment to its inflated layout. The constructor looks up the search field, tab
 * strip and pager into the fragment's fields, and wires the back image, search button and
 * access-code text to the fragment's onBackClick, onSearchClick and onAccessCodeClick. unbind
 * undoes all of it: it clears the fragment's fields, detaches the three click listeners and drops
 * the held views. It may run only once per binding.
 */
package com.zalviren.carbon.view.home.pages.events.search;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.google.android.material.tabs.TabLayout;

public class SearchFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private SearchFragment target;

  /**
   * The clicked views are kept only so unbind can detach their listeners.
   */
  private View viewImageSearchBack;

  private View viewButtonSearch;

  private View viewTextAccessCode;

  @UiThread
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type, so a layout change fails here at binding time.
    target.editTextSearch = Utils.findRequiredViewAsType(source, R.id.editTextSearch, "field 'editTextSearch'", EditText.class);
    target.tabsSearch = Utils.findRequiredViewAsType(source, R.id.tabsSearch, "field 'tabsSearch'", TabLayout.class);
    target.viewPagerSearch = Utils.findRequiredViewAsType(source, R.id.viewPagerSearch, "field 'viewPagerSearch'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.imageSearchBack, "method 'onBackClick'");
    viewImageSearchBack = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
    // double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonSearch, "method 'onSearchClick'");
    viewButtonSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.textAccessCode, "method 'onAccessCodeClick'");
    viewTextAccessCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccessCodeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextSearch = null;
    target.tabsSearch = null;
    target.viewPagerSearch = null;

    // The listeners capture the fragment, so removing them keeps the views from holding it after
    // unbind.
    viewImageSearchBack.setOnClickListener(null);
    viewImageSearchBack = null;
    viewButtonSearch.setOnClickListener(null);
    viewButtonSearch = null;
    viewTextAccessCode.setOnClickListener(null);
    viewTextAccessCode = null;
  }
}
