/*
 * Binds each Poll to a PollViewHolder and rebuilds its option rows on every bind. The vote count
 * and percentages appear only for an answered poll that shares results or has results. An option
 * tap marks it selected, redraws the item and passes the whole poll to pollClickListener.
 */
package com.zalviren.carbon.view.event.polling.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Poll
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter

/**
 * Lists the polls. Tapping an option of a poll not yet answered selects it and hands the poll to
 * the click listener, which submits the selected option. Once a poll is answered its options show
 * their share of the votes.
 */
class PollsAdapter(private val pollClickListener: BaseRecyclerAdapter.ItemClickListener<Poll>)
    : BaseRecyclerAdapter<Poll, PollViewHolder>() {

    override fun initViewHolder(parent: ViewGroup, viewType: Int): PollViewHolder {
        return PollViewHolder(inflateHolderView(parent, R.layout.item_poll))
    }

    override fun onBindViewHolder(holder: PollViewHolder, position: Int) {
        val poll = itemList[position]
        holder.textQuestion.text = poll.question
        val answered = poll.getAnsweredOption() != null
        // Example: a poll answered with isShareResults false and no results hides the numbers, and
        // an unanswered poll always hides them.
        val showResults = answered && (poll.isShareResults || poll.results.isNotEmpty())
        holder.textTotalVotes.visibility = if (showResults) View.VISIBLE else View.GONE
        // The text is set even when hidden, so a rebound holder never keeps a stale count.
        holder.textTotalVotes.text = holder.itemView.context.resources
                .getQuantityString(R.plurals.polling_vote_count, poll.getTotalVotes(), poll.getTotalVotes())

        // Holders are reused, so the old rows must go before this poll's rows are added.
        holder.linearOptions.removeAllViews()
        val inflater = LayoutInflater.from(holder.itemView.context)
        for (option in poll.options) {
            val row = inflater.inflate(R.layout.item_poll_option, holder.linearOptions, false)
            row.findViewById<TextView>(R.id.text_option_value)!!.text = option.value
            val textPercentage = row.findViewById<TextView>(R.id.text_option_percentage)!!
            textPercentage.visibility = if (showResults) View.VISIBLE else View.GONE
            // The percentage is read as a fraction: 0.456 becomes Math.round(45.6) = 46, shown as
            // "46%".
            textPercentage.text = "${Math.round(option.percentage * 100)}%"
            row.isSelected = option.isSelected() || option.isAnswered
            // A row takes taps only when the poll is unanswered, the option's selection is active
            // and the poll state is not "ongoing".
            row.isEnabled = !answered && option.isSelectionActive() && poll.pollState != "ongoing"
            row.setOnClickListener {
                // Selects the tapped option and clears every other one in the poll, then rebinds
                // the item before notifying the listener.
                poll.options.forEach { it.setSelected(it.id == option.id) }
                postNotifyItemChanged(holder.adapterPosition)
                pollClickListener.onItemClicked(poll)
            }
            holder.linearOptions.addView(row)
        }
    }
}
