/*
 * Paged response that adds a mutable events list, which starts empty.
 */
package com.zalviren.carbon.model.response

import com.zalviren.carbon.model.entity.Event

class EventListPageResponse : BasePageDataResponse() {

    var events: List<Event> = ArrayList()
}
