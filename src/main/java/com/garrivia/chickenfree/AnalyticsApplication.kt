/*
 * Sets up process-wide singletons when the app starts and routes taps from the search module into
 * MainActivity. onCreate fills the companion's preference, utility and database holders,
 * initializes the Facebook SDK, and installs a callback on MySearchLibX that turns each tap into a
 * deep-link string. getTracker builds a single analytics tracker the first time it is asked for.
 */
package com.garrivia.chickenfree

import android.app.Application
import android.content.Intent
import android.net.Uri

import com.garrivia.chickenfree.Activities.MainActivity
import com.facebook.FacebookSdk
import com.garvatia.activities.MySearchLibX
import com.garvatia.dbRoom.AppDatabase
import com.garvatia.utils.AppPref
import com.garvatia.utils.AppUtils
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.garrivia.russianrecipes.R

import com.google.gson.Gson

class AnalyticsApplication : Application() {
    /**
     * Null until the first getTracker call creates it.
     */
    private var tracker: Tracker? = null
    companion object {
        /**
         * These are lateinit, so reading any of them before onCreate runs throws
         * UninitializedPropertyAccessException.
         */
        lateinit var appDatabase: AppDatabase
        lateinit var appPref: AppPref
        lateinit var appUtils: AppUtils

        init {
            Gson()
        }

    }
    /**
     * Synchronized so that two threads calling before the tracker exists still create only one.
     */
    @Synchronized
    fun getTracker(): Tracker {
        if (tracker == null) {
            val analytics = GoogleAnalytics.getInstance(this)
            tracker = analytics.newTracker(R.xml.app_tracker)
        }
        return tracker as Tracker
    }

    override fun onCreate() {
        super.onCreate()
        appPref = AppPref(applicationContext)
        appUtils = AppUtils(applicationContext)
        // The !! makes startup throw NullPointerException if the database getter returns null.
        appDatabase = AppDatabase.getAppDataBase(applicationContext)!!
        // What facebook-core's init provider does on a phone (no library provider runs here): the login button needs it.
        FacebookSdk.sdkInitialize(applicationContext)
        // The search module hands every tap to the app, which opens it through MainActivity's deep links.
        MySearchLibX.myapp = MySearchLibX.MyApp { a, kind, b ->
            val link = when (kind) {
                "search" -> "recipes-app.example/search/" + Uri.encode(a ?: "")
                "recipelist" -> "recipes-app.example/search/" + Uri.encode(b ?: "")
                "carnival" -> "recipes-app.example/carnival"
                "fridge" -> "recipes-app.example/fridge"
                "freeVideoKeto" -> "recipes-app.example/videohome/" + (a ?: "")
                else -> if (a.isNullOrEmpty()) null else "recipes-app.example/category/" + a
            }
            // An unknown kind with a null or empty first argument gives no link, so nothing opens.
            // For example, kind "search" with a = "tea cake" yields
            // recipes-app.example/search/tea%20cake.
            if (link != null) {
                // NEW_TASK is required because the start comes from the application context rather
                // than an activity. CLEAR_TOP reuses an existing MainActivity by clearing the
                // activities above it.
                startActivity(Intent(this, MainActivity::class.java).putExtra("deeplinkURL", link).putExtra("tag", b)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
            }
        }
    }


}
