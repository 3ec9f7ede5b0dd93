/*
 * Exercises the floating control panel that SmartControlService builds, under Robolectric. start
 * binds the music service, creates the service and reads its panel from the private field v. It
 * then drains the services and activities started so far, so that later getNextStarted calls see
 * only what a click caused. Each test sets device state first (Wi-Fi, Bluetooth, ringer mode,
 * system settings, installed apps, camera flash) and then calls start. It then clicks, drags or
 * broadcasts, and checks both the device state and the drawables the panel shows. The static
 * camera field is cleared before each test because it outlives any one service instance.
 */
package com.melnerix.notificationios.alert.service;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.melnerix.notificationios.alert.AppFixtures;
import com.melnerix.notificationios.alert.R;
import com.melnerix.notificationios.alert.models.myMelnerix_AppSaveModel;
import com.melnerix.notificationios.alert.ultilty.UltilControliNotyPro;
import com.melnerix.notificationios.alert.ultilty.myMelnerix_CustomLightSound;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static com.melnerix.notificationios.alert.AppFixtures.app;
import static com.melnerix.notificationios.alert.AppFixtures.idle;
import static com.melnerix.notificationios.alert.AppFixtures.resId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmartControlServiceTest {
    private SmartControlService service;
    private View panel;
    private ShadowApplication shadowApp;

    @Before
    public void setUp() {
        SmartControlService.camera = null;
        shadowApp = shadowOf((Application) app());
    }

    private void start() throws InterruptedException {
        AppFixtures.bindMusicService();
        service = Robolectric.buildService(SmartControlService.class).create().get();
        idle();
        panel = ReflectionHelpers.getField(service, "v");
        while (shadowApp.getNextStartedService() != null) ;
        while (shadowApp.getNextStartedActivity() != null) ;
    }

    private View find(int id) {
        return panel.findViewById(id);
    }

    private int windowHeight() {
        // The panel is added as a window, so its layout params are WindowManager.LayoutParams and
        // height is the window height the service last set.
        return ((WindowManager.LayoutParams) panel.getLayoutParams()).height;
    }

    private void panelState(PanelState state) {
        AppFixtures.panelState(panel, state);
    }

    @Test
    public void wifiBluetoothAndSilentFollowTheDeviceAndSwitchIt() throws Exception {
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // The device state is set before start so that the check boxes must pick it up when the
        // panel is created.
        wifi.setWifiEnabled(true);
        BluetoothAdapter.getDefaultAdapter().enable();
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        start();
        CheckBox cbWifi = (CheckBox) find(R.id.cbWifi), cbBluetooth = (CheckBox) find(R.id.cbBluetooth),
                cbSilent = (CheckBox) find(R.id.cbSlient);
        assertTrue(cbWifi.isChecked() && cbBluetooth.isChecked() && cbSilent.isChecked());

        // Each click switches its setting off. For the silent box, off means normal ringing, not
        // vibrate.
        cbWifi.performClick();
        cbBluetooth.performClick();
        cbSilent.performClick();
        assertFalse(wifi.isWifiEnabled());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        cbSilent.performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

        // After Wi-Fi is turned back on, the state is forced to ENABLING and the state-change
        // broadcast is sent. The state must still be ENABLING after the broadcast is handled, so
        // the receiver must leave it unchanged.
        cbWifi.performClick();
        shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_ENABLING);
        service.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        idle();
        assertEquals(WifiManager.WIFI_STATE_ENABLING, wifi.getWifiState());
    }

    @Test
    public void orientationNightModeAndAutoBrightnessFlip() throws Exception {
        // Both settings start at 0, so each first click is expected to write 1 and each second
        // click 0 again.
        Settings.System.putInt(app().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        start();
        find(R.id.lnlOrientation).performClick();
        assertEquals(1, Settings.System.getInt(app().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
        assertEquals(R.drawable.lock_on, resId((ImageView) find(R.id.imgOrientation)));
        find(R.id.lnlOrientation).performClick();
        assertEquals(0, Settings.System.getInt(app().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
        assertEquals(R.drawable.lock_off, resId((ImageView) find(R.id.imgOrientation)));

        // Night mode is saved as NIGHT_MODE in the SAVE preferences. Turning it on starts
        // ServiceNightServiceiNotyPro, and turning it off stops that same service.
        find(R.id.lnlNightMode).performClick();
        assertTrue(app().getSharedPreferences("SAVE", 0).getBoolean("NIGHT_MODE", false));
        assertEquals(R.drawable.nigtmode_on, resId((ImageView) find(R.id.imgNightMode)));
        assertEquals(ServiceNightServiceiNotyPro.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        find(R.id.lnlNightMode).performClick();
        assertFalse(app().getSharedPreferences("SAVE", 0).getBoolean("NIGHT_MODE", true));
        assertEquals(R.drawable.nightmode_off, resId((ImageView) find(R.id.imgNightMode)));
        assertEquals(ServiceNightServiceiNotyPro.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());

        find(R.id.autoBrightness).performClick();
        assertEquals(1, Settings.System.getInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
        find(R.id.autoBrightness).performClick();
        assertEquals(0, Settings.System.getInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
    }

    @Test
    public void nightServiceDimsTheScreenWhileItRuns() {
        // Windows are counted before the night service is created, so the checks hold whatever
        // windows already exist.
        int before = AppFixtures.windows().size();
        org.robolectric.android.controller.ServiceController<ServiceNightServiceiNotyPro> night =
                Robolectric.buildService(ServiceNightServiceiNotyPro.class).create();
        List<View> views = AppFixtures.windows();
        assertEquals(before + 1, views.size());
        // The new overlay is the last window and is black at alpha 0x88, about 53 percent opaque.
        // Destroying the service must remove it again.
        assertEquals(0x88000000, ((android.graphics.drawable.ColorDrawable) views.get(views.size() - 1).getBackground()).getColor());
        night.destroy();
        assertEquals(before, AppFixtures.windows().size());
    }

    private static void drag(View slider, float y) {
        // All three events share one time and one point, so the slider sees a touch, a move and a
        // release at y with no path in between.
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
    }

    @Test
    public void slidersSetBrightnessAboveFourAndTheMusicVolume() throws Exception {
        // Brightness starts at 200, so a drag that is ignored can be told apart from one that
        // writes a value.
        Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
        start();
        myMelnerix_CustomLightSound light = (myMelnerix_CustomLightSound) find(R.id.imgLight);
        // With the slider laid out 100 pixels tall, y maps straight to percent from the top. y 97
        // is 3 percent from the bottom, which is not above four, so brightness stays 200. y 95 is
        // 5 percent, and 5 × 255 / 100 = 12.75 is stored as 12. y 50 gives 127.5, stored as 127.
        light.layout(0, 0, 50, 100);
        drag(light, 97);
        assertEquals(200, Settings.System.getInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        drag(light, 95);
        assertEquals(12, Settings.System.getInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        drag(light, 50);
        assertEquals(127, Settings.System.getInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));

        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        View sound = find(R.id.imgSound);
        // The view is sized at ten pixels per volume step. A drag at y 30 is three steps from the
        // top and expects max − 3. y −40 lies above the view and must clamp to max.
        sound.layout(0, 0, 50, max * 10);
        drag(sound, 30);
        assertEquals(max - 3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        drag(sound, -40);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void shortcutsOpenTheirAppsAndCollapseThePanel() throws Exception {
        // Mail is installed as a launcher app and saved as the first shortcut in the SAVE
        // preferences before start, so imgApp1 has a package to open.
        AppFixtures.installLauncherApp("com.example.mail", "Mail");
        new UltilControliNotyPro(app()).saveGson(new ArrayList<>(java.util.Arrays.asList(
                new myMelnerix_AppSaveModel("Mail", "", "com.example.mail"))), app().getSharedPreferences("SAVE", 0));
        int windows = AppFixtures.windows().size();
        start();
        // Destroying the first service must remove every window it added, which brings the count
        // back to its earlier value.
        service.onDestroy();
        idle();
        assertEquals(windows, AppFixtures.windows().size());
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("closePanel"));
        start();
        // heightPanel holds the collapsed window height, against which each click is checked.
        int collapsed = ReflectionHelpers.getField(service, "heightPanel");
        int[] ids = {R.id.cbPlane, R.id.cb3G, R.id.lnlClock, R.id.lnlCaculator, R.id.lnlCamera, R.id.imgApp1};
        List<Intent> opened = new ArrayList<>();
        for (int id : ids) {
            // Each shortcut is clicked from DRAGGING, where the window is taller than collapsed.
            // The click must open an activity, shrink the window back to heightPanel and hide
            // imgSlideUp.
            panelState(PanelState.DRAGGING);
            assertTrue(windowHeight() > collapsed);
            find(id).performClick();
            idle();
            opened.add(shadowApp.getNextStartedActivity());
            assertEquals(collapsed, windowHeight());
            assertEquals(View.INVISIBLE, find(R.id.imgSlideUp).getVisibility());
        }
        // The results follow the order of ids: airplane settings, the data-usage settings activity
        // for cb3G, set alarm, the calculator category, the still-image camera, and the saved Mail
        // package.
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, opened.get(0).getAction());
        assertEquals("com.android.settings.Settings$DataUsageSummaryActivity", opened.get(1).getComponent().getClassName());
        assertEquals(AlarmClock.ACTION_SET_ALARM, opened.get(2).getAction());
        assertTrue(opened.get(3).hasCategory(Intent.CATEGORY_APP_CALCULATOR));
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, opened.get(4).getAction());
        assertEquals("com.example.mail", opened.get(5).getComponent().getPackageName());
    }

    @Test
    public void torchTurnsTheFlashOnAndOffAndTheCameraShortcutReleasesIt() throws Exception {
        // The flash feature is declared so that the torch click can open a camera.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        start();
        find(R.id.lnlFlash).performClick();
        idle();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, SmartControlService.camera.getParameters().getFlashMode());
        assertEquals(R.drawable.melnerix_flashlight_on, resId((ImageView) find(R.id.imgFlash)));
        // The first click opened the camera into the static field in torch mode. It is kept in a
        // local because the second click turns the flash off and releases that same object.
        Camera camera = SmartControlService.camera;
        find(R.id.lnlFlash).performClick();
        idle();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(R.drawable.melnerix_flashlight_off, resId((ImageView) find(R.id.imgFlash)));

        // With the torch on again, the camera shortcut must release the camera and clear the
        // static field before the camera app is opened.
        find(R.id.lnlFlash).performClick();
        camera = SmartControlService.camera;
        find(R.id.lnlCamera).performClick();
        assertNull(SmartControlService.camera);
        assertTrue(shadowOf(camera).isReleased());
        // After two more flash clicks the static field holds a camera again, and onDestroy must
        // release it.
        find(R.id.lnlFlash).performClick();
        find(R.id.lnlFlash).performClick();
        camera = SmartControlService.camera;
        service.onDestroy();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void draggingGrowsTheWindowAndCollapsedShrinksIt() throws Exception {
        start();
        int collapsed = ReflectionHelpers.getField(service, "heightPanel");
        panelState(PanelState.DRAGGING);
        // While dragging, the window grows to the full display height, shows the slide-up blur
        // layer and hides the imgSlide handle.
        assertEquals(app().getResources().getDisplayMetrics().heightPixels, windowHeight());
        assertEquals(View.VISIBLE, find(R.id.imgSlideUp).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.blurring_view_slideUp).getVisibility());
        assertEquals(View.GONE, find(R.id.imgSlide).getVisibility());
        // Collapsing restores heightPanel at once, but imgSlide reappears only after a delay.
        // Idling the main looper for 400 ms lets that delayed step run.
        panelState(PanelState.COLLAPSED);
        assertEquals(collapsed, windowHeight());
        assertEquals(View.INVISIBLE, find(R.id.blurring_view_slideUp).getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertEquals(View.VISIBLE, find(R.id.imgSlide).getVisibility());
    }

    @Test
    public void longPressOnSongsShowsTheMusicViewAndCloseBringsTheControlsBack() throws Exception {
        start();
        // A long press on the songs tile swaps the control grid for the music view, and the cancel
        // text swaps them back.
        find(R.id.rltSongs).performLongClick();
        assertEquals(View.VISIBLE, find(R.id.rltMusic).getVisibility());
        assertEquals(View.GONE, find(R.id.lnlControl).getVisibility());
        find(R.id.tvCancelMusic).performClick();
        assertEquals(View.GONE, find(R.id.rltMusic).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.lnlControl).getVisibility());
    }

    @Test
    public void airplaneAndNetworkIconsFollowTheDevice() throws Exception {
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        start();
        // With Wi-Fi off at start, cb3G shows anten_on. After Wi-Fi turns on and its broadcast is
        // handled, it shows anten_off. It stays anten_off once Wi-Fi is off and no network is
        // active.
        assertEquals(R.drawable.melnerix_anten_on, resId((ImageView) find(R.id.cb3G)));
        wifi.setWifiEnabled(true);
        service.sendBroadcast(new Intent("android.net.wifi.WIFI_STATE_CHANGED"));
        idle();
        assertEquals(R.drawable.melnerix_anten_off, resId((ImageView) find(R.id.cb3G)));
        assertTrue(((CheckBox) find(R.id.cbWifi)).isChecked());
        wifi.setWifiEnabled(false);
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        service.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle();
        assertEquals(R.drawable.melnerix_anten_off, resId((ImageView) find(R.id.cb3G)));
        assertFalse(((CheckBox) find(R.id.cbWifi)).isChecked());

        assertEquals(R.drawable.melnerix_airplane_off, resId((ImageView) find(R.id.cbPlane)));
        // The airplane icon must follow Settings.Global.AIRPLANE_MODE_ON when the AIRPLANE_MODE
        // broadcast arrives.
        Settings.Global.putInt(app().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        service.sendBroadcast(new Intent("android.intent.action.AIRPLANE_MODE"));
        idle();
        assertEquals(R.drawable.melnerix_airplane_on, resId((ImageView) find(R.id.cbPlane)));
    }
}
