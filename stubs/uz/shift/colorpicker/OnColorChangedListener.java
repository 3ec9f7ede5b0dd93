// Stand-in for the LineColorPicker library's listener, which no reachable registry serves.
package uz.shift.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int color);
}
