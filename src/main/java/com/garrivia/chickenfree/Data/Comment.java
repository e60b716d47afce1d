/*
 * Immutable entry of the shopping-list screen, built by CommentsDataSource.getAllComments from all
 * the ingredient rows of one recipe. The package-private constructor keeps creation inside this
 * package.
 */
package com.garrivia.chickenfree.Data;

/**
 * One recipe on the shopping list: its title (cat), code (url), its ingredients comma-joined
 * (comment) and their "0"/"1" done flags comma-joined in the same order (check).
 */
public class Comment {

    private final String comment;
    private final String cat;
    private final String url;
    private final String check;

    /**
     * Takes the joined ingredients first and the title second, the order getAllComments passes
     * them in.
     */
    Comment(String comment, String cat, String url, String check) {
        this.comment = comment;
        this.cat = cat;
        this.url = url;
        this.check = check;
    }

    public String getComment() {
        return comment;
    }

    public String getCat() {
        return cat;
    }

    public String geturl() {
        return url;
    }

    public String getCheck() {
        return check;
    }
}
