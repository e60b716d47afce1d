/*
 * Home-screen widget that shows one randomly chosen article, with its title, a rounded image and a
 * tap that opens the article in MainActivity. onUpdate runs updateWidget once per widget ID.
 * updateWidget parses the JSON array stored under "articlejsonval" in the package-named
 * SharedPreferences into RecipeRef entries and picks one at random. The title and click intent are
 * set on RemoteViews and pushed at once, while Glide loads the image asynchronously and
 * WidgetImageTarget pushes it into widget_img later. Nothing in this class writes that preference
 * key, so it must already hold data before any article can show.
 */
package com.garrivia.chickenfree.NewWidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.widget.RemoteViews
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.AppWidgetTarget
import com.bumptech.glide.request.transition.Transition
import com.garrivia.chickenfree.Activities.MainActivity
import com.garrivia.russianrecipes.R
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ArticleAppWidget : AppWidgetProvider() {

    companion object {

        fun getArticlePendingIntent(context: Context, articleId: Int): PendingIntent {
            val intent: Intent = Intent(context, MainActivity::class.java)

            val deeplinkUrl = "deeplink.example" +
                    "/articlereader" +  "/" +
                    "https://articles.example/play/readingRoom.html" +
                    "?id=" + articleId
            intent.putExtra("deeplinkURL", deeplinkUrl)
            intent.putExtra("secondmainactivity", true)
            intent.action = "ACTION_AUTO_UPDATE_WIDGET"
            // Using articleId as request code keeps each article's PendingIntent separate. Extras
            // are not compared when matching and no FLAG_UPDATE_CURRENT is passed, so a shared
            // code would reuse the older link.
            return PendingIntent.getActivity(context, articleId, intent, PendingIntent.FLAG_IMMUTABLE)
        }

    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Each widget instance runs its own update, so two widgets can show different random
        // articles.
        appWidgetIds.forEach { appWidgetId ->
            updateWidget(context, appWidgetManager, appWidgetId)
        }
    }

    private fun updateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        val articleId: Int
        val views: RemoteViews =
            RemoteViews(context.packageName, R.layout.article_app_widget)
        val prefs: SharedPreferences =
            context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val jsonval: String? = prefs.getString("articlejsonval", "")
        val articlelist: MutableList<RecipeRef> = ArrayList()
        try {
            // Null or empty stored text skips parsing and leaves articlelist empty.
            if (!jsonval.isNullOrEmpty()) {
                // Text that is not a JSON array throws to the outer catch, leaving the list empty.
                val jsonArray: JSONArray = JSONArray(jsonval)
                if (jsonArray.length() > 0) {
                    for (i in 0 until jsonArray.length()) {
                        // A non-object element throws to the outer catch, which stops the loop but
                        // keeps entries added before it.
                        val jsonObject: JSONObject = jsonArray.getJSONObject(i)
                        // Each field is read in its own try, so a bad or missing field keeps its
                        // default ("" or 0) instead of dropping the whole entry.
                        var author = ""
                        try {
                            if (jsonObject.has("Author")) {
                                author = jsonObject.getString("Author")
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        var id = 0
                        try {
                            if (jsonObject.has("id")) {
                                id = jsonObject.getInt("id")
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        var title = ""
                        try {
                            if (jsonObject.has("Title")) {
                                title = jsonObject.getString("Title")
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        var imageUrl = ""

                        try {
                            if (jsonObject.has("img")) {
                                // Only the first element of the "img" array is used; an empty
                                // array throws and leaves imageUrl empty.
                                imageUrl = jsonObject.getJSONArray("img").getString(0)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        var description = ""

                        try {
                            if (jsonObject.has("decsription")) {
                                description =
                                    jsonObject.getJSONArray("decsription").getString(0)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        articlelist.add(
                            RecipeRef(
                                author,
                                title,
                                id,
                                imageUrl,
                                description
                            )
                        )
                    }
                }
            }
        } catch (ex: Exception) {
        }
        try {
            // Math.random() is in [0,1), so truncation gives an index from 0 to size-1; with 5
            // entries, 0.93 gives 4.65, so the index is 4. With no entries the index is 0 and get
            // throws, so the empty catch skips the update and the widget keeps its previous
            // content.
            val randomIndex =
                (Math.random() * articlelist.size).toInt()

            val articleTitle: String = articlelist.get(randomIndex).title
            articleId = articlelist.get(randomIndex).count
            views.setTextViewText(R.id.appwidget_text, articleTitle)
            // Glide loads asynchronously, so updateAppWidget below runs first with the title and
            // click intent. The target later pushes the bitmap, rounded with a 60 px corner
            // radius, into widget_img.
            Glide.with(context)
                .asBitmap()
                .load(articlelist[randomIndex].imageUrl)
                .transform(RoundedCorners(60))
                .into(WidgetImageTarget(context, views, intArrayOf(appWidgetId)))

            // Intents
            views.setOnClickPendingIntent(
                R.id.widgetLayout,
                getArticlePendingIntent(context, articleId)
            )

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views)
        } catch (ex: Exception) {
        }
    }


    /**
     * Enable and disable add nothing to the base behaviour; no shared state is set up or cleared.
     */
    override fun onEnabled(context: Context) {
        super.onEnabled(context)
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
    }


    /**
     * Glide target bound to widget_img of the given widget IDs; AppWidgetTarget applies the bitmap
     * to the RemoteViews and updates those widgets itself.
     */
    class WidgetImageTarget(
        context: Context?,
        remoteViews: RemoteViews?,
        appWidgetIds: IntArray
    ) : AppWidgetTarget(
        context,
        R.id.widget_img,
        remoteViews,
        *appWidgetIds
    ) {
        override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap>?
        ) {
            super.onResourceReady(resource, transition)
        }

    }
}
