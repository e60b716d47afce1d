/*
 * Carries one blog article from the list to its views as five values fixed by the constructor.
 * Getters expose the title, id, image and description, while the author has no getter and is
 * reachable only as a package-private field.
 */
package com.garrivia.chickenfree.Blogs;

/**
 * One blog article as the article list sends it: author, title, id (which opens it in the reading room),
 * image and description.
 */
public class ArticleItem {

    String author;
    String title;
    int id;
    String imageUrl;
    String description;

    public ArticleItem(String author, String title, int id, String imageUrl, String description) {
        this.author = author;
        this.title = title;
        this.id = id;
        this.imageUrl = imageUrl;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }
}
