/*
 * Checks that BlurBackground draws a blurred copy of the view given to setBlurredView. A 40×20
 * bitmap, red on the left half and blue on the right, is shown in a FIT_XY ImageView and blurred
 * with radius 3. The result is drawn into a new bitmap of the same size, and its pixels are read
 * back. Native graphics mode is used so that real pixels exist to compare.
 */
package com.melnerix.notificationios.alert.customviews;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurBackgroundTest {

    @Test
    public void blurMixesTwoColoursAtTheirEdgeOnly() {
        Bitmap image = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                image.setPixel(x, y, x < 20 ? Color.RED : Color.BLUE);
            }
        }
        ImageView imageView = new ImageView(RuntimeEnvironment.getApplication());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(image);
        // Neither view is attached to a window, so both are laid out by hand to 40×20, which maps
        // each source pixel to one view pixel.
        imageView.layout(0, 0, 40, 20);
        BlurBackground blur = new BlurBackground(RuntimeEnvironment.getApplication(), null);
        blur.layout(0, 0, 40, 20);
        blur.setBlurRadius(3);
        blur.setBlurredView(imageView);

        Bitmap out = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        blur.draw(new Canvas(out));
        // Columns 19 and 20 are the last red and first blue columns. With radius 3 each must take
        // in some of the other colour while its own colour stays the larger part.
        int edgeLeft = out.getPixel(19, 10), edgeRight = out.getPixel(20, 10);
        assertTrue(Color.red(edgeLeft) > Color.blue(edgeLeft) && Color.blue(edgeLeft) > 0);
        assertTrue(Color.blue(edgeRight) > Color.red(edgeRight) && Color.red(edgeRight) > 0);
        // Columns 2 and 37 are far more than 3 pixels from the colour edge, so they must come out
        // as exactly pure red and pure blue.
        assertEquals(Color.RED, out.getPixel(2, 10));
        assertEquals(Color.BLUE, out.getPixel(37, 10));
    }
}
