/*
 * Top-level functions, each building a new ArrayList on every call, so callers may change their
 * copy freely.
 */
package com.garvatia.utils

import android.content.Context
import com.garvatia.R
import com.garvatia.activities.Constants
import com.garvatia.models.Banner
import com.garvatia.models.ReCategory
import com.garvatia.models.RecentTag

// The search screen's local lists: featured tiles, specials and cuisine chips, the banner strip and the
// recent searches shown before the user has made any.

fun getDummyFeatured(context: Context): ArrayList<ReCategory> = arrayListOf(
    ReCategory("Cookbook", R.drawable.featured_cookbook, "cookbook", Constants.PACKAGE_COOKBOOK_RECIPES),
    ReCategory("Salads", R.drawable.featured_salads, "salads", Constants.PACKAGE_SALAD_RECIPES),
    ReCategory(context.getString(R.string.app_name), R.drawable.featured_app, "home", context.packageName)
)

/**
 * Each label becomes a ReCategory with no image (0), its lowercase form as category key, and the
 * cookbook package as app; "Quick meals" gives "quick meals".
 */
fun getSpecialsList(context: Context): ArrayList<ReCategory> =
    arrayListOf("Quick meals", "Healthy", "Breakfast", "Desserts", "Drinks")
        .mapTo(ArrayList()) { ReCategory(it, 0, it.lowercase(), Constants.PACKAGE_COOKBOOK_RECIPES) }

/**
 * Uses the same mapping as the specials; "Italian" gives category "italian".
 */
fun getCuisinesList(context: Context): ArrayList<ReCategory> =
    arrayListOf("Italian", "Mexican", "Indian", "Chinese", "French", "Russian")
        .mapTo(ArrayList()) { ReCategory(it, 0, it.lowercase(), Constants.PACKAGE_COOKBOOK_RECIPES) }

// Slots 0, 1 and 2 are the carnival, "cook with what you have" and free video screens (CarouselClickListener).
fun getBannerList(context: Context): ArrayList<Banner> = arrayListOf(
    Banner(R.drawable.banner_carnival, context.getString(R.string.banner_carnival)),
    Banner(R.drawable.banner_fridge, context.getString(R.string.banner_fridge)),
    Banner(R.drawable.banner_videos, context.getString(R.string.banner_videos))
)

/**
 * Each default gets its timestamp from the moment this function runs, through RecentTag's default.
 */
fun getRecentDefaultList(context: Context): ArrayList<RecentTag> =
    arrayListOf("Chicken", "Soup", "Salad", "Dessert").mapTo(ArrayList()) { RecentTag(tagname = it) }
