/*
 * Maps integer account type ids to sort weights, web URL prefixes, input patterns, icons, dialog
 * texts and display names, and turns what a user typed into a stored detail and later into a link.
 * Input goes through getRealDetail: it is trimmed (phone separators are removed too), matched
 * whole against getRegex, and cut down to the capture group named by getRegexGroup; hashtag types
 * then get a leading '#'. A stored detail is turned back into a link either by getFullDetail,
 * which gives a plain web URL, or by getListItemOpenUrl, which prefers app URI schemes. getRegex
 * and getRegexGroup must be edited together, because the group index has to point at the capture
 * holding the handle. The object holds no state of its own; only the Facebook branches look
 * outside it, asking the package manager for the installed app's version.
 */
package com.zalviren.carbon.provider.helper

import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zalviren.carbon.R
import com.zalviren.carbon.core.CarbonApp
import com.zalviren.carbon.provider.enums.AccountTypeVisibleName
import com.drarerex.frame.model.StaticFields
import com.drarerex.frame.provider.helper.BreadcrumbHelper
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.provider.utils.TextUtilsFrame
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.regex.Matcher
import java.util.regex.Pattern

object AccountHelper {

  private const val TAG = "AccountHelper"

  @JvmStatic
  fun getOrderValue(typeId: Int): Int {
    return when (typeId) {
      1 -> {// Facebook
        20
      }
      6 -> {// Snapchat
        41
      }
      3 -> {// Instagram
        40
      }
      5 -> {// Email
        1
      }
      2 -> {// Twitter
        30
      }
      7 -> {// Linked In
        10
      }
      16 -> {// Youtube
        50
      }
      18 -> {// Youtube Channel
        51
      }
      21 -> {// WeChat
        62
      }
      9 -> {// Skype
        60
      }
      20 -> {// Slack
        61
      }
      8 -> {// Phone
        2
      }
      19 -> {// Address
        4
      }
      11 -> {// Pinterest
        63
      }
      25 -> {// Facebook Page
        21
      }
      26 -> {// Facebook Group
        22
      }
      27 -> {// Facebook Event
        23
      }
      22 -> {// Twitter hashtag(s)
        31
      }
      28 -> {// Youtube custom channel
        52
      }
      17 -> {// Linked In Group
        12
      }
      23 -> {// Linked In hashtag(s)
        13
      }
      15 -> {// Linked In Company
        11
      }
      24 -> {// Linked In Showcase Page
        14
      }
      else -> {
        3
      }
    }
  }

  @JvmStatic
  fun getTypeIdsByTypeName(query: String): Array<Int> {
    // Does a case-insensitive substring match of the query against every enum entry's typeName and
    // returns the matching typeIds in enum declaration order. An empty query is contained in every
    // name, so it returns every id.
    val typeIds = AccountTypeVisibleName.values()
        .filter {
          it.typeNameContains(query)
        }
        .map {
          it.typeId
        }
        .toTypedArray()
    return typeIds
  }

  @JvmStatic
  fun getFullDetail(typeId: Int,
                    detail: String?): String {
    val approach = when (typeId) {
      7 -> {// Linked In
        "https://linkedin.com/in/"
      }
      15 -> {// Linked In Company
        "https://linkedin.com/company/"
      }
      17 -> {// Linked In Group
        "https://linkedin.com/groups/"
      }
      24 -> {// Linked In Showcase Page
        "https://linkedin.com/showcase/"
      }
      23 -> {// Linked In hashtag(s)
        "https://linkedin.com/feed/hashtag/"
      }
      1 -> {// Facebook
        "https://www.facebook.com/"
      }
      25 -> {// Facebook Page
        "https://www.facebook.com/"
      }
      26 -> {// Facebook Group
        "https://www.facebook.com/groups/"
      }
      27 -> {// Facebook Event
        "https://www.facebook.com/events/"
      }
      2 -> {// Twitter
        "https://twitter.com/"
      }
      22 -> {// Twitter hashtag(s)
        "https://twitter.com/search?q="
      }
      21 -> {// WeChat
        ""
      }
      5 -> {// Email
        ""
      }
      3 -> {// Instagram
        "https://instagram.com/"
      }
      8 -> { // Phone
        ""
      }
      19 -> {// Address
        "https://www.google.com/maps/search/?api=1&query="
      }
      16 -> {// Youtube
        "https://www.youtube.com/user/"
      }
      18 -> {// Youtube Channel
        "https://www.youtube.com/channel/"
      }
      28 -> {// Youtube custom channel
        "https://www.youtube.com/c/"
      }
      6 -> {// Snapchat
        "https://snapchat.com/add/"
      }
      11 -> {// Pinterest
        "https://pinterest.com/"
      }
      9 -> {// Skype
        ""
      }
      else -> "http://"
    }
    var fullDetail = detail
    if (typeId == 23) {// Linked In hashtag(s)
      fullDetail = fullDetail?.removePrefix(StaticFields.HASHTAG.toString())
    }
    if ((typeId == 22 || typeId == 23) && fullDetail != null) {
      try {
        fullDetail = URLEncoder.encode(fullDetail, OpenUriProvider.ENCODING)
      } catch (e: UnsupportedEncodingException) {
        BreadcrumbHelper.logException(OpenUriProvider.LOG_TAG, "UTF-8 is not supported", e)
      }
    }
    return approach + fullDetail
  }

