/*
 * Builds analytics events for the app's screens and actions and sends them through the Segment
 * Analytics client, with Intercom and Amplitude integrations registered at start-up. Most public
 * actions come in pairs: a method returning a Disposable that passes the matching Async
 * Completable to executeTask, and the Async method itself. On subscription, the Async method
 * builds a SegmentEvent from an ActionKeyBuilder key, a display name and a property map, then
 * hands it to logAsync. Property maps come from private helpers that look up the event, component,
 * session or item through the helper classes or Realm, so values reflect local data at
 * subscription time. sendEvent and sendScreen turn a finished SegmentEvent into Segment track and
 * screen calls, while identify, unIdentify and the attribute methods decide whom events are
 * attributed to; initialize has to run before anything else obtains the Analytics client.
 */
package com.zalviren.carbon.provider.manager.segment

import com.zalviren.carbon.R
import com.zalviren.carbon.core.CarbonApp
import com.zalviren.carbon.model.base.WhatsUpItem
import com.zalviren.carbon.model.chatkit.Conversation
import com.zalviren.carbon.model.entity.Announcement
import com.zalviren.carbon.model.entity.Attendee
import com.zalviren.carbon.model.entity.Banner
import com.zalviren.carbon.model.entity.Component
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.model.entity.LiveStream
import com.zalviren.carbon.model.entity.Post
import com.zalviren.carbon.model.entity.Property
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.model.entity.SocialAccount
import com.zalviren.carbon.model.entity.User
import com.zalviren.carbon.model.entity.WebItem
import com.zalviren.carbon.model.response.BaseResponse
import com.zalviren.carbon.provider.helper.AttendeeHelper
import com.zalviren.carbon.provider.helper.CarbonAppInfoHelper
import com.zalviren.carbon.provider.helper.ComponentHelper
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.provider.helper.SessionHelper
import com.zalviren.carbon.provider.helper.UserHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.segment.analytics.Analytics
import com.segment.analytics.Options
import com.segment.analytics.Properties
import com.segment.analytics.Traits
import com.segment.analytics.android.integrations.amplitude.AmplitudeIntegration
import com.segment.analytics.android.integrations.intercom.IntercomIntegration
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.telemetry.Telemetry
import io.intercom.android.sdk.Intercom
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.realm.Realm
import retrofit2.Response
import java.util.concurrent.TimeUnit

/**
 * Serves both the app's telemetry listener contract and the generic Telemetry contract over
 * SegmentEvent; it keeps no fields of its own, so every call reads the current user, the inside
 * event and the Analytics client afresh.
 */
class SegmentManager : CarbonTelemetryListener, Telemetry<SegmentEvent> {
  companion object {
    /**
     * Shared instance for callers; the constructor stays public, but any instance talks to the
     * same client, because getAnalytics always goes through Analytics.with.
     */
    @JvmField
    val instance: SegmentManager = SegmentManager()

    /**
     * Log tag for the debug and error lines written here.
     */
    private const val TAG = "Telemetry"
  }

  /**
   * Read from SessionManager on every access; nothing is cached in this class.
   */
  val myself: User
    get() = SessionManager.getCurrentUser()

  /**
   * Event the user is currently inside, looked up through a Realm instance opened just for this
   * lookup; use closes that instance before the value is returned, and null means there is no
   * inside event.
   */
  private val insideEvent: Event?
    get() {
      var event: Event? = null
      Realm.getDefaultInstance().use { realm ->
        event = EventHelper.getInsideEvent(realm)
      }

      return event
    }

  /**
   * A new map on every access, holding only event_id, which is null when there is no inside event;
   * callers add their own keys to it, which is why the map is rebuilt each time rather than
   * shared.
   */
  val insideEventProperties: MutableMap<String, Any?>
    get() {
      val event = insideEvent
      val insideEventProperties = mutableMapOf<String, Any?>("event_id" to event?.id)

      return insideEventProperties
    }

  /**
   * Analytics.with returns the process-wide Segment singleton, so this yields the client
   * configured in initialize only if initialize ran first.
   */
  private fun getAnalytics(): Analytics {
    return Analytics.with(CarbonApp.getInstance())
  }

  /**
   * The FCM key Single is flat-mapped through AnonymousTraitsFunction, so an error while fetching
   * the key fails every identify that depends on these traits.
   */
  private fun getAnonymousTraits(): Single<Traits> {
    return CarbonAppInfoHelper.getNotificationFcmKey().flatMap(AnonymousTraitsFunction)
  }

  /**
   * Keys are assembled part by part with ActionKeyBuilder; getAppActionKey("install") passes the
   * parts app and install, in that order.
   */
  private fun getAppActionKey(action: String): String {
    return ActionKeyBuilder()
        .addPart("app")
        .addPart(action)
        .build()
  }

  /**
   * Chat message key with the parent in the second slot: parts event, parent, chat_message, send,
   * where parent is live_stream or session in this class.
   */
  private fun getChatMessageSendKey(parent: String): String {
    return ActionKeyBuilder()
        .addPart("event")
        .addPart(parent)
        .addPart("chat_message")
        .addPart("send")
        .build()
  }

  /**
   * Resolves the component by id, then the event through the component's eventId, and returns id
   * plus event and component fields. Each lookup is skipped on a null input, so with componentId
   * null only id has a value and the other four keys are present as null. Many track methods start
   * from this map and then add type and name.
   */
  fun getComponentChildClickProperties(id: Long?, componentId: Long?): MutableMap<String, Any?> {
    val component = componentId?.let {
      ComponentHelper.getComponent(it)
    }
    val event = component?.let { EventHelper.getEvent(it.eventId) }

    return mutableMapOf(
        "id" to id,
        "event_id" to event?.id,
        "event_name" to event?.name,
        "component_id" to component?.id,
        "component_name" to component?.name
    )
  }

  /**
   * Lists the other people in a conversation, on top of the inside event map. When addedUserIds is
   * given, it replaces the conversation's member list, and each string is parsed with
   * toLongOrNull, so ids that are not numbers drop out. The current user is always skipped. For
   * example, addedUserIds 12, x and 7 with current user 7 yield one entry: id 12 with that user's
   * full name, or a null name if UserHelper finds nobody.
   */
  private fun getConversationProperties(conversation: Conversation,
                                        addedUserIds: Array<String>? = null): MutableMap<String, Any?> {
    val properties = insideEventProperties

    val users = mutableListOf<Any?>()
    val currentUser = myself
    (addedUserIds?.map { it.toLongOrNull() } ?: conversation.memberIds)
        .forEach { userId ->
          if (userId != null && userId != currentUser.id) {
            // Each entry is its own Segment Properties map holding id and name.
            val userProperties = Properties()
            userProperties["id"] = userId
            val user = UserHelper.getUser(userId)
            userProperties["name"] = user?.fullName
            users.add(userProperties)
          }
        }
    // Set even when empty, so a conversation holding only the current user still reports an empty
    // users list.
    properties["users"] = users
    properties["conversation_id"] = conversation.id

    return properties
  }

