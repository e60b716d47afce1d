/*
 * Runs the food search screen: a text and voice search box, recent search tags, a banner carousel
 * and category tag lists that come either from built-in lists or from JSON cached in AppPref.
 * onCreate inflates the binding and sets up the shared helpers (context, appDb, appPref, appUtils)
 * before any section is drawn, because every show method reads them. Searches, banner taps and
 * category taps are passed on to MySearchLibX.myapp when it is set. Database and recent-tag work
 * runs through MainScope coroutines that switch to Dispatchers.IO. A broadcast receiver redraws
 * categories or predictions when RecipeUpdateService announces new data.
 */
package com.garvatia.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.NavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.garvatia.R
import com.garvatia.adapters.BannerListAdapter
import com.garvatia.adapters.BlueTagListAdapter
import com.garvatia.adapters.CirclePagerIndicatorDecoration
import com.garvatia.adapters.FeaturedListAdapter
import com.garvatia.adapters.RecentTagListAdapter
import com.garvatia.databinding.ActivitySearchFoodXactivityBinding
import com.garvatia.dbRoom.AppDatabase
import com.garvatia.models.Banner
import com.garvatia.models.FoodC
import com.garvatia.models.ReCategory
import com.garvatia.models.RecentTag
import com.garvatia.service.RecipeUpdateService
import com.garvatia.utils.AppPref
import com.garvatia.utils.AppUtils
import com.garvatia.utils.getBannerList
import com.garvatia.utils.getCuisinesList
import com.garvatia.utils.getDummyFeatured
import com.garvatia.utils.getSpecialsList
import com.garvatia.utils.changeBgColor
import com.garvatia.utils.getDensityPixel
import com.garvatia.utils.getParams
import com.garvatia.utils.getFontSize
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.jama.carouselview.CarouselViewListener
import com.jama.carouselview.enums.IndicatorAnimationType
import com.jama.carouselview.enums.OffsetType

