/*
 * Shows LinkedIn's authorization page in a WebView and turns the redirect into the outcome of a
 * SingleSubject. The web client passes every navigation to handleRedirect. A redirect to the app's
 * URI settles the subject and closes the dialog, and any other URL loads normally. onDismiss fails
 * the subject if nothing has settled it, so once the dialog is dismissed, every subscriber to
 * token gets an answer.
 */
package com.zalviren.carbon.view.welcome.linkedin

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zalviren.carbon.R
import com.zalviren.carbon.provider.manager.linkedinv2.LinkedInAuth2InteractorImpl
import com.drarerex.frame.provider.utils.exception.OnPurposeException
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragment
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragmentPresenter
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragmentView
import com.drarerex.frame.view.fragment.dialog.SimpleDialogFragment
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject

/**
 * Full-screen dialog with LinkedIn's authorization page. It catches the redirect to
 * [LinkedInAuth2InteractorImpl.REDIRECT_URI_VALUE] and hands on the authorization code.
 */
class LinkedInLoginFragment : SimpleDialogFragment<BaseDialogFragmentView, BaseDialogFragmentPresenter<BaseDialogFragmentView>>() {

    /**
     * A SingleSubject replays its one outcome to subscribers that arrive late and keeps only the
     * first success or error.
     */
    private val tokenSubject = SingleSubject.create<String>()

    /**
     * The authorization code of the redirect. It fails when the redirect carries an error or a
     * foreign state, or when the dialog is closed before the redirect.
     */
    val token: Single<String>
        get() = tokenSubject

    override fun initLayoutId() = R.layout.fragment_dialog_linkedin_login

    override fun initDialogStyle() = R.style.CarbonFullScreenDialogFragmentStyle

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = view.findViewById<WebView>(R.id.webViewLinkedIn)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            @Suppress("OverridingDeprecatedMember")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = handleRedirect(url)
        }
        webView.loadUrl(LinkedInAuth2InteractorImpl.getAuthorizationUrl())
    }

    private fun handleRedirect(url: String): Boolean {
        // The test is a prefix match, so the redirect URI followed by a query such as
        // ?code=abc&state=… is caught, and any URL without that prefix is left alone.
        if (!url.startsWith(LinkedInAuth2InteractorImpl.REDIRECT_URI_VALUE)) {
            return false
        }
        val uri = Uri.parse(url)
        val code = uri.getQueryParameter(LinkedInAuth2InteractorImpl.CODE_TYPE_PARAM)
        // Both a code and a state equal to STATE_VALUE are required. A missing code, or a missing
        // or different state, fails the subject; a null state simply compares unequal.
        if (code != null && LinkedInAuth2InteractorImpl.STATE_VALUE == uri.getQueryParameter(LinkedInAuth2InteractorImpl.STATE_PARAM)) {
            tokenSubject.onSuccess(code)
        } else {
            // The provider's error_description becomes the message, and when it is absent the
            // whole redirect URL is used instead.
            tokenSubject.onError(OnPurposeException(uri.getQueryParameter("error_description") ?: url))
        }
        // Dismissing while allowing state loss still works if the callback fires after state was
        // saved. onDismiss then finds the subject already settled and does nothing more.
        dismissAllowingStateLoss()
        return true
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Closing the dialog before any redirect fails the subject, so the login chain ends
        // instead of waiting.
        if (!tokenSubject.hasValue() && !tokenSubject.hasThrowable()) {
            tokenSubject.onError(RuntimeException("User has been cancelled"))
        }
    }

    class Builder : BaseDialogFragment.CoreBuilder<Builder, LinkedInLoginFragment>() {

        /**
         * Tells the frame's builder which fragment class to create.
         */
        override fun initClass() = LinkedInLoginFragment::class.java
    }
}
