package com.zalviren.carbon.provider.network.interactor.event;

import android.graphics.Bitmap;
import androidx.annotation.Nullable;
import com.zalviren.carbon.model.entity.Announcement;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Description;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.LiveStream;
import com.zalviren.carbon.model.entity.Map;
import com.zalviren.carbon.model.entity.Post;
import com.zalviren.carbon.model.entity.QrItem;
import com.zalviren.carbon.model.entity.Region;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.SocialAccount;
import com.zalviren.carbon.model.entity.Track;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.entity.WebItem;
import com.zalviren.carbon.model.event.ClearSessionEvent;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.model.event.UpdateItemListEvent;
import com.zalviren.carbon.model.event.UpdateSessionListEvent;
import com.zalviren.carbon.model.request.JoinEventRequest;
import com.zalviren.carbon.model.request.RoomRequest;
import com.zalviren.carbon.model.response.PollAnswersResponse;
import com.zalviren.carbon.model.response.PollListResponse;
import com.zalviren.carbon.model.response.PollResponse;
import com.zalviren.carbon.model.response.QAItemResponse;
import com.zalviren.carbon.model.response.QAListResponse;
import com.zalviren.carbon.model.response.QAQuestionResponse;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.helper.ReminderHelper;
import com.zalviren.carbon.provider.helper.SessionHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.service.EventService;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.event.EventBusManager;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.OfflineErrorManager;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.base.BasePresenterImpl;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches event data through EventService and, for most calls, writes the result into Realm before
 * emitting it. Instances also listen on the event bus and clear their state when a session ends.
 */
public class EventInteractorImpl implements EventInteractor {

  /**
   * Every network call resolves this Single first, so a failure to obtain the service surfaces as
   * an error of the calling method.
   */
  private final Single<EventService> eventServiceSingle;
  /**
   * Static, so all instances register with and post to the same bus manager.
   */
  private static final EventBusManager EVENT_BUS_MANAGER = BasePresenterImpl.getEventBusManager();

  /**
   * Uses the runtime class, so a subclass logs under its own simple name.
   */
  protected final String TAG = getClass().getSimpleName();

  @Override
  public Single<List<Item>> getItems(long eventId, long componentId) {
    // Pages are gathered into a fresh list on each call, so results from one call never mix with
    // another.
    return getItemList(eventId, componentId, new ArrayList<>(), "")
        .flatMap(this::toUpdatedItemSingle)
        .flatMap(RealmInteractorImpl::copyToRealmOrUpdateAsync)
        .flatMap(
            itemList -> {
              // Posted only after the Realm write has completed, so listeners that react to the
              // event read the stored items. On any earlier error, no event is posted.
              postBusEvent(new UpdateItemListEvent());
              return Single.just(itemList);
            });
  }

  @Override
  public Single<LiveStream> getLiveStream(long eventId, long liveStreamId) {
    return eventServiceSingle
        .flatMap(eventService -> eventService.getLiveStream(eventId, liveStreamId).F())
        .flatMap(
            liveStreamResponse ->
                RealmInteractorImpl.copyToRealmOrUpdateAsync(liveStreamResponse.getLiveStream()));
  }

  @Override
  public Single<Map> getMap(long eventId, long componentId, long mapId) {
    return eventServiceSingle
        .flatMap(eventService -> eventService.getMap(eventId, componentId, mapId).F())
        .flatMap(mapResponse -> RealmInteractorImpl.copyToRealmOrUpdateAsync(mapResponse.getMap()));
  }

  @Override
  public Single<List<Map>> getMaps(long eventId, long componentId) {
    return eventServiceSingle
        .flatMap(eventService -> eventService.getMaps(eventId, componentId).F())
        .flatMap(
            mapListResponse ->
                RealmInteractorImpl.copyToRealmOrUpdateAsync(mapListResponse.getMaps()));
  }

