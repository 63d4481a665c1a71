/*
 * Immutable blog post holding title, date, description, image and readMore link, all as text. It
 * is Serializable so a whole list of them can be put into an intent extra.
 */
package com.renmelia.prediksi.bola.models;

import java.io.Serializable;

/**
 * One blog post; the list of them goes to BlogView as the trending extra.
 */
public class NewsItem implements Serializable {
    private final String title, date, description, image, readMore;

    public NewsItem(String title, String date, String description, String image, String readMore) {
        this.title = title;
        this.date = date;
        this.description = description;
        this.image = image;
        this.readMore = readMore;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getReadMore() {
        return readMore;
    }
}
