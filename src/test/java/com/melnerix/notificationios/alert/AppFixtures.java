/*
 * Test helpers for Robolectric. bindMusicService registers the music service's binder so the app's
 * bindService calls reach that same object, and DeviceProvider serves songs and calendar instances
 * from in-memory SQLite. Other helpers advance the main looper, record local broadcasts, add
 * launcher apps, list open windows by reflection, replay panel state changes and read an ImageView
 * drawable's resource id.
 */
package com.melnerix.notificationios.alert;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;

import com.melnerix.notificationios.alert.music.myMelnerix_MusicService;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * What Android itself would do around the app under Robolectric: bind the music service that the
 * control centre binds, run the main looper, hold the device's songs and calendar, install apps.
 */
public class AppFixtures {

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static myMelnerix_MusicService bindMusicService() {
        // Every data source reports a 180000 ms (three-minute) duration with no preparation delay,
        // so prepareAsync can complete.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        // create() runs onCreate, so the MediaPlayer exists before any test call.
        myMelnerix_MusicService service = Robolectric.buildService(myMelnerix_MusicService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), myMelnerix_MusicService.class), service.onBind(null));
        return service;
    }

    /**
     * Runs the main looper, a frame at a time, until the background tasks (AsyncTask, Glide) have
     * posted their results.
     */
    public static void idle() throws InterruptedException {
        // 20 rounds of 16 ms advance the looper by 320 ms of virtual time, while the sleeps give
        // real background threads about 200 ms.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        }
    }

    /**
     * Collects the local broadcasts of these actions.
     */
    public static List<Intent> recordLocal(String... actions) {
        final List<Intent> got = new CopyOnWriteArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, filter);
        // The list keeps growing with later broadcasts, and the receiver is never unregistered.
        return got;
    }

    public static void installLauncherApp(String packageName, String label) {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        ActivityInfo activity = shadowOf(app().getPackageManager()).addActivityIfNotPresent(component);
        // Both labels are set so loadLabel gives this label whether it reads the activity's or the
        // application's.
        activity.applicationInfo.nonLocalizedLabel = label;
        activity.nonLocalizedLabel = label;
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Without this filter the activity would not match the MAIN/LAUNCHER query the add-app
        // screen makes.
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(component, launcher);
    }

    /**
     * The root views of every window added, activities', dialogs' and overlays' alike.
     */
    public static List<View> windows() {
        // Reads the private list inside WindowManagerGlobal and copies it, so windows added later
        // do not change the result.
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        return new ArrayList<>(views);
    }

    /** Tells the control centre's panel listeners of a new state, as the sliding layout does when it moves. */
    public static void panelState(View panel, PanelState state) {
        SlidingUpPanelLayout layout = panel.findViewById(R.id.slu_layout_unlock);
        List<PanelSlideListener> listeners = ReflectionHelpers.getField(layout, "mPanelSlideListeners");
        // Iterates over a copy, so a listener that adds or removes listeners during the call does
        // not break the loop.
        for (PanelSlideListener listener : new ArrayList<>(listeners)) {
            // The previous state passed is always COLLAPSED, whatever the panel showed before.
            listener.onPanelStateChanged(layout, PanelState.COLLAPSED, state);
        }
    }

    public static int resId(ImageView view) {
        // The resource id the drawable was loaded from, to compare with ids such as
        // R.drawable.pause_music.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * The device's songs (authority "media") and calendar instances (authority
     * "com.android.calendar") in SQLite, queried as the real providers are.
     */
    public static class DeviceProvider extends ContentProvider {
        private SQLiteDatabase db;

        public static void install() {
            // Both authorities use this class; table picks the table by the URI's authority.
            Robolectric.setupContentProvider(DeviceProvider.class, "media");
            Robolectric.setupContentProvider(DeviceProvider.class, "com.android.calendar");
        }

        @Override
        public boolean onCreate() {
            // A null path makes an in-memory database that holds only what tests insert.
            db = SQLiteDatabase.create(null);
            // Column names match MediaStore's _id, title, artist and is_music, so the app's
            // projection and IS_MUSIC selection run unchanged.
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, is_music INTEGER)");
            // Columns match the CalendarContract Instances names that the calendar reader projects
            // and sorts on.
            db.execSQL("CREATE TABLE instances (event_id INTEGER, title TEXT, begin INTEGER, end INTEGER, description TEXT)");
            return true;
        }

        private static String table(Uri uri) {
            return "media".equals(uri.getAuthority()) ? "audio" : "instances";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (table(uri).equals("instances")) {
                // instances/when/BEGIN/END: the instances that start before END.
                List<String> path = uri.getPathSegments();
                // args must not be null here: the app's one argument, begin, is followed by END
                // from the last path segment, filling "(begin >= ?) AND begin <= ?".
                String[] all = new String[args.length + 1];
                System.arraycopy(args, 0, all, 0, args.length);
                all[args.length] = path.get(path.size() - 1);
                return db.query("instances", projection, "(" + selection + ") AND begin <= ?", all, null, null, order);
            }
            return db.query(table(uri), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // db.insert gives the new row id, or -1 on failure, and that value is appended to the
            // URI.
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
