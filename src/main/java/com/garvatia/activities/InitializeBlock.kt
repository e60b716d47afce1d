/*
 * Wires taps on the search box's suggestions. A chosen FoodC is reported to MySearchLibX.myapp and
 * placed at the front of the recent tags. It is then opened in ReceipeListActivity, with its name
 * and crt passed as extras.
 */
package com.garvatia.activities

import android.content.Intent
import android.widget.AdapterView
import com.garvatia.models.FoodC
import com.garvatia.models.RecentTag
import com.garvatia.utils.MyConstants

 fun SearchFoodXActivity.initializeBlock() {
    binding.etSearchView.onItemClickListener =
        AdapterView.OnItemClickListener { parent, view, position, id ->
            var foodC = parent.getItemAtPosition(position) as FoodC?
            try {
                MySearchLibX.myapp?.onClick("",
                    "recipelist",foodC!!.name.toString())
            }
            catch (e:Exception){

            }

            // Asks the DAO to delete this tag; the in-memory list then gets a fresh entry at index
            // 0, so the newest search shows first.
            deleteRecentTagBlock(RecentTag(tagname = foodC!!.name.toString(),timestamp = System.currentTimeMillis().toString()))

            recentSearchTags.add(
                0,
                RecentTag(
                    tagname = foodC!!.name.toString(),
                    timestamp = System.currentTimeMillis().toString()
                )
            )

            recentRecyclerView.adapter?.notifyDataSetChanged()

            // The keyboard is hidden before the list screen starts.
            com.garvatia.utils.hideKeyboard(this)
            val intent = Intent(context!!, ReceipeListActivity::class.java)
            intent.apply {
            putExtra(MyConstants.BUNDLE_STRING_NAME,foodC!!.name)
            putExtra(MyConstants.BUNDLE_STRING_CRT,foodC.crt)
            }
            startActivity(intent)
        }
}

fun initializeWork(activity: SearchFoodXActivity) = activity.initializeBlock()
