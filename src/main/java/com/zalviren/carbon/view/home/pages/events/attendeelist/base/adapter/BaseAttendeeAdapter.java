/*
 * Turns attendee items into two kinds of rows: group headers, which show their user's first name
 * in upper case, and attendee rows with avatar, name, title, company, badges and one of three
 * button states. The state depends on the signed-in user captured at construction and on the
 * item's friend, ghost and pending flags. Friend rows read their Connection through a Realm
 * instance that the adapter opens on the first bound friend row and keeps until unbindAdapter
 * closes it.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.AttendeeItem;
import com.zalviren.carbon.model.entity.Badge;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.helper.ChatHelper;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.provider.adapter.BaseFilterRecyclerAdapter;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/**
 * Attendee rows with their add/contact button, and the group headers (list item type 1) that
 * AttendeeHelper puts between them. A tap on a row goes to itemClickListener, a tap on its button
 * to addClickListener. Owns a Realm instance, for the connections, from its first bound row until
 * unbindAdapter.
 */
public class BaseAttendeeAdapter<T extends AttendeeItem> extends BaseFilterRecyclerAdapter<T, BaseRecyclerViewHolder> {

    /**
     * A header is an Attendee whose list item type equals TYPE_HEADER, so the value 1 serves both
     * as the item's marker and as the view type.
     */
    protected static final int TYPE_HEADER = 1;
    protected static final int TYPE_ATTENDEE = 2;

    protected final String timezone;
    protected final ItemClickListener<T> itemClickListener;
    protected final ItemClickListener<T> addClickListener;
    protected final User user;
    /**
     * Null until a friend row is bound, and null again after unbindAdapter.
     */
    private Realm realm;

    public BaseAttendeeAdapter(String timezone, ArrayList<T> list, ItemClickListener<T> itemClickListener, ItemClickListener<T> addClickListener) {
        // A null list is replaced by an empty one before it reaches the base adapter.
        super(list != null ? list : new ArrayList<>());
        this.timezone = timezone;
        this.itemClickListener = itemClickListener;
        this.addClickListener = addClickListener;
        // Read once here, so if the session user changes later, rows still compare against this
        // one.
        this.user = SessionManager.getCurrentUser();
    }

    protected static boolean isHeader(AttendeeItem item) {
        return item instanceof Attendee && ((Attendee) item).getListItemType() == TYPE_HEADER;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(itemList.get(position)) ? TYPE_HEADER : TYPE_ATTENDEE;
    }

    @Override
    public void unbindAdapter() {
        super.unbindAdapter();
        // Setting realm to null lets a later friend row open a new instance rather than reuse the
        // closed one.
        RealmInteractorImpl.closeRealmInstance(realm);
        realm = null;
    }

