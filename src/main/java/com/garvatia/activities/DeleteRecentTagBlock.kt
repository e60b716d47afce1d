/*
 * Deletes one recent search tag through the recentTags DAO; the wrapper exposes it as a plain
 * function.
 */
package com.garvatia.activities

import com.garvatia.models.RecentTag

 fun SearchFoodXActivity.deleteRecentTagBlock(
    recentTag: RecentTag
) {
    appDb.recentTagsDao().deleteRecentTag(recentTag)
}

fun deleteRecentTagWork(activity: SearchFoodXActivity, recentTag: RecentTag) = activity.deleteRecentTagBlock(recentTag)
