/*
 * Drives the app-shortcut flow from three installed launcher apps to a tap on the control-centre
 * panel. The control service is created first, and its panel is checked before and after the
 * choices are made. This shows the panel updates while the service is already running. Two apps
 * are picked on the add-app screen opened from MainActivity. The test then checks that they are
 * listed as chosen, saved in the "SAVE" preferences, and shown in the first two of four panel
 * slots. Tapping the first slot should open that app and send one "closePanel" broadcast.
 */
package com.melnerix.notificationios.alert;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melnerix.notificationios.alert.models.ItemAppModel;
import com.melnerix.notificationios.alert.service.SmartControlService;
import com.melnerix.notificationios.alert.ultilty.UltilControliNotyPro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static com.melnerix.notificationios.alert.AppFixtures.app;
import static com.melnerix.notificationios.alert.AppFixtures.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppShortcutsTest {

    /**
     * Scans the adapter rows in order and returns the first whose ItemAppModel name equals the
     * given name. It throws instead of returning -1, so a missing app fails with its name rather
     * than as a later index error.
     */
    private static int rowOf(ListAdapter adapter, String name) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(((ItemAppModel) adapter.getItem(i)).getName())) {
                return i;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void chosenAppsAreSavedShownInTheControlCentreAndOpened() throws Exception {
        AppFixtures.installLauncherApp("com.example.mail", "Mail");
        AppFixtures.installLauncherApp("com.example.maps", "Maps");
        AppFixtures.installLauncherApp("com.example.notes", "Notes");
        AppFixtures.bindMusicService();
        SmartControlService control = Robolectric.buildService(SmartControlService.class).create().get();
        // The panel is read by reflection from the service's private field "v". Renaming that
        // field breaks this test only when it runs.
        View panel = ReflectionHelpers.getField(control, "v");
        assertEquals(View.GONE, panel.findViewById(R.id.lnlAppExtends).getVisibility());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_app_shortcuts).performClick();
        myMelnerix_AddAppActivity screen = Robolectric.buildActivity(myMelnerix_AddAppActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView apps = screen.findViewById(R.id.lv_app_extends);
        ListView chosen = screen.findViewById(R.id.lv_app_include);
        // Notes is picked before Mail, which is why imgApp1 is later expected to open
        // com.example.notes: the first app chosen fills the first slot.
        for (String name : new String[]{"Notes", "Mail"}) {
            int row = rowOf(apps.getAdapter(), name);
            // A null convertView makes the adapter build a fresh row. Clicking that row's avatar
            // image is what adds the app to the chosen list.
            apps.getAdapter().getView(row, null, apps).findViewById(R.id.imgAvataApp).performClick();
        }
        // Maps is only required to be listed. It is never picked, so the saved and chosen counts
        // stay at 2.
        rowOf(apps.getAdapter(), "Maps");
        idle();
        assertEquals(2, chosen.getAdapter().getCount());
        // Reads the saved list back from the same "SAVE" preferences the screen writes. Its size
        // of 2 matches the two clicks.
        assertEquals(2, new UltilControliNotyPro(app()).getGson(app().getSharedPreferences("SAVE", 0)).size());

        assertEquals(View.VISIBLE, panel.findViewById(R.id.lnlAppExtends).getVisibility());
        int[] slots = {R.id.lnl6_1, R.id.lnl6_2, R.id.lnl6_3, R.id.lnl6_4};
        // Paired by index with slots: two chosen apps show slots 1 and 2 and hide slots 3 and 4.
        int[] visibility = {View.VISIBLE, View.VISIBLE, View.GONE, View.GONE};
        for (int i = 0; i < slots.length; i++) {
            assertEquals(visibility[i], panel.findViewById(slots[i]).getVisibility());
        }
        assertNotNull(((ImageView) panel.findViewById(R.id.imgApp1)).getDrawable());
        // Recording starts just before the tap, so the single "closePanel" counted comes from that
        // tap alone.
        List<Intent> closed = AppFixtures.recordLocal("closePanel");
        panel.findViewById(R.id.imgApp1).performClick();
        idle();
        assertEquals("com.example.notes", shadowOf(control).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(1, closed.size());
    }
}