  /**
   * Error keys carry the parts app, error and the given type, which this class passes as backend
   * or frontend.
   */
  private fun getErrorActionKey(type: String): String {
    return ActionKeyBuilder()
        .addPart("app")
        .addPart("error")
        .addPart(type)
        .build()
  }

  /**
   * Event-scoped key with the parts event and action; this class uses join, uptime and
   * hard_refresh.
   */
  fun getEventActionKey(action: String): String {
    return ActionKeyBuilder()
        .addPart("event")
        .addPart(action)
        .build()
  }

  /**
   * Click key with the parts event, item type and click; used here for component, announcement,
   * banner, item, live_stream, post, session, social_account and whats_up.
   */
  fun getEventClickKey(itemType: String): String {
    return ActionKeyBuilder()
        .addPart("event")
        .addPart(itemType)
        .addPart("click")
        .build()
  }

  /**
   * Clicks on something inside an item, with the parts event, item, child and click; child is
   * attachment, external_link, internal_link or schedule_meeting here.
   */
  private fun getEventItemClickKey(child: String): String {
    return ActionKeyBuilder()
        .addPart("event")
        .addPart("item")
        .addPart(child)
        .addPart("click")
        .build()
  }

  /**
   * Only event_id and event_name, both null when event is null; internal, so other code in the
   * module can reuse it.
   */
  internal fun getEventProperties(event: Event?): MutableMap<String, Any?> {
    return mutableMapOf("event_id" to event?.id, "event_name" to event?.name)
  }

  /**
   * A null id skips the lookup, and an id with no stored event gives the same null pair.
   */
  private fun getEventProperties(eventId: Long?): MutableMap<String, Any?> {
    return getEventProperties(eventId?.let { EventHelper.getEvent(it) })
  }

  /**
   * Session counterpart of getEventItemClickKey, with the parts event, session, child and click.
   */
  private fun getEventSessionClickKey(child: String): String {
    return ActionKeyBuilder()
        .addPart("event")
        .addPart("session")
        .addPart(child)
        .addPart("click")
        .build()
  }

  /**
   * View counterpart of getEventClickKey, with the parts event, item type and view.
   */
  private fun getEventViewKey(itemType: String): String {
    return ActionKeyBuilder()
        .addPart("event")
        .addPart(itemType)
        .addPart("view")
        .build()
  }

  /**
   * An external link is described by its parent context plus the clicked Property, whose
   * target_type is always Property.
   */
  private fun getExternalLinkClickProperties(parentSessionId: Long?, parentItemId: Long?, property: Property): MutableMap<String, Any?> {
    val properties = getInternalLinkParentProperties(parentSessionId, parentItemId)
    properties["target_id"] = property.id
    properties["target_name"] = property.name
    properties["target_type"] = "Property"

    return properties
  }

  /**
   * A link to an item gets its parent context from getInternalLinkParentProperties, plus target
   * fields for the item and its component.
   */
  private fun getInternalLinkClickItemProperties(parentSessionId: Long?,
                                                 parentItemId: Long?, item: Item): MutableMap<String, Any?> {
    val properties = getInternalLinkParentProperties(parentSessionId, parentItemId)
    properties["target_component_id"] = item.componentId
    properties["target_component_name"] = item.component?.name
    properties["target_id"] = item.id
    properties["target_name"] = item.name
    // component type 2 holds sessions
    properties["target_type"] = if (item.component?.typeId == 2) "Session" else "Item"

    return properties
  }

  /**
   * Same shape as the item variant, but target_type is always Session, because the argument is
   * already a Session.
   */
  private fun getInternalLinkClickSessionProperties(parentSessionId: Long?,
                                                    parentItemId: Long?, session: Session): MutableMap<String, Any?> {
    val properties = getInternalLinkParentProperties(parentSessionId, parentItemId)
    properties["target_component_id"] = session.componentId
    properties["target_component_name"] = session.component?.name
    properties["target_id"] = session.id
    properties["target_name"] = session.name
    properties["target_type"] = "Session"

    return properties
  }

  /**
   * Describes where a link was clicked. A session parent wins over an item parent, and 0 counts
   * the same as null for both ids. The starting map is replaced by the parent's component-child
   * map before name and type are added; if neither id is usable or the lookup finds nothing, an
   * empty map comes back. For example, parentSessionId 0 with parentItemId 42 skips the session
   * branch and looks up item 42 in Realm.
   */
  private fun getInternalLinkParentProperties(parentSessionId: Long?, parentItemId: Long?): MutableMap<String, Any?> {
    var properties = mutableMapOf<String, Any?>()

    if (parentSessionId != null && parentSessionId != 0L) {
      SessionHelper.getSession(parentSessionId)
          ?.let {
            properties = getComponentChildClickProperties(it.id, it.componentId)
            properties["name"] = it.name
            properties["type"] = "Session"
          }
    } else if (parentItemId != null && parentItemId != 0L) {
      // The item is read through a Realm opened only for this lookup and closed by use when the
      // block ends.
      Realm.getDefaultInstance().use { realm ->
        if (realm != null) {
          RealmInteractorImpl.getAndCopyFromRealmById(realm, Item::class.java, parentItemId)
              ?.let { item ->
                properties = getComponentChildClickProperties(item.id, item.componentId)
                properties["name"] = item.name
                properties["type"] = "Item"
              }
        }
      }
    }

    return properties
  }

  /**
   * QR keys carry the parts event, attendee, qr and the given type.
   */
  fun getQrActionKey(type: String): String {
    return ActionKeyBuilder()
        .addPart("event")
        .addPart("attendee")
        .addPart("qr")
        .addPart(type)
        .build()
  }

  /**
   * Turns the event's gathering type into a number: event gives 1, community gives 2, and anything
   * else, including null, gives 0.
   */
  private fun getSegmentGatheringType(gatheringType: String?): Int {
    val analyticsGatheringType = when (gatheringType) {
      "event" -> 1
      "community" -> 2
      else -> 0
    }

    return analyticsGatheringType
  }