  @JvmStatic
  fun getRealDetail(userInput: String, accountTypeId: Int): String {
    if (!TextUtilsFrame.isNotEmpty(userInput)) {
      return ""
    }
    val matcher = getMatcher(userInput, accountTypeId, getRegex(accountTypeId))
    val detail = if (matcher.matches())
      matcher.group(getRegexGroup(accountTypeId))
    else
      ""
    // Only non-blank captures go on to transformUserInput, which indexes the first character.
    return if (TextUtilsFrame.hasContent(detail)) {
      transformUserInput(detail, accountTypeId)// user input is valid
    } else detail
  }

  @JvmStatic
  fun isRealDetailValid(userInput: String, accountTypeId: Int): Boolean {
    val realDetail = getRealDetail(userInput, accountTypeId)
    return TextUtilsFrame.isNotEmpty(realDetail)
  }

  /**
   * Reached only from getRealDetail after its content check. For types 22 and 23 it ensures a
   * single leading '#', e.g. Twitter hashtag "dev" becomes "#dev", while "#dev" is left unchanged.
   */
  private fun transformUserInput(userInput: String,
                                 accountTypeId: Int): String {
    var detail = userInput
    // hashtag types always start with the hashtag char
    if (accountTypeId == 22 ||
        accountTypeId == 23
    ) {
      if (detail[0] != StaticFields.HASHTAG) {
        detail = StaticFields.HASHTAG.toString() + detail
      }
    }
    return detail
  }

  private fun getMatcher(userInput: String,
                         accountTypeId: Int,
                         accountRegex: String): Matcher {
    // The trim removes every char up to and including the space, both leading and trailing, as
    // Java's String.trim does.
    var detail = userInput.trim { it <= ' ' }
    if (accountTypeId == 8) {// Phone: strip separators
      // Spaces, brackets, dashes, pluses and dots are removed before matching, so "+1 (555)
      // 010-0000" becomes "15550100000" and then passes the phone pattern.
      detail = detail.replace("[\\s()\\-+.]+".toRegex(), "")
    }
    return Pattern.compile(accountRegex).matcher(detail)
  }

  // region data source -----------------------------------------------------------------------

