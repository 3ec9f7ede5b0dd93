/*
 * Static helpers with no shared state: they list and load assets, build font models from asset
 * names, read calendar event instances for today or tomorrow, test for on-screen navigation keys
 * and turn a Drawable into a Bitmap. Asset and calendar reads catch IOException or
 * SecurityException and return an empty array, an empty list or null instead.
 */
package com.melnerix.notificationios.alert.ultilty;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.melnerix.notificationios.alert.models.EventModel;
import com.melnerix.notificationios.alert.models.FontObjectModel;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers for assets, fonts, the calendar and the display.
 */
public class UtilityiNotyPro {

    /**
     * Asset paths under folder, such as "large_wallpaper/wallpaper_1.png", sorted by name.
     */
    public static ArrayList<String> getImageFromAssert(Context context, String folder) {
        ArrayList<String> list = new ArrayList<>();
        for (String name : listAssets(context, folder)) {
            list.add(folder + "/" + name);
        }
        return list;
    }

    public static Bitmap getBitmapFromAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            // decodeStream returns null for a file that is not an image, and the catch returns
            // null for a missing one, so callers must handle null.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * One model per font file in the folder; the model holds the file name.
     */
    public static List<FontObjectModel> prepareFont(Context context, String folder) {
        List<FontObjectModel> list = new ArrayList<>();
        for (String name : listAssets(context, folder)) {
            list.add(new FontObjectModel(name));
        }
        return list;
    }

    private static String[] listAssets(Context context, String folder) {
        try {
            String[] names = context.getAssets().list(folder);
            // Plain string order: "wallpaper_10.png" sorts before "wallpaper_2.png".
            java.util.Arrays.sort(names);
            return names;
        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable folder gives no names, so both list helpers return empty lists.
            return new String[0];
        }
    }

    public static List<EventModel> readCalendarEventToday(Context context) {
        return readCalendarEventOfDay(context, 0);
    }

    public static List<EventModel> readCalendarEventToMorow(Context context) {
        return readCalendarEventOfDay(context, 1);
    }

    /**
     * The calendar's event instances that begin on the day dayOffset days from today.
     */
    private static List<EventModel> readCalendarEventOfDay(Context context, int dayOffset) {
        List<EventModel> list = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Starts from local midnight today, then moves whole days; adding to DAY_OF_YEAR rolls
        // into the next month or year, so 31 December plus 1 is 1 January.
        day.add(Calendar.DAY_OF_YEAR, dayOffset);
        long begin = day.getTimeInMillis();
        day.add(Calendar.DAY_OF_YEAR, 1);
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, begin);
        // The end is the next midnight minus 1 ms, so the window covers one calendar day; the
        // provider returns instances that overlap it.
        ContentUris.appendId(builder, day.getTimeInMillis() - 1);
        String[] projection = {CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.TITLE,
                CalendarContract.Instances.BEGIN, CalendarContract.Instances.END, CalendarContract.Instances.DESCRIPTION};
        // 24-hour times with no date, so an event ending at 01:00 the next day shows 01:00.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // The BEGIN >= begin selection drops instances that began earlier and run into this day,
        // such as 23:00 yesterday to 01:00 today; results come in start order.
        try (Cursor cursor = context.getContentResolver().query(builder.build(), projection,
                CalendarContract.Instances.BEGIN + " >= ?", new String[]{String.valueOf(begin)},
                CalendarContract.Instances.BEGIN + " ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Indexes follow the projection; the event id goes last, read as a string.
                list.add(new EventModel(cursor.getString(1), format.format(new Date(cursor.getLong(2))),
                        format.format(new Date(cursor.getLong(3))), cursor.getString(4), cursor.getString(0)));
            }
        } catch (SecurityException e) {
            // Without calendar read permission the query throws, and the list is returned empty.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * True when the real display is larger than the app's display, the rest being soft keys.
     */
    public static boolean hasSoftKeys(Context context, WindowManager windowManager) {
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics shown = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(real);
        windowManager.getDefaultDisplay().getMetrics(shown);
        // Comparing both sides also catches a navigation bar at the side in landscape.
        return real.heightPixels > shown.heightPixels || real.widthPixels > shown.widthPixels;
    }

    public static Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // Returns the drawable's own bitmap, not a copy.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Intrinsic sizes are -1 for drawables without one, such as colours, and createBitmap
        // rejects sizes below 1, hence the floor of 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A drawable draws inside its bounds, so they must cover the whole canvas first.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
