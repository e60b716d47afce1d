/*
 * Holds one diet entry as a Serializable value: its image URL, fat, carbs and calories strings, a
 * description and a step list. Only these fields are kept, and several getters return the same
 * field under a second name.
 */
package app.diet;

import java.io.Serializable;
import java.util.ArrayList;

public class DietItem implements Serializable {
    String imageUrl, fat;
    String description;
    ArrayList<Exercise> steps;
    String calories,carbs;

    /**
     * Stores only the image URL, fat, description, steps, calories and carbs. The name, showTitle,
     * isPurchaseNeeded, sku and swap arguments are accepted but never stored. The steps list is
     * kept by reference, not copied.
     */
    public DietItem(String name, boolean showTitle, boolean isPurchaseNeeded, String sku, String imageUrl, String fat, String description, ArrayList<Exercise> steps, int swap, String calories, String carbs) {
        this.imageUrl = imageUrl;
        this.fat = fat;
        this.description = description;
        this.steps = steps;
        this.calories = calories;
        this.carbs = carbs;
    }

    public String getCalories() {
        return calories;
    }

    public String getCarbs() {
        return carbs;
    }


    public ArrayList<Exercise> getSteps() {
        return steps;
    }


    public String getFat() {
        return fat;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** The day's title, which the callers pass in the fat place. */
    public String getTitle() {
        return fat;
    }

    /**
     * Returns the same field as getCalories, just as getTotalCarb returns the same field as
     * getCarbs.
     */
    public String getTotalCal() {
        return calories;
    }

    public String getTotalCarb() {
        return carbs;
    }

}