    @Override
    protected BaseRecyclerViewHolder initViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new AttendeeHeaderViewHolder(inflateHolderView(parent, R.layout.item_attendee_header));
        }
        AttendeeViewHolder holder = new AttendeeViewHolder(inflateHolderView(parent, R.layout.item_attendee));
        // Listeners are attached once per holder at creation, not on each bind, and header holders
        // get none here.
        if (itemClickListener != null) {
            ListUtils.setItemClickListener(holder.itemView, holder, itemClickListener, itemList);
        }
        if (addClickListener != null) {
            ListUtils.setItemClickListener(holder.textAddCheck, holder, addClickListener, itemList);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder baseViewHolder, int position) {
        T item = itemList.get(position);
        // Headers are told apart by holder class. With no user or no first name the text is empty,
        // so a first name "design" shows "DESIGN".
        if (baseViewHolder instanceof AttendeeHeaderViewHolder) {
            User header = item.getUser();
            ((AttendeeHeaderViewHolder) baseViewHolder).textHeader.setText(header != null && header.getFirstName() != null
                    ? header.getFirstName().toUpperCase() : "");
            return;
        }
        AttendeeViewHolder holder = (AttendeeViewHolder) baseViewHolder;
        // Items without a user are shown with User.getUnknownUser, so the reads below need no null
        // checks.
        User itemUser = item.getUser() != null ? item.getUser() : User.getUnknownUser();

        GlideProvider.loadImage(holder.imageAvatar.getContext(), itemUser.getPictureUrl(), holder.imageAvatar,
                RequestOptions.circleCropTransform(), new RequestOptions().placeholder(R.drawable.ic_placeholder_avatar));
        holder.textFullName.setText(itemUser.getFullName());
        TextUtilsFrame.setTextOrHide(itemUser.getTitle(), holder.textTitle);
        TextUtilsFrame.setTextOrHide(itemUser.getCompany(), holder.textCompany);

        // Only Attendee items carry badges, and other item types bind as if they had none.
        List<Badge> badgeList = item instanceof Attendee ? ((Attendee) item).getBadges() : null;
        if (ListUtils.isNotEmpty(badgeList)) {
            holder.swapBadges(new ArrayList<>(badgeList));
            holder.recyclerView.setVisibility(View.VISIBLE);
        } else {
            holder.swapBadges(new ArrayList<>());
            holder.recyclerView.setVisibility(View.GONE);
        }

        // one's own row has no button
        if (itemUser.equals(user)) {
            // Each of the three branches sets the visibility of both the button and the connection
            // line, because a recycled holder may still show the state of its previous row.
            holder.textAddCheck.setVisibility(View.GONE);
            holder.linearAttendeeFriend.setVisibility(View.GONE);
        } else if (item.isFriend()) {
            holder.textAddCheck.setVisibility(View.GONE);
            // The Realm instance is opened on the first friend row and reused for all later ones.
            if (realm == null) {
                realm = Realm.getDefaultInstance();
            }
            // If no connection is stored for this user, the connection line stays hidden even
            // though the item is marked as friend.
            Connection connection = ConnectionHelper.getConnectionByUserId(realm, itemUser);
            if (connection != null) {
                // The connection's age is a relative span from now to connectedAt, with
                // connectedAt read in the event's timezone.
                holder.textAddedDate.setText(DateHelper.getRelativeTimeSpan(
                        DateHelper.toDate(ChatHelper.getNowForChat()),
                        DateHelper.toDateInZone(connection.getConnectedAt(), timezone)));
                holder.imageOneToOne.setVisibility(connection.hasMeeting() ? View.VISIBLE : View.GONE);
                holder.imageNote.setVisibility(connection.hasNote() ? View.VISIBLE : View.GONE);
                holder.imageFavorite.setVisibility(connection.isBookmarked() ? View.VISIBLE : View.GONE);
                holder.linearAttendeeFriend.setVisibility(View.VISIBLE);
            } else {
                holder.linearAttendeeFriend.setVisibility(View.GONE);
            }
        } else {
            holder.linearAttendeeFriend.setVisibility(View.GONE);
            // The background is set first: a pending request sent by this user gets the sent look,
            // and any other non-friend row gets the plain one.
            holder.textAddCheck.setBackgroundResource(initActionIconBackgroundResId(item));
            int stringRes;
            int drawableRes;
            // Ghost takes precedence over pending, so a ghost user gets the contact button even
            // with a pending request. A pending request sent by this user shows sent with the play
            // icon, while a received one shows add with the add icon, as does a row with no
            // request.
            if (itemUser.isGhost()) {
                stringRes = R.string.contact;
                drawableRes = R.drawable.ic_play_dark_grey;
            } else if (item.isPending()) {
                stringRes = initPendingTextRes(item);
                drawableRes = initPendingDrawableRes(item);
            } else {
                stringRes = R.string.add;
                drawableRes = R.drawable.ic_add_dark_grey;
            }
            holder.textAddCheck.setText(stringRes);
            holder.textAddCheck.setCompoundDrawablesWithIntrinsicBounds(ResourceHelper.getDrawable(drawableRes), null, null, null);
            holder.textAddCheck.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The background of a row's button: the sent look for a request this user sent.
     */
    protected int initActionIconBackgroundResId(T item) {
        return item.isPending() && item.isSourceMyself()
                ? R.drawable.bg_rounded_attendee_action_sent
                : R.drawable.bg_rounded_attendee_action;
    }

    /**
     * The icon of a pending request's button: sent when this user sent it, add otherwise.
     */
    protected int initPendingDrawableRes(T item) {
        return item.isSourceMyself() ? R.drawable.ic_play_dark_grey : R.drawable.ic_add_dark_grey;
    }

    /**
     * The text of a pending request's button: sent when this user sent it, add otherwise.
     */
    protected int initPendingTextRes(T item) {
        return item.isSourceMyself() ? R.string.sent : R.string.add;
    }

    /**
     * The rows that are attendees, headers left out.
     */
    public int getItemCountAsItemType() {
        int count = 0;
        // For example, header, attendee, attendee, header, attendee gives 3, and an empty list
        // gives 0.
        for (int i = 0, size = itemList.size(); i < size; i++) {
            if (!isHeader(itemList.get(i))) {
                count++;
            }
        }
        return count;
    }
}
