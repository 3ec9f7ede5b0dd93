/*
 * Shows the current time in four preview rows, three in 12-hour style and one in 24-hour style.
 * When the user taps a row, it saves that row's format code under "FORMATTIME" in the "SAVE"
 * preferences and sends a local "setFormatTime" broadcast. The clock values come from
 * InitDataTask: its background step formats one instant into shared fields, and its post-execute
 * step splits, zero-pads and writes them into the rows. The task runs once from onCreate, and
 * again from a receiver for minute ticks, clock changes and time zone changes that stays
 * registered from onCreate until onDestroy.
 */
package com.melnerix.notificationios.alert;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melnerix.notificationios.alert.customviews.CustomTextFontIOS;
import com.melnerix.notificationios.alert.ultilty.FontsanTextViewCustom;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

//màn chọn format thời gian hiển thị
public class SelectFormatTimeActivity extends Activity implements View.OnClickListener {
    private RelativeLayout lnEnable;
    private CustomTextFontIOS tvFormatTime;
    private ImageView imgBack;
    /**
     * The four tappable preview rows; onClick maps each one to its own stored format code.
     */
    private LinearLayout lnlInforDay12hAM, lnl_inforDayAM12h, lnlInforDay24hAM, lnlInforDay12;
    private FontsanTextViewCustom txvLayoutTimeHour12hAM, txv_layout_unlock_am12h, txvLayoutTimeSpace12hAM, txvLayoutTimeMinuts12hAM, txvLayoutUnlockAm12hAM, txvLayoutTimeHour12h, txvLayoutTimeSpace12h, txvLayoutTimeMinuts12h, txvLayoutTimeHour24hAM, txvLayoutTimeSpace24hAM, txvLayoutTimeMinuts24hAM, txvLayoutUnlockAm24hAM, txvLayoutUnlockAm12, txvLayoutTimeHour12, txvLayoutTimeSpace12, txvLayoutTimeMinuts12;

    /**
     * Written on InitDataTask's background thread and read afterwards in its onPostExecute, which
     * only runs after doInBackground has returned.
     */
    private String amPm, dayOfMonth, hour24h, hour12h, HourShow;
    private SharedPreferences sharedPreferences;
    private Intent intent;

