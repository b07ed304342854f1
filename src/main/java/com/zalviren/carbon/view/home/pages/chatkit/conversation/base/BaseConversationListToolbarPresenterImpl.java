package com.zalviren.carbon.view.home.pages.chatkit.conversation.base;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

/**
 * Base of the conversation list's presenter: conversations come in pages of getItemPerPage().
 */
public abstract class BaseConversationListToolbarPresenterImpl<V extends BaseToolbarFragmentView> extends BaseToolbarFragmentPresenterImpl<V> {

    private static final int ITEM_PER_PAGE = 20;

    protected int getItemPerPage() {
        return ITEM_PER_PAGE;
    }
}
