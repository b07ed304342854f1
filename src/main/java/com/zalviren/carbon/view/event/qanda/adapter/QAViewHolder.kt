/*
 * Holds the views of one Q&A list row; ButterKnife binds each annotated field to its view id in
 * the init block, so the fields are usable as soon as construction ends.
 */
package com.zalviren.carbon.view.event.qanda.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.zalviren.carbon.R
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder

class QAViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {

    /**
     * Internal visibility lets QAListAdapter set these views directly.
     */
    @BindView(R.id.image_avatar)
    internal lateinit var imageAvatar: ImageView
    @BindView(R.id.text_name)
    internal lateinit var textName: TextView
    @BindView(R.id.text_date)
    internal lateinit var textDate: TextView
    @BindView(R.id.text_question)
    internal lateinit var textQuestion: TextView
    @BindView(R.id.text_waiting_review)
    internal lateinit var textWaitingReview: TextView

    init {
        ButterKnife.bind(this, itemView)
    }
}
