/*
 * When subscribed, builds the "Profile Viewed" event for one user and emits it once. It adds the
 * user's id, full name and type "User" to the manager's insideEventProperties.
 */
package com.zalviren.carbon.provider.manager.segment

import com.zalviren.carbon.model.entity.User

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class ProfileViewEventSubscriber(private val parent: ProfileViewMapper,
                                          private val stepUser: User) : SingleOnSubscribe<SegmentEvent> {

  @Throws(Exception::class)
  override fun subscribe(emitter: SingleEmitter<SegmentEvent>) {
    // This action key is assembled directly from the parts "profile" and "view", not through one
    // of the manager's key helpers.
    SegmentEvent(
        actionKey = ActionKeyBuilder()
            .addPart("profile")
            .addPart("view")
            .build(),
        name = "Profile Viewed"
    ).apply {
      // The puts go into whatever map insideEventProperties returns.
      properties = parent.manager.insideEventProperties.apply {
        put("id", stepUser.id)
        put("name", stepUser.fullName)
        put("type", "User")
      }
    }.also {
      emitter.onSuccess(it)
    }
  }

}
