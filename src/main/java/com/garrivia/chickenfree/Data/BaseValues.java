/*
 * Gathers into static fields, which most screens read directly, the values the app keeps in its
 * private preferences, along with per-object database helpers, shared HTTP clients and small
 * helpers for requests, dialogs and analytics. Constructing a BaseValues fills them: it opens the
 * preferences file named after the package, derives the country and device id, reads the version,
 * then runs the read* methods. Every construction overwrites the static fields, while fields such
 * as sliderEnable, first_fork or trialLeftPrint belong to one object. The static preference
 * helpers use prefs, which stays null until the first object is built.
 */
package com.garrivia.chickenfree.Data;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;

import java.util.Locale;

/**
 * Values shared by the screens: the app's preferences, language and country, the premium state read from the
 * purchase preferences, the HTTP clients, the URL parameters sent with every request and analytics logging.
 */
public class BaseValues {

    /**
     * Set by every constructor call; isFirstRun, getruncount and the other static helpers throw a
     * NullPointerException if called before any BaseValues exists.
     */
    public static SharedPreferences prefs;
    public static String selected_language = "en";
    public static String simcountry = "";
    public static String devid = "";
    public static String version = "";
    public static String versioncode = "";

    /**
     * Read from "premiumapp" and "removeads_app"; append_UrlParameters reports premium=1 when
     * either one is true.
     */
    public static boolean premium = false;
    public static boolean removeads_IAP = false;
    public static boolean referalPremium = false;
    public static boolean debugging = false;
    /** Whether an account is signed in, as the last sign-in stored it (readAccount). */
    public static boolean logged_in = false;
    /** The store ids of the monthly and the yearly subscription, as the onboarding page stored them. */
    public static String monthlyID = "";
    public static String annualID = "";

    /**
     * Static, so that a later BaseValues built without an analytics object, and the static
     * logAnalytics, still reach the last one supplied.
     */
    static FirebaseAnalytics firebaseAnalytics;

    public FirebaseAnalytics analytics;
    public com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations db_sqlite_operations;
    public com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations_LOGS db_sqlite_operations_logs;
    public com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations_Collections db_sqlite_operations_collections;
    public com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations_Clearables db_sqlite_operations_clearables;
    public com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations_Others db_sqlite_operations_others;
    public com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations_Search db_sqlite_operations_search;
    Context context;
    /**
     * One client of each kind serves the whole process; get_asyncObj and get_syncObj create them
     * on first use.
     */
    private static AsyncHttpClient asyncClient;
    private static SyncHttpClient syncClient;

