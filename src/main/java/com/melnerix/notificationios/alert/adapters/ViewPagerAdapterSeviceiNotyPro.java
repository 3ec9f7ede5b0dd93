/*
 * Builds the pages for a two-page ViewPager and routes every user action out of them. Taps on page
 * 0 start calendar app screens through mContext and then send a local "closePanel" broadcast
 * through sendMessage. Taps on page 1 edit the shared mModelList in place, report each removal
 * through eventClickCallBack, and refresh the grid adapter. Page 0's widgets are assigned before
 * ReadEventsTask starts, because the task's onPostExecute writes to those same fields on the main
 * thread. getItemPosition lets a pager refresh rebuild only the notification page.
 */
package com.melnerix.notificationios.alert.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.CalendarContract;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melnerix.notificationios.alert.NotificationServiceAppMelnerixOS9;
import com.melnerix.notificationios.alert.R;
import com.melnerix.notificationios.alert.callbacks.EventClickCallBack;
import com.melnerix.notificationios.alert.models.EventModel;
import com.melnerix.notificationios.alert.models.NotifiModel;
import com.melnerix.notificationios.alert.ultilty.UtilityiNotyPro;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Two-page pager: page 0 shows today's date and the calendar events for today and tomorrow, and
 * page 1 shows a grid of notifications from mModelList. Page 0's views are kept in fields, so
 * ReadEventsTask updates whichever page 0 was inflated last.
 */
public class ViewPagerAdapterSeviceiNotyPro extends PagerAdapter {
    private SharedPreferences sharedPreferences;
    /**
     * Grid adapter for page 1, built over mModelList; the remove and clear-all handlers call
     * notifyDataSetChanged on it after they edit that list.
     */
    GridViewAdapteriNotyPro adapter;
    View view;

    GridView gridView;
    /**
     * Holds the most recently inflated page-1 view, which getItemPosition compares against to mark
     * only that page as stale.
     */
    private View pageNoti;
    TextView tv_dayofweek, tv_day;
    /**
     * The caller's list, held by reference, so removals and clear-all made here are visible to
     * anyone else holding the same list.
     */
    private ArrayList<NotifiModel> mModelList;
    private ListView lvEventToday, lvEventTomorrow;
    private EventCalendarAdapteriNotyPro eventTodayAdapter, eventTomorrowAdapter;
    private LinearLayout lnl_today, lnl_tomorrow;
    private TextView tv_noEvent, tv_noEventTomorrow;
    private Context mContext;
    /**
     * Replaced wholesale by ReadEventsTask on its worker thread, then read in onPostExecute on the
     * main thread.
     */
    private List<EventModel> listEventToday;
    List<EventModel> listEventTomorrow;
    /**
     * Receives (true, id) for each removed notification, or (true, "clear_all_notify0s9") once
     * when the user clears them all.
     */
    private EventClickCallBack eventClickCallBack;
    private Intent intent;

    /**
     * Stores references only; no views exist until the pager calls instantiateItem.
     */
    public ViewPagerAdapterSeviceiNotyPro(Context context, ArrayList<NotifiModel> mModelList, EventClickCallBack eventClickCallBack) {
        this.mModelList = mModelList;
        this.mContext = context;
        this.eventClickCallBack = eventClickCallBack;


    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // Each page is inflated with a null root, added to collection at index 0, and then
        // returned as its own page key.
        LayoutInflater inflater = (LayoutInflater) collection.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        switch (position) {
            case 0: {
                view = inflater.inflate(R.layout.fragment_note, null);
                // Each page-0 inflation overwrites these fields, so later updates always target
                // the newest page-0 views.
                tv_dayofweek = (TextView) view.findViewById(R.id.tv_dayofweek);
                tv_day = (TextView) view.findViewById(R.id.tv_day);
                lvEventToday = (ListView) view.findViewById(R.id.lv_event_today);
                lvEventTomorrow = (ListView) view.findViewById(R.id.lv_event_tomorrow);
                lnl_today = (LinearLayout) view.findViewById(R.id.lnl_today);
                lnl_tomorrow = (LinearLayout) view.findViewById(R.id.lnl_tomorrow);
                tv_noEvent = (TextView) view.findViewById(R.id.tv_noEvent);
                tv_noEventTomorrow = (TextView) view.findViewById(R.id.tv_noEventTomorrow);
                sharedPreferences = mContext.getSharedPreferences("SAVE", Context.MODE_PRIVATE);
                // Both lists start empty; ReadEventsTask replaces them with the calendar read
                // results.
                listEventToday = new ArrayList<>();
                listEventTomorrow = new ArrayList<>();
                intent = new Intent(mContext, NotificationServiceAppMelnerixOS9.class);
                lvEventToday.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        EventModel eventRow = (EventModel) parent.getItemAtPosition(position);
                        Intent calIntent = new Intent(Intent.ACTION_VIEW);
                        calIntent.setData(Uri.parse("content://com.android.calendar/events/" + eventRow.getIdEvent()));
                        // NEW_TASK lets startActivity run from a context that is not an Activity;
                        // the remaining flags keep the opened calendar screen out of the back
                        // history.
                        calIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        mContext.startActivity(calIntent);
                        // Every calendar launch from this page is followed by the same closePanel
                        // broadcast.
                        sendMessage();

                    }
                });

