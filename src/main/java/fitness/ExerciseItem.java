/*
 * Holds one meal's values exactly as the constructor receives them, with no validation or
 * conversion. Only some fields have getters: id, code, serves and duration are stored without one.
 * Being Serializable lets an item be put into an Intent or Bundle.
 */
package fitness;

import java.io.Serializable;

/**
 * One meal of a day of the user's current plan (an entry of the day's "exercises"), with its nutrition; locked
 * (isPurchaseNeeded) from the plan's third day on for users who have not paid.
 */
public class ExerciseItem implements Serializable {
    /**
     * Nutrition values are kept as text, so any units or formatting come through exactly as the
     * source gave them.
     */
    String title, id, name, imageUrl, code, serves, calories, carbs, fat, protein;
    int duration;
    /**
     * Set by whoever builds the item; the item never works out on its own whether it is locked.
     */
    boolean purchaseNeeded;

    public ExerciseItem(String title, String id, int duration, String name, String imageUrl, String code, String serves,
                        String calories, String carbs, String fat, String protein, boolean purchaseNeeded) {
        this.title = title;
        this.id = id;
        this.duration = duration;
        this.name = name;
        this.imageUrl = imageUrl;
        this.code = code;
        this.serves = serves;
        this.calories = calories;
        this.carbs = carbs;
        this.fat = fat;
        this.protein = protein;
        this.purchaseNeeded = purchaseNeeded;
    }

    public boolean isPurchaseNeeded() {
        return purchaseNeeded;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getCalories() {
        return calories;
    }

    public String getCarbs() {
        return carbs;
    }

    public String getFat() {
        return fat;
    }

    public String getProtein() {
        return protein;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
