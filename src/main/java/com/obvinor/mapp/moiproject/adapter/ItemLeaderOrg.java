package com.obvinor.mapp.moiproject.adapter;

/**
 * A leader card of an organisation: name, position and the image path appended to the image URL.
 */
public class ItemLeaderOrg {
    private String name;
    private String position;
    private String pathImage;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPathImage() {
        return pathImage;
    }

    public void setPathImage(String pathImage) {
        this.pathImage = pathImage;
    }
}
