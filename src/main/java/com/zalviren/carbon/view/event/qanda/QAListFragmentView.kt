/*
 * Presenter-facing calls that QAListFragment implements on top of the base list view for
 * questions.
 */
package com.zalviren.carbon.view.event.qanda

import com.zalviren.carbon.model.entity.Question
import com.drarerex.frame.view.fragment.list.BaseListFragmentView

interface QAListFragmentView : BaseListFragmentView<Question> {
    fun fillBackMessageInput(questionText: String)

    fun scrollToFirstItem()

    fun isFirstItemCompletelyVisible(): Boolean

    fun updateAnonymousViewVisibility(isVisible: Boolean)
}
