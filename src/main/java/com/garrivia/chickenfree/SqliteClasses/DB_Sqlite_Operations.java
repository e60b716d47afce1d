/*
 * Every method goes through db() from the base class, so it works whether or not the caller opened
 * a handle. Recipes are keyed by code, and favourites live in their own table joined on code, with
 * a fork flag. Home pages are keyed by language. Categories keep their recipe list as the raw JSON
 * text, which Category.setRecipelist parses again on every read. Lists that come back newest first
 * are ordered by rowid.
 */
package com.garrivia.chickenfree.SqliteClasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.ModelClasses.Recipe;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Recipes kept for offline reading, favourites, the home page cached per language with its
 * version, and the home categories with their recipe lists.
 */
public class DB_Sqlite_Operations extends DB_Sqlite_Base {

    public DB_Sqlite_Operations(Context context) {
        super(context);
    }

    /** Stores each recipe as fetched, replacing an older copy with the same code. */
    public void insertRecipe(ArrayList<Recipe> recipes) {
        // Each recipe is a separate insert with no transaction, so a failure partway leaves the
        // earlier recipes stored.
        for (Recipe recipe : recipes) {
            ContentValues values = new ContentValues();
            values.put("code", recipe.getShortCode());
            values.put("name", recipe.getRecipeName());
            values.put("ingredients", recipe.getIngredients());
            values.put("directions", recipe.getDirections());
            values.put("img", recipe.getImgUrl());
            values.put("duration", recipe.getDuration());
            values.put("servings", recipe.getServings());
            values.put("calorie", recipe.getCalorieValue());
            values.put("import_source", recipe.getImportSource());
            // REPLACE deletes the old row and inserts a new one with a fresh rowid, so a re-stored
            // recipe then sorts as newest.
            db().insertWithOnConflict("recipes", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Rebuilds a stored recipe through its setters, so the ingredient and direction lists and
     * the calorie and cocktail data are parsed again. Returns null when the code is not stored.
     */
    public Recipe selectRecipe(String code) {
        try (Cursor cursor = db().rawQuery("SELECT code, name, ingredients, directions, img, duration, servings, calorie,"
                + " import_source FROM recipes WHERE code = ?", new String[]{code})) {
            // No row for the code gives null.
            if (!cursor.moveToFirst()) return null;
            Recipe recipe = new Recipe();
            recipe.setShortCode(cursor.getString(0));
            recipe.setRecipeName(cursor.getString(1));
            recipe.setIngredients(cursor.getString(2));
            recipe.setDirectionsString(cursor.getString(3));
            recipe.setImgUrl(cursor.getString(4));
            recipe.setDuration(cursor.getString(5));
            recipe.setServings(cursor.getString(6));
            recipe.setCalorieValue(cursor.getString(7));
            recipe.setImportSource(cursor.getString(8));
            return recipe;
        }
    }

    /**
     * The codes of stored recipes: only the favourites when favourites is true; newest first, or in random order
     * when random is true; at most limit of them.
     */
    public ArrayList<String> selectRecipeCodes(boolean favourites, boolean random, int limit) {
        // limit is bound as a parameter. For example, favourites true, random false and limit 5
        // yields "... JOIN favourites f ON f.code = r.code AND f.favourite = 1 ORDER BY r.rowid
        // DESC LIMIT ?" with "5".
        return strings("SELECT r.code FROM recipes r" + (favourites ? " JOIN favourites f ON f.code = r.code AND f.favourite = 1" : "")
                + (random ? " ORDER BY RANDOM()" : " ORDER BY r.rowid DESC") + " LIMIT ?", String.valueOf(limit));
    }

    /**
     * The stored recipes whose name or ingredients hold each of the words of the query (split at blanks and commas),
     * newest first.
     */
    public ArrayList<Recipe> searchRecipes(String query) {
        // For example, "chicken, rice" splits into "chicken" and "rice". An empty query gives one
        // empty word, and "%%" then matches every recipe whose name or ingredients are not NULL.
        String[] words = query.trim().split("[\\s,]+");
        String[] args = new String[words.length * 2];
        // "WHERE 1" lets each word be appended with AND.
        StringBuilder sql = new StringBuilder("SELECT code, name, img FROM recipes WHERE 1");
        for (int i = 0; i < words.length; i++) {
            sql.append(" AND (name LIKE ? OR ingredients LIKE ?)");
            // Both placeholders for a word get the same pattern, so "chicken, rice" binds
            // %chicken%, %chicken%, %rice%, %rice%. A % or _ typed in the query acts as a LIKE
            // wildcard.
            args[2 * i] = args[2 * i + 1] = "%" + words[i] + "%";
        }
        return recipes(sql + " ORDER BY rowid DESC", args);
    }

    /** The stored favourites that are imports (forks) or, when forks is false, the others; newest first. */
    public ArrayList<Recipe> selectFavouriteRecipes(boolean forks) {
        return recipes("SELECT r.code, r.name, r.img FROM recipes r JOIN favourites f ON f.code = r.code"
                + " WHERE f.favourite = 1 AND f.fork = ? ORDER BY f.rowid DESC", forks ? "1" : "0");
    }

    /** Whether a stored home category lists this recipe, so its related recipes are at hand. */
    public boolean relatedInDb(String code) {
        // The code is matched with its quotes as it appears in the stored JSON, so for "abc" the
        // pattern is %"abc"% and "abcd" does not match.
        return exists("SELECT 1 FROM categories WHERE recipelist LIKE ?", "%\"" + code + "\"%");
    }

    public void updateIngredientsServings(String ingredients, String servings, String code) {
        ContentValues values = new ContentValues();
        values.put("ingredients", ingredients);
        values.put("servings", servings);
        // When no recipe has this code, nothing changes.
        db().update("recipes", values, "code = ?", new String[]{code});
    }

    /** The codes that have no stored recipe, comma-joined in the order given ("" when none). */
    public String selectMissingRecipes(ArrayList<String> codes) {
        ArrayList<String> missing = new ArrayList<>();
        for (String code : codes) {
            // One query is run per code. For [a, b, c] with only b stored, the result is "a,c".
            if (!exists("SELECT 1 FROM recipes WHERE code = ?", code)) missing.add(code);
        }
        return TextUtils.join(",", missing);
    }

    /** Sets the favourite state (1 or 0) of the recipe and whether the server has it (synced). */
    public void insertFavourite(Recipe recipe, int favourite, int synced) {
        ContentValues values = new ContentValues();
        values.put("favourite", favourite);
        values.put("synced", synced);
        // The fork flag comes from the recipe's type here, but from the code in
        // insertFavouriteBatch.
        values.put("fork", "forks".equals(recipe.getType()) ? 1 : 0);
        // Unfavouriting keeps the row, with favourite set to 0, so its synced state is still
        // recorded.
        upsertFavourite(recipe.getShortCode(), values);
    }

    public void insertFavouriteBatch(ArrayList<String> codes, int favourite, int synced) {
        for (String code : codes) {
            ContentValues values = new ContentValues();
            values.put("favourite", favourite);
            values.put("synced", synced);
            // A code that contains "-fork" anywhere is stored as a fork.
            values.put("fork", code.contains("-fork") ? 1 : 0);
            upsertFavourite(code, values);
        }
    }

    private void upsertFavourite(String code, ContentValues values) {
        // The row is updated in place when it exists and inserted only when no row matched, so the
        // row keeps its rowid.
        if (db().update("favourites", values, "code = ?", new String[]{code}) == 0) {
            values.put("code", code);
            db().insert("favourites", null, values);
        }
    }

    public boolean isFavourited(Recipe recipe) {
        return exists("SELECT 1 FROM favourites WHERE code = ? AND favourite = 1", recipe.getShortCode());
    }

    /** Favourites that are not forks. */
    public int getTotalFavCount() {
        return count("SELECT COUNT(*) FROM favourites WHERE favourite = 1 AND fork = 0");
    }

    /** Forked (imported) recipes kept as favourites. */
    public int getTotalForkCount() {
        return count("SELECT COUNT(*) FROM favourites WHERE favourite = 1 AND fork = 1");
    }

    /** Keeps the home page of one language, replacing that language's older version. */
    public void insertHome(JSONObject home, String version, String lang) {
        ContentValues values = new ContentValues();
        values.put("lang", lang);
        values.put("version", version);
        values.put("json", home.toString());
        // Only one row per language is kept, because lang is the primary key.
        db().insertWithOnConflict("home", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The stored home JSON of the language, or null when none is stored. */
    public String selectHomeJson(String lang) {
        ArrayList<String> json = strings("SELECT json FROM home WHERE lang = ?", lang);
        // At most one row can match, since lang is the primary key.
        return json.isEmpty() ? null : json.get(0);
    }

    /** The version of the stored home page of the language, or null when none is stored. */
    public String selectCurrentVersion(String lang) {
        ArrayList<String> version = strings("SELECT version FROM home WHERE lang = ?", lang);
        return version.isEmpty() ? null : version.get(0);
    }

    public void insertCategory(ArrayList<Category> categories) {
        for (Category category : categories) {
            ContentValues values = new ContentValues();
            values.put("dbname", category.getDbname());
            values.put("name", category.getName());
            // The recipe list is stored as the raw JSON text, and a category with the same dbname
            // is replaced.
            values.put("recipelist", category.getRecipelist());
            db().insertWithOnConflict("categories", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** The stored categories with these codes, in the order of the codes; unknown codes are skipped. */
    /** The db names of all stored categories, in the order they were stored. */
    public ArrayList<String> selectCategoryNames() {
        // A category stored again through insertCategory gets a new rowid, so it moves to the end.
        return strings("SELECT dbname FROM categories ORDER BY rowid");
    }

    /**
     * One lookup is run per db name, and each category's recipe list is rebuilt from its stored
     * JSON through setRecipelist. A db name given twice yields the category twice.
     */
    public ArrayList<Category> selectCategories(ArrayList<String> dbnames) {
        ArrayList<Category> categories = new ArrayList<>();
        for (String dbname : dbnames) {
            try (Cursor cursor = db().rawQuery("SELECT dbname, name, recipelist FROM categories WHERE dbname = ?",
                    new String[]{dbname})) {
                if (!cursor.moveToFirst()) continue;
                Category category = new Category();
                category.setDbname(cursor.getString(0));
                category.setName(cursor.getString(1));
                category.setRecipelist(cursor.getString(2));
                categories.add(category);
            }
        }
        return categories;
    }
}
