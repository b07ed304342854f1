package com.zalviren.carbon.view.home.pages.events.search.accesscode.dialog

import com.zalviren.carbon.model.entity.Event
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragmentView

/**
 * The dialog that finds a private event by its access code.
 */
interface AccessCodeDialogFragmentView : BaseDialogFragmentView {
    fun closeParentScreen()

    fun openEventOverview(event: Event)

    fun showEditTextError(message: String)
}
