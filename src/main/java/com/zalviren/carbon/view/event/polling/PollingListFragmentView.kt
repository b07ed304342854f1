/*
 * Types the base list view contract to Poll items and adds no members of its own.
 */
package com.zalviren.carbon.view.event.polling

import com.zalviren.carbon.model.entity.Poll
import com.drarerex.frame.view.fragment.list.BaseListFragmentView

interface PollingListFragmentView : BaseListFragmentView<Poll>