    /**
     * Instance field initializers run before this body, so the read* calls below overwrite
     * defaults such as trialLeftPrint = 3, not the other way round.
     */
    public BaseValues(Context context, Tracker tracker, FirebaseAnalytics analytics) {
        this.context = context;
        // A null analytics keeps the previous static instance, so a BaseValues built with nulls
        // still logs through the last non-null one.
        if (analytics != null) BaseValues.firebaseAnalytics = analytics;
        this.analytics = analytics != null ? analytics : BaseValues.firebaseAnalytics;
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        selected_language = prefs.getString("lang", "en");
        simcountry = prefs.getString("simcountry101", "");
        // A stored country wins. Otherwise the SIM's country is tried, then the default locale's,
        // and the result is lower-cased, so "IN" becomes "in". The derived value is not written
        // back, so these steps run again on every construction.
        if (simcountry.isEmpty()) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // getSimCountryIso can return an empty string without a SIM; an exception from the
                // service lookup also falls through to the locale step.
                simcountry = tm.getSimCountryIso();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (simcountry == null || simcountry.isEmpty()) simcountry = Locale.getDefault().getCountry();
            simcountry = simcountry.toLowerCase(Locale.ROOT);
        }
        // The ANDROID_ID lookup runs even when "devid" is stored, because Java evaluates the
        // default argument before the call.
        devid = prefs.getString("devid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        // A failed package lookup leaves version and versioncode as they were, which is empty on
        // the first construction.
        try {
            android.content.pm.PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName == null ? "" : info.versionName;
            versioncode = String.valueOf(info.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        premium = prefs.getBoolean("premiumapp", false);
        removeads_IAP = prefs.getBoolean("removeads_app", false);
        // Read from "testServer"; when true, every request's parameters gain testserver=1.
        debugging = prefs.getBoolean("testServer", false);
        enableNativeAd = prefs.getBoolean("enableNativeAd", false);
        enableNativeAdCategory = prefs.getBoolean("enableNativeAdCategory", false);
        // The store ids fall back to the built-in product names when onboarding has stored none.
        monthlyID = prefs.getString("monthly_premiumId", "monthly_premium_ios3");
        annualID = prefs.getString("six_month_premiumId", "6month_premium_yearly_annual_ios3");
        db_sqlite_operations = new com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations(context);
        db_sqlite_operations_logs = new com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations_LOGS(context);
        db_sqlite_operations_collections = new com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations_Collections(context);
        db_sqlite_operations_clearables = new com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations_Clearables(context);
        db_sqlite_operations_others = new com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations_Others(context);
        db_sqlite_operations_search = new com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations_Search(context);
        // readHomeValues also runs readAccount, so every new BaseValues reflects the stored
        // sign-in.
        readHomeValues(context);
        readWebValues(context);
        readRecipeValues(context);
        readSettingsValues();
    }

    /**
     * Returns true only when an active network reports connected; a missing service, a null
     * network or any exception counts as offline. The toast appears only when asked for, and a
     * failure while showing it is swallowed.
     */
    public static boolean isOnline(Context context, boolean showToast) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (showToast) {
            try {
                Toast.makeText(context, "Please check your internet connection!", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Does nothing unless firebase is true and a constructor has stored an analytics instance. The
     * event name is the category with every character outside letters, digits and underscore
     * replaced, so "Category Page Interactions" becomes "Category_Page_Interactions". Action and
     * label go into the event's bundle. A null category throws inside the try and is only logged.
     */
    public static void logAnalytics(String category, String action, String label, boolean firebase) {
        try {
            if (firebase && firebaseAnalytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString("action", action);
                bundle.putString("label", label);
                firebaseAnalytics.logEvent(category.replaceAll("[^A-Za-z0-9_]", "_"), bundle);
            }
        } catch (Exception e) {
            Log.e("logAnalytics", String.valueOf(e));
        }
    }

    /** The parameters every request carries, as a tail for a URL that already has a query. */
    public String append_UrlParameters() {
        // For example, language "en", country "in", version code "12", premium false,
        // removeads_IAP true and debugging false give "&lang=en&country=in&version=12&premium=1".
        // With debugging on, "&testserver=1" is added at the end.
        return "&lang=" + selected_language + "&country=" + simcountry + "&version=" + versioncode
                + "&premium=" + (premium || removeads_IAP ? "1" : "0") + (debugging ? "&testserver=1" : "");
    }

    /** The same parameters, for a URL that has no query yet. */
    public String getUrlParameters() {
        // substring(1) drops the leading "&", so the example above becomes
        // "?lang=en&country=in&version=12&premium=1".
        return "?" + append_UrlParameters().substring(1);
    }

    public AsyncHttpClient get_asyncObj() {
        // The client is created on first use and then shared by every BaseValues because the field
        // is static. Its 20-second timeout applies to every request.
        if (asyncClient == null) {
            asyncClient = new AsyncHttpClient();
            asyncClient.setTimeout(20 * 1000);
        }
        return asyncClient;
    }

    public SyncHttpClient get_syncObj() {
        // Shared lazily like the async client. A SyncHttpClient runs the request on the calling
        // thread, so it belongs off the main thread.
        if (syncClient == null) {
            syncClient = new SyncHttpClient();
            syncClient.setTimeout(20 * 1000);
        }
        return syncClient;
    }

    // Collections, offline categories and the shopping list

    /** The screens open through the navigation graph, not by replacing the frame container. */
    public static boolean newTransition = true;
    /** Only phone layouts ship (R.bool.is_phone, R.string.screen_type "phone"). */
    public static boolean isPhone = true;
    /** Set when a favourite changes, so that the favourites screen reloads on return. */
    public static boolean refresh_favourites = false;
    /** Whether grids and category pages show native ads, as the home page's settings stored them. */
    public static boolean enableNativeAd = false;
    public static boolean enableNativeAdCategory = false;
    /** The user's id for invite links: the signed-in account's id (readAccount), else empty. */
    public static String referalId = "";

    /** True until a screen stores "firstrun" false. */
    public static boolean isFirstRun() {
        // Defaults to true while the key has never been written.
        return prefs.getBoolean("firstrun", true);
    }

    /** How many times the app was started, as stored under "runcount". */
    public static int getruncount() {
        return prefs.getInt("runcount", 0);
    }

    /**
     * Tells the server a shopping-list change: the recipe's code with one ingredient (or "1" for all of
     * them), added or deleted. The address is not in the code, so it is the setting shopping_sync_url.
     */
    public void sendShoppingListData(Context context, String code, String ingredient, boolean add) {
        try {
            // Code and ingredient are URL-encoded as UTF-8, then the shared parameters follow. A
            // missing resource or an encoding error is printed, and nothing is sent.
            String url = context.getString(com.garrivia.russianrecipes.R.string.shopping_sync_url)
                    + "?code=" + java.net.URLEncoder.encode(code, "UTF-8")
                    + "&ingredient=" + java.net.URLEncoder.encode(ingredient, "UTF-8")
                    + "&add=" + (add ? "1" : "0") + append_UrlParameters();
            send(url, "sendShoppingListData");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Sends the request and leaves the answer unread; a failure is logged under the tag. */
    private void send(String url, final String tag) {
        // The answer is ignored and nothing is retried, so the caller never learns whether the
        // server received the change.
        get_asyncObj().get(url, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] response) {
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] response, Throwable error) {
                Log.e(tag, String.valueOf(error));
            }
        });
    }

    // The home page: the switches its ad settings stored, the pop-in ad and the festival splash, the share prompt

    public static boolean enableStarRating, enablepushCaching, enableIAU, enableValidMediaBanner, enableVerticalBanner,
            enableNativeAdHome, enableExitInter, enableNativeAdRecipe;
    /** Set once the pop-in ad's or the festival's picture has downloaded. */
    public static boolean popupAdEnabled = false, festivalSplash = false;
    /** True until the home page has started this process's fetches. */
    public static boolean mNewAppLoad = true;
    /** The most rows the home page shows. */
    public static int homelimit = 60;
    public static int total_appload = 0;
    /** The container the home screen is shown in. */
    public static int home_item = com.garrivia.russianrecipes.R.id.nav_host_fragment;
    public static String appnameTitle = "";
    /** The signed-in account's id and e-mail (readAccount); with none signed in the id is "default". */
    public static String cookBkId = "default", possibleEmail = "";
    /** How many failed ad requests come before the next network, offline and first interstitial. */
    public static int adDelayNetwork = 6, adDelayOffline = 11, firstAdDelay = 1;

    public boolean sliderEnable;
    public String adDeeplink, adImg, adPackage, adText;
    public String festivalAppIcon, festivalImg, festivalColor, festivalText, startDate, endDate;

    private void readHomeValues(Context context) {
        // Every switch defaults to false, so a preference file without these keys shows none of
        // the features; the pop-in ad and festival strings default to empty.
        enableStarRating = prefs.getBoolean("enableStarRating", false);
        enablepushCaching = prefs.getBoolean("enablepushCaching", false);
        enableIAU = prefs.getBoolean("enableIAU", false);
        enableValidMediaBanner = prefs.getBoolean("enableValidMediaBanner", false);
        enableVerticalBanner = prefs.getBoolean("enableVerticalBanner", false);
        enableNativeAdHome = prefs.getBoolean("enableNativeAdHome", false);
        enableExitInter = prefs.getBoolean("enableExitInter", false);
        enableNativeAdRecipe = prefs.getBoolean("enableNativeAdRecipe", false);
        total_appload = prefs.getInt("total_appload", 0);
        appnameTitle = context.getString(com.garrivia.russianrecipes.R.string.app_name);
        readAccount();
        sliderEnable = prefs.getBoolean("sliderEnable", false);
        adDeeplink = prefs.getString("adDeeplink", "");
        adImg = prefs.getString("adImg", "");
        adPackage = prefs.getString("adPackage", "");
        adText = prefs.getString("adText", "");
        festivalAppIcon = prefs.getString("festivalAppIcon", "");
        festivalImg = prefs.getString("festivalImg", "");
        festivalColor = prefs.getString("festivalColor", "");
        festivalText = prefs.getString("festivalText", "");
        startDate = prefs.getString("startDate", "");
        endDate = prefs.getString("endDate", "");
    }

    public static void setAdMaxCounts(int network, int offline, int first) {
        // Changes the thresholds in memory only, so a new process starts again from 6, 11 and 1.
        adDelayNetwork = network;
        adDelayOffline = offline;
        firstAdDelay = first;
    }

    /** Whether the user has chosen the app's language (the language page stores it). */
    public static boolean isLanguageSet() {
        return prefs.getBoolean("languageselected", false);
    }

    public static void IncrRuncount() {
        // Reads the count, then rewrites it plus one. apply writes to disk asynchronously, but the
        // in-memory preferences hold the new value at once.
        prefs.edit().putInt("runcount", getruncount() + 1).apply();
    }

    public static void ResetRuncount() {
        prefs.edit().putInt("runcount", 0).apply();
    }

    /** The share prompt comes after every tenth opening of the home page. */
    public static boolean DialogCondition() {
        // Not periodic in itself: once the count reaches 10 this stays true on every call until
        // ResetRuncount sets it back to 0. Counts 9, 10 and 11 give false, true and true.
        return getruncount() >= 10;
    }

    /** Asks the user to share the app with friends. */
    public static void share_dialog(final android.app.Activity activity) {
        // The shared text is share_app_message, then get_app, then a store address built from the
        // package name. The "later" button only dismisses the dialog.
        new android.app.AlertDialog.Builder(activity)
                .setTitle(com.garrivia.russianrecipes.R.string.share_app_title)
                .setMessage(com.garrivia.russianrecipes.R.string.share_app_message)
                .setPositiveButton(com.garrivia.russianrecipes.R.string.share_all, (dialog, which) ->
                        com.garrivia.chickenfree.Activities.MainActivity.shareWithAnyApp(activity,
                                activity.getString(com.garrivia.russianrecipes.R.string.share_app_message) + " "
                                        + activity.getString(com.garrivia.russianrecipes.R.string.get_app)
                                        + " https://play.google.com/store/apps/details?id=" + activity.getPackageName()))
                .setNegativeButton(com.garrivia.russianrecipes.R.string.later, null)
                .show();
    }

    /** Whether the tip of that name (e.g. "search" reads "showSearchTip") is still to be shown. */
    public static boolean showToolTip(String name) {
        // name must be non-empty, because charAt(0) throws on an empty string; a tip counts as
        // still to show until its key is stored.
        return prefs.getBoolean("show" + Character.toUpperCase(name.charAt(0)) + name.substring(1) + "Tip", true);
    }

    // The recipe page: favourites, forks, the watch, the print and PDF trials

    /** Set by the meal planner once a plan is stored; the recipe page confirms it once and clears it. */
    public static boolean mealPlanCreated = false;
    /** The app's package, for the app-indexing links of recipes. */
    public static String appname = com.garrivia.russianrecipes.R.class.getPackage().getName();
    /** Back-stack names of the shopping list and the add-to-meal-plan screen. */
    public static String shoppingListTitle = "";
    public String sheduleMealTitle = "";
    /** True until the watch tutorial was confirmed (the recipe page stores "firstWearNotification" false). */
    public static boolean firstWearNotification = true;
    /** How many favourites were added, as stored under "favcount"; the first two get the offline message. */
    public static int favcount = 0;
    /** True until the first fork's tutorial prompt was answered (stored under "first_fork"). */
    public boolean first_fork = true;
    /** The app sells premium (onboarding and in-app pages), so premium-only features show their trial offer. */
    public boolean premiumOptionAvailable = true;
    /** Free prints and PDF saves left to a user without premium, stored under "trialLeftPrint". */
    public int trialLeftPrint = 3;

    private void readRecipeValues(Context context) {
        // Titles come from resources; flags and counters come from preferences, with the same
        // defaults as their field initializers.
        shoppingListTitle = context.getString(com.garrivia.russianrecipes.R.string.shop_list_title);
        sheduleMealTitle = context.getString(com.garrivia.russianrecipes.R.string.shedule_meal_title);
        firstWearNotification = prefs.getBoolean("firstWearNotification", true);
        favcount = prefs.getInt("favcount", 0);
        first_fork = prefs.getBoolean("first_fork", true);
        trialLeftPrint = prefs.getInt("trialLeftPrint", 3);
    }

    public static void IncrFavCount() {
        // Raises the shared static counter and persists it, so 0 becomes 1 both in memory and
        // under "favcount".
        favcount++;
        prefs.edit().putInt("favcount", favcount).apply();
    }

    public void setFirstFork(boolean firstFork) {
        // Keeps this object's field and the stored value in step.
        first_fork = firstFork;
        prefs.edit().putBoolean("first_fork", firstFork).apply();
    }

    /** One free print or PDF save used; never below zero. */
    public void DecrementTrialsCountPrint() {
        // Counts 3, 2, 1, 0; further calls keep 0 and still write it.
        trialLeftPrint = Math.max(0, trialLeftPrint - 1);
        prefs.edit().putInt("trialLeftPrint", trialLeftPrint).apply();
    }

    // Web pages, import and the meal planner

    /** The title the imported recipes (forks) are listed under. */
    public static String forksTitle = "";
    /** The signed-in user's e-mail (readAccount), else empty. */
    public static String user_email = "";

    private void readWebValues(Context context) {
        forksTitle = context.getString(com.garrivia.russianrecipes.R.string.forks_title);
    }

    /** Opens the page in Chrome, or in any browser when Chrome is not installed. */
    public static void openInChrome(String url, android.app.Activity activity) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url));
        // Only the first attempt names the Chrome package. On ActivityNotFoundException the
        // package is cleared and any handler for the address is used. If no handler exists, the
        // second startActivity throws to the caller.
        intent.setPackage("com.android.chrome");
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            intent.setPackage(null);
            activity.startActivity(intent);
        }
    }

    /**
     * Tells the server about a new meal plan. The planner builds the request on an address this machine can't
     * reach, so its query (event, date, time, recipe code, URL parameters) goes to the setting mealplanner_sync_url.
     */
    public void sendMealPlannerData(String url) {
        try {
            // Only the encoded query of the given url is kept, so "host/p?event=x&date=y" sends
            // the sync address plus "?event=x&date=y". A url without a query sends the address
            // followed by a bare "?". The request goes through send, so its answer is ignored.
            String query = android.net.Uri.parse(url).getEncodedQuery();
            send(context.getString(com.garrivia.russianrecipes.R.string.mealplanner_sync_url)
                    + "?" + (query == null ? "" : query), "sendMealPlannerData");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Settings, feedback and sign-in

    /** The rating the user last gave on the feedback page. */
    public static float rating = 0;
    /** Whether a Google account (readAccount) or a Facebook account is signed in. */
    public boolean google_logged_in = false, fb_logged_in = false;
    /** The remove-ads purchase's price, as the store tells it; no store runs here, so it stays empty. */
    public static String priceIAP_removeads = "";

    /** The signed-in account, as MainActivity stores it after a sign-in, so that a later start stays signed in. */
    public void readAccount() {
        // Each value has a signed-out default: cookBkId is "default" and the e-mails are empty.
        // referalId takes cookBkId only while logged_in is true, so a stored id "abc" with
        // logged_in false still gives an empty referalId.
        logged_in = prefs.getBoolean("logged_in", false);
        google_logged_in = prefs.getBoolean("google_logged_in", false);
        user_email = prefs.getString("user_email", "");
        cookBkId = prefs.getString("cookBkId", "default");
        possibleEmail = prefs.getString("possibleEmail", "");
        referalId = logged_in ? cookBkId : "";
    }

    private void readSettingsValues() {
        // rating is static, so each construction replaces any in-memory value with the stored one.
        rating = prefs.getFloat("rating", 0);
    }
}