  private fun getRegex(typeId: Int): String {
    // Most URL-based patterns optionally accept a full profile URL (http or https, an optional
    // subdomain, the domain and a fixed path), then one path segment without slashes or
    // whitespace, then an optional trailing slash. Adding or removing a capture group before the
    // handle shifts its index and requires a matching edit in getRegexGroup.
    return when (typeId) {
      7 -> {// Linked In
        "^((https?:\\/\\/)?(www\\.)?(linkedin)\\.com\\/in\\/)?([^\\s\\/]+)(\\/)?$"
      }
      15 -> {// Linked In Company
        "^((https?:\\/\\/)?(www\\.)?(linkedin)\\.com\\/(company)\\/)?([^\\s\\/]+)(\\/)?$"
      }
      17 -> {// Linked In Group
        "^((https?:\\/\\/)?(www\\.)?(linkedin)\\.com\\/(groups)\\/)?([^\\s\\/]+)(\\/)?$"
      }
      24 -> {// Linked In Showcase Page
        "^((https?:\\/\\/)?(www\\.)?(linkedin)\\.com\\/showcase\\/)?([^\\s\\/]+)(\\/)?$"
      }
      23 -> {// Linked In hashtag(s)
        "^((https?:\\/\\/)?(www\\.)?(linkedin)\\.com\\/feed\\/hashtag\\/)?(#?[^\\s\\/#]+)(\\/)?$"
      }
      1, 25 -> {// Facebook
        "^((https?:\\/\\/)?((www|m|touch|mbasic)\\.)?(fb|facebook)\\.com\\/)?([^\\s\\/]+)(\\/)?$"
      }
      26 -> {// Facebook Group
        "^((https?:\\/\\/)?((www|m|touch|mbasic)\\.)?(fb|facebook)\\.com\\/(groups)\\/)?([^\\s\\/]+)(\\/)?$"
      }
      27 -> {// Facebook Event
        "^((https?:\\/\\/)?((www|m|touch|mbasic)\\.)?(fb|facebook)\\.com\\/(events)\\/)?([^\\s\\/]+)(\\/)?$"
      }
      2 -> {// Twitter
        "^((https?:\\/\\/)?((www|mobile)\\.)?(twitter)\\.com\\/)?@?([^\\s\\/]+)(\\/)?$"
      }
      // Only word characters and dashes with an optional leading '#' are accepted; a URL is not.
      22 -> {// Twitter hashtag(s)
        "^((#)?[\\w-]+)$"
      }
      21 -> {// WeChat
        "^([A-Za-z0-9\\-\\_]+)"
      }
      5 -> {// Email
        "^([^\\s]+\\@[^\\s]+\\.[^\\s]+)$"
      }
      3 -> {// Instagram
        "^((https?:\\/\\/)?(www\\.)?(instagram)\\.com\\/)?([^\\s\\/]+)(\\/)?$"
      }
      8 -> { // Phone
        "^([\\+\\d#]+)$"
      }
      19 -> {// Address
        ".+"
      }
      16 -> {// Youtube
        "^((https?:\\/\\/)?((www|m)\\.)?(youtube)\\.com\\/user\\/)?([^\\s\\/]+)(\\/)?$"
      }
      18 -> {// Youtube Channel
        "^((https?:\\/\\/)?((www|m)\\.)?(youtube)\\.com\\/(channel)\\/)?([^\\s\\/]+)(\\/)?$"
      }
      28 -> {// Youtube custom channel
        "^((https?:\\/\\/)?((www|m)\\.)?(youtube)\\.com\\/(c)\\/)?([^\\s\\/]+)(\\/)?$"
      }
      6 -> {// Snapchat
        "^([\\w-]+)$"
      }
      11 -> {// Pinterest
        "^((https?:\\/\\/)?(www\\.)?(pinterest)\\.com\\/)?([^\\s\\/]+)(\\/)?$"
      }
      9 -> {// Skype
        "^([^\\s]+)$"
      }
      else -> "^(https?:\\/\\/?)?((www\\.)?[^\\s]+\\.[^\\s]+)$"
    }
  }

  private fun getRegexGroup(typeId: Int): Int {
    return when (typeId) {
      18,
      27,
      28,
      26 -> {
        7
      }
      22 -> {
        1
      }
      2,
      25,
      1,
      17,
      16,
      15 -> {
        6
      }
      24,
      11,
      3,
      7,
      23 -> {
        5
      }
      19,
      21,
      9,
      8,
      6,
      5 -> {
        0
      }
      else -> 2
    }
  }

  @JvmStatic
  @DrawableRes
  fun getDrawableResource(typeId: Int): Int {
    // Website (10) and any unknown id share the website icon. Each network's sub-types reuse the
    // network's icon.
    return when (typeId) {
      10 -> {
        R.drawable.ic_website
      }
      3 -> {
        R.drawable.ic_instagram
      }
      5 -> {
        R.drawable.ic_email
      }
      1, 25, 26, 27 -> {
        R.drawable.ic_facebook
      }
      6 -> {
        R.drawable.ic_snapchat
      }
      2,
      22 -> {
        R.drawable.ic_twitter
      }
      7,
      15,
      17,
      23,
      24 -> {
        R.drawable.ic_linkedin
      }
      16,
      18,
      28 -> {
        R.drawable.ic_youtube
      }
      8 -> {
        R.drawable.ic_phone
      }
      19 -> {
        R.drawable.ic_address
      }
      11 -> {
        R.drawable.ic_pinterest
      }
      20 -> {
        R.drawable.ic_slack
      }
      21 -> {
        R.drawable.ic_wechat
      }
      9 -> {
        R.drawable.ic_skype
      }
      else -> R.drawable.ic_website
    }
  }

