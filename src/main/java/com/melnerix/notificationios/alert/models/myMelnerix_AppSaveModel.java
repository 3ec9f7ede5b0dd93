/*
 * Mutable record of an app: display name, package name and an icon kept in the string field
 * iconEncode.
 */
package com.melnerix.notificationios.alert.models;

public class myMelnerix_AppSaveModel {

    private String name;
    /**
     * Stored as a String; no decoding happens in this class.
     */
    private String iconEncode;
    private String packageName;

    /**
     * Arguments follow the field order: name, iconEncode, packageName.
     */
    public myMelnerix_AppSaveModel(String name, String iconEncode,String packageName) {
        this.name = name;
        this.iconEncode = iconEncode;
        this.packageName= packageName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconEncode() {
        return iconEncode;
    }

    public void setIconEncode(String iconEncode) {
        this.iconEncode = iconEncode;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
