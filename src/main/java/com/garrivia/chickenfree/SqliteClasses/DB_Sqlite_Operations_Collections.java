/*
 * Keeps collections (name, cover image, added_time) and collection_recipes (one row per collection
 * and recipe code, with a synced flag) in the database from db(). Memberships made on the device
 * go in with synced 0 through insertRecipeToCollection. Server data arrives through
 * insertBatchCollections with synced 1, and insertSyncedCollections marks local rows once the
 * server has them. getUnsyncedRecipes picks the next recipe to send, and getAllRecipeCount gives a
 * total to compare. Collections are inserted with CONFLICT_IGNORE, so an existing collection keeps
 * its first cover and time.
 */
package com.garrivia.chickenfree.SqliteClasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrivia.chickenfree.ModelClasses.Collection;
import com.garrivia.chickenfree.ModelClasses.Recipe;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The user's recipe collections and which recipes each holds. A membership added on the device
 * stays unsynced until the server has it.
 */
public class DB_Sqlite_Operations_Collections extends DB_Sqlite_Base {

    public DB_Sqlite_Operations_Collections(Context context) {
        super(context);
    }

    /**
     * Every collection with its recipe count, in creation order; those holding the recipe code
     * (when one is given) come first. Empty collections are left out unless withEmpty is set.
     */
    public ArrayList<Collection> readAllCollections(boolean withEmpty, String code) {
        ArrayList<Collection> collections = new ArrayList<>();
        // Column 5 is 1 when any row of the collection has the given code, otherwise 0, and IFNULL
        // turns the null MAX of an empty collection into 0. For example, with A holding x and y, B
        // holding z, and code "z", B sorts before A. With no code, comparing with NULL is always
        // null, so every collection scores 0 and only rowid orders them. The ? is added only for a
        // non-null code, so the argument array always matches it.
        try (Cursor cursor = db().rawQuery("SELECT c.name, c.img, c.added_time, COUNT(r.code), IFNULL(MAX(r.code = "
                + (code == null ? "NULL" : "?") + "), 0)"
                + " FROM collections c LEFT JOIN collection_recipes r ON r.name = c.name GROUP BY c.name"
                + (withEmpty ? "" : " HAVING COUNT(r.code) > 0") + " ORDER BY 5 DESC, c.rowid",
                code == null ? null : new String[]{code})) {
            while (cursor.moveToNext()) {
                Collection collection = new Collection();
                collection.setName(cursor.getString(0));
                collection.setImgUrl(cursor.getString(1));
                collection.setAdded_time(cursor.getString(2));
                // COUNT(r.code) skips the null code of the LEFT JOIN's filler row, so an empty
                // collection counts 0.
                collection.setRecipeCount(cursor.getInt(3));
                // The query reads no deep link for collections, so each one gets an empty one.
                collection.setDeeplink("");
                collections.add(collection);
            }
        }
        return collections;
    }

    public ArrayList<String> getCollectionsofRecipe(String code) {
        // Oldest membership first; empty when the recipe is in no collection.
        return strings("SELECT name FROM collection_recipes WHERE code = ? ORDER BY added_time", code);
    }

    /** The recipes of one collection (code, name and image), most recently added first. */
    public ArrayList<Recipe> getRecipesOfCollection(String name) {
        return recipes("SELECT code, recipe_name, img FROM collection_recipes WHERE name = ? ORDER BY added_time DESC", name);
    }

    public ArrayList<String> getAllCollectionNames() {
        // Includes empty collections, unlike readAllCollections without withEmpty.
        return strings("SELECT name FROM collections ORDER BY rowid");
    }

    /** Creates the collection with the recipe in it; the recipe's image becomes its cover. */
    public void insertCollection(Collection collection, String img, String code, String recipeName, String addedTime) {
        // The collection row goes in first. If that insert is ignored as a duplicate, the existing
        // cover and time stay, but the recipe is still added.
        addCollection(collection.getName(), img, addedTime);
        insertRecipeToCollection(collection.getName(), code, img, recipeName, addedTime);
    }

