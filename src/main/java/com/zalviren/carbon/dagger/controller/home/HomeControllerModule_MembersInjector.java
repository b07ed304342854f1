/*
 * Builds a set of values for a HomeControllerModule by calling each of its provide methods on a
 * given instance, with arguments pulled from Providers. The class holds 33 providers, and several
 * share a type: there are nine for Single<CarbonNetworkManager>, six for RealTimeManager and four
 * for SessionManager. Each provider feeds exactly one argument of one call in injectMembers.
 * create and the constructor take the providers in one fixed order, and that order matches the
 * order injectMembers uses them. The static inject helpers pass their arguments straight to the
 * module and return its result with no null check.
 */
package com.zalviren.carbon.dagger.controller.home;

import com.zalviren.carbon.provider.manager.firestore.FirestoreInteractor;
import com.zalviren.carbon.provider.manager.realm.RealmInteractor;
import com.zalviren.carbon.provider.manager.realtimedatabase.RealTimeManager;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.CarbonNetworkManager;
import com.zalviren.carbon.provider.network.interactor.account.AccountInteractor;
import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.item.ItemInteractor;
import com.zalviren.carbon.provider.network.interactor.meeting.MeetingInteractor;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.provider.network.interactor.shake.ShakeInteractor;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.zalviren.carbon.provider.network.interactor.wall.WallInteractor;
import com.zalviren.carbon.view.home.HomeActivityPresenter;

import dagger.MembersInjector;

import io.reactivex.Single;

import javax.inject.Provider;

/**
 * Implements Dagger's MembersInjector contract, so callers hand it an already-built module and it
 * runs its twelve provide calls on that instance.
 */
public final class HomeControllerModule_MembersInjector implements MembersInjector<HomeControllerModule> {
  /**
   * The seven fields from here through telemetryProvider supply, in order, the arguments of the
   * HomeActivityPresenter call that injectMembers makes first.
   */
  private final Provider<EventInteractor> eventInteractorProvider;

  private final Provider<ConnectionInteractor> connectionInteractorProvider;

  private final Provider<UserInteractor> userInteractorProvider;

  private final Provider<FirestoreInteractor> firestoreInteractorProvider;

  private final Provider<CarbonReviewManager> carbonReviewManagerProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<CarbonTelemetryListener> telemetryProvider;

  /**
   * This field, connectionInteractorProvider2 and realTimeManagerProvider feed the
   * MeetingInteractor call, in that argument order.
   */
  private final Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider;

  private final Provider<ConnectionInteractor> connectionInteractorProvider2;

  private final Provider<RealTimeManager> realTimeManagerProvider;

  /**
   * This field and realTimeManagerProvider2 feed the ShakeInteractor call.
   */
  private final Provider<EventInteractor> eventInteractorProvider2;

  private final Provider<RealTimeManager> realTimeManagerProvider2;

  /**
   * The five fields from here through telemetryProvider2 feed the UserInteractor call.
   */
  private final Provider<SessionManager> sessionManagerProvider2;

  private final Provider<RealmInteractor> realmInteractorProvider;

  private final Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider2;

  private final Provider<RealTimeManager> realTimeManagerProvider3;

  private final Provider<CarbonTelemetryListener> telemetryProvider2;

  /**
   * The six fields from here through telemetryProvider3 feed the EventInteractor call.
   */
  private final Provider<SessionManager> sessionManagerProvider3;

  private final Provider<RealmInteractor> realmInteractorProvider2;

  private final Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider3;

  private final Provider<RealTimeManager> realTimeManagerProvider4;

  private final Provider<CarbonReviewManager> carbonReviewManagerProvider2;

  private final Provider<CarbonTelemetryListener> telemetryProvider3;

  /**
   * This field and realTimeManagerProvider5 feed the ConnectionInteractor call.
   */
  private final Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider4;

  private final Provider<RealTimeManager> realTimeManagerProvider5;

