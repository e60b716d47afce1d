/*
 * Wraps the app's package-named SharedPreferences for the search module: string reads and writes,
 * a premium check, and the heroes banner list kept as JSON.
 */
package com.garvatia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvatia.models.HeroesSlide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/** The search module's view of the app's preferences (the file named after the package). */
public class AppPref {
    private final SharedPreferences prefs;

    public AppPref(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public String getData(String key) {
        // A missing key reads as "", never null.
        return prefs.getString(key, "");
    }

    public void putData(String key, String value) {
        // apply writes to disk in the background, but the new value can be read in this process at
        // once.
        prefs.edit().putString(key, value).apply();
    }

    public void setCategoryList(String categoryList) {
        putData("categoryList", categoryList);
    }

    public boolean isUserPremium() {
        // Premium when any of the four purchase flags is true; a flag never set counts as false.
        return prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false)
                || prefs.getBoolean("sixMonthSubscribed", false) || prefs.getBoolean("cookbookPremiumTest", false);
    }

    public List<HeroesSlide> getHeroesBanner() {
        String json = getData("heroesBanner");
        // Nothing has been saved yet. Gson would return null for an empty string, so an empty list
        // is returned instead.
        if (json.isEmpty()) {
            return new ArrayList<>();
        }
        // The anonymous TypeToken keeps the List<HeroesSlide> type so that Gson builds HeroesSlide
        // objects.
        return new Gson().fromJson(json, new TypeToken<List<HeroesSlide>>() {}.getType());
    }

    public void putHeroesBanner(ArrayList<HeroesSlide> heroesBanner) {
        putData("heroesBanner", new Gson().toJson(heroesBanner));
    }
}
