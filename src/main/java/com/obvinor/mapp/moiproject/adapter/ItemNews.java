/*
 * Plain holder of thirteen String fields with getters and setters and no logic. It is neither
 * Serializable nor Parcelable, so it cannot be put into an intent as one extra.
 */
package com.obvinor.mapp.moiproject.adapter;

/**
 * A news item, filled from the server's JSON or from the saved-items table. Every field is null
 * until set; photopath holds the image names joined by ";".
 */
public class ItemNews {
    private String id;
    /**
     * Example: "a.jpg;b.jpg;c.jpg" split on ";" gives three names; a single name has no separator.
     */
    private String photopath;
    private String filepath;
    /**
     * videolink is stored as given; nothing here checks its form.
     */
    private String videolink;
    private String title;
    /**
     * Both dates are kept as the text given; nothing here parses or orders them.
     */
    private String post_date;
    private String published_date;
    private String original_number;
    /**
     * notification, headline and banner are Strings too, so any test on them is a string
     * comparison.
     */
    private String notification;
    private String headline;
    private String banner;
    /**
     * The name is spelled summery, with accessors getSummery and setSummery; code that reads or
     * maps the field by name must use this spelling.
     */
    private String summery;
    private String source;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhotopath() {
        return photopath;
    }

    public void setPhotopath(String photopath) {
        this.photopath = photopath;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getVideolink() {
        return videolink;
    }

    public void setVideolink(String videolink) {
        this.videolink = videolink;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPost_date() {
        return post_date;
    }

    public void setPost_date(String post_date) {
        this.post_date = post_date;
    }

    public String getPublished_date() {
        return published_date;
    }

    public void setPublished_date(String published_date) {
        this.published_date = published_date;
    }

    public String getOriginal_number() {
        return original_number;
    }

    public void setOriginal_number(String original_number) {
        this.original_number = original_number;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getSummery() {
        return summery;
    }

    public void setSummery(String summery) {
        this.summery = summery;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
