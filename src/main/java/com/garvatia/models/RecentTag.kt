/*
 * Room entity for one recent search, with its creation time in milliseconds kept as text.
 */
package com.garvatia.models

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A recent search of the search module; the tag's name is its key, so a search made twice is kept once. */
@Entity
data class RecentTag(
    var id: Int? = null,
    @PrimaryKey var tagname: String = "",
    var timestamp: String = System.currentTimeMillis().toString()
) {
    /**
     * Read-only alias for tagname, the key.
     */
    val name: String get() = tagname
}
