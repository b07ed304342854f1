/*
 * Shows a list of events and, under each one, the badges that one connection user holds for that
 * event. The adapter opens its own Realm in the constructor, loads the RealmMyEvents results,
 * rebuilds myJoinedEventList from them and rebuilds it again whenever those results change;
 * unbindAdapter removes the listener and closes that Realm. Binding a row runs the base binding
 * first, then queries a short-lived Realm for the connection user's Attendee records, keeps those
 * whose component belongs to the row's event and shows their badges in a horizontal list. Swipe
 * dismissal is handed to SwipeHelper.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.eventlist.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Badge;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.realm.RealmMyEvents;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter.badge.BadgeAdapter;
import com.zalviren.carbon.view.home.pages.events.list.adapter.BaseEventListAdapter;
import com.zalviren.carbon.view.home.pages.events.search.adapter.TogetherEventListViewHolder;
import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.swipe.SwipeHelper;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class TogetherEventListAdapter extends BaseEventListAdapter<TogetherEventListViewHolder> {
    
    private final User connectionUser;
    /**
     * Label shown above a row's badges, built once from the connection_groups string and the
     * connection user's first name.
     */
    private final String badgeHolder;
    /**
     * Opened by the constructor and owned by this adapter; it stays open until unbindAdapter
     * closes it, so the live results and their listener keep working.
     */
    private final Realm realm;
    private final RealmResults<RealmMyEvents> realmMyEventsHolder;
    /**
     * Rebuilt in place by assignMyEventList from the last RealmMyEvents entry; the list object
     * itself is never replaced.
     */
    private ArrayList<Event> myJoinedEventList = new ArrayList<>();
    
    public TogetherEventListAdapter(final User connectionUser, final ArrayList<Event> itemList, final BaseRecyclerAdapter.ItemClickListener<Event> itemClickListener) {
        super(itemList, itemClickListener);
        this.connectionUser = connectionUser;
        // connectionUser must be non-null here, since its first name is read at once.
        badgeHolder = ResourceHelper.getFormattedString(R.string.connection_groups, this.connectionUser.getFirstName());
        // Init Realm
        realm = Realm.getDefaultInstance();
        realmMyEventsHolder = RealmInteractorImpl.getLastResult(realm, RealmMyEvents.class);
        // Fills myJoinedEventList once from the current results, because the change listener below
        // fires only on later changes.
        assignMyEventList(realmMyEventsHolder);
        
        // Each change to the RealmMyEvents results rebuilds myJoinedEventList and posts a refresh,
        // until unbindAdapter removes the listener.
        realmMyEventsHolder.addChangeListener(new RealmChangeListener<RealmResults<RealmMyEvents>>() {
            @Override
            public void onChange(@NonNull RealmResults<RealmMyEvents> results) {
                Logger.log(TAG, "onChange() called with: realmMyEventsHolder = [" + results + "]");
                assignMyEventList(results);
            }
        });
    }
    
    @Override
    protected String initEventImageUrl(Event item) {
        return item.getPictureUrl();
    }
    
    @Override
    @DrawableRes
    protected int initEventPlaceholderDrawableRes() {
        return R.drawable.ic_placeholder_event_small;
    }
    
    @Override
    protected int initViewHolderLayoutId(final int viewType) {
        return R.layout.item_event_together;
    }
    
    @Override
    protected void loadUrl(ImageView imageView, final String urlString) {
        // Loads with Glide, showing the small event placeholder while the image loads.
        GlideProvider.loadImage(imageView.getContext(), urlString, imageView, RequestOptions.placeholderOf(initEventPlaceholderDrawableRes()), GlideProvider.getDefaultOptions());
    }
    
    @Override
    public void unbindAdapter() {
        // The listener is removed while the Realm is still open, then the Realm is closed, and
        // only then does base unbinding run; the results belong to that Realm.
        RealmInteractorImpl.removeAllChangeListeners(realmMyEventsHolder);
        RealmInteractorImpl.closeRealmInstance(realm);
        super.unbindAdapter();
    }
    
    /**
     * Clears the list first so entries from an earlier snapshot never remain, then copies the
     * events of the last RealmMyEvents entry; empty results, a null last entry or a null event
     * list leave it empty. Synchronized, so the clear and addAll of two rebuilds cannot
     * interleave. A refresh is posted in every case, even when nothing was added.
     */
    private synchronized void assignMyEventList(final RealmResults<RealmMyEvents> results) {
        // Clear old list.
        myJoinedEventList.clear();
        // Update new list.
        if (ListUtils.isNotEmpty(results)) {
            final RealmMyEvents myEvents = results.last();
            if (myEvents != null) {
                final List<Event> events = myEvents.getEvents();
                if (events != null) {
                    myJoinedEventList.addAll(new ArrayList<>(events));
                }
            }
        }
        // Dispatch a signal that update notify data.
        postNotifyDataSetChanged();
    }
    
    @Override
    protected TogetherEventListViewHolder initViewHolder(ViewGroup parent, int viewType) {
        return new TogetherEventListViewHolder(inflateHolderView(parent, initViewHolderLayoutId(viewType)));
    }
    
    @Override
    public void onBindViewHolder(@NonNull TogetherEventListViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Badges are worked out after the base binding, and again on every bind of the row.
        checkConnectionBadges(itemList.get(position), holder);
    }
    
    /**
     * Hides the badge row before anything else because holders are recycled and may still show the
     * previous event's badges; it stays hidden when connectionUser is null or no badges match.
     * Each call opens and closes its own Realm and creates a new BadgeAdapter for the row.
     */
    private void checkConnectionBadges(final Event event, TogetherEventListViewHolder holder) {
        // Reset layout.
        holder.linearBadges.setVisibility(View.GONE);
        TextView textBadgeHolder = holder.textBadgeHolder;
        RecyclerView recyclerBadgeList = holder.recyclerBadgeList;
        // Find badges in event.
        if (connectionUser != null) {
            final List<Badge> badgeList = new ArrayList<>();
            // try-with-resources closes this Realm when the block ends; it is separate from the
            // adapter's long-lived instance.
            try (final Realm realm = Realm.getDefaultInstance()) {
                // Selects every Attendee whose user id matches the connection user, ordered by
                // componentId from high to low.
                final RealmResults<Attendee> result = realm.where(Attendee.class)
                        .equalTo("user.id", connectionUser.getId())
                        .sort("componentId", Sort.DESCENDING)
                        .findAll();
                final List<Attendee> attendeeList = RealmInteractorImpl.copyArrayListProperties(realm, result);
                for (final Attendee attendee : attendeeList) {
                    if (attendee != null) {
                        final Component component = attendee.getComponent(realm);
                        // Keeps an attendee only when its component belongs to this row's event;
                        // for example, two matching attendees with badge lists [A] and [B, C] give
                        // badgeList [A, B, C] in loop order.
                        if (component != null && component.getEventId() == event.getId()) {
                            final List<Badge> newAttendanceBadgeList = attendee.getBadges();
                            if (ListUtils.isNotEmpty(newAttendanceBadgeList)) {
                                badgeList.addAll(newAttendanceBadgeList);
                            }
                        }
                    }
                }
            }
            // With no matching badges the row stays GONE from the reset at the top.
            if (ListUtils.isNotEmpty(badgeList)) {
                final BadgeAdapter badgeAdapter = new BadgeAdapter(true, ResourceHelper.getDimension(R.dimen.text_size_small));
                recyclerBadgeList.setLayoutManager(new LinearLayoutManager(recyclerBadgeList.getContext(), LinearLayoutManager.HORIZONTAL, false));
                recyclerBadgeList.setAdapter(badgeAdapter);
                // Passes a copy, so the list held by the badge adapter is separate from badgeList.
                badgeAdapter.swapItems(new ArrayList<>(badgeList));
                textBadgeHolder.setText(badgeHolder);
                // Show badges.
                holder.linearBadges.setVisibility(View.VISIBLE);
            }
        }
    }
    
    @Override
    public boolean onItemDismiss(int fromPosition, int toPosition) {
        return SwipeHelper.onItemDismiss(this, fromPosition, toPosition);
    }
    
}