    //ánh xạ
    private void findViews() {
        lnEnable = (RelativeLayout) findViewById(R.id.ln_enable);
        tvFormatTime = (CustomTextFontIOS) findViewById(R.id.tv_formatTime);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        lnlInforDay12hAM = (LinearLayout) findViewById(R.id.lnl_inforDay12hAM);
        txvLayoutTimeHour12hAM = (FontsanTextViewCustom) findViewById(R.id.txv_layout_timeHour12hAM);
        txv_layout_unlock_am12h = (FontsanTextViewCustom) findViewById(R.id.txv_layout_unlock_am12h);
        txvLayoutTimeSpace12hAM = (FontsanTextViewCustom) findViewById(R.id.txv_layout_timeSpace12hAM);
        txvLayoutTimeMinuts12hAM = (FontsanTextViewCustom) findViewById(R.id.txv_layout_timeMinuts12hAM);
        txvLayoutUnlockAm12hAM = (FontsanTextViewCustom) findViewById(R.id.txv_layout_unlock_am12hAM);
        lnl_inforDayAM12h = (LinearLayout) findViewById(R.id.lnl_inforDayAM12h);
        txvLayoutTimeHour12h = (FontsanTextViewCustom) findViewById(R.id.txv_layout_timeHour12h);
        txvLayoutTimeSpace12h = (FontsanTextViewCustom) findViewById(R.id.txv_layout_timeSpace12h);
        txvLayoutTimeMinuts12h = (FontsanTextViewCustom) findViewById(R.id.txv_layout_timeMinuts12h);
        lnlInforDay24hAM = (LinearLayout) findViewById(R.id.lnl_inforDay24hAM);
        txvLayoutTimeHour24hAM = (FontsanTextViewCustom) findViewById(R.id.txv_layout_timeHour24hAM);
        txvLayoutTimeSpace24hAM = (FontsanTextViewCustom) findViewById(R.id.txv_layout_timeSpace24hAM);
        txvLayoutTimeMinuts24hAM = (FontsanTextViewCustom) findViewById(R.id.txv_layout_timeMinuts24hAM);
        txvLayoutUnlockAm24hAM = (FontsanTextViewCustom) findViewById(R.id.txv_layout_unlock_am24hAM);
        lnlInforDay12 = (LinearLayout) findViewById(R.id.lnl_inforDay12);
        txvLayoutUnlockAm12 = (FontsanTextViewCustom) findViewById(R.id.txv_layout_unlock_am12);
        txvLayoutTimeHour12 = (FontsanTextViewCustom) findViewById(R.id.txv_layout_timeHour12);
        txvLayoutTimeSpace12 = (FontsanTextViewCustom) findViewById(R.id.txv_layout_timeSpace12);
        txvLayoutTimeMinuts12 = (FontsanTextViewCustom) findViewById(R.id.txv_layout_timeMinuts12);

        // Only these four rows use this activity as their click listener, and onClick tells them
        // apart by object identity.
        lnlInforDay12hAM.setOnClickListener(this);
        lnl_inforDayAM12h.setOnClickListener(this);
        lnlInforDay24hAM.setOnClickListener(this);
        lnlInforDay12.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_format_time);
        findViews();
        // The same private "SAVE" file that the other settings screens here write to.
        sharedPreferences = getSharedPreferences("SAVE", Context.MODE_PRIVATE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });
        // First fill of the previews; after this, the updateTime receiver refreshes them.
        new InitDataTask().execute();

        IntentFilter mIntentFilter = new IntentFilter();
        // TIME_TICK arrives once a minute and is delivered only to receivers registered in code,
        // so the registration has to happen here.
        mIntentFilter.addAction(Intent.ACTION_TIME_TICK);
        mIntentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        mIntentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        // Paired with unregisterReceiver in onDestroy, so the previews keep refreshing for the
        // whole life of the activity, even while it is stopped.
        registerReceiver(updateTime, mIntentFilter);
    }

    //send message tới màn khác khi format thời gian thay đổi
    private void sendMessage() {
        // The extra is fixed text, so a receiver learns only that the format changed; the chosen
        // code itself is only in preferences under "FORMATTIME".
        Intent intent = new Intent("setFormatTime");
        // You can also include some extra data.
        intent.putExtra("message", "This is my message!");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateTime);
    }

    @Override
    public void onClick(View view) {
        // Row to code: lnlInforDay12 gives "Time_12", lnl_inforDayAM12h "AMTime_12",
        // lnlInforDay12hAM "Time_12AM", and lnlInforDay24hAM "Time_24".
        if (view == lnlInforDay12) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("FORMATTIME", "Time_12");
            // apply updates the in-memory preferences before it returns and writes to disk later,
            // so anything that reads "SAVE" after the broadcast below already sees the new code.
            editor.apply();
            sendMessage();
        } else if (view == lnl_inforDayAM12h) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("FORMATTIME", "AMTime_12");
            editor.apply();
            sendMessage();
        } else if (view == lnlInforDay12hAM) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("FORMATTIME", "Time_12AM");
            editor.apply();
            sendMessage();
        } else if (view == lnlInforDay24hAM) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("FORMATTIME", "Time_24");
            editor.apply();
            sendMessage();

        }
    }
    /**
     * Each tick, clock change or time zone change starts a fresh InitDataTask, which reformats the
     * current instant.
     */
    BroadcastReceiver updateTime = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new InitDataTask().execute();
        }
    };


    //xul lý hiển thị hiển thị 12h với AP/mp và ko có AP/mp
    private void setTime12h(String hour, String minuts, String ap) {
        // The same hour, minutes and AM/PM values go to all three 12-hour rows; the last two rows
        // also get their ":" separator set here.
        txvLayoutTimeHour12hAM.setText(hour);
        txvLayoutTimeMinuts12hAM.setText(minuts);
        txvLayoutUnlockAm12hAM.setText(ap);

        txvLayoutTimeHour12h.setText(hour);
        txvLayoutTimeSpace12h.setText(":");
        txvLayoutTimeMinuts12h.setText(minuts);
        txv_layout_unlock_am12h.setText(ap);

        txvLayoutUnlockAm12.setText(ap);
        txvLayoutTimeHour12.setText(hour);
        txvLayoutTimeSpace12.setText(":");
        txvLayoutTimeMinuts12.setText(minuts);

    }

    //set giao diện 24h
    private void setTime24h(String hour, String minuts, String am) {
        // The 24-hour row also receives the AM/PM text next to its digits.
        txvLayoutTimeHour24hAM.setText(hour);
        txvLayoutTimeSpace24hAM.setText(":");
        txvLayoutTimeMinuts24hAM.setText(minuts);
        txvLayoutUnlockAm24hAM.setText(am);
    }

    private class InitDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            Calendar calendar = Calendar.getInstance();
            dayOfMonth = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

            // One instant for all three, so the 12- and 24-hour previews show the same minute.
            Date now = new Date();
            // Locale.US keeps the digits ASCII and the suffix "AM"/"PM" whatever the device
            // language, which the split on ":" later depends on.
            // "H" counts hours 0 to 23, so 00:30 formats as "0:30" and 21:05 as "21:05".
            SimpleDateFormat format24h = new SimpleDateFormat("H:mm", Locale.US);
            hour24h = format24h.format(now);
            // "h" counts hours 1 to 12, so 21:05 formats as "9:05" and 00:30 as "12:30".
            SimpleDateFormat format12h = new SimpleDateFormat("h:mm", Locale.US);
            hour12h = format12h.format(now);
            SimpleDateFormat formatAmPm = new SimpleDateFormat("a", Locale.US);
            amPm = formatAmPm.format(now);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // This Handler binds to the looper of the main thread, where onPostExecute runs, and
            // the Runnable is queued to run after the current message.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // Calling run() on the Thread object runs the body directly on the calling
                    // main thread instead of starting a new one, so the setText calls inside
                    // happen on the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {


                            // At 21:05, hour12h is "9:05", which splits into "9" and "05"; the
                            // hour is padded to "09", so the rows show 09, 05 and "PM".
                            String[] parts12h = hour12h.split(":");
                            String hour12 = parts12h[0];
                            String minutes12 = parts12h[1];

                            if (hour12.length() < 2) {
                                hour12 = "0" + hour12;
                            }
                            // "mm" always gives two digits, so this padding leaves minutes
                            // unchanged; only the single-digit hour from "h" or "H" gets a leading
                            // zero.
                            if (minutes12.length() < 2) {
                                minutes12 = "0" + minutes12;
                            }
                            setTime12h(hour12, minutes12, amPm);

                            // At 21:05 this gives "21" and "05"; at 00:30 it gives "00" and "30".
                            String[] parts24h = hour24h.split(":");
                            String hour24 = parts24h[0];
                            String minutes24 = parts24h[1];
                            if (hour24.length() < 2) {
                                hour24 = "0" + hour24;
                            }
                            if (minutes24.length() < 2) {
                                minutes24 = "0" + minutes24;
                            }
                            setTime24h(hour24, minutes24, amPm);

                        }
                    }).run();
                }
            });
        }
    }
}
