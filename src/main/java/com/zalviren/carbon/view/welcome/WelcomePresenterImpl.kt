/*
 * Runs the welcome flow over RxJava. Every entry point builds one Completable and hands it to
 * execute, which observes on the main thread and turns errors into a snackbar. The email step asks
 * the back end whether the account exists, and the password step's answer returns through an
 * event-bus subscriber. The Google, Facebook, LinkedIn and SSO routes all end in
 * continueWithProvider, which chooses between signIn and the sign-up form. attachView has to run
 * before any login, because the lateinit interactors are created there.
 */
package com.zalviren.carbon.view.welcome

import android.content.Intent
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.ProviderInfo
import com.zalviren.carbon.model.entity.User
import com.zalviren.carbon.model.event.FirebaseEmailEvent
import com.zalviren.carbon.provider.manager.facebook.FacebookAuthInteractor
import com.zalviren.carbon.provider.manager.facebook.FacebookAuthInteractorImpl
import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractor
import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractorImpl
import com.zalviren.carbon.provider.manager.linkedin.LinkedInAuthInteractor
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.provider.manager.sso.SingleSignOnInteractor
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor
import com.google.common.eventbus.Subscribe
import com.google.firebase.auth.FirebaseUser
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.view.activity.BaseActivityPresenterImpl
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Presenter of the welcome host: the email step, the answer of the password step (a
 * FirebaseEmailEvent) and the social sign-ins. A known account signs in and goes to the splash; a
 * new one goes on to the sign-up form.
 */
