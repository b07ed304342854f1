/*
 * A WebView whose context is replaced, on API levels 21 and 22 only, by a configuration context
 * built from a default Configuration; on other levels the context passes through unchanged. The
 * view is also made focusable, including in touch mode, so it can take input focus.
 */
package com.drarerex.frame.provider.widget

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

fun wrapContext(context: Context): Context = fixLollipopContext(context)

private fun fixLollipopContext(context: Context): Context {
    if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT && Build.VERSION_CODES.LOLLIPOP_MR1 >= Build.VERSION.SDK_INT) {
        return context.createConfigurationContext(Configuration())
    } else {
        return context
    }
}

class LollipopFixWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyle: Int = android.R.attr.webViewStyle
) : WebView(wrapContext(context), attrs, defStyle) {

    init {
        isFocusable = true
        isFocusableInTouchMode = true
    }
}
