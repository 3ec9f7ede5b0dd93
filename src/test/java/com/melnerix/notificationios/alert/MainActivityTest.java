/*
 * Checks MainActivity's entry points. Five buttons each start one named activity, and two buttons
 * each show one dialog type. The first two cells of the control grid start and stop
 * SmartControlService and NotificationServiceAppMelnerixOS9, swapping each cell's icon between its
 * on and off drawables. Each check pairs parallel arrays by index, so the arrays must keep the
 * same length and order.
 */
package com.melnerix.notificationios.alert;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.melnerix.notificationios.alert.dialog.DialogNameMobi;
import com.melnerix.notificationios.alert.music.myMelnerix_DialogPlaylist;
import com.melnerix.notificationios.alert.service.SmartControlService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import static com.melnerix.notificationios.alert.AppFixtures.resId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void entriesOpenTheirScreensAndDialogs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // entries[i] must start screens[i]; adding an entry means adding its class at the same
        // index.
        int[] entries = {R.id.btn_format_time, R.id.btn_color_statusbar, R.id.btn_text_statusbar, R.id.btn_background,
                R.id.btn_app_shortcuts};
        Class<?>[] screens = {SelectFormatTimeActivity.class, SetColorStatusbarActivityiNotyPro.class,
                SetTextStatusbarActivity.class, SetBackgroundActivityiNotyPro.class, myMelnerix_AddAppActivity.class};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start caused by its own click.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        activity.findViewById(R.id.btn_name_mobi).performClick();
        // getLatestDialog returns the most recent dialog, so each check sees the dialog opened by
        // the click just before it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogNameMobi && dialog.isShowing());
        activity.findViewById(R.id.btn_playlist).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof myMelnerix_DialogPlaylist && dialog.isShowing());
    }

    @Test
    public void togglesStartAndStopTheirServicesAndFlipTheirIcons() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowApplication app = shadowOf((Application) activity.getApplicationContext());
        GridView grid = activity.findViewById(R.id.grd_control);
        // Grid position i is expected to control services[i] and show iconsOn[i] or iconsOff[i].
        Class<?>[] services = {SmartControlService.class, NotificationServiceAppMelnerixOS9.class};
        int[] iconsOn = {R.drawable.ic_control_on, R.drawable.ic_noti_on};
        int[] iconsOff = {R.drawable.ic_control_off, R.drawable.ic_noti_off};
        for (int i = 0; i < services.length; i++) {
            // The first click should start the service and show the on icon. The second should
            // stop it and show the off icon.
            toggle(grid, i).performClick();
            Intent started = app.getNextStartedService();
            assertEquals(services[i].getName(), started.getComponent().getClassName());
            // The row is rebuilt through toggle rather than reusing the clicked view, so the icon
            // read comes from the adapter's current state.
            assertEquals(iconsOn[i], resId(toggle(grid, i)));
            toggle(grid, i).performClick();
            assertEquals(services[i].getName(), app.getNextStoppedService().getComponent().getClassName());
            assertEquals(iconsOff[i], resId(toggle(grid, i)));
        }
    }

    /**
     * Lets the shadow populate the grid, then builds a new row for the position with no view to
     * recycle and returns its imgControl image. Each call yields a fresh view.
     */
    private static ImageView toggle(GridView grid, int position) {
        shadowOf(grid).populateItems();
        View row = grid.getAdapter().getView(position, null, grid);
        return row.findViewById(R.id.imgControl);
    }
}
