/*
 * List adapter for captured notifications. Each bind decodes the stored icon bytes and fills in
 * the app name, title and time. It also wires two listeners per row, both rebuilt on every bind so
 * a recycled view acts on its current position. The "closePanel" broadcast sent after a tap is the
 * action the notification service handles by removing its centre overlay.
 */
package com.melnerix.notificationios.alert.adapters;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnerix.notificationios.alert.R;
import com.melnerix.notificationios.alert.models.NotifiModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Notifications with the app's icon and name, the title and the time. The dismiss control calls
 * RemoveNoti; a tap sends the notification's PendingIntent and closes the panel.
 */
public class GridViewAdapteriNotyPro extends BaseAdapter {
    private Context mContext;
    private ArrayList<NotifiModel> listNoti;
    private RemoveNoti removeNoti;

    /**
     * Receives the row position, not a notification key. The implementer must map it back into the
     * same list this adapter shows.
     */
    public interface RemoveNoti {
        void Remove(int pos);
    }

    public GridViewAdapteriNotyPro(Context context, ArrayList<NotifiModel> listNoti, RemoveNoti removeNoti) {
        this.mContext = context;
        this.listNoti = listNoti;
        this.removeNoti = removeNoti;
    }

    @Override
    public int getCount() {
        return listNoti.size();
    }

    @Override
    public Object getItem(int i) {
        return listNoti.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_noti, viewGroup, false);
        }
        final NotifiModel model = listNoti.get(i);
        // Null bytes clear the icon, so a recycled row does not keep its previous image.
        byte[] icon = model.getImaBitmap();
        ((ImageView) view.findViewById(R.id.img_icon_noti)).setImageBitmap(
                icon == null ? null : BitmapFactory.decodeByteArray(icon, 0, icon.length));
        ((TextView) view.findViewById(R.id.tv_name_app_noti)).setText(model.getName());
        ((TextView) view.findViewById(R.id.tv_title_noti)).setText(model.getTitle());
        ((TextView) view.findViewById(R.id.tv_time_noti)).setText(
                new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(model.getTime())));
        view.findViewById(R.id.tv_remove_noti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeNoti.Remove(i);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cancelled PendingIntent is only logged. The panel is closed either way,
                // including when there is no intent at all.
                try {
                    if (model.getPendingIntent() != null) {
                        model.getPendingIntent().send();
                    }
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("closePanel"));
            }
        });
        return view;
    }
}