  /**
   * Turns the sign-in provider id into the label sent as provider: google.com becomes google and
   * password becomes email, while a provider not listed falls to the else branch.
   */
  private fun getSegmentLoginProviderType(providerType: String): String {
    return when (providerType) {
      "linkedin.com" -> "linkedin"
      "google.com" -> "google"
      "facebook.com" -> "facebook"
      "sso" -> "sso"
      "password" -> "email"
      else -> ""
    }
  }

  /**
   * User keys carry the parts user and action; this class uses log_in, log_out, sign_up and
   * delete.
   */
  private fun getUserActionKey(action: String): String {
    return ActionKeyBuilder()
        .addPart("user")
        .addPart(action)
        .build()
  }

  /**
   * User traits build on the anonymous ones: the anonymous Single runs first and its Traits go to
   * UserTraitsFunction for this user, so a failure in either step fails identifyAsync.
   */
  private fun getUserTraits(user: User): Single<Traits> {
    return getAnonymousTraits().flatMap(UserTraitsFunction(user))
  }

  /**
   * Properties for a What's Up entry: event fields from the inside event, then target fields
   * chosen by whatsUpType (1 session, 2 attendee, 3 announcement, 4 item). The casts are safe
   * casts, so an object whose class does not match its type number still gets a target_type, with
   * null target values. A type outside 1 to 4 adds no target keys at all.
   */
  private fun getWhatsUpclickProperties(whatsUpItem: WhatsUpItem): MutableMap<String, Any?> {
    val properties = mutableMapOf<String, Any?>()

    val event = insideEvent
    properties["event_id"] = event?.id
    properties["event_name"] = event?.name

    when (whatsUpItem.whatsUpType) {
      1 -> {
        val session = whatsUpItem as? Session
        properties["target_component_id"] = session?.component?.id
        properties["target_component_name"] = session?.component?.name
        properties["target_id"] = session?.id
        properties["target_name"] = session?.name
        properties["target_type"] = "Session"
      }
      2 -> {
        val attendee = whatsUpItem as? Attendee
        properties["target_component_id"] = attendee?.component?.id
        properties["target_component_name"] = attendee?.component?.name
        properties["target_id"] = attendee?.id
        // No name of its own is read for an attendee; the full name of the attendee's user is
        // used.
        properties["target_name"] = attendee?.user?.fullName
        properties["target_type"] = "Attendee"
      }
      3 -> {
        val announcement = whatsUpItem as? Announcement
        properties["target_component_id"] = announcement?.component?.id
        properties["target_component_name"] = announcement?.component?.name
        properties["target_id"] = announcement?.id
        // Announcements are named by their title.
        properties["target_name"] = announcement?.title
        properties["target_type"] = "Announcement"
      }
      4 -> {
        val item = whatsUpItem as? Item
        properties["target_component_id"] = item?.component?.id
        properties["target_component_name"] = item?.component?.name
        properties["target_id"] = item?.id
        properties["target_name"] = item?.name
        properties["target_type"] = "Item"
      }
    }

    return properties
  }

  /**
   * Shared by both trackComponentClickAsync overloads: it waits for the component, then logs a
   * Feature Clicked event. Properties are assigned only when the component's event is found;
   * otherwise the event is logged without properties being set here.
   */
  private fun innerTrackComponentClick(singleComponent: Single<Component>): Completable {
    return singleComponent
        .flatMapCompletable({ component ->
          val event = SegmentEvent(getEventClickKey("component"), "Feature Clicked")

          val smEvent = EventHelper.getEvent(component.eventId)
          if (smEvent != null) {
            val properties = mutableMapOf<String, Any?>()
            properties["type"] = "Component"
            properties["event_id"] = smEvent.id
            properties["event_name"] = smEvent.name
            properties["component_id"] = component.id
            properties["component_name"] = component.name
            event.properties = properties
          }
          logAsync(event)
        })
  }

  /**
   * Merged into the Segment context, which goes along with later calls made through this client.
   */
  override fun addGlobalAttributes(attributes: Map<String, Any>) {
    getAnalytics().analyticsContext.putAll(attributes)
  }

  /**
   * Identifies with traits only, so Segment attaches them to the user id it already holds, or to
   * its anonymous id if none was set.
   */
  override fun addUserAttributes(attributes: Map<String, Any>) {
    val traits = Traits()
    traits.putAll(attributes)
    getAnalytics().identify(traits)
  }

  /**
   * Any exception from the Intercom client is logged and swallowed, so an Intercom failure here
   * does not reach the caller.
   */
  override fun displayMessenger() {
    try {
      Intercom.client().displayMessenger()
    } catch (e: Exception) {
      Logger.e(TAG, "Intercom.client().displayMessenger() failed", e)
    }
  }

  /**
   * Runs identifyAsync through executeTask; the returned Disposable lets the caller cancel it.
   */
  override fun identify(user: User): Disposable {
    return executeTask(identifyAsync(user))
  }

  override fun identifyAnonymousUser(): Disposable {
    return executeTask(identifyAnonymousUserAsync())
  }

  /**
   * Identifies with a null user id, so Segment keeps its anonymous id and only the anonymous
   * traits are sent.
   */
  override fun identifyAnonymousUserAsync(): Completable {
    return getAnonymousTraits().flatMapCompletable{ traits ->
      getAnalytics().identify(null, traits, null)
      Completable.complete()
    }
  }

  /**
   * The user's numeric id becomes the Segment user id in text form, so id 1234 is sent as the
   * string 1234; traits come from getUserTraits.
   */
  override fun identifyAsync(user: User): Completable {
    Logger.debug(TAG, "identify() called with user:$user")
    return getUserTraits(user)
        .flatMapCompletable({ traits ->
          val userId = user.id.toString()
          getAnalytics().identify(userId, traits, null)
          Completable.complete()
        })
  }

  /**
   * Builds and installs the Segment singleton with the write key from resources, automatic app
   * lifecycle events, and the Intercom and Amplitude integrations. It must run once, before any
   * other call reaches getAnalytics, because Segment refuses to set the singleton once one exists.
   */
  override fun initialize() {
    val builder = Analytics.Builder(CarbonApp.getInstance(), ResourceHelper.getString(R.string.analytics_write_key))
        .trackApplicationLifecycleEvents()
        .use(IntercomIntegration.FACTORY)
        .use(AmplitudeIntegration.FACTORY)

    // In development builds, events are flushed every second or as soon as one is queued, so they
    // show up right away.
    if(ResourceHelper.getBoolean(R.bool.is_developing)) {
      builder.flushInterval(1, TimeUnit.SECONDS)
      builder.flushQueueSize(1)
    }

    Analytics.setSingletonInstance(builder.build())
  }

