package com.zalviren.carbon.view.welcome.forgot

import com.zalviren.carbon.R
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.view.fragment.BaseFragmentPresenterImpl
import io.reactivex.Completable
import io.reactivex.disposables.Disposable

/**
 * The business logic implementation for the
 * forgot password fragment
 */
class ForgotPasswordFragmentPresenterImpl(private val userInteractor: UserInteractor) : BaseFragmentPresenterImpl<ForgotPasswordFragmentView>(), ForgotPasswordFragmentPresenter {

    /**
     * Execute the forget password for the given
     * parameters; on success show a message and go back.
     *
     * @param email to reset the password
     */
    override fun executeResetPassword(email: String) {
        val completable: Completable = userInteractor.sendResetPassword(email)
        val observer = object : WorkerDisposableCompletableObserver(view, true) {

            // On success the base handling runs first, then the message is shown before leaving
            // the screen.
            override fun onComplete() {
                super.onComplete()
                view.showSnackbar(R.string.login_forgot_password_success)
                // Going back returns the user to the previous welcome screen once the reset email
                // request has completed.
                view.activityBackPress()
            }

        }
        completable.subscribe(observer)
        // The observer is registered with the presenter's disposables, cast because addDisposable
        // takes a Disposable.
        addDisposable(observer as Disposable)
    }

}
