/*
 * Response body holding a mutable list of poll answers, empty by default.
 */
package com.zalviren.carbon.model.response

import com.zalviren.carbon.model.entity.PollAnswer

data class PollAnswersResponse(
    val answers: ArrayList<PollAnswer> = arrayListOf()
) : BaseResponse()
