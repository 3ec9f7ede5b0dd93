/*
 * Follows a wallpaper from the background grid to the control-centre panel. The control service is
 * created first so its panel can be checked while the editor runs. The editor's blur bar
 * broadcasts each radius, and the panel's blur view takes it at once. Setting the wallpaper saves
 * the choice, the position and the radius, closes the editor, and shows the image on the panel. A
 * drag then shows the blur view only when the saved radius is large enough; a radius of 1 leaves
 * it hidden.
 */
package com.melnerix.notificationios.alert;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.melnerix.notificationios.alert.service.SmartControlService;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static com.melnerix.notificationios.alert.AppFixtures.app;
import static com.melnerix.notificationios.alert.AppFixtures.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    /**
     * Reads the top-left pixel of the image. The view must hold a BitmapDrawable, or the cast
     * fails.
     */
    private static int firstPixel(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void chosenWallpaperIsSavedBlurredAndShownByTheControlCentre() throws Exception {
        AppFixtures.bindMusicService();
        SmartControlService control = Robolectric.buildService(SmartControlService.class).create().get();
        View panel = ReflectionHelpers.getField(control, "v");
        // Recording starts before the editor opens, so every blur radius it sends is captured.
        List<Intent> blurValues = AppFixtures.recordLocal("blurValues");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_background).performClick();
        SetBackgroundActivityiNotyPro grid = Robolectric.buildActivity(SetBackgroundActivityiNotyPro.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        GridView gridView = grid.findViewById(R.id.grd_background);
        // Grid images arrive over several idle passes. This waits, up to 100 passes, until four
        // cells exist and the fourth has its image.
        for (int i = 0; i < 100 && (gridView.getChildCount() < 4
                || ((ImageView) gridView.getChildAt(3)).getDrawable() == null); i++) {
            idle();
        }
        assertEquals(4, gridView.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertNotNull(((ImageView) gridView.getChildAt(i)).getDrawable());
        }

        gridView.getChildAt(1).performClick();
        Intent edit = shadowOf(grid).getNextStartedActivity();
        assertEquals(EditBackgroundActivity.class.getName(), edit.getComponent().getClassName());
        // The editor is told which wallpaper was tapped through the "position" extra, here 1.
        assertEquals(1, edit.getIntExtra("position", -1));

        EditBackgroundActivity editor = Robolectric.buildActivity(EditBackgroundActivity.class, edit).setup().get();
        // The colour expected at the top-left of wallpaper 1, both in the editor and later on the
        // panel.
        int green = Color.rgb(40, 160, 60);
        assertEquals(green, firstPixel(editor.findViewById(R.id.img_edit_background)));
        ((SeekBar) editor.findViewById(R.id.skb_blur)).setProgress(7);
        idle();
        assertEquals(7, blurValues.get(blurValues.size() - 1).getIntExtra("values", 0));
        View controlBlur = panel.findViewById(R.id.blurring_view_slideUp);
        assertEquals(7, (int) ReflectionHelpers.getField(controlBlur, "blurRadius"));

        editor.findViewById(R.id.btn_set_background).performClick();
        idle();
        SharedPreferences prefs = app().getSharedPreferences("SAVE", 0);
        assertTrue(prefs.getBoolean("setbackground", false));
        // The default true makes this check meaningful: false must have been written.
        assertEquals(false, prefs.getBoolean("set_background_gallery", true));
        assertEquals(1, prefs.getInt("BACKGROUND", -1));
        assertEquals(7, prefs.getInt("blur_radius", -1));
        assertTrue(editor.isFinishing());
        assertEquals(green, firstPixel(panel.findViewById(R.id.imgSlideUp)));
        assertEquals(7, (int) ReflectionHelpers.getField(controlBlur, "blurRadius"));
        // Dragging with radius 7 shows the blur view. Collapsing before the second drag makes that
        // drag a fresh state change.
        AppFixtures.panelState(panel, PanelState.DRAGGING);
        assertEquals(View.VISIBLE, controlBlur.getVisibility());
        AppFixtures.panelState(panel, PanelState.COLLAPSED);
        ((SeekBar) editor.findViewById(R.id.skb_blur)).setProgress(1);
        editor.findViewById(R.id.btn_set_background).performClick();
        AppFixtures.panelState(panel, PanelState.DRAGGING);
        assertEquals(View.INVISIBLE, controlBlur.getVisibility());
    }
}
