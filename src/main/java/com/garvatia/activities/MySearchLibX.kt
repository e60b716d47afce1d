/*
 * Holds one process-wide callback through which the search screens report taps to the host app.
 */
package com.garvatia.activities

/**
 * The search module's way out to its host app: every tap is sent as [MyApp.onClick] to [myapp], which the host
 * sets when it starts. Kinds and their arguments (a, kind, b):
 * (query, "search", ""), (category, "categoryClick", ""), (category or app, "category", item name),
 * ("", "recipelist", item name), ("", "carnival", ""), ("", "fridge", ""), (app package, "freeVideoKeto", ""),
 * and a hero slide's (category, "", "").
 */
object MySearchLibX {
    fun interface MyApp {
        fun onClick(a: String?, kind: String, b: String?)
    }

    @JvmField
    var myapp: MyApp? = null
}
