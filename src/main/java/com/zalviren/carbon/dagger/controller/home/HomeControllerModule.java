/*
 * Dagger module that supplies the home screen's network interactors, the shared RealTimeManager
 * and the presenter. Each interactor receives the injected Single<CarbonNetworkManager> mapped to
 * one service getter, so the service is read from whichever manager that Single emits when a
 * subscriber subscribes, not when the interactor is built. Ten providers carry
 * @HomeControllerScope and yield one instance per scoped component, so the account, connection,
 * event, meeting, user and shake interactors all share a single RealTimeManager. The presenter and
 * the shake interactor are unscoped and are built anew for each injection, while reusing the
 * scoped interactors.
 */
package com.zalviren.carbon.dagger.controller.home;

import com.zalviren.carbon.dagger.scope.HomeControllerScope;
import com.zalviren.carbon.provider.manager.firestore.FirestoreInteractor;
import com.zalviren.carbon.provider.manager.realm.RealmInteractor;
import com.zalviren.carbon.provider.manager.realtimedatabase.RealTimeManager;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.CarbonNetworkManager;
import com.zalviren.carbon.provider.network.interactor.account.AccountInteractor;
import com.zalviren.carbon.provider.network.interactor.account.AccountInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;
import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.item.ItemInteractor;
import com.zalviren.carbon.provider.network.interactor.item.ItemInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.meeting.MeetingInteractor;
import com.zalviren.carbon.provider.network.interactor.meeting.MeetingInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.shake.ShakeInteractor;
import com.zalviren.carbon.provider.network.interactor.shake.ShakeInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.wall.WallInteractor;
import com.zalviren.carbon.provider.network.interactor.wall.WallInteractorImpl;
import com.zalviren.carbon.view.home.HomeActivityPresenter;
import com.zalviren.carbon.view.home.HomeActivityPresenterImpl;

import dagger.Provides;

import io.reactivex.Single;

import javax.inject.Inject;

/**
 * Dagger resolves these providers by return type, so each interface here can have only one binding
 * in any component that installs this module.
 */
@dagger.Module
public class HomeControllerModule {

    @Inject
    @HomeControllerScope
    @Provides
    AccountInteractor provideAccountInteractor(SessionManager sessionManager,
                                               RealmInteractor realmInteractor,
                                               Single<CarbonNetworkManager> networkManagerSingle,
                                               RealTimeManager realTimeManager) {
        // Combines the session manager, Realm access, the account service Single and the scoped
        // real-time manager, and passes a fixed true as the last argument.
        return new AccountInteractorImpl(
                sessionManager,
                realmInteractor,
                networkManagerSingle.flatMap(manager -> Single.just(manager.getAccountService())),
                realTimeManager,
                true);
    }

    @Inject
    @HomeControllerScope
    @Provides
    AttendeeInteractor provideAttendeeInteractor(Single<CarbonNetworkManager> networkManagerSingle) {
        // Needs only the attendee service; getAttendeeService is called on each successful
        // emission of the network manager Single.
        return new AttendeeInteractorImpl(networkManagerSingle.flatMap(manager -> Single.just(manager.getAttendeeService())));
    }

    @Inject
    @HomeControllerScope
    @Provides
    ConnectionInteractor provideConnectionInteractor(Single<CarbonNetworkManager> networkManagerSingle,
                                                     RealTimeManager realTimeManager) {
        // Within the scope, this same instance is also injected into provideMeetingInteractor and
        // the presenter, so they all work against one connection interactor.
        return new ConnectionInteractorImpl(networkManagerSingle.flatMap(manager -> Single.just(manager.getConnectionService())), realTimeManager, true);
    }

    @Inject
    @HomeControllerScope
    @Provides
    EventInteractor provideEventInteractor(SessionManager sessionManager,
                                           RealmInteractor realmInteractor,
                                           Single<CarbonNetworkManager> networkManagerSingle,
                                           RealTimeManager realTimeManager,
                                           CarbonReviewManager carbonReviewManager,
                                           CarbonTelemetryListener telemetry) {
        // Takes the review manager and telemetry on top of the common session, Realm and real-time
        // dependencies; its single scoped instance is reused by provideShakeInteractor and the
        // presenter.
        return new EventInteractorImpl(
                sessionManager,
                realmInteractor,
                networkManagerSingle.flatMap(manager -> Single.just(manager.getEventService())),
                realTimeManager,
                carbonReviewManager,
                telemetry,
                true);
    }

