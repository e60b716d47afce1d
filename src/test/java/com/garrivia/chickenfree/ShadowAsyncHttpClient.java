/*
 * Replaces AsyncHttpClient.get under Robolectric. Every requested URL is appended to the static
 * requested list. The answers map is then searched in insertion order for the first key the URL
 * contains, and the handler is called on the spot with onSuccess and that body, or with onFailure
 * when no key matches. Tests fill answers before starting requests and read requested afterwards,
 * and reset clears both between tests.
 */
package com.garrivia.chickenfree;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * The servers, for tests of code whose hosts are hidden: every GET of the HTTP clients (shared or new) is
 * recorded and answered here, with the body whose key the address contains, else with a failure. Needs
 * {@code @Config(shadows = ShadowAsyncHttpClient.class, instrumentedPackages = "com.loopj.android.http")}.
 */
@Implements(AsyncHttpClient.class)
public class ShadowAsyncHttpClient {
    public static final List<String> requested = new CopyOnWriteArrayList<>();
    /**
     * Keyed by a URL fragment rather than a whole URL, so one entry answers every address that
     * contains it.
     */
    public static final Map<String, String> answers = Collections.synchronizedMap(new LinkedHashMap<>());

    @Implementation
    protected RequestHandle get(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
        requested.add(url);
        // The cast fails with ClassCastException for any handler that is not an
        // AsyncHttpResponseHandler.
        AsyncHttpResponseHandler answer = (AsyncHttpResponseHandler) handler;
        // A copy is iterated so answers added from another thread cannot disturb the loop.
        // Insertion order decides ties: with "recipes" added before "recipes/5", a URL containing
        // both gets the "recipes" body.
        for (Map.Entry<String, String> entry : new LinkedHashMap<>(answers).entrySet()) {
            if (url.contains(entry.getKey())) {
                // The callback runs on the caller's thread before get returns, so the caller sees
                // the result without any looper work.
                answer.onSuccess(200, new Header[0], entry.getValue().getBytes());
                return null;
            }
        }
        answer.onFailure(0, new Header[0], null, new IOException("no server here"));
        return null;
    }

    @Resetter
    public static void reset() {
        requested.clear();
        answers.clear();
    }
}
