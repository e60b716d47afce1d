/*
 * Builds and caches one Retrofit instance for the stories calls, with Gson turning replies into
 * model objects. getClient reads the base address on every call and rebuilds the instance only
 * when it differs from the cached one's, so changing the property between calls takes effect on
 * the next call.
 */
package common;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the stories service. Its address is not in the app, so it is the setting
 * {@code stories.api.url} (a system property, ending in "/"), which points at this machine unless set.
 * Replies are handed to the callbacks on the main thread, where they update the screen.
 */
public class ApiClient {

    /**
     * Shared by all callers; it stays null until the first getClient call.
     */
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        String baseUrl = System.getProperty("stories.api.url", "http://127.0.0.1:8080/");
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            final Handler main = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(main::post)
                    .build();
        }
        return retrofit;
    }
}
