/*
 * Signs a user in to LinkedIn with OAuth 2 and builds a LinkedInUser from their profile and email
 * address. login() shows a login fragment to get an authorization code, exchanges that code for an
 * access token, stores the token in private shared preferences, and then loads the profile and
 * email. Every Retrofit call goes through an OkHttp interceptor that checks connectivity and adds
 * a bearer header from the stored token. The profile requests therefore depend on the token being
 * saved first. logout() clears WebView cookies and the stored token.
 */
package com.zalviren.carbon.provider.manager.linkedinv2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.zalviren.carbon.R;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.LinkedInUser;
import com.zalviren.carbon.model.entity.linkedin.DisplayImage;
import com.zalviren.carbon.model.entity.linkedin.Element;
import com.zalviren.carbon.model.entity.linkedin.ElementEmail;
import com.zalviren.carbon.model.entity.linkedin.Identifier;
import com.zalviren.carbon.model.entity.linkedin.PreferredLocale;
import com.zalviren.carbon.model.entity.linkedin.ProfilePicture;
import com.zalviren.carbon.model.response.AccessTokenResponse;
import com.zalviren.carbon.model.response.LinkedInUserResponse;
import com.zalviren.carbon.provider.manager.linkedin.LinkedInAuthInteractor;
import com.zalviren.carbon.provider.network.service.LinkedInService;
import com.zalviren.carbon.view.welcome.linkedin.LinkedInLoginFragment;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.network.error.exception.NoConnectionException;
import com.drarerex.frame.provider.network.retrofitadapter.RxOnSchedulerCallAdapterFactory;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.NetworkUtil;
import com.drarerex.frame.provider.utils.PropertyUtils;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * checkout {@link LinkedInAuthInteractor} to see available methods
 */
public class LinkedInAuth2InteractorImpl implements LinkedInAuthInteractor {

    private static final String TAG = "LinkedInAuth2Interactor";

    private static final String AUTHORIZATION_KEY = "Authorization";

    /**
     * Connection setup gives up after 4 seconds, while reads may wait up to 10 * 60 = 600 seconds.
     */
    private static final int CONNECT_TIMEOUT_SEC = 4;

    private static final int READ_TIMEOUT_SEC = 10 * 60;

    /**
     * Read from the url.properties file when the class initializes; the constants below join it
     * directly to path segments without adding a separator.
     */
    private static final String WWW_URL = PropertyUtils.getProperty(CarbonApp.getInstance(), "url.properties", "linkedin_www_url");

    private static final String API_URL = PropertyUtils.getProperty(CarbonApp.getInstance(), "url.properties", "linkedin_api_url");

    /**
     * Base URL for the Retrofit instance; the calls in this class pass full URLs such as
     * ACCESS_TOKEN_URL and MEMBER_URL to the service methods.
     */
    private static final String BASE_URL = WWW_URL + "oauth/v2/";

    private static final String AUTHORIZATION_URL =
            WWW_URL + "oauth/v2/authorization";

    private static final String ACCESS_TOKEN_URL =
            WWW_URL + "oauth/v2/accessToken";

    /**
     * The projection asks for id, localized first and last names and the display image streams,
     * which are the fields getLinkedInUserLite reads.
     */
    private static final String MEMBER_URL =
            API_URL + "v2/me?"
                    + "projection=(id,firstName,lastName,profilePicture(displayImage~:playableStreams))";

    /**
     * The projection returns each element's handle, from which attachEmail takes the email
     * address.
     */
    private static final String EMAIL_URL =
            API_URL + "v2/emailAddress?"
                    + "q=members&projection=(elements*(handle~))";

    private static final String ACCESS_TOKEN_PARAM = "access_token";

    public static final String ERROR_PARAM = "error";
    public static final String CODE_TYPE_PARAM = "code";

    private static final String ERROR_DESCRIPTION_PARAM = "error_description";

    private static final String GRANT_TYPE_PARAM = "grant_type";