  @Override
  public Single<List<Event>> getMyEvents() {
    // The network list goes through updateEventListFromRealm and is then saved. An error at any of
    // these stages, including the save, resumes with the fallback.
    return updateEventListFromRealm(
            eventServiceSingle
                .flatMap(eventService -> eventService.getMyEvents().F())
                .flatMap(
                    eventListResponse ->
                        Single.just(eventListResponse.getEvents())))
        .flatMap(this::saveMyEventsList)
        .onErrorResumeNext(this::loadMyEventsFallback);
  }

  @Override
  public Single<RealmResults<Event>> getPastEventList(Realm realm) {
    // The results belong to the Realm passed in and stay usable only while the caller keeps that
    // instance open.
    return getPastEventQuery(realm).flatMap(eventRealmQuery -> Single.just(eventRealmQuery.findAll()));
  }

  @Override
  public Single<PollResponse> getPoll(
      long eventId, long componentId, Long sessionId, Long liveStreamId, long pollId) {
    return eventServiceSingle.flatMap(
        eventService -> {
          // A positive session id takes precedence over a live stream id. A null or non-positive
          // id counts as absent, and when both are absent the component-level endpoint is used.
          // The poll and Q&A methods below follow the same order.
          if (sessionId != null && sessionId > 0) {
            return eventService.getSessionPoll(eventId, componentId, sessionId, pollId).F();
          } else if (liveStreamId != null && liveStreamId > 0) {
            return eventService.getLiveStreamPoll(eventId, componentId, liveStreamId, pollId).F();
          } else {
            return eventService.getComponentPoll(eventId, componentId, pollId).F();
          }
        });
  }

  @Override
  public Single<PollAnswersResponse> getPollAnswers(
      long eventId, long componentId, Long sessionId, Long liveStreamId) {
    return eventServiceSingle.flatMap(
        eventService -> {
          if (sessionId != null && sessionId > 0) {
            return eventService.getSessionPollAnswers(eventId, componentId, sessionId).F();
          } else if (liveStreamId != null && liveStreamId > 0) {
            return eventService.getLiveStreamPollAnswers(eventId, componentId, liveStreamId).F();
          } else {
            return eventService.getComponentPollAnswers(eventId, componentId).F();
          }
        });
  }

  @Override
  public Single<PollListResponse> getPollList(
      long eventId, long componentId, Long sessionId, Long liveStreamId) {
    return eventServiceSingle.flatMap(
        eventService -> {
          if (sessionId != null && sessionId > 0) {
            return eventService.getSessionPollList(eventId, componentId, sessionId).F();
          } else if (liveStreamId != null && liveStreamId > 0) {
            return eventService.getLiveStreamPollList(eventId, componentId, liveStreamId).F();
          } else {
            return eventService.getComponentPollList(eventId, componentId).F();
          }
        });
  }

  @Override
  public Single<QAItemResponse> getQaItem(
      long eventId, long componentId, @Nullable Long sessionId, @Nullable Long liveStreamId) {
    return eventServiceSingle.flatMap(
        eventService -> {
          if (sessionId != null && sessionId > 0) {
            return eventService.getSessionQAItem(eventId, componentId, sessionId).F();
          } else if (liveStreamId != null && liveStreamId > 0) {
            return eventService.getLiveStreamQAItem(eventId, componentId, liveStreamId).F();
          } else {
            return eventService.getComponentQAItem(eventId, componentId).F();
          }
        });
  }

  @Override
  public Single<QAListResponse> getQaList(
      long eventId, long componentId, Long sessionId, Long liveStreamId) {
    // Delegates with the two extra arguments set to null.
    return getQaList(eventId, componentId, sessionId, liveStreamId, null, null);
  }

