package uz.shift.colorpicker;

public final class R {
    public static final class styleable {
        public static final int LineColorPicker_colors = 1;
        public static final int LineColorPicker_orientation = 0;
        public static final int LineColorPicker_selectedColorIndex = 2;
        public static final int[] LineColorPicker = {R.attr.orientation, R.attr.colors, R.attr.selectedColorIndex};
    }

    public static final class id {
        public static final int horizontal = 2131623991;
        public static final int vertical = 2131623992;
    }

    public static final class attr {
        public static final int colors = 2130772194;
        public static final int orientation = 2130772193;
        public static final int selectedColorIndex = 2130772195;
    }
}