  @JvmStatic
  @StringRes
  fun getDialogMessage(typeId: Int): Int {
    // Every id not listed for a specific prompt, including 10, falls back to the generic "add
    // info" message.
    return when (typeId) {
      3,
      6,
      11,
      2,
      9,
      16 -> {
        R.string.account_please_enter_your_username
      }
      20 -> {
        R.string.account_please_enter_your_slack_url
      }
      5 -> {
        R.string.account_please_enter_your_email
      }
      19 -> {
        R.string.account_please_enter_your_address
      }
      8 -> {
        R.string.account_please_enter_your_phone_number
      }
      21 -> {
        R.string.account_please_enter_your_wechat_id
      }
      1,
      7,
      15,
      17,
      18,
      22,
      23,
      24,
      25,
      26,
      27,
      28 -> {
        R.string.account_please_add_info_below
      }
      10 -> {
        R.string.account_please_add_info_below
      }
      else -> R.string.account_please_add_info_below
    }
  }

  @JvmStatic
  @StringRes
  fun getDialogTitle(): Int {
    return R.string.account_add_new_handle
  }

  @JvmStatic
  fun getDialogHint(typeId: Int): String {
    // Slack (20) shares the website hint. The Twitter hashtag hint and the username hint are
    // format strings filled with getVisibleName(typeId).
    return when (typeId) {
      10, 20 -> {
        ResourceHelper.getString(R.string.account_hint_website)
      }
      18 -> {
        ResourceHelper.getString(R.string.account_hint_add_youtube_channel)
      }
      28 -> {
        ResourceHelper.getString(R.string.account_hint_add_youtube_custom_channel)
      }
      17 -> {
        ResourceHelper.getString(R.string.account_hint_add_linked_in_group)
      }
      15 -> {
        ResourceHelper.getString(R.string.account_hint_add_linked_in_company)
      }
      19 -> {
        ResourceHelper.getString(R.string.account_address)
      }
      8 -> {
        ResourceHelper.getString(R.string.account_phone)
      }
      5 -> {
        ResourceHelper.getString(R.string.account_email)
      }
      24 -> {
        ResourceHelper.getString(R.string.account_hint_add_linked_in_showcase)
      }
      23 -> {
        ResourceHelper.getString(R.string.account_hint_add_linked_in_hashtag)
      }
      26 -> {
        ResourceHelper.getString(R.string.account_hint_add_facebook_groups)
      }
      27 -> {
        ResourceHelper.getString(R.string.account_hint_add_facebook_events)
      }
      1,
      25 -> {
        ResourceHelper.getString(R.string.account_hint_add_facebook)
      }
      7 -> {
        ResourceHelper.getString(R.string.account_hint_add_linked_in)
      }
      22 -> {
        ResourceHelper.getFormattedString(R.string.account_hint_add_twitter_hashtag, getVisibleName(typeId))
      }
      2,
      21,
      9,
      11,
      6,
      16,
      3 -> {
        ResourceHelper.getFormattedString(R.string.account_hint_add_username, getVisibleName(typeId))
      }
      else -> ResourceHelper.getString(R.string.account_hint_website)
    }
  }

