package com.zalviren.carbon.provider.manager.segment

import com.zalviren.carbon.model.entity.User

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.functions.Function

internal class ProfileViewMapper(val manager: SegmentManager) : Function<List<User?>, CompletableSource> {

  @Throws(Exception::class)
  override fun apply(users: List<User?>): CompletableSource {
    // Only the first user is reported. An empty list skips logging and returns Completable.complete().
    return users.firstOrNull()?.let {
      Single.create(ProfileViewEventSubscriber(this, it))
          .flatMapCompletable(ProfileViewLogMapper(this))
    } ?: Completable.complete()
  }

}
