/*
 * Retrofit interface whose calls return an RxJava Observable of the raw Response with a Gson
 * JsonObject body. Callers check the HTTP status and pick out fields themselves. Retrofit leaves a
 * null app out of the query string.
 */
package com.garvatia.web_service

import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/** The search module's server calls (grid.php, the same query as the home URL in RecipeUpdateService). */
interface ApiService {
    // Every caller sends the last two empty; their server names are not known.
    @GET("grid.php")
    fun getFoodData(
        @Query("page") page: String,
        @Query("type") type: String,
        @Query("lang") lang: String,
        @Query("app") app: String?,
        @Query("extra1") extra1: String,
        @Query("extra2") extra2: String
    ): Observable<Response<JsonObject>>

    /**
     * Calls the same endpoint with two more query values, data and datanew, sent along with the
     * others.
     */
    @GET("grid.php")
    fun getFoodDataPremium(
        @Query("page") page: String,
        @Query("type") type: String,
        @Query("lang") lang: String,
        @Query("app") app: String?,
        @Query("data") data: String,
        @Query("datanew") datanew: String,
        @Query("extra1") extra1: String,
        @Query("extra2") extra2: String
    ): Observable<Response<JsonObject>>

    @GET
    fun getMainHomeData(@Url url: String): Observable<Response<JsonObject>>
}
