/*
 * Decides whether the local recipe database can serve search predictions or must be refilled by
 * RecipeUpdateService. It reads a sample from the food category table and wipes all tables when
 * isUpdateRequired reports true. It then either loads predictions on the main thread, or starts
 * the foreground service and registers a receiver. When offline, it shows a CLICK_STARTSERVICE
 * dialog instead, and it skips starting the service while one is already running.
 */
package com.garvatia.activities

import android.content.Intent
import androidx.core.content.ContextCompat
import com.garvatia.models.FoodC
import com.garvatia.service.RecipeUpdateService
import com.garvatia.utils.isMyServiceRunning
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SearchFoodXActivity.checkLocalDbAndUpdateBlock() {
    val list = ArrayList<FoodC>()
    val catDao = appDb.foodCatDao()
    list.clear()
    // The sample is read before any clearing, so list.size reflects the database as it was on
    // entry.
    list.addAll(catDao.getFoodCFirst10())
    val updateRequired = isUpdateRequired()
    if(updateRequired){
        appDb.clearAllTables()
    }
    // A non-empty sample with no update needed loads predictions; an empty sample always takes the
    // service path below.
    if (list.size > 0) {
        withContext(Dispatchers.Main) {

            if(!updateRequired) {

                initializeSearchPredictions()

            }
            else{
                try {
                    if (!isMyServiceRunning(context!!, RecipeUpdateService::class.java)) {
                        if (isOnline(context!!)) {
                            val intent = Intent(context!!,RecipeUpdateService::class.java)
                            ContextCompat.startForegroundService(context!!, intent)

                            registerReceiver(true)

                        } else {
                            makeAndShowDialogBox(this@checkLocalDbAndUpdateBlock, CLICK_STARTSERVICE)!!.show()
                        }

                    }
                }
                catch (e :Exception){

                }

            }

        }
    } else {

        if (!isMyServiceRunning(context!!, RecipeUpdateService::class.java)) {
            if (isOnline(context!!)) {
                val intent = Intent(context!!, RecipeUpdateService::class.java)
                ContextCompat.startForegroundService(context!!, intent)
                registerReceiver(true)

            } else {
                withContext(Dispatchers.Main) {
                    try {
                        makeAndShowDialogBox(this@checkLocalDbAndUpdateBlock, CLICK_STARTSERVICE)!!.show()
                    }
                    catch (e:Exception){

                    }
                }
            }

        }
    }

}

/**
 * Plain-function wrapper that runs the block with the activity passed as an argument.
 */
suspend fun checkLocalDbAndUpdateWork(activity: SearchFoodXActivity) = activity.checkLocalDbAndUpdateBlock()
