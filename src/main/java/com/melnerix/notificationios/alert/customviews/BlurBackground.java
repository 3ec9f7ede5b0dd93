/*
 * Paints a blurred image of another view each time it draws. onDraw renders the target into a
 * bitmap reduced by the downsample factor and blurs it with two one-dimensional box passes, rows
 * first and then columns. It then stretches the result back to the target's size at the target's
 * offset from this view. The setters clamp their input and invalidate, so the next draw uses the
 * new values.
 */
package com.melnerix.notificationios.alert.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a blurred copy of another view: the view is drawn downsampled, box-blurred at the blur
 * radius, then stretched back over the same area.
 */
public class BlurBackground extends View {
    private View blurredView;
    private int blurRadius = 1;
    private int downsampleFactor = 1;
    /**
     * FILTER_BITMAP_FLAG smooths the stretch back up from the small bitmap.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BlurBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
        invalidate();
    }

    public void setBlurRadius(int blurRadius) {
        this.blurRadius = Math.max(0, blurRadius);
        invalidate();
    }

    public void setDownsampleFactor(int downsampleFactor) {
        this.downsampleFactor = Math.max(1, downsampleFactor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a target is set and has been laid out with a non-zero size.
        if (blurredView == null || blurredView.getWidth() == 0 || blurredView.getHeight() == 0) {
            return;
        }
        int width = blurredView.getWidth(), height = blurredView.getHeight();
        // Each side is at least 1 pixel. For example, 1080 by 1920 with a factor of 6 gives 180 by
        // 320, and the canvas is then scaled by 1/6 so the whole target fits.
        Bitmap small = Bitmap.createBitmap(Math.max(1, width / downsampleFactor),
                Math.max(1, height / downsampleFactor), Bitmap.Config.ARGB_8888);
        Canvas smallCanvas = new Canvas(small);
        smallCanvas.scale(small.getWidth() / (float) width, small.getHeight() / (float) height);
        blurredView.draw(smallCanvas);
        blur(small, blurRadius);
        // The target's X and Y minus this view's own give the offset, so the blur covers the
        // target's area as seen from this view.
        int left = (int) (blurredView.getX() - getX()), top = (int) (blurredView.getY() - getY());
        canvas.drawBitmap(small, null, new Rect(left, top, left + width, top + height), paint);
        small.recycle();
    }

    /**
     * Box blur in place: each pixel becomes the mean of the (2 radius + 1) square around it, edges
     * repeated.
     */
    private static void blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // pass receives the row-blurred result. The column pass then writes back into pixels,
        // which are copied into the bitmap.
        int[] pixels = new int[w * h], pass = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        boxBlur(pixels, pass, w, h, radius, 1, w);
        boxBlur(pass, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * One-dimensional box blur over lines of pixels. step is the distance between neighbours along
     * a line and lineStep the distance between line starts, so (1, w) walks rows and (w, 1) walks
     * columns. Indices past either end are clamped, so with radius 2 the pixel at index 0 averages
     * indices 0, 0, 0, 1 and 2. Radius 0 gives a count of 1 and copies the line. Channels are
     * summed separately and divided with truncation, and the cost per pixel grows with the radius.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        int count = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = -radius; k <= radius; k++) {
                    int p = in[base + Math.max(0, Math.min(length - 1, i + k)) * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                }
                out[base + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | b / count;
            }
        }
    }
}
