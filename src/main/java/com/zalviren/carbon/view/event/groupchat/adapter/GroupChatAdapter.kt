/*
 * Binds group chat messages to rows. Each row shows the message time and body, then the sender's
 * name and avatar looked up through AttendeeHelper, and it falls back to the unknown user when no
 * attendee matches.
 */
package com.zalviren.carbon.view.event.groupchat.adapter

import android.view.ViewGroup
import android.widget.TextView

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.GroupChatMessage
import com.zalviren.carbon.model.entity.User
import com.zalviren.carbon.provider.helper.AttendeeHelper
import com.bumptech.glide.request.RequestOptions
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.utils.DateHelper

class GroupChatAdapter : BaseRecyclerAdapter<GroupChatMessage, GroupChatViewHolder>() {
    override fun initViewHolder(parent: ViewGroup, viewType: Int): GroupChatViewHolder {
        return GroupChatViewHolder(inflateHolderView(parent, R.layout.item_group_chat))
    }

    override fun onBindViewHolder(holder: GroupChatViewHolder, position: Int) {
        val groupChatMessage = itemList[position]
        holder.itemView.findViewById<TextView>(R.id.textDate).text = DateHelper.formatDate(groupChatMessage.createdAt, "MMM d, h:mm aaa")
        holder.itemView.findViewById<TextView>(R.id.textMessage).text = groupChatMessage.body
        val placeholder = R.drawable.ic_placeholder_avatar
        // The avatar is reset to the placeholder before the lookup, so a recycled row does not
        // keep the previous sender's picture when this sender is unknown.
        GlideProvider.loadImageResource(holder.itemView.context,
                placeholder,
                holder.itemView.findViewById(R.id.imageProfile),
                RequestOptions.circleCropTransform(),
                RequestOptions().placeholder(placeholder))
        val attendee = AttendeeHelper.getAttendee(groupChatMessage.attendeeId)
        if (attendee != null) {
            // The !! throws if a matched attendee has no user, so any attendee found here must
            // carry one.
            val user = attendee.user!!
            holder.itemView.findViewById<TextView>(R.id.textName).text = user.fullName
            GlideProvider.loadImageUrl(holder.itemView.context,
                    user.pictureUrl,
                    holder.itemView.findViewById(R.id.imageProfile),
                    RequestOptions.circleCropTransform(),
                    RequestOptions.placeholderOf(placeholder))
        } else {
            // Only the name is set here, and the avatar stays as the placeholder loaded above.
            val user = User.getUnknownUser()
            holder.itemView.findViewById<TextView>(R.id.textName).text = user.fullName
        }
    }
}
