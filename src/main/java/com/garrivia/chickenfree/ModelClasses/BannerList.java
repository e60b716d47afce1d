/*
 * Adds a list of child categories to Banner's fields. The list starts empty, not null, and the
 * setter replaces the whole list.
 */
package com.garrivia.chickenfree.ModelClasses;

import java.util.ArrayList;

/**
 * A home-page row of banner tiles: a banner whose children are the categories shown in it.
 */
public class BannerList extends Banner {

    private ArrayList<Category> childCatArrayList = new ArrayList<>();

    public ArrayList<Category> getChildCatArrayList() {
        return childCatArrayList;
    }

    public void setChildCatArrayList(ArrayList<Category> childCatArrayList) {
        this.childCatArrayList = childCatArrayList;
    }
}