  @JvmStatic
  fun getVisibleName(typeId: Int): String {
    // YouTube Channel (18) and custom channel (28) show the same name. Unknown ids show the
    // website name.
    return when (typeId) {
      10 -> {
        AccountTypeVisibleName.WEBSITE.typeName
      }
      16 -> {
        AccountTypeVisibleName.YOUTUBE.typeName
      }
      18,
      28 -> {
        AccountTypeVisibleName.YOUTUBE_CHANNEL.typeName
      }
      26 -> {
        AccountTypeVisibleName.FACEBOOK_GROUPS.typeName
      }
      1 -> {
        AccountTypeVisibleName.FACEBOOK.typeName
      }
      17 -> {
        AccountTypeVisibleName.LINKEDIN_GROUP.typeName
      }
      23 -> {
        AccountTypeVisibleName.LINKEDIN_HASHTAG.typeName
      }
      15 -> {
        AccountTypeVisibleName.LINKEDIN_COMPANY.typeName
      }
      24 -> {
        AccountTypeVisibleName.LINKEDIN_SHOWCASE.typeName
      }
      5 -> {
        AccountTypeVisibleName.EMAIL.typeName
      }
      19 -> {
        AccountTypeVisibleName.ADDRESS.typeName
      }
      8 -> {
        AccountTypeVisibleName.PHONE.typeName
      }
      20 -> {
        AccountTypeVisibleName.SLACK.typeName
      }
      21 -> {
        AccountTypeVisibleName.WECHAT.typeName
      }
      22 -> {
        AccountTypeVisibleName.TWITTER_HASHTAG.typeName
      }
      7 -> {
        AccountTypeVisibleName.LINKEDIN.typeName
      }
      2 -> {
        AccountTypeVisibleName.TWITTER.typeName
      }
      6 -> {
        AccountTypeVisibleName.SNAPCHAT.typeName
      }
      27 -> {
        AccountTypeVisibleName.FACEBOOK_EVENTS.typeName
      }
      25 -> {
        AccountTypeVisibleName.FACEBOOK_PAGE.typeName
      }
      3 -> {
        AccountTypeVisibleName.INSTAGRAM.typeName
      }
      11 -> {
        AccountTypeVisibleName.PINTEREST.typeName
      }
      9 -> {
        AccountTypeVisibleName.SKYPE.typeName
      }
      else -> AccountTypeVisibleName.WEBSITE.typeName
    }
  }

  // endregion data source --------------------------------------------------------------------

  private fun AccountTypeVisibleName.typeNameContains(query: String): Boolean {
    // The match ignores case, so "link" finds "LinkedIn" entries.
    val contains = this.typeName.contains(query, true)
    return contains
  }

  @JvmStatic
  fun getPreFilledText(inputDetail: String, typeId: Int): String {
    // For LinkedIn only, the hint text is put in front of the user's detail to pre-fill the input;
    // other types return the detail unchanged.
    return if (typeId == 7) {// Linked In
      ResourceHelper.getString(R.string.account_hint_add_linked_in) + inputDetail
    } else {
      inputDetail
    }
  }

