/*
 * Declares a single GET call: Retrofit sends the four arguments as query parameters against
 * ApiClient's base address, and Gson maps the reply to Base.
 */
package common;

import com.garrivia.chickenfree.Blogs.stories.model.Base;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The stories service: the pages of one story (type "story") in the app's language. */
public interface StoriesApi {

    @GET("story-console/get-stories-api.php")
    Call<Base> getStories(@Query("id") String id, @Query("type") String type, @Query("appId") String appId,
                          @Query("lang") String lang);
}
