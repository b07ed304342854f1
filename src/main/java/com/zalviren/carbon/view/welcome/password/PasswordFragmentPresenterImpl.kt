/*
 * Sends each submitted email, password and sign-up flag as one FirebaseEmailEvent on the shared
 * event bus, without reporting anything back to the view.
 */
package com.zalviren.carbon.view.welcome.password

import com.zalviren.carbon.model.event.FirebaseEmailEvent
import com.drarerex.frame.view.base.BasePresenterImpl
import com.drarerex.frame.view.fragment.BaseFragmentPresenterImpl

class PasswordFragmentPresenterImpl : BaseFragmentPresenterImpl<PasswordFragmentView>(), PasswordFragmentPresenter {
    override fun executeFirebase(email: String, password: String, isSignUp: Boolean) {
        BasePresenterImpl.eventBusManager.post(FirebaseEmailEvent(email, password, isSignUp))
    }
}
