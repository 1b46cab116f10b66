/*
 * Plain holder of nine String fields with getters and setters and no logic. Unlike DirectoryItem
 * it is not Serializable, so it cannot go into an intent as a Serializable extra.
 */
package com.obvinor.mapp.moiproject.adapter;

/**
 * A citizen report, filled from the server's JSON or from the saved-items table. Every field is
 * null until set; imagePath holds the image names joined by ";".
 */
public class ItemMyReport {
    /**
     * id is text, so compare it with equals.
     */
    private String id;
    private String desc;
    private String name;
    private String phone;
    private String title;
    private String location;
    /**
     * Example: "a.jpg;b.jpg" split on ";" gives two names; a single image has no separator.
     */
    private String imagePath;
    /**
     * time is text as given; nothing here parses it.
     */
    private String time;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
