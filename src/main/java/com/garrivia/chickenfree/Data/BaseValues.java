package com.garrivia.chickenfree.Data;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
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

    public static SharedPreferences prefs;
    public static String selected_language = "en";
    public static String simcountry = "";
    public static String devid = "";
    public static String version = "";
    public static String versioncode = "";

    public static boolean premium = false;
    public static boolean removeads_IAP = false;
    public static boolean referalPremium = false;
    public static boolean debugging = false;

    static FirebaseAnalytics firebaseAnalytics;

    public FirebaseAnalytics analytics;
    public com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations db_sqlite_operations;
    public com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations_LOGS db_sqlite_operations_logs;
    public com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations_Collections db_sqlite_operations_collections;
    public com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations_Clearables db_sqlite_operations_clearables;
    public com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations_Others db_sqlite_operations_others;
    public com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations_Search db_sqlite_operations_search;
    Context context;
    private static AsyncHttpClient asyncClient;
    private static SyncHttpClient syncClient;

    public BaseValues(Context context, Tracker tracker, FirebaseAnalytics analytics) {
        this.context = context;
        if (analytics != null) BaseValues.firebaseAnalytics = analytics;
        this.analytics = analytics != null ? analytics : BaseValues.firebaseAnalytics;
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        selected_language = prefs.getString("lang", "en");
        simcountry = prefs.getString("simcountry101", "");
        if (simcountry.isEmpty()) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                simcountry = tm.getSimCountryIso();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (simcountry == null || simcountry.isEmpty()) simcountry = Locale.getDefault().getCountry();
            simcountry = simcountry.toLowerCase(Locale.ROOT);
        }
        devid = prefs.getString("devid", "");
        try {
            android.content.pm.PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName == null ? "" : info.versionName;
            versioncode = String.valueOf(info.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        premium = prefs.getBoolean("premiumapp", false);
        removeads_IAP = prefs.getBoolean("removeads_app", false);
        debugging = prefs.getBoolean("testServer", false);
        db_sqlite_operations = new com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations(context);
        db_sqlite_operations_logs = new com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations_LOGS(context);
        db_sqlite_operations_collections = new com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations_Collections(context);
        db_sqlite_operations_clearables = new com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations_Clearables(context);
        db_sqlite_operations_others = new com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations_Others(context);
        db_sqlite_operations_search = new com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations_Search(context);
    }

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
        return "&lang=" + selected_language + "&country=" + simcountry + "&version=" + versioncode
                + "&premium=" + (premium || removeads_IAP ? "1" : "0") + (debugging ? "&testserver=1" : "");
    }

    /** The same parameters, for a URL that has no query yet. */
    public String getUrlParameters() {
        return "?" + append_UrlParameters().substring(1);
    }

    public AsyncHttpClient get_asyncObj() {
        if (asyncClient == null) {
            asyncClient = new AsyncHttpClient();
            asyncClient.setTimeout(20 * 1000);
        }
        return asyncClient;
    }

    public SyncHttpClient get_syncObj() {
        if (syncClient == null) {
            syncClient = new SyncHttpClient();
            syncClient.setTimeout(20 * 1000);
        }
        return syncClient;
    }
}
