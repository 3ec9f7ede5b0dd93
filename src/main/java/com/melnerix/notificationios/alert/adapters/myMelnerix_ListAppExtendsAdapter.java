/*
 * Lists apps by name and icon, recycling row views through a ViewHolder stored as the view's tag.
 * Tapping an icon passes that app's package name and row index to itemAddAppCallback. The adapter
 * never changes the list itself; the callback's owner must update it and refresh the adapter.
 */
package com.melnerix.notificationios.alert.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melnerix.notificationios.alert.R;
import com.melnerix.notificationios.alert.callbacks.myMelnerix_ItemAddAppCallback;
import com.melnerix.notificationios.alert.models.ItemAppModel;
import com.melnerix.notificationios.alert.ultilty.TextRegularTextView;

import java.util.List;

public class myMelnerix_ListAppExtendsAdapter extends BaseAdapter {
    private List<ItemAppModel> listApp;
    private Context mContext;
    private myMelnerix_ItemAddAppCallback itemAddAppCallback;

    public myMelnerix_ListAppExtendsAdapter(List<ItemAppModel> listApp, Context mContext, myMelnerix_ItemAddAppCallback itemAddAppCallback) {
        this.listApp = listApp;
        this.mContext = mContext;
        this.itemAddAppCallback = itemAddAppCallback;
    }

    @Override
    public int getCount() {
        // listApp is the caller's list held by reference and must be non-null; the count always
        // follows its current size.
        return listApp.size();
    }

    @Override
    public Object getItem(int i) {
        return listApp.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) viewGroup.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This fresh holder is dropped whenever a recycled view brings its own holder from the
        // tag.
        ViewHolder viewHolder = new ViewHolder();
        if (view == null) {
            view = inflater.inflate(R.layout.melnerix_item_list_appadd, viewGroup, false);
            viewHolder.imgType = (ImageView) view.findViewById(R.id.imgType);
            viewHolder.imgAvata = (ImageView) view.findViewById(R.id.imgAvataApp);
            viewHolder.tvNameApp = (TextRegularTextView) view.findViewById(R.id.tvNameApp);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }


        viewHolder.tvNameApp.setText(listApp.get(i).getName());
        viewHolder.imgAvata.setImageDrawable(listApp.get(i).getIcon());
        // The listener is reattached on every bind, so a recycled row reports the position it now
        // shows rather than an old one.
        viewHolder.imgAvata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // listApp is read when the tap happens, not when the row was bound, so the entry
                // reported is whatever sits at index i at that moment.
                itemAddAppCallback.add_app_listenner(listApp.get(i).getPackageName(), i);
            }
        });


        return view;
    }

    private class ViewHolder {
        ImageView imgType, imgAvata;
        TextRegularTextView tvNameApp;
    }
}
