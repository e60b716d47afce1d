/*
 * Serves web content two lookups: the downloaded category codes as one comma-joined string, read
 * from the more_recipes table that the log class fills, and a set of page URLs in cache_urls that
 * insertCacheUrl adds to and checkIfCacheurlExist tests.
 */
package com.garrivia.chickenfree.SqliteClasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

/** The offline categories as the web pages read them, and the page URLs kept in the web cache. */
public class DB_Sqlite_Operations_Others extends DB_Sqlite_Base {

    public DB_Sqlite_Operations_Others(Context context) {
        super(context);
    }

    /** The codes of the downloaded categories, comma-joined. */
    public String selectOfflineCategoriesAsString() {
        // No downloaded categories give an empty string; otherwise codes are in insertion order,
        // for example "a,b".
        return TextUtils.join(",", strings("SELECT dbname FROM more_recipes ORDER BY rowid"));
    }

    public void insertCacheUrl(String url) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        // A row the table's constraints reject as a duplicate is dropped without an error.
        db().insertWithOnConflict("cache_urls", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public boolean checkIfCacheurlExist(String url) {
        return exists("SELECT 1 FROM cache_urls WHERE url = ?", url);
    }
}
