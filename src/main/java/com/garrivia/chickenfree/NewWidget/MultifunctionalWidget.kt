/*
 * Home-screen widget offering five shortcuts: shopping list, main screen, collections, recipe
 * search and voice search. onUpdate runs updateWidget for every widget ID. updateWidget inflates
 * app_widget, binds each shortcut view to a PendingIntent from the companion factories and pushes
 * the result. Shopping list and collections open MainActivity with a "deeplinkURL" extra and the
 * "secondmainactivity" flag. The main card opens MainActivity plainly, and both searches open
 * SearchFoodXActivity. No preferences or other state are read, so every widget looks the same, and
 * the enable and disable callbacks do nothing.
 */
package com.garrivia.chickenfree.NewWidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.widget.RemoteViews
import com.garvatia.activities.SearchFoodXActivity
import com.garrivia.chickenfree.Activities.MainActivity
import com.garrivia.russianrecipes.R

/**
 * Multifunctional widget
 */

class MultifunctionalWidget : AppWidgetProvider() {
    companion object {

        fun getShoppingListPendingIntent(context: Context, appWidgetId: Int): PendingIntent {
            val intent: Intent = Intent(context, MainActivity::class.java)

            // Joining the two literals gives "deeplink.example/shoppinglist".
            val deeplinkUrl = "deeplink.example" +
                    "/shoppinglist"
            intent.putExtra("deeplinkURL", deeplinkUrl)
            intent.putExtra("secondmainactivity", true)
            // Assigning flags replaces any earlier flags. CLEAR_TOP brings an existing
            // MainActivity in the task forward and finishes the activities above it.
            intent.flags = FLAG_ACTIVITY_CLEAR_TOP
            // Request codes and intents must stay distinct, because the system matches
            // PendingIntents on request code, action and component, not extras. Shopping list (102)
            // and collections (100) both open MainActivity with no action, so only their codes
            // separate them (the article widget's MainActivity intent uses 0). Main, search and voice
            // all use 101. Main differs by component; voice differs from search by its action.
            return PendingIntent.getActivity(context, 102, intent, PendingIntent.FLAG_IMMUTABLE)

        }

        /**
         * Plain launch with no deep link extras, so MainActivity starts without the
         * "secondmainactivity" flag.
         */
        fun getMainPendingIntent(context: Context, appWidgetId: Int): PendingIntent {
            val intent: Intent = Intent(context, MainActivity::class.java)
            intent.flags = FLAG_ACTIVITY_CLEAR_TOP
            return PendingIntent.getActivity(
                context,
                101,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        }

        /**
         * Same shape as the shopping list intent, but with the "/viewCollections" deep link and
         * request code 100.
         */
        fun getCollectionsPendingIntent(context: Context, appWidgetId: Int): PendingIntent {
            val intent: Intent = Intent(context, MainActivity::class.java)

            val deeplinkUrl = "deeplink.example" +
                    "/viewCollections"
            intent.putExtra("deeplinkURL", deeplinkUrl)
            intent.putExtra("secondmainactivity", true)
            intent.flags = FLAG_ACTIVITY_CLEAR_TOP
            return PendingIntent.getActivity(
                context,
                100,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        }

        /**
         * Opens SearchFoodXActivity with no action or extras, unlike the voice variant below.
         */
        fun getSearchPendingIntent(context: Context, appWidgetId: Int): PendingIntent {
            val intent: Intent = Intent(context, SearchFoodXActivity::class.java)
            intent.flags = FLAG_ACTIVITY_CLEAR_TOP
            return PendingIntent.getActivity(
                context,
                101,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        }

        fun getVoiceSearchPendingIntent(context: Context, appWidgetId: Int): PendingIntent {
            val intent: Intent = Intent(context, SearchFoodXActivity::class.java)
            intent.flags = FLAG_ACTIVITY_CLEAR_TOP
            // for voice search
            intent.setAction("ACTION_SEND")
            // The "fromWidget" extra is the String "true", not a boolean, so reading it with
            // getBooleanExtra would return the default instead.
            intent.putExtra("fromWidget", "true")
            return PendingIntent.getActivity(
                context,
                101,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        appWidgetIds.forEach { appWidgetId ->
            updateWidget(context, appWidgetManager, appWidgetId)
        }
    }

    private fun updateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        // A fresh RemoteViews is built on each update, so every click binding must be set here
        // again before the push.
        val views: RemoteViews =
            RemoteViews(context.packageName, R.layout.app_widget)
        views.setOnClickPendingIntent(
            R.id.widget_shoppinglist,
            getShoppingListPendingIntent(context, appWidgetId)
        )
        views.setOnClickPendingIntent(
            R.id.widget_maincard,
            getMainPendingIntent(context, appWidgetId)
        )
        views.setOnClickPendingIntent(
            R.id.widget_favourite,
            getCollectionsPendingIntent(context, appWidgetId)
        )
        views.setOnClickPendingIntent(
            R.id.widgetExploreRecipes,
            getSearchPendingIntent(context, appWidgetId)
        )
        views.setOnClickPendingIntent(
            R.id.widget_voicesearch,
            getVoiceSearchPendingIntent(context, appWidgetId)
        )

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    /**
     * Nothing is set up on first placement or cleared on last removal.
     */
    override fun onEnabled(context: Context) {
    }

    override fun onDisabled(context: Context) {
    }

}
