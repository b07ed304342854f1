package com.zalviren.carbon.view.home.pages.chatkit.message.base;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

/**
 * Base of the message thread's presenter: messages come in pages of getItemPerPage().
 */
public abstract class BaseMessageListToolbarPresenterImpl<V extends BaseToolbarFragmentView> extends BaseToolbarFragmentPresenterImpl<V> {

    private static final int ITEM_PER_PAGE = 30;

    protected int getItemPerPage() {
        return ITEM_PER_PAGE;
    }
}
