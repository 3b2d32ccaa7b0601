/*
 * Builds the app's shared services from one Context: an image loader, a Retrofit 1 REST adapter, a
 * Gson instance and helpers for accounts, device id, keyboard, storage and SMS.
 * providesRestAdapter ties these together, using providesGson for decoding and
 * BuildConfig.END_POINT as the base URL. It also takes an AccountManager to add login parameters
 * to each request. No provider caches its result, so each call builds a new object, except where
 * the framework reuses one, as with the default SharedPreferences.
 */
package com.telvator.welearning.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telvator.welearning.BuildConfig;
import com.telvator.welearning.utils.AccountManager;
import com.telvator.welearning.utils.DeviceUuidFactory;
import com.telvator.welearning.utils.ExternalStorageGuard;
import com.telvator.welearning.utils.KeyboardUtils;
import com.telvator.welearning.utils.SmsManager;
import com.jakewharton.retrofit.Ok3Client;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.UrlConnectionDownloader;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

import timber.log.Timber;

public class HttpModule {

    static final Pattern URI_PATTERN_SIMPLE = Pattern.compile("(\\w+)://.+");

    private Context mContext;

    public HttpModule(Context context) {
        mContext = context;
    }

    /**
     * Builds a Picasso instance that accepts scheme-less image addresses and logs failed loads. It
     * is not installed as the global instance here.
     */
    public Picasso providesPicasso() {
        return new Picasso.Builder(mContext)
                .loggingEnabled(false)
                .requestTransformer(new Picasso.RequestTransformer() {
                    @Override
                    public Request transformRequest(Request request) {
                        if (request.uri != null) {
                            String uri = String.valueOf(request.uri);
                            if (!URI_PATTERN_SIMPLE.matcher(uri).matches()) {
                                request = request.buildUpon().setUri(Uri.parse("http://" + uri)).build();
                            }
                        }
                        return request;
                    }
                })
                .downloader(new UrlConnectionDownloader(mContext))
                .listener(new Picasso.Listener() {
                    @Override
                    public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                        Timber.e(exception, "picasso load image [%s] fail", uri);
                    }
                }).build();
    }

    public RestAdapter providesRestAdapter(final AccountManager accountManager) {
        // Connecting and reading each give up after 30 seconds, and the failure reaches the caller
        // as an error on the call's Observable.
        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        // The cached pool runs Retrofit's HTTP calls, creating threads as needed and reusing idle
        // ones. Each providesRestAdapter call makes its own pool.
        Executor executor = Executors.newCachedThreadPool();

        return new RestAdapter.Builder()
                .setClient(new Ok3Client(client))
                .setConverter(new GsonConverter(providesGson()))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setEndpoint(BuildConfig.END_POINT)
                .setExecutors(executor, null)
                .setRequestInterceptor(new RequestInterceptor() {
                    // The interceptor runs for every request, so login state is checked per call.
                    // A user who signs in after the adapter is built gets user_id and access_token
                    // on the next request without rebuilding the adapter.
                    @Override
                    public void intercept(RequestFacade request) {
                        // Creates a new DeviceUuidFactory for each request to fill the uuid
                        // parameter.
                        request.addQueryParam("uuid", providesUUID());
                        request.addQueryParam("app_flag", "0");
                        // The version values are fixed literals, not read from the build.
                        request.addQueryParam("vcode", String.valueOf(1));
                        request.addQueryParam("vname", "1.0");
                        if (accountManager.hasAuthenticated()) {
                            request.addQueryParam("user_id", String.valueOf(accountManager.getUser().id));
                            request.addQueryParam("access_token", accountManager.getAccessToken());
                        }
                    }
                })
                .build();
    }

    /**
     * Dates are written with the pattern "yyyy-MM-dd'T'HH:mm:ssZ", where Z is a numeric zone
     * offset such as +0800.
     */
    public Gson providesGson() {
        GsonBuilder gsonBuilder = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

        return gsonBuilder.create();
    }

    /**
     * The AccountManager works through the default SharedPreferences, with its own new Gson
     * instance.
     */
    public AccountManager providesAccountManager() {
        return new AccountManager(providesSharedPreferences(), providesGson());
    }

    public ExternalStorageGuard providesExternalStorageGuard() {
        return new ExternalStorageGuard();
    }

    public String providesUUID() {
        return String.valueOf(new DeviceUuidFactory(mContext).getDeviceUuid());
    }

    public KeyboardUtils providesKeyboardUtils() {
        return new KeyboardUtils(mContext);
    }

    /**
     * Returns the default preferences file for this context, which the framework shares across
     * callers.
     */
    public SharedPreferences providesSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    public SmsManager providesSmsManager() {
        return new SmsManager(mContext);
    }
}
