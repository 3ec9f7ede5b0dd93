// Stand-in for danielnilsson9's ColorPickerView, which no reachable registry serves: a hue/brightness field whose touch reports the colour under the finger.
package com.github.danielnilsson9.colorpickerview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    private static final int CELLS_X = 36, CELLS_Y = 20;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap field;
    private OnColorChangedListener listener;

    public interface OnColorChangedListener {
        void onColorChanged(int newColor);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /** Hue runs left to right, brightness top (full) to bottom (dark). */
    private static int colorAt(float fx, float fy) {
        float hue = Math.max(0f, Math.min(1f, fx)) * 359f;
        float value = 1f - Math.max(0f, Math.min(1f, fy));
        // Saturation is fixed at 1 here, so greys and pastels can't be picked. The library's view
        // instead has a saturation-value square beside a separate hue bar.
        return Color.HSVToColor(new float[]{hue, 1f, value});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (field == null) {
            field = Bitmap.createBitmap(CELLS_X, CELLS_Y, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < CELLS_X; x++) {
                for (int y = 0; y < CELLS_Y; y++) {
                    field.setPixel(x, y, colorAt((x + 0.5f) / CELLS_X, (y + 0.5f) / CELLS_Y));
                }
            }
        }
        canvas.drawBitmap(field, null, new Rect(0, 0, getWidth(), getHeight()), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() > 0 && getHeight() > 0 && listener != null) {
            listener.onColorChanged(colorAt(event.getX() / getWidth(), event.getY() / getHeight()));
        }
        return true;
    }
}