    private static final String RESPONSE_TYPE_PARAM = "response_type";
    /**
     * The authorization request asks for response type "code", the same literal as
     * CODE_TYPE_PARAM.
     */
    private static final String RESPONSE_TYPE_VALUE = CODE_TYPE_PARAM;

    private static final String CLIENT_SECRET_PARAM = "client_secret";
    /**
     * Read from string resources when the class initializes; sent only in the token exchange form.
     */
    private static final String CLIENT_SECRET_VALUE =
            ResourceHelper.getString(R.string.linkedin_client_secret);

    private static final String CLIENT_ID_PARAM = "client_id";
    private static final String CLIENT_ID_VALUE =
            ResourceHelper.getString(R.string.linkedin_client_id);

    /**
     * Name of the private shared preferences file that holds the access token and its expiry.
     */
    private static final String LINKEDIN_USER_INFO_ROOT = "linkedUserInfo";

    /**
     * Used in both the authorization URL and the token exchange form, so both requests carry the
     * same redirect URI.
     */
    public static final String REDIRECT_URI_VALUE =
            ResourceHelper.getString(R.string.linkedin_redirect_uri);
    private static final String REDIRECT_URI_PARAM = "redirect_uri";

    private static final String EXPIRES_IN_PARAM = "expires_in";

    public static final String STATE_PARAM = "state";
    /**
     * Generated once when the class initializes, so every authorization URL built in the same
     * process carries the same state value.
     */
    public final static String STATE_VALUE = UUID.randomUUID().toString();

    private static final String GRANT_TYPE_VALUE = "authorization_code";

    private static final String SCOPE_PARAM = "scope";
    private static final String SCOPE_VALUE = "r_liteprofile,r_emailaddress";

    private final LinkedInService linkedInService;

    /**
     * Builds the Retrofit service with the app's Gson converter, the Rx call adapter and an OkHttp
     * client whose interceptor adds authorization to every request.
     */
    public LinkedInAuth2InteractorImpl() {
        final Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(BASE_URL);
        builder.addCallAdapterFactory(new RxOnSchedulerCallAdapterFactory());
        builder.addConverterFactory(GsonConverterFactory.create(CarbonApp.getInstance().getAppComponent().gson()));
        builder.client(initOkHttpClient(CarbonApp.getInstance()));

        linkedInService = builder.build().create(LinkedInService.class);
    }

    /**
     * Wraps the synchronous mapping in a Single so it can be used as a flatMap step in
     * getCurrentProfile.
     */
    private SingleSource<LinkedInUser> toUserSingle(final LinkedInUserResponse linkedInUserResponse)
            throws Exception {
        return Single.just(getLinkedInUserLite(linkedInUserResponse));
    }

    /**
     * Writes expiry 0 and an empty token instead of removing the keys. getAccessToken then returns
     * "", and initRequest sends requests with no Authorization header. commit() writes
     * synchronously before returning.
     */
    public static void clearAccessToken() {
        final SharedPreferences.Editor editor = CarbonApp
                .getInstance()
                .getSharedPreferences(LINKEDIN_USER_INFO_ROOT, Context.MODE_PRIVATE)
                .edit();
        editor.putLong(EXPIRES_IN_PARAM, 0L);
        editor.putString(ACCESS_TOKEN_PARAM, "");
        editor.commit();
    }

    @Override
    public String getCurrentAccessToken() {
        return getAccessToken();
    }

    /**
     * Sets the email on the given user object and emits that same instance. Only the first element
     * is read. An empty elements list makes get(0) throw, and flatMap turns that into an error for
     * the whole chain.
     */
    private SingleSource attachEmail(final LinkedInUser linkedInUser) throws Exception {
        return linkedInService
                .getUserEmail(EMAIL_URL)
                .singleOrError()
                .flatMap(emailResponse -> {
                    final ElementEmail elementEmail = emailResponse.getElements().get(0);
                    linkedInUser.setEmail(elementEmail.getHandle().getEmailAddress());

                    return Single.just(linkedInUser);
                });
    }

