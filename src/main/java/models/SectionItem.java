/*
 * Stores a name, a list of per-day JSON strings and a category. Each is exposed through two
 * getters that return the same field.
 */
package models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One plan of a diet (an entry of "plans.all" or "plans.you"): its name, its days (each day's JSON) and its
 * category. The diet adapters read the three under two spellings each.
 */
public class SectionItem implements Serializable {
    String name, category;
    ArrayList<String> days;

    public SectionItem(String name, ArrayList<String> days, String category) {
        this.name = name;
        this.days = days;
        this.category = category;
    }

    /**
     * Returns the plan's name, not its category; the category comes from getCategoryCode or
     * getCategory.
     */
    public String getCategoryName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public ArrayList<String> getItems() {
        return days;
    }

    public ArrayList<String> getDays() {
        return days;
    }

    public String getCategoryCode() {
        return category;
    }

    public String getCategory() {
        return category;
    }
}
