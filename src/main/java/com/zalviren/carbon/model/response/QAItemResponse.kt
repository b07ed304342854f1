/*
 * Response body wrapping one nullable QuestionAndAnswer, which Gson maps from the
 * question_and_answer key.
 */
package com.zalviren.carbon.model.response

import com.zalviren.carbon.model.entity.QuestionAndAnswer
import com.google.gson.annotations.SerializedName

data class QAItemResponse(
    @SerializedName("question_and_answer") val questionAndAnswer: QuestionAndAnswer?
) : BaseResponse()
