/*
 * A plain data holder with paired getters and setters. imgUrl starts as "", displayType as "all"
 * and displayTextFalse as false, while name and dbName stay null until they are set.
 */
package com.garrivia.chickenfree.ModelClasses;

/**
 * A home-page banner: its title, target (a category code or a deep link), image and the
 * premiumflag it is shown for.
 */
public class Banner {

    private String name;
    private String dbName;
    private String imgUrl = "";
    /**
     * "all" is the default display type for a banner that sets none.
     */
    private String displayType = "all";
    private boolean displayTextFalse = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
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
}
