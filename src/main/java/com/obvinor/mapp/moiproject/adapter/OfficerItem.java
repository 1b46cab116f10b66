/*
 * Plain holder of fourteen String fields with getters and setters and no logic. Default Java
 * serialization applies: every field is a String, so the whole object serializes, and so does a
 * list of them when the list type is serializable, as ArrayList is. No serialVersionUID is
 * declared, so changing the fields changes the derived one.
 */
package com.obvinor.mapp.moiproject.adapter;

import java.io.Serializable;

/**
 * An officer of the directory. Serializable, because it travels in intents alone and in lists.
 */
public class OfficerItem implements Serializable {
    /**
     * number_id is text, so compare it with equals rather than as a number.
     */
    private String number_id;
    private String off_khName;
    /**
     * off_khName, off_enName and off_name are three independent values; setting one does not fill
     * the others.
     */
    private String off_enName;
    private String city;
    private String off_phone;
    private String rank;
    private String position;
    private String instName;
    private String gdName;
    /**
     * Its accessors are getdName and setdName, with a lower-case d, unlike the other getters and
     * setters.
     */
    private String dName;
    /**
     * photo and cover are separate fields, each stored as given.
     */
    private String photo;
    private String address;
    private String cover;
    private String off_name;

    public String getNumber_id() {
        return number_id;
    }

    public void setNumber_id(String number_id) {
        this.number_id = number_id;
    }

    public String getOff_khName() {
        return off_khName;
    }

    public void setOff_khName(String off_khName) {
        this.off_khName = off_khName;
    }

    public String getOff_enName() {
        return off_enName;
    }

    public void setOff_enName(String off_enName) {
        this.off_enName = off_enName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getOff_phone() {
        return off_phone;
    }

    public void setOff_phone(String off_phone) {
        this.off_phone = off_phone;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getInstName() {
        return instName;
    }

    public void setInstName(String instName) {
        this.instName = instName;
    }

    public String getGdName() {
        return gdName;
    }

    public void setGdName(String gdName) {
        this.gdName = gdName;
    }

    public String getdName() {
        return dName;
    }

    public void setdName(String dName) {
        this.dName = dName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getOff_name() {
        return off_name;
    }

    public void setOff_name(String off_name) {
        this.off_name = off_name;
    }
}
