/*
 * Binds each ItemControlModel to a single image view in a grid cell, recycling cells through a
 * ViewHolder stored as the view's tag. State lives only in the models; each bind reads isOn again,
 * so a toggle appears only after the list's owner triggers a redraw.
 */
package com.melnerix.notificationios.alert.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melnerix.notificationios.alert.R;
import com.melnerix.notificationios.alert.callbacks.ItemControlClickCallback;
import com.melnerix.notificationios.alert.models.ItemControlModel;

import java.util.List;

/**
 * Grid of toggles, each showing getIconOn or getIconOff depending on isOn. Taps only report the
 * control's idControl to callback; whoever owns the list changes state and then calls dataChange or
 * notifyDataSetChanged.
 */
public class myMelnerix_ListControlAdapter extends BaseAdapter {
    private List<ItemControlModel> listControl;
    private Context context;
    private LayoutInflater layoutInflater;
    private ItemControlClickCallback callback;

    public myMelnerix_ListControlAdapter(List<ItemControlModel> listControl, Context context, ItemControlClickCallback callback) {
        this.listControl = listControl;
        this.context = context;
        this.callback = callback;
        // getView replaces this inflater with one from the parent's context, so this copy matters
        // only until the first bind.
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listControl.size();
    }

    @Override
    public Object getItem(int position) {
        return listControl.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across dataChange.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        // Reassigned on every bind from parent.getContext(), which overwrites the field set in the
        // constructor.
        layoutInflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.melnerix_item_list_control, parent, false);
            viewHolder.imgControl = (ImageView) convertView.findViewById(R.id.imgControl);
            convertView.setTag(viewHolder);
        } else viewHolder = (ViewHolder) convertView.getTag();
        // isOn picks between two drawable resource ids: getIconOn when true, otherwise getIconOff.
        if (listControl.get(position).isOn()) viewHolder.imgControl.setImageResource(listControl.get(position).getIconOn());
        else viewHolder.imgControl.setImageResource(listControl.get(position).getIconOff());
        // Set on every bind so a recycled view reports the control it now shows.
        viewHolder.imgControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured as final, and listControl is read at tap time, so after
                // dataChange a tap reports the id at that position in the new list.
                callback.itemControlListenner(listControl.get(position).getIdControl());
            }
        });

        return convertView;
    }

    /**
     * Takes the new list by reference and redraws every cell; getCount then follows the new list's
     * size.
     */
    public void dataChange(List<ItemControlModel> listControl) {
        this.listControl= listControl;
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView imgControl;

    }
}
