/*
 * Gson target for JSON with "version" and "home" fields; @Keep preserves it through shrinking.
 */
package com.garrivia.chickenfree.Blogs.stories.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import unnamed.Home

@Keep
data class Base(

    @SerializedName("version") val version: Int,
    @SerializedName("home") val home: Home
)
