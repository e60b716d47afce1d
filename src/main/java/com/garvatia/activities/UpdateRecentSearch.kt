/*
 * Records a searched tag as recent, then reloads the recent tags and shows them on the main
 * thread.
 */
package com.garvatia.activities

import com.garvatia.models.RecentTag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SearchFoodXActivity.updateRecentSearch(recentTag: RecentTag) {
    appDb.recentTagsDao().run {
        // Deleting by name before inserting means a repeated search replaces its older row.
        deleteRecentByName(recentTag.name)
        insertRecentTag(recentTag)
    }
    val recentTags = appDb.recentTagsDao().getRecentTagLast10() as ArrayList<RecentTag>
    withContext(Dispatchers.Main) { showRecentTags(recentTags) }
}

internal suspend fun updateRecentSearchWork(activity: SearchFoodXActivity, recentTag: RecentTag) = activity.updateRecentSearch(recentTag)
