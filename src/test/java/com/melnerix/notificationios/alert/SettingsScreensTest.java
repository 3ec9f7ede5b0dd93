/*
 * Opens each settings screen the way MainActivity does and checks what it shows, saves to the
 * "SAVE" preferences, and broadcasts. The time-format rows preview the current time and each save
 * one format. The colour picker and the text screen send colour, font and size as the user acts,
 * and Done stores the colour and returns to MainActivity. The name dialog saves a trimmed name
 * only on OK. recordLocal is started before each screen acts, so the lists hold that screen's
 * broadcasts in order.
 */
package com.melnerix.notificationios.alert;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melnerix.notificationios.alert.dialog.DialogNameMobi;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static com.melnerix.notificationios.alert.AppFixtures.app;
import static com.melnerix.notificationios.alert.AppFixtures.idle;
import static com.melnerix.notificationios.alert.AppFixtures.recordLocal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * Mode 0 is MODE_PRIVATE on the same "SAVE" file the screens write.
     */
    private static SharedPreferences prefs() {
        return app().getSharedPreferences("SAVE", 0);
    }

    /** Opens the screen behind a MainActivity entry, as MainActivity starts it. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(int entry) {
        // Starts a fresh MainActivity, clicks the entry, and builds whichever class the started
        // intent names, passing the same intent. The cast to T is unchecked, so a caller naming
        // the wrong type fails at assignment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(entry).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Sends down then up at one point and one time, which reads as a tap. The coordinates are
     * relative to the view, so callers lay it out first to give it a size.
     */
    private static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 12-hour hour, 24-hour hour, minutes, and AM/PM twice, as the rows show them. */
    private static String expectedPreviews(Calendar now) {
        // Calendar.HOUR is 0 at twelve o'clock, which the rows show as 12: at 00:30 this gives "12
        // 00 30 AM AM".
        int hour12 = now.get(Calendar.HOUR) == 0 ? 12 : now.get(Calendar.HOUR);
        int hour24 = now.get(Calendar.HOUR_OF_DAY);
        String amPm = now.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";
        return String.format("%02d %02d %02d %s %s", hour12, hour24, now.get(Calendar.MINUTE), amPm, amPm);
    }

    @Test
    public void timeFormatRowsShowTheTimeAndSaveTheirFormat() throws Exception {
        List<Intent> sent = recordLocal("setFormatTime");
        // A zone where it is now the hour after midnight.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Picks an offset that makes local time hour 0, so the 12 case above is exercised. With
        // utcHour 5, (35-5)%24-11 = -5 gives GMT-05:00. With utcHour 23, the result is 1, giving
        // GMT+01:00. Offsets stay within -11 to +12.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", (35 - utcHour) % 24 - 11)));
        // Previews are taken before and after the screen opens, so a minute rolling over while it
        // loads still matches one of them.
        String before = expectedPreviews(Calendar.getInstance());
        SelectFormatTimeActivity activity = open(R.id.btn_format_time);
        idle();
        String shown = text(activity, R.id.txv_layout_timeHour12) + " " + text(activity, R.id.txv_layout_timeHour24hAM)
                + " " + text(activity, R.id.txv_layout_timeMinuts24hAM) + " " + text(activity, R.id.txv_layout_unlock_am12h)
                + " " + text(activity, R.id.txv_layout_unlock_am12hAM);
        String after = expectedPreviews(Calendar.getInstance());
        // Restores the JVM's default zone so later tests are not run in the shifted zone.
        TimeZone.setDefault(null);
        assertTrue(shown, shown.equals(before) || shown.equals(after));
        assertEquals(View.GONE, activity.findViewById(R.id.txv_layout_unlock_am12).getVisibility());

        // Paired by index: each row click saves its format and adds exactly one setFormatTime
        // broadcast, so after click i the count is i+1.
        int[] rows = {R.id.lnl_inforDay12, R.id.lnl_inforDayAM12h, R.id.lnl_inforDay12hAM, R.id.lnl_inforDay24hAM};
        String[] formats = {"Time_12", "AMTime_12", "Time_12AM", "Time_24"};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            idle();
            assertEquals(formats[i], prefs().getString("FORMATTIME", null));
            assertEquals(i + 1, sent.size());
        }
    }

    @Test
    public void colourPickedByTouchIsSentAndDoneSavesItAndOpensMain() throws Exception {
        List<Intent> sent = recordLocal("setColorStatusBar");
        SetColorStatusbarActivityiNotyPro activity = open(R.id.btn_color_statusbar);
        View picker = activity.findViewById(R.id.colorPickerView);
        // Gives the picker a 360x200 size so the touch at (120, 40) lands inside it.
        picker.layout(0, 0, 360, 200);
        touch(picker, 120, 40);
        idle();
        // Takes the colour from the latest broadcast. A nonzero value shows a colour was picked
        // rather than the extra's default.
        int color = sent.get(sent.size() - 1).getIntExtra("color", 0);
        assertNotEquals(0, color);
        activity.findViewById(R.id.tv_doneSetColorStatusBar).performClick();
        assertEquals(color, prefs().getInt("SETSTATUSBAR", 0));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A second screen where nothing is touched saves 0. The -1 default proves the key was
        // written rather than left missing.
        SetColorStatusbarActivityiNotyPro untouched = open(R.id.btn_color_statusbar);
        untouched.findViewById(R.id.tv_doneSetColorStatusBar).performClick();
        assertEquals(0, prefs().getInt("SETSTATUSBAR", -1));
    }

    @Test
    public void textScreenSendsAndSavesColourFontAndSize() throws Exception {
        List<Intent> sent = recordLocal("setColorTextStatusBar", "setFontTextStatusBar", "setFontSize");
        SetTextStatusbarActivity activity = open(R.id.btn_text_statusbar);
        View cells = activity.findViewById(R.id.linePickerColorText);
        // A 400x40 strip, touched at (250, 20) inside it.
        cells.layout(0, 0, 400, 40);
        touch(cells, 250, 20);
        idle();
        // The three actions are recorded in one list in sending order: index 0 is colour, 1 is
        // font, 2 is size.
        assertEquals("setColorTextStatusBar", sent.get(0).getAction());
        assertEquals(sent.get(0).getIntExtra("colorText", 0), prefs().getInt("SET_COLOR_TEXT_STATUSBAR", 0));

        ListView fonts = activity.findViewById(R.id.lv_font_statutsbar);
        assertEquals(3, fonts.getAdapter().getCount());
        // Each font row is itself a TextView showing the font file name; row 1 is
        // DejaVuSansMono.ttf.
        View row = fonts.getAdapter().getView(1, null, fonts);
        assertEquals("DejaVuSansMono.ttf", ((TextView) row).getText().toString());
        fonts.performItemClick(row, 1, 1);
        idle();
        assertEquals("DejaVuSansMono.ttf", sent.get(1).getStringExtra("nameFont"));
        assertEquals("DejaVuSansMono.ttf", prefs().getString("SET_FONT_TEXT_STATUSBAR", null));

        DiscreteSeekBar size = activity.findViewById(R.id.skb_setFontSize);
        // The size bar starts at 13; moving it to 20 sends and saves 20.
        assertEquals(13, size.getProgress());
        size.setProgress(20);
        idle();
        assertEquals(20, sent.get(2).getIntExtra("fontSize", 0));
        assertEquals(20, prefs().getInt("font_size", 0));
        // A newly opened screen reads the saved size back into its bar.
        SetTextStatusbarActivity reopened = open(R.id.btn_text_statusbar);
        assertEquals(20, ((DiscreteSeekBar) reopened.findViewById(R.id.skb_setFontSize)).getProgress());
    }

    /**
     * Uses a fresh MainActivity each call and types the given text into the new dialog's name
     * field.
     */
    private static DialogNameMobi nameDialog(String typed) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_name_mobi).performClick();
        DialogNameMobi dialog = (DialogNameMobi) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_name)).setText(typed);
        return dialog;
    }

    @Test
    public void nameDialogSavesTheTrimmedNameOnOkAndNothingOnCancel() throws Exception {
        List<Intent> sent = recordLocal("custom_name");
        DialogNameMobi dialog = nameDialog("  My Phone ");
        // Cancel writes no key, sends nothing and closes the dialog.
        dialog.findViewById(R.id.tv_cancle).performClick();
        idle();
        assertFalse(prefs().contains("MOBINAME"));
        assertFalse(dialog.isShowing());
        assertTrue(sent.isEmpty());

        dialog = nameDialog("  My Phone ");
        dialog.findViewById(R.id.tv_ok).performClick();
        idle();
        assertEquals("My Phone", prefs().getString("MOBINAME", null));
        assertEquals(1, sent.size());
        assertFalse(dialog.isShowing());

        // Spaces only trim to an empty name, which is still saved as "" rather than skipped.
        nameDialog("   ").findViewById(R.id.tv_ok).performClick();
        assertEquals("", prefs().getString("MOBINAME", null));
    }
}
