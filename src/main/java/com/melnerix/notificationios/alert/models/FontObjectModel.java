/*
 * Mutable holder for a single font name string; the constructor and setter accept any value,
 * including null.
 */
package com.melnerix.notificationios.alert.models;

public class FontObjectModel {
    private String fontName;

    public FontObjectModel(String fontName) {
        this.fontName = fontName;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }
}
