/*
 * Shows a list of Question entities, binding each one to a QAViewHolder inflated from item_q_a.
 * Binding fills the date, body and review label from the question, then looks up the attendee by
 * id for the name and avatar. Swipe dismissal is handed to SwipeHelper.
 */
package com.zalviren.carbon.view.event.qanda.adapter

import android.view.View
import android.view.ViewGroup

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Question
import com.zalviren.carbon.provider.helper.AttendeeHelper
import com.bumptech.glide.request.RequestOptions
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.utils.DateHelper
import com.drarerex.frame.provider.widget.swipe.SwipeHelper

class QAListAdapter : BaseRecyclerAdapter<Question, QAViewHolder>() {

    override fun initViewHolder(parent: ViewGroup, viewType: Int): QAViewHolder {
        val itemView = inflateHolderView(parent, R.layout.item_q_a)
        return QAViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: QAViewHolder, position: Int) {
        val question = itemList[position]

        // Formats as month abbreviation, day, 12-hour time and AM/PM marker, for example Mar 5,
        // 3:07 PM.
        holder.textDate.text = DateHelper.formatDate(question.updatedAt, "MMM d, h:mm aaa")

        holder.textQuestion.text = question.body

        holder.textWaitingReview.visibility = if ("in_moderation" == question.status) View.VISIBLE else View.GONE

        // Resets the avatar to the placeholder first, so a recycled row never keeps the previous
        // question's picture when this question has no attendee.
        GlideProvider.loadResource(holder.itemView.context, R.drawable.ic_placeholder_avatar, holder.imageAvatar, RequestOptions.circleCropTransform(),
                RequestOptions().placeholder(R.drawable.ic_placeholder_avatar))

        val attendee = AttendeeHelper.getAttendee(question.attendeeId)

        if (attendee != null) {
            val user = attendee.user
            holder.textName.text = user.fullName
            GlideProvider.loadUrl(holder.itemView.context, user.pictureUrl, holder.imageAvatar,
                    RequestOptions.circleCropTransform(), RequestOptions.placeholderOf(R.drawable.ic_placeholder_avatar))
        } else {
            // With no attendee found, the avatar keeps the placeholder loaded above.
            holder.textName.setText(R.string.anonymous)
        }
    }

    override fun onItemDismiss(position: Int, direction: Int): Boolean {
        return SwipeHelper.dismissItem(this, position, direction)
    }
}
