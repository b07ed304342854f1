package com.zalviren.carbon.view.home.pages.events.search;

import com.drarerex.frame.view.fragment.BaseFragmentView;

/**
 * The event search: a query field over the upcoming and past result tabs.
 */
public interface SearchFragmentView extends BaseFragmentView {
}
