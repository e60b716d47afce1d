/*
 * Shows a full-screen sequence of story pages fetched from a Retrofit API, each page having up to
 * three text lines, a top and a bottom image, and a bold flag per line. onCreate binds the views
 * and checks the network, then loadStories enqueues the request. Its StoriesLoadCallback flattens
 * every story's pages into parallel lists on the activity, shows page 0, and starts the
 * StoriesProgressView with one 5-second segment per page. The progress view then drives onNext,
 * onPrev and onComplete, which move currentIndex and redraw from the same lists. Holding a tap
 * area pauses the current page, and preferences named "prefs.xml" receive the background color,
 * page count and image lists.
 */
package com.garrivia.chickenfree.Blogs.stories

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garrivia.chickenfree.Blogs.stories.model.Base
import com.garrivia.russianrecipes.R

import common.ApiClient
import common.ImageOptions
import common.StoriesApi

import java.lang.reflect.Type

import jp.shts.android.storiesprogressview.StoriesProgressView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the listener for its own StoriesProgressView: the view drives page changes through
 * onNext, onPrev and onComplete, while the network callback fills the page lists those methods
 * read.
 */
class StoriesActivity : AppCompatActivity(), StoriesProgressView.StoriesListener {
    /**
     * Image URL lists rebuilt from the JSON stored in preferences; only the response callback
     * assigns them, for pages with three or more text lines, and they stay null until then.
     */
    private var savedTopImages: ArrayList<String>? = null
    private var savedBottomImages: ArrayList<String>? = null
    /**
     * Index of the page on screen, shared by every parallel list below; onNext raises it before
     * reading, and onPrev lowers it but never below zero.
     */
    private var currentIndex = 0
    /**
     * Text color of the last page the callback processed; each page overwrites it, and it is only
     * logged and saved, while the text views use a fixed color.
     */
    private var textColor: String? = null
    /**
     * Total number of flattened pages across all stories, set by the callback and passed to
     * setStoriesCount; it stays null when the response has no pages.
     */
    private var storyCount: Int? = null
    private var firstTextView: TextView? = null
    private var secondTextView: TextView? = null
    private var thirdTextView: TextView? = null
    private var bottomImageView: ImageView? = null
    private var topImageView: ImageView? = null
    private var progressBar: ProgressBar? = null
    private var storiesView: StoriesProgressView? = null
    /**
     * Time in milliseconds of the last ACTION_DOWN on the reverse or skip area, compared with the
     * ACTION_UP time to measure the hold.
     */
    var pressStartTime: Long = 0
    /**
     * Parallel lists with one entry per flattened page in response order: story 0's pages first,
     * then story 1's, and so on; page n of the progress view reads index n of each.
     */
    private var firstTexts: ArrayList<String?> = ArrayList()
    /**
     * Bold flags kept as strings: "true" or "false" from the response, or a single space for
     * padded lines; only the exact string "true" selects the bold font and larger size.
     */
    private var firstBolds: ArrayList<String?> = ArrayList()
    private var secondTexts: ArrayList<String?> = ArrayList()
    private var secondBolds: ArrayList<String?> = ArrayList()
    private var thirdTexts: ArrayList<String?> = ArrayList()
    private var thirdBolds: ArrayList<String?> = ArrayList()
    /**
     * Image URLs per page, possibly null when a page has none; they are added for every page
     * before its text is examined.
     */
    private var topImages: ArrayList<String?> = ArrayList()
    private var bottomImages: ArrayList<String?> = ArrayList()
    /**
     * Hold threshold in milliseconds; releasing after a longer hold consumes the touch.
     */
    var minPressDuration: Long = 500

