/*
 * Binds conflicted sessions into rows that show a date and hours line above the session name.
 * Every time is formatted in the timezone given to the constructor. Rows are inflated from
 * item_session_conflict into the plain holder. Swipe dismissal is handed to SwipeHelper.
 */
package com.zalviren.carbon.view.home.pages.events.conflict.dialog.adapter

import android.view.ViewGroup
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.ConflictedSession
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.DateHelper
import com.drarerex.frame.provider.widget.swipe.SwipeHelper
import kotlinx.android.synthetic.main.item_session_conflict.view.*

class SessionConflictAdapter(private val timezone: String?) : BaseRecyclerAdapter<ConflictedSession, SessionConflictViewHolder>() {

    override fun initViewHolder(parent: ViewGroup, viewType: Int) =
            SessionConflictViewHolder(inflateHolderView(parent, R.layout.item_session_conflict))

    override fun onBindViewHolder(holder: SessionConflictViewHolder, position: Int) {
        val item = itemList[position]

        // Start and end times are read as longs. The date part uses the "MMMM d" pattern and the
        // hours use "h:mm aaa", all in the same zone.
        val sessionDate = DateHelper.formatDateInZone(item.startTime.toLong(), "MMMM d", timezone)
        val bullet = ResourceHelper.getString(R.string.bullet)
        val sessionHours = ResourceHelper.getFormattedString(R.string.event_session_card_hour,
                DateHelper.formatDateInZone(item.startTime.toLong(), "h:mm aaa", timezone),
                DateHelper.formatDateInZone(item.endTime.toLong(), "h:mm aaa", timezone))

        // The date, the bullet string and the filled hour range resource are joined with single
        // spaces.
        holder.itemView.textSessionDate.text = "$sessionDate $bullet $sessionHours"
        holder.itemView.textSessionName.text = item.name
    }

    override fun onItemDismiss(fromPosition: Int, toPosition: Int): Boolean = SwipeHelper.onItemDismiss(this, fromPosition, toPosition)
}
