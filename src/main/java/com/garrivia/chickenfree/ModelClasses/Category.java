/*
 * A plain holder whose only logic is setRecipelist, which keeps the raw JSON string and also
 * parses it into Recipe objects read back through getRecipeArraylist. The string fields default to
 * "" or "all", so they are non-null until a setter stores null. name, dbname, recipelist and the
 * two extended fields stay null until they are set.
 */
package com.garrivia.chickenfree.ModelClasses;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serializable model of a recipe category: a home row, a tile inside a category or banner list,
 * an offline category or a push message. Passed between screens as the "category" argument.
 */
public class Category implements Serializable {

    /**
     * The UID is fixed, so serialized instances still read back after changes that keep the fields
     * compatible.
     */
    static final long serialVersionUID = 727566175075960653L;

    private String name;
    private String dbname;
    private String imgUrl = "";
    private String count = "";
    private String displayType = "all";
    private boolean displayTextFalse = false;
    private boolean following = false;
    private String recipelist;
    /**
     * Serializing a Category also serializes every Recipe in this list.
     */
    private ArrayList<Recipe> recipeArraylist = new ArrayList<>();
    private String recipelist_extended;
    private String topChips;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDbname() {
        return dbname;
    }

    public void setDbname(String dbname) {
        this.dbname = dbname;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public boolean isDisplayTextFalse() {
        return displayTextFalse;
    }

    public void setDisplayTextFalse(boolean displayTextFalse) {
        this.displayTextFalse = displayTextFalse;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public String getRecipelist() {
        return recipelist;
    }

    /**
     * Takes the category's "recipes" JSON array of {id, name, img} objects and rebuilds the recipe
     * list from it. Invalid JSON leaves the list empty; an entry missing a key is skipped.
     */
    public void setRecipelist(String recipelist) {
        this.recipelist = recipelist;
        // The list is replaced, not added to: every call drops the earlier recipes, even when the
        // new string fails to parse.
        recipeArraylist = new ArrayList<>();
        try {
            // Any failure to parse the whole string is caught here, leaving the fresh empty list.
            JSONArray jArray = new JSONArray(recipelist);
            for (int i = 0; i < jArray.length(); i++) {
                // Each entry has its own try, so [{"id":"a","name":"A","img":"x"},{"id":"b"}]
                // gives one recipe, "a". getString turns a number such as "id":12 into "12".
                try {
                    JSONObject post = jArray.getJSONObject(i);
                    Recipe recipe = new Recipe();
                    // Recipes built here carry only the code, name and image.
                    recipe.setShortCode(post.getString("id"));
                    recipe.setRecipeName(post.getString("name"));
                    recipe.setImgUrl(post.getString("img"));
                    recipeArraylist.add(recipe);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<Recipe> getRecipeArraylist() {
        return recipeArraylist;
    }

    /** For an offline category: the image of its first downloaded recipe. */
    public String getRecipelist_extended() {
        return recipelist_extended;
    }

    public void setRecipelist_extended(String recipelist_extended) {
        this.recipelist_extended = recipelist_extended;
    }

    /** For an offline category: the date its recipes were downloaded. */
    public String getTopChips() {
        return topChips;
    }

    public void setTopChips(String topChips) {
        this.topChips = topChips;
    }
}