    /**
     * singleOrError makes the exchange fail if the service emits no item or more than one.
     */
    private Single<AccessTokenResponse> fetchAccessToken(final String code) {
        return linkedInService.getAccessToken(ACCESS_TOKEN_URL, getAccessTokenForm(code)).singleOrError();
    }

    /**
     * Runs for every request made through this client, so the connectivity check and header
     * rewrite in initRequest apply to all service calls.
     */
    private Response proceedWithAuth(final Interceptor.Chain chain) throws IOException {

        return chain.proceed(initRequest(chain.request()));
    }

    /**
     * Returns "" when no token has been stored or after clearAccessToken, never null because of
     * the supplied default.
     */
    public static String getAccessToken() {
        return CarbonApp
                .getInstance()
                .getSharedPreferences(LINKEDIN_USER_INFO_ROOT, Context.MODE_PRIVATE)
                .getString(ACCESS_TOKEN_PARAM, "");
    }

    // The exchange's parameters, the client secret among them, go in the request's form body
    private synchronized static Map<String, String> getAccessTokenForm(final String code) {
        final Map<String, String> queries = new HashMap<>();
        queries.put(GRANT_TYPE_PARAM, GRANT_TYPE_VALUE);
        queries.put(CODE_TYPE_PARAM, code);
        queries.put(REDIRECT_URI_PARAM, REDIRECT_URI_VALUE);
        queries.put(CLIENT_ID_PARAM, CLIENT_ID_VALUE);
        queries.put(CLIENT_SECRET_PARAM, CLIENT_SECRET_VALUE);

        return queries;
    }

    /**
     * Builds the query map and appends it to the authorization endpoint. The map is local to each
     * call.
     */
    public synchronized static String getAuthorizationUrl() {
        final Map<String, String> queries = new HashMap<>();
        queries.put(RESPONSE_TYPE_PARAM, RESPONSE_TYPE_VALUE);
        queries.put(CLIENT_ID_PARAM, CLIENT_ID_VALUE);
        queries.put(REDIRECT_URI_PARAM, REDIRECT_URI_VALUE);
        queries.put(STATE_PARAM, STATE_VALUE);
        queries.put(SCOPE_PARAM, SCOPE_VALUE);

        return OpenUriProvider.addQueriesToUrl(AUTHORIZATION_URL, queries);
    }

