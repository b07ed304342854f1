/*
 * Fills the what's up carousel cards from a list of mixed items. onBindViewHolder reads each
 * item's type number and casts the item to the matching entity. From that it picks a label
 * resource, a title, a detail line and an optional picture URL, then writes the three texts and
 * shows or hides the picture. Every type shares the single item_whats_up layout. When telemetry is
 * present, it is told each time an announcement or item card is bound, so binding the same card
 * again reports it again.
 */
package com.zalviren.carbon.view.home.pages.events.whatsup.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.base.ReferItem;
import com.zalviren.carbon.model.base.WelcomeItem;
import com.zalviren.carbon.model.base.WhatsUpItem;
import com.zalviren.carbon.model.entity.Announcement;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.utils.DateHelper;

/**
 * The what's up cards: welcome (0), an upcoming session (1), a new attendee (2), an announcement
 * (3), an item (4) and the refer-the-app card (5). Announcements and items are tracked as viewed
 * when their card is shown.
 */
public class WhatsUpAdapter extends BaseRecyclerAdapter<WhatsUpItem, WhatsUpViewHolder> {

    /**
     * May be null; the view-tracking calls are skipped in that case.
     */
    private final CarbonTelemetryListener telemetry;

    public WhatsUpAdapter(ItemClickListener<WhatsUpItem> itemClickListener, CarbonTelemetryListener telemetry) {
        super(itemClickListener);
        this.telemetry = telemetry;
    }

    @Override
    protected WhatsUpViewHolder initViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, because every card type uses one layout and differs only in what
        // binding writes into it.
        return new WhatsUpViewHolder(inflateHolderView(parent, R.layout.item_whats_up));
    }

    @Override
    public void onBindViewHolder(@NonNull WhatsUpViewHolder holder, int position) {
        WhatsUpItem whatsUpItem = itemList.get(position);
        // Title and detail start empty, so an attendee without a user, or a welcome card of
        // another class, still clears any text left over from the card's previous item.
        String title = "";
        String detail = "";
        String pictureUrl = null;
        int typeText;
        switch (whatsUpItem.getWhatsUpType()) {
            // Each numbered case casts without checking, so an item whose type number does not
            // match its class throws here; only the default case checks with instanceof.
            case 1:
                Session session = (Session) whatsUpItem;
                typeText = R.string.whats_up_session;
                title = session.getName();
                detail = DateHelper.formatDate(session.getStartTime(), "MMM d, h:mm aaa");
                break;
            case 2:
                User user = ((Attendee) whatsUpItem).getUser();
                typeText = R.string.whats_up_attendee;
                // An attendee with no user keeps the empty title and detail, and its picture stays
                // hidden.
                if (user != null) {
                    title = user.getFullName();
                    detail = user.getCompany();
                    pictureUrl = user.getPictureUrl();
                }
                break;
            case 3:
                Announcement announcement = (Announcement) whatsUpItem;
                typeText = R.string.whats_up_announcement;
                title = announcement.getTitle();
                detail = announcement.getBody();
                // Viewing is reported from binding, not from a tap; announcements and items are
                // the only types tracked.
                if (telemetry != null) {
                    telemetry.trackAnnouncementView(announcement);
                }
                break;
            case 4:
                Item item = (Item) whatsUpItem;
                typeText = R.string.whats_up_item;
                title = item.getName();
                detail = item.getOverview();
                pictureUrl = item.getPictureUrl();
                if (telemetry != null) {
                    telemetry.trackItemView(item);
                }
                break;
            case 5:
                typeText = R.string.whats_up_refer;
                title = ResourceHelper.getString(R.string.whats_up_refer_title);
                // The refer item's count is passed as the format argument of the detail string.
                detail = ResourceHelper.getString(R.string.whats_up_refer_detail, ((ReferItem) whatsUpItem).getCount());
                break;
            // Type 0 and any number outside 1 to 5 land here. The title is read only when the item
            // really is a WelcomeItem, otherwise it stays empty; the detail is always the fixed
            // welcome text.
            default:
                typeText = R.string.whats_up_welcome;
                if (whatsUpItem instanceof WelcomeItem) {
                    title = ((WelcomeItem) whatsUpItem).getName();
                }
                detail = ResourceHelper.getString(R.string.whats_up_welcome_detail);
                break;
        }
        holder.textWhatsUpType.setText(typeText);
        holder.textWhatsUpTitle.setText(title);
        holder.textWhatsUpDetail.setText(detail);
        // Only the attendee and item cases set a URL, and a null URL from either of them also
        // hides the picture; sessions, announcements, refer and welcome cards always hide it.
        if (pictureUrl != null) {
            holder.imageWhatsUp.setVisibility(View.VISIBLE);
            // The image view's own context is used for the load, and the small event placeholder
            // fills the view while the image loads.
            GlideProvider.loadImage(holder.imageWhatsUp.getContext(), pictureUrl, holder.imageWhatsUp,
                    new RequestOptions().placeholder(R.drawable.ic_placeholder_event_small));
        } else {
            // This must run on every bind without a picture, because a recycled card may have
            // shown one before; GONE also frees the picture's space.
            holder.imageWhatsUp.setVisibility(View.GONE);
        }
    }
}
