/*
 * Response body whose nullable liveStream is read by Gson from the JSON key live_stream.
 */
package com.zalviren.carbon.model.response

import com.zalviren.carbon.model.entity.LiveStream
import com.google.gson.annotations.SerializedName

data class LiveStreamResponse(
    @SerializedName("live_stream") val liveStream: LiveStream?
) : BaseResponse()