  @Override
  public Single<QAQuestionResponse> getQaQuestion(
      long eventId,
      long componentId,
      @Nullable Long sessionId,
      @Nullable Long liveStreamId,
      long questionId) {
    return eventServiceSingle.flatMap(
        eventService -> {
          if (sessionId != null && sessionId > 0) {
            return eventService.getSessionQaQuestion(eventId, componentId, sessionId, questionId).F();
          } else if (liveStreamId != null && liveStreamId > 0) {
            return eventService
                .getLiveStreamQaQuestion(eventId, componentId, liveStreamId, questionId)
                .F();
          } else {
            return eventService.getComponentQaQuestion(eventId, componentId, questionId).F();
          }
        });
  }

  @Override
  public Single<QrItem> getQrItem(long eventId, long componentId) {
    return eventServiceSingle
        .flatMap(eventService -> eventService.getQrItem(eventId, componentId).F())
        .flatMap(
            qrItemResponse -> {
              final QrItem qrItem = qrItemResponse.getQrItem();
              // The QR image is only set when a bitmap could be generated. Otherwise the item is
              // still stored, keeping whatever image value the response carried.
              final Bitmap bitmap = EventHelper.generateQr(qrItem.getCode());
              if (bitmap != null) {
                final String qrImage = EventHelper.bitmapToString(bitmap);
                qrItem.setQrImage(qrImage);
              }
              return RealmInteractorImpl.copyToRealmOrUpdateAsync(qrItem);
            });
  }

  @Override
  public Single<String> getReferIdentifier() {
    return eventServiceSingle
        .flatMap(eventService -> eventService.getReferIdentifier().F())
        .flatMap(referIdentifierResponse -> Single.just(referIdentifierResponse.getIdentifier()));
  }

  @Override
  public Single<Region> getRegion(long eventId, long componentId, long regionId) {
    return eventServiceSingle
        .flatMap(eventService -> eventService.getRegion(eventId, componentId, regionId).F())
        .flatMap(
            regionResponse ->
                RealmInteractorImpl.copyToRealmOrUpdateAsync(regionResponse.getRegion()));
  }

  @Override
  public Single<List<Region>> getRegions(long eventId, long componentId) {
    return eventServiceSingle
        .flatMap(eventService -> eventService.getRegions(eventId, componentId).F())
        .flatMap(
            regionListResponse ->
                RealmInteractorImpl.copyToRealmOrUpdateAsync(regionListResponse.getRegions()));
  }

  @Override
  public Single<String> getRoomId(String latitude, String longitude) {
    // The request is built when this method is called, not when the Single is subscribed. The
    // coordinates are passed on as the same strings.
    final RoomRequest roomRequest = new RoomRequest();
    roomRequest.setLatitude(latitude);
    roomRequest.setLongitude(longitude);
    return eventServiceSingle
        .flatMap(eventService -> eventService.getRoom(roomRequest).F())
        .flatMap(roomResponse -> Single.just(roomResponse.getRoomId()));
  }

  @Override
  public Single<Session> getSession(long eventId, long componentId, long sessionId) {
    return eventServiceSingle
        .flatMap(eventService -> eventService.getSession(eventId, componentId, sessionId).F())
        .flatMap(
            sessionResponse ->
                Single.just(SessionHelper.updateSessionFromRealm(sessionResponse.getSession())))
        .flatMap(RealmInteractorImpl::copyToRealmOrUpdateAsync);
  }

  @Override
  public Single<List<Session>> getSessions(long eventId, long componentId) {
    // Same pattern as getItems: accumulate every page, write to Realm, then notify through
    // UpdateSessionListEvent.
    return getSessionList(eventId, componentId, new ArrayList<>(), "")
        .flatMap(this::updateSessionList)
        .flatMap(RealmInteractorImpl::copyToRealmOrUpdateAsync)
        .flatMap(
            sessionList -> {
              postBusEvent(new UpdateSessionListEvent());
              return Single.just(sessionList);
            });
  }

