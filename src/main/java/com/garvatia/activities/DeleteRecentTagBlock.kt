package com.garvatia.activities

import com.garvatia.models.RecentTag

 fun deleteRecentTagWork(activity: SearchFoodXActivity, recentTag: RecentTag) = activity.deleteRecentTagBlock(recentTag)

 fun SearchFoodXActivity.deleteRecentTagBlock(
    recentTag: RecentTag
) {
    appDb.recentTagsDao().deleteRecentTag(recentTag)
}
