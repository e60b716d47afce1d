/*
 * Holds a recipe's comment count as a string, "0" until it is set, and a list that grows to fit
 * each comment's index.
 */
package com.garrivia.chickenfree.ModelClasses;

import java.util.ArrayList;

/**
 * The user comments of a recipe as the server sends them: the total count and one name/text
 * pair per comment, kept at the comment's index in the server's array.
 */
public class UserComments {

    private String total_count = "0";
    private final ArrayList<String[]> userComments = new ArrayList<>();

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public void setUserComment(String name, String value, int index) {
        while (userComments.size() <= index) userComments.add(null);
        userComments.set(index, new String[]{name, value});
    }
}