  @Override
  public Single<SocialAccount> getSocialAccount(
      long eventId, long componentId, long socialAccountId) {
    return eventServiceSingle
        .flatMap(
            eventService ->
                eventService.getSocialAccount(eventId, componentId, socialAccountId).F())
        .flatMap(
            socialAccountResponse ->
                RealmInteractorImpl.copyToRealmOrUpdateAsync(
                    socialAccountResponse.getSocialAccount()));
  }

  @Override
  public Single<List<SocialAccount>> getSocialAccounts(long eventId, long componentId) {
    return eventServiceSingle
        .flatMap(eventService -> eventService.getSocialAccounts(eventId, componentId).F())
        .flatMap(
            socialAccountListResponse ->
                RealmInteractorImpl.copyToRealmOrUpdateAsync(
                    socialAccountListResponse.getSocialAccounts()));
  }

  @Override
  public Single<Track> getTrack(long eventId, long componentId, long trackId) {
    return eventServiceSingle
        .flatMap(eventService -> eventService.getTrack(eventId, componentId, trackId).F())
        .flatMap(
            trackResponse -> RealmInteractorImpl.copyToRealmOrUpdateAsync(trackResponse.getTrack()));
  }

  @Override
  public Single<List<Track>> getTracks(long eventId, long componentId) {
    return eventServiceSingle
        .flatMap(eventService -> eventService.getTracks(eventId, componentId).F())
        .flatMap(
            trackListResponse ->
                RealmInteractorImpl.copyToRealmOrUpdateAsync(trackListResponse.getTracks()));
  }

  @Override
  public Single<QAListResponse> getWaitingQaList(
      long eventId, long componentId, Long sessionId, Long liveStreamId) {
    return eventServiceSingle
        .flatMap(
            eventService -> {
              if (sessionId != null && sessionId > 0) {
                return eventService.getSessionWaitingQAList(eventId, componentId, sessionId).F();
              } else if (liveStreamId != null && liveStreamId > 0) {
                return eventService
                    .getLiveStreamWaitingQAList(eventId, componentId, liveStreamId)
                    .F();
              } else {
                return eventService.getComponentWaitingQAList(eventId, componentId).F();
              }
            })
        .onErrorResumeNext(this::onWaitingQaListError);
  }

  @Override
  public Single<Post> getWallPost(long eventId, long componentId, long postId) {
    return eventServiceSingle
        .flatMap(eventService -> eventService.getWallPost(eventId, componentId, postId).F())
        .flatMap(
            postResponse ->
                Single.just(EventHelper.updatePostFromRealm(postResponse.getPost(), eventId)))
        .flatMap(RealmInteractorImpl::copyToRealmOrUpdateAsync)
        .onErrorResumeNext(t -> {
          // Only offline errors fall back to the stored post. Any other error, or an offline error
          // with no post stored under postId, is re-emitted unchanged.
          if (OfflineErrorManager.isOfflineError(t)) {
            final Post postFromRealm;
            // The Realm instance is closed on leaving this block, before the post is emitted
            // downstream.
            try (Realm realm = Realm.getDefaultInstance()) {
              postFromRealm = RealmInteractorImpl.getAndCopyFromRealmById(realm, Post.class, postId);
            }
            if (postFromRealm != null) {
              return Single.just(postFromRealm);
            }
          }
          return Single.error(t);
        });
  }

  @Override
  public Single<List<Post>> getWallPosts(long eventId, long componentId) {
    return getWallPosts(eventId, componentId, "");
  }

  @Override
  public Single<WebItem> getWebItem(long eventId, long componentId) {
    return eventServiceSingle
        .flatMap(eventService -> eventService.getWebItem(eventId, componentId).F())
        .flatMap(
            webItemResponse ->
                RealmInteractorImpl.copyToRealmOrUpdateAsync(webItemResponse.getWebItem()));
  }

  @Subscribe
  protected void handleClearSessionEvent(ClearSessionEvent clearSessionEvent) {
    Logger.debug(TAG, "handleClearSessionEvent() called with: clearSessionEvent = [" + clearSessionEvent + "]");
    // After this, no further bus events reach this instance until it is registered again.
    EVENT_BUS_MANAGER.unregister(this);
  }