class WelcomePresenterImpl(
    private val sessionManager: SessionManager,
    private val userInteractor: UserInteractor,
    private val linkedInAuthInteractor: LinkedInAuthInteractor,
    private val singleSignOnInteractor: SingleSignOnInteractor,
    private val telemetry: CarbonTelemetryListener
) : BaseActivityPresenterImpl<WelcomeView>(), WelcomePresenter {

    /**
     * Both need the view's activity, so attachView creates them rather than the constructor;
     * calling a login before attachView throws UninitializedPropertyAccessException.
     */
    private lateinit var firebaseAuthInteractor: FirebaseAuthInteractor
    private lateinit var facebookAuthInteractor: FacebookAuthInteractor

    override fun attachView(view: WelcomeView, compositeDisposable: CompositeDisposable) {
        super.attachView(view, compositeDisposable)
        // The Facebook interactor wraps this Firebase one, so this line must come first; a later
        // attachView replaces both with new instances.
        firebaseAuthInteractor = FirebaseAuthInteractorImpl(view.selfActivity)
        facebookAuthInteractor = FacebookAuthInteractorImpl(firebaseAuthInteractor)
    }

    override fun continueWithEmail(email: String) {
        // continueUser emits whether the account exists. For example, found = false opens the
        // password step with isSignUp = true. The password route passes a null token.
        execute(userInteractor.continueUser(email, "password", null)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { found -> view.goToPassword(email, !found) }
                .ignoreElement())
    }

    @Subscribe
    fun handleFirebaseEmailEvent(event: FirebaseEmailEvent) {
        // A sign-up makes no network call here; the password travels in ProviderInfo to the user
        // info form.
        if (event.isSignUp) {
            view.goToUserInfo(ProviderInfo("password", event.password, null))
        } else {
            // The back end checks the password and hands back a custom token for Firebase.
            execute(signIn(userInteractor.loginWithSSO(null, event.email, event.password)
                    .flatMap { firebaseAuthInteractor.signInWithCustomToken(it) }, "password"))
        }
    }

    override fun loginWithGoogle() {
        // The result comes back through onActivityResult under RC_GOOGLE_SIGN_IN, so the activity
        // has to forward its results to this presenter.
        view.selfActivity.startActivityForResult(firebaseAuthInteractor.googleSignInClient.signInIntent, RC_GOOGLE_SIGN_IN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the Google request code is handled here; every other code goes to Facebook's
        // callback manager, which the Facebook SDK needs in order to deliver its login result.
        if (requestCode == RC_GOOGLE_SIGN_IN) {
            // Two Singles are passed in, but continueWithProvider subscribes to only one of them:
            // a known account never runs the ghost-user update, and a new one never runs the
            // Firebase sign-in.
            execute(firebaseAuthInteractor.signInGoogleWithData(data).flatMapCompletable { account ->
                continueWithProvider(account.email, account.idToken, ProviderInfo(account, account.id),
                        userInteractor.updateGhostUserWithGoogle(account), firebaseAuthInteractor.signInFirebaseWithAccount(account))
            })
        } else {
            facebookAuthInteractor.callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun loginWithFacebook() {
        execute(facebookAuthInteractor.facebookLogin(view.selfActivity).flatMapCompletable { loginResult ->
            facebookAuthInteractor.retrieveGraphUser(loginResult).flatMapCompletable { facebookUser ->
                continueWithProvider(facebookUser.email, loginResult.accessToken.token, ProviderInfo(loginResult, facebookUser.uid),
                        userInteractor.updateGhostUserWithFacebook(facebookUser), facebookAuthInteractor.firebaseLogin(loginResult))
            }
        })
    }

    override fun loginWithLinkedIn() {
        // The back end exchanges the LinkedIn uid and email for a custom token. That token goes
        // both into ProviderInfo and into the Firebase sign-in, and continueUser gets a null
        // token.
        execute(linkedInAuthInteractor.login().flatMapCompletable { linkedInUser ->
            userInteractor.loginWithCustom(linkedInUser.uid, linkedInUser.email, "linkedin", "linkedin.com").flatMapCompletable { token ->
                continueWithProvider(linkedInUser.email, null, ProviderInfo("linkedin.com", token, linkedInUser.uid),
                        userInteractor.updateGhostUserWithLinkedIn(linkedInUser), firebaseAuthInteractor.signInWithCustomToken(token))
            }
        })
    }

    override fun loginWithSSO() {
        execute(singleSignOnInteractor.getSSOUser().flatMapCompletable { ssoUser ->
            userInteractor.loginWithCustom(ssoUser.uid, ssoUser.email, "sso", "sso").flatMapCompletable { token ->
                continueWithProvider(ssoUser.email, null, ProviderInfo("sso", token, ssoUser.uid),
                        userInteractor.updateGhostUserWithSSO(ssoUser), firebaseAuthInteractor.signInWithCustomToken(token))
            }
        })
    }

    /**
     * A known account signs in; a new one gets the provider's profile on its ghost user and goes
     * on to the sign-up form.
     */
    private fun continueWithProvider(email: String?, token: String?, providerInfo: ProviderInfo,
                                     ghostUser: Single<User>, firebaseUser: Single<FirebaseUser>): Completable {
        // For a new account, the User emitted by ghostUser is dropped. observeOn placed before
        // doOnComplete keeps goToUserInfo on the main thread.
        return userInteractor.continueUser(email, providerInfo.providerType, token)
                .flatMapCompletable { found ->
                    if (found) signIn(firebaseUser, providerInfo.providerType)
                    else ghostUser.ignoreElement()
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete { view.goToUserInfo(providerInfo) }
                }
    }

    /**
     * Firebase's access token signs in to the back end, whose user becomes the session's.
     */
    private fun signIn(firebaseUser: Single<FirebaseUser>, providerType: String): Completable {
        // Each step waits for the one before it. The emitted FirebaseUser only starts the chain,
        // and its access token is what logs in to the back end. goToSplash runs only after the
        // session has loaded and telemetry has completed; a failure at any step skips it and
        // reaches execute's onError.
        return firebaseUser
                .flatMap { firebaseAuthInteractor.accessToken }
                .flatMap { userInteractor.login(it.token) }
                .flatMap { sessionManager.setUserAsync(it.user) }
                .flatMapCompletable { sessionManager.loadSession() }
                .andThen(telemetry.trackLogin(providerType))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete { view.goToSplash() }
    }

    /**
     * Every flow's subscription is added through addDisposable. On error, onEnd runs before the
     * snackbar, which shows the exception message or the retry string when the message is null.
     */
    private fun execute(completable: Completable) {
        completable.observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : WorkerDisposableCompletableObserver(view, true) {
                    override fun onError(e: Throwable) {
                        onEnd()
                        view.showSnackbarError(e.message ?: ResourceHelper.getString(R.string.please_try_again))
                    }
                }).also { addDisposable(it) }
    }

    companion object {
        /**
         * Marks the Google result in onActivityResult; every other request code is handed to
         * Facebook.
         */
        private const val RC_GOOGLE_SIGN_IN = 9001
    }
}
