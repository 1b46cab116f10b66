/*
 * Plain holder of twelve String fields with getters and setters, and no logic. It uses default
 * Java serialization; with no serialVersionUID declared, the runtime derives one from the class
 * shape, so adding, removing or renaming fields changes it.
 */
package com.obvinor.mapp.moiproject.adapter;

import java.io.Serializable;

/**
 * A ministry, department or office row with its leader. Serializable, because it travels in an
 * intent; a row with every field null is a header.
 */
public class DirectoryItem implements Serializable {
    /**
     * The header test depends on nulls: a row whose fields are set to empty strings counts as a
     * normal row, not a header.
     */
    private String id;
    private String name;
    private String description;
    private String address;
    private String phone;
    private String email;
    private String photo;
    /**
     * name_leader and name_leader_en are independent values; setting one does not fill the other.
     */
    private String name_leader;
    private String photo_leader;
    private String icon;
    private String name_leader_en;
    /**
     * Held as text like every other field, so it must be parsed before being used as a count.
     */
    private String number_of_data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getName_leader() {
        return name_leader;
    }

    public void setName_leader(String name_leader) {
        this.name_leader = name_leader;
    }

    public String getPhoto_leader() {
        return photo_leader;
    }

    public void setPhoto_leader(String photo_leader) {
        this.photo_leader = photo_leader;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName_leader_en() {
        return name_leader_en;
    }

    public void setName_leader_en(String name_leader_en) {
        this.name_leader_en = name_leader_en;
    }

    public String getNumber_of_data() {
        return number_of_data;
    }

    public void setNumber_of_data(String number_of_data) {
        this.number_of_data = number_of_data;
    }
}
