/*
 * A Serializable holder whose fields are set once in the constructor. It does no parsing, so
 * dietData keeps the diet's raw JSON text for later readers to parse. dietDescription, quote and
 * goals are stored but have no getter, so only code in this package can read them.
 */
package models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One diet of the home diet list (an entry of "home.diets"), as DietListFragment reads it and DietAdapter shows it.
 */
public class DietItem implements Serializable {
    String name, appName, imageUrl, description, keyWork, dietDescription, quote, dietData, category;
    /**
     * Stored by reference, so later changes to the caller's list also show here.
     */
    ArrayList<String> goals;

    /**
     * The argument order differs from the field declarations: goals comes before dietData and
     * category, so callers must pass them in this order.
     */
    public DietItem(String name, String appName, String imageUrl, String description, String keyWork,
                    String dietDescription, String quote, ArrayList<String> goals, String dietData, String category) {
        this.name = name;
        this.appName = appName;
        this.imageUrl = imageUrl;
        this.description = description;
        this.keyWork = keyWork;
        this.dietDescription = dietDescription;
        this.quote = quote;
        this.goals = goals;
        this.dietData = dietData;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public String getAppName() {
        return appName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getKeyWork() {
        return keyWork;
    }

    /** The db name of the diet's category in this app ("breakfast" in the list's JSON). */
    public String getCategory() {
        return category;
    }

    /** The diet's whole JSON entry, which the explore screen reads its description, quote and goals from. */
    public String getDietData() {
        return dietData;
    }
}
