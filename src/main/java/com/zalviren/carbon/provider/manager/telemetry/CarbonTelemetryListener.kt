/*
 * Declares the app's telemetry contract on top of FrameTelemetryListener: identity calls, user and
 * global attribute maps, and one tracking method per user action or content type. Most actions
 * come in pairs. One form returns a Disposable that the caller can cancel, and its Async twin
 * returns a Completable that the caller composes into its own chain. unIdentify, trackUserDelete,
 * trackLogin and trackLogout exist only as Completables. Three logBackendError overloads follow,
 * and logFrontendError and displayMessenger override the parent interface.
 */
package com.zalviren.carbon.provider.manager.telemetry

import com.zalviren.carbon.model.base.WhatsUpItem
import com.zalviren.carbon.model.chatkit.Conversation
import com.zalviren.carbon.model.entity.Announcement
import com.zalviren.carbon.model.entity.Banner
import com.zalviren.carbon.model.entity.Component
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.model.entity.LiveStream
import com.zalviren.carbon.model.entity.Post
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.model.entity.SocialAccount
import com.zalviren.carbon.model.entity.User
import com.zalviren.carbon.model.entity.WebItem
import com.zalviren.carbon.model.response.BaseResponse
import com.drarerex.frame.provider.manager.telemetry.FrameTelemetryListener
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import okhttp3.Response

interface CarbonTelemetryListener : FrameTelemetryListener {

    /**
     * Takes nothing and returns nothing, so any setup has to finish or report failure inside the
     * implementation; the interface itself enforces no call order.
     */
    fun initialize()

    fun identify(user: User): Disposable

    fun identifyAsync(user: User): Completable

    /**
     * Needs no User, unlike identify, so it can run before anyone has signed in.
     */
    fun identifyAnonymousUser(): Disposable

    fun identifyAnonymousUserAsync(): Completable

    /**
     * Has no Disposable twin, so completion or failure reaches the caller only through subscribing
     * to the returned Completable.
     */
    fun unIdentify(): Completable

    /**
     * Values are typed Any, so the implementation decides how each attribute value is converted;
     * user attributes and global attributes are kept as separate calls.
     */
    fun addUserAttributes(attributes: Map<String, Any>)

    fun addGlobalAttributes(attributes: Map<String, Any>)

    fun trackAppInstall(): Disposable

    fun trackAppInstallAsync(): Completable

    /**
     * Like unIdentify, this exists only in Completable form.
     */
    fun trackUserDelete(): Completable

    fun trackLanguageChange(): Disposable

    fun trackLanguageChangeAsync(): Completable

    /**
     * Completable only; its signup counterpart below has both forms and takes the same
     * providerType string.
     */
    fun trackLogin(providerType: String): Completable

    fun trackLogout(): Completable

    fun trackSignupAsync(providerType: String): Completable

    fun trackSignup(providerType: String): Disposable

    /**
     * Map is fully qualified because the bare name would resolve to kotlin.collections.Map, which
     * the attribute methods above use.
     */
    fun trackMapView(map: com.zalviren.carbon.model.entity.Map): Disposable

    fun trackMapViewAsync(map: com.zalviren.carbon.model.entity.Map): Completable

    /**
     * Every parameter is nullable, so a click on a notification that has no event, text or type
     * can still be tracked.
     */
    fun trackPushNotificationClick(event: Event?, title: String?, body: String?, type: Int?): Disposable

    fun trackPushNotificationClickAsync(event: Event?, title: String?, body: String?, type: Int?): Completable

    /**
     * Either parent id may be null; Property is fully qualified here.
     */
    fun trackExternalLinkClick(parentSessionId: Long?, parentItemId: Long?, property: com.zalviren.carbon.model.entity.Property): Disposable

    fun trackExternalLinkClickAsync(parentSessionId: Long?, parentItemId: Long?, property: com.zalviren.carbon.model.entity.Property): Completable

    /**
     * Overloaded with the Item version below; the static type of the third argument picks which
     * one runs.
     */
    fun trackInternalLinkClick(parentSessionId: Long?, parentItemId: Long?, session: Session): Disposable

    fun trackInternalLinkClickAsync(parentSessionId: Long?, parentItemId: Long?, session: Session): Completable

    fun trackInternalLinkClick(parentSessionId: Long?, parentItemId: Long?, item: Item): Disposable

    fun trackInternalLinkClickAsync(parentSessionId: Long?, parentItemId: Long?, item: Item): Completable

    fun trackAttachmentClick(parentSessionId: Long?, parentItemId: Long?, item: Item): Disposable

    fun trackAttachmentClickAsync(parentSessionId: Long?, parentItemId: Long?, item: Item): Completable

    fun trackAddContact(user: User): Disposable

    fun trackAddContactAsync(user: User): Completable

    fun trackConversationStart(conversation: Conversation): Disposable

    fun trackConversationStartAsync(conversation: Conversation): Completable

    fun trackConversationReportClick(conversation: Conversation): Disposable

    fun trackConversationReportClickAsync(conversation: Conversation): Completable

    fun trackConversationDelete(conversation: Conversation): Disposable

    fun trackConversationDeleteAsync(conversation: Conversation): Completable

    /**
     * Added users are identified by String ids in an array, while the session and live stream
     * calls below take Long ids.
     */
    fun trackConversationUserAdd(conversation: Conversation, addedUserIds: Array<String>): Disposable

    fun trackConversationUserAddAsync(conversation: Conversation, addedUserIds: Array<String>): Completable

    fun trackSessionChatMessage(sessionId: Long): Disposable

    fun trackSessionChatMessageAsync(sessionId: Long): Completable

