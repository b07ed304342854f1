/*
 * Shows one URL in a WebView inside the toolbar fragment's multi-state layout and maps page
 * loading onto its load, content and error views. setUrl may be called before or after the view
 * exists: the url is kept and loaded either at once or when onViewCreated sets up the WebView.
 * Retry reloads the same stored url. The back key and the navigation icon share one path that
 * walks page history before removing the fragment.
 */
package com.drarerex.frame.view.helper;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarerex.frame.R;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;
import com.drarerex.frame.view.fragment.toolbar.SimpleToolbarFragment;

/**
 * A toolbar fragment showing a web page (setUrl), with JavaScript on: loading and error states
 * follow the page's. Back (the navigation icon) goes back in the page's history, and at its
 * start cancels: isUserCancelled, then removeWebViewFragment().
 */
public abstract class WebViewFragment<V extends BaseToolbarFragmentView, P extends BaseToolbarFragmentPresenter<V>>
        extends SimpleToolbarFragment<V, P> {

    protected WebView webView;
    protected boolean isUserCancelled;
    private String url;

    @Override
    protected int initLayoutId() {
        return R.layout.layout_frame_web_view;
    }

    @Override
    protected int initNavigationIconRes() {
        return R.drawable.ic_custom_tab_close;
    }

    public void setUrl(String url) {
        this.url = url;
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public String getUrl() {
        return url;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The state layout gets this fragment as its retry listener, so its retry action reaches
        // onRetry and reloads the stored url.
        multiStateFrameLayout = view.findViewById(R.id.frame_web_view_state);
        multiStateFrameLayout.setRetryListener(this);
        webView = view.findViewById(R.id.frame_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                onLoadState();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // When a main-frame error has already switched to the error state, the finished
                // callback leaves that view showing rather than revealing the failed page.
                if (getViewState() != MultiStateFrameLayout.STATE_ERROR) {
                    onContentState();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only failures of the page itself change the state; a failed image or script
                // inside a loaded page is ignored.
                if (request.isForMainFrame()) {
                    onErrorState(String.valueOf(error.getDescription()));
                }
            }
        });
        // Loads a url that setUrl stored before the view existed; later setUrl calls load
        // directly.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        if (webView != null && url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onNavigationClick() {
        // With history, for example after following two links, each press goes back one page; only
        // at the first page is the fragment marked cancelled and removed.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            isUserCancelled = true;
            removeWebViewFragment();
        }
    }

    @Override
    public boolean onBackPressed() {
        onNavigationClick();
        // Always reports the back press as handled, so the host applies none of its own back
        // behaviour on top of this navigation.
        return true;
    }

    /**
     * Overrides must call super, or removeSelf never runs and the fragment stays.
     */
    @CallSuper
    public void removeWebViewFragment() {
        removeSelf();
    }

    public abstract static class WebBuilder<B extends WebBuilder, F extends WebViewFragment> extends CoreBuilder<B, F> {
    }
}
