/*
 * Hosts a web sign-on page and turns its outcome into a single SSOUser result. The page URL is
 * assembled from string resources at creation, and the page reports back through a JavaScript
 * bridge named Android. The bridge, load errors and user cancellation all feed one
 * PublishProcessor, which getSSOUser exposes as a Single; callers must subscribe before the page
 * reports, since nothing is replayed. Success or error then removes the fragment, which fires the
 * optional callback set by the Builder.
 */
package com.zalviren.carbon.view.welcome.sso

import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface

import com.zalviren.carbon.R
import com.zalviren.carbon.core.CarbonApp
import com.zalviren.carbon.model.entity.SSOUser
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.exception.OnPurposeException
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView
import com.drarerex.frame.view.helper.WebViewFragment

import io.reactivex.Single
import io.reactivex.processors.PublishProcessor

class SingleSignOnWebViewFragment : WebViewFragment<BaseToolbarFragmentView, BaseToolbarFragmentPresenter<BaseToolbarFragmentView>>() {
    private var onRemoveCallback: OnAsyncSetter<*>? = null
    private val source = PublishProcessor.create<SSOUser>()//emits the user parsed from the token received from web

    /**
     * A cancel error is raised from removeWebViewFragment itself, so removal is not repeated for
     * it.
     */
    fun getSSOUser(): Single<SSOUser> = source.toObservable().singleOrError()
        .doOnError { if (!isUserCancelled) removeWebViewFragment() }
        .doOnSuccess { removeWebViewFragment() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUrl(
            ResourceHelper.getString(R.string.sso_redirect_url)
                    + "?apiKey=" + ResourceHelper.getString(R.string.sso_api_key)
                    + "&providerId=" + ResourceHelper.getString(R.string.sso_provider_id)
                    + "&authDomain=" + ResourceHelper.getString(R.string.sso_auth_domain)
        )
    }

    override fun onErrorState(errorText: String?) {
        super.onErrorState(errorText)
        source.onError(RuntimeException(errorText))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bridge methods are called on a WebView background thread, not the main thread.
        webView.addJavascriptInterface(SingleSignOnWebAppInterface(), "Android")
    }

    override fun removeWebViewFragment() {
        super.removeWebViewFragment()
        if (isUserCancelled) source.onError(RuntimeException("User has been cancelled"))
        // Runs after every removal through this method, whether from success, error or
        // cancellation.
        onRemoveCallback?.onVoid()
    }

    inner class SingleSignOnWebAppInterface {
        @JavascriptInterface
        fun onError(message: String) = source.onError(OnPurposeException(message))

        @JavascriptInterface
        fun onTokenReceived(token: String) {
            // The token is JSON parsed with Gson; completing right after the single onNext
            // satisfies singleOrError.
            source.onNext(CarbonApp.getInstance().getGsonInstance().fromJson(token, SSOUser::class.java))
            source.onComplete()
        }
    }

    class Builder : WebViewFragment.WebBuilder<Builder, SingleSignOnWebViewFragment>() {
        private var onRemoveCallback: OnAsyncSetter<*>? = null

        override fun initClass(): Class<SingleSignOnWebViewFragment> = SingleSignOnWebViewFragment::class.java
        fun onRemoveCallback(onRemoveCallback: OnAsyncSetter<*>?) = apply { this.onRemoveCallback = onRemoveCallback }
        /**
         * The callback is copied onto the fragment the base builder creates.
         */
        override fun build(): SingleSignOnWebViewFragment = super.build().also { it.onRemoveCallback = onRemoveCallback }
    }
}