import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchFoodXActivity : AppCompatActivity() {

    /**
     * One shared Gson instance turns each tapped ReCategory into the JSON string sent in the
     * "data" extra.
     */
    var gson = Gson()
    /**
     * Click ids given to makeAndShowDialogBox: with CLICK_STARTSERVICE, Retry restarts the local
     * database check; with any other id, Retry only closes the dialog.
     */
    var CLICK_STARTSERVICE = 100
    var CLICK_FEATURED = 101


    /**
     * Kept as a field initializer because an activity result launcher has to be registered before
     * the activity reaches STARTED. It receives the speech recognizer's answer, and only a
     * RESULT_OK result is handled.
     */
    @SuppressLint("InlinedApi")
    val startForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A missing intent or result list makes the `!!` throw, and the empty catch below
                // drops that result without a message.
                try {
                    //receive data in result.data
                    val query = result.data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)!![0]
                    // Only the first and highest-ranked transcription is used, and an empty one is
                    // ignored.
                    if (query.length > 0) {
                        // The second argument is true, so the dropdown filters on the spoken text
                        // as if it had been typed.
                        binding.etSearchView.setText(query, true)
                        // Uses the same path as a manual search, so the three-character minimum
                        // and the MySearchLibX call in the click listener apply here as well.
                        binding.clickSearch.callOnClick()
                        updateRecentSearch(RecentTag(null, query))
                    }
                } catch (e: Exception) {
                }

            }
        }


    /**
     * Assigned in onCreate before any other method runs. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivitySearchFoodXactivityBinding
    /**
     * Replaced with the list passed to each showRecentTags call.
     */
    var recentSearchTags = ArrayList<RecentTag>()
    /**
     * Read-only alias that looks up binding.rcViewTags on each access.
     */
    val recentRecyclerView: RecyclerView get() = binding.rcViewTags
    lateinit var listFoodC: ArrayList<FoodC>
    /**
     * Holds the application context, not the activity, so adapters and intents made with it do not
     * keep this screen alive.
     */
    lateinit var context: Context
    lateinit var appDb: AppDatabase
    lateinit var appPref: AppPref
    lateinit var appUtils: AppUtils
    private lateinit var navController: NavController

    //----------Speech recognizer-----------
    lateinit var speechRecognizer: SpeechRecognizer

    /**
     * Calls overridePendingTransition after super.finish so the slide-out-to-top animation is used
     * when this screen closes.
     */
    override fun finish() {
        super.finish()

        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top)

    }


    /**
     * Wires up the rest of the screen once onCreate has drawn the static sections. It picks the
     * layout by package name, starts the prediction setup and attaches the listeners for search,
     * voice, clear and scroll.
     */
    @SuppressLint("NewApi")
    private fun initialize() {

        // With the matching package name, the featured, specials and cuisine sections are shown
        // from built-in lists on a blue background. Any other package hides them and draws server
        // categories on a white background.
        if (packageName == "com.garrivia.cookbook") {

            binding.layoutFeatured.visibility = View.VISIBLE
            binding.layoutSpecials.visibility = View.VISIBLE
            binding.layoutCuisines.visibility = View.VISIBLE
            binding.linex1.visibility = View.VISIBLE
            binding.linex2.visibility = View.VISIBLE
            binding.root.changeBgColor(R.color.background_shade_of_blue, applicationContext)

            showSpecials()
            showCuisines()

        } else {
            binding.layoutFeatured.visibility = View.GONE
            binding.layoutSpecials.visibility = View.GONE
            binding.layoutCuisines.visibility = View.GONE
            binding.linex1.visibility = View.GONE
            binding.linex2.visibility = View.GONE
            binding.root.changeBgColor(R.color.background_shade_of_white, applicationContext)

            // Reads categories cached in AppPref. If nothing is cached, it starts a database
            // check, and the later ACTION_CATEOGORIES_FETCHED broadcast calls it again.
            getCategoriesX()
        }

        // Unlike the other workers, initializeWork stays on the main dispatcher, so it runs on the
        // UI thread.
        MainScope().launch {
            withContext(Dispatchers.Main) {
                initializeWork(this@SearchFoodXActivity)
            }
        }

        // Only IME_ACTION_SEARCH starts a search. Returning true consumes every editor action, so
        // the keyboard's default handling never runs for this field.
        binding.etSearchView.setOnEditorActionListener(object : OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    binding.clickSearch.callOnClick()
                    binding.etSearchView.dismissDropDown()
                }
                return true
            }

        })


        //microphone click
        binding.clickVoiceSearch.setOnClickListener {
            Log.d("ooo yaaa", "clicked")
            getVoiceToText()
        }

        //search click
        binding.clickSearch.setOnClickListener {
            // The keyboard is hidden on every tap, including taps where the query is too short to
            // search.
            hideSoftKeyboard(this@SearchFoodXActivity)


            // The second test covers the first, so the query needs at least three characters. With
            // "egg" it is saved and sent, while "eg" does nothing.
            if (binding.etSearchView.text.toString().length > 0 && binding.etSearchView.text.toString().length > 2) {
                updateRecentSearch(RecentTag(null, binding.etSearchView.text.toString()))

                // Safe call: when MySearchLibX.myapp is null, the search is only saved as a recent
                // tag.
                MySearchLibX.myapp?.onClick(binding.etSearchView.text.toString(), "search", "")

            }
        }



        //one click clear search text
        binding.clickClearText.setOnClickListener {
            binding.etSearchView.setText("")
        }


        //----------on scroll change hide keyboard-------------
        val viewTreeObserver = binding.nestedScrollView.viewTreeObserver
        // Runs on every scroll step of the nested scroll view. hideSoftKeyboard only acts while
        // the keyboard is accepting text.
        viewTreeObserver.addOnScrollChangedListener {
            try {
                hideSoftKeyboard(this)
            } catch (e: Exception) {

            }
        }

    }

    /**
     * Each call starts a new MainScope coroutine and runs checkLocalDbAndUpdateWork on an IO
     * thread. onResume calls it, and so do the empty-cache branch of getCategoriesX and the
     * dialog's Retry button.
     */
    private fun checkLocalDbAndUpdate() {
        MainScope().launch {
            withContext(Dispatchers.IO) {
                checkLocalDbAndUpdateWork(this@SearchFoodXActivity)
            }
        }
    }

    /**
     * Saves one tag on an IO thread. Any screen update is left to updateRecentSearchWork.
     */
    private fun updateRecentSearch(recentTag: RecentTag) {
        MainScope().launch {
            withContext(Dispatchers.IO) {
                updateRecentSearchWork(this@SearchFoodXActivity, recentTag)
            }
        }
    }

    /**
     * Reloads the stored recent tags on an IO thread. It is called once from onCreate and again
     * after each deletion.
     */
    private fun updateRecentSearches() {
        Log.e("update_stuff", "updateRecentSearches---")
        MainScope().launch {
            withContext(Dispatchers.IO) {
                updateRecentSearchesWork(this@SearchFoodXActivity)
            }
        }

    }

    private fun deleteRecentTag(recentTag: RecentTag) {

        MainScope().launch {
            withContext(Dispatchers.IO) {
                deleteRecentTagWork(this@SearchFoodXActivity, recentTag)
                // Runs in the same IO block right after the delete, so the reload cannot read the
                // list before the tag is gone.
                updateRecentSearchesWork(this@SearchFoodXActivity)
            }
        }
    }


    fun isPremium() {

    }


    /**
     * Builds a non-cancelable "no connection" dialog but does not show it, so the caller calls
     * show(). Returns null if building fails.
     */
    fun makeAndShowDialogBox(context: Context, clickId: Int): AlertDialog? {
        var dialog: AlertDialog? = null
        try {
            dialog = AlertDialog.Builder(context).setCancelable(false)
                .setTitle(context.getString(R.string.no_connection))
                .setMessage(context.getString(R.string.no_internet))
                .setPositiveButton(
                    context.getString(R.string.retry)
                ) { dialogInterface: DialogInterface, which: Int ->
                    try {
                        val isOnline = isOnline(context)
                        if (isOnline) {
                            // Online: with CLICK_STARTSERVICE the database check runs again; with
                            // any other id the dialog is dismissed.
                            if (clickId == CLICK_STARTSERVICE) {
                                checkLocalDbAndUpdate()

                            } else {
                                dialogInterface.dismiss()
                            }

                        } else {
                            // Still offline: a fresh dialog with the same clickId is built and
                            // shown, so Retry can repeat as many times as needed.
                            val dialog = makeAndShowDialogBox(context, clickId)
                            dialog!!.show()
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                .setNegativeButton(context.getString(R.string.cancel)
                ) { dialogInterface: DialogInterface, _: Int ->
                    try {
                        dialogInterface.dismiss()
                    } catch (e1: java.lang.Exception) {
                        e1.printStackTrace()
                    }
                }.create()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return dialog
    }


    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {

        // The opening animation is set before super.onCreate and slides in from the bottom, the
        // reverse of the slide to the top used in finish.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
        super.onCreate(savedInstanceState)

        binding = ActivitySearchFoodXactivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // These helpers have to be set before the show methods below, because showFeaturedGrid
        // reads context and showCourosel reads appPref.
        context = applicationContext
        appDb = AppDatabase.getAppDataBase(context)!!
        appPref = AppPref(context)
        appUtils = AppUtils(context)


        // The featured grid and carousel are built for every package, while initialize later hides
        // the featured layout in the non-matching case.
        showFeaturedGrid()

        showCourosel()

        updateRecentSearches()

        initialize()


        val comingFrom: String? = intent.getStringExtra("fromWidget")
        Log.d("myTag", comingFrom.toString())
        // String?.equals is null-safe, so a missing "fromWidget" extra gives false, and only the
        // exact string "true" opens voice input at once.
        if (comingFrom.equals("true")) {
            getVoiceToText()
        }

    }

    /**
     * Rechecks the local database every time the screen comes back to the front, not only on first
     * launch.
     */
    override fun onResume() {
        super.onResume()
        checkLocalDbAndUpdate()
    }

    private fun showFeaturedGrid() {
        try {
            // Three columns: nine featured items fill three rows.
            binding.rcViewFeatured.layoutManager = GridLayoutManager(context, 3)
            binding.rcViewFeatured.isNestedScrollingEnabled = true

            val featuredList = getDummyFeatured(context)
            val adapter = FeaturedListAdapter(featuredList, context) { categ: ReCategory, position: Int ->
                val intent = Intent(context, SingleFeaturedListRecipes::class.java)
                // A tap opens SingleFeaturedListRecipes with the tapped category as JSON in the
                // "data" extra. showSpecials and showCuisines send the same extra.
                val json = gson.toJson(categ)
                intent.putExtra("data", json)
                startActivity(intent)
            }
            binding.rcViewFeatured.adapter = adapter

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Lays the built-in specials out as tags that flow left to right and wrap to new lines. Any
     * error leaves the section empty without a message.
     */
    private fun showSpecials() {
        try {
            val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, LinearLayoutManager.HORIZONTAL)

            var flexboxLayoutManager = FlexboxLayoutManager(context)
            flexboxLayoutManager.flexDirection = FlexDirection.ROW
            flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START


            binding.rcViewSpecials.layoutManager = flexboxLayoutManager
            binding.rcViewSpecials.isNestedScrollingEnabled = true

            val specialsList = getSpecialsList(context)
            val adapter = BlueTagListAdapter(specialsList, context) { categ: ReCategory, position: Int ->
                val intent = Intent(context, SingleFeaturedListRecipes::class.java)
                val json = gson.toJson(categ)
                intent.putExtra("data", json)
                startActivity(intent)
            }
            binding.rcViewSpecials.adapter = adapter


        } catch (e: Exception) {
        }
    }

    private fun showCuisines() {
        try {
            // Two spans in horizontal orientation give two rows that scroll sideways. Seven
            // cuisines fill columns of two, so four columns appear, with the last one holding a
            // single tag.
            val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, LinearLayoutManager.HORIZONTAL)
            binding.rcViewMeal.layoutManager = staggeredGridLayoutManager
            binding.rcViewMeal.isNestedScrollingEnabled = true

            val cuisinesList = getCuisinesList(context)
            val adapter = BlueTagListAdapter(cuisinesList, context) { categ: ReCategory, position: Int ->
                val intent = Intent(context, SingleFeaturedListRecipes::class.java)
                val json = gson.toJson(categ)
                intent.putExtra("data", json)
                startActivity(intent)
            }
            binding.rcViewMeal.adapter = adapter

        } catch (e: Exception) {
        }
    }

    /**
     * Shows the banner strip as a horizontal RecyclerView with a pager-dot decoration, and hides
     * the CarouselView version.
     */
    fun showCourosel() {


        val snapHelper = LinearSnapHelper()
        // The anonymous layout manager forces each item's width inside checkLayoutParams, which
        // RecyclerView calls when it checks a child's params.
        binding.rcViewHeroes.layoutManager = object : LinearLayoutManager(

            this,
            HORIZONTAL,
            false
        ) {
            override fun checkLayoutParams(lp: RecyclerView.LayoutParams): Boolean {
                // Every item is set 100 px narrower than the list. On a 1080 px wide list each
                // banner is 980 px, so part of the next banner shows at the edge.
                lp.width = width - 100
                return true
            }
        }

        binding.rcViewHeroes.isNestedScrollingEnabled = false
        binding.rcViewHeroes.setHasFixedSize(true)
        binding.rcViewHeroes.addItemDecoration(CirclePagerIndicatorDecoration(applicationContext))
        val bannerList: ArrayList<Banner> = getBannerList(applicationContext)

        //check for language and content
        val lang = appPref.getData("lang")
        // Any saved language other than "en", including an empty value, hides the layoutForU
        // section.
        if (lang != "en") {
            binding.layoutForU.visibility = View.GONE
        }



        // Only the first three banner positions are wired to MySearchLibX actions. Taps on later
        // positions do nothing.
        val adapter = BannerListAdapter(bannerList, applicationContext) { banner: Banner, _: Int, position: Int ->
            when (position) {
                0 -> MySearchLibX.myapp?.onClick("", "carnival", "")
                1 -> MySearchLibX.myapp?.onClick("", "fridge", "")
                2 -> MySearchLibX.myapp?.onClick("com.rstream.ketorecipes", "freeVideoKeto", "")
            }
        }
        binding.rcViewHeroes.adapter = adapter

        binding.rcViewHeroes.visibility = View.VISIBLE
        binding.carouselViewBanner.visibility = View.GONE
    }

    /**
     * Builds the same banners as showCourosel, but with the CarouselView widget. Banner taps map
     * positions 0 to 2 to the same actions.
     */
    private fun showCourosel2() {
        val banners = getBannerList(context)
        val adapter = object : CarouselViewListener {
            override fun onBindView(view: View, position: Int) {
                view.setOnClickListener {

                    Log.d("piehib", "position: $position")

                    when (position) {
                        0 -> MySearchLibX.myapp?.onClick("", "carnival", "")
                        1 -> MySearchLibX.myapp?.onClick("", "fridge", "")
                        2 -> MySearchLibX.myapp?.onClick("com.rstream.ketorecipes", "freeVideoKeto", "")

                    }

                }

                // An entry whose imageId equals 99 is bound as an invisible slot, so it keeps its
                // place in the carousel but shows nothing.
                if (banners[position].imageId != 99) {
                    try {
                        val imgPic: ImageView = view.findViewById(R.id.imageView)
                        val tvHeading: TextView = view.findViewById(R.id.tvHeading)
                        imgPic.setImageResource(banners[position].imageId)
                        tvHeading.text = banners[position].title
                    } catch (e: java.lang.Exception) {
                    }
                } else {
                    view.visibility = View.INVISIBLE
                }


            }
        }


        // The item count is set from banners.size, so onBindView is only asked for positions that
        // exist in the list.
        binding.carouselViewBanner.hideIndicator(false)
        binding.carouselViewBanner.setScaleOnScroll(false)
        binding.carouselViewBanner.spacing = 5
        binding.carouselViewBanner.size = banners.size
        binding.carouselViewBanner.resource = R.layout.adapter_item_banner
        binding.carouselViewBanner.setCarouselViewListener(adapter)


        // After you finish setting up, show the CarouselView
        binding.carouselViewBanner.show()

    }

    /**
     * Fills carouselView2 from the banners stored in AppPref and shows the section only once setup
     * finishes. Any exception hides the section.
     */
    fun showHeroes(){
        try {
            val heroesBanner = appPref.heroesBanner
            val adapter = object : CarouselViewListener {
                override fun onBindView(view: View, position: Int) {
                    view.setOnClickListener {
                        // A tap sends the banner's category as the first onClick argument, with
                        // the other two left empty.
                        MySearchLibX.myapp?.onClick(heroesBanner[position].category, "", "")

                    }
                    try {
                        val imgPic: ImageView = view.findViewById(R.id.imageView)
                        val tvHeading: TextView = view.findViewById(R.id.tvHeading)
                        val img = heroesBanner[position].img
                        appUtils.showImage(img, imgPic, binding.carouselView2.context)
                        tvHeading.text = heroesBanner[position].name
                        // The text size comes from getFontSize on the banner's name. An error
                        // while binding one item is swallowed, so other items still bind.
                        tvHeading.textSize = getFontSize(heroesBanner[position].name)
                    } catch (e: java.lang.Exception) {

                    }
                }
            }


            binding.carouselView2.size = heroesBanner.size
            binding.carouselView2.resource = R.layout.adapter_item_banner_trending
            binding.carouselView2.isAutoPlay = false
            binding.carouselView2.setIndicatorAnimationType(IndicatorAnimationType.NONE)
            binding.carouselView2.setCarouselOffset(OffsetType.START)

            binding.carouselView2.hideIndicator(false)

            binding.carouselView2.setCarouselViewListener(adapter)


// After you finish setting up, show the CarouselView
            binding.carouselView2.show()
            // Reached only if every setup call above succeeded. Otherwise the catch sets the
            // section to GONE.
            binding.heroesLayout.visibility = View.VISIBLE

        }catch (e: Exception)
        {
            e.printStackTrace()
            Log.e("asdklaskd", "exception")
          binding.heroesLayout.visibility = View.GONE
        }
    }

    /**
     * The name overloads Context.registerReceiver, but the calls inside take a receiver and a
     * filter, so they go to the platform methods. Passing false unregisters, and Android throws if
     * the receiver is not registered, so false has to follow an earlier true.
     */
    fun registerReceiver(register: Boolean) {
        if (register) {

            if (mReceiver.isOrderedBroadcast) {
                unregisterReceiver(mReceiver)
            }
            val filter = IntentFilter(RecipeUpdateService.ACTION_PREDICTION_UPDATE)
            filter.addAction(RecipeUpdateService.ACTION_CATEOGORIES_FETCHED)
            // From API 33 a flag is required for receivers of non-system broadcasts.
            // RECEIVER_NOT_EXPORTED stops other apps from delivering to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(mReceiver, filter, RECEIVER_NOT_EXPORTED)
            } else {
                registerReceiver(mReceiver, filter)
            }

        } else {
            unregisterReceiver(mReceiver)
        }

    }

    /**
     * Sends ACTION_PREDICTION_UPDATE to initializeSearchPredictions and ACTION_CATEOGORIES_FETCHED
     * to getCategoriesX. Null intents and other actions are ignored.
     */
    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {

            if (intent != null) {
                if (intent.action == RecipeUpdateService.ACTION_PREDICTION_UPDATE) {

                    initializeSearchPredictions()
                } else if (intent.action == RecipeUpdateService.ACTION_CATEOGORIES_FETCHED) {
                    Log.e("ajkllhdjklsa", "ACTION_CATEOGORIES_FETCHED")
                    getCategoriesX()
                }
            }

        }
    }


    /**
     * Finds the category JSON from two AppPref keys in order, then draws it. Parse errors and
     * missing fields end in the empty catch without drawing.
     */
    fun getCategoriesX() {

        try {
            val jsonStringHome = appPref.getData("appHomeDatas")

            // Preferred source: the "categoryList" array inside the object saved under
            // "appHomeDatas".
            val jsonArrayCat = if (jsonStringHome.isNotEmpty()) {
                Log.e("ajkllhdjklsa", "jsonStringHome.isNotEmpty()")
                JsonParser.parseString(jsonStringHome).asJsonObject.get("categoryList").asJsonArray
            } else {
                Log.e("ajkllhdjklsa", "jsonStringHome.isNotEmpty() else ->")
                // Fallback source: a bare JSON array saved under "categoryList".
                val jsonString = appPref.getData("categoryList")
                if (jsonString.isNotEmpty()) {
                    val localCategories = JsonParser.parseString(jsonString).asJsonArray
                    Log.e("ajkllhdjklsa", "LOCAL SVS - NOT EMPTY")
                    localCategories
                } else {
                    Log.e("ajkllhdjklsa", "everything empty")
                    // Both keys are empty, so the database check is started and nothing is drawn
                    // yet.
                    checkLocalDbAndUpdate()
                    return
                }


            }


            showCategories(jsonArrayCat)
        } catch (e: Exception) {
        }

    }

    /**
     * Redraws the first three top-level categories as titled tag rows. Each entry needs a "name"
     * string and a "children" array whose items have "name" and "category".
     */
    fun showCategories(jsonArrayCat: JsonArray) {
        try {

            val jsonStringMainCats = appPref.getData("categoryList")

            // The rows are drawn anew each time, so a later update replaces the ones shown.
            binding.rcViewHold.removeAllViews()
            var rowsShown = 0
            // Exactly three rows are wanted. If the array holds fewer, get(i) throws, and the
            // catch leaves the rows drawn so far, for example two rows when there are two entries.
            for (i in 0 until 3) {

                rowsShown = i + 1

                val categListTags: ArrayList<ReCategory> = arrayListOf()
                val maincatName = jsonArrayCat.get(i).asJsonObject.get("name").asString
                val innerList = jsonArrayCat.get(i).asJsonObject.get("children").asJsonArray

                for (k in innerList) {

                    val catName = k.asJsonObject.get("name").asString
                    val categ = k.asJsonObject.get("category").asString


                    // The middle argument is always 0. The child's "category" value becomes the
                    // key sent when its tag is tapped.
                    categListTags.add(ReCategory(catName, 0, categ))
                }
                // Each row is appended to rcViewHold at once, so rows appear in array order.
                showCategoryList(maincatName, categListTags)


                // rowsShown is i + 1, so this returns after the third row, the same point where the
                // for range ends anyway.
                if (rowsShown >= 3) {
                    return

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Builds one vertical block in code, a title TextView above a RecyclerView of wrapping tags,
     * and appends it to rcViewHold.
     */
    @SuppressLint("ResourceType")
    private fun showCategoryList(maincatName: String, categListTags: ArrayList<ReCategory>) {
        val rcHolder = LinearLayout(applicationContext)
        val tvCategoryTitle = TextView(applicationContext)
        val lpView = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        tvCategoryTitle.id = 12345116
        tvCategoryTitle.textSize = 20f
        tvCategoryTitle.text = maincatName
        val leftMargin = (20.getDensityPixel(applicationContext))
        val topMargin = (15.getDensityPixel(applicationContext))
        tvCategoryTitle.layoutParams = getParams(leftMargin, topMargin, 10, (15.getDensityPixel(applicationContext)))
        tvCategoryTitle.typeface = ResourcesCompat.getFont(applicationContext, R.font.sf_pro_display_medium)
        tvCategoryTitle.setTextColor(Color.parseColor("#2d2b38"))
        tvCategoryTitle.setTextColor(ContextCompat.getColor(applicationContext, R.color.font_dark_grey_01))
        rcHolder.addView(tvCategoryTitle)
        rcHolder.id = 12345115
        rcHolder.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rcHolder.orientation = LinearLayout.VERTICAL

        // Nested scrolling is off, so the outer NestedScrollView scrolls the whole page and this
        // list grows to fit its tags.
        val rcView = RecyclerView(applicationContext)
        rcView.id = 1234
        val rcLeftMargin = (10.getDensityPixel(applicationContext))
        rcView.layoutParams = getParams(rcLeftMargin, 0, (10.getDensityPixel(applicationContext)), 15)
        val flexboxLayoutManager = FlexboxLayoutManager(context)
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        rcView.layoutManager = flexboxLayoutManager
        rcView.isNestedScrollingEnabled = false
        rcHolder.addView(rcView)


        // A tag tap sends its category key to MySearchLibX with the "categoryClick" action.
        val adapter = BlueTagListAdapter(categListTags, applicationContext) { categ: ReCategory, position: Int ->
            MySearchLibX.myapp?.onClick(categ.category, "categoryClick", "")
        }
        rcView.adapter = adapter

        binding.rcViewHold.addView(rcHolder)


    }

    /**
     * Shows the given tags and keeps them in recentSearchTags. A new adapter is made on every
     * call, so the list shown always matches the latest load.
     */
    fun showRecentTags(list: ArrayList<RecentTag>) {

        Log.e("update_stuff", "showRecentTags()")
        Log.e("update_stuff", "size ${list.size}")
        recentSearchTags = list
        // The layout manager is created only on the first call and reused when the tags are
        // redrawn.
        if (binding.rcViewTags.layoutManager == null) {
            binding.rcViewTags.layoutManager = FlexboxLayoutManager(this)
        }
        // A tap on a tag searches it again; a tap on its delete mark removes it.
        binding.rcViewTags.adapter = RecentTagListAdapter(list, applicationContext) { recentTag: RecentTag, actionType: Int, _: Int ->
            if (actionType == 1) {
                deleteRecentTag(recentTag)
            } else {
                binding.etSearchView.setText(recentTag.name)
                binding.clickSearch.callOnClick()
            }
        }
        binding.rcViewTags.visibility = View.VISIBLE

    }

    /**
     * true swaps the mic icon for the spinner, and false swaps back. A missing view is ignored.
     */
    fun showSpeechAnimation(show: Boolean) {
        try {
            if (show) {
                binding.imgVoice.visibility = View.GONE
                binding.spinKit.visibility = View.VISIBLE

            } else {
                binding.imgVoice.visibility = View.VISIBLE
                binding.spinKit.visibility = View.GONE
            }
        } catch (e: Exception) {
        }
    }

    //-----------------------------------get speech to text----------------------------
    @SuppressLint("InlinedApi")
    fun getVoiceToText() {
        Log.d("ooo yaaa", "getVoiceToText")

        try {

            // The free-form language model is used for open-ended phrases like dish names. The
            // result comes back through startForResult.
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)

            // If no app can handle speech recognition, launch throws and the catch shows an error
            // toast.
            startForResult.launch(intent)

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            appUtils.showErrorToasty("exception")
        }
    }


    /**
     * Called when ACTION_PREDICTION_UPDATE arrives. It runs initializeSearchPredictionsWork on an
     * IO thread.
     */
    fun initializeSearchPredictions() {

        Log.e("searchlog", "initializeSearchPredictions")

        MainScope().launch {
            withContext(Dispatchers.IO) {
                initializeSearchPredictionsWork(this@SearchFoodXActivity)
            }
        }

    }

    @SuppressLint("NewApi")
    fun hideSoftKeyboard(activity: Activity) {
        try {
            val imm = activity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // The keyboard is only hidden while it is accepting text. With no focused view,
            // currentFocus!! throws and the empty catch skips hiding.
            if (imm.isAcceptingText) { // verify if the soft keyboard is open
                imm.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Uses the active network's connected state. When no network is active, it returns false.
     */
    fun isOnline(context: Context): Boolean {
        var result = true
        try {
            val connectivityManager = context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            result = if (networkInfo == null || !networkInfo.isConnected) {
                false
            } else {
                true
            }
        } catch (e: java.lang.Exception) {
            // If the lookup throws, result keeps its starting value, so the device is treated as
            // online.
            e.printStackTrace()
        }
        return result
    }

    /**
     * Compares the user's current premium state with the one saved under "userTypeChangedX", and
     * returns true only once per change.
     */
    fun isUpdateRequired(): Boolean {
        try {
            var userType = ""

            if (appPref.isUserPremium)
                userType = "premium"
            else
                userType = "normal"


            //check if it was loaded previously or not
            if(appPref.getData("userTypeChangedX").isEmpty())
            {
                // On the first run the current type is only saved, so the method returns false.
                appPref.putData("userTypeChangedX",userType)

            }else{
                //if user type changed- update categories
                val typeshared = appPref.getData("userTypeChangedX")
                // Example: the saved value is "normal" and the user is now premium. "premium" is
                // saved and true is returned, then later calls return false until the type changes
                // again.
                if(typeshared != userType)
                {
                    appPref.putData("userTypeChangedX",userType)
                    return true
                }
            }
        }catch (e: Exception){}

        // Also reached when a read or write throws, so a failure counts as no update needed.
        return false
    }

}
