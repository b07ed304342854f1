/*
 * Bridges the input dialog and the fragment: it keeps the fragment and the type id the dialog was
 * opened for. Submitted text is forwarded to AccountAddFragment.onInputPosted with that id, and
 * text changes go to the library's default handler.
 */
package com.zalviren.carbon.view.home.pages.me.account.addaccount;

import com.drarerex.frame.provider.widget.dialog.ActionItem;
import com.drarerex.frame.provider.widget.dialog.OnEditTextInputPostListenerDefaults;

public final class AccountAddInputListener implements ActionItem.OnEditTextInputPostListener {
    public final AccountAddFragment fragment;
    public final int typeId;

    public AccountAddInputListener(AccountAddFragment fragment, int typeId) {
        this.fragment = fragment;
        this.typeId = typeId;
    }

    @Override
    public final void OnEditTextInputPost(String str) {
        this.fragment.onInputPosted(this.typeId, str);
    }

    @Override
    public void OnEditTextInputChange(String str) {
        OnEditTextInputPostListenerDefaults.onEditTextInputChange(this, str);
    }
}
