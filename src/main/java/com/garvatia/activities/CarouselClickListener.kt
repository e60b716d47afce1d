/*
 * Maps a banner tap to a MySearchLibX.myapp click chosen only by the item's position; the banner
 * and pos arguments are never read.
 */
package com.garvatia.activities

import com.garvatia.models.Banner

object CarouselClickListener:Function3<Banner,Int,Int,Unit> {
    override fun invoke(banner: Banner, pos: Int, itemPosition: Int) {

        // Positions other than 0, 1 and 2 do nothing, and no call is made while myapp is null.
        when (itemPosition) {
            0 -> {
                MySearchLibX.myapp?.onClick(  "" ,"carnival", "" )
            }
            1 -> {
                MySearchLibX.myapp?.onClick(  "" ,"fridge", "" )
            }
            2 -> {
                MySearchLibX.myapp?.onClick(  "com.rstream.ketorecipes" ,"freeVideoKeto", "" )
            }
        }
    }

}
