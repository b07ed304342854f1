/*
 * Opens web links, map locations and generic URIs from the app through Android intents. Static
 * helpers build query strings, test whether any activity can handle a link, and start ACTION_VIEW
 * intents; when none can, they show a snackbar or a toast. openUrl probes a link on a background
 * thread to decide whether it is a document. It then hands either a document-viewer URI or the
 * plain URI to a callback on the main thread. openUrlWithCustomTab routes that callback into a
 * Custom Tabs intent that each instance builds once, with the app's toolbar colour and close icon.
 */
package com.drarerex.frame.provider.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.drarerex.frame.R;
import com.drarerex.frame.core.FrameApp;
import com.drarerex.frame.provider.helper.BreadcrumbHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.provider.widget.dialog.FrameDialog;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

public class OpenUriProvider {

    public static final String LOG_TAG = "OpenUriProvider";

    public static final String ENCODING = StandardCharsets.UTF_8.name();

    /**
     * Read only by openUrlWithCustomTab, as the context the tab is launched from.
     */
    private final Context context;

    private final CustomTabsIntent customTabsIntent;

    public OpenUriProvider(Context context) {
        this.context = context;
        // The tab intent is built once here and reused for every openUrlWithCustomTab call, so its
        // colours and icon are read from resources only at construction.
        customTabsIntent = buildCustomTabsIntent(createCustomTabsBuilder());
    }

    /**
     * @param url     - base url
     * @param queries - {@link Map}
     * @param <F>     - query param name
     * @param <S>     - query param value
     * @return - {@link String} Back the url which is concat with base url and query params
     */
    public static <F, S> String addQueriesToUrl(String url, Map<F, S> queries) {
        // A null map returns the URL untouched; an empty map gives the same result because the
        // loop never runs.
        if (queries == null) {
            return url;
        }
        StringBuilder urlStringBuilder = new StringBuilder(url);
        for (Map.Entry<F, S> query : queries.entrySet()) {
            try {
                String queryNameEncoded = URLEncoder.encode(query.getKey().toString(), ENCODING);//: UTF-8
                String queryValueEncoded = URLEncoder.encode(query.getValue().toString(), ENCODING);//: UTF-8
                // The whole builder is searched for '?', so a base URL that already carries a
                // query gets '&' before its first new pair, and every later pair gets '&' as well.
                if (!urlStringBuilder.toString().contains("?")) {
                    urlStringBuilder.append("?").append(queryNameEncoded).append("=").append(queryValueEncoded);
                } else {
                    urlStringBuilder.append("&").append(queryNameEncoded).append("=").append(queryValueEncoded);
                }
            } catch (UnsupportedEncodingException e) {
                // On an encoding failure only that pair is dropped; the loop goes on with the
                // rest.
                BreadcrumbHelper.recordError(LOG_TAG, "addQueriesToUrl: ", e);
            }
        }

        return urlStringBuilder.toString();
    }

    /**
     * If specified {@param url} is resolved returns it back,<br>
     * else return back {@param urlFallBack}
     */
    public static String getUrlOrFallback(String url, String urlFallBack) {
        // The check runs against the activities installed on the device, so the same URL can pass
        // on one device and fall back on another.
        if (!isIntentResolvable(url)) {
            return urlFallBack;
        } else {
            return url;
        }
    }

    /**
     * Provide additional settings to {@link CustomTabsIntent}
     */
    private static CustomTabsIntent buildCustomTabsIntent(CustomTabsIntent.Builder builder) {
        CustomTabsIntent customTabsIntent = builder.build();
        // Android requires NEW_TASK when an activity is started from a non-Activity context, which
        // the provider's context may be.
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        customTabsIntent.intent.putExtra("tint", true);
        return customTabsIntent;
    }

    private static CustomTabsIntent.Builder createCustomTabsBuilder() {
        // The toolbar and secondary toolbar share one colour, and the page title is shown in the
        // toolbar.
        return new CustomTabsIntent.Builder()
                .setDefaultColorSchemeParams(new CustomTabColorSchemeParams.Builder()
                        .setToolbarColor(ResourceHelper.getColor(R.color.custom_tab_toolbar))
                        .setSecondaryToolbarColor(ResourceHelper.getColor(R.color.custom_tab_toolbar))
                        .build())
                .setCloseButtonIcon(ResourceHelper.getBitmap(R.drawable.ic_custom_tab_close))
                .setShowTitle(true);
    }

