/*
 * Wraps one LollipopFixWebView that fills the width and wraps its height. setDescription and its
 * alias loadDescription load HTML text into it, and link taps pass through a WebViewClient to the
 * callback set with setOverrideWebViewUrlCallback.
 */
package com.drarerex.frame.provider.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * Shows an HTML description in a web view; a tapped link goes to the callback, which may take it
 * (true) or leave it to the web view.
 */
public class DescriptionView extends FrameLayout {

    public interface OverrideWebViewUrlCallback {
        boolean overrideUrl(WebView view, String url);
    }

    private final WebView webView;
    private OverrideWebViewUrlCallback overrideWebViewUrlCallback;

    public DescriptionView(@NonNull Context context) {
        this(context, null);
    }

    public DescriptionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        webView = new LollipopFixWebView(context, null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The field is read at each tap, so the callback can be set or changed after
                // construction; with none set, or when it returns false, the web view loads the
                // link itself.
                return overrideWebViewUrlCallback != null
                        && overrideWebViewUrlCallback.overrideUrl(view, request.getUrl().toString());
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDescription(String html) {
        // No base URL and no history URL are given, and null HTML loads an empty page.
        webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "UTF-8", null);
    }

    public void loadDescription(String html) {
        setDescription(html);
    }

    public void setDescriptionBackgroundColor(@ColorRes int colorRes) {
        // colorRes is a colour resource id, resolved against this view's context.
        webView.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setOverrideWebViewUrlCallback(OverrideWebViewUrlCallback callback) {
        this.overrideWebViewUrlCallback = callback;
    }
}