  /**
   * Retrofit HTTP failures: the status code is sent as text, and error_type is 1.
   */
  override fun logBackendError(response: Response<Any>) {
    val event = SegmentEvent(getErrorActionKey("backend"), "Backend Error")

    val properties = mutableMapOf<String, Any?>()
    properties["error_code"] = response.code().toString()
    properties["error_message"] = response.message()
    properties["error_type"] = 1.toString()
    event.properties = properties

    log(event)
  }

  /**
   * Errors reported in a response body: the base response's retCode is the code, and the Error
   * supplies the message and type.
   */
  override fun logBackendError(error: com.zalviren.carbon.model.entity.Error, baseResponse: BaseResponse) {
    val event = SegmentEvent(getErrorActionKey("backend"), "Backend Error")

    val properties = mutableMapOf<String, Any?>()
    properties["error_code"] = baseResponse.retCode.toString()
    properties["error_message"] = error.errorMessage
    properties["error_type"] = error.errorType.toString()
    event.properties = properties

    log(event)
  }

  /**
   * Raw OkHttp failures use error_type 0; here error_code is the Int from code(), not the string
   * form the other two overloads send.
   */
  override fun logBackendError(response: okhttp3.Response) {
    val event = SegmentEvent(getErrorActionKey("backend"), "Backend Error")

    val properties = mutableMapOf<String, Any?>()
    properties["error_code"] = response.code()
    properties["error_message"] = response.message()
    properties["error_type"] = 0.toString()
    event.properties = properties

    log(event)
  }

  /**
   * Logging is passed straight to dispatchEvent.
   */
  override fun log(event: SegmentEvent) = dispatchEvent(event)

  /**
   * Frontend errors carry only the message, under reason.
   */
  override fun logFrontendError(message: String) {
    val event = SegmentEvent(getErrorActionKey("frontend"), "Frontend Error")

    val properties = mutableMapOf<String, Any?>()
    properties["reason"] = message
    event.properties = properties

    log(event)
  }

  /**
   * Turns a SegmentEvent into a Segment track call. The event's properties are copied into a
   * Properties map, and action_key is written last, so it replaces any action_key already there.
   * Options are built only when both integrations and contexts are set; if either is missing, null
   * is passed and the client's defaults apply.
   */
  override fun sendEvent(event: SegmentEvent) {
    Logger.debug(TAG, "sendEvent() called with event:$event")
    val attributes = event.properties

    val properties = Properties()
    attributes?.let {
      properties.putAll(it)
    }
    properties["action_key"] = event.actionKey

    val options = if (event.integrations != null && event.contexts != null)
      Options(event.integrations, event.contexts)
    else null

    val eventName = event.eventName
    getAnalytics().track(eventName, properties, options)
  }

  /**
   * Screen counterpart of sendEvent, with the same property and option handling; the event's
   * category and name become the screen's category and name.
   */
  override fun sendScreen(event: SegmentEvent) {
    Logger.debug(TAG, "sendScreen() called with event:$event")
    val attributes = event.properties

    val properties = Properties()
    attributes?.let {
      properties.putAll(it)
    }
    properties["action_key"] = event.actionKey

    val options = if (event.integrations != null && event.contexts != null)
      Options(event.integrations, event.contexts)
    else null

    val eventName = event.eventName
    val category = event.category
    getAnalytics().screen(category, eventName, properties, options)
  }

  override fun trackAddContact(user: User): Disposable {
    return executeTask(trackAddContactAsync(user))
  }

  /**
   * Like the other Async builders, the event is created inside Single.create, so no lookup happens
   * until subscription; the added contact is described by name, type User and id, on top of the
   * inside event map.
   */
  override fun trackAddContactAsync(user: User): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event = SegmentEvent(ActionKeyBuilder()
          .addPart("connection")
          .addPart("contact")
          .addPart("add")
          .build(), "Contact Added")

      val properties = insideEventProperties
      properties["name"] = user.fullName
      properties["type"] = "User"
      properties["id"] = user.id
      event.properties = properties

