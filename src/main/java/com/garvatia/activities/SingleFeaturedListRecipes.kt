/*
 * Shows one featured recipe category as a set of horizontally scrolling sections fetched from the
 * home API. The category arrives as JSON in the "data" intent extra and is parsed in onCreate. It
 * drives a request whose shape depends on whether the user is premium. The request runs on an IO
 * thread and reports back on the main thread, where showLoading swaps the spinner and list layouts
 * around it. A successful body is walked category by category, and showCategory builds each one in
 * code as a title plus a RecyclerView; errors and lost connectivity lead to a blocking retry
 * dialog.
 */
package com.garvatia.activities

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garvatia.R
import com.garvatia.adapters.FeaturedPageFoodListAdapter
import com.garvatia.databinding.ActivitySingleFeaturedBinding
import com.garvatia.models.FoodC
import com.garvatia.models.ReCategory
import com.garvatia.utils.AppPref
import com.garvatia.utils.AppUtils
import com.garvatia.utils.changeBg
import com.garvatia.utils.getDensityPixel
import com.garvatia.utils.getParams
import com.garvatia.web_service.APIExecutor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

class SingleFeaturedListRecipes : AppCompatActivity() {

    lateinit var binding: ActivitySingleFeaturedBinding
    /**
     * Counts the sections added by showCategory; whether it is odd or even decides which sections
     * get the gradient background.
     */
    var bgPos = 0
    var gson = Gson()

    lateinit var reCategory: ReCategory
    lateinit var appPref: AppPref
    lateinit var appUtils: AppUtils
    /**
     * Holds the most recently built request; it is replaced each time getFoodDataFromApi runs,
     * including on retry.
     */
    lateinit var requestInterface: Observable<Response<JsonObject>>

