/*
 * Response body with two Event lists, events and communities, both empty by default.
 */
package com.zalviren.carbon.model.response

import com.zalviren.carbon.model.entity.Event

data class EventAndCommunityListResponse(
    val events: List<Event> = ArrayList(),
    val communities: List<Event> = ArrayList()
) : BaseResponse()
