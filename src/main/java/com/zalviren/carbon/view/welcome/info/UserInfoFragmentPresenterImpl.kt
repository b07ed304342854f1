/*
 * Backs the user-profile screen in the welcome flow: it loads the stored session user into the
 * view when attached, lets the user pick or shoot a photo that is uploaded, resized and compressed
 * on Filestack, or pull a photo from Facebook or LinkedIn, and then either finishes sign-up or
 * saves changes. Profile edits are always merged onto the session user by initUser before being
 * sent through the Firebase sign-in, backend and session calls. attachView must run first, because
 * it creates the Firebase and Facebook interactors that sign-in, Facebook retrieval and
 * onActivityResult use. Every subscription is handed to addDisposable.
 */
package com.zalviren.carbon.view.welcome.info

import android.content.Intent
import android.net.Uri
import android.util.Log
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.AccessToken
import com.zalviren.carbon.model.entity.FacebookUser
import com.zalviren.carbon.model.entity.ProviderInfo
import com.zalviren.carbon.model.entity.User
import com.zalviren.carbon.provider.manager.facebook.FacebookAuthInteractor
import com.zalviren.carbon.provider.manager.facebook.FacebookAuthInteractorImpl
import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractor
import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractorImpl
import com.zalviren.carbon.provider.manager.linkedin.LinkedInAuthInteractor
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor
import com.zalviren.carbon.provider.utils.FileStackUtil
import com.facebook.internal.CallbackManagerImpl
import com.filestack.StorageOptions
import com.filestack.transforms.ImageTransformTask
import com.filestack.transforms.tasks.CompressTask
import com.google.firebase.auth.FirebaseUser
import com.drarerex.frame.provider.helper.PermissionHelper
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl
import com.drarerex.imagepicker.PickerBuilder
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class UserInfoFragmentPresenterImpl(val sessionManager: SessionManager, val userInteractor: UserInteractor,
                                    val linkedInAuthInteractor: LinkedInAuthInteractor, val telemetry: CarbonTelemetryListener)
    : BaseToolbarFragmentPresenterImpl<UserInfoFragmentView>(), UserInfoFragmentPresenter {
    /**
     * Set in attachView from the Firebase interactor, so any use before attachView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var facebookAuthInteractor: FacebookAuthInteractor
    private lateinit var firebaseAuthInteractor: FirebaseAuthInteractor

    /**
     * Created once and shared by every picker started in startPickerBuilder, so both library and
     * camera results go to the same upload path.
     */
    private val onImageReceivedListener: PickerBuilder.OnImageReceivedListener = PickerBuilder.OnImageReceivedListener { imageUri -> uploadFileToFileStack(imageUri) }
    private val onPermissionRefusedListener = PickerBuilder.OnPermissionRefusedListener {
        // Reads view when the refusal happens, not when the listener is built, so it uses whatever
        // view is attached at that moment.
        PermissionHelper.handlePermissionRefused(view.self.baseActivity)
    }

    /**
     * Starts from the stored session user, not from newUser, so fields the form does not carry,
     * such as email, keep their session values.
     */
    private fun initUser(newUser: User): Single<User> {
        return sessionManager.userAsync
                .flatMap({ user -> Single.just(ListUtils.convert(user, User::class.java)) })
                .flatMap({ clonedUser ->
                    clonedUser.pictureUrl = newUser.pictureUrl
                    // Only these eight profile fields are taken from newUser; anything else on it
                    // is ignored.
                    clonedUser.firstName = newUser.firstName
                    clonedUser.lastName = newUser.lastName
                    clonedUser.title = newUser.title
                    clonedUser.company = newUser.company
                    clonedUser.bio = newUser.bio
                    clonedUser.placeId = newUser.placeId
                    clonedUser.placeAddress = newUser.placeAddress
                    Single.just(clonedUser)
                })
    }

    /**
     * A null user is passed when loading the session user fails, so the view still leaves its
     * loading state.
     */
    private fun prepareView(user: User? = null) {
        view.fillUserInfo(user)
        view.onContentState()
    }

    private fun setUpFacebookClient() {
        // Takes firebaseAuthInteractor, so setUpGoogleClient has to run before this.
        facebookAuthInteractor = FacebookAuthInteractorImpl(firebaseAuthInteractor)
    }

    private fun setUpGoogleClient() {
        firebaseAuthInteractor = FirebaseAuthInteractorImpl(view.self.baseActivity)
    }

    /**
     * For "password" the token comes straight from signUpFirebase, while the other provider types
     * first sign in, then update the email, then fetch the token. An unmatched type fails the
     * Single with "Unknown Provider Type" instead of throwing.
     */
    internal fun signInToFirebase(user: User, providerInfo: ProviderInfo): Single<AccessToken> {
        return if ("password" == providerInfo.providerType) {
            firebaseAuthInteractor
                    .signUpFirebase(user.email, providerInfo.commonProviderInfo)
        } else {
            val loginManager: Single<FirebaseUser>
            loginManager = when (providerInfo.providerType) {
                "linkedin.com" -> firebaseAuthInteractor.signInWithCustomToken(providerInfo.commonProviderInfo)
                "google.com" -> firebaseAuthInteractor.signInFirebaseWithAccount(providerInfo.googleSignInAccount)
                "facebook.com" -> facebookAuthInteractor.firebaseLogin(providerInfo.loginResult)
                "sso" -> firebaseAuthInteractor.signInWithCustomToken(providerInfo.commonProviderInfo)
                else -> Single.error(RuntimeException("Unknown Provider Type"))
            }
            loginManager
                    .flatMap({ firebaseUser ->
                        if (TextUtilsFrame.isNotEmpty(user.email))
                            // Skipped when the email is empty, in which case the signed-in
                            // Firebase user passes through unchanged. Either way the access token
                            // is requested only after this step finishes.
                            firebaseAuthInteractor.updateCurrentUserEmail(user.email)
                        else
                            Single.just<FirebaseUser>(firebaseUser)
                    })
                    .flatMap({ firebaseAuthInteractor.accessToken })
        }
    }

    private fun startPickerBuilder(type: Int) {
        // The type argument is passed straight to PickerBuilder: chooseFromLibrary sends 0 and
        // takePhoto sends 1.
        PickerBuilder(view.self.baseActivity, type).run {
            setImageReceivedListener(onImageReceivedListener)
            setToolbarColor(R.color.white)
            setPermissionRefusedListener(onPermissionRefusedListener)
            start()
        }
    }

    private fun uploadFileToFileStack(imageUri: Uri) {
        // A new helper is built for each upload with the API key from resources.
        val filestackUtil = FileStackUtil(ResourceHelper.getString(R.string.filestack_api_key))
        val localePath = imageUri.path
        val options = StorageOptions.Builder()
                .filename(filestackUtil.extractFileNameFromUri(imageUri))
                .mimeType("image/jpeg")
                .build()
        // The upload runs on the io scheduler. Its result is then transformed and turned into a
        // URL, and only the final URL is delivered on the main thread.
        filestackUtil.uploadFile(localePath!!, options)
                .subscribeOn(Schedulers.io())
                .flatMap {
                    // The resize task is listed before the compress task, and both go to
                    // transformFileLink in that order.
                    val imageTasks = listOf<ImageTransformTask>(filestackUtil.standardResizeTask, CompressTask())
                    filestackUtil.transformFileLink(it, *imageTasks.toTypedArray())
                }
                .map { filestackUtil.buildUrlFromHandle(it.handle) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : WorkerDisposableSingleObserver<String>(view, true) {
                    // A failure in view.setPhotoUrl is logged and not passed on, so the observer
                    // finishes its success path either way.
                    override fun onSuccess(photoUrl: String) {
                        super.onSuccess(photoUrl)
                        try {
                            view.setPhotoUrl(photoUrl)
                        } catch (e: Exception) {
                            Log.e(TAG, "uploadFileToFileStack: onSuccess: exception: ", e)
                        }
                    }
                }).also { addDisposable(it) }
    }

    override fun chooseFromLibrary() = startPickerBuilder(0)

    /**
     * The steps run strictly in order: merge the profile, sign in to Firebase, create the backend
     * user, store it, load the session, track the sign-up, then go to the splash screen. A failure
     * at any step stops the rest, so goToSplash is not called.
     */
    override fun continueSignUp(newUser: User, providerInfo: ProviderInfo) {
        initUser(newUser)
                .flatMap { user ->
                    signInToFirebase(user, providerInfo)
                            .flatMap {
                                // The Firebase token is put on the user before createUser, so the
                                // create request carries it.
                                user.token = it.token
                                userInteractor.createUser(user, providerInfo)
                            }
                }
                .flatMap { createUserResponse -> sessionManager.setUserAsync(createUserResponse.user) }
                .flatMapCompletable { sessionManager.loadSession() }
                .andThen(telemetry.trackSignupAsync(providerInfo.providerType))
                .subscribeWith(object : WorkerDisposableCompletableObserver(view, true) {
                    override fun onComplete() {
                        super.onComplete()
                        view.goToSplash()
                    }
                }).also {
                    addDisposable(it)
                }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only Facebook's login request code is forwarded to the callback manager. Other request
        // codes are ignored here.
        when {
            requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode() -> {
                facebookAuthInteractor.callbackManager.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun retrieveFromFacebook() {
        facebookAuthInteractor.loginInternal(view.self)
                .subscribeWith(object : WorkerDisposableSingleObserver<FacebookUser>(view, true, isFullscreen = false) {
                    // Replaces the base error handling: onEnd closes the work state, and a
                    // snackbar naming Facebook is shown instead.
                    override fun onError(e: Throwable) {
                        onEnd()
                        view.showSnackbarError(ResourceHelper.getString(R.string.retrieving_from_provider_error, "Facebook"))
                    }

                    override fun onSuccess(facebookUser: FacebookUser) {
                        super.onSuccess(facebookUser)
                        view.setPhotoUrl(facebookUser.pictureUrl)
                    }
                }).also { addDisposable(it) }
    }

    override fun retrieveFromLinkedIn() {
        // retrievePhoto starts only after logout completes, so the photo always comes from a fresh
        // LinkedIn login.
        linkedInAuthInteractor.logout()
                .andThen(linkedInAuthInteractor.retrievePhoto())
                .subscribeWith(object : WorkerDisposableSingleObserver<String>(view, true, isFullscreen = false) {
                    // Handled the same way as the Facebook error, with LinkedIn named in the
                    // message.
                    override fun onError(e: Throwable) {
                        onEnd()
                        view.showSnackbarError(ResourceHelper.getString(R.string.retrieving_from_provider_error, "LinkedIn"))
                    }

                    override fun onSuccess(photoUrl: String) {
                        super.onSuccess(photoUrl)
                        view.setPhotoUrl(photoUrl)
                    }
                }).also { addDisposable(it) }
    }

    override fun takePhoto() = startPickerBuilder(1)

    /**
     * Same merge-then-persist chain as continueSignUp, but with no Firebase sign-in or telemetry,
     * and it ends with goBack.
     */
    override fun update(newUser: User) {
        initUser(newUser)
                .flatMap { user -> userInteractor.updateUser(user) }
                .flatMap { user -> sessionManager.setUserAsync(user) }
                .flatMapCompletable { sessionManager.loadSession() }
                .subscribeWith(object : WorkerDisposableCompletableObserver(view, true) {
                    override fun onComplete() {
                        super.onComplete()
                        view.goBack()
                    }
                }).also {
                    addDisposable(it)
                }
    }

    /**
     * super.attachView runs first so that view and the composite disposable are in place before
     * anything here subscribes.
     */
    override fun attachView(view: UserInfoFragmentView, compositeDisposable: CompositeDisposable) {
        super.attachView(view, compositeDisposable)
        sessionManager.userAsync
                .subscribeWith(object : WorkerDisposableSingleObserver<User>(view, false, isFullscreen = false) {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        prepareView()
                    }

                    override fun onSuccess(user: User) {
                        super.onSuccess(user)
                        prepareView(user)
                    }
                }).also { addDisposable(it) }
        // Order matters, because the Facebook interactor is built from the Firebase interactor
        // created here.
        setUpGoogleClient()
        setUpFacebookClient()
    }
}
