/*
 * Response body that pairs a nullable QuestionAndAnswer, read from question_and_answer, with a
 * mutable questions list that defaults to empty.
 */
package com.zalviren.carbon.model.response

import com.zalviren.carbon.model.entity.Question
import com.zalviren.carbon.model.entity.QuestionAndAnswer
import com.google.gson.annotations.SerializedName

data class QAListResponse(
    @SerializedName("question_and_answer") val questionAndAnswer: QuestionAndAnswer?,
    val questions: ArrayList<Question> = arrayListOf()
) : BaseResponse()
