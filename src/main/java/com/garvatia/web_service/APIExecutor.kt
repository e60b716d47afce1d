package com.garvatia.web_service

import ad.h_2

import bc.a0_2
import bc.c0_2
import bc.c_2
import bc.e0_2
import bc.x_2

import bd.a_2

import cd.k_2

import java.io.File
import java.util.concurrent.TimeUnit

import y6.g_2

import zc.u_2

object APIExecutor {
    private const val NETWORK_CALL_TIMEOUT = 180
    var BASE_URL: String = ""
    var headerName: String = ""
    var headerdata: String = ""
    /**
     * Response cache is capped at 10 MiB in cacheDir.
     */
    private const val CACHE_SIZE: Long = 10 * 1024 * 1024
    var accessToken = ""

    fun getApiService(cacheDir: File, mode: Int): ApiService {
        // The token is reset on every call, so each new service starts with an empty accessToken
        // header until it is set.
        accessToken = ""
        // Any mode other than 0 or 1 keeps the BASE_URL and header values left by the previous
        // call.
        when (mode) {
            0 -> {
                BASE_URL = "https://service.example/api/"
                headerName = "ApiKey"
                headerdata = ""
            }
            1 -> {
                BASE_URL = ""
                headerName = "APIKEY"
                headerdata = ""
            }

        }
        val gson = g_2().c().b()
        val builder =
            u_2.b_2().d(BASE_URL)
        return builder.g(
            a0_2.a_2()
                .c(c_2(cacheDir, CACHE_SIZE))
                .a(object : x_2 {
                    override fun intercept(chain: x_2.a_2): e0_2 {
                        // Every outgoing request is rebuilt with the fixed headers plus the
                        // current accessToken, keeping its original method and body.
                        val originalRequest = chain.d() //getting original request
                        // accessToken is read when each request is sent, not when the client is
                        // built, so later changes apply to existing services.
                        val newRequest: c0_2 = originalRequest.i()
                            .b("APP-USER", "YOUR_APP_USER")
                            .b("APP-PWD", "YOUR_APP_PASSWORD")
                            .b("accessToken",accessToken)
                            .b("Content-Type", "application/json")
                            .d(originalRequest.h(), originalRequest.a())
                            .a()
                        return chain.b(newRequest)
                    }
                })
                .H(NETWORK_CALL_TIMEOUT.toLong(), TimeUnit.SECONDS)
                .I(NETWORK_CALL_TIMEOUT.toLong(), TimeUnit.SECONDS)
                .b()
        )
            .b(a_2.f(gson))
            .b(k_2.f())
            .a(h_2.d())
            .e()
            .b(ApiService::class.java)
    }

}
