/*
 * Holds one session-conflict row. It has no fields of its own, so the adapter reaches the row's
 * views through itemView.
 */
package com.zalviren.carbon.view.home.pages.events.conflict.dialog.adapter

import android.view.View
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder

class SessionConflictViewHolder constructor(itemView: View) : BaseRecyclerViewHolder(itemView)