  /**
   * The four fields from here through carbonNetworkManagerSingleProvider5 feed the
   * AccountInteractor call.
   */
  private final Provider<SessionManager> sessionManagerProvider4;

  private final Provider<RealmInteractor> realmInteractorProvider3;

  private final Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider5;

  private final Provider<RealTimeManager> realTimeManagerProvider6;

  /**
   * This field and the three after it each feed a single-argument call, to the Wall, Item, Session
   * and Attendee interactors in that order.
   */
  private final Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider6;

  private final Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider7;

  private final Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider8;

  private final Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider9;

  /**
   * Only stores the providers and never calls get, so nothing is resolved until injectMembers
   * runs. Every parameter is positional and many share a type. Swapping, say,
   * sessionManagerProvider2 and sessionManagerProvider3 would still compile but would send one
   * provider's value into another call.
   */
  public HomeControllerModule_MembersInjector(Provider<EventInteractor> eventInteractorProvider,
      Provider<ConnectionInteractor> connectionInteractorProvider,
      Provider<UserInteractor> userInteractorProvider,
      Provider<FirestoreInteractor> firestoreInteractorProvider,
      Provider<CarbonReviewManager> carbonReviewManagerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<CarbonTelemetryListener> telemetryProvider,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider,
      Provider<ConnectionInteractor> connectionInteractorProvider2,
      Provider<RealTimeManager> realTimeManagerProvider,
      Provider<EventInteractor> eventInteractorProvider2,
      Provider<RealTimeManager> realTimeManagerProvider2,
      Provider<SessionManager> sessionManagerProvider2,
      Provider<RealmInteractor> realmInteractorProvider,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider2,
      Provider<RealTimeManager> realTimeManagerProvider3,
      Provider<CarbonTelemetryListener> telemetryProvider2,
      Provider<SessionManager> sessionManagerProvider3,
      Provider<RealmInteractor> realmInteractorProvider2,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider3,
      Provider<RealTimeManager> realTimeManagerProvider4,
      Provider<CarbonReviewManager> carbonReviewManagerProvider2,
      Provider<CarbonTelemetryListener> telemetryProvider3,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider4,
      Provider<RealTimeManager> realTimeManagerProvider5,
      Provider<SessionManager> sessionManagerProvider4,
      Provider<RealmInteractor> realmInteractorProvider3,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider5,
      Provider<RealTimeManager> realTimeManagerProvider6,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider6,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider7,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider8,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider9) {
    this.eventInteractorProvider = eventInteractorProvider;
    this.connectionInteractorProvider = connectionInteractorProvider;
    this.userInteractorProvider = userInteractorProvider;
    this.firestoreInteractorProvider = firestoreInteractorProvider;
    this.carbonReviewManagerProvider = carbonReviewManagerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.telemetryProvider = telemetryProvider;
    this.carbonNetworkManagerSingleProvider = carbonNetworkManagerSingleProvider;
    this.connectionInteractorProvider2 = connectionInteractorProvider2;
    this.realTimeManagerProvider = realTimeManagerProvider;
    this.eventInteractorProvider2 = eventInteractorProvider2;
    this.realTimeManagerProvider2 = realTimeManagerProvider2;
    this.sessionManagerProvider2 = sessionManagerProvider2;
    this.realmInteractorProvider = realmInteractorProvider;
    this.carbonNetworkManagerSingleProvider2 = carbonNetworkManagerSingleProvider2;
    this.realTimeManagerProvider3 = realTimeManagerProvider3;
    this.telemetryProvider2 = telemetryProvider2;
    this.sessionManagerProvider3 = sessionManagerProvider3;
    this.realmInteractorProvider2 = realmInteractorProvider2;
    this.carbonNetworkManagerSingleProvider3 = carbonNetworkManagerSingleProvider3;
    this.realTimeManagerProvider4 = realTimeManagerProvider4;
    this.carbonReviewManagerProvider2 = carbonReviewManagerProvider2;
    this.telemetryProvider3 = telemetryProvider3;
    this.carbonNetworkManagerSingleProvider4 = carbonNetworkManagerSingleProvider4;
    this.realTimeManagerProvider5 = realTimeManagerProvider5;
    this.sessionManagerProvider4 = sessionManagerProvider4;
    this.realmInteractorProvider3 = realmInteractorProvider3;
    this.carbonNetworkManagerSingleProvider5 = carbonNetworkManagerSingleProvider5;
    this.realTimeManagerProvider6 = realTimeManagerProvider6;
    this.carbonNetworkManagerSingleProvider6 = carbonNetworkManagerSingleProvider6;
    this.carbonNetworkManagerSingleProvider7 = carbonNetworkManagerSingleProvider7;
    this.carbonNetworkManagerSingleProvider8 = carbonNetworkManagerSingleProvider8;
    this.carbonNetworkManagerSingleProvider9 = carbonNetworkManagerSingleProvider9;
  }

