/*
 * Intent extra keys that ReceipeListActivity reads for its title and its crt filter.
 */
package com.garvatia.utils

/** Extra names of the search module's intents. */
object MyConstants {
    const val BUNDLE_STRING_NAME = "name"
    const val BUNDLE_STRING_CRT = "crt"
}
