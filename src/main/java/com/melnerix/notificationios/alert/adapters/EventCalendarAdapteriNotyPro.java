/*
 * List adapter that shows each EventModel's name together with its start and end values joined as
 * "start - end".
 */
package com.melnerix.notificationios.alert.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnerix.notificationios.alert.R;
import com.melnerix.notificationios.alert.models.EventModel;

import java.util.List;

/**
 * Calendar events by name with their start and end times.
 */
public class EventCalendarAdapteriNotyPro extends BaseAdapter {
    private List<EventModel> listEvent;
    private Context mContext;

    public EventCalendarAdapteriNotyPro(List<EventModel> listEvent, Context context) {
        this.listEvent = listEvent;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return listEvent.size();
    }

    @Override
    public Object getItem(int i) {
        return listEvent.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A recycled row is reused as is. Both text fields are overwritten below, so no stale
            // text survives.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_event, viewGroup, false);
        }
        EventModel event = listEvent.get(i);
        ((TextView) view.findViewById(R.id.tv_name_event)).setText(event.getNameOfEvent());
        ((TextView) view.findViewById(R.id.tv_time_event)).setText(event.getStartDatesEvent() + " - " + event.getEndDatesEvent());
        return view;
    }
}