  /**
   * Takes the same 33 providers in the same order as the constructor and returns the new object
   * typed as the MembersInjector interface.
   */
  public static MembersInjector<HomeControllerModule> create(
      Provider<EventInteractor> eventInteractorProvider,
      Provider<ConnectionInteractor> connectionInteractorProvider,
      Provider<UserInteractor> userInteractorProvider,
      Provider<FirestoreInteractor> firestoreInteractorProvider,
      Provider<CarbonReviewManager> carbonReviewManagerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<CarbonTelemetryListener> telemetryProvider,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider,
      Provider<ConnectionInteractor> connectionInteractorProvider2,
      Provider<RealTimeManager> realTimeManagerProvider,
      Provider<EventInteractor> eventInteractorProvider2,
      Provider<RealTimeManager> realTimeManagerProvider2,
      Provider<SessionManager> sessionManagerProvider2,
      Provider<RealmInteractor> realmInteractorProvider,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider2,
      Provider<RealTimeManager> realTimeManagerProvider3,
      Provider<CarbonTelemetryListener> telemetryProvider2,
      Provider<SessionManager> sessionManagerProvider3,
      Provider<RealmInteractor> realmInteractorProvider2,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider3,
      Provider<RealTimeManager> realTimeManagerProvider4,
      Provider<CarbonReviewManager> carbonReviewManagerProvider2,
      Provider<CarbonTelemetryListener> telemetryProvider3,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider4,
      Provider<RealTimeManager> realTimeManagerProvider5,
      Provider<SessionManager> sessionManagerProvider4,
      Provider<RealmInteractor> realmInteractorProvider3,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider5,
      Provider<RealTimeManager> realTimeManagerProvider6,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider6,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider7,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider8,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider9) {
    return new HomeControllerModule_MembersInjector(eventInteractorProvider, connectionInteractorProvider, userInteractorProvider, firestoreInteractorProvider, carbonReviewManagerProvider, sessionManagerProvider, telemetryProvider, carbonNetworkManagerSingleProvider, connectionInteractorProvider2, realTimeManagerProvider, eventInteractorProvider2, realTimeManagerProvider2, sessionManagerProvider2, realmInteractorProvider, carbonNetworkManagerSingleProvider2, realTimeManagerProvider3, telemetryProvider2, sessionManagerProvider3, realmInteractorProvider2, carbonNetworkManagerSingleProvider3, realTimeManagerProvider4, carbonReviewManagerProvider2, telemetryProvider3, carbonNetworkManagerSingleProvider4, realTimeManagerProvider5, sessionManagerProvider4, realmInteractorProvider3, carbonNetworkManagerSingleProvider5, realTimeManagerProvider6, carbonNetworkManagerSingleProvider6, carbonNetworkManagerSingleProvider7, carbonNetworkManagerSingleProvider8, carbonNetworkManagerSingleProvider9);
  }

