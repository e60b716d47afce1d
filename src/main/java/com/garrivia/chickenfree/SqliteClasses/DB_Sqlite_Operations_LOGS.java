/*
 * Records in the more_recipes table which categories had their recipes downloaded.
 * insertMoreRecipes writes or rewrites a row, selectMoreRecipes tests for one,
 * selectALLOfflineCats lists them all in insertion order, and deleteCats removes them by display
 * name. Image and date travel in Category fields named for other purposes, so readers must take
 * them from those getters.
 */
package com.garrivia.chickenfree.SqliteClasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrivia.chickenfree.ModelClasses.Category;

import java.util.ArrayList;

/**
 * The "more recipes" log: categories whose recipes were downloaded, which the offline screen
 * lists.
 */
public class DB_Sqlite_Operations_LOGS extends DB_Sqlite_Base {

    public DB_Sqlite_Operations_LOGS(Context context) {
        super(context);
    }

    /** Logs (or refreshes) a downloaded category with its first recipe's image and the date. */
    public void insertMoreRecipes(String dbname, String name, String img, String date) {
        ContentValues values = new ContentValues();
        values.put("dbname", dbname);
        values.put("name", name);
        values.put("img", img);
        values.put("date", date);
        // If the row conflicts with a stored one, CONFLICT_REPLACE swaps in the new image and
        // date. The new row gets a fresh rowid and moves to the end of the list.
        db().insertWithOnConflict("more_recipes", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean selectMoreRecipes(String dbname, String name) {
        // Both dbname and name must match exactly for this to return true.
        return exists("SELECT 1 FROM more_recipes WHERE dbname = ? AND name = ?", dbname, name);
    }

    /** Every logged category: the image comes as getRecipelist_extended(), the date as getTopChips(). */
    public ArrayList<Category> selectALLOfflineCats() {
        ArrayList<Category> categories = new ArrayList<>();
        try (Cursor cursor = db().rawQuery("SELECT dbname, name, img, date FROM more_recipes ORDER BY rowid", null)) {
            while (cursor.moveToNext()) {
                Category category = new Category();
                category.setDbname(cursor.getString(0));
                category.setName(cursor.getString(1));
                category.setRecipelist_extended(cursor.getString(2));
                category.setTopChips(cursor.getString(3));
                categories.add(category);
            }
        }
        return categories;
    }

    /** Deletes by the name the offline screen shows, which has its first letter capitalised. */
    public void deleteCats(String name) {
        // COLLATE NOCASE lets "Soups" match a stored "soups", folding ASCII letters only. Every
        // row with that name goes, whatever its dbname.
        db().delete("more_recipes", "name = ? COLLATE NOCASE", new String[]{name});
    }
}
