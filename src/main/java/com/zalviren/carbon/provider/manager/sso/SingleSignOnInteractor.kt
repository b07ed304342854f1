/*
 * One call that emits the single-sign-on user as a Single.
 */
package com.zalviren.carbon.provider.manager.sso

import com.zalviren.carbon.model.entity.SSOUser
import io.reactivex.Single

interface SingleSignOnInteractor {

    fun getSSOUser(): Single<SSOUser>
}
