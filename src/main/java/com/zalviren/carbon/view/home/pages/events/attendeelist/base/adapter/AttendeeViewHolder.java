/*
 * Holds the views of one attendee row, found by id once when the holder is created, so
 * BaseAttendeeAdapter only sets their content on each bind. Each holder owns a BadgeAdapter on a
 * horizontal list inside the row, and swapBadges passes a row's badges to it.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Badge;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter.badge.BadgeAdapter;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;
import com.drarerex.frame.provider.helper.ResourceHelper;

import java.util.ArrayList;

/**
 * An attendee row of item_attendee: avatar, name, title, company, badges, the add/contact button
 * and, for a connection, when it was made with its meeting, note and favourite marks.
 */
public class AttendeeViewHolder extends BaseRecyclerViewHolder {

    public final ImageView imageAvatar;

    public final TextView textFullName;

    public final TextView textTitle;

    public final TextView textCompany;

    public final RecyclerView recyclerView;

    public final TextView textAddCheck;

    public final LinearLayout linearAttendeeFriend;

    public final TextView textAddedDate;

    public final ImageView imageOneToOne;

    public final ImageView imageNote;

    public final ImageView imageFavorite;

    /**
     * Built with isFull false, so this row shows its badges as coloured dots, and the given text
     * size does not affect how they look.
     */
    private final BadgeAdapter badgeAdapter = new BadgeAdapter(false, ResourceHelper.getDimension(R.dimen.text_size_small));

    public AttendeeViewHolder(View itemView) {
        super(itemView);
        imageAvatar = itemView.findViewById(R.id.image_avatar);
        textFullName = itemView.findViewById(R.id.text_full_name);
        textTitle = itemView.findViewById(R.id.text_title);
        textCompany = itemView.findViewById(R.id.text_company);
        recyclerView = itemView.findViewById(R.id.recycler_badge_list);
        textAddCheck = itemView.findViewById(R.id.text_add_check);
        linearAttendeeFriend = itemView.findViewById(R.id.linear_attendee_friend);
        textAddedDate = itemView.findViewById(R.id.text_added_date);
        imageOneToOne = itemView.findViewById(R.id.image_one_to_one);
        imageNote = itemView.findViewById(R.id.image_note);
        imageFavorite = itemView.findViewById(R.id.image_favorite);
        // The badges run from start to end in a single line, and the third argument false keeps
        // that order unreversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(badgeAdapter);
    }

    public void swapBadges(ArrayList<Badge> badges) {
        // Called on every bind, with an empty list when the attendee has none, so a recycled row
        // never keeps the previous attendee's badges.
        badgeAdapter.swapItems(badges);
    }
}
