/*
 * Immutable record of one meal plan as mealplanner_SqlOperations reads it, except for the display
 * label, which callers may overwrite. getActualDate turns the stored date and time into a Date,
 * and the planner's list sorts plans by that Date.
 */
package com.garrivia.chickenfree.Data;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One meal plan: its title, the recipe's name, code (url) and image, and when it is due as the
 * planner stores it (date "dd/MM/yy", time "HH:mm"). date_display is the list's group label and
 * starts as the date.
 */
public class mealplanner_Comment {

    private final String planner_title;
    private final String recipe_name;
    private final String url;
    private final String imgurl;
    private final String date;
    private final String time;
    private String date_display;

    mealplanner_Comment(String planner_title, String recipe_name, String url, String imgurl, String date, String time) {
        this.planner_title = planner_title;
        this.recipe_name = recipe_name;
        this.url = url;
        this.imgurl = imgurl;
        this.date = date;
        this.time = time;
        this.date_display = date;
    }

    public String getPlanner_title() {
        return planner_title;
    }

    public String getRecipe_name() {
        return recipe_name;
    }

    public String geturl() {
        return url;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    /** When the plan is due, or null when the stored date or time cannot be read. */
    public Date getActualDate() {
        try {
            // Joins date and time with a space to match "dd/MM/yy HH:mm", day first.
            // SimpleDateFormat places a two-digit year within about eighty years before and twenty
            // after now. A new formatter per call avoids sharing a SimpleDateFormat, which is not
            // thread-safe.
            return new SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH).parse(date + " " + time);
        } catch (Exception e) {
            // Any parse failure ends here, including a null date or time, which becomes the text
            // "null". The null result then sorts last in the planner's list.
            e.printStackTrace();
            return null;
        }
    }

    public String getDate_display() {
        return date_display;
    }

    public void setDate_display(String date_display) {
        this.date_display = date_display;
    }
}
