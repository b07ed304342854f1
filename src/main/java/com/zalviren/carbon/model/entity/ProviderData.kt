/*
 * Holds a stream provider's settings that Realm stores. Gson fills the nullable private fields
 * through their serialized names. The public getters never return null, because each one replaces
 * null with a default. The setters store null as it is, so the fallback happens only when a value
 * is read.
 */
package com.zalviren.carbon.model.entity

import com.google.gson.annotations.SerializedName

import io.realm.RealmModel
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class ProviderData : RealmModel {

    @PrimaryKey
    var id: Long = 0

    @SerializedName("provider_type")
    private var streamProviderType: String? = null

    @SerializedName("is_recording")
    private var isRecording: Boolean? = null

    private var url: String? = null

    private var code: String? = null

    @SerializedName("web_platform")
    private var webPlatform: String? = null

    fun getStreamProviderType(): String {
        return streamProviderType ?: ""
    }

    fun setStreamProviderType(streamProviderType: String?) {
        this.streamProviderType = streamProviderType
    }

    fun getUrl(): String {
        return url ?: ""
    }

    fun setUrl(url: String?) {
        this.url = url
    }

    /**
     * A null webPlatform reads as "native", while a null url, code or provider type reads as an
     * empty string.
     */
    fun getWebPlatform(): String {
        return webPlatform ?: "native"
    }

    fun setWebPlatform(webPlatform: String?) {
        this.webPlatform = webPlatform
    }

    /**
     * Returns false when the field is null, so despite the Boolean? type the result is never null.
     */
    fun isRecording(): Boolean?
            = isRecording ?: false

    fun setRecording(recording: Boolean?) {
        this.isRecording = recording
    }

    fun getCode(): String {
        return code ?: ""
    }

    fun setCode(code: String?) {
        this.code = code
    }

    /**
     * Uses the getters rather than the fields, so null values print as their defaults. For
     * example, an unset url prints as url=''.
     */
    override fun toString(): String {
        return "ProviderData{" +
                "id=" + id +
                "', streamProviderType='" + getStreamProviderType() + '\'' +
                ", isRecording='" + isRecording() + '\'' +
                ", url='" + getUrl() + '\'' +
                ", code=" + getCode() + '\'' +
                ", webPlatform=" + getWebPlatform() +
                '}'
    }
}
