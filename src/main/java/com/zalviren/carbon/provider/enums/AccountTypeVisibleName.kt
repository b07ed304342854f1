package com.zalviren.carbon.provider.enums

/**
 * The account types a user can add, with the back end's type id and the name shown for it.
 */
enum class AccountTypeVisibleName(val typeId: Int, val typeName: String) {
    WEBSITE(10, "Website"),
    YOUTUBE(16, "YouTube"),
    YOUTUBE_CHANNEL(18, "YouTube Channel"),
    FACEBOOK(1, "Facebook"),
    FACEBOOK_PAGE(25, "Facebook Page"),
    FACEBOOK_GROUPS(26, "Facebook Groups"),
    FACEBOOK_EVENTS(27, "Facebook Events"),
    LINKEDIN(7, "LinkedIn"),
    LINKEDIN_COMPANY(15, "LinkedIn Company"),
    LINKEDIN_GROUP(17, "LinkedIn Group"),
    LINKEDIN_HASHTAG(23, "LinkedIn Hashtag"),
    LINKEDIN_SHOWCASE(24, "LinkedIn Showcase Page"),
    TWITTER(2, "Twitter"),
    TWITTER_HASHTAG(22, "Twitter Hashtag"),
    INSTAGRAM(3, "Instagram"),
    SNAPCHAT(6, "Snapchat"),
    EMAIL(5, "Email"),
    PHONE(8, "Phone"),
    ADDRESS(19, "Address"),
    SLACK(20, "Slack"),
    WECHAT(21, "WeChat"),
    PINTEREST(11, "Pinterest"),
    SKYPE(9, "Skype")
}