  @Subscribe
  protected void handleRemoveChangeListenerEvent(
      RemoveChangeListenerEvent removeChangeListenerEvent) {
    Logger.debug(
        TAG,
        "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = ["
            + removeChangeListenerEvent
            + "]");
    // Both disposable groups are cleared before the event ids are reset.
    clearDisposableEventDependent();
    clearDisposableGlobalUpdate();
    clearEventIds();
  }

  @Override
  public Single<Boolean> hasCommunity(Realm realm) {
    // Only the matching count is read, and any count above zero means true. The two methods below
    // do the same with their own queries.
    return getCommunityQuery(realm)
        .flatMap(eventRealmQuery -> Single.just(eventRealmQuery.count()))
        .map(count -> count > 0);
  }

  @Override
  public Single<Boolean> hasCurrentAndUpcomingEvent(Realm realm) {
    return getCurrentAndUpcomingEventQuery(realm)
        .flatMap(eventRealmQuery -> Single.just(eventRealmQuery.count()))
        .map(count -> count > 0);
  }

  @Override
  public Single<Boolean> hasPastEvent(Realm realm) {
    return getPastEventQuery(realm)
        .flatMap(eventRealmQuery -> Single.just(eventRealmQuery.count()))
        .map(count -> count > 0);
  }

  @Override
  public Single<User> joinEvent(Event event, String passphrase) {
    return eventServiceSingle
        .flatMap(
            eventService -> {
              final JoinEventRequest joinEventRequest = new JoinEventRequest();
              joinEventRequest.setPassphrase(passphrase);
              // Only the event's id and the passphrase are sent. The rest of the Event object is
              // used in the later addEventToMyEvents step.
              return eventService.joinEvent(event.getId(), joinEventRequest).F();
            })
        .flatMap(this::handleAttendeeResponse)
        .flatMap(user -> addEventToMyEvents(event, user))
        .flatMap(this::setUserAndContinue);
  }

  @Override
  public Single<Event> loadEventCompletely(long eventId) {
    // Delegates with the flag set to false.
    return loadEventCompletely(eventId, false);
  }

