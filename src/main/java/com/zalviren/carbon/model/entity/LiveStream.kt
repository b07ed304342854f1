/*
 * Live stream stored in Realm and filled by Gson from JSON, exposed through the StreamItem and
 * AttendeeInteractionItem interfaces. Most getters delegate to the nested ProviderData, or to the
 * component found by componentId through ComponentHelper, and return fixed fallbacks when that
 * object is missing. The chat, Q&A and polling flags are private and can be read only through the
 * matching active accessors.
 */
package com.zalviren.carbon.model.entity

import com.zalviren.carbon.model.base.AttendeeInteractionItem
import com.zalviren.carbon.model.base.StreamItem
import com.zalviren.carbon.provider.helper.ComponentHelper
import com.google.gson.annotations.SerializedName
import io.realm.Realm
import io.realm.RealmModel
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class LiveStream() : RealmModel, StreamItem, AttendeeInteractionItem {

    /**
     * Realm keys rows by this id, so a stream with the same id replaces the stored one on update.
     */
    @PrimaryKey
    var id: Long = 0

    @SerializedName("component_id")
    var componentId: Long = 0

    @SerializedName("is_chat_enabled")
    private var isChatEnabled: Boolean = false

    @SerializedName("is_qa_enabled")
    private var isQaEnabled: Boolean = false

    @SerializedName("is_polling_enabled")
    private var isPollingEnabled: Boolean = false

    @SerializedName("data")
    var streamProviderData: ProviderData? = null

    /**
     * Creates a stream that carries only its key, with every other field left at its default.
     */
    constructor(id: Long) : this() {
        this.id = id
    }

    /**
     * Looks the component up again on each access and caches nothing. The realm overload below
     * does the same lookup in a given Realm.
     */
    open val component: Component?
        get() = ComponentHelper.getComponent(componentId)

    override fun getInteractorTitle(): String {
        component?.let { return it.name }
        return ""
    }

    /**
     * With no provider data this returns an empty string rather than null, even though the type
     * allows null.
     */
    override fun getStreamUrl(): String? {
        streamProviderData?.let { return it.getUrl() }
        return ""
    }

    override fun getProviderTypeOfStream(): String? {
        streamProviderData?.let { return it.getStreamProviderType() }
        return ""
    }

    /**
     * Without provider data, the platform falls back to native instead of an empty string.
     */
    override fun getWebPlatformType(): String? {
        streamProviderData?.let { return it.getWebPlatform() }
        return "native"
    }

    override fun isChatActive(): Boolean {
        return isChatEnabled
    }

    override fun isQandAActive(): Boolean {
        return isQaEnabled
    }

    override fun isPollActive(): Boolean {
        return isPollingEnabled
    }

    /**
     * A live stream is its own parent, so callers that ask for the parent get this object back.
     */
    override fun getParentLiveStream(): LiveStream? {
        return this
    }

    override fun getStreamId(): Long? {
        return id
    }

    /**
     * Fixed caller code 1, which toString also prints.
     */
    override fun getStreamCaller(): Int {
        return 1
    }

    /**
     * Missing provider data counts as not recording.
     */
    override fun isRecording(): Boolean {
        return streamProviderData?.isRecording() ?: false
    }

    override fun getInteractorId(): Long {
        return id
    }

    override fun getInteractorComponentId(): Long {
        return componentId
    }

    override fun toString(): String {
        return "LiveStream{" +
                "id=" + id + '\'' +
                ", componentId=" + componentId + '\'' +
                ", streamProviderData=" + streamProviderData?.toString() + '\'' +
                ", isChatEnabled=" + isChatEnabled + '\'' +
                ", isQaEnabled=" + isQaEnabled + '\'' +
                ", isPollingEnabled=" + isPollingEnabled + '\'' +
                ", streamCaller=" + 1 +
                '}'
    }

    open fun getComponent(realm: Realm): Component? {
        return ComponentHelper.getComponent(realm, componentId)
    }
}