    /**
     * Pauses the current story while the finger is down and resumes it on release.
     * A press longer than [minPressDuration] consumes the touch, so no click follows.
     */
    private val touchListener = View.OnTouchListener { v, event ->
        return@OnTouchListener when (event.action) {
            // Returning false on the way down lets the gesture continue, so the click listener can
            // still fire on release.
            MotionEvent.ACTION_DOWN -> {
                pressStartTime = System.currentTimeMillis()
                storiesView!!.pause()
                false
            }
            MotionEvent.ACTION_UP -> {
                val pressTime = System.currentTimeMillis()
                storiesView!!.resume()
                // Example: a 700 ms hold gives 500 < 700, which is true, so the touch is consumed
                // and the page stays put; a 200 ms tap returns false and the click listener skips
                // or reverses.
                minPressDuration < pressTime - pressStartTime
            }
            else -> false
        }
    }

    /**
     * Returns true if Wi-Fi, mobile or the active network reports a connection, checked in that
     * order; it returns false when none of the three does.
     */
    private fun isNetworkConnected(): Boolean {
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        if (wifiInfo != null && wifiInfo.isConnected()) {
            return true
        }
        val mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        if (mobileInfo != null && mobileInfo.isConnected()) {
            return true
        }
        val activeInfo = cm.getActiveNetworkInfo()
        return activeInfo != null && activeInfo.isConnected
    }

    /**
     * Runs when the dialog's retry button is pressed; the dialog and the button index are ignored,
     * and the request is sent again with the same story id without checking the network first.
     */
    private fun retryLoad(storyId: String?, di: DialogInterface, i: Int) {
        loadStories(storyId)
    }

    /**
     * Asks the progress view to step back one page; the view reports the change through onPrev.
     */
    private fun onReverseTap(view: View) {
        storiesView?.reverse()
    }

    /**
     * Asks the progress view to move ahead; the view reports the change through onNext, or through
     * onComplete after the last page.
     */
    private fun onSkipTap(view: View) {
        storiesView?.skip()
    }

