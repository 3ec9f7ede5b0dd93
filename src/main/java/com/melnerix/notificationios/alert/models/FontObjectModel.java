package com.melnerix.notificationios.alert.models;

/**
 * Wraps one string. Nothing is checked, so null is kept as given.
 */
public class FontObjectModel {
    private String nameTypeLeft;

    public FontObjectModel(String typeLeft) {
        nameTypeLeft = typeLeft;
    }

    public String getNameTypeLeft() {
        return nameTypeLeft;
    }

    public void setNameTypeLeft(String nameTypeLeft) {
        this.nameTypeLeft = nameTypeLeft;
    }
}
