/*
 * Recycler adapter for connection requests that reuses the attendee adapter's rows and adds
 * swipe-to-dismiss. It picks each row's action background from the Connection's pending flag and
 * reports dismissed items to a separate listener.
 */
package com.zalviren.carbon.view.home.pages.connections.requests.adapter;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter.BaseAttendeeAdapter;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.swipe.SwipeHelper;

import java.util.ArrayList;

public class RequestAdapter extends BaseAttendeeAdapter<Connection> {

  /**
   * Receives swiped-away items, kept apart from the click and action listeners handed to the base
   * class.
   */
  private BaseRecyclerAdapter.ItemClickListener<Connection> itemDismissListener;

  public RequestAdapter(String currentUserId,
      ArrayList<Connection> items,
      BaseRecyclerAdapter.ItemClickListener<Connection> itemClickListener,
      BaseRecyclerAdapter.ItemClickListener<Connection> actionClickListener,
      BaseRecyclerAdapter.ItemClickListener<Connection> dismissListener) {
    super(currentUserId, items, itemClickListener, actionClickListener);
    this.itemDismissListener = dismissListener;
  }

  @Override
  public boolean onItemDismiss(int position) {
    // Passes the position, the dismiss listener and itemList to ListUtils.notifyItemClicked, the
    // same helper used for clicks, and always reports true.
    ListUtils.notifyItemClicked(position, itemDismissListener, itemList);
    return true;
  }

  @Override
  protected int initActionIconBackgroundResId(Connection item) {
    // Pending requests get the plain action background, all others the sent variant.
    return item.isPending() ? R.drawable.bg_rounded_attendee_action
                            : R.drawable.bg_rounded_attendee_action_sent;
  }

  @Override
  protected int initPendingDrawableRes(Connection item) {
    return R.drawable.ic_add_dark_grey;
  }

  @Override
  protected int initPendingTextRes(Connection item) {
    return R.string.add;
  }

  /**
   * The two-position form is handed to SwipeHelper together with this adapter.
   */
  @Override
  public boolean onItemDismiss(int fromPosition, int toPosition) {
    return SwipeHelper.onItemDismiss(this, fromPosition, toPosition);
  }
}
