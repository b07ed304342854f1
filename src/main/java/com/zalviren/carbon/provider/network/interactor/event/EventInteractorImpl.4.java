package com.zalviren.carbon.provider.network.interactor.event;
import com.zalviren.carbon.model.entity.Announcement;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.ComponentNotify;
import com.zalviren.carbon.model.entity.Description;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.LiveStream;
import com.zalviren.carbon.model.entity.Map;
import com.zalviren.carbon.model.entity.Post;
import com.zalviren.carbon.model.entity.Region;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.SessionExchange;
import com.zalviren.carbon.model.entity.SocialAccount;
import com.zalviren.carbon.model.entity.Track;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.entity.WebItem;
import com.zalviren.carbon.model.entity.realtime.PostLike;
import com.zalviren.carbon.model.entity.realtime.RealTime;
import com.zalviren.carbon.model.entity.realtime.SessionJoin;
import com.zalviren.carbon.model.entity.realtime.SessionRating;
import com.zalviren.carbon.model.event.UpdateComponentEvent;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.realtimedatabase.RealTimeManager;
import com.google.firebase.database.DatabaseReference;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.OnAsyncGetter;
import com.drarerex.frame.provider.widget.OnAsyncSetter;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class EventInteractorImpl implements EventInteractor {

  /* Builds the real-time change listeners of an event, one per entity type:
   * a getter for the whole list and, where there is one, a getter for a single item. */

  private synchronized List<Single<Boolean>> initChangeListenerList(long eventId, DatabaseReference reference, boolean isUserLevel) {
    List<Single<Boolean>> singleList = new ArrayList<>();

    addSingleList(singleList, eventId, Announcement.class,
        RealTimeManager.addItemChangeListenersCompletable(reference.q("announcement"), Announcement.class,
            new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getAnnouncements(input.getEventId(), input.getComponentId()).r();
              }
            } , new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getAnnouncement(input.getEventId(), input.getComponentId(),
                    input.getId()).r();
              }
            }, getUser(), isUserLevel));

    addSingleList(singleList, eventId, Post.class,
        RealTimeManager.addItemChangeListenersCompletable(reference.q("post"), Post.class,
            new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getWholePostList(input.getEventId(), input.getComponentId()).r();
              }
            }, new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                // This instance is only used for the cache check on the next line and is closed in
                // the finally block before the returned Completable runs. The deferred chain below
                // opens its own instance through getRealmInstance, so it must not reuse this one.
                Realm realm = Realm.getDefaultInstance();
                try {
                  Post post = RealmInteractorImpl.getAndCopyFromRealmById(
                      realm, Post.class, input.getId());
                  // A post that is already cached is just refetched; no age check applies to it.
                  return post != null ? getWallPost(input.getEventId(), input.getComponentId(),
                      input.getId()).r() : RealmInteractorImpl.getRealmInstance()
                      // Not cached yet: fetch it, and drop it again if it is older than
                      // the newest cached post of the component
                      .n(r -> getComponentPosts(r, input.getComponentId(), 1)
                          .n(results -> Single.s(RealmInteractorImpl.copyArrayListProperties(r, results))))
                      .o(list -> {
                        if (ListUtils.isNotEmpty(list)) {
                          Post p = list.get(0);
                          return getWallPost(input.getEventId(), input.getComponentId(),
                              input.getId()).o(incomingPost -> {
                                // The comparison is strict, so a post with the same creation time
                                // as the newest cached post is kept. The delete runs only after
                                // getWallPost completes, and it removes the row only if one exists
                                // by then.
                                if (incomingPost.getCreatedAt() < p.getCreatedAt()) {
                                  return RealmInteractorImpl.continueWithRealmTransaction(new OnAsyncSetter<Realm>() {
                                    @Override public void onObjectResult(Realm r) {
                                      Post post = RealmInteractorImpl.getRealmObjectById(r, Post.class, input.getId());
                                      if (post != null) RealmInteractorImpl.deleteCascade(r, post);
                                    }
                                  });
                                }
                                return Completable.f();
                              });
                        }
                        // The component has no cached posts to compare against, so the incoming
                        // post is fetched and kept unconditionally.
                        return getWallPost(input.getEventId(), input.getComponentId(),
                            input.getId()).r();
                      });
                } finally {
                  // This runs even when the lookup throws, so the instance is never left open.
                  if (realm != null) realm.close();
                }
              }
            }, getUser(), isUserLevel));

    addSingleList(singleList, eventId, PostLike.class,
        RealTimeManager.addItemChangeListenersCompletable(reference.q("post_like"), Post.class, PostLike.class,
            null, new OnAsyncGetter<PostLike, Completable>() {
              @Override public Completable onGet(PostLike input) {
                return RealmInteractorImpl.continueWithRealm(realm -> {
                  Post post = RealmInteractorImpl.getAndCopyFromRealmById(realm, Post.class, input.getId());
                  // Like events for a post that is not cached are dropped; nothing is fetched for
                  // it.
                  if (post != null) {
                    // The snapshot replaces the whole liker list rather than merging into it. A
                    // null or empty attendee list therefore clears every like on the cached post.
                    RealmList<Long> likerIds = new RealmList<>();
                    List<Long> attendeeIds = input.getAttendeeIds();
                    if (ListUtils.isNotEmpty(attendeeIds)) {
                      likerIds.addAll(attendeeIds);
                    }
                    post.setLikerIds(likerIds);
                    RealmInteractorImpl.copyToRealmOrUpdateSync(post);
                  }
                });
              }
            }, getUser(), isUserLevel));

    addSingleList(singleList, eventId, Session.class,
        RealTimeManager.addItemChangeListenersCompletable(reference.q("session"), Session.class,
            new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getSessions(input.getEventId(), input.getComponentId()).r();
              }
            }, new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getSession(input.getEventId(), input.getComponentId(),
                    input.getId()).r();
              }
            }, getUser(), isUserLevel));

    addSingleList(singleList, eventId, SessionJoin.class,
        RealTimeManager.addItemChangeListenersCompletable(reference.q("session_join"),
            Session.class, SessionJoin.class, null,
            new OnAsyncGetter<SessionJoin, Completable>() {
              @Override public Completable onGet(SessionJoin input) {
                return RealmInteractorImpl.continueWithRealm(realm -> {
                  Session session = RealmInteractorImpl.getAndCopyFromRealmById(realm, Session.class, input.getId());
                  // Join events for a session that is not cached are dropped, as are rating events
                  // below.
                  if (session != null) {
                    // As with likes, the joined attendees are replaced wholesale, and a null or
                    // empty list leaves the session with no attendees.
                    RealmList<Long> attendeeIds = new RealmList<>();
                    List<Long> inputIds = input.getAttendeeIds();
                    if (ListUtils.isNotEmpty(inputIds)) {
                      attendeeIds.addAll(inputIds);
                    }
                    session.setAttendeeIds(attendeeIds);
                    SessionExchange exchange = session.getSessionExchange();
                    if (exchange != null) {
                      // The attending flag is recomputed from the new list, so it stays consistent
                      // with it. Without this, a leave or join would update the ids but leave a
                      // stale flag on the exchange.
                      exchange.setAttending(attendeeIds.contains(exchange.getAttendeeId()));
                    }
                    RealmInteractorImpl.copyToRealmOrUpdateSync(session);
                  }
                });
              }
            }, getUser(), isUserLevel));

    addSingleList(singleList, eventId, SessionRating.class,
        RealTimeManager.addItemChangeListenersCompletable(reference.q("session_rating"), Session.class,
            SessionRating.class, null, new OnAsyncGetter<SessionRating, Completable>() {
              @Override public Completable onGet(SessionRating input) {
                return RealmInteractorImpl.continueWithRealm(realm -> {
                  Session session = RealmInteractorImpl.getAndCopyFromRealmById(realm, Session.class, input.getId());
                  if (session != null) {
                    // Average and count come from the same snapshot and are written together, so
                    // they always match.
                    session.setAverageRating(input.getAverageRating());
                    session.setRatingCount(input.getRatingCount());
                    RealmInteractorImpl.copyToRealmOrUpdateSync(session);
                  }
                });
              }
            }, getUser(), isUserLevel));

    addSingleList(singleList, eventId, Component.class,
        RealTimeManager.addItemChangeListenersCompletable(reference.q("component"), Component.class,
            new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getComponents(input.getEventId())
                    .o(list -> {
                      List<Single<Component>> singleList = new ArrayList<>();
                      for (Component component : list) {
                        // Only components with type id 13 that carry an event get the extra
                        // executeFetchingComponent call. Other components need only the list
                        // refresh above.
                        if (13 == component.getTypeId()) {
                          Event event = component.getEvent();
                          if (event != null) {
                            singleList.add(executeFetchingComponent(event, component));
                          }
                        }
                      }
                      if (ListUtils.isNotEmpty(singleList)) {
                        return Single.d(singleList).u().r();
                      }
                      // When no component qualifies, the listener completes at once.
                      return Completable.f();
                    });
              }
            }, new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getComponent(input.getEventId(), input.getId())
                    .n(component -> {
                      if (13 == component.getTypeId()) {
                        Event event = component.getEvent();
                        if (event != null) {
                          return executeFetchingComponent(event, component);
                        }
                      }
                      // Components that do not qualify pass through unchanged, so the chain always
                      // yields a component.
                      return Single.s(component);
                    }).r();
              }
            }, getUser(), isUserLevel));

    addSingleList(singleList, eventId, ComponentNotify.class,
        RealTimeManager.addItemChangeListenersCompletable(reference.q("notify_user").q("component"),
            ComponentNotify.class,
            new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getComponents(input.getEventId()).r();
              }
            }, new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getComponent(input.getEventId(), input.getId()).o(component -> {
                  // The component is fetched on every change, but the bus event is posted only
                  // when the change asks to notify the user.
                  if (input.isNotifyUser()) {
                    postBusEvent(new UpdateComponentEvent(component, false, true));
                  }
                  return Completable.f();
                });
              }
            }, getUser(), isUserLevel));

    addSingleList(singleList, eventId, Item.class,
        RealTimeManager.addItemChangeListenersCompletable(reference.q("item"), Item.class,
            new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getItems(input.getEventId(), input.getComponentId()).r();
              }
            }, new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getItem(input.getEventId(), input.getComponentId(),
                    input.getId()).r();
              }
            }, getUser(), isUserLevel));

    addSingleList(singleList, eventId, Track.class,
        RealTimeManager.addItemChangeListenersCompletable(reference.q("track"), Track.class,
            new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getTracks(input.getEventId(), input.getComponentId()).r();
              }
            }, new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getTrack(input.getEventId(), input.getComponentId(),
                    input.getId()).r();
              }
            }, getUser(), isUserLevel));

    addSingleList(singleList, eventId, Attendee.class,
        RealTimeManager.addItemChangeListenersCompletable(reference.q("attendee"), Attendee.class,
            new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getAttendees(input.getEventId()).o(list -> {
                  User user = getUser();
                  // With no signed-in user, or an empty list, there is nothing to check.
                  if (user != null && ListUtils.isNotEmpty(list)) {
                    int size = list.size();
                    for(int i =0; i <size; i++) {
                      Attendee attendee = list.get(i);
                      // The loop stops at the first attendee belonging to the current user, so
                      // only that attendee's ban state is checked. Other attendees' changes
                      // complete without action.
                      if (attendee != null && user.equals(attendee.getUser())) {
                        return checkMyAttendeeIsBanned(attendee, input.getEventId());
                      }
                    }
                  }
                  return Completable.f();
                });
              }
            }, new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getAttendee(input.getEventId(), input.getId()).o(attendee -> {
                  User user = getUser();
                  // A single-attendee change is checked only when it is the current user's own
                  // attendee.
                  if (user != null && user.equals(attendee.getUser())) {
                    return checkMyAttendeeIsBanned(attendee, input.getEventId());
                  }
                  return Completable.f();
                });
              }
            }, getUser(), isUserLevel));

    addSingleList(singleList, eventId, Region.class,
        RealTimeManager.addItemChangeListenersCompletable(reference.q("region"), Region.class,
            new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getRegions(input.getEventId(), input.getComponentId()).r();
              }
            }, new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getRegion(input.getEventId(), input.getComponentId(),
                    input.getId()).r();
              }
            }, getUser(), isUserLevel));

    addSingleList(singleList, eventId, Description.class,
        RealTimeManager.addItemChangeListenersCompletable(reference.q("description"),
            Description.class, null,
            new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getEventDetail(input.getEventId())
                    .n(EventInteractorImpl.this::getEventOverview).r();
              }
            }, getUser(), isUserLevel));

    addSingleList(singleList, eventId, SocialAccount.class,
        RealTimeManager.addItemChangeListenersCompletable(reference.q("social_account"), SocialAccount.class,
            new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getSocialAccounts(input.getEventId(), input.getComponentId()).r();
              }
            }, new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getSocialAccount(input.getEventId(), input.getComponentId(),
                    input.getId()).r();
              }
            }, getUser(), isUserLevel));

    addSingleList(singleList, eventId, WebItem.class,
        RealTimeManager.addItemChangeListenersCompletable(reference.q("web_item"), WebItem.class,
            null, new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getWebItem(input.getEventId(), input.getComponentId()).r();
              }
            }, getUser(), isUserLevel));

    addSingleList(singleList, eventId, LiveStream.class,
        RealTimeManager.addItemChangeListenersCompletable(reference.q("live_stream"), LiveStream.class,
            null, new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getLiveStream(input.getEventId(), input.getComponentId()).r();
              }
            }, getUser(), isUserLevel));

    addSingleList(singleList, eventId, Map.class,
        RealTimeManager.addItemChangeListenersCompletable(reference.q("map"), Map.class,
            new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getMaps(input.getEventId(), input.getComponentId()).r();
              }
            }, new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getMap(input.getEventId(), input.getComponentId(),
                    input.getId()).r();
              }
            }, getUser(), isUserLevel));

    return singleList;
  }

}