    private boolean addCollection(String name, String img, String addedTime) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("img", img);
        values.put("added_time", addedTime);
        // insertWithOnConflict returns -1 when the row is ignored or fails, which becomes false
        // here.
        return db().insertWithOnConflict("collections", null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    public void insertRecipeToCollection(String name, String code, String img, String recipeName, String addedTime) {
        // A local add is unsynced (0) and replaces a conflicting row, so re-adding a synced
        // membership makes it unsynced again with the new time.
        addRecipe(name, code, img, recipeName, addedTime, 0, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The conflict mode lets local adds overwrite rows while server adds leave existing rows
     * alone.
     */
    private boolean addRecipe(String name, String code, String img, String recipeName, String addedTime, int synced, int conflict) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("code", code);
        values.put("img", img);
        values.put("recipe_name", recipeName);
        values.put("added_time", addedTime);
        values.put("synced", synced);
        return db().insertWithOnConflict("collection_recipes", null, values, conflict) != -1;
    }

    public void deleteRecipeFromCollection(String name, String code) {
        // Only that pair's row goes. The collection itself stays even when left empty, and
        // readAllCollections then hides it unless withEmpty is set.
        db().delete("collection_recipes", "name = ? AND code = ?", new String[]{name, code});
    }

    public void deleteRecipeFromAllCollections(String code) {
        // Removes the recipe from every collection at once and leaves the collection rows in
        // place.
        db().delete("collection_recipes", "code = ?", new String[]{code});
    }

    /** Creates the default collections (titles with their drawable names) that do not exist yet. */
    public void insertDefaultCollections(String[] titles, String[] imgs) {
        // Defaults get added_time "0", and imgs must have at least as many entries as titles.
        // Defaults that already exist are left as they are by addCollection's CONFLICT_IGNORE.
        for (int i = 0; i < titles.length; i++) addCollection(titles[i], imgs[i], "0");
    }

    /**
     * Adds the server's memberships (each recipe's comma-joined collection names) as synced,
     * creating missing collections; a default collection gets its drawable, any other the recipe's
     * image. Returns how many memberships were new.
     */
    public int insertBatchCollections(ArrayList<Recipe> recipes, String[] defaultTitles, String[] defaultImgs) {
        int inserted = 0;
        for (Recipe recipe : recipes) {
            // The raw split turns "Soups,,Quick" or a trailing comma into empty names, which are
            // skipped. Names are not trimmed, so "Soups, Quick" yields " Quick".
            for (String name : recipe.getCollectionsList().split(",")) {
                if (name.isEmpty()) continue;
                // An exact, case-sensitive match picks the drawable at the same index in
                // defaultImgs; -1 means not a default.
                int defaultIndex = Arrays.asList(defaultTitles).indexOf(name);
                addCollection(name, defaultIndex >= 0 ? defaultImgs[defaultIndex] : recipe.getImgUrl(), recipe.getAdded_on_collections());
                // A row that conflicts with an existing one, even an unsynced local one, is kept
                // as it is, and only a real insert is counted.
                if (addRecipe(name, recipe.getShortCode(), recipe.getImgUrl(), recipe.getRecipeName(),
                        recipe.getAdded_on_collections(), 1, SQLiteDatabase.CONFLICT_IGNORE)) inserted++;
            }
        }
        return inserted;
    }

    /** Marks the recipe's membership in that collection, or in all when name is "", as synced. */
    public void insertSyncedCollections(String name, String code) {
        ContentValues values = new ContentValues();
        values.put("synced", 1);
        // name is bound twice. An empty name makes the first test true, so every row of the code
        // is marked; otherwise only the row in that named collection.
        db().update("collection_recipes", values, "code = ? AND (? = '' OR name = ?)", new String[]{code, name, name});
    }

    /** The code of the earliest-added recipe with an unsynced membership, or "" when none. */
    public String getUnsyncedRecipes() {
        // Only one code comes back per call, so syncing everything means calling again after
        // marking each one synced. The order compares added_time as stored.
        ArrayList<String> codes = strings("SELECT code FROM collection_recipes WHERE synced = 0 ORDER BY added_time LIMIT 1");
        return codes.isEmpty() ? "" : codes.get(0);
    }

    /** When the recipe was last added to a collection, or "0" when it is in none. */
    public String getAddedTimeCollectionsofRecipe(String code) {
        ArrayList<String> times = strings("SELECT MAX(added_time) FROM collection_recipes WHERE code = ?", code);
        // MAX over no rows still yields one row holding null, which becomes "0".
        return times.get(0) == null ? "0" : times.get(0);
    }

    /** The number of memberships, which the app compares with the server's. */
    public int getAllRecipeCount() {
        return count("SELECT COUNT(*) FROM collection_recipes");
    }
}
