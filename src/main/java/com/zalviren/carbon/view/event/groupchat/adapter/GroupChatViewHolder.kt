/*
 * Wraps one inflated chat row, and GroupChatAdapter finds its views through itemView.
 */
package com.zalviren.carbon.view.event.groupchat.adapter

import android.view.View

import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder

class GroupChatViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView)
