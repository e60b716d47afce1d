/*
 * Keeps recent search queries in the searches table, one row per distinct query, and lists them
 * newest first by rowid.
 */
package com.garrivia.chickenfree.SqliteClasses;

import android.content.Context;

import java.util.ArrayList;

/** The recent searches. */
public class DB_Sqlite_Operations_Search extends DB_Sqlite_Base {

    public DB_Sqlite_Operations_Search(Context context) {
        super(context);
    }

    /** The stored searches, newest first. */
    public ArrayList<String> selectAllSearches() {
        return strings("SELECT query FROM searches ORDER BY rowid DESC");
    }

    /** Stores a search; searching again for the same words makes it the newest. */
    public void insertSearch(String query) {
        // Deleting before inserting gives a repeated query a fresh, highest rowid, which
        // selectAllSearches then puts first.
        db().delete("searches", "query = ?", new String[]{query});
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("query", query);
        db().insert("searches", null, values);
    }
}
