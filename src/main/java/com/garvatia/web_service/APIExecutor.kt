/*
 * Builds the Retrofit ApiService used for network calls. getApiService picks a base URL and header
 * name by mode, then wires an OkHttp client with a disk cache, a header-adding interceptor and
 * long timeouts, plus Gson, scalar and RxJava2 adapters. The object's fields are shared, so each
 * call overwrites them for every user.
 */
package com.garvatia.web_service

import com.google.gson.GsonBuilder

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object APIExecutor {
    /**
     * Given in seconds and applied to the read and write timeouts; the connect timeout keeps
     * OkHttp's default.
     */
    private const val NETWORK_CALL_TIMEOUT = 180
    var BASE_URL: String = ""
    var headerName: String = ""
    var headerdata: String = ""
    /**
     * 10 MiB of HTTP response cache, stored in the directory passed in.
     */
    private const val CACHE_SIZE: Long = 10 * 1024 * 1024
    /**
     * The interceptor reads this on every request, so setting it after getApiService changes the
     * header on later calls.
     */
    var accessToken = ""

    fun getApiService(cacheDir: File, mode: Int): ApiService {
        // Cleared on each build, so a token must be set again after every getApiService call.
        accessToken = ""
        // Modes other than 0 and 1 leave the earlier base URL and header values in place.
        when (mode) {
            0 -> {
                // The garvatia.api.url system property can override the base URL; without it, the
                // default given here is used.
                BASE_URL = System.getProperty("garvatia.api.url", "https://service.example/api/")
                headerName = "ApiKey"
                headerdata = ""
            }
            1 -> {
                BASE_URL = ""
                headerName = "APIKEY"
                headerdata = ""
            }

        }
        // Lenient Gson accepts slightly malformed JSON, such as unquoted names.
        val gson = GsonBuilder().setLenient().create()
        val builder =
            Retrofit.Builder().baseUrl(BASE_URL)
        return builder.client(
            OkHttpClient.Builder()
                .cache(Cache(cacheDir, CACHE_SIZE))
                .addInterceptor(object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): Response {
                        val originalRequest = chain.request() //getting original request
                        // Copies the original request, replacing any same-named headers and
                        // keeping its method and body, so only the headers change.
                        val newRequest: Request = originalRequest.newBuilder()
                            .header("APP-USER", "YOUR_APP_USER")
                            .header("APP-PWD", "YOUR_APP_PASSWORD")
                            .header("accessToken",accessToken)
                            .header("Content-Type", "application/json")
                            .method(originalRequest.method(), originalRequest.body())
                            .build()
                        return chain.proceed(newRequest)
                    }
                })
                .readTimeout(NETWORK_CALL_TIMEOUT.toLong(), TimeUnit.SECONDS)
                .writeTimeout(NETWORK_CALL_TIMEOUT.toLong(), TimeUnit.SECONDS)
                .build()
        )
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

}
