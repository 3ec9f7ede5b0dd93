/*
 * State of a two-icon toggle control: whether it is on, an int icon for each state, and an int id
 * naming the control.
 */
package com.melnerix.notificationios.alert.models;

public class ItemControlModel {
    /**
     * Nothing in this class swaps icons, so a reader must choose iconOn or iconOff from this flag.
     */
    private boolean isOn ;
    private int iconOff;
    private int iconOn;
    /**
     * Int id, the same kind of value ItemControlClickCallback reports for a click.
     */
    private int idControl;

    public ItemControlModel(boolean isOn, int iconOff, int iconOn, int idControl) {
        this.isOn = isOn;
        this.iconOff = iconOff;
        this.iconOn = iconOn;
        this.idControl = idControl;
    }


    public boolean isOn() {
        return isOn;
    }

    /**
     * Setter is named setIsOn while the getter is isOn.
     */
    public void setIsOn(boolean isOn) {
        this.isOn = isOn;
    }

    public int getIconOff() {
        return iconOff;
    }

    public void setIconOff(int iconOff) {
        this.iconOff = iconOff;
    }

    public int getIconOn() {
        return iconOn;
    }

    public void setIconOn(int iconOn) {
        this.iconOn = iconOn;
    }

    public int getIdControl() {
        return idControl;
    }

    public void setIdControl(int idControl) {
        this.idControl = idControl;
    }
}
