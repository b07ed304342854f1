/*
 * Dagger module that gives the Amazon player screen its presenter, built from the Firestore and
 * event interactors supplied elsewhere in the graph, and its player interactor, taken from the
 * manager's factory.
 */
package com.zalviren.carbon.dagger.controller.home.amazonplayer

import com.zalviren.carbon.provider.manager.amazonplayer.AmazonPlayerInteractor
import com.zalviren.carbon.provider.manager.amazonplayer.AmazonPlayerManager
import com.zalviren.carbon.provider.manager.firestore.FirestoreInteractor
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.view.amazon.AmazonPlayerActivityPresenter
import com.zalviren.carbon.view.amazon.AmazonPlayerActivityPresenterImpl
import dagger.Module
import dagger.Provides
import javax.inject.Inject

@Module
class AmazonPlayerModule {

    /**
     * Provide an instance of [AmazonPlayerActivityPresenter].
     */
    @Provides
    @Inject
    fun provideAmazonPlayerActivityPresenter(firestoreInteractor: FirestoreInteractor, eventInteractor: EventInteractor): AmazonPlayerActivityPresenter {
        // The method is unscoped, so Dagger builds a new presenter for each injection request.
        return AmazonPlayerActivityPresenterImpl(firestoreInteractor, eventInteractor)
    }

    @Provides
    @Inject
    fun provideAmazonPlayerInteractor(): AmazonPlayerInteractor {
        // Also unscoped, so createInstance runs each time the interactor is requested.
        return AmazonPlayerManager.createInstance()
    }

}
