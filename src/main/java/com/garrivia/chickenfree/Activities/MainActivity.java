/*
 * Hosts the app's navigation shell and turns incoming requests into screens. onCreate binds the
 * toolbar, both bottom sheets and the bottom tabs to the nav host's controller, and registers the
 * voice-search and sign-in launchers. Intents pass through readIntent, and like the pages' links
 * they end in handleDeepLink, which matches the link's path against a fixed chain of markers. Back
 * handling walks sheets, the fragment back stack and the navigation back stack in a fixed order.
 * The JSON getters serialize local database rows for the pages.
 */
package com.garrivia.chickenfree.Activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.Data.Comment;
import com.garrivia.chickenfree.Data.CommentsDataSource;
import com.garrivia.chickenfree.Data.mealplanner_Comment;
import com.garrivia.chickenfree.Data.mealplanner_SqlOperations;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.ModelClasses.Collection;
import com.garrivia.chickenfree.MainFragments.OnboardingSlideFragment;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.chickenfree.onboarding_activity.BillingManager;
import com.garrivia.chickenfree.onboarding_activity.OnBoardingMainActivity;
import com.garrivia.russianrecipes.R;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The app's main screen: toolbar with the search bar, the navigation host the screens are shown in, the
 * collections bar and bottom sheets, and the routing of deep links (from the splash, widgets, notifications and
 * the pages) to the screens.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * These are static, so every instance shares them, including a second MainActivity opened from
     * a page link. This class writes only appOpenedCount, which onCreate reads from the
     * preferences.
     */
    public static boolean firstCategoryShown, reloadNeeded, startTimelinePending, isRatingShown, isAdsLoaded,
            interAdShown, firstRecipeShown, adsEnabled;
    public static int categoryOffset, appOpenedCount, secondaryAdCounter, interAdCounter;

    /**
     * Built in onCreate and null until then. CarnivalWebClient reuses this instance when its host
     * is this activity.
     */
    public BaseValues baseValues;
    public FirebaseAnalytics analytics;
    public AppBarLayout appBar;
    public View toolbar;
    public SearchBar searchView;
    public View rootLayout;
    public View bottomSheet;
    public View collectionsBarView;
    public BottomSheetBehavior<View> bottomSheetBehavior;
    public BottomSheetBehavior<View> bottomSheetBehavior2;
    public TextToSpeech textToSpeech;
    public String lastSpokenText = "";
    /**
     * This class assigns only navController, in onCreate. The routing methods take a controller
     * argument and fall back to navController when it is null.
     */
    public NavController navController, navController2, drawerNavController, bottomNavController,
            languageController, pendingController;
    public Fragment webViewFragment;
    /**
     * isPaused mirrors onPause and onResume. finishOnBack comes from the secondmainactivity extra,
     * and isFirstStart is its negation. isBottomSheetShown follows the last setBottomSheetExpanded
     * call.
     */
    public boolean busy, isDrawerOpen, isPaused, isBottomSheetShown, isFirstStart, isRefreshing, animateTransitions,
            finishOnBack;
    /**
     * The menu order of the last tab whose navigation succeeded; a failed navigation leaves it
     * unchanged.
     */
    public int currentTab;
    /**
     * Filled by CategoryTask's background work; stays null until that work has run, and is
     * unchanged if it fails.
     */
    public ArrayList<Category> exploreCategories;
    public AsyncTask<Void, Void, Void> categoryTask;
    public AdSize adSize = AdSize.SMART_BANNER;

    /** The deep link this start was asked to open (from the splash, widgets, notifications and pages). */
    String deepLinkUrl;
    String target;
    /**
     * Both launchers are registered in onCreate because result launchers must be registered before
     * the activity is started.
     */
    private ActivityResultLauncher<Intent> voiceSearch, googleSignIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_main);
        // A failure to start analytics is not fatal: analytics stays null and BaseValues is built
        // without it.
        try {
            analytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        baseValues = new BaseValues(this, null, analytics);
        SplashScreen.initImageLoader(getApplicationContext());
        appBar = findViewById(R.id.appBar);
        toolbar = findViewById(R.id.toolbar);
        rootLayout = findViewById(R.id.rootLayout);
        searchView = findViewById(R.id.search_bar);
        collectionsBarView = findViewById(R.id.collectionsBar);
        bottomSheet = findViewById(R.id.bottomSheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior2 = BottomSheetBehavior.from(findViewById(R.id.bottomSheet2));
        // Both sheets start hidden, and only the setters below open them.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior2.setState(BottomSheetBehavior.STATE_HIDDEN);
        setSupportActionBar((Toolbar) toolbar);
        BottomNavigationView tabs = findViewById(R.id.bottomNavigation);
        tabs.setOnNavigationItemSelectedListener(this::openTab);
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        navController = host.getNavController();
        // the checked tab follows the screen shown, back included
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
            // For example, returning to searchFragmentDestination checks action_search, so screens
            // reached by deep links also light their tab. A destination not listed in TABS leaves
            // the check unchanged.
            for (int[] tab : TABS) if (tab[1] == destination.getId()) tabs.getMenu().findItem(tab[0]).setChecked(true);
        });
        googleSignIn = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onGoogleSignIn(result.getResultCode(), result.getData()));
        voiceSearch = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // A cancelled recognizer returns no data. Otherwise only the first recognized phrase
            // is searched, flagged as voice.
            if (result.getData() == null) return;
            ArrayList<String> words = result.getData().getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (words != null && !words.isEmpty()) performSearch(words.get(0), true, false, navController);
        });
        categoryTask = new CategoryTask();
        // Falls back to 0 when the key has never been stored.
        appOpenedCount = BaseValues.prefs.getInt("total_appload", 0);
        // On a fresh start the Intent is routed now. After a recreation, such as a rotation, only
        // its extras are re-read: the navigation controller restores its own back stack, and
        // routing again would push the link's screen a second time.
        if (savedInstanceState == null) {
            readIntent(getIntent());
        } else {
            deepLinkUrl = getIntent().getStringExtra("deeplinkURL");
            target = getIntent().getStringExtra("target");
        }
        // When secondmainactivity is set, the activity finishes on back at any depth instead of
        // popping its screens.
        finishOnBack = getIntent().getBooleanExtra("secondmainactivity", false);
        // the app's own start, not a second MainActivity opened from a page's link
        isFirstStart = !finishOnBack;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that later getIntent calls, including onCreate's re-read after
        // a recreation, see this Intent and not the one that started the activity.
        setIntent(intent);
        readIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    protected void onDestroy() {
        // initTextToSpeech may never have run, hence the null check before the engine is released.
        if (textToSpeech != null) textToSpeech.shutdown();
        super.onDestroy();
    }

    /** The bottom navigation's items, each with the screen it opens. */
    static final int[][] TABS = {{R.id.action_home, R.id.homeFragmentDestination},
            {R.id.action_search, R.id.searchFragmentDestination}, {R.id.action_diet, R.id.dietListFragmentDestination},
            {R.id.action_articles, R.id.articleFragmentDestination}, {R.id.action_settings, R.id.settingsFragmentDestination}};

    /** The bottom navigation: home, and the ways in to search, the diet plans, the articles and the settings. */
    boolean openTab(MenuItem item) {
        int id = item.getItemId();
        // Every tab pops back to home before pushing its screen, so tabs never pile up: from home
        // → search → diet, tapping articles leaves home → articles. For the home tab the pop is
        // inclusive, so the old home is replaced by a fresh one rather than stacked under it.
        NavOptions toTab = new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out)
                .setPopUpTo(R.id.homeFragmentDestination, id == R.id.action_home).build();
        // An item not listed in TABS opens home.
        int destination = R.id.homeFragmentDestination;
        for (int[] tab : TABS) if (tab[0] == id) destination = tab[1];
        // the pages opened over the screens (a snackbar's) close first, popped by id as handleBackPress pops them
        FragmentManager fragments = getSupportFragmentManager();
        // Popping by the oldest entry's id, inclusive, removes every entry of the fragment
        // manager's own back stack in one call.
        if (fragments.getBackStackEntryCount() > 0) {
            fragments.popBackStack(fragments.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        try {
            navController.navigate(destination, null, toTab);
        } catch (Exception e) {
            e.printStackTrace();
            // Returning false tells BottomNavigationView not to select the item, so the highlight
            // stays on the current tab.
            return false;
        }
        currentTab = item.getOrder();
        return true;
    }

    /** Opens what the Intent asks for: a deep link, or the screen of a tapped notification. */
    void readIntent(Intent intent) {
        // Both fields are overwritten on every call, so a new Intent without a link clears the
        // previous one.
        deepLinkUrl = intent.getStringExtra("deeplinkURL");
        target = intent.getStringExtra("target");
        // -1 is the default when no notification id came. A tapped notification's id is cancelled
        // so that it leaves the shade once opened.
        int notifyID = intent.getIntExtra("notifyID", -1);
        if (notifyID != -1) {
            androidx.core.app.NotificationManagerCompat.from(this).cancel(notifyID);
        }
        if (deepLinkUrl != null && !deepLinkUrl.isEmpty()) {
            String title = intent.getStringExtra("tag");
            // The tag extra becomes the screen's title. fromNotification is true only when a
            // notifyID came with the Intent.
            handleDeepLink(deepLinkUrl, title == null ? "" : title, notifyID != -1, navController);
        }
        // the article widget's tap: the reader page's link
        String articleReader = intent.getStringExtra("articlereader");
        // Checked independently of deeplinkURL, so one Intent can open both.
        if (articleReader != null) handleDeepLink(articleReader, "", false, navController);
    }

    // ---- deep links -------------------------------------------------------------------------------------------

    private static NavOptions fade() {
        return new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build();
    }

    /** The part of a link after the marker, or "" when the link has none. */
    private static String after(String url, String marker) {
        // Only the first occurrence counts: after("app/recipe/ab12", "/recipe/") gives "ab12", and
        // a missing marker gives "".
        int i = url.indexOf(marker);
        return i < 0 ? "" : url.substring(i + marker.length());
    }

    /**
     * Opens the screen a link names. Links come with any of the hosts the pages and lists use, so only the path
     * is read: /openurl/&lt;url&gt;, /recipe/&lt;code&gt;, /category/&lt;db name&gt;, /search/&lt;words&gt;, /mealplan,
     * /shoppinglist, /favourites, /viewCollections, /viewforks, /viewofflinecats, /settings, /changelanguage,
     * /openCommunity, /carnival, /fridge, /videohome/&lt;app&gt;, /premium, … A category's db name
     * on its own opens that category.
     */
    public void handleDeepLink(String url, String title, boolean fromNotification, NavController nav) {
        // Null or empty links do nothing.
        if (url == null || url.isEmpty()) return;
        if (nav == null) nav = navController;
        Bundle args = new Bundle();
        // a page link, and the marker its address follows
        String page = url.contains("/openurl/") ? "/openurl/" : url.contains("/openurl2/") ? "/openurl2/"
                : url.contains("/articlereader/") ? "/articlereader/" : null;
        try {
            if (page != null) {
                args.putString("url", after(url, page));
                args.putString("title", title);
                nav.navigate(R.id.webViewFragmentDestination, args, fade());
            } else if (url.contains("/recipe/")) {
                Recipe recipe = new Recipe();
                // The code ends at the first /, ? or #, so /recipe/ab12?src=x gives ab12. Only the
                // short code and the title are set on the Recipe handed over.
                recipe.setShortCode(after(url, "/recipe/").replaceAll("[/?#].*", ""));
                recipe.setRecipeName(title);
                args.putSerializable("recipe", recipe);
                nav.navigate(R.id.recipeFragmentDestination, args, fade());
            } else if (url.contains("/search/")) {
                // The words arrive percent-encoded, so /search/chicken%20soup searches for chicken
                // soup.
                performSearch(Uri.decode(after(url, "/search/")), false, false, nav);
            } else if (url.contains("/mealplan")) {
                nav.navigate(R.id.mealPlanFragmentDestination, null, fade());
            } else if (url.contains("/shoppinglist")) {
                nav.navigate(R.id.shoppingFragmentDestination, null, fade());
            } else if (url.contains("/favourites") || url.contains("/viewCollections") || url.contains("/viewforks")) {
                // When a link holds more than one marker, favourites outranks viewforks, and
                // viewforks outranks viewCollections. The title fills both the name and the db
                // name of the Category.
                args.putString("type", url.contains("/favourites") ? "favourites" : url.contains("/viewforks") ? "forks" : "collections");
                Category category = new Category();
                category.setName(title);
                category.setDbname(title);
                args.putSerializable("category", category);
                nav.navigate(R.id.collectionFragmentDestination, args, fade());
            } else if (url.contains("/viewofflinecats")) {
                nav.navigate(R.id.offlineFragmentDestination, null, fade());
            } else if (url.contains("/settings")) {
                nav.navigate(R.id.settingsFragmentDestination, null, fade());
            } else if (url.contains("/changelanguage")) {
                nav.navigate(R.id.languageFragmentDestination, null, fade());
            } else if (url.contains("/openCommunity")) {
                // Only text after a trailing slash is passed: /openCommunity/abc gives abc, while
                // a bare /openCommunity gives "".
                args.putString("openCommunity", after(url, "/openCommunity/"));
                nav.navigate(R.id.communityFragmentDestination, args, fade());
            } else if (url.contains("/carnival")) {
                nav.navigate(R.id.carnivalFragmentDestination, null, fade());
            } else if (url.contains("/fridge")) {
                nav.navigate(R.id.discoverFragmentDestination, null, fade());
            } else if (url.contains("/videohome")) {
                // a link with no app name leaves the page's own default
                String appName = after(url, "/videohome/");
                if (!appName.isEmpty()) args.putString("appName", appName);
                nav.navigate(R.id.videoHomeFragmentDestination, args, fade());
            } else if (url.contains("/premium")) {
                // Opens the onboarding activity over this one instead of navigating, with
                // fromCardView as its extra.
                Intent premium = new Intent(this, OnBoardingMainActivity.class);
                premium.putExtra("fromCardView", "fromCardView");
                startActivity(premium);
            } else if (url.contains("/category/") || url.contains("/recipecategory/") || !url.contains("/")) {
                String dbname = url.contains("/category/") ? after(url, "/category/")
                        : url.contains("/recipecategory/") ? after(url, "/recipecategory/") : url;
                Category category = new Category();
                category.setDbname(dbname.replaceAll("[/?#].*", ""));
                category.setName(title);
                args.putSerializable("category", category);
                args.putString("type", "category");
                nav.navigate(R.id.gridFragmentDestination, args, fade());
            }
        } catch (Exception e) {
            // Navigation failures, such as a destination the controller cannot reach, are printed
            // and the link is dropped.
            e.printStackTrace();
        }
    }

    /** Stores the search among the recent ones and shows its results. */
    public void performSearch(String query, boolean voice, boolean fromWidget, NavController nav) {
        // Blank queries are dropped before anything is stored. The trimmed text is what is saved
        // among the recent searches, and it becomes both the name and the db name of the results
        // category.
        if (query == null || query.trim().isEmpty()) return;
        query = query.trim();
        baseValues.db_sqlite_operations_search.insertSearch(query);
        // The voice flag changes only the analytics label.
        BaseValues.logAnalytics("Search", voice ? "Voice search" : "Search", query, true);
        Category category = new Category();
        category.setName(query);
        category.setDbname(query);
        Bundle args = new Bundle();
        args.putSerializable("category", category);
        args.putString("type", "search");
        (nav == null ? navController : nav).navigate(R.id.collectionFragmentDestination, args, fade());
    }

    // ---- the shell --------------------------------------------------------------------------------------------

    /** Hides the app bar while a list scrolls down and shows it again when it scrolls up. */
    public void updateScrollPanel(boolean scrolledDown, boolean keepSearch, boolean animate) {
        try {
            // The bar stays expanded unless the list scrolled down and keepSearch is false. With
            // scrolledDown true and keepSearch true it still shows.
            appBar.setExpanded(!scrolledDown || keepSearch, animate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Back from a screen that handles the key itself: closes an open sheet, else goes back a screen. */
    public void handleBackPress() {
        // One back press closes only the first open thing, in this order: the first sheet, the
        // second sheet, a fragment-manager page, then a navigation screen.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            // Passing true means the sheet is open, so this call hides it.
            setBottomSheetExpanded(true);
        } else if (bottomSheetBehavior2.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            setSecondBottomSheetExpanded(true);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // a page opened over the screens (a snackbar's) closes first; popped by its id, as a plain pop would
            // pop the navigation's screens behind the graph's back
            FragmentManager fragments = getSupportFragmentManager();
            fragments.popBackStack(fragments.getBackStackEntryAt(fragments.getBackStackEntryCount() - 1).getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (finishOnBack || !navController.popBackStack()) {
            finish();
        }
    }

    public void showSnackbar(String text, boolean withAction, final Fragment fragment, String actionText, final String title) {
        // The action is attached only when asked for and a fragment is given. Tapping it puts the
        // fragment on the back stack under the title, so handleBackPress pops it before any
        // navigation screen.
        Snackbar snackbar = Snackbar.make(rootLayout, text, Snackbar.LENGTH_LONG);
        if (withAction && fragment != null) {
            snackbar.setAction(actionText, v -> replaceFragment(fragment, title, getSupportFragmentManager(), true));
        }
        snackbar.show();
    }

    /**
     * The callers pass the sheet's state as they see it: true (it is open) closes it, false (it is closed) opens
     * it. The same holds for the second sheet and the collections bar.
     */
    public void setBottomSheetExpanded(boolean expanded) {
        // Records the state the sheet is moving to, which is the opposite of the argument.
        isBottomSheetShown = !expanded;
        bottomSheetBehavior.setState(expanded ? BottomSheetBehavior.STATE_HIDDEN : BottomSheetBehavior.STATE_EXPANDED);
    }

    public void setSecondBottomSheetExpanded(boolean expanded) {
        bottomSheetBehavior2.setState(expanded ? BottomSheetBehavior.STATE_HIDDEN : BottomSheetBehavior.STATE_EXPANDED);
    }

    public void toggleCollectionsBar(boolean shown) {
        // GONE rather than INVISIBLE, so the hidden bar frees its space in the layout.
        collectionsBarView.setVisibility(shown ? View.GONE : View.VISIBLE);
    }

    public void initTextToSpeech() {
        textToSpeech = new TextToSpeech(this, status -> {
            // The language is set only after the engine reports a successful start, and it comes
            // from the app's selected language code.
            if (status == TextToSpeech.SUCCESS) textToSpeech.setLanguage(new Locale(BaseValues.selected_language));
        });
    }

    public void stopSpeech() {
        if (textToSpeech != null) textToSpeech.stop();
    }

    public static void setAppLocale(Context context, Locale locale) {
        // The default locale changes too, so locale-dependent formatting follows the resources.
        // The configuration is a copy, so the live one changes only through updateConfiguration.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * The tag names both the fragment and its back-stack entry. commit schedules the transaction
     * rather than running it at once. Without addToBackStack, back cannot restore the replaced
     * fragment.
     */
    public static void replaceFragment(Fragment fragment, String tag, FragmentManager manager, boolean addToBackStack) {
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction()
                .replace(R.id.frame_container, fragment, tag);
        if (addToBackStack) transaction.addToBackStack(tag);
        transaction.commit();
    }

    public static void shareWithAnyApp(Activity activity, String text) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser is titled with the app's name and lets the user pick the receiving app each
        // time.
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.app_name)));
    }

    // ---- ads, sign-in, purchase and remote settings -------------------------------------------------------------

    /** The code names no interstitial ad unit, so these ads are never shown. */
    public void showInterAd(String from) {
    }

    public void maybeShowOfflineInterstitial(String from) {
    }

    /** Whether an ad is shown: never, here. */
    public boolean maybeShowNetworkInterstitial(String from) {
        return false;
    }

    public void adCooldownActive(boolean started, boolean shown, boolean reset) {
    }

    /** Google's sign-in screen asks for the account; its answer signs the user in (onGoogleSignIn). */
    public void startGoogleSignIn() {
        googleSignIn.launch(new Intent(this, SignInHubActivity.class));
    }

    public void requestSmartLogin() {
    }

    public void signOutGoogle() {
        // A null account marks the user signed out, empties both e-mail keys and resets cookBkId
        // to default. An onboarding screen, if it is the one shown, then redraws its sign-up
        // pages.
        storeAccount(null, null);
        Fragment screen = navHostScreen();
        if (screen instanceof OnboardingSlideFragment) ((OnboardingSlideFragment) screen).refreshSignupPages();
    }

    /** The account Google's sign-in handed back signs the user in, for this and later starts; a cancel changes nothing. */
    private void onGoogleSignIn(int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null) return;
        storeAccount(data.getStringExtra("email"), data.getStringExtra("id"));
        // Onboarding is finished only when the onboarding slide is the screen shown; elsewhere the
        // sign-in just stores the account.
        Fragment screen = navHostScreen();
        if (screen instanceof OnboardingSlideFragment) ((OnboardingSlideFragment) screen).finishOnboarding(true, true);
    }

    /** Stores the signed-in account (none for a null e-mail) in the app's preferences, and BaseValues reads it. */
    private void storeAccount(String email, String id) {
        // Both logged-in flags follow whether an e-mail was given, and a null id stores default.
        // commit writes to disk before it returns, and readAccount then reloads the account into
        // baseValues.
        BaseValues.prefs.edit().putBoolean("logged_in", email != null).putBoolean("google_logged_in", email != null)
                .putString("user_email", email != null ? email : "").putString("possibleEmail", email != null ? email : "")
                .putString("cookBkId", id != null ? id : "default").commit();
        baseValues.readAccount();
    }

    private Fragment navHostScreen() {
        // The nav host's primary navigation fragment is the screen currently shown. It can be
        // null, and the callers' instanceof checks are then false.
        return getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The sign-up page is the first of the onboarding slides. */
    public void showSignUpScreen(NavController nav) {
        Bundle args = new Bundle();
        args.putString("signUp", "true");
        (nav == null ? navController : nav).navigate(R.id.onboardingSlideFragmentDestination, args, fade());
    }

    public void purchaseSubscription(String sku) {
        // Only an sku equal to BaseValues.monthlyID buys the monthly plan; any other sku, or null,
        // is sent as 6month.
        new BillingManager(this, this).connectBilling(this, sku, sku != null && sku.equals(BaseValues.monthlyID) ? "monthly" : "6month");
    }

    /** The addresses of the search keywords, remote settings and referral services are not in the code. */
    public void fetchSearchKeywords() {
    }

    public void fetchRemoteConfig() {
    }

    public void fetchReferral() {
    }

    /** Fills exploreCategories, for the recipe page's explore row, from the categories the app has stored. */
    class CategoryTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Runs on AsyncTask's background thread and writes the field directly.
                exploreCategories = baseValues.db_sqlite_operations.selectCategories(
                        baseValues.db_sqlite_operations.selectCategoryNames());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    // ---- the local data the pages are handed ------------------------------------------------------------------

    private JSONArray recipesJson(ArrayList<String> codes) throws Exception {
        JSONArray array = new JSONArray();
        // Codes with no stored recipe are skipped, so ten codes with two missing give eight
        // entries, in the codes' order.
        for (String code : codes) {
            Recipe recipe = baseValues.db_sqlite_operations.selectRecipe(code);
            if (recipe == null) continue;
            array.put(new JSONObject().put("code", recipe.getShortCode()).put("name", recipe.getRecipeName())
                    .put("img", recipe.getImgUrl()));
        }
        return array;
    }

    public String getRandomRecipesJson() throws Exception {
        // The three recipe lists differ only in the arguments passed to selectRecipeCodes.
        return recipesJson(baseValues.db_sqlite_operations.selectRecipeCodes(false, true, 10)).toString();
    }

    public String getRecentRecipesJson() throws Exception {
        return recipesJson(baseValues.db_sqlite_operations.selectRecipeCodes(false, false, 10)).toString();
    }

    public String getFavouritesJson() throws Exception {
        return recipesJson(baseValues.db_sqlite_operations.selectRecipeCodes(true, false, 100)).toString();
    }

    public String getFeaturedJson() throws Exception {
        JSONArray array = new JSONArray();
        for (Category category : baseValues.db_sqlite_operations.selectCategories(
                baseValues.db_sqlite_operations.selectCategoryNames())) {
            array.put(new JSONObject().put("dbname", category.getDbname()).put("name", category.getName()));
        }
        return array.toString();
    }

    public String getCollectionsJson() throws Exception {
        JSONArray array = new JSONArray();
        for (Collection collection : baseValues.db_sqlite_operations_collections.readAllCollections(true, "")) {
            array.put(new JSONObject().put("name", collection.getName()).put("img", collection.getImgUrl())
                    .put("count", collection.getRecipeCount()));
        }
        return array.toString();
    }

    public String getMealPlansJson() throws Exception {
        // The planner database is opened for this call and closed after the loop. Each entry's
        // code key holds the plan's url field.
        mealplanner_SqlOperations plans = new mealplanner_SqlOperations(this);
        plans.open();
        JSONArray array = new JSONArray();
        for (mealplanner_Comment plan : plans.getAllMealPlans()) {
            array.put(new JSONObject().put("title", plan.getPlanner_title()).put("recipe", plan.getRecipe_name())
                    .put("code", plan.geturl()).put("date", plan.getDate()).put("time", plan.getTime())
                    .put("img", plan.getImgurl()));
        }
        plans.close();
        return array.toString();
    }

    public String getOfflineCategoriesJson() throws Exception {
        JSONArray array = new JSONArray();
        for (Category category : baseValues.db_sqlite_operations_logs.selectALLOfflineCats()) {
            array.put(new JSONObject().put("dbname", category.getDbname()).put("name", category.getName()));
        }
        return array.toString();
    }

    public String getFollowingJson() throws Exception {
        JSONArray array = new JSONArray();
        for (Category category : baseValues.db_sqlite_operations_clearables.readAllFollowing()) {
            array.put(new JSONObject().put("dbname", category.getDbname()).put("name", category.getName()));
        }
        return array.toString();
    }

    public String getCommentsJson() throws Exception {
        CommentsDataSource shoppingList = new CommentsDataSource(this);
        shoppingList.open();
        JSONArray array = new JSONArray();
        List<Comment> comments = shoppingList.getAllComments();
        for (Comment comment : comments) {
            // Each stored comment becomes one shopping-list entry: its cat as recipe, its comment
            // text as ingredients and its check as checked.
            array.put(new JSONObject().put("recipe", comment.getCat()).put("code", comment.geturl())
                    .put("ingredients", comment.getComment()).put("checked", comment.getCheck()));
        }
        shoppingList.close();
        return array.toString();
    }

    // ---- the search bar ---------------------------------------------------------------------------------------

    /** The toolbar's search bar: a tap on the text opens the search page, a tap on the microphone asks by voice. */
    public static class SearchBar extends LinearLayout implements View.OnClickListener {
        public SearchBar(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onFinishInflate() {
            // Child views exist only once inflation has finished, so the click listeners are
            // attached here and not in the constructor.
            super.onFinishInflate();
            findViewById(R.id.search_imageView_mic).setOnClickListener(this);
            findViewById(R.id.search_text).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The bar relies on sitting in a MainActivity's layout, and it uses that activity's
            // launcher and navController.
            MainActivity activity = (MainActivity) getContext();
            if (v.getId() == R.id.search_imageView_mic) {
                // A free-form speech request. When no app can handle it, launch throws and a short
                // toast is shown instead.
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                try {
                    activity.voiceSearch.launch(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, R.string.voice_unavailable, Toast.LENGTH_SHORT).show();
                }
            } else {
                // Any other click, which is on the text, opens the search page.
                activity.navController.navigate(R.id.searchFragmentDestination, null, fade());
            }
        }
    }
}
