/*
 * Reads and writes the shopping_list table through the shared SQLite base. open calls the base's
 * openWritable, and every other method works through db(). Updates, deletes and duplicate checks
 * all match on recipe title plus ingredient text, so that pair acts as a row's key. getAllComments
 * folds the rows back into one Comment per recipe.
 */
package com.garrivia.chickenfree.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Base;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The shopping list: one row per ingredient with its recipe title, recipe code and done flag
 * ("0" to buy, "1" done).
 */
public class CommentsDataSource extends DB_Sqlite_Base {

    public CommentsDataSource(Context context) {
        super(context);
    }

    public void open() {
        openWritable();
    }

    /**
     * Inserts even when the same title and ingredient already exist; checkDuplicate answers that
     * question beforehand.
     */
    public void createComment(String ingredient, String recipeTitle, String recipeCode) {
        ContentValues values = new ContentValues();
        values.put("comment", ingredient);
        values.put("cat", recipeTitle);
        values.put("url", recipeCode);
        values.put("checked", "0");
        db().insert("shopping_list", null, values);
    }

    /**
     * Every row with that title and ingredient gets the new flag; the recipe code plays no part in
     * the match.
     */
    public void UpdateComment(String recipeTitle, String ingredient, String check) {
        ContentValues values = new ContentValues();
        values.put("checked", check);
        db().update("shopping_list", values, "cat = ? AND comment = ?", new String[]{recipeTitle, ingredient});
    }

    public void deleteComment(String recipeTitle, String ingredient) {
        db().delete("shopping_list", "cat = ? AND comment = ?", new String[]{recipeTitle, ingredient});
    }

    /**
     * Removes every ingredient of one recipe, matched by title.
     */
    public void deleteAllComments(String recipeTitle) {
        db().delete("shopping_list", "cat = ?", new String[]{recipeTitle});
    }

    public void deleteAllShoppingList() {
        db().delete("shopping_list", null, null);
    }

    public boolean checkDuplicate(String ingredient, String recipeTitle) {
        return exists("SELECT 1 FROM shopping_list WHERE comment = ? AND cat = ?", ingredient, recipeTitle);
    }

    public boolean checkRecipeInShoppingList(String recipeTitle) {
        return exists("SELECT 1 FROM shopping_list WHERE cat = ?", recipeTitle);
    }

    /** One Comment per recipe, recipes and ingredients in the order they were added. */
    public List<Comment> getAllComments() {
        LinkedHashMap<String, String[]> recipes = new LinkedHashMap<>();
        try (Cursor cursor = db().rawQuery("SELECT cat, url, comment, checked FROM shopping_list ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                // Rows arrive in insertion order. A title's first row creates its entry, and later
                // rows append their ingredient and flag after a comma. For example, rows (Soup,
                // salt, 0) and (Soup, leek, 1) give "salt,leek" and "0,1". The recipe code comes
                // from the first row only.
                String[] recipe = recipes.get(cursor.getString(0));
                if (recipe == null) {
                    recipes.put(cursor.getString(0), new String[]{cursor.getString(1), cursor.getString(2), cursor.getString(3)});
                } else {
                    recipe[1] += "," + cursor.getString(2);
                    recipe[2] += "," + cursor.getString(3);
                }
            }
        }
        List<Comment> comments = new ArrayList<>();
        for (String title : recipes.keySet()) {
            String[] recipe = recipes.get(title);
            // The array slots are code, ingredients and flags, while Comment takes ingredients,
            // title, code and flags.
            comments.add(new Comment(recipe[1], title, recipe[0], recipe[2]));
        }
        return comments;
    }
}
