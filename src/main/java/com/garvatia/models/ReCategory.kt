package com.garvatia.models

/** A tile or chip of the search screen; handed to SingleFeaturedListRecipes as JSON. [appname] is the app whose home data the page loads. */
data class ReCategory(
    var name: String = "",
    var imageId: Int = 0,
    var category: String = "",
    var appname: String? = null
)