    /**
     * Shows the spinner and enqueues the request; everything after the response happens in
     * StoriesLoadCallback, which hides the spinner. The language comes from preferences named
     * after the package, defaults to "en", is sent to the server, and is passed on so the callback
     * can pick font sizes.
     */
    private fun loadStories(storyId: String?) {
        try {
            val parent: ConstraintLayout? = findViewById(com.garvatia.R.id.parent)
            progressBar?.visibility = View.VISIBLE
            val sharedPreferences: SharedPreferences = this.getSharedPreferences("prefs.xml", MODE_PRIVATE)
            val appId = packageName
            // A null storyId throws here; the catch below swallows it, so no request is sent and
            // the progress bar stays visible.
            Log.d("aaaaaaaaa", storyId!!)
            val lang = getSharedPreferences(packageName, MODE_PRIVATE).getString("lang", "en")
            val retrofit = ApiClient.getClient()
            val call =
                retrofit?.create(StoriesApi::class.java)
                    ?.getStories(storyId, "story", appId, lang!!)
            // Retrofit delivers this callback later on the main thread, so onCreate finishes
            // wiring the listeners before any page is shown.
            call?.enqueue(
                StoriesLoadCallback(
                    sharedPreferences,
                    this, parent, lang
                )
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Splits the loaded stories into per-page texts, bold flags and images,
     * then shows the first page and starts the progress view.
     */
    private class StoriesLoadCallback(
        private val preferences: SharedPreferences,
        private val activity: StoriesActivity,
        private val parent: ConstraintLayout?,
        private val lang: String?
    ) : Callback<Base?> {

        /**
         * Runs in two guarded phases: the first flattens the response into the activity's lists,
         * the second shows page 0 and starts the progress view. Because each phase has its own
         * catch, an exception while parsing keeps the pages already added, and those pages are
         * still displayed.
         */
        override fun onResponse(call: Call<Base?>, response: Response<Base?>) {
            try {
                var base: Base? = response.body()
                // An unsuccessful response or an empty stories list adds nothing; the second phase
                // then hides the spinner and stops at firstTexts[0].
                if (response.isSuccessful) {
                    Log.e("flkndflk", "it came here  blah blah")
                    val size: Int? = base?.home?.stories?.size
                    if (size != null && size > 0) {
                        for (i in 0 until size) {
                            // A story whose pages list is null throws at the !!, and the outer
                            // catch ends both loops.
                            val innersize: Int = base!!.home!!.stories!![i].pages!!.size
                            if (innersize > 0) {
                                for (j in 0 until innersize) {
                                    // These preference writes repeat for every page, so after the
                                    // loops backgroundColor and textColor hold the last page's
                                    // values and count holds the total, e.g. 5 for stories of 2
                                    // and 3 pages.
                                    val editor = preferences.edit()
                                    val imgUrl = base?.home?.stories?.get(i)?.pages?.get(j)!!.topImageUrl
                                    activity.topImages.add(imgUrl)
                                    val bottomUrl = base?.home?.stories?.get(i)?.pages?.get(j)!!.bottomImageUrl
                                    activity.bottomImages.add(bottomUrl)
                                    val backgroundColor: String? =
                                        base?.home?.stories?.get(i)?.pages?.get(j)!!.backgroundColor
                                    activity.textColor =
                                        base?.home?.stories?.get(i)?.pages?.get(j)!!.textColor
                                    Log.d("textColor1", activity.textColor.toString())
                                    editor.putString("backgroundColor", backgroundColor).apply()
                                    editor.putString("textColor", activity.textColor).apply()
                                    // The stored count is the number of pages flattened so far,
                                    // so the progress bar has a segment for every page.
                                    activity.storyCount = activity.topImages.size
                                    editor.putInt("count", activity.topImages.size).apply()
                                    // A null texts list throws here and stops the flattening at
                                    // this page.
                                    val arraySize: Int? =
                                        base?.home?.stories?.get(i)?.pages?.get(j)!!.texts!!.size
                                    // Pages with no, one or two text lines are padded with a
                                    // single space for the missing lines, so every list keeps one
                                    // entry per page. Pages with more than three lines show their
                                    // first three.
                                    if (arraySize!! <= 1) {
                                        val firstText: String? =
                                            base?.home?.stories?.get(i)?.pages?.get(j)?.texts?.getOrNull(
                                                0
                                            )?.text ?: " "
                                        val first_bold =
                                            base?.home?.stories?.get(i)?.pages?.get(j)?.texts?.getOrNull(
                                                0
                                            )?.bold?.toString() ?: " "
                                        activity.firstTexts.add(firstText)
                                        activity.secondTexts.add(" ")
                                        activity.thirdTexts.add(" ")
                                        activity.firstBolds.add(first_bold)
                                        activity.secondBolds.add(" ")
                                        activity.thirdBolds.add(" ")
                                    }
                                    // Unlike the one-line case, which falls back to a space, pages
                                    // with two or more lines read the bold flags with !!, so a
                                    // missing flag throws and ends the flattening.
                                    if (arraySize == 2) {
                                        val firstText: String? =
                                            base?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(
                                                0
                                            )?.text
                                        val secondText: String? =
                                            base?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(
                                                1
                                            )?.text
                                        val first_bold =
                                            base?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(
                                                0
                                            )?.bold!!.toString()
                                        val second_bold =
                                            base?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(
                                                1
                                            )?.bold!!.toString()
                                        if (firstText != null) {
                                            activity.firstTexts.add(firstText)
                                        }
                                        if (secondText != null) {
                                            activity.secondTexts.add(secondText)
                                        }
                                        activity.thirdTexts.add(" ")
                                        activity.firstBolds.add(first_bold)
                                        activity.secondBolds.add(second_bold)
                                        activity.thirdBolds.add(" ")
                                    }
                                    // Only pages of three or more lines write the image lists to
                                    // preferences as JSON and read them back into savedTopImages
                                    // and savedBottomImages.
                                    if (arraySize >= 3) {
                                        val firstText: String? =
                                            base?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(
                                                0
                                            )?.text
                                        val secondText: String? =
                                            base?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(
                                                1
                                            )?.text
                                        val thirdText: String? =
                                            base?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(
                                                2
                                            )?.text
                                        val first_bold =
                                            base?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(
                                                0
                                            )?.bold!!.toString()
                                        val second_bold =
                                            base?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(
                                                1
                                            )?.bold!!.toString()
                                        val third_bold =
                                            base?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(
                                                2
                                            )?.bold!!.toString()
                                        if (firstText != null) {
                                            activity.firstTexts.add(firstText)
                                        }
                                        if (secondText != null) {
                                            activity.secondTexts.add(secondText)
                                        }
                                        if (thirdText != null) {
                                            activity.thirdTexts.add(thirdText)
                                        }
                                        activity.firstBolds.add(first_bold)
                                        activity.secondBolds.add(second_bold)
                                        activity.thirdBolds.add(third_bold)
                                        // The JSON holds every page flattened so far, not only
                                        // this one, so each later three-line page rewrites both
                                        // keys with longer lists.
                                        val gson = Gson()

                                        val bottomImagesJson: String = gson.toJson(activity.bottomImages)
                                        editor.putString("bottomImages", bottomImagesJson).apply()
                                        val topImagesJson: String = gson.toJson(activity.topImages)
                                        editor.putString("topImages", topImagesJson).apply()
                                        // Reading the values back right after apply returns the
                                        // new ones, because apply updates the in-memory
                                        // preferences at once.
                                        val top_images = preferences.getString("topImages", "")
                                        val bottom_images =
                                            preferences.getString("bottomImages", "")
                                        // The TypeToken keeps the ArrayList<String> element type
                                        // for Gson, which a plain class literal would lose to
                                        // erasure.
                                        val type: Type = object : TypeToken<ArrayList<String>>() {}.type
                                        activity.savedTopImages =
                                            gson.fromJson(top_images, type)
                                        activity.savedBottomImages =
                                            gson.fromJson(bottom_images, type)
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
            try {
                // The spinner is hidden first, so it disappears even when the lookups below throw
                // on empty lists.
                activity.progressBar?.visibility = View.GONE
                Log.d("textColor1", activity.textColor.toString())
                // All three lines get the same fixed color; the textColor from the response is
                // only logged.
                activity.secondTextView?.setTextColor(
                    Color.parseColor("#364e5f")
                )
                activity.thirdTextView?.setTextColor(
                    Color.parseColor("#364e5f")
                )
                activity.firstTextView?.setTextColor(
                    Color.parseColor("#364e5f")
                )
                // With no pages these index lookups throw, and the outer catch ends the method, so
                // the progress view is never started.
                activity.firstTextView?.text = activity.firstTexts[0]
                activity.secondTextView?.text = activity.secondTexts[0]
                activity.thirdTextView?.text = activity.thirdTexts[0]
                // Every load here targets the same view, and Glide replaces a view's previous
                // request, so these loops leave the view on the last URL until the index-0 loads
                // below.
                if (activity.bottomImages.size > 0) {
                    for (i in 0 until activity.bottomImages.size) {
                        val view = activity.bottomImageView
                        if (view != null) {
                            Glide.with(activity.applicationContext).load(activity.bottomImages[i])
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .apply(ImageOptions.getInstance().requestOptions).centerCrop()
                                .into(view)
                        }
                    }
                }
                if (activity.topImages.size > 0) {
                    for (i in 0 until activity.topImages.size) {
                        val view = activity.topImageView
                        if (view != null) {
                            Glide.with(activity.applicationContext).load(activity.topImages[i])
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .apply(ImageOptions.getInstance().requestOptions).centerCrop()
                                .into(view)
                        }
                    }
                }
                // Loading index 0 last makes the first page's images the ones left on screen.
                val bottomView = activity.bottomImageView
                if (bottomView != null) {
                    Glide.with(activity.applicationContext).load(activity.bottomImages[0])
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(ImageOptions.getInstance().requestOptions).centerCrop()
                        .into(bottomView)
                }
                val topView = activity.topImageView
                if (topView != null) {
                    Glide.with(activity.applicationContext).load(activity.topImages[0])
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(ImageOptions.getInstance().requestOptions).centerCrop()
                        .into(topView)
                }
                // The background comes from preferences rather than the response; an empty or
                // malformed value makes parseColor throw, which leaves the background as it is.
                val bg = preferences.getString("backgroundColor", "")
                try {
                    parent?.setBackgroundColor(
                        Color.parseColor(
                            bg
                        )
                    )
                } catch (e: Exception) {
                }
                // Example: stories of 2 and 3 pages give storyCount 5, so the bar has 5 segments,
                // each running 5000 ms before onNext is called.
                activity.storyCount?.let { activity.storiesView?.setStoriesCount(it) }
                activity.storiesView?.setStoryDuration(5000L)
                activity.storiesView?.startStories(0)

                try {
                    // A null lang compares false here, so it gets the non-English sizes.
                    val english = lang.equals("en")

                    // Bold lines get the larger size, 30 sp in English and 28 sp otherwise, and
                    // other lines get 23 or 20 sp. Example: on a non-English page whose first flag
                    // is "true", that line gets googlesans at 28 sp, while its padded " " lines
                    // get googlesans_medium at 20 sp.
                    val first = if (english) 30.0f else 28.0f
                    val second = if (english) 23.0f else 20.0f
                    // Before any onNext call currentIndex is 0, so both branches read the first
                    // page here.
                    val page = if (english) 0 else activity.currentIndex
                    if (activity.firstBolds[page].equals("true")) {
                        activity.firstTextView?.setTypeface(
                            ResourcesCompat.getFont(
                                activity.applicationContext,
                                R.font.googlesans
                            )
                        )
                        activity.firstTextView?.textSize = first
                    } else {
                        activity.firstTextView?.setTypeface(
                            ResourcesCompat.getFont(
                                activity.applicationContext,
                                R.font.googlesans_medium
                            )
                        )
                        activity.firstTextView?.textSize = second
                    }

                    if (activity.secondBolds[page].equals("true")) {
                        activity.secondTextView?.setTypeface(
                            ResourcesCompat.getFont(
                                activity.applicationContext,
                                R.font.googlesans
                            )
                        )
                        activity.secondTextView?.textSize = first
                    } else {
                        activity.secondTextView?.setTypeface(
                            ResourcesCompat.getFont(
                                activity.applicationContext,
                                R.font.googlesans_medium
                            )
                        )
                        activity.secondTextView?.textSize = second
                    }

                    if (activity.thirdBolds[page].equals("true")) {
                        activity.thirdTextView?.setTypeface(
                            ResourcesCompat.getFont(
                                activity.applicationContext,
                                R.font.googlesans
                            )
                        )
                        activity.thirdTextView?.textSize = first
                    } else {
                        activity.thirdTextView?.setTypeface(
                            ResourcesCompat.getFont(
                                activity.applicationContext,
                                R.font.googlesans_medium
                            )
                        )
                        activity.thirdTextView?.textSize = second
                    }
                } catch (e: java.lang.Exception) {
                }
            } catch (e: Exception) {
            }
        }

        /**
         * Only logs the message; the spinner stays visible and no retry dialog appears.
         */
        override fun onFailure(call: Call<Base?>, t: Throwable) {
            Log.d("TAG", t.message.toString())
        }

    }

    /**
     * Called by the progress view when a segment ends or skip is tapped; it advances currentIndex
     * first, then redraws the texts, images, fonts and colors from that index, so page 0 moves to
     * 1.
     */
    override fun onNext() {
        try {
            val sharedPreferences: SharedPreferences = this.getSharedPreferences("prefs.xml", MODE_PRIVATE)
            firstTextView?.text = firstTexts[++currentIndex]
            secondTextView?.text = secondTexts[currentIndex]
            thirdTextView?.text = thirdTexts[currentIndex]

            bottomImageView?.let {
                Glide.with(this).load(bottomImages[currentIndex])
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(ImageOptions.getInstance().requestOptions).centerCrop()
                    .into(it)
            }
            topImageView?.let {
                Glide.with(this).load(topImages[currentIndex])
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(ImageOptions.getInstance().requestOptions).centerCrop()
                    .into(it)
            }

            // The language is read again from preferences on every page, with the same "en"
            // default the request used.
            val english = getSharedPreferences(packageName, MODE_PRIVATE).getString("lang", "en").equals("en")

            val first = if (english) 30.0f else 28.0f
            val second = if (english) 23.0f else 20.0f
            val page = currentIndex

            // Same font rule as in the callback: "true" means googlesans at the larger size, and
            // anything else means googlesans_medium at the smaller one.
            if (firstBolds[page].equals("true")) {
                firstTextView?.setTypeface(ResourcesCompat.getFont(this, R.font.googlesans))
                firstTextView?.textSize = first
            } else {
                firstTextView?.setTypeface(ResourcesCompat.getFont(this, R.font.googlesans_medium))
                firstTextView?.textSize = second
            }

            if (secondBolds[page].equals("true")) {
                secondTextView?.setTypeface(ResourcesCompat.getFont(this, R.font.googlesans))
                secondTextView?.textSize = first
            } else {
                secondTextView?.setTypeface(ResourcesCompat.getFont(this, R.font.googlesans_medium))
                secondTextView?.textSize = second
            }
            if (thirdBolds[page].equals("true")) {
                thirdTextView?.setTypeface(ResourcesCompat.getFont(this, R.font.googlesans))
                thirdTextView?.textSize = first
            } else {
                thirdTextView?.setTypeface(ResourcesCompat.getFont(this, R.font.googlesans_medium))
                thirdTextView?.textSize = second
            }
            // The colors are set again to the fixed value on every page.
            firstTextView?.setTextColor(
                Color.parseColor("#364e5f")
            )
            thirdTextView?.setTextColor(
                Color.parseColor("#364e5f")
            )
            secondTextView?.setTextColor(
                Color.parseColor("#364e5f")
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Moves back one page, mirroring onNext; the guard keeps currentIndex from going below zero,
     * so a reverse on the first page redraws nothing.
     */
    override fun onPrev() {
        try {
            if (currentIndex - 1 < 0) return
            val sharedPreferences: SharedPreferences = this.getSharedPreferences("prefs.xml", MODE_PRIVATE)
            // The decrement happens before the lookup, so from page 3 the lists are read at index
            // 2.
            firstTextView?.text = firstTexts[--currentIndex]
            secondTextView?.text = secondTexts[currentIndex]
            thirdTextView?.text = thirdTexts[currentIndex]
            val top_images = sharedPreferences.getString("topImages", "")
            val bottom_images = sharedPreferences.getString("bottomImages", "")
            bottomImageView?.let {
                Glide.with(this).load(bottomImages[currentIndex])
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(ImageOptions.getInstance().requestOptions).centerCrop()
                    .into(it)
            }
            topImageView?.let {
                Glide.with(this).load(topImages[currentIndex])
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(ImageOptions.getInstance().requestOptions).centerCrop()
                    .into(it)
            }

            val english = getSharedPreferences(packageName, MODE_PRIVATE).getString("lang", "en").equals("en")

            val first = if (english) 30.0f else 28.0f
            val second = if (english) 23.0f else 20.0f
            val page = currentIndex

            if (firstBolds[page].equals("true")) {
                firstTextView?.setTypeface(ResourcesCompat.getFont(this, R.font.googlesans))
                firstTextView?.textSize = first
            } else {
                firstTextView?.setTypeface(ResourcesCompat.getFont(this, R.font.googlesans_medium))
                firstTextView?.textSize = second
            }

            if (secondBolds[page].equals("true")) {
                secondTextView?.setTypeface(ResourcesCompat.getFont(this, R.font.googlesans))
                secondTextView?.textSize = first
            } else {
                secondTextView?.setTypeface(ResourcesCompat.getFont(this, R.font.googlesans_medium))
                secondTextView?.textSize = second
            }

            if (thirdBolds[page].equals("true")) {
                thirdTextView?.setTypeface(ResourcesCompat.getFont(this, R.font.googlesans))
                thirdTextView?.textSize = first
            } else {
                thirdTextView?.setTypeface(ResourcesCompat.getFont(this, R.font.googlesans_medium))
                thirdTextView?.textSize = second
            }
            firstTextView?.setTextColor(
                Color.parseColor("#364e5f")
            )
            thirdTextView?.setTextColor(
                Color.parseColor("#364e5f")
            )
            secondTextView?.setTextColor(
                Color.parseColor("#364e5f")
            )
        } catch (e: Exception) {
        }
    }


    /**
     * After the last segment, closes the screen the same way the back button does.
     */
    override fun onComplete() {
        onBackPressed()
    }

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires requestWindowFeature before setContentView, so the title bar is removed
        // and the window made fullscreen before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_stories)

        Log.d("aaaaaaaaaaaa", "dietData")
        val parent = findViewById<ConstraintLayout>(com.garvatia.R.id.parent)
        firstTextView = findViewById(R.id.tvStories)
        secondTextView = findViewById(R.id.tvStories2)
        thirdTextView = findViewById(R.id.tvStories3)
        bottomImageView = findViewById(R.id.ivStories)
        progressBar = findViewById(R.id.progressbar)
        topImageView = findViewById(R.id.ivStoriesTop)
        this.storiesView = findViewById(R.id.stories)
        if (firstTextView != null) {
            // Makes the first line bold on its current typeface; the fonts set per page later
            // replace this.
            firstTextView!!.setTypeface(firstTextView!!.typeface, Typeface.BOLD)
        }
        val sharedPreferences: SharedPreferences = this.getSharedPreferences("prefs.xml", MODE_PRIVATE)
        // The dietData extra is used as the story id for the request; a missing extra is null and
        // stops loadStories before any request.
        val dietData = intent.getStringExtra("dietData")
        val title = getString(R.string.no_connection)
        val message: String = getString(R.string.no_internet)
        // When offline, a dialog with one retry button appears instead, and pressing it calls
        // loadStories even if the device is still offline.
        if (isNetworkConnected()) {
            try {
                loadStories(dietData)
            } catch (e: Exception) {
            }
        } else {
            try {
                val alertDialog = AlertDialog.Builder(this).create()
                alertDialog.setTitle(title)
                alertDialog.setMessage(message)
                alertDialog.setButton(
                    getString(R.string.retry)
                ) { di, i -> retryLoad(dietData, di, i) }
                alertDialog.show()
            } catch (e: Exception) {
                Log.d("Constants.TAG", "Show Dialog: " + e.message)
            }
        }
        sharedPreferences.getString("textColor", "")
        // Registered before the callback can run, so the progress view reports page changes from
        // the first page on.
        storiesView?.setStoriesListener(this)
        try {
            // Each tap area gets a click listener that changes pages and the shared touch listener
            // that pauses while held; if either view is missing, the lookup throws and the catch
            // leaves the remaining taps unwired.
            val reverse = findViewById<View>(R.id.reverse)
            reverse.setOnClickListener(View.OnClickListener { view ->
                onReverseTap(
                    view
                )
            })
            reverse.setOnTouchListener(touchListener)
            val skip = findViewById<View>(R.id.skip)
            skip.setOnClickListener(View.OnClickListener { view ->
                onSkipTap(
                    view
                )
            })
            skip.setOnTouchListener(touchListener)
        } catch (e: java.lang.Exception) {

        }
    }

    override fun onDestroy() {
        // The !! throws if the layout had no R.id.stories; destroy runs before super.onDestroy.
        storiesView!!.destroy()
        super.onDestroy()
    }

}
