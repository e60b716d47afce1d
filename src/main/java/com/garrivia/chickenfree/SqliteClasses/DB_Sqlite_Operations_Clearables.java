/*
 * Reads and writes two SQLite tables through the db() handle inherited from DB_Sqlite_Base:
 * push_messages, listed newest first, and following, which insertFollowing adds to or removes
 * from. Both readers go through the private categories helper. It maps the first two columns of
 * each row onto a Category, so any query passed to it must select dbname first and name second.
 */
package com.garrivia.chickenfree.SqliteClasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrivia.chickenfree.ModelClasses.Category;

import java.util.ArrayList;

/** Data the user can clear: received push messages and the followed categories. */
public class DB_Sqlite_Operations_Clearables extends DB_Sqlite_Base {

    public DB_Sqlite_Operations_Clearables(Context context) {
        super(context);
    }

    /** The received pushes, newest first, each as a Category with its title and deep link. */
    public ArrayList<Category> readAllPushMessages() {
        return categories("SELECT dbname, name FROM push_messages ORDER BY rowid DESC");
    }

    /** The rows the query finds (db name, name), each as a Category. */
    private ArrayList<Category> categories(String sql) {
        ArrayList<Category> categories = new ArrayList<>();
        // try-with-resources closes the cursor even if a setter throws, and an empty table gives
        // an empty list rather than null.
        try (Cursor cursor = db().rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                Category category = new Category();
                category.setDbname(cursor.getString(0));
                category.setName(cursor.getString(1));
                categories.add(category);
            }
        }
        return categories;
    }

    /** Follows the category, or unfollows it when follow is false. */
    public void insertFollowing(String dbname, String name, boolean follow) {
        if (!follow) {
            // Unfollowing matches on dbname alone, so name plays no part, and deleting a row that
            // is not there changes nothing.
            db().delete("following", "dbname = ?", new String[]{dbname});
            return;
        }
        ContentValues values = new ContentValues();
        values.put("dbname", dbname);
        values.put("name", name);
        // If the table's constraints treat the row as a duplicate, CONFLICT_REPLACE deletes the
        // old row and inserts a new one. The category then gets a new rowid and moves to the end
        // of readAllFollowing.
        db().insertWithOnConflict("following", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The followed categories, in the order they were followed. */
    public ArrayList<Category> readAllFollowing() {
        return categories("SELECT dbname, name FROM following ORDER BY rowid");
    }

    public boolean isFollowing(String dbname) {
        return exists("SELECT 1 FROM following WHERE dbname = ?", dbname);
    }
}