    /**
     * Each of the three parts has its own try block. If one part is missing or malformed, that
     * failure is logged and leaves only its field unset, while the uid and the other parts are
     * still filled.
     */
    private LinkedInUser getLinkedInUserLite(final LinkedInUserResponse linkedInUserResponse) {
        final LinkedInUser linkedInUser = new LinkedInUser();
        linkedInUser.setUid(linkedInUserResponse.getId());

        try {
            final com.zalviren.carbon.model.entity.linkedin.FirstName firstName =
                    linkedInUserResponse.getFirstName();
            final PreferredLocale firstNamePreferredLocale = firstName.getPreferredLocale();
            // The localized map is keyed by language and country joined with "_". For example,
            // language "en" and country "US" give key "en_US". If no entry exists under that key,
            // the call on the missing value throws and is caught below.
            final String firstNameLocale = firstNamePreferredLocale
                    .getLanguage() + "_" + firstNamePreferredLocale.getCountry();
            final String first = firstName.getLocalized().get(firstNameLocale).getAsString();

            linkedInUser.setFirstName(first);
        } catch (Exception exception) {
            Logger.e(TAG, "getLinkedInUserLite: ", exception);
        }

        try {
            final com.zalviren.carbon.model.entity.linkedin.LastName lastName =
                    linkedInUserResponse.getLastName();
            final PreferredLocale lastNamePreferredLocale = lastName.getPreferredLocale();
            final String lastNameLocale = lastNamePreferredLocale
                    .getLanguage() + "_" + lastNamePreferredLocale.getCountry();
            final String last = lastName.getLocalized().get(lastNameLocale).getAsString();

            linkedInUser.setLastName(last);
        } catch (Exception exception) {
            Logger.e(TAG, "getLinkedInUserLite: ", exception);
        }

        try {
            final ProfilePicture profilePicture = linkedInUserResponse.getProfilePicture();
            if (profilePicture != null) {
                final DisplayImage displayImage = profilePicture.getDisplayImage();
                if (displayImage != null) {
                    final List<Element> elements = displayImage.getElements();
                    if (ListUtils.isNotEmpty(elements)) {
                        // Takes the last display image element; with 4 elements that is index 3.
                        // The same last-item rule picks the identifier below.
                        final Element element = elements.get(elements.size() - 1);

                        if (element != null) {
                            final List<Identifier> identifiers = element.getIdentifiers();
                            if (ListUtils.isNotEmpty(identifiers)) {
                                final Identifier identifier = identifiers.get(identifiers.size() - 1);
                                if (identifier != null)
                                    linkedInUser.setPictureUrl(identifier.getIdentifier());
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            Logger.e(TAG, "getLinkedInUserLite: ", exception);
        }

        return linkedInUser;
    }

    /**
     * Sends no token itself. Authorization comes from the interceptor reading the stored token at
     * request time, and with none stored the requests go out without an Authorization header. The
     * email lookup runs only after the profile has been mapped.
     */
    @Override
    public Single<LinkedInUser> getCurrentProfile() {
        return linkedInService.getProfile(MEMBER_URL)
                .singleOrError()
                .flatMap(this::toUserSingle)
                .flatMap(this::attachEmail);
    }

    /**
     * The token must be stored before the profile requests run, because the interceptor reads it
     * from shared preferences when each request is sent.
     */
    private SingleSource storeTokenAndFetchProfile(final AccessTokenResponse accessTokenResponse) throws Exception {

        setAccessToken(accessTokenResponse.getAccessToken(), accessTokenResponse.getExpiresIn());

        return getCurrentProfile();
    }

    /**
     * The interceptor is a method reference to this instance, so the client depends on this
     * object's methods for every request.
     */
    private OkHttpClient initOkHttpClient(final Context appContext) {
        final OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.readTimeout(READ_TIMEOUT_SEC, TimeUnit.SECONDS);
        builder.connectTimeout(CONNECT_TIMEOUT_SEC, TimeUnit.SECONDS);
        builder.addInterceptor(this::proceedWithAuth);

        return builder.build();
    }

    /**
     * When there is no network, this throws NoConnectionException before anything is sent.
     */
    private Request initRequest(final Request originalRequest) throws NoConnectionException {
        if (!NetworkUtil.isNetworkAvailable()) {
            throw new NoConnectionException(ResourceHelper.getString(com.drarerex.frame.R.string.error_no_internet_connection));
        }

        final String accessToken = getAccessToken();

        if (!TextUtils.isEmpty(accessToken)) {
            final Request.Builder builder = originalRequest.newBuilder();
            // Removes any existing Authorization header first, so the request carries exactly one
            // bearer header.
            builder.removeHeader(AUTHORIZATION_KEY);
            builder.addHeader(AUTHORIZATION_KEY, "Bearer " + accessToken);

            return builder.build();
        }

        return originalRequest;
    }


    /**
     * Each step starts only after the previous one emits: authorization code, then access token,
     * then stored token plus profile. An error at any step ends the chain with that error.
     */
    @Override
    public Single<LinkedInUser> login() {
        return fetchAuthToken()
                .flatMap(this::fetchAccessToken)
                .flatMap(this::storeTokenAndFetchProfile);
    }

    private Single<String> request(final String url) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {

                URL obj = new URL("http://example.com/index.php");
                byte[] postData = "param1=a&param2=b&param3=c".getBytes(StandardCharsets.UTF_8);
                int postDataLength = postData.length;
                HttpURLConnection conn = (HttpURLConnection) obj.openConnection();
                conn.setDoOutput(true);
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setUseCaches(false);
                try (DataOutputStream wr = new DataOutputStream(conn.getOutputStream())) {
                    wr.write(postData);
                }
            }
        });
    }

    /**
     * Completes only inside the removeAllCookies callback, so subscribers wait until cookie
     * removal has finished.
     */
    @Override
    public Completable logout() {
        // clear cookies
        return Completable.create(emitter -> {
            final CookieManager cookieManager = CookieManager.getInstance();

            cookieManager.removeAllCookies(value -> {
                // The callback value reports whether any cookies were removed.
                Logger.d(TAG, "onReceiveValue() called with: value if anything is got removed = [" + value + "]");
                // Flushing persists the cookie removal before the token is cleared and completion
                // is signalled.
                cookieManager.flush();
                clearAccessToken();
                emitter.onComplete();
            });
        });
    }

    /**
     * Runs the full login flow on every call and emits only the picture URL. A user with no
     * picture URL makes Single.just receive null, which ends the chain with an error.
     */
    @Override
    public Single<String> retrievePhoto() {
        return login().flatMap(user -> Single.just(user.getPictureUrl()));
    }

    /**
     * Shows the login fragment built by its Builder and returns the Single that fragment exposes
     * for the authorization code.
     */
    public Single<String> fetchAuthToken() {
        LinkedInLoginFragment linkedInFragment = (LinkedInLoginFragment) new LinkedInLoginFragment.Builder().show();
        return linkedInFragment.getToken();
    }

    private void sendGet(final String url) throws Exception {

        final URL obj = new URL(url);
        final HttpURLConnection con = (HttpURLConnection) obj.openConnection();

        // optional default is GET
        con.setRequestMethod("GET");

        //add request header
        con.setRequestProperty("User-Agent", "User-Agent");

        final int responseCode = con.getResponseCode();
        System.out.println("\nSending 'GET' request to URL : " + url);
        System.out.println("Response Code : " + responseCode);

        BufferedReader in = new BufferedReader(
                new InputStreamReader(con.getInputStream()));
        String inputLine;
        StringBuffer response = new StringBuffer();

        while ((inputLine = in.readLine()) != null) {
            response.append(inputLine);
        }
        in.close();

        //print result
        System.out.println(response.toString());

    }

    private String sendPost(final String url) throws Exception {

        final URL obj = new URL(url);
        final HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();

        //add request header
        con.setRequestMethod("POST");
        con.setRequestProperty("User-Agent", "User-Agent");
        con.setRequestProperty("Accept-Language", "en-US,en;q=0.5");

        final String urlParameters = "sn=C02G8416DRJM&cn=&locale=&caller=&num=12345";

        // Send post request
        con.setDoOutput(true);
        final DataOutputStream wr = new DataOutputStream(con.getOutputStream());
        wr.writeBytes(urlParameters);
        wr.flush();
        wr.close();

        final int responseCode = con.getResponseCode();
        System.out.println("\nSending 'POST' request to URL : " + url);
        System.out.println("Post parameters : " + urlParameters);
        System.out.println("Response Code : " + responseCode);

        BufferedReader in = new BufferedReader(
                new InputStreamReader(con.getInputStream()));
        String inputLine;
        StringBuilder response = new StringBuilder();

        while ((inputLine = in.readLine()) != null) {
            response.append(inputLine);
        }
        in.close();

        return response.toString();

    }

    /**
     * Stores the value passed as expireDate under the expires_in key without converting it;
     * storeTokenAndFetchProfile passes getExpiresIn() from the token response. Only the expiry is
     * logged, not the token.
     */
    public static void setAccessToken(final String accessToken, final long expireDate) {
        Logger.d(TAG, "setAccessToken() called with: expireDate = [" + expireDate + "]");
        final SharedPreferences.Editor editor = CarbonApp
                .getInstance()
                .getSharedPreferences(LINKEDIN_USER_INFO_ROOT, Context.MODE_PRIVATE)
                .edit();
        editor.putLong(EXPIRES_IN_PARAM, expireDate);
        editor.putString(ACCESS_TOKEN_PARAM, accessToken);
        // commit() writes synchronously, so a later getAccessToken call sees the new token at
        // once.
        editor.commit();
    }

}
