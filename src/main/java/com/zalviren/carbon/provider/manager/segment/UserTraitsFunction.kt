/*
 * Adds the given user's full name, first and last name, address, email and id to the incoming
 * Traits and returns them in a finished Single. This matches the output type of
 * AnonymousTraitsFunction.
 */
package com.zalviren.carbon.provider.manager.segment

import com.zalviren.carbon.model.entity.User
import com.segment.analytics.Traits

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal class UserTraitsFunction(private val user: User) : Function<Traits, SingleSource<out Traits>> {

  @Throws(Exception::class)
  override fun apply(traits: Traits): SingleSource<out Traits> {
    return traits
        .putName(user.fullName)
        .putValue("first_name", user.firstName)
        .putValue("last_name", user.lastName)
        .putValue("address", user.placeAddress)
        .putValue("email", user.email)
        .putValue("id", user.id)
        .run { Single.just(this) }
  }

}
