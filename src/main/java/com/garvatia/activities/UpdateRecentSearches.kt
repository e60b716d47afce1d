package com.garvatia.activities

import com.garvatia.models.RecentTag
import com.garvatia.utils.getRecentDefaultList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SearchFoodXActivity.updateRecentSearches() {
    // shows the last 10 search tags, or the default tags when there are three or fewer
    val recentTags = appDb.recentTagsDao().getRecentTagLast10() as ArrayList<RecentTag>
    withContext(Dispatchers.Main) {
        // Three or fewer saved tags fall back to the default list; the existing comment above
        // covers the 10-tag limit.
        if (recentTags.size > 3) {
            showRecentTags(recentTags)
        } else {
            // context!! throws if the activity has no context when this runs.
            showRecentTags(getRecentDefaultList(context!!))
        }
    }
}

internal suspend fun updateRecentSearchesWork(activity: SearchFoodXActivity) = activity.updateRecentSearches()