  /**
   * Passes the four dependencies to the module in the order they arrive and returns the module's
   * result as is.
   */
  public static AccountInteractor injectProvideAccountInteractor(
      HomeControllerModule instance, SessionManager sessionManager, RealmInteractor realmInteractor,
      Single<CarbonNetworkManager> carbonNetworkManager, RealTimeManager realTimeManager) {
    return instance.provideAccountInteractor(sessionManager, realmInteractor, carbonNetworkManager, realTimeManager);
  }

  /**
   * Single-argument pass-through. The network manager arrives wrapped in an RxJava Single, and
   * this helper neither subscribes to it nor unwraps it.
   */
  public static AttendeeInteractor injectProvideAttendeeInteractor(HomeControllerModule instance,
      Single<CarbonNetworkManager> carbonNetworkManager) {
    return instance.provideAttendeeInteractor(carbonNetworkManager);
  }

  /**
   * Pass-through taking the network Single and a RealTimeManager, in the order the module method
   * declares them.
   */
  public static ConnectionInteractor injectProvideConnectionInteractor(HomeControllerModule instance,
      Single<CarbonNetworkManager> carbonNetworkManager, RealTimeManager realTimeManager) {
    return instance.provideConnectionInteractor(carbonNetworkManager, realTimeManager);
  }

  /**
   * The widest interactor call, with six arguments. The telemetry listener goes last, after the
   * review manager.
   */
  public static EventInteractor injectProvideEventInteractor(HomeControllerModule instance,
      SessionManager sessionManager, RealmInteractor realmInteractor,
      Single<CarbonNetworkManager> carbonNetworkManager, RealTimeManager realTimeManager,
      CarbonReviewManager carbonReviewManager, CarbonTelemetryListener telemetry) {
    return instance.provideEventInteractor(sessionManager, realmInteractor, carbonNetworkManager, realTimeManager, carbonReviewManager, telemetry);
  }

  /**
   * The only helper whose arguments include other interactors (event, connection, user, firestore)
   * as well as managers. injectMembers calls it first.
   */
  public static HomeActivityPresenter injectProvideHomeActivityPresenter(HomeControllerModule instance,
      EventInteractor eventInteractor, ConnectionInteractor connectionInteractor,
      UserInteractor userInteractor, FirestoreInteractor firestoreInteractor,
      CarbonReviewManager carbonReviewManager, SessionManager sessionManager,
      CarbonTelemetryListener telemetry) {
    return instance.provideHomeActivityPresenter(eventInteractor, connectionInteractor, userInteractor, firestoreInteractor, carbonReviewManager, sessionManager, telemetry);
  }

  public static ItemInteractor injectProvideItemInteractor(HomeControllerModule instance,
      Single<CarbonNetworkManager> carbonNetworkManager) {
    return instance.provideItemInteractor(carbonNetworkManager);
  }

  /**
   * Takes a ConnectionInteractor alongside the network Single and the RealTimeManager. In
   * injectMembers that interactor comes from connectionInteractorProvider2, not from the
   * ConnectionInteractor call made later in the same method.
   */
  public static MeetingInteractor injectProvideMeetingInteractor(HomeControllerModule instance,
      Single<CarbonNetworkManager> carbonNetworkManager, ConnectionInteractor connectionInteractor,
      RealTimeManager realTimeManager) {
    return instance.provideMeetingInteractor(carbonNetworkManager, connectionInteractor, realTimeManager);
  }

  /**
   * Needs nothing beyond the module instance, which is why injectMembers calls it with no provider
   * lookups.
   */
  public static RealTimeManager injectProvideRealTimeManager(HomeControllerModule instance) {
    return instance.provideRealTimeManager();
  }

  public static SessionInteractor injectProvideSessionInteractor(HomeControllerModule instance,
      Single<CarbonNetworkManager> carbonNetworkManager) {
    return instance.provideSessionInteractor(carbonNetworkManager);
  }