    @Inject
    @Provides
    HomeActivityPresenter provideHomeActivityPresenter(EventInteractor eventInteractor,
                                                       ConnectionInteractor connectionInteractor,
                                                       UserInteractor userInteractor,
                                                       FirestoreInteractor firestoreInteractor,
                                                       CarbonReviewManager carbonReviewManager,
                                                       SessionManager sessionManager,
                                                       CarbonTelemetryListener telemetry) {
        // Unscoped, so every injection builds a new presenter, but its event, connection and user
        // interactors are the scoped instances shared with the other consumers in the same
        // component.
        return new HomeActivityPresenterImpl(eventInteractor,
                connectionInteractor,
                userInteractor,
                firestoreInteractor,
                carbonReviewManager,
                sessionManager,
                telemetry);
    }

    @Inject
    @HomeControllerScope
    @Provides
    ItemInteractor provideItemInteractor(Single<CarbonNetworkManager> networkManagerSingle) {
        // flatMap wraps getItemService in Single.just, so a failure of the upstream Single reaches
        // the interactor's subscribers without the getter being called.
        return new ItemInteractorImpl(networkManagerSingle.flatMap(manager -> Single.just(manager.getItemService())));
    }

    @Inject
    @HomeControllerScope
    @Provides
    MeetingInteractor provideMeetingInteractor(Single<CarbonNetworkManager> networkManagerSingle,
                                               ConnectionInteractor connectionInteractor,
                                               RealTimeManager realTimeManager) {
        // Depends on the scoped ConnectionInteractor, so Dagger creates or reuses that instance
        // before building this one.
        return new MeetingInteractorImpl(
                networkManagerSingle.flatMap(manager -> Single.just(manager.getMeetingService())),
                connectionInteractor,
                realTimeManager,
                true);
    }

    @Inject
    @HomeControllerScope
    @Provides
    RealTimeManager provideRealTimeManager() {
        // Scoped, so one RealTimeManager serves every interactor that asks for it in this
        // component; it is constructed with true.
        return new RealTimeManager(true);
    }

    @Inject
    @HomeControllerScope
    @Provides
    SessionInteractor provideSessionInteractor(Single<CarbonNetworkManager> networkManagerSingle) {
        // The session service is resolved per subscription like the other services; this provider
        // does not touch the SessionManager.
        return new SessionInteractorImpl(networkManagerSingle.flatMap(manager -> Single.just(manager.getSessionService())));
    }

    @Inject
    @Provides
    ShakeInteractor provideShakeInteractor(EventInteractor eventInteractor,
                                           RealTimeManager realTimeManager) {
        // Unscoped, yet it wraps the scoped EventInteractor and RealTimeManager, so each new shake
        // interactor works on the same shared instances.
        return new ShakeInteractorImpl(eventInteractor, realTimeManager);
    }

    @Inject
    @HomeControllerScope
    @Provides
    UserInteractor provideUserInteractor(SessionManager sessionManager,
                                         RealmInteractor realmInteractor,
                                         Single<CarbonNetworkManager> networkManagerSingle,
                                         RealTimeManager realTimeManager,
                                         CarbonTelemetryListener telemetry) {
        // Takes the same session, Realm, service and real-time inputs as provideAccountInteractor,
        // but ends with telemetry instead of the fixed flag.
        return new UserInteractorImpl(
                sessionManager,
                realmInteractor,
                networkManagerSingle.flatMap(manager -> Single.just(manager.getUserService())),
                realTimeManager,
                telemetry);
    }

    @Inject
    @HomeControllerScope
    @Provides
    WallInteractor provideWallInteractor(Single<CarbonNetworkManager> networkManagerSingle) {
        // If the injected Single emits a different manager on a later subscription, the wall
        // service comes from that manager.
        return new WallInteractorImpl(networkManagerSingle.flatMap(manager -> Single.just(manager.getWallService())));
    }

}
