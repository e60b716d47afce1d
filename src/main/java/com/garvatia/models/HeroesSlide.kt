/*
 * Plain data holder that Gson fills and AppPref stores as a JSON list.
 */
package com.garvatia.models

/** A slide of the heroes carousel, filled by Gson from the server's "sheroes" list. */
data class HeroesSlide(
    var name: String = "",
    var img: String = "",
    var category: String? = null
) {
    override fun toString(): String = name
}
