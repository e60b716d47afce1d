/*
 * Holds the display data for one recipe collection: its name, links, image, display type, time
 * added and counts, each read and written through plain accessors. Defaults come from the field
 * initialisers. The class is Serializable, so an instance can be stored or passed whole.
 * getImgResource supplies a bundled drawable picked at random on each call, for use as a local
 * image.
 */
package com.garrivia.chickenfree.ModelClasses;

import com.garrivia.russianrecipes.R;

import java.io.Serializable;
import java.util.Random;

public class Collection implements Serializable {

    static final long serialVersionUID = 727566175075960653L;

    private String name;
    private String deeplink;
    private String imgUrl="";
    /**
     * Defaults to "all", and added_time defaults to "0"; both values are kept as strings rather
     * than as parsed types.
     */
    private String displayType="all";
    private String added_time="0";
    private int followingCount=0;
    private int recipeCount=0;
    private boolean displayTextFalse=false;

    /**
     * Holds six drawable ids, and the first entry is repeated at the end.
     */
    private int[] imgResource = new int[]{R.drawable.planner_bbq_party,R.drawable.planner_bday_shadow,
            R.drawable.planner_morning,R.drawable.planner_dinner,
            R.drawable.planner_lunch,R.drawable.planner_bbq_party};

    public String getAdded_time() {
        return added_time;
    }

    public void setAdded_time(String added_time) {
        this.added_time = added_time;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public int getRecipeCount() {
        return recipeCount;
    }

    public void setRecipeCount(int recipeCount) {
        this.recipeCount = recipeCount;
    }

    public boolean isDisplayTextFalse() {
        return displayTextFalse;
    }

    public void setDisplayTextFalse(boolean displayTextFalse) {
        this.displayTextFalse = displayTextFalse;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getImgResource() {
        // A new unseeded Random is made on every call, so repeated calls on the same collection
        // can return different drawables.
        Random random = new Random();
        // nextInt(length-1) returns 0 to length-2, so with six entries the index ranges from 0 to
        // 4.
        int index=random.nextInt(imgResource.length-1);
        return imgResource[index];
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

}
