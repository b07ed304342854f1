/*
 * Builds an anonymous Segment Traits object about the app install rather than a person: app id,
 * app name, version name, a fixed version 1, platform, device language, the Bugsnag user id and
 * the given notification key. It returns them in an already finished Single, so it can serve as a
 * flatMap step.
 */
package com.zalviren.carbon.provider.manager.segment

import com.zalviren.carbon.R
import com.zalviren.carbon.provider.helper.CarbonAppInfoHelper
import com.bugsnag.android.Bugsnag
import com.segment.analytics.Traits
import com.drarerex.frame.provider.helper.AppInfoHelper
import com.drarerex.frame.provider.helper.ResourceHelper

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal object AnonymousTraitsFunction : Function<String, SingleSource<out Traits>> {

  override fun apply(notificationKey: String): SingleSource<out Traits> {
    // All values are read when apply runs, not when the Single is subscribed.
    return Traits()
        .putValue("app_id", CarbonAppInfoHelper.getAppId())
        .putValue("app_name",
                  ResourceHelper.getString(R.string.app_name))
        .putValue("app_version", AppInfoHelper.getVersionName())
        .putValue("version", 1)
        .putValue("platform", "android")
        .putValue("user_language",
                  AppInfoHelper.getLanguage())
        .putValue("bugsnag_id", Bugsnag.getUser().id)
        .putValue("notification_key", notificationKey)
        .run { Single.just(this) }
  }

}
