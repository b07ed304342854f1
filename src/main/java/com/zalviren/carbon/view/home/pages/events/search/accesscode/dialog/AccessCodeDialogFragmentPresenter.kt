/*
 * Declares the access-code dialog's presenter, which searches with the code the user typed.
 */
package com.zalviren.carbon.view.home.pages.events.search.accesscode.dialog

import com.drarerex.frame.view.fragment.dialog.BaseDialogFragmentPresenter

interface AccessCodeDialogFragmentPresenter : BaseDialogFragmentPresenter<AccessCodeDialogFragmentView> {
    fun searchWithAccessCode(accessCode: String)
}
