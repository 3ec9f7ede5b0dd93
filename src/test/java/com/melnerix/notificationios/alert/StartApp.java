/*
 * Serves as a launcher run through the test runner, not as a check. It starts the class named by
 * the start.target property as an activity or a service, and lets the main looper settle. It then
 * walks every window. Windows that have no size are measured to the screen, their visible texts
 * are printed, and each sized window is drawn into a PNG under target/screens.
 */
package com.melnerix.notificationios.alert;

import android.app.Activity;
import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test: starts an activity or a service as Android would (-Dstart.target, default
 * MainActivity, a class name under the app's package), lets the main looper run, prints the texts
 * its windows show and writes each window as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // The property holds a simple class name resolved under the app's package, for example
        // "service.SmartControlService" for a class in a subpackage.
        String target = System.getProperty("start.target", "MainActivity");
        Class<?> type = Class.forName("com.melnerix.notificationios.alert." + target);
        // Activities go through setup. Any other class is cast to Service, gets the music service
        // bound first, and then receives one start command with flags 0 and start id 1.
        if (Activity.class.isAssignableFrom(type)) {
            Robolectric.buildActivity((Class<Activity>) type).setup();
        } else {
            AppFixtures.bindMusicService();
            Robolectric.buildService((Class<Service>) type).create().startCommand(0, 1);
        }
        AppFixtures.idle();
        File dir = new File("target/screens");
        dir.mkdirs();
        int n = 0;
        for (View root : AppFixtures.windows()) {
            // Windows that were never laid out get the screen's full width exactly and at most the
            // screen's height, so they have a size to draw.
            if (root.getWidth() == 0 || root.getHeight() == 0) {
                int w = root.getResources().getDisplayMetrics().widthPixels;
                int h = root.getResources().getDisplayMetrics().heightPixels;
                root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
                root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            }
            // Files are numbered from 1 in window order, for example "1-MainActivity.png".
            File png = new File(dir, (++n) + "-" + target + ".png");
            System.out.println("== window " + n + " (" + root.getWidth() + "x" + root.getHeight() + ") -> " + png);
            printTexts(root);
            // A window still zero-sized after measuring gets its texts printed but no PNG.
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        }
    }

    /**
     * Walks the view tree depth first. It skips any view that is not VISIBLE along with all of its
     * children, and prints each non-empty TextView text, Buttons included, indented by two spaces.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
