/*
 * Shows recent tags only when more than three exist; three or fewer show nothing.
 */
package com.garvatia.activities

import com.garvatia.models.RecentTag
import java.util.ArrayList

fun SearchFoodXActivity.recentSearchBlock(
    listRecent: ArrayList<RecentTag>
) {
    if(listRecent.size>3){
        showRecentTags(listRecent)
    }
}
