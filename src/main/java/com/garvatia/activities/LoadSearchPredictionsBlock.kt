/*
 * Fills the search box's autocomplete with every stored FoodC and shows the heroes section when
 * any exist. The DAO read runs on the caller's dispatcher, and only the view work switches to
 * Main.
 */
package com.garvatia.activities

import android.util.Log
import com.garvatia.R
import com.garvatia.adapters.FoodCSearchAdapter
import com.garvatia.models.FoodC
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SearchFoodXActivity.loadSearchPredictionsBlock() {
    val foodCDao = appDb.foodCatDao()
    try {
        listFoodC = foodCDao.getFoodCFAll() as ArrayList<FoodC>
        if (listFoodC.size > 0) {
            withContext(Dispatchers.Main) {

                val adapter = FoodCSearchAdapter(context!!, R.id.foodName, listFoodC)
                binding.etSearchView.setAdapter(adapter)
                Log.e("searchlog","top here")
                showHeroes()
            }

        }
    } catch (e: Exception) {
        // Any failure, including the list cast, is logged and leaves the adapter unchanged.
        Log.e("searchlog","exception")
        e.printStackTrace()
    }

}

suspend fun initializeSearchPredictionsWork(activity: SearchFoodXActivity) = activity.loadSearchPredictionsBlock()
