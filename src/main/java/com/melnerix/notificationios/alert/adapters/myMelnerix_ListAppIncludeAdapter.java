/*
 * Lists saved apps by name and icon, rebuilding each icon bitmap from the model's stored encoded
 * string through an UltilControliNotyPro helper. Row views are recycled through a ViewHolder
 * stored as the view's tag, and the whole backing list can be replaced at any time.
 */
package com.melnerix.notificationios.alert.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melnerix.notificationios.alert.R;
import com.melnerix.notificationios.alert.models.myMelnerix_AppSaveModel;
import com.melnerix.notificationios.alert.ultilty.TextRegularTextView;
import com.melnerix.notificationios.alert.ultilty.UltilControliNotyPro;

import java.util.List;

public class myMelnerix_ListAppIncludeAdapter extends BaseAdapter {
    private List<myMelnerix_AppSaveModel> listApp;
    private UltilControliNotyPro methodUltils;
    private Context mContext;

    public myMelnerix_ListAppIncludeAdapter(List<myMelnerix_AppSaveModel> listApp, Context mContext) {
        this.listApp = listApp;
        this.mContext = mContext;
        // One helper is created per adapter and reused for every icon decode.
        methodUltils= new UltilControliNotyPro(mContext);
    }

    @Override
    public int getCount() {
        // The count follows whichever list was passed last, either here or through dataChanges.
        return listApp.size();
    }

    @Override
    public Object getItem(int i) {
        return listApp.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever the list is replaced.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) viewGroup.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewHolder = new ViewHolder();
        if (view == null) {
            view = inflater.inflate(R.layout.melnerix_item_listapp_include, viewGroup, false);
            viewHolder.imgType = (ImageView) view.findViewById(R.id.imgType);
            viewHolder.imgAvata = (ImageView) view.findViewById(R.id.imgAvataApp);
            viewHolder.tvNameApp = (TextRegularTextView) view.findViewById(R.id.tvNameApp);
            view.setTag(viewHolder);
        }else viewHolder = (ViewHolder) view.getTag();


        viewHolder.tvNameApp.setText(listApp.get(i).getName());
        // The icon is decoded again on every bind, including when scrolling back to rows already
        // shown, because no bitmap is cached.
        viewHolder.imgAvata.setImageBitmap(methodUltils.decodeToBase64(listApp.get(i).getIconEncode()));


        return view;
    }

    /**
     * Swaps in the given list by reference and redraws. Later edits to listSaves show only after
     * the next notify.
     */
    public void dataChanges(List<myMelnerix_AppSaveModel> listSaves) {
        this.listApp = listSaves;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView imgType, imgAvata;
        TextRegularTextView tvNameApp;
    }
}