  @Override
  public synchronized Completable removeComponentMembers(long componentId) {
    Logger.debug(TAG, "removeComponentMembers() called with: componentId = [" + componentId + "]");
    return RealmInteractorImpl.continueWithRealmTransaction(
            new OnAsyncSetter<Realm>() {
              @Override
              public void onObjectResult(Realm realm) {
                final Component component =
                    RealmInteractorImpl.getRealmObjectById(realm, Component.class, componentId);
                // With no stored component for this id, only a warning is logged and nothing is
                // deleted.
                if (component == null) {
                  Logger.warn(TAG, "removeComponentMembers: component is null with id: " + componentId);
                  return;
                }
                // The component's type id decides which entity classes are removed. Each case
                // queries the items belonging to this component id.
                final int componentType = component.getTypeId();
                // Taken from the stored component, which was looked up by componentId.
                final long id = component.getId();
                // Delete the stored members that belong to this kind of component
                switch (componentType) {
                  case 4:
                    final RealmResults<Announcement> announcements =
                        getComponentItemsQuery(Announcement.class, realm, id).findAll();
                    // The delete is skipped when the query finds nothing. Every case below uses
                    // the same guard.
                    if (ListUtils.isNotEmpty(announcements)) {
                      RealmInteractorImpl.deleteCascade(realm, announcements);
                    }
                    break;
                  case 3:
                    final RealmResults<Attendee> attendees =
                        getComponentItemsQuery(Attendee.class, realm, id).findAll();
                    if (ListUtils.isNotEmpty(attendees)) {
                      RealmInteractorImpl.deleteCascade(realm, attendees);
                    }
                    break;
                  case 1:
                    final RealmResults<Description> descriptions =
                        getComponentItemsQuery(Description.class, realm, id).findAll();
                    if (ListUtils.isNotEmpty(descriptions)) {
                      RealmInteractorImpl.deleteCascade(realm, descriptions);
                    }
                    break;
                  case 6:
                  // Types 6, 8 and 14 share this branch: tracks are removed first, then items.
                  case 8:
                  case 14:
                    final RealmResults<Track> tracks =
                        getComponentItemsQuery(Track.class, realm, id).findAll();
                    if (ListUtils.isNotEmpty(tracks)) {
                      RealmInteractorImpl.deleteCascade(realm, tracks);
                    }
                    final RealmResults<Item> items =
                        getComponentItemsQuery(Item.class, realm, id).findAll();
                    if (ListUtils.isNotEmpty(items)) {
                      RealmInteractorImpl.deleteCascade(realm, items);
                    }
                    break;
                  case 5:
                    final RealmResults<SocialAccount> socialAccounts =
                        getComponentItemsQuery(SocialAccount.class, realm, id).findAll();
                    if (ListUtils.isNotEmpty(socialAccounts)) {
                      RealmInteractorImpl.deleteCascade(realm, socialAccounts);
                    }
                    break;
                  // Type 2 removes tracks and sessions, then the component's reminders. Reminders
                  // are deleted even when no tracks or sessions were found.
                  case 2:
                    final RealmResults<Track> tracks2 =
                        getComponentItemsQuery(Track.class, realm, id).findAll();
                    if (ListUtils.isNotEmpty(tracks2)) {
                      RealmInteractorImpl.deleteCascade(realm, tracks2);
                    }
                    final RealmResults<Session> sessions =
                        getComponentItemsQuery(Session.class, realm, id).findAll();
                    if (ListUtils.isNotEmpty(sessions)) {
                      RealmInteractorImpl.deleteCascade(realm, sessions);
                    }
                    ReminderHelper.deleteRemindersByComponent(realm, id);
                    break;
                  case 15:
                    final RealmResults<LiveStream> liveStreams =
                        getComponentItemsQuery(LiveStream.class, realm, id).findAll();
                    if (ListUtils.isNotEmpty(liveStreams)) {
                      RealmInteractorImpl.deleteCascade(realm, liveStreams);
                    }
                    break;
                  case 10:
                    final RealmResults<Map> maps =
                        getComponentItemsQuery(Map.class, realm, id).findAll();
                    if (ListUtils.isNotEmpty(maps)) {
                      RealmInteractorImpl.deleteCascade(realm, maps);
                    }
                    break;
                  case 11:
                    final RealmResults<Region> regions =
                        getComponentItemsQuery(Region.class, realm, id).findAll();
                    if (ListUtils.isNotEmpty(regions)) {
                      RealmInteractorImpl.deleteCascade(realm, regions);
                    }
                    break;
                  case 7:
                    final RealmResults<Post> posts =
                        getComponentItemsQuery(Post.class, realm, id).findAll();
                    if (ListUtils.isNotEmpty(posts)) {
                      RealmInteractorImpl.deleteCascade(realm, posts);
                    }
                    break;
                  case 9:
                    final RealmResults<WebItem> webItems =
                        getComponentItemsQuery(WebItem.class, realm, id).findAll();
                    if (ListUtils.isNotEmpty(webItems)) {
                      RealmInteractorImpl.deleteCascade(realm, webItems);
                    }
                    break;
                  case 13:
                    final RealmResults<QrItem> qrItems =
                        getComponentItemsQuery(QrItem.class, realm, id).findAll();
                    if (ListUtils.isNotEmpty(qrItems)) {
                      RealmInteractorImpl.deleteCascade(realm, qrItems);
                    }
                    break;
                  // An unhandled type is logged as an error, and nothing is deleted for it.
                  default:
                    Logger.error(
                        TAG, "removeComponentMembers: componentType was not handled: " + componentType);
                    break;
                }
              }
            });
  }

}
