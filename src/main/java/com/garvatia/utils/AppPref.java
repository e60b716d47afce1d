package com.garvatia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The search module's view of the app's preferences (the file named after the package). */
public class AppPref {
    private final SharedPreferences prefs;

    public AppPref(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public String getData(String key) {
        return prefs.getString(key, "");
    }

    public void putData(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void setCategoryList(String categoryList) {
        putData("categoryList", categoryList);
    }

    public boolean isUserPremium() {
        return prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false)
                || prefs.getBoolean("sixMonthSubscribed", false) || prefs.getBoolean("cookbookPremiumTest", false);
    }
}