      emitter.onSuccess(event)
    }.flatMapCompletable { this.logAsync(it) }
  }

  override fun trackAnnouncementClick(announcement: Announcement): Disposable {
    return executeTask(trackAnnouncementClickAsync(announcement))
  }

  /**
   * Announcement click: the component-child map for the announcement, named by its title.
   */
  override fun trackAnnouncementClickAsync(announcement: Announcement): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event = SegmentEvent(getEventClickKey(
          "announcement"),
          "Announcement Clicked")

      val properties = getComponentChildClickProperties(announcement.id, announcement.componentId)
      properties["type"] = "Announcement"
      properties["name"] = announcement.title
      event.properties = properties

      emitter.onSuccess(event)
    }.flatMapCompletable { this.logAsync(it) }
  }

  override fun trackAnnouncementView(announcement: Announcement): Disposable {
    return executeTask(trackAnnouncementViewAsync(announcement))
  }

  /**
   * Same properties as the click; only the key and the event name differ.
   */
  override fun trackAnnouncementViewAsync(announcement: Announcement): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event = SegmentEvent(getEventViewKey(
          "announcement"),
          "Announcement Viewed")

      val properties = getComponentChildClickProperties(announcement.id, announcement.componentId)
      properties["type"] = "Announcement"
      properties["name"] = announcement.title
      event.properties = properties

      emitter.onSuccess(event)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  override fun trackAppInstall(): Disposable {
    return executeTask(trackAppInstallAsync())
  }

  /**
   * The install event carries no properties of its own.
   */
  override fun trackAppInstallAsync(): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event = SegmentEvent(getAppActionKey("install"), "App Installed")
      emitter.onSuccess(event)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  override fun trackAppRate(eventId: Long?, response: Boolean?, feedback: String?): Disposable {
    return executeTask(trackAppRateAsync(eventId, response, feedback))
  }

  /**
   * A null eventId and -1 both mean no event was given, so the inside event's id is used instead;
   * any other id is sent as is. For example, eventId -1 with inside event 55 reports event_id 55.
   */
  override fun trackAppRateAsync(eventId: Long?, response: Boolean?, feedback: String?): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event = SegmentEvent(getAppActionKey("rate"), "App Rated")

      val properties = mutableMapOf<String, Any?>()
      if (eventId == null || eventId == -1L) {
        val smEvent = insideEvent
        properties["event_id"] = smEvent?.id
      } else {
        properties["event_id"] = eventId
      }
      properties["is_enjoying"] = response
      properties["feedback"] = feedback
      event.properties = properties

      emitter.onSuccess(event)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  override fun trackAppRefer(): Disposable {
    return executeTask(trackAppReferAsync())
  }

  /**
   * A referral carries only the inside event id.
   */
  override fun trackAppReferAsync(): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event = SegmentEvent(getAppActionKey("refer"), "App Referred")
      event.properties = insideEventProperties
      emitter.onSuccess(event)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  override fun trackAttachmentClick(parentSessionId: Long?, parentItemId: Long?, item: Item): Disposable {
    return executeTask(trackAttachmentClickAsync(parentSessionId, parentItemId, item))
  }

  /**
   * The key depends on the parent: a non-zero parentSessionId picks the session attachment key,
   * and anything else the item one, matching the priority in getInternalLinkParentProperties.
   */
  override fun trackAttachmentClickAsync(parentSessionId: Long?, parentItemId: Long?, item: Item): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event: SegmentEvent
      if (parentSessionId != null && parentSessionId != 0L) {
        event = SegmentEvent(getEventSessionClickKey("attachment"),
            "Attachment Clicked")
      } else {
        event = SegmentEvent(getEventItemClickKey("attachment"),
            "Attachment Clicked")
      }
      event.properties = getInternalLinkClickItemProperties(parentSessionId, parentItemId, item)
      emitter.onSuccess(event)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  override fun trackAttendeeClick(attendeeId: Long): Disposable {
    return executeTask(trackAttendeeClickAsync(attendeeId))
  }

  /**
   * The attendee is loaded by a callable at subscription and passed to AttendeeClickMapper, which
   * is given this manager.
   */
  override fun trackAttendeeClickAsync(attendeeId: Long): Completable {
    return Single.fromCallable(AttendeeLoader(attendeeId))
        .flatMapCompletable(AttendeeClickMapper(this))
  }

  override fun trackBannerClick(banner: Banner?): Disposable {
    return executeTask(trackBannerClickAsync(banner))
  }

  /**
   * A null banner is allowed: the event lookup is skipped, and id, name and the event fields are
   * all null, while type is still Banner.
   */
  override fun trackBannerClickAsync(banner: Banner?): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event = SegmentEvent(getEventClickKey("banner"),
          "Banner Clicked")

      val properties = getEventProperties(banner?.eventId)
      properties["id"] = banner?.id
      properties["name"] = banner?.name
      properties["type"] = "Banner"

      event.properties = properties

      emitter.onSuccess(event)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  override fun trackBannerView(banner: Banner?): Disposable {
    return executeTask(trackBannerViewAsync(banner))
  }

  /**
   * Mirrors the banner click, with the view key and name.
   */
  override fun trackBannerViewAsync(banner: Banner?): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event = SegmentEvent(getEventViewKey("banner"),
          "Banner Viewed")

      val properties = getEventProperties(banner?.eventId)
      properties["id"] = banner?.id
      properties["name"] = banner?.name
      properties["type"] = "Banner"

      event.properties = properties

      emitter.onSuccess(event)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  override fun trackComponentClick(component: Component): Disposable {
    return executeTask(trackComponentClickAsync(component))
  }

  /**
   * The component is already at hand, so it is wrapped in Single.just for the shared path.
   */
  override fun trackComponentClickAsync(component: Component): Completable {
    return innerTrackComponentClick(Single.just<Component>(component))
  }

  override fun trackComponentClick(componentId: Long): Disposable {
    return executeTask(trackComponentClickAsync(componentId))
  }

  /**
   * The component is fetched by id through ComponentHelper before the shared path runs; an error
   * from that Single fails the returned Completable.
   */
  override fun trackComponentClickAsync(componentId: Long): Completable {
    val singleComponent = ComponentHelper.getComponentAsync(componentId)
    return innerTrackComponentClick(singleComponent)
  }

  override fun trackConversationDelete(conversation: Conversation): Disposable {
    return executeTask(trackConversationDeleteAsync(conversation))
  }

  /**
   * A deletion reports the conversation id and the other members, taken from memberIds.
   */
  override fun trackConversationDeleteAsync(conversation: Conversation): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event = SegmentEvent(ActionKeyBuilder()
          .addPart("conversation")
          .addPart("delete")
          .build(), "Conversation Deleted")

      event.properties = getConversationProperties(conversation)

      emitter.onSuccess(event)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  override fun trackConversationReportClick(conversation: Conversation): Disposable {
    return executeTask(trackConversationReportClickAsync(conversation))
  }

  /**
   * A report click uses the same conversation properties as start and delete.
   */
  override fun trackConversationReportClickAsync(conversation: Conversation): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event = SegmentEvent(ActionKeyBuilder()
          .addPart("conversation")
          .addPart("report")
          .addPart("click")
          .build(), "Conversation Reported")

      event.properties = getConversationProperties(conversation)

      emitter.onSuccess(event)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  override fun trackConversationStart(conversation: Conversation): Disposable {
    return executeTask(trackConversationStartAsync(conversation))
  }

  override fun trackConversationStartAsync(conversation: Conversation): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event = SegmentEvent(ActionKeyBuilder()
          .addPart("conversation")
          .addPart("start")
          .build(), "Conversation Started")

      event.properties = getConversationProperties(conversation)

      emitter.onSuccess(event)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  override fun trackConversationUserAdd(conversation: Conversation,
                                        addedUserIds: Array<String>): Disposable {
    return executeTask(trackConversationUserAddAsync(conversation, addedUserIds))
  }

  /**
   * Here the users list comes from addedUserIds instead of the conversation's members, so only the
   * newly added people are reported.
   */
  override fun trackConversationUserAddAsync(conversation: Conversation,
                                             addedUserIds: Array<String>): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event = SegmentEvent(ActionKeyBuilder()
          .addPart("conversation")
          .addPart("user")
          .addPart("add")
          .build(), "Conversation User Added")

      event.properties = getConversationProperties(conversation, addedUserIds)

      emitter.onSuccess(event)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  override fun trackEventJoin(eventId: Long?): Disposable {
    return executeTask(trackEventJoinAsync(eventId))
  }

  /**
   * A join adds the gathering type code, which is 0 when the event id is null or not found, since
   * smEvent is then null.
   */
  override fun trackEventJoinAsync(eventId: Long?): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event = SegmentEvent(getEventActionKey("join"), "Event Joined")

      val smEvent = eventId?.let { EventHelper.getEvent(it) }
      val properties = getEventProperties(smEvent)
      properties["type"] = "Event"
      properties["gathering_type"] = getSegmentGatheringType(smEvent?.gatheringType)

      event.properties = properties

      emitter.onSuccess(event)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  override fun trackEventLeave(event: Event?): Disposable {
    return executeTask(trackEventLeaveAsync(event))
  }

  /**
   * A null event falls back to the inside event, read at subscription time, and EventLeaveMapper
   * receives the one-element list.
   */
  override fun trackEventLeaveAsync(event: Event?): Completable {
    // wrapped in a list so that a missing event can pass through the stream
    return Single.fromCallable { listOf(event ?: insideEvent) }
        .flatMapCompletable(EventLeaveMapper(this))
  }

  override fun trackEventRefresh(event: Event?): Disposable {
    return executeTask(trackEventRefreshAsync(event))
  }

  /**
   * A refresh uses the event passed in as is, with no fallback to the inside event.
   */
  override fun trackEventRefreshAsync(event: Event?): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val segmentEvent = SegmentEvent(getEventActionKey("hard_refresh"),
          "Event Refreshed")

      val properties = getEventProperties(event)
      properties["type"] = "Event"
      segmentEvent.properties = properties

      emitter.onSuccess(segmentEvent)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  override fun trackEventUptime(eventId: Long): Disposable {
    return executeTask(trackEventUptimeAsync(eventId))
  }

  /**
   * Uptime resolves the event by id each time it is logged, so only id and name as stored now are
   * sent.
   */
  override fun trackEventUptimeAsync(eventId: Long): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event = SegmentEvent(getEventActionKey("uptime"), "Event Uptime")

      val properties = getEventProperties(eventId)
      properties["type"] = "Event"
      event.properties = properties

      emitter.onSuccess(event)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  override fun trackExternalLinkClick(parentSessionId: Long?, parentItemId: Long?, property: Property): Disposable {
    return executeTask(trackExternalLinkClickAsync(parentSessionId, parentItemId, property))
  }

  /**
   * Same session-first key choice as internal links; the target is described by the Property.
   */
  override fun trackExternalLinkClickAsync(parentSessionId: Long?, parentItemId: Long?, property: Property): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event = if (parentSessionId != null && parentSessionId != 0L) {
        SegmentEvent(getEventSessionClickKey("external_link"),
            "External Link Clicked")
      } else {
        SegmentEvent(getEventItemClickKey("external_link"),
            "External Link Clicked")
      }

      event.properties = getExternalLinkClickProperties(parentSessionId, parentItemId, property)
      emitter.onSuccess(event)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  override fun trackInternalLinkClick(parentSessionId: Long?, parentItemId: Long?, item: Item): Disposable {
    return executeTask(trackInternalLinkClickAsync(parentSessionId, parentItemId, item))
  }

  /**
   * Internal link to an item: the key follows the parent session rule, and the item's component
   * decides target_type.
   */
  override fun trackInternalLinkClickAsync(parentSessionId: Long?, parentItemId: Long?, item: Item): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event: SegmentEvent
      if (parentSessionId != null && parentSessionId != 0L) {
        event = SegmentEvent(getEventSessionClickKey("internal_link"),
            "Internal Link Clicked")
      } else {
        event = SegmentEvent(getEventItemClickKey("internal_link"),
            "Internal Link Clicked")
      }
      event.properties = getInternalLinkClickItemProperties(parentSessionId, parentItemId, item)
      emitter.onSuccess(event)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  override fun trackInternalLinkClick(parentSessionId: Long?, parentItemId: Long?, session: Session): Disposable {
    return executeTask(trackInternalLinkClickAsync(parentSessionId, parentItemId, session))
  }

  /**
   * Overload for a session target, with properties from getInternalLinkClickSessionProperties.
   */
  override fun trackInternalLinkClickAsync(parentSessionId: Long?, parentItemId: Long?, session: Session): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event: SegmentEvent
      if (parentSessionId != null && parentSessionId != 0L) {
        event = SegmentEvent(getEventSessionClickKey("internal_link"),
            "Internal Link Clicked")
      } else {
        event = SegmentEvent(getEventItemClickKey("internal_link"),
            "Internal Link Clicked")
      }

      event.properties = getInternalLinkClickSessionProperties(parentSessionId, parentItemId, session)

      emitter.onSuccess(event)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  override fun trackItemClick(item: Item): Disposable {
    return executeTask(trackItemClickAsync(item))
  }

  /**
   * Item click: the component-child map plus type Item and the item's name.
   */
  override fun trackItemClickAsync(item: Item): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event = SegmentEvent(getEventClickKey("item"),
          "Item Clicked")

      val properties = getComponentChildClickProperties(item.id, item.componentId)
      properties["type"] = "Item"
      properties["name"] = item.name
      event.properties = properties

      emitter.onSuccess(event)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  override fun trackItemScheduleMeetingClick(item: Item): Disposable {
    return executeTask(trackItemScheduleMeetingClickAsync(item))
  }

  /**
   * Scheduling a meeting from an item uses the item-click key with the child schedule_meeting, and
   * the same properties as an item click.
   */
  override fun trackItemScheduleMeetingClickAsync(item: Item): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event = SegmentEvent(getEventItemClickKey("schedule_meeting"),
          "Meeting Scheduled")

      val properties = getComponentChildClickProperties(item.id, item.componentId)
      properties["type"] = "Item"
      properties["name"] = item.name
      event.properties = properties

      emitter.onSuccess(event)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  override fun trackItemView(item: Item): Disposable {
    return executeTask(trackItemViewAsync(item))
  }

  /**
   * Same properties as trackItemClickAsync, under the item view key.
   */
  override fun trackItemViewAsync(item: Item): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event = SegmentEvent(getEventViewKey("item"),
          "Item Viewed")

      val properties = getComponentChildClickProperties(item.id, item.componentId)
      properties["type"] = "Item"
      properties["name"] = item.name
      event.properties = properties

      emitter.onSuccess(event)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  override fun trackLanguageChange(): Disposable {
    return executeTask(trackLanguageChangeAsync())
  }

  /**
   * A language change carries only the inside event id.
   */
  override fun trackLanguageChangeAsync(): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event = SegmentEvent(ActionKeyBuilder()
          .addPart("app")
          .addPart("language")
          .addPart("change")
          .build(), "App Language Changed")

      event.properties = insideEventProperties

      emitter.onSuccess(event)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  override fun trackLiveStreamChatMessage(liveStreamId: Long): Disposable {
    return executeTask(trackLiveStreamChatMessageAsync(liveStreamId))
  }

  /**
   * The live stream is looked up in a Realm opened for this call and closed by use; its name is
   * taken from its component, not from the stream.
   */
  override fun trackLiveStreamChatMessageAsync(liveStreamId: Long): Completable {
    return Single.create<SegmentEvent> { emitter ->
      Realm.getDefaultInstance().use { realm ->
        RealmInteractorImpl.getAndCopyFromRealmById(realm, LiveStream::class.java, liveStreamId)
            ?.let {
              val event = SegmentEvent(getChatMessageSendKey("live_stream"),
                  "Message Sent")

              val properties = getComponentChildClickProperties(it.id, it.componentId)
              properties["type"] = "LiveStream"
              properties["name"] = it.component?.name
              event.properties = properties
              emitter.onSuccess(event)
            }
      }
    }.flatMapCompletable{ this.logAsync(it) }
  }

  override fun trackLiveStreamClick(liveStream: LiveStream): Disposable {
    return executeTask(trackLiveStreamClickAsync(liveStream))
  }

  /**
   * The name is copied from the component_name already in the map, so it is null when the
   * component lookup failed.
   */
  override fun trackLiveStreamClickAsync(liveStream: LiveStream): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event = SegmentEvent(getEventClickKey("live_stream"),
          "LiveStream Clicked")

      val properties = getComponentChildClickProperties(liveStream.id, liveStream.componentId)
      properties["type"] = "LiveStream"
      properties["name"] = properties["component_name"]
      event.properties = properties

      emitter.onSuccess(event)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  override fun trackLiveStreamView(liveStream: LiveStream): Disposable {
    return executeTask(trackLiveStreamViewAsync(liveStream))
  }

  /**
   * Same properties as the live stream click, under the view key.
   */
  override fun trackLiveStreamViewAsync(liveStream: LiveStream): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event = SegmentEvent(getEventViewKey("live_stream"),
          "LiveStream Viewed")

      val properties = getComponentChildClickProperties(liveStream.id, liveStream.componentId)
      properties["type"] = "LiveStream"
      properties["name"] = properties["component_name"]
      event.properties = properties

      emitter.onSuccess(event)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  /**
   * Returns a Completable for the caller to run. The current user is identified first, and the
   * Logged In event is built only after that completes, so the event is sent under the user's id.
   * The provider label comes from getSegmentLoginProviderType.
   */
  override fun trackLogin(providerType: String): Completable {
    return Single.fromCallable({ myself })
        .flatMapCompletable {identifyAsync(it)}
        .andThen(Single.create<SegmentEvent> { emitter ->
          val event = SegmentEvent(getUserActionKey("log_in"), "Logged In")
          event.properties = mutableMapOf<String, Any?>(Pair("provider", getSegmentLoginProviderType(providerType)))
          emitter.onSuccess(event)
        }).flatMapCompletable { this.logAsync(it) }
  }

  /**
   * Logout event with the inside event id; the Segment identity is left alone, and unIdentify is
   * what resets it.
   */
  override fun trackLogout(): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event = SegmentEvent(getUserActionKey("log_out"), "Logged Out")
      event.properties = insideEventProperties
      emitter.onSuccess(event)
    }.flatMapCompletable { this.logAsync(it) }
  }

  override fun trackMapView(map: com.zalviren.carbon.model.entity.Map): Disposable {
    return executeTask(trackMapViewAsync(map))
  }

  /**
   * Map view: the component-child map with type Map and the map's name.
   */
  override fun trackMapViewAsync(map: com.zalviren.carbon.model.entity.Map): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event = SegmentEvent(getEventViewKey("map"),
          "Map Viewed")

      val properties = getComponentChildClickProperties(map.id, map.componentId)
      properties["type"] = "Map"
      properties["name"] = map.name
      event.properties = properties

      emitter.onSuccess(event)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  override fun trackPostClick(post: Post): Disposable {
    return executeTask(trackPostClickAsync(post))
  }

  /**
   * Posts are named by their component's name, copied from component_name.
   */
  override fun trackPostClickAsync(post: Post): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event = SegmentEvent(getEventClickKey("post"),
          "Post Clicked")

      val properties = getComponentChildClickProperties(post.id, post.componentId)
      properties["type"] = "Post"
      properties["name"] = properties["component_name"]
      event.properties = properties

      emitter.onSuccess(event)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  override fun trackPostView(post: Post): Disposable {
    return executeTask(trackPostViewAsync(post))
  }

  /**
   * Same properties as the post click, under the view key.
   */
  override fun trackPostViewAsync(post: Post): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event = SegmentEvent(getEventViewKey("post"),
          "Post Viewed")

      val properties = getComponentChildClickProperties(post.id, post.componentId)
      properties["type"] = "Post"
      properties["name"] = properties["component_name"]
      event.properties = properties

      emitter.onSuccess(event)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  override fun trackProfileView(user: User?): Disposable {
    return executeTask(trackProfileViewAsync(user))
  }

  /**
   * The user is compared with myself at subscription time, and ProfileViewMapper receives the
   * result as a one-element list.
   */
  override fun trackProfileViewAsync(user: User?): Completable {
    return Single.fromCallable {
      // the own profile is passed on as no user
      val userVal = if (user != null && user.id == myself.id) null else user
      listOf(userVal)
    }
        .flatMapCompletable(ProfileViewMapper(this))
  }

  override fun trackPushNotificationClick(event: Event?, title: String?,
                                          body: String?, type: Int?): Disposable {
    return executeTask(trackPushNotificationClickAsync(event, title, body, type))
  }

  /**
   * A push click carries fields of the given event, which may be null, plus the notification's
   * title, body and type.
   */
  override fun trackPushNotificationClickAsync(event: Event?, title: String?,
                                               body: String?, type: Int?): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val segmentEvent = SegmentEvent(ActionKeyBuilder()
          .addPart("push_notification")
          .addPart("click")
          .build(), "Push Notification Clicked")

      val properties = getEventProperties(event)
      properties["notification_title"] = title
      properties["notification_body"] = body
      properties["notification_type"] = type
      segmentEvent.properties = properties

      emitter.onSuccess(segmentEvent)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  override fun trackQrShare(eventId: Long?, componentId: Long?): Disposable {
    return executeTask(trackQrShareAsync(eventId, componentId))
  }

  /**
   * Looks up the current user's attendee record for the event; with a null eventId the list holds
   * a single null. QrShareMapper also receives the componentId.
   */
  override fun trackQrShareAsync(eventId: Long?, componentId: Long?): Completable {
    return Single.fromCallable{ listOf(eventId?.let { AttendeeHelper.getEventAttendee(it, myself.id) }) }
      .flatMapCompletable(QrShareMapper(this, componentId))
  }

  override fun trackSessionChatMessage(sessionId: Long): Disposable {
    return executeTask(trackSessionChatMessageAsync(sessionId))
  }

  /**
   * The session is looked up by id; if it is missing, the id, component and name fields are all
   * null, but the message is still logged.
   */
  override fun trackSessionChatMessageAsync(sessionId: Long): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val session = SessionHelper.getSession(sessionId)
      val event = SegmentEvent(getChatMessageSendKey("session"),
          "Message Sent")

      val properties = getComponentChildClickProperties(session?.id, session?.componentId)
      properties["type"] = "Session"
      properties["name"] = session?.name
      event.properties = properties

      emitter.onSuccess(event)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  override fun trackSessionClick(session: Session): Disposable {
    return executeTask(trackSessionClickAsync(session))
  }

  /**
   * Session click: the component-child map plus type Session and the session's name.
   */
  override fun trackSessionClickAsync(session: Session): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event = SegmentEvent(getEventClickKey("session"),
          "Session Clicked")

      val properties = getComponentChildClickProperties(session.id, session.componentId)
      properties["type"] = "Session"
      properties["name"] = session.name
      event.properties = properties

      emitter.onSuccess(event)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  override fun trackSessionView(session: Session): Disposable {
    return executeTask(trackSessionViewAsync(session))
  }

  /**
   * Same properties as the session click, under the view key.
   */
  override fun trackSessionViewAsync(session: Session): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event = SegmentEvent(getEventViewKey("session"),
          "Session Viewed")

      val properties = getComponentChildClickProperties(session.id, session.componentId)
      properties["type"] = "Session"
      properties["name"] = session.name
      event.properties = properties

      emitter.onSuccess(event)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  override fun trackSessionWatchLiveClick(session: Session): Disposable {
    return executeTask(trackSessionWatchLiveClickAsync(session))
  }

  /**
   * Watching a live session has its own key, with the child watch_live, and the event name Live
   * Stream Joined.
   */
  override fun trackSessionWatchLiveClickAsync(session: Session): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event = SegmentEvent(ActionKeyBuilder()
          .addPart("event")
          .addPart("session")
          .addPart("watch_live")
          .addPart("click")
          .build(), "Live Stream Joined")

      val properties = getComponentChildClickProperties(session.id, session.componentId)
      properties["type"] = "Session"
      properties["name"] = session.name
      event.properties = properties

      emitter.onSuccess(event)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  override fun trackSessionWatchOnDesktopClick(session: Session): Disposable {
    return executeTask(trackSessionWatchOnDesktopClickAsync(session))
  }

  /**
   * Desktop viewing uses the child watch_on_desktop, with the same session properties.
   */
  override fun trackSessionWatchOnDesktopClickAsync(session: Session): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event = SegmentEvent(ActionKeyBuilder()
          .addPart("event")
          .addPart("session")
          .addPart("watch_on_desktop")
          .addPart("click")
          .build(), "Watch on Desktop Clicked")

      val properties = getComponentChildClickProperties(session.id, session.componentId)
      properties["type"] = "Session"
      properties["name"] = session.name
      event.properties = properties

      emitter.onSuccess(event)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  override fun trackSessionWatchReplayClick(session: Session): Disposable {
    return executeTask(trackSessionWatchReplayClickAsync(session))
  }

  /**
   * Replay uses the child watch_replay, with the same session properties.
   */
  override fun trackSessionWatchReplayClickAsync(session: Session): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event = SegmentEvent(ActionKeyBuilder()
          .addPart("event")
          .addPart("session")
          .addPart("watch_replay")
          .addPart("click")
          .build(), "Video Replay Watched")

      val properties = getComponentChildClickProperties(session.id, session.componentId)
      properties["type"] = "Session"
      properties["name"] = session.name
      event.properties = properties

      emitter.onSuccess(event)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  override fun trackSignup(providerType: String): Disposable {
    return executeTask(trackSignupAsync(providerType))
  }

  /**
   * Same order as trackLogin: the current user is identified first, then Signed Up is logged with
   * the provider label.
   */
  override fun trackSignupAsync(providerType: String): Completable {
    return Single.fromCallable({ myself })
        .flatMapCompletable { identifyAsync(it) }
        .andThen(Single.create<SegmentEvent> { emitter ->
          val event = SegmentEvent(getUserActionKey("sign_up"), "Signed Up")
          event.properties = mutableMapOf<String, Any?>(Pair("provider", getSegmentLoginProviderType(providerType)))
          emitter.onSuccess(event)
        }).flatMapCompletable { this.logAsync(it) }
  }

  override fun trackSocialAccountClick(socialAccount: SocialAccount): Disposable {
    return executeTask(trackSocialAccountClickAsync(socialAccount))
  }

  /**
   * Social accounts are not named here; the type id goes into name as text, so typeId 3 is sent as
   * the string 3.
   */
  override fun trackSocialAccountClickAsync(socialAccount: SocialAccount): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event = SegmentEvent(getEventClickKey("social_account"),
          "Social Account Clicked")

      val properties = getComponentChildClickProperties(socialAccount.id, socialAccount.componentId)
      properties["type"] = "SocialAccount"
      properties["name"] = socialAccount.typeId.toString()
      event.properties = properties

      emitter.onSuccess(event)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  /**
   * Account deletion event with the inside event id, returned as a Completable for the caller to
   * run.
   */
  override fun trackUserDelete(): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event = SegmentEvent(getUserActionKey("delete"), "Account Deleted")
      event.properties = insideEventProperties
      emitter.onSuccess(event)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  override fun trackWebItemView(item: WebItem): Disposable {
    return executeTask(trackWebItemViewAsync(item))
  }

  /**
   * Web items are named by their component's name, copied from component_name.
   */
  override fun trackWebItemViewAsync(item: WebItem): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event = SegmentEvent(getEventViewKey("web_item"),
          "Web Item Viewed")

      val properties = getComponentChildClickProperties(item.id, item.componentId)
      properties["type"] = "WebItem"
      properties["name"] = properties["component_name"]
      event.properties = properties

      emitter.onSuccess(event)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  override fun trackWhatsUpClick(whatsUpItem: WhatsUpItem): Disposable {
    return executeTask(trackWhatsUpClickAsync(whatsUpItem))
  }

  /**
   * All properties come from getWhatsUpclickProperties, which picks the target by whatsUpType.
   */
  override fun trackWhatsUpClickAsync(whatsUpItem: WhatsUpItem): Completable {
    return Single.create<SegmentEvent> { emitter ->
      val event = SegmentEvent(getEventClickKey("whats_up"),
          "Whats Up Clicked")

      event.properties = getWhatsUpclickProperties(whatsUpItem)

      emitter.onSuccess(event)
    }.flatMapCompletable{ this.logAsync(it) }
  }

  /**
   * Resets the Segment client only when subscribed, clearing the stored user id and traits, so
   * later events are anonymous again.
   */
  override fun unIdentify(): Completable {
    Logger.debug(TAG, "unIdentify() called")
    return Completable.fromCallable {
      getAnalytics().reset()
    }
  }
}
