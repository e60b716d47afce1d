/*
 * Room entity and Gson model for one search-module recipe; an id of 0 lets Room generate the key
 * on insert.
 */
package com.garvatia.models

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A recipe of the search module: filled by Gson from the server's category lists and kept in Room for suggestions,
 * one row per recipe and category, so that a later update replaces the row.
 */
@Entity(indices = [Index(value = ["name", "categoryName"], unique = true)])
data class FoodC(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    var name: String? = null,
    var crt: String? = null,
    var images: String? = null,
    var categoryName: String = "",
    var searchTag: String = "",
    var category: String? = null,
    var premiumflag: String? = null
) {
    /**
     * A view that prints the object shows the recipe name, or empty text when the name is null.
     */
    override fun toString(): String = name ?: ""
}
