/*
 * Feeds a RecyclerView with mixed global search results, where each item's search type picks its
 * row: header (-1), session (1), announcement (2), attendee (3), custom list item (4), social
 * account (5) and location (6), with any other type getting a generic holder. The type is returned
 * as the view type, so initViewHolder creates a matching holder and onBindViewHolder hands the
 * item to a per-type binder that casts it to its entity and highlights the current query in its
 * text. For filtering, a header always passes, and other items pass when select-all is on or their
 * component matches a selected track. A Realm instance opened in the constructor serves connection
 * and component lookups while binding and is closed in unbindAdapter, so binding must not happen
 * after that call.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.base.GlobalSearchItem;
import com.zalviren.carbon.model.base.TrackFilterAdapterCallback;
import com.zalviren.carbon.model.entity.Announcement;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Header;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.ItemExchange;
import com.zalviren.carbon.model.entity.Region;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.SessionExchange;
import com.zalviren.carbon.model.entity.SocialAccount;
import com.zalviren.carbon.model.entity.Track;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.helper.AccountHelper;
import com.zalviren.carbon.provider.helper.ChatHelper;
import com.zalviren.carbon.provider.helper.ComponentHelper;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.zalviren.carbon.provider.helper.ListItemHelper;
import com.zalviren.carbon.provider.helper.ReminderHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.base.adapter.CommonItemViewHolder;
import com.zalviren.carbon.view.home.pages.events.agenda.adapter.HeaderViewHolder;
import com.zalviren.carbon.view.home.pages.events.announcements.adapter.AnnouncementViewHolder;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter.AttendeeViewHolder;
import com.zalviren.carbon.view.home.pages.events.customcomponentlist.adapter.CustomListItemViewHolder;
import com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.adapter.LocationViewHolder;
import com.zalviren.carbon.view.home.pages.events.followus.adapter.FollowUsViewHolder;
import com.zalviren.carbon.view.home.pages.events.session.adapter.SessionViewHolder;
import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.provider.adapter.BaseFilterRecyclerAdapter;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the TrackFilterAdapterCallback for a track filter UI, which reads and writes the
 * track list and the select-all flag held here.
 */
