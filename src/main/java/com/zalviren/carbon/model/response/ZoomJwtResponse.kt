/*
 * Response body whose nullable zoomJwt string is mapped by Gson from the zoom_jwt key.
 */
package com.zalviren.carbon.model.response

import com.google.gson.annotations.SerializedName

data class ZoomJwtResponse(
    @SerializedName("zoom_jwt") val zoomJwt: String?
) : BaseResponse()
