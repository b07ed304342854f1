/*
 * Supplies the single sign-on user by building and showing a SingleSignOnFragment and returning
 * the ssoUser Single it exposes.
 */
package com.zalviren.carbon.provider.manager.sso

import com.zalviren.carbon.model.entity.SSOUser
import com.zalviren.carbon.view.welcome.sso.SingleSignOnFragment
import io.reactivex.Single

class SingleSignOnInteractorImpl : SingleSignOnInteractor {

    override fun getSSOUser(): Single<SSOUser> {
        return SingleSignOnFragment.Builder().show().ssoUser
    }
}
