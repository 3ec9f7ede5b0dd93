/*
 * Dims the whole screen while it runs by adding a full-screen, half-transparent black view as a
 * system window in onCreate and removing it in onDestroy; it cannot be bound.
 */
package com.melnerix.notificationios.alert.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Night mode: while it runs, a translucent dark overlay window dims the whole screen.
 */
public class ServiceNightServiceiNotyPro extends Service {
    private WindowManager wm;
    private View nightView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        nightView = new View(this);
        // ARGB with alpha 0x88, about 53% opaque black.
        nightView.setBackgroundColor(0x88000000);
        // The flags let touches and key input pass to the windows underneath, so the phone stays
        // usable while dimmed; a system window type needs the overlay permission.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        wm.addView(nightView, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        wm.removeView(nightView);
    }
}
