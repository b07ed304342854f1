/*
 * Adds to the list view an empty-result state and a snackbar message, both driven by
 * ShakerResultPresenterImpl.
 */
package com.zalviren.carbon.view.home.pages.shake.list;

import com.zalviren.carbon.model.base.ShakerResultItem;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

public interface ShakerResultView extends BaseListFragmentView<ShakerResultItem> {

    void onNoDataState();

    void showSnackbar(String message);
}
