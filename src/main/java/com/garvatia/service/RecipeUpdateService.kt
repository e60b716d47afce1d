/*
 * Fetches the home food catalogue from a web service, turns its categories, banner lists and
 * banners into FoodC records, and stores them in the Room database while a foreground notification
 * shows progress. onCreate sets up the shared preferences, utilities and database fields and must
 * run before onStartCommand, which starts the request. The RxJava subscription hands the response
 * to responseApiRequestResponse on the main thread. That method parses the data and passes the
 * list to saveFoodCListIntoRoom, which inserts the records on the IO dispatcher, sends two
 * broadcasts and stops the service. Every failure path also ends in stopSelf.
 */
package com.garvatia.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log
import android.widget.RemoteViews

import com.garvatia.R
import com.garvatia.dbRoom.AppDatabase
import com.garvatia.models.FoodC
import com.garvatia.models.HeroesSlide
import com.garvatia.utils.AppPref
import com.garvatia.utils.AppUtils
import com.garvatia.web_service.APIExecutor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import androidx.core.app.NotificationCompat

import com.google.gson.Gson
import com.google.gson.JsonObject

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

/**
 * Runs as a started service that performs one catalogue update. Clients that bind to it get the
 * instance through LocalBinder.
 */
class RecipeUpdateService : Service() {
    companion object {
        /**
         * Receivers match on these action strings; the broadcasts carry no extras.
         */
        val ACTION_PREDICTION_UPDATE = "PREDICTIONS_UPDATED"
        val ACTION_CATEOGORIES_FETCHED = "CATEGORIES_UPDATED"

        private val CHANNEL_NAME: CharSequence = "General"
        private const val TAG = "FoodModule"
        private const val NOTIFICATION_ID = 1101
        private const val CHANNEL_ID = "CookBookRecipes"
    }

    lateinit var appPref: AppPref
    lateinit var appUtils: AppUtils
    lateinit var appDb: AppDatabase
    private var myCompositeDisposable: CompositeDisposable? = null
    lateinit var requestInterface: Observable<Response<JsonObject>>
    var gson: Gson = Gson()

    private val mBinder: IBinder = LocalBinder()

    /**
     * max must not be zero, because createNotification divides by it; interm is passed to the
     * progress bar as its indeterminate flag.
     */
    data class UpdateProgress(var max: Int, var progress: Int, var interm: Boolean)

