/*
 * Subclasses run their SQL through db() and the exists, count, strings and recipes helpers, each
 * of which binds the arguments to the ? marks in order and closes its cursor when done. The nested
 * Helper creates every table on the first open of "recipes.db". Any DB_Sqlite_Base built from the
 * same application shares that Helper and therefore one connection.
 */
package com.garrivia.chickenfree.SqliteClasses;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garrivia.chickenfree.ModelClasses.Recipe;

import java.util.ArrayList;

/**
 * The app's local database and the handle every DB helper opens on it. All helpers share one
 * connection that stays open for the process: close() only drops the helper's own handle, so a
 * screen that closes its helper does not break another one's running task, and a helper called
 * without openReadable()/openWritable() still works.
 */
public abstract class DB_Sqlite_Base {

    /**
     * Shared by every instance and swapped only when the application context differs from the one
     * it was built with.
     */
    private static Helper helper;
    /**
     * This instance's handle; it is null before openReadable or openWritable and after close.
     */
    private SQLiteDatabase database;
    private final Helper dbHelper;

    protected DB_Sqlite_Base(Context context) {
        // The application context is used, so the shared helper does not hold on to an activity.
        dbHelper = helper(context.getApplicationContext());
    }

    /** One helper per application instance. */
    private static synchronized Helper helper(Context app) {
        // The method is synchronized, so instances made at the same time on different threads get
        // the same helper. Contexts are compared by identity.
        if (helper == null || helper.app != app) helper = new Helper(app);
        return helper;
    }

    public void openReadable() {
        database = dbHelper.getReadableDatabase();
    }

    public void openWritable() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        // SQLiteDatabase.close() is never called, so the connection stays open for the other
        // instances.
        database = null;
    }

    protected SQLiteDatabase db() {
        // The field is read once into a local, so a close() on another thread between the check
        // and the return cannot make this return null.
        SQLiteDatabase opened = database;
        // SQLiteOpenHelper keeps the database it opened and returns it again, so this fallback
        // opens the connection only on first use.
        return opened != null ? opened : dbHelper.getWritableDatabase();
    }

    /** Whether the query finds any row. */
    protected boolean exists(String sql, String... args) {
        try (Cursor cursor = db().rawQuery(sql, args)) {
            // The cursor is closed by try-with-resources even when the query throws.
            return cursor.moveToFirst();
        }
    }

    /** The number the COUNT query gives. */
    protected int count(String sql, String... args) {
        try (Cursor cursor = db().rawQuery(sql, args)) {
            // When no row comes back the result is 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /** The first column of every row the query finds, in order. */
    protected ArrayList<String> strings(String sql, String... args) {
        ArrayList<String> values = new ArrayList<>();
        try (Cursor cursor = db().rawQuery(sql, args)) {
            while (cursor.moveToNext()) values.add(cursor.getString(0));
        }
        return values;
    }

    /** The code, name and image of each recipe the query finds (its first three columns), in order. */
    protected ArrayList<Recipe> recipes(String sql, String... args) {
        ArrayList<Recipe> recipes = new ArrayList<>();
        try (Cursor cursor = db().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                Recipe recipe = new Recipe();
                // The query must select code, name and image in that order, since the columns are
                // read by position.
                recipe.setShortCode(cursor.getString(0));
                recipe.setRecipeName(cursor.getString(1));
                recipe.setImgUrl(cursor.getString(2));
                recipes.add(recipe);
            }
        }
        return recipes;
    }

    static class Helper extends SQLiteOpenHelper {
        final Context app;

        Helper(Context app) {
            // Schema version 1; onCreate runs once, on the first getReadableDatabase or
            // getWritableDatabase call when the file does not exist yet.
            super(app, "recipes.db", null, 1);
            this.app = app;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // code is the primary key, so the CONFLICT_REPLACE inserts keep one row per recipe
            // code.
            db.execSQL("CREATE TABLE recipes (code TEXT PRIMARY KEY, name TEXT, ingredients TEXT, directions TEXT,"
                    + " img TEXT, duration TEXT, servings TEXT, calorie TEXT, import_source TEXT)");
            db.execSQL("CREATE TABLE favourites (code TEXT PRIMARY KEY, favourite INTEGER, synced INTEGER, fork INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE home (lang TEXT PRIMARY KEY, version TEXT, json TEXT)");
            db.execSQL("CREATE TABLE categories (dbname TEXT PRIMARY KEY, name TEXT, recipelist TEXT)");
            db.execSQL("CREATE TABLE collections (name TEXT PRIMARY KEY, img TEXT, added_time TEXT)");
            db.execSQL("CREATE TABLE collection_recipes (name TEXT, code TEXT, img TEXT, recipe_name TEXT,"
                    + " added_time TEXT, synced INTEGER, PRIMARY KEY (name, code))");
            db.execSQL("CREATE TABLE more_recipes (dbname TEXT PRIMARY KEY, name TEXT, img TEXT, date TEXT)");
            db.execSQL("CREATE TABLE following (dbname TEXT PRIMARY KEY, name TEXT)");
            // This table has no primary key, so the same row can be stored more than once.
            db.execSQL("CREATE TABLE push_messages (dbname TEXT, name TEXT)");
            db.execSQL("CREATE TABLE cache_urls (url TEXT PRIMARY KEY)");
            db.execSQL("CREATE TABLE searches (query TEXT PRIMARY KEY)");
            // AUTOINCREMENT ids are never reused, even after rows are deleted.
            db.execSQL("CREATE TABLE shopping_list (id INTEGER PRIMARY KEY AUTOINCREMENT, comment TEXT, cat TEXT, url TEXT, checked TEXT)");
            db.execSQL("CREATE TABLE meal_plans (id INTEGER PRIMARY KEY AUTOINCREMENT, planner_title TEXT, recipe_name TEXT,"
                    + " url TEXT, date TEXT, time TEXT, imgurl TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
