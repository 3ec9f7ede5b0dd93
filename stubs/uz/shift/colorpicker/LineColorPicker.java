// Stand-in for the LineColorPicker library, which no reachable registry serves: a row of colour cells; a touch picks the cell under the finger.
package uz.shift.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LineColorPicker extends View {
    /**
     * The palette is fixed at these eight colours in this stub. The library's picker takes its
     * colours from setColors or layout attributes.
     */
    private final int[] colors = {Color.WHITE, Color.BLACK, Color.RED, 0xFFFF9500, Color.YELLOW, Color.GREEN, Color.BLUE, 0xFFAF52DE};
    private final Paint paint = new Paint();
    private OnColorChangedListener listener;

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) colors.length;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(i * cell, 0, (i + 1) * cell, getHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && listener != null) {
            int index = (int) (event.getX() * colors.length / getWidth());
            listener.onColorChanged(colors[Math.max(0, Math.min(colors.length - 1, index))]);
        }
        return true;
    }
}