    private fun createNotification(progress: UpdateProgress): Notification {
        // Integer division rounds down. For example, 81 of 100 gives 81 and shows "Almost Done",
        // while 4 of 5 gives exactly 80, which is not above 80 and keeps the "Updating" title.
        val percent = progress.progress * 100 / progress.max
        val simpleNotification = RemoteViews(packageName, R.layout.notification_01)
        if (percent > 80) {
            simpleNotification.setTextViewText(R.id.tvTitle, "Almost Done")
        } else {
            simpleNotification.setTextViewText(R.id.tvTitle, "Updating Food Database")
        }
        simpleNotification.setProgressBar(R.id.progressBar, progress.max, progress.progress, progress.interm)
        val notification = NotificationCompat.Builder(this, CHANNEL_ID).setContentTitle("FoodUpdate").setContentText("")
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_notification_01))
                .setSmallIcon(R.drawable.ic_notification_01)
                .setAutoCancel(false)
                .setCustomContentView(simpleNotification)
                .setOngoing(true)

        val notificationManager = (getSystemService(Context.NOTIFICATION_SERVICE)) as NotificationManager
        // On Android O and later, a notification must name a channel. Creating a channel whose ID
        // already exists does not create a second one, so calling this on every update is
        // harmless.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)
            notificationManager.createNotificationChannel(channel)
            notification.setChannelId(CHANNEL_ID)
        }
        return notification.build()
    }

    inner class LocalBinder : Binder() {
        fun getService(): RecipeUpdateService = this@RecipeUpdateService
    }

    override fun onBind(intent: Intent?): IBinder {
        return mBinder
    }

    override fun onCreate() {
        super.onCreate()
        appPref = AppPref(applicationContext)
        appUtils = AppUtils(applicationContext)
        // The !! makes onCreate throw if the database factory returns null, so the service never
        // starts.
        appDb = AppDatabase.getAppDataBase(applicationContext)!!
        // The first notification shows an indeterminate bar at 0 of 100 until inserts begin.
        val progress = UpdateProgress(100, 0, true)
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            // Moves the service to the foreground under NOTIFICATION_ID; updateNotification later
            // replaces this notification by reusing the same ID.
            startForeground(NOTIFICATION_ID, createNotification(progress))
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            // Only exceptions thrown while building the request are swallowed here. Failures of
            // the request itself reach handleError.
            getAllFoodData()
        } catch (ex: Exception) {

        }

        // If the system kills the process, the service is restarted with the last intent
        // redelivered, so the fetch runs again.
        return Service.START_REDELIVER_INTENT
    }

    private fun getAllFoodData() {
        val lang = appPref.getData("lang")
        Log.e("lksahjdlksa", "lang = " + lang)
        Log.e("lksahjdlksa", "package = " + packageName)
        myCompositeDisposable = CompositeDisposable()
        val params = appPref.getData("appParameters")
        // When "appParameters" is set, they are appended to a fixed URL, and premium users also
        // get the data flags. Otherwise, premium and normal users call different endpoints with
        // positional arguments.
        if (params.isNotEmpty()) {
            var url = "https://recipes.example/RIA//grid.php?page=home&type=home" + params
            if (appPref.isUserPremium()) {
                Log.e("saJKHKSASDSD", "PREMIUM")
                url += "&data=1&datanew=1"
            }
            requestInterface = APIExecutor.getApiService(applicationContext.cacheDir, 0).getMainHomeData(url)
        } else if (appPref.isUserPremium()) {
            Log.e("saJKHKSASDSD", "PREMIUM")
            requestInterface = APIExecutor.getApiService(applicationContext.cacheDir, 0).getFoodDataPremium("home", "home", lang, packageName, "1", "1", "", "")
        } else {
            Log.e("saJKHKSASDSD", "NORMAL")
            requestInterface = APIExecutor.getApiService(applicationContext.cacheDir, 0).getFoodData("home", "home", lang, packageName, "", "")
        }
        // The network call runs on the IO scheduler and the result is delivered on the main
        // thread. A success goes to responseApiRequestResponse and an error goes to handleError.
        myCompositeDisposable?.add(
                requestInterface
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                        }
                        .doFinally {
                        }
                        .subscribe(this::responseApiRequestResponse, this::handleError))
    }

    internal fun updateNotification(progress: UpdateProgress) {
        val notificationManager = (getSystemService(Context.NOTIFICATION_SERVICE)) as NotificationManager
        // Posting with the foreground ID updates the existing notification in place instead of
        // adding a new one.
        notificationManager.notify(NOTIFICATION_ID, createNotification(progress))
    }

    fun handleError(e: Throwable?) {
        try {
            // A null message makes the !! throw. That exception is caught, so stopSelf still runs.
            if (e != null) Log.e("api_request", e.message!!)
        } catch (ex: Exception) {

        }
        stopSelf()
    }

    fun responseApiRequestResponse(mainHomeResponse: Response<JsonObject>) {
        Log.e("saJKHKSAD", "RES=> " + mainHomeResponse.body().toString())
        Log.e("saJKHKSASDSD", "URL=> " + mainHomeResponse.raw().request().url())
        // A non-2xx response skips all parsing and stops the service.
        if (mainHomeResponse.isSuccessful) {
            Log.e("abcdsvs", "isSuccessful")
            try {
                MainScope().launch {
                    withContext(Dispatchers.IO) {

                    }
                }
                // The cast fails when "home" is missing or null, which is caught below and ends
                // processing without saving anything; the service then stops.
                val home = mainHomeResponse.body()?.get("home") as JsonObject
                // The ?. calls make each absent section null here instead of throwing.
                val categories = home.get("categoryList")?.asJsonArray
                val banners = home.get("banners")?.asJsonArray
                val heroes = home.get("sheroes")?.asJsonArray
                val foodCList = ArrayList<FoodC>()
                try {
                    // The raw category JSON is stored as a string. A failure to store it is
                    // ignored and parsing continues.
                    appPref.setCategoryList(Gson().toJsonTree(categories).toString())
                } catch (ex: java.lang.Exception) {

                }

                try {
                    val heroesList = ArrayList<HeroesSlide>()
                    // If heroes is null, the !! throws into the catch below. The hero slides are
                    // then left unchanged, but the food list is still built.
                    for (heroJson in heroes!!) {
                        heroesList.add(gson.fromJson(heroJson, HeroesSlide::class.java))
                    }
                    Log.e("aldhlsad", heroesList.toString())
                    appPref.putHeroesBanner(heroesList)
                } catch (ex: java.lang.Exception) {

                }

                // A missing category list throws here and nothing is saved.
                for (i in 0 until categories!!.size()) {
                    // Each category must be an object with "name" and "children"; any other shape
                    // throws into the outer catch. For a food named "Soup" in category "Starters",
                    // the search tag becomes "Soup Starters".
                    val name = (categories.get(i) as JsonObject).get("name").asString
                    val childJson = (categories.get(i) as JsonObject).get("children").asJsonArray
                    for (j in 0 until childJson.size()) {
                        val food = gson.fromJson(childJson.get(j), FoodC::class.java)
                        food.categoryName = name
                        food.searchTag = food.name + " " + food.categoryName
                        foodCList.add(food)
                    }
                    Log.e("akdjlks", "i= " + i)
                    Log.e("akdjlks", "size" + childJson.size())
                }

                // After the categories, the banner lists and banners (either may be missing) are added and the whole list is saved
                val bannerList = home.get("bannerList")?.asJsonArray
                Log.e("akdjlks", bannerList.toString())
                // A null bannerList gives zero iterations, so the !! below runs only when the list
                // exists.
                for (x in 0 until (bannerList?.size() ?: 0)) {
                    val bannerName = (bannerList!!.get(x) as JsonObject).get("name").asString
                    val bannerChildren = (bannerList.get(x) as JsonObject).get("children").asJsonArray
                    for (k in 0 until bannerChildren.size()) {
                        val bannerListFood = gson.fromJson(bannerChildren.get(k), FoodC::class.java)
                        bannerListFood.categoryName = bannerName
                        bannerListFood.searchTag = bannerListFood.name + " " + bannerListFood.categoryName
                        foodCList.add(bannerListFood)
                    }
                }
                for (y in 0 until (banners?.size() ?: 0)) {
                    val bannerFood = gson.fromJson(banners!!.get(y), FoodC::class.java)
                    // Banner entries take their image from the "img" field, and their search tag
                    // is the name alone, with no category.
                    bannerFood.images = banners.get(y).asJsonObject.get("img").asString
                    bannerFood.searchTag = bannerFood.name.toString()
                    foodCList.add(bannerFood)
                }
                // The records are inserted in list order: category foods first, then banner-list
                // foods, then banners.
                saveFoodCListIntoRoom(foodCList)
            } catch (ex: java.lang.Exception) {
                Log.e("abcdsvs", "exceptionsdasds")
                ex.printStackTrace()
                Log.e("adk.jaslkd", "exceptionsdasds")
                stopSelf()
            }
        } else {
            stopSelf()
        }
    }

    private fun saveFoodCListIntoRoom(foodCList: ArrayList<FoodC>) {
        val scope = MainScope()
        scope.launch {
            withContext(Dispatchers.IO) {
                // The categories broadcast goes out before any food is inserted, so receivers may
                // read the database while it is still only partly filled.
                updateCategories()
                val foodDao = appDb.foodCatDao()
                for (i in 0 until foodCList.size) {
                    // The code switches to the main thread for each record to update the
                    // notification, then returns to IO for the insert. With 10 records, the last
                    // update shows 9 of 10, which is 90% and "Almost Done".
                    withContext(Dispatchers.Main) {
                        updateNotification(RecipeUpdateService.UpdateProgress(foodCList.size, i, false))
                    }
                    foodDao.insertFoodC(foodCList[i])
                }
                // After the final insert listeners are told the data changed and the service stops.
                updateUI()
                stopSelf()
            }
        }
    }

    fun updateCategories() {
        // Sent from the IO dispatcher; sendBroadcast can be called from any thread.
        sendBroadcast(Intent(ACTION_CATEOGORIES_FETCHED))
    }

    fun updateUI() {
        Log.e("thisisbrodcast", "updateUI()")
        // Tells receivers that all inserts have finished.
        sendBroadcast(Intent(ACTION_PREDICTION_UPDATE))
    }
}
