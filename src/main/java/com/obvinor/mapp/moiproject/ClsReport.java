/*
 * Plain holder for five text values with getters and setters. Each setter stores what it is given,
 * null included, and nothing is trimmed or checked here.
 */
package com.obvinor.mapp.moiproject;

/**
 * The report form's values, taken before the upload starts.
 */
public class ClsReport {
    private String title;
    private String description;
    private String location;
    private String name;
    /**
     * Phone is kept as text, so leading zeros and symbols survive unchanged.
     */
    private String phone;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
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
}
