/*
 * Stores and lists meal plans in the meal_plans table through the shared SQLite base. open calls
 * openWritable, and the other methods use db(). A plan is found by its title, or by title plus
 * recipe name for deletion, so one title may hold several recipes.
 */
package com.garrivia.chickenfree.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Base;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/** The meal plans: a titled reminder to cook a recipe at a date and time. */
public class mealplanner_SqlOperations extends DB_Sqlite_Base {

    public mealplanner_SqlOperations(Context context) {
        super(context);
    }

    public void open() {
        openWritable();
    }

    /**
     * True when any row carries that title, whatever its recipe.
     */
    public boolean checkPlannerExist(String plannerTitle) {
        return exists("SELECT 1 FROM meal_plans WHERE planner_title = ?", plannerTitle);
    }

    /**
     * Inserts without checking for an existing title. Date and time must follow the dd/MM/yy and
     * HH:mm forms that mealplanner_Comment parses, or the plan sorts last.
     */
    public void insert_mealplan(String plannerTitle, String recipeName, String recipeCode, String date, String time, String imgUrl) {
        ContentValues values = new ContentValues();
        values.put("planner_title", plannerTitle);
        values.put("recipe_name", recipeName);
        values.put("url", recipeCode);
        values.put("date", date);
        values.put("time", time);
        values.put("imgurl", imgUrl);
        db().insert("meal_plans", null, values);
    }

    /**
     * Removes every row matching both title and recipe name, so duplicate rows go together.
     */
    public void delete_planner_single(String plannerTitle, String recipeName) {
        db().delete("meal_plans", "planner_title = ? AND recipe_name = ?", new String[]{plannerTitle, recipeName});
    }

    /** Every plan, earliest due first; plans whose date cannot be read come last. */
    public List<mealplanner_Comment> getAllMealPlans() {
        List<mealplanner_Comment> plans = new ArrayList<>();
        try (Cursor cursor = db().rawQuery("SELECT planner_title, recipe_name, url, imgurl, date, time FROM meal_plans ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                plans.add(new mealplanner_Comment(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5)));
            }
        }
        // Sorts by parsed due time, and nullsLast puts unreadable dates after the rest. List.sort
        // is stable, so equal times and unreadable dates keep id order. getActualDate parses again
        // on every comparison.
        plans.sort(Comparator.comparing(mealplanner_Comment::getActualDate, Comparator.nullsLast(Comparator.<Date>naturalOrder())));
        return plans;
    }
}