  @JvmStatic
  @JvmOverloads
  fun getListItemOpenUrl(typeId: Int,
                         detail: String?,
                         followUs: Boolean = false): String {
    var listDetail = detail
    var url = "http://"
    when (typeId) {
      7 -> {// Linked In
        url = OpenUriProvider.getUrlOrFallback("linkedin://add/", "https://linkedin.com/in/")
      }
      15 -> {// Linked In Company
        url = OpenUriProvider.getUrlOrFallback("linkedin://company/", "https://linkedin.com/company/")
      }
      17 -> {// Linked In Group
        url = OpenUriProvider.getUrlOrFallback("linkedin://groups/", "https://linkedin.com/groups/")
      }
      24 -> {// Linked In Showcase Page
        url = OpenUriProvider.getUrlOrFallback("linkedin://showcase/", "https://linkedin.com/showcase/")
      }
      23 -> {// Linked In hashtag(s)
        // A leading '#' is dropped before encoding, matching how getFullDetail builds the LinkedIn
        // hashtag path.
        listDetail = listDetail?.let {
          if (it[0] == StaticFields.HASHTAG) {
            it.removePrefix(it[0].toString())
          } else {
            it
          }
        }
        try {
          listDetail = URLEncoder.encode(listDetail, OpenUriProvider.ENCODING)
        } catch (e: UnsupportedEncodingException) {
          BreadcrumbHelper.logException(OpenUriProvider.LOG_TAG, "UTF-8 is not supported", e)
        }
        url = OpenUriProvider.getUrlOrFallback("linkedin://feed/hashtag/", "https://linkedin.com/feed/hashtag/")
      }
      1 -> {// Facebook
        // followUs and plain names use the facewebmodal wrapper around the web URL. An all-digit
        // detail is treated as a numeric profile id, so "100004" ends in "profile.php?id=100004".
        var direction = if (followUs) {
          "fb://facewebmodal/f?href=" + "https://www.facebook.com/"
        } else {
          if (TextUtilsFrame.hasContent(listDetail) && TextUtils.isDigitsOnly(listDetail)) {
            "fb://facewebmodal/f?href=" + "https://www.facebook.com/" + "profile.php?id="
          } else {
            "fb://facewebmodal/f?href=" + "https://www.facebook.com/"
          }
        }
        try {
          val facebookAppVersionCode: Long = getFacebookAppVersionCode()
          if (facebookAppVersionCode < 3002850) {
            direction = if (followUs) {
              "fb://page/"
            } else {
              "fb://profile?app_scoped_user_id="
            }
          }
        } catch (e: PackageManager.NameNotFoundException) {
          Logger.e(TAG, "getListItemOpenUrl: ", e)
        }
        url = OpenUriProvider.getUrlOrFallback(direction, "https://www.facebook.com/")
      }
      25 -> {// Facebook Page
        var fbUri = "fb://page/"
        try {
          val facebookAppVersionCode: Long = getFacebookAppVersionCode()
          if (facebookAppVersionCode >= 3002850) {
            fbUri = "fb://facewebmodal/f?href=" + "https://www.facebook.com/"
          }
        } catch (e: PackageManager.NameNotFoundException) {
          Logger.e(TAG, "getListItemOpenUrl: ", e)
          fbUri = "fb://facewebmodal/f?href=" + "https://www.facebook.com/"
        }
        url = OpenUriProvider.getUrlOrFallback(fbUri, "https://www.facebook.com/")
      }
      26 -> {// Facebook Group
        url = OpenUriProvider.getUrlOrFallback("fb://group/", "https://www.facebook.com/groups/")
      }
      27 -> {// Facebook Event
        url = OpenUriProvider.getUrlOrFallback("fb://event/", "https://www.facebook.com/events/")
      }
      2 -> {// Twitter
        url = OpenUriProvider.getUrlOrFallback("twitter://user?screen_name=", "https://twitter.com/")
      }
      22 -> {// Twitter hashtag(s)
        try {
          // The '#' stays and is encoded, so the search runs for the hashtag and not the bare
          // word.
          listDetail = URLEncoder.encode(listDetail, OpenUriProvider.ENCODING)
        } catch (e: UnsupportedEncodingException) {
          BreadcrumbHelper.logException(OpenUriProvider.LOG_TAG, "UTF-8 is not supported", e)
        }
        url = OpenUriProvider.getUrlOrFallback("twitter://search?query=",
            "https://twitter.com/search?q=")
      }
      5 -> {// Email
        url = "mailto:"
      }
      3 -> {// Instagram
        url = OpenUriProvider.getUrlOrFallback("instagram://user?username=", "https://instagram.com/")
      }
      8 -> { // Phone
        // Phone numbers offer "tel:" with "sms:" as the alternative prefix.
        url = OpenUriProvider.getUrlOrFallback("tel:", "sms:")
      }
      19 -> {// Address
        url = "https://www.google.com/maps/search/?api=1&query="
      }
      10 -> {// Website
        url = "http://"
      }
      16 -> {// Youtube
        url = OpenUriProvider.getUrlOrFallback("youtube://user/", "https://www.youtube.com/user/")
      }
      18 -> {// Youtube Channel
        url = OpenUriProvider.getUrlOrFallback("youtube://channel/", "https://www.youtube.com/channel/")
      }
      28 -> {// Youtube custom channel
        url = OpenUriProvider.getUrlOrFallback("youtube://channel/", "https://www.youtube.com/c/")
      }
      6 -> {// Snapchat
        url = OpenUriProvider.getUrlOrFallback("snapchat://add/", "https://snapchat.com/add/")
      }
      11 -> {// Pinterest
        url = OpenUriProvider.getUrlOrFallback("pinterest://user/", "https://pinterest.com/")
      }
      21 -> {// WeChat
        url = "weixin://"
        listDetail = ""
      }
      9 -> {// Skype
        url = "skype:"
      }
    }
    return url + listDetail
  }

  @Throws(PackageManager.NameNotFoundException::class)
  private fun getFacebookAppVersionCode(): Long {
    // getPackageInfo throws NameNotFoundException when the app is not installed; both Facebook
    // branches catch it. From API 28 the long version code is read, and below that the deprecated
    // int code is widened to Long.
    val instance = CarbonApp.getInstance()
    val packageInfo = instance.packageManager.getPackageInfo("com.facebook.katana", 0)
    @Suppress("DEPRECATION")
    val facebookAppVersionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
      packageInfo.longVersionCode
    else
      packageInfo.versionCode.toLong()
    return facebookAppVersionCode
  }

}
