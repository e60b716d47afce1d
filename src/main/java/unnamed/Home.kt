/*
 * Gson models for the reply's nesting: Home holds stories, a Story holds pages, and a Page holds
 * colours, images and Text runs. Every property is nullable, which matches Gson leaving absent
 * keys null. @SerializedName keeps the JSON names working even if the properties are renamed or
 * shrunk.
 */
package unnamed

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The "home" part of a stories reply: its stories, each a run of pages with up to three lines of text, a top
 * and a bottom image and its colours.
 */
@Keep
data class Home(
    @SerializedName("stories") val stories: List<Story>?
)

@Keep
data class Story(
    @SerializedName("pages") val pages: List<Page>?
)

@Keep
data class Page(
    @SerializedName("topImageUrl") val topImageUrl: String?,
    @SerializedName("bottomImageUrl") val bottomImageUrl: String?,
    @SerializedName("backgroundColor") val backgroundColor: String?,
    @SerializedName("textColor") val textColor: String?,
    @SerializedName("texts") val texts: List<Text>?
)

/**
 * bold is Boolean?, so a missing flag reads as null, not false.
 */
@Keep
data class Text(
    @SerializedName("text") val text: String?,
    @SerializedName("bold") val bold: Boolean?
)
