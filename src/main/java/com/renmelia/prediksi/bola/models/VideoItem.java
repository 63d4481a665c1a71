/*
 * Immutable record of one channel video: the id to play (kept under videoUrl), title, description,
 * date and thumbnail image, all as text. Unlike most models it is not Serializable, so it cannot
 * be put into an intent or bundle as it is.
 */
package com.renmelia.prediksi.bola.models;

/**
 * One channel video. The video url is the YouTube video id the player plays.
 */
public class VideoItem {
    private final String videoUrl, title, description, date, image;

    public VideoItem(String videoUrl, String title, String description, String date, String image) {
        this.videoUrl = videoUrl;
        this.title = title;
        this.description = description;
        this.date = date;
        this.image = image;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }
}
