package com.zalviren.carbon.provider.manager.segment

/**
 * SOURCE retention means the annotation is not kept in compiled class files. The constants in its
 * companion are const vals, so the compiler copies their values into each place that uses them.
 * Code built against an older copy keeps the old strings until it is recompiled.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class SegmentKeys {
  /**
   * Every member below is a compile-time constant. All of them are strings except the two
   * gathering type numbers, so any of them can be used in annotations, in when branches, or inside
   * other const templates.
   */
  companion object {

    //Common Properties
    const val PROPERTY_ID = "id"
    const val PROPERTY_TYPE = "type"
    const val PROPERTY_NAME = "name"

    const val PROPERTY_ERROR_TYPE = "error_type"
    const val PROPERTY_ERROR_CODE = "error_code"
    /**
     * Unlike its three neighbours, this value has no "error_" prefix, so the emitted key is just
     * "reason".
     */
    const val PROPERTY_ERROR_REASON = "reason"
    const val PROPERTY_ERROR_MESSAGE = "error_message"

    /**
     * These ACTION_PART values are plain lowercase snake_case tokens. The joining delimiter for
     * them is declared further down.
     */
    const val ACTION_PART_SESSION = "session"
    const val ACTION_PART_FRONTEND = "frontend"

    const val PROPERTY_ACTION_KEY = "action_key"

    //Gathering Properties
    const val PROPERTY_EVENT_ID = "event_id"
    const val PROPERTY_EVENT_NAME = "event_name"

    const val PROPERTY_COMPONENT_ID = "component_id"
    const val PROPERTY_COMPONENT_NAME = "component_name"

    const val PROPERTY_GATHERING_TYPE = "gathering_type"
    /**
     * These are Int values, unlike the string constants around them, so they must be compared as
     * numbers and not as text such as "1".
     */
    const val GATHERING_TYPE_EVENT = 1
    const val GATHERING_TYPE_COMMUNITY = 2

    //Traits
    const val TRAIT_ID = "id"

    const val TRAIT_FIRST_NAME = "first_name"
    const val TRAIT_LAST_NAME = "last_name"

    const val TRAIT_ADDRESS = "address"
    /**
     * TRAIT_EMAIL and LOGIN_PROVIDER_EMAIL share the value "email", so a plain string match cannot
     * tell whether it came from a trait or a login provider.
     */
    const val TRAIT_EMAIL = "email"

    const val TRAIT_USER_LANGUAGE = "user_language"
    const val TRAIT_NOTIFICATION_KEY = "notification_key"
    const val TRAIT_BUGSNAG_ID = "bugsnag_id"
    const val TRAIT_PLATFORM = "platform"
    const val TRAIT_VERSION = "version"
    const val TRAIT_APP_NAME = "app_name"
    const val TRAIT_APP_ID = "app_id"
    const val TRAIT_APP_VERSION = "app_version"

    //Types
    const val TYPE_USER = "User"
    const val TYPE_EVENT = "Event"
    const val TYPE_WEB_ITEM = "WebItem"
    const val TYPE_ANNOUNCEMENT = "Announcement"
    const val TYPE_ATTENDEE = "Attendee"
    const val TYPE_LIVE_STREAM = "LiveStream"
    const val TYPE_PROPERTY = "Property"
    const val TYPE_SESSION = "Session"
    const val TYPE_POST = "Post"
    const val TYPE_ITEM = "Item"
    const val TYPE_BANNER = "Banner"
    const val TYPE_SOCIAL_ACCOUNT = "SocialAccount"
    const val TYPE_MAP = "Map"

    /**
     * This is a single-character separator. For example, joining ACTION_PART_SESSION and
     * ACTION_PART_VIEW with it would give "session.view".
     */
    const val ACTION_PART_DELIMITER = "."
    const val ACTION_PART_LIVE_STREAM = "live_stream"
    const val ACTION_PART_COMPONENT = "component"
    const val ACTION_PART_WEB_ITEM = "web_item"
    const val ACTION_PART_ITEM = "item"
    const val ACTION_PART_BACKEND = "backend"
    const val ACTION_PART_ERROR = "error"

    const val ACTION_PART_VIEW = "view"
    const val ACTION_PART_CLICK = "click"
    const val ACTION_PART_ATTENDEE = "attendee"
    const val ACTION_PART_SEND = "send"

    const val ACTION_PART_ATTACHMENT = "attachment"
    const val ACTION_PART_INTERNAL_LINK = "internal_link"
    const val ACTION_PART_EXTERNAL_LINK = "external_link"
    const val ACTION_PART_CHAT_MESSAGE = "chat_message"
    const val ACTION_PART_CHANGE = "change"
    /**
     * The value is "log_out" with an underscore even though the constant name has none.
     * ACTION_PART_LOGIN is likewise "log_in" and ACTION_PART_SIGNUP is "sign_up".
     */
    const val ACTION_PART_LOGOUT = "log_out"
    const val ACTION_PART_PUSH_NOTIFICATION = "push_notification"
    const val ACTION_PART_USER = "user"

    const val ACTION_PART_ADD = "add"
    const val ACTION_PART_CONVERSATION = "conversation"

    const val ACTION_PART_SIGNUP = "sign_up"
    const val ACTION_PART_LOGIN = "log_in"
    const val ACTION_PART_PROFILE = "profile"
    const val ACTION_PART_SOCIAL_ACCOUNT = "social_account"
    const val ACTION_PART_DELETE = "delete"
    const val ACTION_PART_SCHEDULE_MEETING = "schedule_meeting"
    const val ACTION_PART_JOIN = "join"
    const val ACTION_PART_LEAVE = "leave"
    const val ACTION_PART_START = "start"
    const val ACTION_PART_EVENT = "event"
    const val ACTION_PART_HARD_REFRESH = "hard_refresh"
    const val ACTION_PART_APP = "app"
    const val ACTION_PART_INSTALL = "install"
    const val ACTION_PART_RATE = "rate"
    const val ACTION_PART_REPORT = "report"
    const val ACTION_PART_REFER = "refer"
    const val ACTION_PART_WATCH_LIVE = "watch_live"
    const val ACTION_PART_WATCH_REPLAY = "watch_replay"
    const val ACTION_PART_WATCH_ON_DESKTOP = "watch_on_desktop"
    const val ACTION_PART_POST = "post"
    const val ACTION_PART_BANNER = "banner"
    const val ACTION_PART_QR = "qr"
    const val ACTION_PART_CONTACT = "contact"
    const val ACTION_PART_UPTIME = "uptime"
    const val ACTION_PART_LANGUAGE = "language"
    const val ACTION_PART_ANNOUNCEMENT = "announcement"
    const val ACTION_PART_SHARE = "share"
    const val ACTION_PART_MAP = "map"
    const val ACTION_PART_CONNECTION = "connection"
    const val ACTION_PART_WHATS_UP = "whats_up"

    /**
     * Title constants are human-readable phrases with spaces and capital letters. This makes them
     * a different format from the snake_case ACTION_PART tokens above.
     */
    const val ACTION_COMPONENT_CLICK_TITLE = "Feature Clicked"
    const val ACTION_COMPONENT_CLICK_TYPE = "Component"

    /**
     * Because of the template these resolve to "Item Clicked" and "Item Viewed". They still count
     * as constants because TYPE_ITEM is const.
     */
    const val ACTION_ITEM_CLICK_TITLE = "$TYPE_ITEM Clicked"
    const val ACTION_ITEM_VIEW_TITLE = "$TYPE_ITEM Viewed"

    const val ACTION_ITEM_EXTERNAL_LINK_CLICK_TITLE = "External Link Clicked"
    const val ACTION_ITEM_INTERNAL_LINK_CLICK_TITLE = "Internal Link Clicked"
    const val ACTION_ITEM_ATTACHMENT_CLICK_TITLE = "Attachment Clicked"
    const val ACTION_ITEM_SCHEDULE_MEETING_CLICK_TITLE = "Meeting Scheduled"

    const val ACTION_SESSION_VIEW_TITLE = "$TYPE_SESSION Viewed"
    const val ACTION_SESSION_CLICK_TITLE = "$TYPE_SESSION Clicked"
    /**
     * The session titles for message, external link, internal link and attachment match the item
     * and live stream titles with the same meaning. Both resolve to, for example, "Message Sent"
     * or "External Link Clicked", so the title alone does not show which of these it came from.
     */
    const val ACTION_SESSION_CHAT_MESSAGE_TITLE = "Message Sent"
    const val ACTION_SESSION_EXTERNAL_LINK_CLICK_TITLE =
      "External Link Clicked"
    const val ACTION_SESSION_INTERNAL_LINK_CLICK_TITLE =
      "Internal Link Clicked"
    const val ACTION_SESSION_ATTACHMENT_CLICK_TITLE = "Attachment Clicked"
    const val ACTION_SESSION_WATCH_LIVE_CLICK_TITLE = "Live Stream Joined"
    const val ACTION_SESSION_WATCH_REPLAY_CLICK_TITLE = "Video Replay Watched"
    const val ACTION_SESSION_WATCH_ON_DESKTOP_CLICK_TITLE =
      "Watch on Desktop Clicked"

    /**
     * The template inserts "LiveStream" as written, giving "LiveStream Viewed" with no space.
     * ACTION_WEB_ITEM_VIEW_TITLE is instead spelled out as "Web Item Viewed".
     */
    const val ACTION_LIVE_STREAM_VIEW_TITLE = "$TYPE_LIVE_STREAM Viewed"
    const val ACTION_LIVE_STREAM_CLICK_TITLE = "$TYPE_LIVE_STREAM Clicked"
    const val ACTION_LIVE_STREAM_CHAT_MESSAGE_TITLE = "Message Sent"

    const val ACTION_POST_VIEW_TITLE = "$TYPE_POST Viewed"
    const val ACTION_POST_CLICK_TITLE = "$TYPE_POST Clicked"

    const val ACTION_PROFILE_VIEW_TITLE = "Profile Viewed"
    const val ACTION_ATTENDEE_CLICK_TITLE = "$TYPE_ATTENDEE Clicked"
    const val ACTION_CONTACT_ADD_TITLE = "Contact Added"
    const val ACTION_LOGOUT_TITLE = "Logged Out"
    const val ACTION_LOGIN_TITLE = "Logged In"
    const val ACTION_SIGNUP_TITLE = "Signed Up"
    const val ACTION_USER_DELETE_TITLE = "Account Deleted"
    const val ACTION_NOTIFICATION_CLICK_TITLE = "Push Notification Clicked"
    const val ACTION_CONVERSATION_START_TITLE = "Conversation Started"
    const val ACTION_CONVERSATION_DELETE_TITLE = "Conversation Deleted"
    const val ACTION_CONVERSATION_USER_ADD_TITLE = "Conversation User Added"
    const val ACTION_CONVERSATION_REPORT_CLICK_TITLE =
      "Conversation Reported"

    const val ACTION_SOCIAL_ACCOUNT_CLICK_TITLE = "Social Account Clicked"

    /**
     * These resolve to "Event Joined", "Event Left", "Event Refreshed" and, further down, "Event
     * Uptime". All of them follow TYPE_EVENT.
     */
    const val ACTION_EVENT_JOIN_TITLE = "$TYPE_EVENT Joined"
    const val ACTION_EVENT_LEAVE_TITLE = "$TYPE_EVENT Left"
    const val ACTION_EVENT_REFRESH_TITLE = "$TYPE_EVENT Refreshed"
    const val ACTION_APP_INSTALL_TITLE = "App Installed"
    const val ACTION_APP_RATE_TITLE = "App Rated"
    const val ACTION_APP_REFER_TITLE = "App Referred"
    /**
     * These resolve to "Announcement Clicked" and "Announcement Viewed". The two banner titles
     * that follow resolve to "Banner Clicked" and "Banner Viewed".
     */
    const val ACTION_ANNOUNCEMENT_CLICK_TITLE = "$TYPE_ANNOUNCEMENT Clicked"
    const val ACTION_ANNOUNCEMENT_VIEW_TITLE = "$TYPE_ANNOUNCEMENT Viewed"
    const val ACTION_BANNER_CLICK_TITLE = "$TYPE_BANNER Clicked"
    const val ACTION_BANNER_VIEW_TITLE = "$TYPE_BANNER Viewed"
    const val ACTION_QR_SHARE_TITLE = "QR Shared"
    const val ACTION_FRONTEND_ERROR_TITLE = "Frontend Error"
    const val ACTION_BACKEND_ERROR_TITLE = "Backend Error"
    const val ACTION_LANGUAGE_CHANGE_TITLE = "App Language Changed"
    const val ACTION_EVENT_UPTIME_TITLE = "$TYPE_EVENT Uptime"

    /**
     * Despite the SCREEN prefix, this follows the same template as the action titles and resolves
     * to "Map Viewed".
     */
    const val SCREEN_MAP_TITLE = "$TYPE_MAP Viewed"

    const val ACTION_WEB_ITEM_VIEW_TITLE = "Web Item Viewed"
    const val ACTION_WHATS_UP_CLICK_TITLE = "Whats Up Clicked"

    /**
     * The three target keys carry the id, name and type of the thing an action was taken on.
     * PROPERTY_TARGET_TYPE would hold one of the TYPE values declared above.
     */
    const val PROPERTY_TARGET_ID = "target_id"
    const val PROPERTY_TARGET_NAME = "target_name"
    const val PROPERTY_TARGET_TYPE = "target_type"

    const val PROPERTY_NOTIFICATION_TITLE = "notification_title"
    const val PROPERTY_NOTIFICATION_BODY = "notification_body"
    const val PROPERTY_NOTIFICATION_TYPE = "notification_type"

    /**
     * These are separate from PROPERTY_COMPONENT_ID and PROPERTY_COMPONENT_NAME, so a single
     * property map can hold both the current component and a target component without clashing.
     */
    const val PROPERTY_TARGET_COMPONENT_ID = "target_component_id"
    const val PROPERTY_TARGET_COMPONENT_NAME = "target_component_name"

    const val PROPERTY_CONVERSATION_ID = "conversation_id"
    const val PROPERTY_USERS = "users"

    const val PROPERTY_IS_ENJOYING = "is_enjoying"
    const val PROPERTY_FEEDBACK = "feedback"

    const val PROPERTY_ATTENDEE_ID = "attendee_id"

    /**
     * These provider values are lowercase tokens. The key they are stored under is
     * PROPERTY_LOGIN_PROVIDER, whose value is just "provider".
     */
    const val LOGIN_PROVIDER_EMAIL = "email"
    const val LOGIN_PROVIDER_FACEBOOK = "facebook"
    const val LOGIN_PROVIDER_GOOGLE = "google"
    const val LOGIN_PROVIDER_LINKEDIN = "linkedin"
    const val PROPERTY_LOGIN_PROVIDER = "provider"

    /**
     * This holds "sso" and sits after PROPERTY_LOGIN_PROVIDER rather than with the other provider
     * values, but it is one of the same set of provider tokens.
     */
    const val LOGIN_PROVIDER_SSO = "sso"
  }
}
