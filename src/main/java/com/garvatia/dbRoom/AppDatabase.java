/*
 * Room database of the search module, built once on first use and then shared by every caller.
 */
package com.garvatia.dbRoom;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.garvatia.models.FoodC;
import com.garvatia.models.RecentTag;

/** The search module's Room database: recipes for suggestions and the recent searches. */
@Database(entities = {FoodC.class, RecentTag.class}, version = 2, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;

    public abstract FoodCatDao foodCatDao();

    public abstract RecentTagsDao recentTagsDao();

    // synchronized makes concurrent first calls build only one instance. The application context
    // keeps the database from holding on to an activity.
    public static synchronized AppDatabase getAppDataBase(Context context) {
        if (instance == null) {
            // fallbackToDestructiveMigration drops and recreates the tables, losing their rows,
            // when the version changes without a migration. allowMainThreadQueries lets DAO calls
            // run on the UI thread.
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "search-db")
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return instance;
    }
}
