/*
 * Response body holding a mutable list of polls, empty by default.
 */
package com.zalviren.carbon.model.response

import com.zalviren.carbon.model.entity.Poll

data class PollListResponse(
    val polls: ArrayList<Poll> = arrayListOf()
) : BaseResponse()
