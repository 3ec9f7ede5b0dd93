/*
 * Exercises the notification listener service's status bar and its notification centre window.
 * start builds and creates the service, reads its private statusBar view, and lets queued work
 * run. Every test calls start first, and stop destroys the same controller after each test. post,
 * send and openCentre mimic the system posting a notification, the settings screens broadcasting a
 * change, and a tap on the bar. The tests cover bar restyling, listing, dismissing, clearing and
 * opening notifications, the empty state, and today's calendar events.
 */
package com.melnerix.notificationios.alert;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.CalendarContract;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import static com.melnerix.notificationios.alert.AppFixtures.app;
import static com.melnerix.notificationios.alert.AppFixtures.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationCentreTest {
    /**
     * Set by start; service and bar are read by every helper below.
     */
    private NotificationServiceAppMelnerixOS9 service;
    private View bar;

    private ServiceController<NotificationServiceAppMelnerixOS9> controller;

    /**
     * Runs after each test and uses the controller start assigned. A test that never calls start
     * would fail here on a null controller.
     */
    @After
    public void stop() {
        controller.destroy();
    }

    private void start() throws InterruptedException {
        controller = Robolectric.buildService(NotificationServiceAppMelnerixOS9.class).create();
        service = controller.get();
        // The bar comes from the service's private field "statusBar". The idle that follows lets
        // the work queued by creation finish before any assertion.
        bar = ReflectionHelpers.getField(service, "statusBar");
        idle();
    }

    /** Posts a notification as the system does: made active, then told to the listener. */
    private void post(int id, String title) throws InterruptedException {
        // The notification is first made active and then handed to onNotificationPosted. The
        // listener therefore receives the same StatusBarNotification that getActiveNotifications
        // later returns, matched by id.
        shadowOf(service).addActiveNotification("com.example.chat", id,
                new Notification.Builder(app()).setContentTitle(title).build());
        for (StatusBarNotification sbn : service.getActiveNotifications()) {
            if (sbn.getId() == id) service.onNotificationPosted(sbn);
        }
        idle();
    }

    /**
     * Only Integer or String values are attached; any other value sends the action with no extra.
     * The idle lets the service's receiver run before the caller asserts.
     */
    private void send(String action, String extra, Object value) throws InterruptedException {
        Intent intent = new Intent(action);
        if (value instanceof Integer) intent.putExtra(extra, (Integer) value);
        if (value instanceof String) intent.putExtra(extra, (String) value);
        LocalBroadcastManager.getInstance(app()).sendBroadcast(intent);
        idle();
    }

    private String time() {
        return ((TextView) bar.findViewById(R.id.tv_time_status)).getText().toString();
    }

    /** Taps the bar; the notification centre's window, laid out with both pages. */
    private View openCentre() throws InterruptedException {
        bar.performClick();
        idle();
        // Read after the click and idle, since the centre's window is created by the tap.
        return ReflectionHelpers.getField(service, "notificationCenter");
    }

    @Test
    public void settingsBroadcastsRedrawTheBar() throws Exception {
        start();
        // The bar is 24dp tall: at density 1.5 that is 36px. The 0.5 tolerance allows for rounding
        // to whole pixels.
        assertEquals(24 * app().getResources().getDisplayMetrics().density, bar.getHeight(), 0.5);
        String[] formats = {"Time_24", "AMTime_12", "Time_12AM", "Time_12"};
        // Paired by index with formats. At 13:05, Time_24 shows "13:05", AMTime_12 "PM 01:05",
        // Time_12AM "01:05 PM" and Time_12 "01:05".
        String[] patterns = {"\\d\\d:\\d\\d", "(AM|PM) (0\\d|1[0-2]):\\d\\d", "(0\\d|1[0-2]):\\d\\d (AM|PM)", "(0\\d|1[0-2]):\\d\\d"};
        for (int i = 0; i < formats.length; i++) {
            // commit writes synchronously, so the receiver reads the new format. The broadcast's
            // empty "message" carries nothing; the service takes the format from preferences.
            app().getSharedPreferences("SAVE", 0).edit().putString("FORMATTIME", formats[i]).commit();
            send("setFormatTime", "message", "");
            assertTrue(time(), time().matches(patterns[i]));
        }
        app().getSharedPreferences("SAVE", 0).edit().putString("MOBINAME", "Phone").commit();
        send("custom_name", "message", "");
        TextView name = bar.findViewById(R.id.tv_name_mobi);
        assertEquals("Phone", name.getText().toString());
        // Colours travel as int extras; 0xFF112233 is an opaque colour, read back from the bar's
        // ColorDrawable.
        send("setColorStatusBar", "color", 0xFF112233);
        assertEquals(0xFF112233, ((ColorDrawable) bar.getBackground()).getColor());
        send("setColorTextStatusBar", "colorText", 0xFFFF0000);
        assertEquals(0xFFFF0000, name.getCurrentTextColor());
        Typeface before = name.getTypeface();
        send("setFontTextStatusBar", "nameFont", "DejaVuSerif.ttf");
        // Only checks that the typeface object changed, not which font was loaded.
        assertNotSame(before, name.getTypeface());
        send("setFontSize", "fontSize", 20);
        // The size is taken as sp: 20 at scaledDensity 2.0 gives a text size of 40px.
        assertEquals(20 * app().getResources().getDisplayMetrics().scaledDensity, name.getTextSize(), 0.01);
    }

    @Test
    public void postedNotificationsAreListedDismissedAndCleared() throws Exception {
        start();
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/mail"));
        // Only this notification carries a content intent. It is made active before
        // onListenerConnected, so the service finds it on connecting, while 2 and 3 arrive later
        // through post.
        Notification first = new Notification.Builder(app()).setContentTitle("First")
                .setContentIntent(PendingIntent.getActivity(app(), 0, open, PendingIntent.FLAG_IMMUTABLE)).build();
        shadowOf(service).addActiveNotification("com.example.mail", 1, first);
        service.onListenerConnected();
        View centre = openCentre();
        post(2, "Second");
        post(3, "Third");
        GridView grid = centre.findViewById(R.id.gridView);
        // Three rows: one found on connecting, two posted.
        assertEquals(3, grid.getChildCount());
        // Second sits in the middle whichever way the rows are ordered.
        View row = grid.getChildAt(1);
        assertEquals("Second", ((TextView) row.findViewById(R.id.tv_title_noti)).getText().toString());

        // Removing the row for id 2 cancels it; ids 1 and 3 stay active in that order.
        row.findViewById(R.id.tv_remove_noti).performClick();
        idle();
        StatusBarNotification[] active = service.getActiveNotifications();
        assertEquals(2, active.length);
        assertEquals(1, active[0].getId());
        assertEquals(3, active[1].getId());
        assertEquals(2, grid.getChildCount());

        // This tap must open the mail link, which only First carries. Rows run newest first
        // (Third, Second, First), so after removing Second, child 1 is First.
        grid.getChildAt(1).performClick();
        idle();
        assertEquals(open.getData(), shadowOf(service.getApplication()).getNextStartedActivity().getData());
        // Opening a notification also closes the centre's window.
        assertFalse(AppFixtures.windows().contains(centre));

        centre = openCentre();
        // Cancel clears every notification, then page one shows the no_noti text.
        centre.findViewById(R.id.tv_cancel).performClick();
        assertEquals(0, service.getActiveNotifications().length);
        TextView empty = centre.findViewById(R.id.tv_nullnoti);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(app().getString(R.string.no_noti), empty.getText().toString());
    }

    @Test
    public void withNoNotificationsPageOneSaysSo() throws Exception {
        start();
        // Connecting with nothing active leaves page one empty.
        service.onListenerConnected();
        View centre = openCentre();
        assertEquals(View.VISIBLE, centre.findViewById(R.id.tv_nullnoti).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.gridView).getVisibility());
        post(1, "First");
        assertEquals(View.GONE, centre.findViewById(R.id.tv_nullnoti).getVisibility());
        // A notification posted while the centre is open is added to the grid already shown.
        assertEquals(1, ((GridView) centre.findViewById(R.id.gridView)).getChildCount());
    }

    @Test
    public void todaysEventIsListedAndOpenedAndAnEmptyDayOffersToAddOne() throws Exception {
        AppFixtures.DeviceProvider.install();
        // Today at noon local time, with minutes and seconds kept from now. Both inserted rows
        // share EVENT_ID 5 and differ only in BEGIN.
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Instances.EVENT_ID, 5);
        event.put(CalendarContract.Instances.TITLE, "Lunch");
        event.put(CalendarContract.Instances.BEGIN, noon.getTimeInMillis());
        event.put(CalendarContract.Instances.END, noon.getTimeInMillis() + 3600000);
        app().getContentResolver().insert(CalendarContract.Instances.CONTENT_URI, event);
        // The second row begins a day earlier, so only one instance is expected in today's list.
        noon.add(Calendar.DAY_OF_YEAR, -1);
        event.put(CalendarContract.Instances.BEGIN, noon.getTimeInMillis());
        app().getContentResolver().insert(CalendarContract.Instances.CONTENT_URI, event);
        start();
        View centre = openCentre();
        ListView today = centre.findViewById(R.id.lv_event_today);
        assertEquals(1, today.getAdapter().getCount());
        // No event is stored for tomorrow, so the tomorrow section offers to add one, which is
        // tapped below.
        assertEquals(View.VISIBLE, centre.findViewById(R.id.lnl_tomorrow).getVisibility());

        today.performItemClick(today.getChildAt(0), 0, 0);
        idle();
        // The viewed URI is built from EVENT_ID 5.
        assertEquals("content://com.android.calendar/events/5",
                shadowOf(service.getApplication()).getNextStartedActivity().getDataString());
        assertFalse(AppFixtures.windows().contains(centre));

        // Each launch closes the centre, so it is reopened before every following tap.
        centre = openCentre();
        centre.findViewById(R.id.tv_noEventTomorrow).performClick();
        idle();
        // The empty-tomorrow prompt opens an insert; the calendar button below opens an edit.
        assertEquals(Intent.ACTION_INSERT, shadowOf(service.getApplication()).getNextStartedActivity().getAction());
        centre = openCentre();
        centre.findViewById(R.id.btn_calendar).performClick();
        assertEquals(Intent.ACTION_EDIT, shadowOf(service.getApplication()).getNextStartedActivity().getAction());
    }
}
