/*
 * Runs as a notification listener that also draws a custom status bar as an overlay window, plus a
 * full-screen notification centre overlay when the bar is tapped. onCreate builds the bar from the
 * "SAVE" preferences and registers two receivers: a local one for the settings screens' actions
 * and a system one for the minute tick that refreshes the clock. onDestroy tears down both
 * overlays and both receivers. The listener callbacks keep listNoti in step with the system's
 * notifications, putting each newly posted one at the front, and refresh the open centre's
 * adapter. eventClickCallBack, handed to the centre's pager adapter, dismisses one notification by
 * key or all of them.
 */
package com.melnerix.notificationios.alert;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melnerix.notificationios.alert.adapters.ViewPagerAdapterSeviceiNotyPro;
import com.melnerix.notificationios.alert.callbacks.EventClickCallBack;
import com.melnerix.notificationios.alert.models.NotifiModel;
import com.melnerix.notificationios.alert.ultilty.UtilityiNotyPro;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The iOS-style status bar along the top of the screen, drawn from the "SAVE" settings and
 * redrawn from the settings screens' local broadcasts. A tap on it opens the notification
 * centre, which lists the notifications this listener keeps.
 */
public class NotificationServiceAppMelnerixOS9 extends NotificationListenerService {
    /**
     * Each action here is matched by a case in settingReceiver. An action left out of this array
     * never reaches the receiver.
     */
    private static final String[] SETTING_ACTIONS = {"setFormatTime", "custom_name", "setColorStatusBar",
            "setColorTextStatusBar", "setFontSize", "setFontTextStatusBar", "closePanel"};
    private SharedPreferences sharedPreferences;
    private WindowManager wm;
    /**
     * notificationCenter is null whenever the centre is not on screen. Opening and closing rely on
     * that to avoid adding or removing the window twice.
     */
    private View statusBar, notificationCenter;
    private TextView tvNameMobi, tvTime;
    /**
     * Rebuilt on connect and updated on every post or removal. The centre's pager adapter receives
     * it when the centre opens.
     */
    private ArrayList<NotifiModel> listNoti = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        sharedPreferences = getSharedPreferences("SAVE", Context.MODE_PRIVATE);
        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Inflated against a parent so that the layout's own height reaches the window below.
        statusBar = LayoutInflater.from(this).inflate(R.layout.layout_status_bar, new FrameLayout(this), false);
        tvNameMobi = (TextView) statusBar.findViewById(R.id.tv_name_mobi);
        tvTime = (TextView) statusBar.findViewById(R.id.tv_time_status);
        // Stored colours, font and size are applied before the view is added, so the bar first
        // appears already styled. The fallbacks are a black bar, white text, the default font and
        // 13 sp.
        statusBar.setBackgroundColor(sharedPreferences.getInt("SETSTATUSBAR", Color.BLACK));
        setTextColor(sharedPreferences.getInt("SET_COLOR_TEXT_STATUSBAR", Color.WHITE));
        setFont(sharedPreferences.getString("SET_FONT_TEXT_STATUSBAR", ""));
        setFontSize(sharedPreferences.getInt("font_size", 13));
        tvNameMobi.setText(sharedPreferences.getString("MOBINAME", ""));
        updateTime();
        statusBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNotificationCenter();
            }
        });
        // The bar spans the full width at the layout's own height and is pinned to the top.
        // FLAG_NOT_FOCUSABLE lets key input pass to the window underneath. FLAG_LAYOUT_IN_SCREEN
        // positions it against the whole screen, including the system status bar area.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                statusBar.getLayoutParams().height, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        wm.addView(statusBar, params);
        IntentFilter filter = new IntentFilter();
        for (String action : SETTING_ACTIONS) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(settingReceiver, filter);
        // ACTION_TIME_TICK arrives once a minute and is only delivered to receivers registered in
        // code. That is why it goes through the context here rather than the local manager.
        registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The centre is removed first because it may be open. The bar was added in onCreate, so it
        // is removed unconditionally.
        closeNotificationCenter();
        wm.removeView(statusBar);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(settingReceiver);
        unregisterReceiver(timeReceiver);
    }

    private BroadcastReceiver settingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The colour, size and font actions take their value from the intent extras.
            // "setFormatTime" and "custom_name" reread the preferences instead, so their senders
            // must save before broadcasting.
            switch (intent.getAction()) {
                case "setFormatTime":
                    updateTime();
                    break;
                case "custom_name":
                    tvNameMobi.setText(sharedPreferences.getString("MOBINAME", ""));
                    break;
                case "setColorStatusBar":
                    statusBar.setBackgroundColor(intent.getIntExtra("color", Color.BLACK));
                    break;
                case "setColorTextStatusBar":
                    setTextColor(intent.getIntExtra("colorText", Color.WHITE));
                    break;
                case "setFontSize":
                    setFontSize(intent.getIntExtra("fontSize", 13));
                    break;
                case "setFontTextStatusBar":
                    // A missing "nameFont" extra yields null, which setFont turns into the default
                    // typeface.
                    setFont(intent.getStringExtra("nameFont"));
                    break;
                case "closePanel":
                    closeNotificationCenter();
                    break;
            }
        }
    };

    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateTime();
        }
    };

    //hiển thị giờ theo FORMATTIME đã chọn
    private void updateTime() {
        // At 14:05 the patterns give "14:05" by default, "02:05" for Time_12, "PM 02:05" for
        // AMTime_12 and "02:05 PM" for Time_12AM. Locale.US keeps the marker as AM or PM whatever
        // the device language. Any unknown stored value falls back to 24-hour.
        String pattern;
        switch (sharedPreferences.getString("FORMATTIME", "Time_24")) {
            case "Time_12":
                pattern = "hh:mm";
                break;
            case "AMTime_12":
                pattern = "a hh:mm";
                break;
            case "Time_12AM":
                pattern = "hh:mm a";
                break;
            default:
                pattern = "HH:mm";
                break;
        }
        tvTime.setText(new SimpleDateFormat(pattern, Locale.US).format(new Date()));
    }

    private void setTextColor(int color) {
        tvNameMobi.setTextColor(color);
        tvTime.setTextColor(color);
    }

    private void setFontSize(int size) {
        tvNameMobi.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * An empty name keeps the default typeface.
     */
    private void setFont(String nameFont) {
        // Any other name is loaded as a file under assets/fonts, the same folder the font list
        // adapter reads from.
        Typeface typeface = nameFont == null || nameFont.isEmpty() ? Typeface.DEFAULT
                : Typeface.createFromAsset(getAssets(), "fonts/" + nameFont);
        tvNameMobi.setTypeface(typeface);
        tvTime.setTypeface(typeface);
    }

    private void openNotificationCenter() {
        if (notificationCenter != null) {
            return;
        }
        notificationCenter = View.inflate(this, R.layout.layout_notification_center, null);
        ((ViewPager) notificationCenter.findViewById(R.id.vp_notification))
                .setAdapter(new ViewPagerAdapterSeviceiNotyPro(this, listNoti, eventClickCallBack));
        // Full-screen and without FLAG_NOT_FOCUSABLE, so unlike the bar this window can take focus
        // and input while it is shown.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        wm.addView(notificationCenter, params);
    }

    private void closeNotificationCenter() {
        if (notificationCenter != null) {
            wm.removeView(notificationCenter);
            notificationCenter = null;
        }
    }

    //xóa một thông báo theo key, hoặc tất cả
    EventClickCallBack eventClickCallBack = new EventClickCallBack() {
        @Override
        public void eventClickListenner(boolean isDelete, String idEvent) {
            // The fixed id "clear_all_notify0s9" asks for every clearable notification to be
            // cancelled, and any other id is passed on as a notification key. The resulting
            // removals come back through onNotificationRemoved, which updates listNoti.
            if ("clear_all_notify0s9".equals(idEvent)) {
                cancelAllNotifications();
            } else {
                cancelNotification(idEvent);
            }
        }
    };

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        // Clearing first makes a reconnect rebuild the list from the current system state instead
        // of appending duplicates. A null from getActiveNotifications leaves the list empty.
        listNoti.clear();
        StatusBarNotification[] active = getActiveNotifications();
        if (active != null) {
            for (StatusBarNotification sbn : active) {
                listNoti.add(toModel(sbn));
            }
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Removing by key first turns an update to an existing notification into a move to the
        // front, rather than a second row.
        removeByKey(sbn.getKey());
        listNoti.add(0, toModel(sbn));
        showNotifications();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        removeByKey(sbn.getKey());
        showNotifications();
    }

    /**
     * Rebuilds the open centre's page 1 from listNoti, so that its rows and their positions match
     * the list.
     */
    private void showNotifications() {
        if (notificationCenter != null) {
            ((ViewPager) notificationCenter.findViewById(R.id.vp_notification)).getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Walks backwards so that removing an entry does not shift the indices still to be visited.
     * Every match is removed, not only the first.
     */
    private void removeByKey(String key) {
        for (int i = listNoti.size() - 1; i >= 0; i--) {
            if (key.equals(listNoti.get(i).getKeyNoty())) {
                listNoti.remove(i);
            }
        }
    }

    private NotifiModel toModel(StatusBarNotification sbn) {
        NotifiModel model = new NotifiModel();
        PackageManager packageManager = getPackageManager();
        Drawable icon;
        // If the posting package cannot be resolved, its package name is used as the label and the
        // system's default activity icon as the icon.
        try {
            model.setName(packageManager.getApplicationLabel(packageManager.getApplicationInfo(sbn.getPackageName(), 0)).toString());
            icon = packageManager.getApplicationIcon(sbn.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            model.setName(sbn.getPackageName());
            icon = packageManager.getDefaultActivityIcon();
        }
        // Only the title extra is kept. A notification without one yields a null title.
        CharSequence title = sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE);
        model.setTitle(title == null ? null : title.toString());
        model.setPendingIntent(sbn.getNotification().contentIntent);
        model.setTime(sbn.getPostTime());
        model.setPakage(sbn.getPackageName());
        model.setKeyNoty(sbn.getKey());
        model.setIdNoty(sbn.getId());
        model.setTagNoty(sbn.getTag());
        // The icon is kept as PNG bytes rather than a Drawable, and GridViewAdapteriNotyPro
        // decodes such bytes back for each row. PNG is lossless, so the quality value of 100 has
        // no effect.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        UtilityiNotyPro.getBitmapFromDrawable(icon).compress(Bitmap.CompressFormat.PNG, 100, out);
        model.setImaBitmap(out.toByteArray());
        return model;
    }
}
