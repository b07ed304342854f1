/*
 * View holder for one poll item that finds its question text, option container and vote-count text
 * once, at creation; the !! makes construction throw if the item layout lacks any of the three
 * ids.
 */
package com.zalviren.carbon.view.event.polling.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.zalviren.carbon.R
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder

/**
 * One poll: its question, a row per option and the vote count.
 */
class PollViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {
    val textQuestion: TextView = itemView.findViewById<TextView>(R.id.text_poll_question)!!
    val linearOptions: LinearLayout = itemView.findViewById<LinearLayout>(R.id.linear_poll_options)!!
    val textTotalVotes: TextView = itemView.findViewById<TextView>(R.id.text_poll_total_votes)!!
}
