/*
 * Shows a list of the Room FoodC rows whose crt matches the intent's crt extra, under the title
 * passed in the intent. A tapped row goes to the host callback as a "category" click carrying the
 * row's category and name.
 */
package com.garvatia.activities

import android.os.Bundle
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.garvatia.R
import com.garvatia.adapters.FoodCSearchAdapter
import com.garvatia.dbRoom.AppDatabase
import com.garvatia.models.FoodC
import com.garvatia.utils.MyConstants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The recipes of the module's table that share the chosen suggestion's crt, under its name; a tap hands the
 * recipe to the host app as the category page does.
 */
class ReceipeListActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_receipe_list)
        findViewById<TextView>(R.id.tvListTitle).text = intent.getStringExtra(MyConstants.BUNDLE_STRING_NAME)
        val listView = findViewById<ListView>(R.id.listRecipes)
        // A missing extra becomes "", which matches only rows whose crt is the empty string.
        val crt = intent.getStringExtra(MyConstants.BUNDLE_STRING_CRT) ?: ""
        // The Room query runs on Dispatchers.IO, and the adapter is then set back on the main
        // thread that MainScope uses.
        MainScope().launch {
            val list = withContext(Dispatchers.IO) {
                AppDatabase.getAppDataBase(applicationContext).foodCatDao().getFoodCByCrt(crt)
            }
            listView.adapter = FoodCSearchAdapter(this@ReceipeListActivity, R.id.foodName, list)
        }
        // The listener is set before the adapter arrives. It reads the row through the parent, so
        // it uses whatever adapter is in place when the tap happens.
        listView.setOnItemClickListener { parent, _, position, _ ->
            val foodC = parent.getItemAtPosition(position) as FoodC
            // When the host has not set myapp, the tap does nothing.
            MySearchLibX.myapp?.onClick(foodC.category, "category", foodC.name)
        }
    }
}
