/*
 * Reads and flips device switches for the control centre, namely Bluetooth, silent ringer,
 * auto-rotation, screen brightness and Wi-Fi, and gives a short vibration, through the system
 * managers and Settings.System. It also launches an app by package, stores the chosen shortcut
 * apps as Gson JSON under one preferences key, converts icons to and from Base64 PNG, and releases
 * the camera that SmartControlService keeps in a static field.
 */
package com.melnerix.notificationios.alert.ultilty;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnerix.notificationios.alert.models.myMelnerix_AppSaveModel;
import com.melnerix.notificationios.alert.service.SmartControlService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * The control centre's switches, each through Android's own managers and settings.
 */
public class UltilControliNotyPro {
    /**
     * The "SAVE" key that holds the chosen apps as Gson text.
     */
    private static final String KEY_LIST_APP = "LIST_APP_INCLUDE";
    /**
     * Only setBRIGHTNESS uses it; the other methods take their own context.
     */
    private Context mContext;

    public UltilControliNotyPro(Context context) {
        mContext = context;
    }

    public String encodeToBase64(Bitmap image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality 100 has no effect; the Base64 text may contain line
        // breaks, which decodeToBase64 with the same flag accepts.
        image.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    public Bitmap decodeToBase64(String input) {
        byte[] bytes = Base64.decode(input, Base64.DEFAULT);
        // decodeByteArray gives null when the bytes are not an image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Releases the camera that the torch opened, so another app can open it.
     */
    public static void stopCamera() {
        if (SmartControlService.camera != null) {
            SmartControlService.camera.release();
            // Clearing the field makes a second call do nothing.
            SmartControlService.camera = null;
        }
    }

    public void playApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package that is not installed or has no launcher activity yields no intent, and then
        // nothing happens.
        if (intent != null) {
            // Needed when context is not an Activity, such as a service.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Vibrates for 50 milliseconds.
     */
    public void runVibrateShort(Context context) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
    }

    public boolean isBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth has no adapter and is reported as off.
        return adapter != null && adapter.isEnabled();
    }

    public void setBluetooth(boolean enable) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        if (enable) {
            // enable and disable return before the radio changes, so isBluetooth called right
            // after may still show the old state.
            adapter.enable();
        } else {
            adapter.disable();
        }
    }

    public boolean isSilentEnable(Context context) {
        // Vibrate mode counts as not silent.
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode() == AudioManager.RINGER_MODE_SILENT;
    }

    /**
     * Turning silent off always sets normal ringing, even if vibrate was set before.
     */
    public void setSilentEnable(Context context, boolean enable) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(enable ? AudioManager.RINGER_MODE_SILENT : AudioManager.RINGER_MODE_NORMAL);
    }

    public boolean isAutoOrientaitonEnable(Context context) {
        // A missing setting reads as 0, meaning off.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public void setAutoOrientationEnabled(Context context, boolean enable) {
        // Writing Settings.System needs the WRITE_SETTINGS grant.
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, enable ? 1 : 0);
    }

    /**
     * The screen brightness, 0..255.
     */
    public int getLight(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    public void setBRIGHTNESS(int brightness) {
        // The value is written as given, with no clamp to 0..255.
        Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    public void toggleWiFi(Context context, boolean enable) {
        ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(enable);
    }

    /**
     * The chosen apps, empty when none were saved.
     */
    public ArrayList<myMelnerix_AppSaveModel> getGson(SharedPreferences sharedPreferences) {
        // The anonymous TypeToken keeps the element type so Gson builds myMelnerix_AppSaveModel
        // objects, not maps; the "[]" default gives an empty list.
        ArrayList<myMelnerix_AppSaveModel> list = new Gson().fromJson(sharedPreferences.getString(KEY_LIST_APP, "[]"),
                new TypeToken<ArrayList<myMelnerix_AppSaveModel>>() {
                }.getType());
        return list;
    }

    public void saveGson(ArrayList<myMelnerix_AppSaveModel> list, SharedPreferences sharedPreferences) {
        // apply updates the in-memory preferences at once and writes to disk later, so getGson
        // right after sees the new list.
        sharedPreferences.edit().putString(KEY_LIST_APP, new Gson().toJson(list)).apply();
    }

    /**
     * The view's top on the screen.
     */
    public int getOffsetY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // location[1] is y in screen pixels from the top of the display, status bar included.
        return location[1];
    }

    public void savePreBoolean(boolean value, String key, SharedPreferences sharedPreferences) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }
}
