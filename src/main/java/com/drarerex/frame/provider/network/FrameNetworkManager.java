/*
 * Base class that builds a Retrofit client from a base URL, a call adapter, optional converters
 * and Gson, backed by an OkHttp client with timeouts, a disk cache and one interceptor. The
 * interceptor refuses requests while offline and turns 204 replies into NoContentException. When a
 * subclass names a base response model, it also parses every body into that model and lets
 * checkBaseResponse reject it before the body is handed back. Subclasses override the init hooks
 * and initServices. A matching Builder subclass collects the URL source and Gson and calls the
 * constructor from build.
 */
package com.drarerex.frame.provider.network;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.drarerex.frame.R;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.network.error.exception.NoConnectionException;
import com.drarerex.frame.provider.network.error.exception.NoContentException;
import com.drarerex.frame.provider.network.error.exception.ResponseException;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.NetworkUtil;
import com.drarerex.frame.provider.utils.Preconditions;
import com.drarerex.frame.provider.utils.PropertyUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FrameNetworkManager<BASE_RESPONSE_MODEL> {
    protected final String TAG = getClass().getSimpleName();

    /**
     * 4 s to connect, 600 s to read, and 20 MiB of response cache.
     */
    protected static final int CONNECT_TIMEOUT_SEC = 4 /* sec */;
    protected static final int CACHE_SIZE_BYTES = 20 * 1024 * 1024 /* 20 Mb */;
    protected static final int READ_TIMEOUT_SEC = 600;

    protected FrameNetworkManager(Builder builder) {
        String retrofitBaseUrl;
        // An explicit baseUrl wins. The default empty string falls through to the properties
        // lookup, which uses url.properties and base_url unless these are changed.
        if (!TextUtils.isEmpty(builder.baseUrl)) {
            retrofitBaseUrl = builder.baseUrl;
        } else {
            retrofitBaseUrl = PropertyUtils.getProperty(builder.context, builder.fileName, builder.key);
        }
        Preconditions.checkNotNullFormatted(retrofitBaseUrl, "No value found for key %s in file %s", builder.key, builder.fileName);


        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(retrofitBaseUrl);
        // The init hooks run from this constructor before any subclass field initialisers, so
        // overrides must not rely on subclass fields.
        retrofitBuilder.addCallAdapterFactory(initCallAdapterFactory());
        Converter.Factory[] converterFactories = initConverterFactoryArray();
        // Extra converters are added before Gson, and Retrofit uses the first factory that accepts
        // a type, so Gson acts as the catch-all.
        if (ListUtils.isNotEmptyArray(converterFactories)) {
            for (Converter.Factory converterFactory : converterFactories) {
                retrofitBuilder.addConverterFactory(converterFactory);
            }
        }
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(builder.gson));
        retrofitBuilder.client(initOkHttpClient(builder.context, builder.gson));
        // Subclasses create their service interfaces from this Retrofit in initServices; the base
        // version does nothing.
        initServices(retrofitBuilder.build());
    }

    protected void initServices(Retrofit retrofit) {

    }

    protected OkHttpClient initOkHttpClient(Context context, Gson gson) {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient().newBuilder();
        httpClientBuilder.readTimeout(READ_TIMEOUT_SEC, TimeUnit.SECONDS);
        httpClientBuilder.connectTimeout(CONNECT_TIMEOUT_SEC, TimeUnit.SECONDS);
        httpClientBuilder.cache(new Cache(context.getCacheDir(), CACHE_SIZE_BYTES));
        // The lambda captures the builder's Gson, so the interceptor parses with the same instance
        // as the converter.
        httpClientBuilder.addInterceptor(chain -> intercept(gson, chain));
        return httpClientBuilder.build();
    }

    private Response intercept(Gson gson, Interceptor.Chain chain) throws IOException {
        final long t1, t2, t3, t4;

        // initRequest may throw NoConnectionException, which aborts the call before any network
        // use.
        Request request = initRequest(chain.request());
        t1 = System.nanoTime();
        Response httpResponse = chain.proceed(request);
        t2 = System.nanoTime();

        httpResponse = handleResponse(httpResponse, gson);

        // This is looked up on every response. Returning null skips body inspection and returns
        // the response unchanged.
        Class<BASE_RESPONSE_MODEL> baseResponseModelClass = initBaseResponseModelClass();
        if (baseResponseModelClass != null) {
            t3 = System.nanoTime();
            ResponseBody responseBody = httpResponse.body();
            if (responseBody == null) {
                return httpResponse;
            }
            // bytes() reads and closes the body, so it cannot be read again. The response is
            // rebuilt below with the same content type and the buffered text.
            String responseBodyString = new String(responseBody.bytes());
            if (TextUtilsFrame.isNotEmpty(responseBodyString)) {
                final String url = httpResponse.request().url().toString();

                // Preparing base response object for checking on errors
                BASE_RESPONSE_MODEL baseResponse = null;
                try {
                    // A body that does not parse as the model is logged and passed on without a
                    // check.
                    baseResponse = gson.fromJson(responseBodyString, baseResponseModelClass);
                } catch (Exception e) {
                    Logger.e(TAG, "prepareBaseResponseModel: ", e);
                }
                // Final checking for errors from BaseResponseModel's errors
                if (baseResponse != null) {
                    // May throw ResponseException, which reaches the caller in place of the
                    // response.
                    checkBaseResponse(baseResponse, url);
                }
                Response.Builder httpResponseBuilder = httpResponse.newBuilder();
                httpResponseBuilder.body(ResponseBody.create(responseBody.contentType(), responseBodyString));
                httpResponse = httpResponseBuilder.build();


                t4 = System.nanoTime();

                // Only the error-check time is logged: 2,500,000 ns between t3 and t4 prints as
                // "2.5ms".
                Logger.d(TAG, String
                        .format(
                                Locale.US,
                                "Error check for %s in %.1fms%n",
                                url,
                                (t4 - t3) / 1e6d)
                );
            }
        }
        return httpResponse;
    }

    protected Request initRequest(Request request) throws NoConnectionException {
        if (!NetworkUtil.isNetworkAvailable()) {
            throw new NoConnectionException(ResourceHelper.getString(R.string.no_internet_connection));
        }
        return request;
    }

    protected Response handleResponse(Response response, Gson gson) throws IOException {
        Logger.d(TAG, "handleResponse() called with: response = [" + response + "], gson = [" + gson + "]");
        int responseCode = response.code();
        // 204 No Content is treated as a failure instead of an empty success.
        if (responseCode == 204) {
            throw new NoContentException(responseCode, response.message());
        }
        return response;
    }

    protected void checkBaseResponse(BASE_RESPONSE_MODEL baseResponseModel, String url) throws ResponseException {
        // intercept passes only non-null models, so this guard matters only for direct callers;
        // subclasses override the method to inspect the model's error fields.
        if (baseResponseModel == null) {
            throw new ResponseException(-1, "baseResponse is null");
        }
    }

    protected Class<BASE_RESPONSE_MODEL> initBaseResponseModelClass() {
        // Throwing null raises a NullPointerException, so every subclass must override this.
        // Returning null turns the body checks off.
        throw null;
    }


    @NonNull
    protected CallAdapter.Factory initCallAdapterFactory() {
        // This throws the same NullPointerException, and the constructor always calls it, so every
        // subclass must supply a call adapter factory.
        throw null;
    }

    @Nullable
    protected Converter.Factory[] initConverterFactoryArray() {
        // Null or an empty array means only the Gson converter is registered.
        return null;
    }

    /**
     * The self-typed BUILDER_TYPE lets each setter return the concrete builder, so chained calls
     * keep subclass methods.
     */
    public static abstract class  Builder<NETWORK_MANAGER_TYPE extends FrameNetworkManager<?>, BUILDER_TYPE extends Builder<NETWORK_MANAGER_TYPE, BUILDER_TYPE>> {
        private static final String DEFAULT_PROPERTIES_FILE_NAME = "url.properties";
        private static final String DEFAULT_PROPERTIES_KEY = "base_url";

        private final Context context;
        private String fileName;
        private String key;
        private String baseUrl;
        private Gson gson;

        public Builder(Context context) {
            fileName = DEFAULT_PROPERTIES_FILE_NAME;
            key = DEFAULT_PROPERTIES_KEY;
            final GsonBuilder gsonBuilder = new GsonBuilder();
            // HTML escaping is off, so characters such as '<', '>' and '=' are written as they are
            // instead of as unicode escapes.
            gsonBuilder.disableHtmlEscaping();
            gson = gsonBuilder.create();
            // An empty value means the URL is read from the properties file.
            baseUrl = "";

            Preconditions.checkNotNull(context);
            this.context = context;
        }

        /**
         * <i>Optional:</i> Custom property file</br>
         * By default use property from {@link #DEFAULT_PROPERTIES_FILE_NAME}</br>
         * <li>{@link #baseUrl(String)}
         * <li>{@link #key(String)}
         */
        public BUILDER_TYPE from(@NonNull String fileName) {
            this.fileName = fileName;
            Preconditions.checkNotNull(fileName);
            // The unchecked cast is sound as long as each subclass passes its own type as
            // BUILDER_TYPE.
            return (BUILDER_TYPE) this;
        }

        /**
         * <i>Optional:</i> Custom base_url property name</br>
         * By default use {@link #DEFAULT_PROPERTIES_KEY}</br>
         * <li>{@link #baseUrl(String)}
         * <li>{@link #from(String)}
         */
        public BUILDER_TYPE key(String key) {
            this.key = key;
            Preconditions.checkNotNull(key);
            return (BUILDER_TYPE) this;
        }

        public BUILDER_TYPE gson(Gson gson) {
            Preconditions.checkNotNull(gson);
            this.gson = gson;
            return (BUILDER_TYPE) this;
        }

        /**
         * <i>Optional:</i> Custom {@link #baseUrl} alternative to {@link #from(String)} and {@link #key(String)}
         */
        public BUILDER_TYPE baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            Preconditions.checkNotNull(baseUrl);
            return (BUILDER_TYPE) this;
        }

        /**
         * The manager's constructor takes a Builder and reads these private fields directly.
         */
        public abstract NETWORK_MANAGER_TYPE build();
    }


}
