/*
 * Holds one meal of a plan day as a serializable object. The constructor sets all seven fields at
 * once. Only details, imageUrl and code have public getters, so id, done, description and loop can
 * be read only from within the package.
 */
package app.diet;

import java.io.Serializable;

/**
 * One meal of a plan day (DietItem's steps). Its details pack the texts the meal list shows, joined with "-;-"
 * (title, name, calories, carbs); code is the recipe's short code.
 */
public class Exercise implements Serializable {
    String details, imageUrl, description, code;
    long id;
    boolean done;
    int loop;

    public Exercise(String details, long id, String imageUrl, boolean done, String description, int loop, String code) {
        this.details = details;
        this.id = id;
        this.imageUrl = imageUrl;
        this.done = done;
        this.description = description;
        this.loop = loop;
        this.code = code;
    }

    public String getDetails() {
        return details;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCode() {
        return code;
    }
}