public class GlobalSearchAdapter
    extends BaseFilterRecyclerAdapter<GlobalSearchItem, BaseRecyclerViewHolder>
    implements TrackFilterAdapterCallback<GlobalSearchItem, Track> {

  /**
   * Owned by the adapter: setTrackList replaces its contents, and getTrackList hands out this same
   * instance, so changes made through it affect filtering directly.
   */
  private final ArrayList<Track> trackList = new ArrayList<>();

  /**
   * Zone id passed to DateHelper for session times, announcement post dates and connection dates.
   */
  private final String timezone;
  /**
   * Receives taps on whole rows; addClickListener receives taps on the session add image and the
   * attendee add button.
   */
  private final BaseRecyclerAdapter.ItemClickListener<GlobalSearchItem> itemClickListener;
  private final BaseRecyclerAdapter.ItemClickListener<GlobalSearchItem> addClickListener;
  private final CarbonTelemetryListener telemetry;

  /**
   * Current user captured once at construction; an attendee row for this user hides all connection
   * controls.
   */
  private final User user;
  /**
   * Adapter-owned instance used for connection and component lookups during binding; closed in
   * unbindAdapter.
   */
  private final Realm realm;
  /**
   * Text highlighted in bound rows; stays null until setQuery is called.
   */
  private String query;

  /**
   * When true, checkTrackCondition accepts every item regardless of track selection.
   */
  private boolean isSelectAllActive;

  public GlobalSearchAdapter(String timezone,
      BaseRecyclerAdapter.ItemClickListener<GlobalSearchItem> itemClickListener,
      BaseRecyclerAdapter.ItemClickListener<GlobalSearchItem> addClickListener,
      CarbonTelemetryListener telemetry) {
    this.timezone = timezone;
    this.itemClickListener = itemClickListener;
    this.addClickListener = addClickListener;
    this.telemetry = telemetry;
    this.user = SessionManager.getCurrentUser();
    // Realm.getDefaultInstance opens an instance confined to the calling thread that must be
    // closed once; unbindAdapter does that, so the adapter should be created and bound on one
    // thread.
    this.realm = Realm.getDefaultInstance();
  }

  @Override
  protected void checkFilteredList(ArrayList<GlobalSearchItem> filteredItemList) {
    // Runs the base class handling first, then the search-specific pass from ListItemHelper over
    // the same filtered list.
    super.checkFilteredList(filteredItemList);
    ListItemHelper.checkFilteredSearchList(filteredItemList);
  }

  /**
   * Counts result rows without headers, e.g. [header, session, session, header, attendee] gives 3;
   * an empty list skips the loop and returns 0.
   */
  public int getItemCountAsItemType() {
    int size = 0;
    if (ListUtils.isNotEmpty(itemList)) {
      int count = itemList.size();
      for (int index = 0; index < count; index++) {
        int type = itemList.get(index).getSearchItemType();
        // -1 marks a header row, which is not counted
        if (type != -1) {
          size++;
        }
      }
    }
    return size;
  }

  @Override
  public int getItemViewType(int position) {
    GlobalSearchItem item = itemList.get(position);
    return item.getSearchItemType();
  }

  public String getQuery() {
    return query;
  }

  @Override
  public ArrayList<Track> getTrackList() {
    return trackList;
  }

  @Override
  protected BaseRecyclerViewHolder initViewHolder(ViewGroup parent, int viewType) {
    BaseRecyclerViewHolder holder;
    if (viewType == -1) {
      View view = inflateHolderView(parent, R.layout.item_header_search);
      holder = new HeaderViewHolder(view);
    } else if (viewType == 1) {
      View view = inflateHolderView(parent, R.layout.item_session);
      holder = new SessionViewHolder(view);
      // Session rows wire the row and the add image to separate listeners, so tapping the image
      // reaches addClickListener rather than itemClickListener.
      ListUtils.setItemClickListener(holder.itemView, holder, itemClickListener, itemList);
      ListUtils.setItemClickListener(((SessionViewHolder) holder).imageSessionAdd, holder,
          addClickListener, itemList);
    } else if (viewType == 2) {
      View view = inflateHolderView(parent, R.layout.item_announcement);
      holder = new AnnouncementViewHolder(view);
    } else if (viewType == 3) {
      View view = inflateHolderView(parent, R.layout.item_attendee);
      holder = new AttendeeViewHolder(view);
      ListUtils.setItemClickListener(holder.itemView, holder, itemClickListener, itemList);
      ListUtils.setItemClickListener(((AttendeeViewHolder) holder).textAddCheck, holder,
          addClickListener, itemList);
    } else if (viewType == 4) {
      View view = inflateHolderView(parent, R.layout.item_custom_list);
      holder = new CustomListItemViewHolder(view);
    } else if (viewType == 5) {
      View view = inflateHolderView(parent, R.layout.item_social_account);
      holder = new FollowUsViewHolder(view);
      ListUtils.setItemClickListener(holder.itemView, holder, itemClickListener, itemList);
    } else if (viewType == 6) {
      View view = inflateHolderView(parent, R.layout.item_location);
      holder = new LocationViewHolder(view);
    } else {
      View view = inflateHolderView(parent, R.layout.item_base);
      holder = new CommonItemViewHolder(view);
    }
    return holder;
  }

  @Override
  public boolean isSelectAllActive() {
    return isSelectAllActive;
  }

  @Override
  public boolean isTrackAvailable() {
    // Derived from the track list; setTrackAvailable ignores its argument.
    return ListUtils.isNotEmpty(trackList);
  }

  @Override
  public boolean isNoTrackActive() {
    // Reported as true whatever was set, since setNoTrackActive stores nothing.
    return true;
  }

  public void setQuery(String query) {
    this.query = query;
  }

  @Override
  public void setSelectAllActive(boolean selectAllActive) {
    isSelectAllActive = selectAllActive;
  }

  @Override
  public void setNoTrackActive(boolean noTrackActive) {
  }

  @Override
  public void setTrackAvailable(boolean trackAvailable) {
  }

  @Override
  public void setTrackList(ArrayList<Track> trackList) {
    // Clearing first then copying means passing the list returned by getTrackList here would leave
    // it empty, because it is cleared before being read.
    this.trackList.clear();
    this.trackList.addAll(trackList);
  }

  @Override
  public void unbindAdapter() {
    // Base unbinding runs before the Realm is closed; no location or attendee row may be bound
    // afterwards, since those binders query the closed instance.
    super.unbindAdapter();
    RealmInteractorImpl.closeRealmInstance(realm);
  }

  @Override
  public boolean checkTrackCondition(GlobalSearchItem item) {
    if (isSelectAllActive()) {
      return true;
    }

    if (ListUtils.isNotEmpty(trackList)) {
      long itemComponentId = item.getComponentId();
      int size = trackList.size();
      for (int index = 0; index < size; index++) {
        Track track = trackList.get(index);
        if (!track.isNotSelected()) {
          long trackComponentId = track.getComponentId();
          if (itemComponentId == trackComponentId) {
            return true;
          }
        }
      }
    }
    return false;
  }

  @Override
  protected synchronized boolean filterCondition(GlobalSearchItem item, String query) {
    boolean result;
    if (item.getSearchItemType() == -1) {
      result = true;
    } else {
      result = checkTrackCondition(item);
    }
    return result;
  }

  @Override
  public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
    GlobalSearchItem item = itemList.get(position);

    int type = item.getSearchItemType();
    // Each branch checks both the type and the holder class, so an item never gets cast against
    // the wrong holder; a type with no branch leaves the holder untouched.
    if (type == -1 && holder instanceof HeaderViewHolder) {
      onBindHeaderHolder(holder, item);
    } else if (type == 1 && holder instanceof SessionViewHolder) {
      onBindAgendaHolder(holder, item);
    } else if (type == 2 && holder instanceof AnnouncementViewHolder) {
      onBindAnnouncementHolder(holder, item);
    } else if (type == 3 && holder instanceof AttendeeViewHolder) {
      onBindAttendeeHolder(holder, item);
    } else if (type == 4
        && holder instanceof CustomListItemViewHolder) {
      onBindCustomListItemHolder(holder, item);
    } else if (type == 5 && holder instanceof FollowUsViewHolder) {
      onBindFollowUsHolder(holder, item);
    } else if (type == 6 && holder instanceof LocationViewHolder) {
      onBindLocationHolder(holder, item);
    }
  }

  @NonNull
  @Override
  public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return initViewHolder(parent, viewType);
  }

  private void onBindAgendaHolder(BaseRecyclerViewHolder baseViewHolder, GlobalSearchItem item) {
    SessionViewHolder holder = (SessionViewHolder) baseViewHolder;
    Session session = (Session) item;

    // Both times use the pattern h:mm aaa in the event timezone, giving an hour without a leading
    // zero plus an AM/PM marker.
    holder.textStartTime.setText(DateHelper.formatDateInZone(session.getStartTime(),
        "h:mm aaa", timezone));
    holder.textEndTime.setText(DateHelper.formatDateInZone(session.getEndTime(),
        "h:mm aaa", timezone));
    holder.textSessionName.setText(TextUtilsFrame.highlightQuery(session.getName(), query));
    holder.progressBarJoin.setVisibility(session.isJoining() ? View.VISIBLE : View.GONE);
    // Reset because holders are recycled; it is turned on only when the session has attendees and
    // its exchange says the user attends.
    holder.imageSessionAdd.setSelected(false);

    List<Attendee> attendeeList = session.getAttendees();
    SessionExchange sessionExchange = session.getSessionExchange();
    if (ListUtils.isNotEmpty(attendeeList)) {
      int attendeeSize = attendeeList.size();
      int sessionCapacity = session.getCapacity();
      // With capacity 50 and 12 attendees the string resource is filled with 12 and 50; with
      // capacity 0 or less only "12" is shown. The count turns red when attendees equal capacity,
      // e.g. 50 of 50, which cannot happen at capacity 0 because this branch needs a non-empty
      // list.
      String attendeeCount = sessionCapacity > 0 ? ResourceHelper
          .getString(R.string.session_attendee_count, attendeeSize, session.getCapacity())
          : String.valueOf(attendeeSize);
      holder.textAtendeeCount.setText(attendeeCount);
      holder.linearAttendeeCount.setVisibility(View.VISIBLE);

      int color = attendeeSize == session.getCapacity() ? Color.RED
          : ResourceHelper.getColor(R.color.light_grey);
      holder.textAtendeeCount.setTextColor(color);

      if (sessionExchange != null) {
        holder.imageSessionAdd.setSelected(sessionExchange.isAttending());
      }
    } else {
      // Empty attendee lists hide the count and clear its text so a recycled row shows no stale
      // number.
      holder.linearAttendeeCount.setVisibility(View.GONE);
      holder.textAtendeeCount.setText("");
    }

    Region region = session.getRegion();
    if (region != null) {
      holder.textRoomName.setText(region.getName());
      holder.linearRoom.setVisibility(View.VISIBLE);
    } else {
      holder.linearRoom.setVisibility(View.GONE);
      holder.textRoomName.setText("");
    }

    List<Track> trackList = session.getTracks();
    if (ListUtils.isNotEmpty(trackList)) {
      // Tags are handed over as a fresh ArrayList copy of the session's tracks.
      holder.swapTags(new ArrayList<>(trackList));
      holder.recyclerView.setVisibility(View.VISIBLE);
    } else {
      holder.recyclerView.setVisibility(View.GONE);
      holder.swapTags(new ArrayList<>());
    }

    if (session.isUpdated()) {
      holder.textNotification.setVisibility(View.VISIBLE);
    } else {
      holder.textNotification.setVisibility(View.GONE);
    }

    Component sessionComponent = session.getComponent();
    boolean isReminderEnabled = ComponentHelper.isSessionReminderEnabled(sessionComponent);
    // A missing exchange counts as not attending; with the component's reminder setting this picks
    // the reminder icon.
    boolean isAttending = sessionExchange != null ? sessionExchange.isAttending() : false;
    int drawableRes = ReminderHelper.getReminderDrawable(session, isAttending, isReminderEnabled);
    // -1 means no reminder icon applies
    if (drawableRes != -1) {
      holder.imageReminder.setImageResource(drawableRes);
      holder.imageReminder.setVisibility(View.VISIBLE);
    } else {
      holder.imageReminder.setVisibility(View.GONE);
    }
  }

  private void onBindAnnouncementHolder(BaseRecyclerViewHolder baseViewHolder,
      GlobalSearchItem item) {
    AnnouncementViewHolder holder = (AnnouncementViewHolder) baseViewHolder;
    Announcement announcement = (Announcement) item;

    // Telemetry fires on every bind, so scrolling an announcement off and back on screen records
    // it again.
    telemetry.trackAnnouncementView(announcement);

    holder.textTitle.setText(TextUtilsFrame.highlightQuery(announcement.getTitle(), query));
    // The HTML body is reduced to plain text before highlighting, so markup never reaches the
    // view.
    holder.textMessage
        .setText(TextUtilsFrame.highlightQuery(
            TextUtilsFrame.fromHtml(announcement.getBody()).toString(), query));
    holder.textDate.setText(DateHelper.formatDateInZone(announcement.getPostTime(),
        "EEEE, h:mm aaa", timezone));

    // "no_target" leaves the row inactive; "external" makes it active only with a valid URL; any
    // other value, null included, makes it active.
    String targetType = announcement.getTargetType();
    boolean isTargetActive = false;
    if (!"no_target".equals(targetType)) {
      isTargetActive = "external".equals(targetType) ? TextUtilsFrame
          .isValidUrl(announcement.getUrl()) : true;
    }

    // Listener and background are set or removed on every bind because a recycled holder may move
    // between active and inactive announcements.
    if (isTargetActive) {
      ListUtils.setItemClickListener(holder.itemView, holder, itemClickListener, itemList);
      holder.itemView.setBackground(ResourceHelper.getDrawable(R.drawable.ripple_white));
    } else {
      holder.itemView.setOnClickListener(null);
      holder.itemView.setBackgroundColor(ResourceHelper.getColor(R.color.white));
    }

    holder.imageChevronEnd.setVisibility(isTargetActive ? View.VISIBLE : View.GONE);
  }

  private void onBindAttendeeHolder(BaseRecyclerViewHolder baseViewHolder, GlobalSearchItem item) {
    AttendeeViewHolder holder = (AttendeeViewHolder) baseViewHolder;
    Attendee attendee = (Attendee) item;

    // This local user shadows the field, which is why the comparison below reads this.user.
    User user = attendee.getUser();

    // The avatar is loaded circle-cropped, with a placeholder shown until it arrives.
    GlideProvider.loadImage(holder.imageAvatar.getContext(), user.getPictureUrl(),
        holder.imageAvatar,
        RequestOptions.circleCropTransform(),
        new RequestOptions().placeholder(R.drawable.ic_placeholder_avatar));

    holder.textFullName.setText(TextUtilsFrame.highlightQuery(user.getFullName(), query));
    TextUtilsFrame.setTextOrHide(TextUtilsFrame.highlightQuery(user.getTitle(), query),
        holder.textTitle);
    TextUtilsFrame.setTextOrHide(TextUtilsFrame.highlightQuery(user.getCompany(), query),
        holder.textCompany);

    // Badges come as a raw List and are copied into a new ArrayList before the swap.
    List badgeList = attendee.getBadges();
    if (ListUtils.isNotEmpty(badgeList)) {
      holder.swapBadges(new ArrayList<>(badgeList));
      holder.recyclerView.setVisibility(View.VISIBLE);
    } else {
      holder.recyclerView.setVisibility(View.GONE);
      holder.swapBadges(new ArrayList<>());
    }

    // Equality with the current user decides whether the row is the user's own: then the add
    // button, added date and friend panel are all hidden.
    if (this.user.equals(user)) {
      holder.textAddCheck.setVisibility(View.GONE);
      holder.textAddedDate.setVisibility(View.GONE);
      holder.linearAttendeeFriend.setVisibility(View.GONE);
    } else {
      onBindAttendeeUser(holder, attendee, user);
    }
  }

  private void onBindAttendeeUser(@NonNull AttendeeViewHolder holder, Attendee attendee,
      User user) {

    // Friends never show the add button; their friend panel appears only when a matching
    // connection exists in the Realm.
    if (attendee.isFriend()) {
      holder.textAddCheck.setVisibility(View.GONE);

      Connection connection = ConnectionHelper.getConnectionByUserId(realm, user);
      if (connection != null) {
        // Relative span between the chat clock's current time and the connection time read in the
        // event timezone.
        String addedDate = DateHelper.getRelativeTimeSpan(
            DateHelper.toDate(ChatHelper.getNowForChat()),
            DateHelper.toDateInZone(connection.getConnectedAt(), timezone));
        holder.textAddedDate.setText(addedDate);
        holder.textAddedDate.setVisibility(View.VISIBLE);

        boolean hasMeeting = connection.hasMeeting();
        holder.imageOneToOne.setVisibility(hasMeeting ? View.VISIBLE : View.GONE);

        boolean hasNote = connection.hasNote();
        holder.imageNote.setVisibility(hasNote ? View.VISIBLE : View.GONE);

        boolean isFavorite = connection.isBookmarked();
        holder.imageFavorite.setVisibility(isFavorite ? View.VISIBLE : View.GONE);

        holder.linearAttendeeFriend.setVisibility(View.VISIBLE);
      } else {
        holder.linearAttendeeFriend.setVisibility(View.GONE);
      }
    } else {
      holder.linearAttendeeFriend.setVisibility(View.GONE);

      boolean isGhost = user.isGhost();
      boolean isPending = attendee.isPending();

      // The sent-style background applies only to pending requests the current user started.
      int curvedDrawable = attendee.isPending() && attendee.isSourceMyself()
          ? R.drawable.bg_rounded_attendee_action_sent
          : R.drawable.bg_rounded_attendee_action;
      holder.textAddCheck.setBackgroundResource(curvedDrawable);

      // Ghost users show contact with the play icon whatever their pending state; pending requests
      // from the user show sent with the play icon; pending requests from others and non-pending
      // attendees show add with the add icon.
      int stringRes;
      int drawableRes;
      if (isGhost) {
        stringRes = R.string.contact;
        drawableRes = R.drawable.ic_play_dark_grey;
      } else {
        if (isPending) {
          stringRes = attendee.isSourceMyself() ? R.string.sent : R.string.add;
          drawableRes = attendee.isSourceMyself() ? R.drawable.ic_play_dark_grey : R.drawable.ic_add_dark_grey;
        } else {
          stringRes = R.string.add;
          drawableRes = R.drawable.ic_add_dark_grey;
        }
      }

      holder.textAddCheck.setText(stringRes);
      holder.textAddCheck.setCompoundDrawablesWithIntrinsicBounds(
          ResourceHelper.getDrawable(drawableRes), null, null, null);

      holder.textAddCheck.setVisibility(View.VISIBLE);
    }
  }

  private void onBindCustomListItemHolder(BaseRecyclerViewHolder baseViewHolder,
      GlobalSearchItem item) {
    CustomListItemViewHolder holder = (CustomListItemViewHolder) baseViewHolder;
    Item listItem = (Item) item;

    // The icon is loaded with an event placeholder plus GlideProvider's default options.
    Context context = holder.imageIcon.getContext();
    String pictureUrl = listItem.getPictureUrl();
    ImageView imageIcon = holder.imageIcon;
    GlideProvider.loadImage(context, pictureUrl,
        imageIcon,
        RequestOptions.placeholderOf(R.drawable.ic_placeholder_event_small),
        GlideProvider.getDefaultOptions());

    holder.textName.setText(TextUtilsFrame.highlightQuery(listItem.getName(), query));
    TextUtilsFrame.setTextOrHide(TextUtilsFrame.highlightQuery(listItem.getInfo(), query),
        holder.textInfo);

    List<Track> trackList = listItem.getTracks();
    if (ListUtils.isNotEmpty(trackList)) {
      // Only the first track's name is shown as the category.
      Track track = trackList.get(0);
      holder.textCategory.setText(track.getName());
      holder.textCategory.setVisibility(View.VISIBLE);
    } else {
      holder.textCategory.setVisibility(View.GONE);
      holder.textCategory.setText("");
    }

    // Both icons are hidden first, then shown per the exchange: a bookmark shows the favorite
    // icon, a non-empty note the note icon.
    holder.imageFavorite.setVisibility(View.GONE);
    holder.imageNote.setVisibility(View.GONE);

    ItemExchange exchange = listItem.getItemExchange();
    if (exchange != null) {
      if (exchange.isBookmark()) {
        holder.imageFavorite.setVisibility(View.VISIBLE);
      }
      if (TextUtilsFrame.isNotEmpty(exchange.getNote())) {
        holder.imageNote.setVisibility(View.VISIBLE);
      }
    }

    // Clickability is decided by ListItemHelper, and listener, ripple and chevron follow it on
    // every bind.
    boolean hasClick = ListItemHelper.isItemClickable(listItem);
    if (hasClick) {
      ListUtils.setItemClickListener(holder.itemView, holder, itemClickListener, itemList);
      holder.itemView.setBackground(ResourceHelper.getDrawable(R.drawable.ripple_white));
    } else {
      holder.itemView.setOnClickListener(null);
      holder.itemView.setBackgroundColor(ResourceHelper.getColor(R.color.white));
    }

    // Guarded because this holder field can be null, unlike the announcement holder's chevron,
    // which is used directly.
    if (holder.imageChevronEnd != null) {
      holder.imageChevronEnd.setVisibility(hasClick ? View.VISIBLE : View.GONE);
    }
  }

  private void onBindFollowUsHolder(BaseRecyclerViewHolder baseViewHolder, GlobalSearchItem item) {
    FollowUsViewHolder holder = (FollowUsViewHolder) baseViewHolder;
    SocialAccount account = (SocialAccount) item;

    // The icon is picked by the account type id; the tap listener was already set in
    // initViewHolder.
    int accountTypeId = account.getTypeId();
    int iconDrawable = AccountHelper.getDrawableResource(accountTypeId);
    holder.imageIcon.setImageResource(iconDrawable);

    holder.textName.setText(account.getDetail());
  }

  private void onBindHeaderHolder(BaseRecyclerViewHolder baseViewHolder, GlobalSearchItem item) {
    HeaderViewHolder holder = (HeaderViewHolder) baseViewHolder;
    Header header = (Header) item;

    // Headers show only their name, unhighlighted.
    holder.textHeader.setText(header.getName());
  }

  private void onBindLocationHolder(BaseRecyclerViewHolder baseViewHolder, GlobalSearchItem item) {
    LocationViewHolder holder = (LocationViewHolder) baseViewHolder;
    Region region = (Region) item;

    holder.textName.setText(region.getName());

    // a location is clickable if it has maps or any visible session or item
    boolean hasClick = ListUtils.isNotEmpty(region.getMapList());
    // Checks run in order, maps first, then sessions, then items, stopping at the first hit; e.g.
    // no maps, one session with a hidden component and one item with a visible component makes the
    // row clickable. Session and item lists are sized directly, so they must be non-null.
    if (!hasClick) {
      List<Session> sessionList = region.getSessionList();
      int sessionSize = sessionList.size();
      for (int index = 0; index < sessionSize; index++) {
        Session session = sessionList.get(index);
        // Component lookups go through the adapter's Realm, so this needs the instance still open.
        Component component = session.getComponent(realm);
        if (component != null && !component.isHidden()) {
          hasClick = true;
          break;
        }
      }
      if (!hasClick) {
        List<Item> curatedList = region.getItemList();
        int size = curatedList.size();
        for (int index = 0; index < size; index++) {
          Item curated = curatedList.get(index);
          Component component = curated.getComponent(realm);
          if (component != null && !component.isHidden()) {
            hasClick = true;
            break;
          }
        }
      }
    }

    // Set or cleared on each bind so a recycled holder never keeps a previous location's listener
    // or ripple.
    if (hasClick) {
      ListUtils.setItemClickListener(holder.itemView, holder, itemClickListener, itemList);
      holder.itemView.setBackground(ResourceHelper.getDrawable(R.drawable.ripple_white));
    } else {
      holder.itemView.setOnClickListener(null);
      holder.itemView.setBackgroundColor(ResourceHelper.getColor(R.color.white));
    }

    if (holder.imageChevronEnd != null) {
      holder.imageChevronEnd.setVisibility(hasClick ? View.VISIBLE : View.GONE);
    }
  }
}
