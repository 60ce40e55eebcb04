/*
 * A plain holder with a no-argument constructor and one getter and setter per field, which is the
 * shape that Room and Gson fill field by field. Nothing is checked or derived here: each setter
 * stores exactly what it is given.
 */
package com.elbevio.urdunews.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One news item, as Gson reads it from the API and as Room stores it in the Section table. The
 * lists go through Converters; favorite and read are 1 when set, 0 otherwise.
 */
@Entity(tableName = "Section")
public class Section {
    /**
     * entityID is the Room primary key and is marked NonNull, so the column is not nullable and a
     * row needs an id before it can be stored.
     */
    @NonNull
    @PrimaryKey
    private String entityID;
    private String teaser;
    private String label;
    private String content;
    /**
     * images and categories start as empty lists, so a Section built and only partly filled still
     * returns a list. A setter given null replaces that list with null.
     */
    private List<String> images = new ArrayList<>();
    private Date date;
    private List<String> categories = new ArrayList<>();
    /**
     * These are stored as plain ints, so nothing here keeps them to 0 and 1.
     */
    private int favorite;
    private int read;
    private String video;
    private String videoThumb;

    public Section() {
    }

    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public String getTeaser() {
        return teaser;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * The list is kept as given, not copied, so later changes the caller makes to it show up in
     * this Section.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public List<String> getCategories() {
        return categories;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public void setVideoThumb(String videoThumb) {
        this.videoThumb = videoThumb;
    }
}