                // Runs synchronously, so the weekday and date appear before the events finish
                // loading.
                setDateTime();
                // The empty-state text for today opens the calendar's new-event screen; the
                // listener for tomorrow's empty text does the same.
                tv_noEvent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        sendMessage();

                    }
                });
                tv_noEventTomorrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        sendMessage();

                    }
                });
                lvEventTomorrow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        EventModel eventRow = (EventModel) parent.getItemAtPosition(position);
                        Intent calIntent = new Intent(Intent.ACTION_VIEW);
                        calIntent.setData(Uri.parse("content://com.android.calendar/events/" + eventRow.getIdEvent()));
                        calIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        mContext.startActivity(calIntent);
                        sendMessage();

                    }
                });
                // ACTION_EDIT with the event item MIME type and no data URI asks the calendar to
                // edit a new, blank event.
                view.findViewById(R.id.btn_calendar).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent editEventIntent =
                                new Intent(Intent.ACTION_EDIT);
                        editEventIntent.setType("vnd.android.cursor.item/event");
                        editEventIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        mContext.startActivity(editEventIntent);
                        sendMessage();

                    }
                });
                // Started only after every field above is set, because onPostExecute reads
                // lnl_today, lvEventToday and the tomorrow views.
                new ReadEventsTask().execute();
                collection.addView(view, 0);
            }
            break;
            case 1: {
                // Assigning pageNoti here is what lets getItemPosition recognise this page later.
                view = pageNoti = inflater.inflate(R.layout.fragment_noti, null);
                gridView = (GridView) view.findViewById(R.id.gridView);
                TextView tv_nullnoti = (TextView) view.findViewById(R.id.tv_nullnoti);
                TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
                // With a null list, the page is still added, but with no adapter and no listeners;
                // only a debug log is written.
                if (mModelList != null) {

                    // An empty list hides the grid and the clear-all text and shows the "no
                    // notifications" message instead.
                    if (mModelList.size() == 0) {
                        gridView.setVisibility(View.GONE);
                        tv_nullnoti.setVisibility(View.VISIBLE);
                        tv_cancel.setVisibility(View.GONE);
                        tv_nullnoti.setText(mContext.getResources().getString(R.string.no_noti));
                    } else {
                        gridView.setVisibility(View.VISIBLE);
                        tv_cancel.setVisibility(View.VISIBLE);
                        tv_nullnoti.setVisibility(View.GONE);
                    }
                    adapter = new GridViewAdapteriNotyPro(mContext, mModelList, new GridViewAdapteriNotyPro.RemoveNoti() {
                        @Override
                        public void Remove(int pos) {
                            // Below Lollipop the callback gets the numeric id as a string, so id 7
                            // becomes "7"; from Lollipop up it gets the key string.
                            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP)
                                eventClickCallBack.eventClickListenner(true,""+mModelList.get(pos).getIdNoty());
                            else {
                                eventClickCallBack.eventClickListenner(true, mModelList.get(pos).getKeyNoty());

                            }
                            // The callback runs before removal so that get(pos) still names the
                            // removed item; swapping these steps would report the next item.
                            mModelList.remove(pos);
                            adapter.notifyDataSetChanged();

                            gridView.setSelected(false);
                            // Removing the last item switches to the same empty state as a list
                            // that was empty from the start.
                            if (mModelList.size() == 0) {
                                gridView.setVisibility(View.GONE);
                                tv_cancel.setVisibility(View.GONE);
                                tv_nullnoti.setVisibility(View.VISIBLE);
                                tv_nullnoti.setText(mContext.getResources().getString(R.string.no_noti));
                            }
                        }
                    });

                    // Clear-all reports one sentinel id instead of one id per item, then empties
                    // the shared list and shows the empty state.
                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            eventClickCallBack.eventClickListenner(true, "clear_all_notify0s9");
                            mModelList.clear();
                            adapter.notifyDataSetChanged();
                            gridView.setSelected(false);
                            gridView.setVisibility(View.GONE);
                            tv_cancel.setVisibility(View.GONE);
                            tv_nullnoti.setVisibility(View.VISIBLE);
                            tv_nullnoti.setText(mContext.getResources().getString(R.string.no_noti));
                        }
                    });
                    gridView.setAdapter(adapter);
                    gridView.setFocusableInTouchMode(false);
                    gridView.setFocusable(false);
                    gridView.setSelected(false);
                } else {
                    Log.d("Notification", "null cmnr");
                }
                collection.addView(view, 0);

            }
            break;


        }
        // For any position other than 0 or 1 this returns null and adds nothing; getCount
        // returning 2 keeps the pager within range.
        return view;
    }


    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // instantiateItem returns the view itself as the key, so it can be cast and removed
        // directly.
        collection.removeView((View) view);

    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because each page's key is its own root view.
        return view == object;
    }

    /**
     * Loads today's and tomorrow's events off the main thread, then switches each section between
     * its list and its empty layout.
     */
    private class ReadEventsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The utility results replace both lists; onPostExecute calls size() on them, so a
            // null result would fail there.
            listEventToday = UtilityiNotyPro.readCalendarEventToday(mContext);
             listEventTomorrow = UtilityiNotyPro.readCalendarEventToMorow(mContext);


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // With zero events, lnl_today (the empty layout that holds the tappable text) is shown
            // and the list is hidden; otherwise a new adapter is built over the loaded list.
            if (listEventToday.size() == 0) {
                lnl_today.setVisibility(View.VISIBLE);
                lvEventToday.setVisibility(View.GONE);
            } else {
                lnl_today.setVisibility(View.GONE);
                lvEventToday.setVisibility(View.VISIBLE);
                eventTodayAdapter = new EventCalendarAdapteriNotyPro(listEventToday, mContext);
                lvEventToday.setAdapter(eventTodayAdapter);
                lvEventToday.setFocusableInTouchMode(false);
                lvEventToday.setFocusable(false);
                lvEventToday.setSelected(false);
            }
            // Tomorrow's section follows the same rule, with its own layout, list and adapter.
            if (listEventTomorrow.size() == 0) {
                lnl_tomorrow.setVisibility(View.VISIBLE);
                lvEventTomorrow.setVisibility(View.GONE);
            } else {
                lnl_tomorrow.setVisibility(View.GONE);
                lvEventTomorrow.setVisibility(View.VISIBLE);
                eventTomorrowAdapter = new EventCalendarAdapteriNotyPro(listEventTomorrow, mContext);
                lvEventTomorrow.setAdapter(eventTomorrowAdapter);
                lvEventTomorrow.setFocusableInTouchMode(false);
                lvEventTomorrow.setFocusable(false);
                lvEventTomorrow.setSelected(false);
            }


        }
    }

    @Override
    public int getItemPosition(Object object) {
        // notifyDataSetChanged on this pager rebuilds page 1 from mModelList; page 0 keeps the
        // default POSITION_UNCHANGED.
        return object == pageNoti ? POSITION_NONE : super.getItemPosition(object);
    }

    /**
     * Builds a "d/M/yyyy" string from today's fields and parses it with "dd/MM/yyyy". For day 5 of
     * month 6 the string starts "5/6/", and single digits still parse. It then formats the
     * weekday, the short month and the two-digit day from the result.
     */
    private void setDateTime() {

        Calendar c = Calendar.getInstance();

        int dayOfmonth = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so adding 1 gives the 1–12 month that the parse pattern
        // expects.
        int month = c.get(Calendar.MONTH) + 1;
        int year = c.get(Calendar.YEAR);

        String input_date = dayOfmonth + "/" + month + "/" + year;
        SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy");
        Date dt1 = null;
        try {
            dt1 = format1.parse(input_date);
            String dayOfTheWeek = (String) DateFormat.format("EEEE", dt1);// Thursday
            // The weekday gets a trailing comma, and tv_day gets the month followed by the day, so
            // together they read "weekday, month day".
            tv_dayofweek.setText(dayOfTheWeek + ",");
            String stringMonth = (String) DateFormat.format("MMM", dt1); // Jun
            String day = (String) DateFormat.format("dd", dt1); // 20
            tv_day.setText(stringMonth + " " + day);

        } catch (ParseException e) {
            // If parsing fails, both text views keep whatever text the layout gave them.
            e.printStackTrace();
        }
    }

    /**
     * Sends a process-local broadcast with the action "closePanel"; only receivers registered
     * through LocalBroadcastManager get it, and its extra is fixed text.
     */
    private void sendMessage() {
        Intent intent1 = new Intent("closePanel");
        // You can also include some extra data.
        intent1.putExtra("message", "This is my message!");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
    }
}
