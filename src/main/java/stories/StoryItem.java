/*
 * Holds five strings exactly as given, with no checks. StoryAdapter treats a null or empty
 * cornerImageUrl as no badge and parses borderColor itself, so a malformed colour is dealt with
 * there rather than here.
 */
package stories;

/** One story of the stories strip: its id (which StoriesActivity loads), name, icon, corner badge and ring colour. */
public class StoryItem {

    String id;
    String name;
    String iconUrl;
    String cornerImageUrl;
    String borderColor;

    public StoryItem(String id, String name, String iconUrl, String cornerImageUrl, String borderColor) {
        this.id = id;
        this.name = name;
        this.iconUrl = iconUrl;
        this.cornerImageUrl = cornerImageUrl;
        this.borderColor = borderColor;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCornerImageUrl() {
        return cornerImageUrl;
    }

    public String getBorderColor() {
        return borderColor;
    }
}
