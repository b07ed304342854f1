/*
 * Response body whose nullable viewerCount is mapped by Gson from the viewer_count key.
 */
package com.zalviren.carbon.model.response

import com.google.gson.annotations.SerializedName

data class WatcherResponse(
    @SerializedName("viewer_count") val viewerCount: Long?
) : BaseResponse()
