/*
 * Builds the card stack for an event's What's Up page and handles the actions taken on its cards.
 * executeWhatsUp first loads the event into the event field, retrying once after a delay and
 * sending the view home if that also fails. Only then does executeCardStack build the cards on a
 * new thread and hand them to the view on the main thread. Each chain step opens its own Realm
 * through RealmInteractorImpl. The realm field, held between attachView and detachView, serves the
 * direct actions on connections, announcements and attendees. Attendee updates from the event bus
 * refresh matching cards.
 */
package com.zalviren.carbon.view.home.pages.events.whatsup;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.base.ReferItem;
import com.zalviren.carbon.model.base.WelcomeItem;
import com.zalviren.carbon.model.base.WhatsUpItem;
import com.zalviren.carbon.model.entity.Announcement;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.AttendeeItem;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.EventLocation;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.event.OpenMePageWithEditEvent;
import com.zalviren.carbon.model.event.UpdateAttendeeEvent;
import com.zalviren.carbon.provider.helper.AttendeeHelper;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.HomeActivity;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.base.BaseDateTime;

public class WhatsUpPresenterImpl extends BaseListFragmentPresenterImpl<WhatsUpItem, WhatsUpView>
        implements WhatsUpPresenter {

    /**
     * Number of retries after the first failed event lookup. With 1, the lookup runs at trialTime
     * 0, waits, runs again at trialTime 1 and then gives up, so there are two attempts in all.
     */
    private static final int RETRY_COUNT = 1;
    /**
     * Used as the wait between the two event lookups. The timer fires on the main thread, so the
     * retried lookup runs there.
     */
    private static final int RETRY_DELAY = 7; // seconds
    /**
     * Cap on rows for each attendee query in queryLatestAttendees. The cap applies before the
     * in-memory friend and pending checks, so fewer candidates may remain, and the two queries
     * together can yield up to twice this many.
     */
    private static final int FRIEND_SUGGESTION_LIMIT = 2000;
    /**
     * The refer count is divided by this and rounded up, and a refer card is added only when the
     * result is above 1, which means more than 30 counted attendees.
     */
    private static final int REFER_DIVIDER = 30;

    private final EventInteractor eventInteractor;

    private final ConnectionInteractor connectionInteractor;

    private final AttendeeInteractor attendeeInteractor;

    /**
     * Picks the single friend suggestion and the single sponsor card. Each nextInt bound is a list
     * size that has already been checked to be non-empty.
     */
    private final Random random = new SecureRandom();

    /**
     * Set by fetchEvent and read later by addSameDaySessions for the timezone and by
     * generateWhatsUpList for the welcome name. executeCardStack must therefore run only after
     * checkEventExistence completes, which executeWhatsUp ensures.
     */
    private Event event;

    /**
     * Opened in attachView and closed in detachView. fetchEvent, removeConnection and
     * openAnnouncement read it, so they need an attached view. The card chain never uses it and
     * obtains its own instances instead.
     */
    private Realm realm;

    public WhatsUpPresenterImpl(EventInteractor eventInteractor, ConnectionInteractor connectionInteractor, AttendeeInteractor attendeeInteractor) {
        this.eventInteractor = eventInteractor;
        this.connectionInteractor = connectionInteractor;
        this.attendeeInteractor = attendeeInteractor;
    }

    @Override
    public void attachView(WhatsUpView view, CompositeDisposable disposables) {
        realm = Realm.getDefaultInstance();
        super.attachView(view, disposables);
    }

    @Override
    public void detachView(boolean retainInstance) {
        RealmInteractorImpl.closeRealmInstance(realm);
        super.detachView(retainInstance);
    }

    @Override
    public void executeWhatsUp(long eventId) {
        Logger.debug(TAG, "executeWhatsUp() called with: eventId = [" + eventId + "]");
        // The card stack is built only from onComplete, that is, once the event field holds the
        // loaded event. On a final failure executeCardStack is never called.
        WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true) {
            @Override
            public void onComplete() {
                super.onComplete();
                executeCardStack(eventId);
            }
        };
        // Starts at trialTime 0 so that one retry is allowed. Completion arrives on the main
        // thread, and executeCardStack subscribes its chain from there.
        checkEventExistence(eventId, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        addDisposable(observer);
    }

    @Override
    public void executeAnnouncementPage(Announcement announcement) {
        Logger.debug(TAG, "executeAnnouncementPage() called with: announcement = [" + announcement + "]");
        WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true);
        // openAnnouncement calls the view directly on the subscribing thread. If any link in the
        // lookup is missing, the Completable fails instead.
        Completable.create(emitter -> openAnnouncement(announcement, emitter)).subscribe(observer);
        addDisposable(observer);
    }

    @Override
    public void removeConnection(long userId) {
        Logger.debug(TAG, "removeConnection() called with: userId = [" + userId + "]");
        // Stays true when a local Connection exists, so the error snackbar can only come from the
        // fallback branch.
        boolean valid = true;
        Connection connection = ConnectionHelper.getConnectionByUserId(realm, userId);
        // With a stored connection, the removal goes through connectionInteractor. Otherwise the
        // boolean returned by AttendeeHelper.updateConnectionInteract, called with the realm and
        // event bus, decides whether the error snackbar shows.
        if (connection != null) {
            WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true);
            connectionInteractor.removeConnection(userId).subscribe(observer);
            addDisposable(observer);
        } else {
            valid = AttendeeHelper.updateConnectionInteract(realm, eventBusManager, userId);
        }

        if (!valid)
            view.showSnackbarError(R.string.please_try_again);
    }

    @Override
    public void addConnection(long userId) {
        Logger.debug(TAG, "addConnection() called with: userId = [" + userId + "]");
        WorkerDisposableSingleObserver<Connection> observer = new WorkerDisposableSingleObserver<>(view, true);
        connectionInteractor.addConnection(userId).subscribe(observer);
        addDisposable(observer);
    }

    @Override
    public void contactAttendee(long eventId, long userId, String message) {
        // A snackbar confirms only a completed contact request.
        WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true) {
            @Override
            public void onComplete() {
                super.onComplete();
                view.showSnackbar(R.string.contact_success_message);
            }
        };
        attendeeInteractor.contact(eventId, userId, message).subscribe(observer);
        addDisposable(observer);
    }

    @Override
    public void openMeWithEdit() {
        // Inside HomeActivity the Me page is opened by posting the event at once. Elsewhere the
        // user is first sent home.
        if (view.getBaseActivity() instanceof HomeActivity) {
            eventBusManager.post(new OpenMePageWithEditEvent());
        } else {
            // The three steps run strictly in sequence: goToHome, an 800 ms wait on the main
            // thread, then the post. The event is therefore posted only after the view was told to
            // go home and the wait has passed.
            Completable.create(emitter -> goToHome(emitter)).concatWith(Completable.timer(800, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())).concatWith(Completable.create(emitter -> {
                eventBusManager.post(new OpenMePageWithEditEvent());
                emitter.onComplete();
            })).subscribeWith(new WorkerDisposableCompletableObserver(view, true));
        }
    }

    @Subscribe
    protected void handleUpdateAttendeeEvent(UpdateAttendeeEvent updateAttendeeEvent) {
        Logger.debug(TAG, "handleUpdateAttendeeEvent() called with: updateAttendeeEvent = [" + updateAttendeeEvent + "]");

        AttendeeItem item = updateAttendeeEvent.getObject();
        // Bus events can carry any AttendeeItem. Only those that are also WhatsUpItem cards reach
        // the view; all others are ignored.
        if (item instanceof WhatsUpItem)
            view.updateItem((WhatsUpItem) item);
    }

    private Single<ArrayList<WhatsUpItem>> generateWhatsUpList(ArrayList<WhatsUpItem> whatsUpItems) {
        // Runs last, after the refer step. Because addReferItems skips an empty list, the welcome
        // card appears only when no other card was found. Its text is the name from the event
        // field.
        if (ListUtils.isEmpty(whatsUpItems))
            whatsUpItems.add(new WelcomeItem(event.getName()));
        return Single.just(whatsUpItems);
    }

    private Completable checkEventExistence(final long eventId, final long trialTime) {
        // Each subscription, the retried one included, runs fetchEvent again and reads the realm
        // anew.
        return Completable.create(emitter -> fetchEvent(eventId, emitter))
                .onErrorResumeNext(new Function<Throwable, CompletableSource>() {
                    @Override
                    public CompletableSource apply(Throwable throwable) throws Exception {
                        // Example with RETRY_COUNT 1: a first failure at trialTime 0 schedules a 7
                        // s timer and then a new attempt at trialTime 1. A second failure fails
                        // the check 1 < 1, so the view is sent home and the error passes on.
                        if (trialTime < RETRY_COUNT)
                            return Completable.timer(RETRY_DELAY, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                                    .andThen(checkEventExistence(eventId, trialTime + 1));
                        else {
                            view.goToHome();
                            return Completable.error(throwable);
                        }
                    }
                });
    }

    /**
     * First step of openMeWithEdit outside HomeActivity; it completes right after asking the view
     * to go home.
     */
    private void goToHome(CompletableEmitter emitter) throws Exception {
        view.goToHome();
        emitter.onComplete();
    }

    private void fetchEvent(long eventId, CompletableEmitter emitter) throws Exception {
        // Stores the result in the event field for later steps. A null result means the event is
        // not in this realm and leads into the retry path.
        event = RealmInteractorImpl.getAndCopyFromRealmById(realm, Event.class, eventId);
        if (event != null)
            emitter.onComplete();
        else if (!emitter.isDisposed())
            emitter.onError(new RuntimeException("executeWhatsUp: Unable to fetch event"));
    }

    /**
     * Order matters here. The shuffle runs after sessions, suggestion, announcement and sponsor, but
     * before the refer and welcome cards are added. The list passes through every step as the same
     * instance.
     */
    private void executeCardStack(long eventId) {
        // The whole chain, including the Realm queries and the shuffle, runs on a fresh thread.
        // The result is delivered on the main thread for the view.
        Single<ArrayList<WhatsUpItem>> chain = generateSession(eventId, new ArrayList<WhatsUpItem>())
                .flatMap(whatsUpItems -> applyFriendSuggestion(eventId, whatsUpItems))
                .flatMap(items -> applyAnnouncement(eventId, items))
                .flatMap(items -> applySponsor(eventId, items))
                .flatMap(items -> { ListUtils.shuffle(items); return Single.just(items); })
                .flatMap(items -> applyRefer(eventId, items))
                .flatMap(items -> generateWhatsUpList(items))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        WorkerDisposableSingleObserver<ArrayList<WhatsUpItem>> observer = new WorkerDisposableSingleObserver<ArrayList<WhatsUpItem>>(view, true) {

            @Override
            public void onSuccess(ArrayList<WhatsUpItem> items) {
                super.onSuccess(items);

                // After the list is filled, a 3 s main-thread timer moves to position 1, but only
                // if the user has not scrolled in the meantime. A user's own scrolling is
                // therefore never overridden.
                view.fillItemList(items);

                DisposableCompletableObserver delayObserver = new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Logger.debug(TAG, "onComplete() called");
                        if (!view.isScrolled())
                            view.goToSelectedPosition(1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(TAG, "onError: ", e);
                    }
                };
                Completable.timer(3, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(delayObserver);
                // Registered like the other observers, so the pending jump is tracked with the
                // presenter's disposables.
                addDisposable(delayObserver);
            }
        };
        chain.subscribe(observer);
        addDisposable(observer);
    }

    /**
     * Each apply method only forwards to its generate method. Each generate method gets a Realm
     * from RealmInteractorImpl.getRealmInstance() and runs the matching add step with it, apart
     * from the realm field.
     */
    private SingleSource<ArrayList<WhatsUpItem>> applyAnnouncement(long eventId, ArrayList<WhatsUpItem> whatsUpItems) throws Exception {
        return generateAnnouncement(eventId, whatsUpItems);
    }

    private Single<ArrayList<WhatsUpItem>> generateAnnouncement(long eventId, ArrayList<WhatsUpItem> whatsUpItems) {
        return RealmInteractorImpl.getRealmInstance().flatMap(realm -> addLatestAnnouncement(eventId, whatsUpItems, realm));
    }

    private void openAnnouncement(Announcement announcement, CompletableEmitter emitter) throws Exception {
        // Walks from the announcement to its component, then the component's event, then that
        // event's location. This local event belongs to the announcement and leaves the event
        // field untouched.
        final Component component = announcement.getComponent(realm);
        if (component != null) {
            final Event event = component.getEvent(realm);
            if (event != null) {
                final EventLocation location = event.getEventLocation();
                if (location != null) {
                    view.openAnnouncementPage(component.getId(), location.getTimezone());
                    emitter.onComplete();
                    return;
                }
            }
        }

        // Reached when the component, its event or the location is missing; no page is opened.
        emitter.onError(new RuntimeException("could not fetch announcement detail"));
    }

    private SingleSource<ArrayList<WhatsUpItem>> applySponsor(long eventId, ArrayList<WhatsUpItem> whatsUpItems) throws Exception {
        return generateSponsor(eventId, whatsUpItems);
    }

    private Single<ArrayList<WhatsUpItem>> generateSponsor(long eventId, ArrayList<WhatsUpItem> whatsUpItems) {
        return RealmInteractorImpl.getRealmInstance().flatMap(realm -> addSponsors(eventId, whatsUpItems, realm));
    }

    private SingleSource<ArrayList<WhatsUpItem>> applyRefer(long eventId, ArrayList<WhatsUpItem> whatsUpItems) throws Exception {
        return generateRefer(eventId, whatsUpItems);
    }

    private Single<ArrayList<WhatsUpItem>> generateRefer(long eventId, ArrayList<WhatsUpItem> whatsUpItems) {
        return RealmInteractorImpl.getRealmInstance().flatMap(realm -> addReferItems(whatsUpItems, eventId, realm));
    }

    private SingleSource<ArrayList<WhatsUpItem>> applyFriendSuggestion(long eventId, ArrayList<WhatsUpItem> whatsUpItems) throws Exception {
        return generateFriendSuggestion(eventId, whatsUpItems);
    }

    private Single<ArrayList<WhatsUpItem>> generateFriendSuggestion(long eventId, ArrayList<WhatsUpItem> whatsUpItems) {
        return RealmInteractorImpl.getRealmInstance().flatMap(realm -> addFriendSuggestions(eventId, whatsUpItems, realm));
    }

    private Single<ArrayList<WhatsUpItem>> generateSession(long eventId, ArrayList<WhatsUpItem> whatsUpItems) {
        return RealmInteractorImpl.getRealmInstance().flatMap(realm -> addSessions(eventId, whatsUpItems, realm));
    }

    private SingleSource<ArrayList<WhatsUpItem>> addSessions(long eventId, ArrayList<WhatsUpItem> whatsUpItems, Realm realm) throws Exception {
        // Joins two session queries: results of the plain call come first, and SessionAppender
        // adds those of the call with true after them. addSameDaySessions then keeps only the next
        // upcoming start time.
        return eventInteractor.getEventSessions(realm, eventId)
                .flatMap(realmResults -> Single.just(RealmInteractorImpl.copyArrayListProperties(realm, realmResults)))
                .flatMap(sessions -> appendSessions(realm, eventId, sessions))
                .flatMap(sessions -> addSameDaySessions(whatsUpItems, sessions));
    }

    private SingleSource<ArrayList<Session>> appendSessions(Realm realm, long eventId, ArrayList<Session> sessions) throws Exception {
        return eventInteractor.getEventSessions(realm, eventId, true)
                .flatMap(realmResults -> Single.just(RealmInteractorImpl.copyArrayListProperties(realm, realmResults)))
                .map(new SessionAppender(sessions));
    }

    private SingleSource<ArrayList<WhatsUpItem>> addSameDaySessions(ArrayList<WhatsUpItem> whatsUpItems, ArrayList<Session> sessions) throws Exception {
        if (ListUtils.isNotEmpty(sessions) && event != null) {
            // Sorted ascending by start time, so the first session that qualifies is the earliest
            // upcoming one.
            Collections.sort(sessions, (s, t1) -> Integer.compare(s.getStartTime(), t1.getStartTime()));
            EventLocation eventLocation = event.getEventLocation();
            if (eventLocation != null) {
                String timezone = eventLocation.getTimezone();
                // Current time in the event's timezone. Each session start is converted into the
                // same zone before it is compared.
                BaseDateTime nowDate = DateHelper.toDateTime(DateHelper.getCurrentTimeInTimezone(timezone));

                List<Session> sameDaySessions = new ArrayList<>();
                int len = sessions.size();
                for (int i = 0; i < len; i++) {
                    Session session = sessions.get(i);
                    DateTime localSessionDate = DateHelper.toDateTimeInZone(session.getStartTime(), timezone);
                    // Keeps only sessions that start strictly after now and less than 86400000 ms,
                    // or 24 hours, ahead.
                    if (localSessionDate.isAfter(nowDate) && (localSessionDate.getMillis() - nowDate.getMillis()) < 86400000L) {
                        // Once one session is kept, the loop stops at the first later qualifying
                        // session whose start differs, so only sessions sharing the earliest start
                        // remain. Example: with now at 10:00 and sessions at 9:00, 11:00, 11:00
                        // and 13:00, both 11:00 sessions are added.
                        if (ListUtils.isNotEmpty(sameDaySessions)) {
                            Session lastSession = sameDaySessions.get(0); // first
                            if (lastSession != null && lastSession.getStartTime() != session.getStartTime())
                                break;
                        }
                        sameDaySessions.add(session);
                    }
                }
                if (ListUtils.isNotEmpty(sameDaySessions))
                    whatsUpItems.addAll(sameDaySessions);
            }
        }
        return Single.just(whatsUpItems);
    }

    private SingleSource<ArrayList<WhatsUpItem>> addSponsors(long eventId, ArrayList<WhatsUpItem> wtsUpItems, Realm realm) throws Exception {
        // The first item query result becomes a mutable ArrayList so ItemAppender can add the
        // items of the call with true. The merged list then passes through copyArrayListProperties
        // before one random entry is picked.
        return eventInteractor.getEventItems(realm, eventId, 8)
                .map(ArrayList::new)
                .flatMap(sponsors -> appendEventItems(realm, eventId, sponsors))
                .flatMap(sponsors -> Single.just(RealmInteractorImpl.copyArrayListProperties(realm, sponsors)))
                .flatMap(sponsors -> pickRandomSponsor(wtsUpItems, sponsors));
    }

    private SingleSource<ArrayList<WhatsUpItem>> pickRandomSponsor(ArrayList<WhatsUpItem> wtsUpItems, ArrayList<Item> sponsors) throws Exception {
        if (ListUtils.isNotEmpty(sponsors)) {
            // The index lies in 0 to size-1. An empty list adds no sponsor; each Item
            // is a WhatsUpItem.
            int rand = random.nextInt(sponsors.size());
            wtsUpItems.add((WhatsUpItem) sponsors.get(rand));
        }
        return Single.just(wtsUpItems);
    }

    private SingleSource<ArrayList<Item>> appendEventItems(Realm realm, long eventId, ArrayList<Item> items) throws Exception {
        return eventInteractor.getEventItems(realm, eventId, 8, true)
                .map(new ItemAppender(items));
    }

    private SingleSource<ArrayList<WhatsUpItem>> addReferItems(ArrayList<WhatsUpItem> whatsUpItems, long eventId, Realm realm) throws Exception {
        // An empty list gets no refer card, which leaves it empty for the welcome card in
        // generateWhatsUpList.
        if (ListUtils.isNotEmpty(whatsUpItems)) {
            // Looks the event up again with this step's Realm rather than reading the event field,
            // and goes on only when refer is enabled.
            Event event = RealmInteractorImpl.getAndCopyFromRealmById(realm, Event.class, eventId);
            if (event != null && event.isReferEnabled()) {
                User currentUser = SessionManager.getCurrentUser();
                // The total is the count from the query called with false plus the count from the
                // one called with true, both narrowed by filterForRefer.
                return countForRefer(realm, eventId, currentUser, false)
                        .flatMap(countRefer -> sumReferCount(realm, eventId, currentUser, countRefer))
                        .flatMap(countRefer -> {
                            if (countRefer > 0) {
                                // Uses float division, then rounds up. With 45 attendees, 45/30 =
                                // 1.5 rounds to 2 and ReferItem(2) is added. With 30, the result
                                // is exactly 1, not above 1, so no card is added. With 31, it
                                // rounds up to 2.
                                double size = Math.ceil(countRefer / (float) REFER_DIVIDER);
                                if (size > 1)
                                    whatsUpItems.add(new ReferItem((int) size));
                            }
                            return Single.just(whatsUpItems);
                        });
            }
        }
        return Single.just(whatsUpItems);
    }

    private SingleSource<Long> sumReferCount(Realm realm, long eventId, User currentUser, Long countRefer) throws Exception {
        return countForRefer(realm, eventId, currentUser, true)
                .map(count -> countRefer + count);
    }

    private Single<Long> countForRefer(Realm realm, long eventId, User currentUser, boolean email) {
        return eventInteractor.getEventAttendeesQuery(realm, eventId, email)
                .flatMap(query -> countFilteredAttendees(currentUser, query));
    }

    private SingleSource<Long> countFilteredAttendees(User currentUser, RealmQuery<Attendee> query) throws Exception {
        // Counts with the same filter as the friend suggestions, so the count covers attendees
        // with a user who are neither the current user nor ghosts.
        return Single.just(filterForRefer(query, currentUser).count());
    }

    private Single<ArrayList<WhatsUpItem>> addFriendSuggestions(long eventId, ArrayList<WhatsUpItem> whatsUpItems, Realm realm) throws Exception {
        // If the event is not in this Realm, no suggestion is attempted and the list passes on
        // unchanged.
        Event event = RealmInteractorImpl.getAndCopyFromRealmById(realm, Event.class, eventId);
        if (event != null) {
            User currentUser = SessionManager.getCurrentUser();
            // Candidates come from two queries, first false and then true.
            // collectFriendSuggestions combines them before one is picked at random.
            return queryForFriendSuggestion(realm, eventId, currentUser, false)
                    .flatMap(results -> collectFriendSuggestions(realm, eventId, currentUser, results))
                    .flatMap(friends -> pickRandomFriend(whatsUpItems, friends));
        } else
            return Single.just(whatsUpItems);
    }

    private SingleSource<ArrayList<WhatsUpItem>> pickRandomFriend(ArrayList<WhatsUpItem> whatsUpItems, ArrayList<Attendee> friends) throws Exception {
        if (ListUtils.isNotEmpty(friends)) {
            // Because the bound is the list size, the index runs from 0 to size-1. Each Attendee
            // is added as a WhatsUpItem card.
            int rand = random.nextInt(friends.size());
            whatsUpItems.add((WhatsUpItem) friends.get(rand));
        }
        return Single.just(whatsUpItems);
    }

    private SingleSource<ArrayList<Attendee>> collectFriendSuggestions(Realm realm, long eventId, User currentUser, List<Attendee> friends) throws Exception {
        return queryForFriendSuggestion(realm, eventId, currentUser, true)
                .flatMap(results -> {
                    // Adds the second query's attendees to the first query's list in place, then
                    // passes the combined list through copyArrayListProperties.
                    friends.addAll(results);
                    return Single.just(RealmInteractorImpl.copyArrayListProperties(realm, friends));
                });
    }

    private RealmQuery<Attendee> filterForRefer(RealmQuery<Attendee> query, User currentUser) {
        // Shared by the refer count and both suggestion queries, so changing it changes all of
        // them. currentUser must be non-null, since its id is read.
        return query.isNotNull("user")
                .notEqualTo("user.id", currentUser.getId())
                .equalTo("user.isGhost", false);
    }

    private Single<List<Attendee>> queryForFriendSuggestion(Realm realm, long eventId, User currentUser,
                                                            boolean email) {
        // The friend and pending checks run in memory on the rows the Realm query already limited.
        // Hitting the limit can therefore leave fewer usable candidates.
        return eventInteractor.getEventAttendeesQuery(realm, eventId, email)
                .flatMap(query -> queryLatestAttendees(currentUser, query))
                .map(ArrayList::new)
                .toObservable()
                // emit the attendees of the list one by one
                .flatMapIterable(attendees -> attendees)
                .filter(attendee -> attendee.getUser() != null && !attendee.isFriend() && !attendee.isPending())
                .toList();
    }

    private SingleSource<RealmResults<Attendee>> queryLatestAttendees(User currentUser, RealmQuery<Attendee> query) throws Exception {
        // Sorting by id descending before the limit keeps the highest ids when more than
        // FRIEND_SUGGESTION_LIMIT attendees match.
        return Single.just(filterForRefer(query, currentUser).sort("id", Sort.DESCENDING)
                .limit(FRIEND_SUGGESTION_LIMIT).findAll());
    }

    private SingleSource<ArrayList<WhatsUpItem>> addLatestAnnouncement(long eventId, ArrayList<WhatsUpItem> whatsUpItems, Realm realm) throws Exception {
        return eventInteractor.getEventAnnouncements(realm, eventId)
                .map(ArrayList::new)
                .flatMap(announcements -> appendAnnouncements(realm, eventId, announcements))
                .flatMap(announcements -> Single.just(RealmInteractorImpl.copyArrayListProperties(realm, announcements)))
                .flatMap(announcements -> {
                    if (ListUtils.isNotEmpty(announcements)) {
                        // Sorts newest first by postTime, because comparing t1 to a reverses the
                        // order, so get(0) is the latest. Post times 100, 300 and 200 become 300,
                        // 200 and 100, and 300 is picked. Collections.sort is stable, so on a tie
                        // the entry from the first query wins.
                        Collections.sort(announcements, (a, t1) -> Integer.compare(t1.getPostTime(), a.getPostTime()));
                        whatsUpItems.add((WhatsUpItem) announcements.get(0));
                    }
                    return Single.just(whatsUpItems);
                });
    }

    private SingleSource<ArrayList<Announcement>> appendAnnouncements(Realm realm, long eventId, ArrayList<Announcement> announcements) throws Exception {
        // Calls the query with true and lets AnnouncementAppender add its results after the first
        // query's.
        return eventInteractor.getEventAnnouncements(realm, eventId, true)
                .map(new AnnouncementAppender(announcements));
    }
}