    /**
     * Collects the active request subscription; a new container is created on every call to
     * getFoodDataFromApi.
     */
    private var myCompositeDisposable: CompositeDisposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySingleFeaturedBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Any exception here ends the screen through finish, including a missing or malformed
        // "data" extra, or a null dialog reaching the !! below.
        try {
            appPref = AppPref(applicationContext)
            appUtils = AppUtils(applicationContext)
            reCategory = gson.fromJson(intent.getStringExtra("data"), ReCategory::class.java)

            // Offline users get the retry dialog instead of a request, and the title below is
            // still set in both cases.
            if (isOnline(applicationContext)) {
                getFoodDataFromApi(reCategory)
            } else {
                makeAndShowDialogBox(this)!!.show()
            }
            // Newlines in the category name become spaces so the header stays on one line.
            binding.tvCategoryTitle.text = reCategory.name.toString().replace("\n", " ")
        } catch (e: Exception) {
            finish()
        }
    }

    private fun getFoodDataFromApi(reCategory: ReCategory) {
        // The stored language preference and the category's appname are the values passed into
        // either request.
        val lang = appPref.getData("lang")
        Log.e("asldfjsfd", "${reCategory.appname}")

        myCompositeDisposable = CompositeDisposable()

        // Premium users go through getFoodDataPremium with the two extra "1"
        // arguments; other users use getFoodData.
        requestInterface = if (appPref.isUserPremium()) {
            APIExecutor.getApiService(applicationContext.cacheDir, 0).getFoodDataPremium(
                "home",
                "home",
                lang,
                reCategory.appname,
                "1",
                "1",
                "",
                ""
            )
        } else {
            APIExecutor.getApiService(applicationContext.cacheDir, 0).getFoodData(
                "home",
                "home",
                lang,
                reCategory.appname,
                "",
                ""
            )
        }

        // doOnSubscribe shows the spinner when the request starts, and doFinally hides it after
        // success, error or disposal, so the list layout comes back either way; results go to
        // responseApiRequestResponse and errors to handleError, both on the main thread.
        myCompositeDisposable?.add(
            requestInterface.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showLoading(true) }
                .doFinally { showLoading(false) }
                .subscribe(this::responseApiRequestResponse, this::handleError)
        )
    }

    // Builds the "no connection" dialog with retry and cancel actions
    private fun makeAndShowDialogBox(context: Context): AlertDialog? {
        // Stays null when building fails, so callers must handle a null result.
        var dialog: AlertDialog?
        try {
            // The dialog is not cancelable, so the user has to pick retry or cancel to close it.
            dialog = AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(context.getString(R.string.no_connection))
                .setMessage(context.getString(R.string.no_internet))
                .setPositiveButton(
                    context.getString(R.string.retry),
                    DialogInterface.OnClickListener { _, _ ->
                        try {
                            // Retry checks connectivity again; while still offline it builds and
                            // shows a fresh dialog, so repeated taps loop until a connection
                            // appears or the user cancels.
                            if (isOnline(context)) {
                                getFoodDataFromApi(reCategory)
                            } else {
                                makeAndShowDialogBox(context)!!.show()
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    })
                .setNegativeButton(
                    context.getString(R.string.cancel),
                    DialogInterface.OnClickListener { dialogInterface, _ ->
                        try {
                            dialogInterface.dismiss()
                            // Cancel also closes the activity, leaving the screen without any data
                            // shown.
                            finish()
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }).create()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            dialog = null
        }
        return dialog
    }

    /**
     * Receives request errors from the subscription in getFoodDataFromApi; a null throwable is
     * tolerated and just not printed.
     */
    fun handleError(throwable: Throwable?) {
        throwable?.printStackTrace()
        // The retry dialog is shown only while the activity is not finishing, and the ?. call
        // skips it when building returned null.
        if (!isFinishing) {
            makeAndShowDialogBox(this)?.show()
        }
    }

    fun isOnline(context: Context): Boolean {
        return try {
            val connectivityManager =
                context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
            // No active network gives null here, which counts as offline.
            activeNetwork?.isConnected == true
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            // If the check itself throws, the device is treated as online so the request is still
            // attempted.
            true
        }
    }


    fun showLoading(show: Boolean) {
        try {
            if (show) {
                // Loads the animated spinner drawable as a GIF into the loading view while the
                // list layout is hidden.
                Glide.with(this)
                    .asGif()
                    .load(R.drawable.spinner_anim)
                    .into(binding.imgviewSpin)

                binding.layoutFullList.visibility = View.GONE
                binding.layoutLoading.visibility = View.VISIBLE
            } else {
                binding.layoutFullList.visibility = View.VISIBLE
                binding.layoutLoading.visibility = View.GONE
            }
        } catch (e: Exception) {
        }
    }


    fun responseApiRequestResponse(tRetrofitResponse: Response<JsonObject>) {
        // Logs the final request URL taken from the raw HTTP response.
        Log.e("saJKHKwwSAD", "RES=> ${tRetrofitResponse.raw().request().url()}")
        // Responses that are not successful are dropped without any message, so the screen stays
        // on whatever the last showLoading call left.
        if (tRetrofitResponse.isSuccessful) {
            try {
                MainScope().launch {
                    withContext(Dispatchers.IO) { }
                }
                // Expects the body to contain home.categoryList; a missing "home" makes the cast
                // throw, a missing "categoryList" makes the !! throw, and the catch below only
                // logs it.
                val homeJsonObjectResponse =
                    tRetrofitResponse.body()?.get("home") as JsonObject
                val categoryList = homeJsonObjectResponse.get("categoryList")
                val categoryArray: JsonArray =
                    categoryList?.asJsonArray!!
                // Each entry needs a string "name" and a "children" array; an entry without them
                // throws and stops the loop, but sections already added stay on screen.
                for (j in categoryArray) {
                    val categoryData = j as JsonObject
                    val categoryTitle =
                        categoryData.get("name")
                            .asString
                    val getChildrenArray: JsonArray =
                        categoryData.get("children").asJsonArray
                    val childCategoryArray = ArrayList<FoodC>()
                    val size = getChildrenArray.size()
                    // A category with no children adds no section at all.
                    if (size > 0) {
                        var k = 0
                        while (k < size) {
                            // Each child is parsed into a FoodC and then filtered: for a premium
                            // user, a child with premiumflag "nonpremium" is dropped, while a
                            // non-premium user keeps every child and any other flag is kept for
                            // everyone.
                            val foodC = gson.fromJson(
                                getChildrenArray.get(k),
                                FoodC::class.java
                            )

//                            skip panel with nonpremium flag for premium users
                            if (foodC.premiumflag != "nonpremium" || !appPref.isUserPremium()) {
                                childCategoryArray.add(foodC)
                            } else {
                                Log.e("dfjshsdjf", foodC.toString())
                            }

                            // The section is shown once, after the last child. For three children,
                            // showCategory runs at k == 2, even if filtering left the list empty.
                            if (k == getChildrenArray.size() - 1) {
                                showCategory(categoryTitle, childCategoryArray)
                            }

                            ++k
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @SuppressLint("ResourceType")
    private fun showCategory(categoryTitle: String, categoryData: ArrayList<FoodC>) {
        // Incremented before the check below, so the first section (bgPos 1) gets the gradient,
        // the second does not, and so on alternately.
        bgPos++
        val llParent = LinearLayout(applicationContext)


        // Add Category Title dynamically
        val tvCategoryTitle = TextView(applicationContext)
        val tvParentParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        tvCategoryTitle.id = 12345116
        // TextView's float textSize setter works in scaled pixels, so this is 20sp.
        tvCategoryTitle.textSize =
            (20).toFloat()
        tvCategoryTitle.text = categoryTitle
        // Three of the margins go through getDensityPixel, while the third argument, 10, is passed
        // without conversion.
        tvCategoryTitle.layoutParams =
            getParams(
                (20).getDensityPixel(
                    applicationContext
                ),
                (15).getDensityPixel(
                    applicationContext
                ),
                (10),
                (15).getDensityPixel(
                    applicationContext
                )
            )
        tvCategoryTitle.typeface =
            ResourcesCompat.getFont(applicationContext, R.font.sf_pro_display_medium)
        tvCategoryTitle.setTextColor(Color.parseColor("#2d2b38"))
        // This overrides the parsed color set on the line above, so the resource color is the one
        // that shows.
        tvCategoryTitle.setTextColor(ContextCompat.getColor(applicationContext, R.color.font_dark_grey_01))
        llParent.addView(tvCategoryTitle)

        Log.e("asdkjaslkd", "position $bgPos")
        if (bgPos % 2 != 0) {
            llParent.changeBg(R.drawable.bg_gradient_01, applicationContext)
        }

        // Parent LinearLayout
        llParent.id = 12345115
        llParent.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        llParent.orientation = LinearLayout.VERTICAL

        // Add RecyclerView dynamically
        val rcFoodListCategory = RecyclerView(applicationContext)
        // Every section reuses the same fixed ids for its parent, title and list views.
        rcFoodListCategory.id = 1234
        // These offsets are passed as raw numbers, with no density conversion.
        rcFoodListCategory.layoutParams =
            getParams(
                0,
                0,
                0,
                15
            )
        rcFoodListCategory.layoutManager =
            LinearLayoutManager(
                applicationContext,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        // Nested scrolling is turned off on the horizontal list, so it does not pass nested scroll
        // events up to an enclosing scrolling parent.
        rcFoodListCategory.isNestedScrollingEnabled = false
        llParent.addView(rcFoodListCategory)

        // set RecyclerView Adapter for displaying FOOD CATEGORY
        rcFoodListCategory.adapter =
            FeaturedPageFoodListAdapter(
                categoryData,
                applicationContext,
                { item: FoodC, _: Int ->
                    Log.d("hjthmjsr", item.toString())

                    // A tap hands the item's category and name, tagged "category", to
                    // MySearchLibX.myapp; nothing is called when myapp is null.
                    MySearchLibX.myapp?.onClick(item.category, "category", item.name)
                }
            )

        (binding.layoutRcHold!!.addView(llParent))
    }
}
