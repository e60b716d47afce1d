/*
 * Serializable holder for a recipe's display title, count and image path, set once by the
 * constructor and read back only through the three getters.
 */
package com.garrivia.chickenfree.NewWidget;

import java.io.Serializable;

class RecipeRef implements Serializable {
    private String title;
    private int count;
    private String imageUrl;

    public RecipeRef(String shortCode, String name, int count, String iconPath, String planCount) {
        this.title = name;
        this.count = count;
        this.imageUrl = iconPath;
    }

    public int getCount() {
        return count;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }
}