    /**
     * Checking for non empty {@link Intent#ACTION_VIEW} action for specified url from current application
     *
     * @param url <code>String</code> - url for checking in CustomTabs
     * @return {@link Boolean#TRUE} - if it possible otherwise - {@link Boolean#FALSE}
     */
    public static boolean isIntentResolvable(String url) {
        PackageManager packageManager = FrameApp.getInstance().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Flags 0 means no MATCH_DEFAULT_ONLY filter, so any matching activity counts, not only
        // those in the default category.
        if (packageManager.resolveActivity(intent, 0) != null) {
            return true;
        }
        return false;
    }

    public static void openActionView(Context context, Uri uri) {
        Logger.d(LOG_TAG, "openActionView() called with: context = [" + context + "], uri = [" + uri + "]");
        try {
            Intent externalActivityIntent = new Intent(Intent.ACTION_VIEW, uri);
            externalActivityIntent.setData(uri);
            context.startActivity(externalActivityIntent);
        } catch (Throwable e) {
            // Any Throwable from startActivity lands here, for example ActivityNotFoundException
            // when no app handles the URI.
            Logger.e(LOG_TAG, "openActionView: ", e);
            // "application" is substituted into the format and then removed together with one
            // adjoining space, so the message reads without that word.
            String warningMessage = ResourceHelper.getFormattedString(R.string.no_app_to_open, "application")
                    .replace("application ", "").replace(" application", "");

            DialogManager dialogManager = FrameApp.getInstance().getDialogManager();
            // A snackbar is preferred; the toast is used only when the app has no dialog manager.
            if (dialogManager != null) {
                dialogManager.showSnackbar(warningMessage);
            } else {
                Toast.makeText(context, warningMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void openUri(Context context, String uri) {
        openActionView(context, Uri.parse(uri));
    }

    public static void openGoogleMaps(Context context, @Nullable String latitude, @Nullable String longitude, @Nullable String name) {
        StringBuilder latitudeLongitude = new StringBuilder();
        // A geo search centred on 0,0. Lat "50.4", lng "30.5" and name "Cafe" give
        // "geo:0,0?q=50.4,30.5(Cafe)". A name alone gives "geo:0,0?q=Cafe", and all null gives
        // "geo:0,0?q=".
        latitudeLongitude.append("geo:0,0?q=");
        // A coordinate query needs both values; a lone latitude or longitude is ignored.
        if (latitude != null && longitude != null) {
            latitudeLongitude.append(latitude).append(",").append(longitude);
            if (name != null) {
                latitudeLongitude
                        .append("(")
                        .append(name)
                        .append(")");
            }
        } else if (name != null) {
            latitudeLongitude.append(name);
        }
        Uri gmmIntentUri = Uri.parse(latitudeLongitude.toString());
        Intent googleMapsIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // The intent is pinned to the maps app package. If that app is absent, startActivity
        // throws and the catch retries the same URI with no package, so any geo handler can take
        // it.
        googleMapsIntent.setPackage("com.google.android.apps.maps");
        try {
            context.startActivity(googleMapsIntent);
        } catch (Throwable e) {
            Logger.e(LOG_TAG, "openGoogleMaps: ", e);
            openActionView(context, gmmIntentUri);
        }
    }

    private static void launchCustomTab(Context context, CustomTabsIntent intent, String url) {
        // Only onObjectResult acts: it launches the tab with the URI that openUrl chose. The other
        // overrides just defer to the interface defaults.
        openUrl(context, url, new OnAsyncSetter<Uri>() {
            @Override
            public void onObjectResult(Uri uri) {
                intent.launchUrl(context, uri);
            }

            @Override
            public void onBooleanResult(boolean result) {
                OnAsyncSetter.super.onBooleanResult(result);
            }

            @Override
            public void onIntegerResult(int result) {
                OnAsyncSetter.super.onIntegerResult(result);
            }

            @Override
            public void onListResult(ArrayList result) {
                OnAsyncSetter.super.onListResult(result);
            }

            @Override
            public void onStringResult(String result) {
                OnAsyncSetter.super.onStringResult(result);
            }

            @Override
            public void onVoid() {
                OnAsyncSetter.super.onVoid();
            }
        });
    }

    /**
     * Provide Async checking for {@link URLConnection#getContentType()} response and determine
     * available of pdf, doc files, otherwise <b>FALSE</b> will be returned
     */
    public static void openUrl(Context context, String url, OnAsyncSetter<Uri> callback) {
        // The progress dialog covers the whole probe and is dismissed on both success and error.
        FrameDialog progressDialog = FrameApp.getInstance().getDialogManager().createProgressDialog();
        Single<Boolean> doesGoogleDocsViewAccepted = Single.create(emitter -> {
            Logger.d(LOG_TAG, "subscribe() called with: emitter = [" + emitter + "]");
            boolean isDocument = false;

                if (url.contains(".pdf") || url.contains(".doc") || url.contains(".xls") || url.contains(".txt")) {
                    isDocument = true;
                } else if (TextUtilsFrame.isNotEmpty(url)) {
                    URLConnection urlConnection = null;
                    try {
                        URL urlObj = new URL(url);
                        // Firebase Performance wraps the connection so the probe is recorded.
                        // getContentType then opens the connection and reads the response headers.
                        urlConnection = (URLConnection) FirebasePerfUrlConnection.instrument(urlObj.openConnection());
                        String contentType = urlConnection.getContentType();
                        if (TextUtilsFrame.isNotEmpty(contentType)) {
                            // Only PDF, OpenXML office formats and plain text count. Any other
                            // type, or any exception, leaves isDocument false, so the link opens
                            // as it is.
                            if (contentType.contains("application/pdf")
                                    || contentType.contains("application/vnd.openxmlformats")
                                    || contentType.contains("text/plain")) {
                                isDocument = true;
                            }
                        }
                    } catch (Exception e) {
                        Logger.e(LOG_TAG, "openUrl: ", e);
                    } finally {
                        // Only HTTP(S) connections have disconnect; connections for other schemes
                        // are left as they are.
                        if (urlConnection instanceof HttpURLConnection) {
                            ((HttpURLConnection) urlConnection).disconnect();
                        }
                    }
                }

            emitter.onSuccess(isDocument);
        });
        // The probe runs on a new thread because it may do network I/O. Results are delivered on
        // the main thread, where the dialog and the callback touch the UI.
        doesGoogleDocsViewAccepted
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<Boolean>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        // onStart runs synchronously inside subscribe on the calling thread, so
                        // the dialog appears before the probe starts.
                        progressDialog.show();
                    }

                    @Override
                    public void onSuccess(Boolean isAccepted) {
                        Uri uri = null;
                        if (isAccepted) {
                            // The original URL is percent-encoded into the viewer's url parameter,
                            // so its own '?' and '&' do not mix with the viewer's query.
                            uri = Uri.parse("https://docs.google.com/viewerng/viewer?url=" + Uri.encode(url));
                        } else {
                            uri = Uri.parse(url);
                        }
                        Logger.d(LOG_TAG, "onSuccess() called with: isDocument = [" + isAccepted + "] uri: " + uri.toString());
                        // The dialog is dismissed before the callback, so it is gone before the
                        // tab or activity opens.
                        progressDialog.dismiss();
                        try {
                            // An IllegalStateException from the callback, such as launchUrl
                            // failing, falls back to a plain ACTION_VIEW of the original URL, not
                            // the viewer URI.
                            callback.onObjectResult(uri);
                        } catch (IllegalStateException e) {
                            BreadcrumbHelper.recordError(LOG_TAG, "openUrl launchUrl error", e);
                            openUri(context, url);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        BreadcrumbHelper.recordError(LOG_TAG, "onError: openUrl ", throwable);
                        // On error the callback is not invoked; the dialog is only dismissed.
                        progressDialog.dismiss();
                    }
                });
    }

    public void openUrlWithCustomTab(String url) {
        launchCustomTab(context, customTabsIntent, url);
    }
}