  /**
   * Takes an EventInteractor and a RealTimeManager. injectMembers supplies them from
   * eventInteractorProvider2 and realTimeManagerProvider2.
   */
  public static ShakeInteractor injectProvideShakeInteractor(HomeControllerModule instance,
      EventInteractor eventInteractor, RealTimeManager realTimeManager) {
    return instance.provideShakeInteractor(eventInteractor, realTimeManager);
  }

  /**
   * Same first four arguments as the account helper, plus a trailing telemetry listener.
   */
  public static UserInteractor injectProvideUserInteractor(HomeControllerModule instance,
      SessionManager sessionManager, RealmInteractor realmInteractor,
      Single<CarbonNetworkManager> carbonNetworkManager, RealTimeManager realTimeManager,
      CarbonTelemetryListener telemetry) {
    return instance.provideUserInteractor(sessionManager, realmInteractor, carbonNetworkManager, realTimeManager, telemetry);
  }

  public static WallInteractor injectProvideWallInteractor(HomeControllerModule instance,
      Single<CarbonNetworkManager> carbonNetworkManager) {
    return instance.provideWallInteractor(carbonNetworkManager);
  }

  /**
   * Makes twelve module calls in a fixed order: presenter, real-time manager, meeting, shake,
   * user, event, connection, account, wall, item, session, attendee. Java evaluates arguments left
   * to right, so for the first call eventInteractorProvider.get() runs before
   * connectionInteractorProvider.get(), and so on. If any get() or module method throws, the calls
   * after it never run.
   */
  @Override
  public void injectMembers(HomeControllerModule instance) {
    // Each helper's return value is not assigned here. This method keeps nothing of its own after
    // it returns.
    injectProvideHomeActivityPresenter(instance, eventInteractorProvider.get(), connectionInteractorProvider.get(), userInteractorProvider.get(), firestoreInteractorProvider.get(), carbonReviewManagerProvider.get(), sessionManagerProvider.get(), telemetryProvider.get());
    injectProvideRealTimeManager(instance);
    // The network Single comes from the first network provider. The RealTimeManager comes from
    // realTimeManagerProvider, not from the call on the line above.
    injectProvideMeetingInteractor(instance, carbonNetworkManagerSingleProvider.get(), connectionInteractorProvider2.get(), realTimeManagerProvider.get());
    injectProvideShakeInteractor(instance, eventInteractorProvider2.get(), realTimeManagerProvider2.get());
    // Uses the second of each repeated provider type. Each later call moves to the next-numbered
    // field, up to carbonNetworkManagerSingleProvider9 on the last line.
    injectProvideUserInteractor(instance, sessionManagerProvider2.get(), realmInteractorProvider.get(), carbonNetworkManagerSingleProvider2.get(), realTimeManagerProvider3.get(), telemetryProvider2.get());
    injectProvideEventInteractor(instance, sessionManagerProvider3.get(), realmInteractorProvider2.get(), carbonNetworkManagerSingleProvider3.get(), realTimeManagerProvider4.get(), carbonReviewManagerProvider2.get(), telemetryProvider3.get());
    injectProvideConnectionInteractor(instance, carbonNetworkManagerSingleProvider4.get(), realTimeManagerProvider5.get());
    injectProvideAccountInteractor(instance, sessionManagerProvider4.get(), realmInteractorProvider3.get(), carbonNetworkManagerSingleProvider5.get(), realTimeManagerProvider6.get());
    // Each of the last four calls needs only a network Single, and each reads its own provider,
    // numbered six through nine.
    injectProvideWallInteractor(instance, carbonNetworkManagerSingleProvider6.get());
    injectProvideItemInteractor(instance, carbonNetworkManagerSingleProvider7.get());
    injectProvideSessionInteractor(instance, carbonNetworkManagerSingleProvider8.get());
    injectProvideAttendeeInteractor(instance, carbonNetworkManagerSingleProvider9.get());
  }
}
