/*
 * Feeds a RecyclerView list of event items and decides which items stay visible after filtering.
 * Each row shows an item's picture, name, optional info, the name of its first track, and bookmark
 * and note icons. Filtering needs a text match on name, info or note, plus a track or bookmark
 * condition. That condition is driven by flags and a selected-track list that callers set through
 * the TrackFilterAdapterCallback setters. Clickable items get their own view type, which carries
 * the click listener, a ripple background and a chevron.
 */
package com.zalviren.carbon.view.home.pages.events.customcomponentlist.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.base.TrackFilterAdapterCallback;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.ItemExchange;
import com.zalviren.carbon.model.entity.Track;
import com.zalviren.carbon.provider.helper.ListItemHelper;
import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.provider.adapter.BaseFilterRecyclerAdapter;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.swipe.SwipeHelper;

import java.util.ArrayList;
import java.util.List;

public class CustomListAdapter extends BaseFilterRecyclerAdapter<Item, CustomListItemViewHolder>
        implements TrackFilterAdapterCallback<Item, Track> {

    /**
     * Attached only to rows of view type 1 when their holder is created; rows of type 2 never get
     * it.
     */
    private final BaseRecyclerAdapter.ItemClickListener<Item> itemClickListener;

    /**
     * Holds only the selected tracks; setTrackList empties and refills this same instance, and
     * getTrackList hands it out.
     */
    private ArrayList<Track> trackList;

    /**
     * While false, checkTrackCondition lets every item through unless favorites mode is on.
     */
    private boolean isTrackAvailable;
    private boolean isAllTracksActive;

    /**
     * Decides whether items that have no tracks pass once track filtering applies.
     */
    private boolean isNoTrackActive;
    /**
     * When true, the bookmark test replaces every track rule.
     */
    private boolean isFavoriteEnabled;

    public CustomListAdapter(BaseRecyclerAdapter.ItemClickListener<Item> itemClickListener) {
        this.itemClickListener = itemClickListener;
        trackList = new ArrayList<>();
        // Track filtering starts off, and items without tracks will count as matching once it is
        // turned on.
        isTrackAvailable = false;
        isNoTrackActive = true;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks clickable items and type 2 the rest; initViewHolder relies on exactly these
        // two values.
        return ListItemHelper.isItemClickable(itemList.get(position)) ? 1 : 2;
    }

    @Override
    public ArrayList<Track> getTrackList() {
        return trackList;
    }

    public boolean isFavoriteEnabled() {
        return isFavoriteEnabled;
    }

    @Override
    public boolean isNoTrackActive() {
        return isNoTrackActive;
    }

    @Override
    public boolean isSelectAllActive() {
        return isAllTracksActive;
    }

    @Override
    public boolean isTrackAvailable() {
        return isTrackAvailable;
    }

    public void setFavoriteEnabled(boolean favoriteEnabled) {
        isFavoriteEnabled = favoriteEnabled;
    }

    @Override
    public void setNoTrackActive(boolean noTrackActive) {
        isNoTrackActive = noTrackActive;
    }

    @Override
    public void setSelectAllActive(boolean selectAllTracks) {
        isAllTracksActive = selectAllTracks;
    }

    @Override
    public void setTrackAvailable(boolean trackAvailable) {
        isTrackAvailable = trackAvailable;
    }

    @Override
    public void setTrackList(ArrayList<Track> trackList) {
        // Clearing first means a null argument leaves no tracks selected. Only tracks whose
        // isNotSelected is false are copied, so input [A selected, B not selected] leaves [A].
        this.trackList.clear();
        if (trackList != null) {
            int size = trackList.size();
            for (int i = 0; i < size; i++) {
                Track track = trackList.get(i);
                if (!track.isNotSelected()) {
                    this.trackList.add(track);
                }
            }
        }
    }


    @Override
    public boolean checkTrackCondition(Item item) {
        // Rules apply in order. Favorites mode wins, then an absent or all-selected track filter
        // passes everything, and only then are the item's own tracks checked.
        if (isFavoriteEnabled) {
            ItemExchange itemExchange = item.getItemExchange();
            return itemExchange != null && itemExchange.isBookmark();
        } else if (!isTrackAvailable || isAllTracksActive) {
            return true;
        } else {
            List<Track> tracks = item.getTracks();
            // An item without tracks passes only if the no-track option is active.
            if (ListUtils.isEmpty(tracks)) {
                return isNoTrackActive;
            } else {
                int size = tracks.size();
                for (int i = 0; i < size; i++) {
                    Track track = tracks.get(i);
                    // One shared track is enough: with [A] selected, tracks [B, A] pass and [B]
                    // alone fails. contains compares by equals.
                    if (trackList.contains(track)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    protected synchronized boolean filterCondition(Item item, String query) {
        // A query match in any one of name, info or note is enough, but the track or bookmark
        // condition must hold as well.
        return (TextUtilsFrame.matchesQuery(item.getName(), query) || TextUtilsFrame.matchesQuery(item.getInfo(), query) ||
                TextUtilsFrame.matchesQuery(ListItemHelper.getItemNote(item), query)) && checkTrackCondition(item);
    }


    @Override
    protected CustomListItemViewHolder initViewHolder(ViewGroup parent, int viewType) {
        CustomListItemViewHolder viewHolder = new CustomListItemViewHolder(inflateHolderView(parent, R.layout.item_custom_list));
        // Clickability is fixed per view type, so binding never has to reset the listener,
        // background or chevron on recycled holders.
        if (viewType == 1) {
            ListUtils.setItemClickListener(viewHolder.itemView, viewHolder, itemClickListener, itemList);
            viewHolder.itemView.setBackground(ResourceHelper.getDrawable(R.drawable.ripple_white));
        } else {
            viewHolder.itemView.setOnClickListener(null);
            viewHolder.itemView.setBackgroundColor(ResourceHelper.getColor(R.color.white));
        }

        ImageView imageChevronEnd = viewHolder.imageChevronEnd;
        // imageChevronEnd can be null, so it is checked before its visibility is set.
        if (imageChevronEnd != null) {
            imageChevronEnd.setVisibility(viewType == 1 ? View.VISIBLE : View.GONE);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CustomListItemViewHolder holder, int position) {
        Logger.verbose(TAG, "onBindViewHolder() called with: holder = [" + holder + "], " +
                "position = [" + position + "]");

        Item item = itemList.get(position);
        // The event placeholder is shown until the picture has loaded.
        GlideProvider.loadImage(holder.imageIcon.getContext(), item.getPictureUrl(), holder.imageIcon,
                RequestOptions.placeholderOf(R.drawable.ic_placeholder_event_small), GlideProvider.getDefaultRequestOptions());

        holder.textName.setText(item.getName());

        TextUtilsFrame.setTextOrGone(item.getInfo(), holder.textInfo);

        List<Track> tracks = item.getTracks();
        // Only the first track is shown as the category; the text is cleared when there is none,
        // so a recycled row keeps no stale name.
        if (ListUtils.isNotEmpty(tracks)) {
            Track track = tracks.get(0);
            holder.textCategory.setText(track.getName());
            holder.textCategory.setVisibility(View.VISIBLE);
        } else {
            holder.textCategory.setVisibility(View.GONE);
            holder.textCategory.setText("");
        }

        // Both icons are hidden first because holders are reused; below, they are shown only if
        // the item's exchange data asks for them.
        holder.imageFavorite.setVisibility(View.GONE);
        holder.imageNote.setVisibility(View.GONE);

        ItemExchange itemExchange = item.getItemExchange();
        if (itemExchange != null) {
            if (itemExchange.isBookmark()) {
                holder.imageFavorite.setVisibility(View.VISIBLE);
            }

            if (TextUtilsFrame.isNotEmpty(itemExchange.getNote())) {
                holder.imageNote.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onItemDismiss(int fromPosition, int direction) {
        // Swipe dismissal is handed to SwipeHelper together with this adapter.
        return SwipeHelper.dismissItem(this, fromPosition, direction);
    }
}
