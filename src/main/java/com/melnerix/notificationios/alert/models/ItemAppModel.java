/*
 * Holder for one app entry: the name, icon Drawable and package name are set once in the
 * constructor and are only read through getters afterwards.
 */
package com.melnerix.notificationios.alert.models;

import android.graphics.drawable.Drawable;

/**
 * One launchable app: its label, icon and package.
 */
public class ItemAppModel {
    private String name;
    private Drawable icon;
    private String packageName;

    public ItemAppModel(String name, Drawable icon, String packageName) {
        this.name = name;
        this.icon = icon;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }
}
