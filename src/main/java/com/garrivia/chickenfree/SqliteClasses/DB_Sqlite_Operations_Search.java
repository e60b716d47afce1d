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
}
