/*
 * Source-only annotation whose companion object holds the string keys for group chat page
 * arguments.
 */
package com.zalviren.carbon.provider.enums

@Retention(AnnotationRetention.SOURCE)
annotation class GroupChatPageArgs {
    companion object {
        const val COMPONENT_ID = "componentId"
        const val LIVE_STREAM_ID = "liveStreamId"
        const val SESSION_ID = "sessionId"
    }
}
