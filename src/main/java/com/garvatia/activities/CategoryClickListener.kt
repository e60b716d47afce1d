/*
 * Logs the tapped category, then forwards its appname and name to MySearchLibX.myapp as a
 * "category" click.
 */
package com.garvatia.activities

import android.util.Log
import com.garvatia.models.ReCategory

object CategoryClickListener : Function2<ReCategory,Int,Unit> {
    override fun invoke(recategory: ReCategory, pos: Int) {
        Log.d("hjthmjsr",recategory.toString())
         MySearchLibX.myapp?.onClick(  recategory.appname ,"category", recategory.name )
    }

}
