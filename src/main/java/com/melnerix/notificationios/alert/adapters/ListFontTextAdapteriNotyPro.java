/*
 * List adapter over font file names. Each row is a TextView whose text and typeface both come from
 * the same name.
 */
package com.melnerix.notificationios.alert.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnerix.notificationios.alert.R;
import com.melnerix.notificationios.alert.models.FontObjectModel;

import java.util.List;

/**
 * Each row shows a font's file name drawn in that font from assets/fonts.
 */
public class ListFontTextAdapteriNotyPro extends BaseAdapter {
    private List<FontObjectModel> listFont;
    private Context mContext;

    public ListFontTextAdapteriNotyPro(List<FontObjectModel> listFont, Context context) {
        this.listFont = listFont;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return listFont.size();
    }

    @Override
    public Object getItem(int i) {
        return listFont.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_font, viewGroup, false);
        }
        // The item layout's root must itself be a TextView for this cast to succeed.
        TextView tvName = (TextView) view;
        String name = listFont.get(i).getFontName();
        tvName.setText(name);
        // The typeface is created from assets/fonts on every bind, the same path the status bar
        // service builds from a chosen name. Each entry must therefore be a file in that folder.
        tvName.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/" + name));
        return view;
    }
}