    fun trackLiveStreamChatMessage(liveStreamId: Long): Disposable

    fun trackLiveStreamChatMessageAsync(liveStreamId: Long): Completable

    /**
     * All three arguments are nullable, so a rating can be sent without an event, an answer or
     * feedback text.
     */
    fun trackAppRate(eventId: Long?, response: Boolean?, feedback: String?): Disposable

    fun trackAppRateAsync(eventId: Long?, response: Boolean?, feedback: String?): Completable

    fun trackAppRefer(): Disposable

    fun trackAppReferAsync(): Completable

    /**
     * The banner itself may be null here, unlike the announcement, live stream and session
     * arguments further down.
     */
    fun trackBannerView(banner: Banner?): Disposable

    fun trackBannerViewAsync(banner: Banner?): Completable

    fun trackBannerClick(banner: Banner?): Disposable

    fun trackBannerClickAsync(banner: Banner?): Completable

    fun trackAnnouncementView(announcement: Announcement): Disposable

    fun trackAnnouncementViewAsync(announcement: Announcement): Completable

    fun trackAnnouncementClick(announcement: Announcement): Disposable

    fun trackAnnouncementClickAsync(announcement: Announcement): Completable

    fun trackLiveStreamView(liveStream: LiveStream): Disposable

    fun trackLiveStreamViewAsync(liveStream: LiveStream): Completable

    fun trackLiveStreamClick(liveStream: LiveStream): Disposable

    fun trackLiveStreamClickAsync(liveStream: LiveStream): Completable

    fun trackSessionWatchLiveClick(session: Session): Disposable

    fun trackSessionWatchLiveClickAsync(session: Session): Completable

    fun trackSessionWatchOnDesktopClick(session: Session): Disposable

    fun trackSessionWatchOnDesktopClickAsync(session: Session): Completable

    fun trackSessionWatchReplayClick(session: Session): Disposable

    fun trackSessionWatchReplayClickAsync(session: Session): Completable

    fun trackSessionView(session: Session): Disposable

    fun trackSessionViewAsync(session: Session): Completable

    fun trackSessionClick(session: Session): Disposable

    fun trackSessionClickAsync(session: Session): Completable

    fun trackItemScheduleMeetingClick(item: Item): Disposable

    fun trackItemScheduleMeetingClickAsync(item: Item): Completable

    fun trackItemView(item: Item): Disposable

    fun trackItemViewAsync(item: Item): Completable

    fun trackItemClick(item: Item): Disposable

    fun trackItemClickAsync(item: Item): Completable

    fun trackPostView(post: Post): Disposable

    fun trackPostViewAsync(post: Post): Completable

    fun trackPostClick(post: Post): Disposable

    fun trackPostClickAsync(post: Post): Completable

    fun trackWhatsUpClick(whatsUpItem: WhatsUpItem): Disposable

    fun trackWhatsUpClickAsync(whatsUpItem: WhatsUpItem): Completable

    fun trackAttendeeClick(attendeeId: Long): Disposable

    fun trackAttendeeClickAsync(attendeeId: Long): Completable

    fun trackEventRefresh(event: Event?): Disposable

    fun trackEventRefreshAsync(event: Event?): Completable

    /**
     * Join takes a nullable id, while uptime below requires a non-null Long.
     */
    fun trackEventJoin(eventId: Long?): Disposable

    fun trackEventJoinAsync(eventId: Long?): Completable

    fun trackEventLeave(event: Event?): Disposable

    /**
     * Default that forwards null to the one-argument form, so implementers only override
     * trackEventLeave(event).
     */
    fun trackEventLeave(): Disposable = trackEventLeave(null)

    fun trackEventLeaveAsync(event: Event?): Completable

    /**
     * Same delegation as trackEventLeave(): forwards null to the one-argument Async form.
     */
    fun trackEventLeaveAsync(): Completable = trackEventLeaveAsync(null)

    fun trackEventUptime(eventId: Long): Disposable

    fun trackEventUptimeAsync(eventId: Long): Completable

    fun trackQrShare(eventId: Long?, componentId: Long?): Disposable

    fun trackQrShareAsync(eventId: Long?, componentId: Long?): Completable

    fun trackProfileView(user: User?): Disposable

    fun trackProfileViewAsync(user: User?): Completable

    fun trackSocialAccountClick(socialAccount: SocialAccount): Disposable

    fun trackSocialAccountClickAsync(socialAccount: SocialAccount): Completable

    fun trackWebItemView(item: WebItem): Disposable

    fun trackWebItemViewAsync(item: WebItem): Completable

    /**
     * Overloaded with the Component version below, so callers holding only an id can still track
     * the click.
     */
    fun trackComponentClick(componentId: Long): Disposable

    fun trackComponentClickAsync(componentId: Long): Completable

    fun trackComponentClick(component: Component): Disposable

    fun trackComponentClickAsync(component: Component): Completable

    /**
     * Redeclared from FrameTelemetryListener as an override without a body, so every
     * implementation of this interface must provide it.
     */
    override fun logFrontendError(message: String)

    /**
     * The bare Response here is okhttp3.Response, from the import above.
     */
    fun logBackendError(response: Response)

    /**
     * retrofit2.Response is written in full because the imported Response name already refers to
     * OkHttp's class.
     */
    fun logBackendError(retrofitResponse: retrofit2.Response<Any>)

    /**
     * Error is qualified to pick the app entity over Kotlin's built-in Error alias; the
     * BaseResponse it came from is passed as well.
     */
    fun logBackendError(error: com.zalviren.carbon.model.entity.Error, baseResponse: BaseResponse)

    override fun displayMessenger()
}
