/*
 * Grid adapter over asset-relative wallpaper paths that loads each thumbnail with Glide and
 * reports taps by position through ChangedBgCallback.
 */
package com.melnerix.notificationios.alert.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melnerix.notificationios.alert.R;
import com.melnerix.notificationios.alert.callbacks.ChangedBgCallback;

import java.util.List;

/**
 * Wallpapers from the assets; a tap reports the position.
 */
public class BackgroundAdapteriNotyPro extends BaseAdapter {
    private List<String> listBg;
    private Context mContext;
    private ChangedBgCallback changedBgCallback;

    public BackgroundAdapteriNotyPro(List<String> listBg, Context context, ChangedBgCallback changedBgCallback) {
        this.listBg = listBg;
        this.mContext = context;
        this.changedBgCallback = changedBgCallback;
    }

    @Override
    public int getCount() {
        return listBg.size();
    }

    @Override
    public Object getItem(int i) {
        return listBg.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_background, viewGroup, false);
        }
        Glide.with(mContext).load("file:///android_asset/" + listBg.get(i)).into((ImageView) view);
        // The listener is replaced on every bind, so a recycled view reports its current position
        // rather than the one it was first created for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changedBgCallback.changebgCallbackListenner(i);
            }
        });
        return view;
    }
}
