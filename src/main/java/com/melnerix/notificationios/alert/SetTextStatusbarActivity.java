/*
 * Edits the status bar text through three controls: a color line picker, a font list and a font
 * size seek bar. Unlike the status bar color screen, there is no done step. Each change is
 * broadcast locally right away ("setColorTextStatusBar", "setFontTextStatusBar", "setFontSize")
 * and saved with apply to the "SAVE" preferences under "SET_COLOR_TEXT_STATUSBAR",
 * "SET_FONT_TEXT_STATUSBAR" or "font_size". The seek bar opens at the saved size, falling back to
 * 13.
 */
package com.melnerix.notificationios.alert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melnerix.notificationios.alert.adapters.ListFontTextAdapteriNotyPro;
import com.melnerix.notificationios.alert.models.FontObjectModel;
import com.melnerix.notificationios.alert.ultilty.UtilityiNotyPro;

import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

//màn chọn font và màu cho text layoutstatusbar
public class SetTextStatusbarActivity extends Activity {
    private LineColorPicker linePickerColorText;
    private ListView lvFont;
    private int color;
    private ListFontTextAdapteriNotyPro listAdapter;
    private List<FontObjectModel> listFont;
    private SharedPreferences sharedPreferences;
    private String nameFont;
    private int fontSize;
    private DiscreteSeekBar skb_setFontSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_set_text_statusbar);
        this.color = 0;
        this.nameFont = "";
        findUI();
    }

    //ánh xạ ui
    private void findUI() {
        sharedPreferences = getSharedPreferences("SAVE", Context.MODE_PRIVATE);
        // 13 is the size used when nothing has been saved yet; the same key is written by the seek
        // bar listener below.
        fontSize = sharedPreferences.getInt("font_size",13);
        linePickerColorText = (LineColorPicker) findViewById(R.id.linePickerColorText);
        lvFont = (ListView) findViewById(R.id.lv_font_statutsbar);
        skb_setFontSize = (DiscreteSeekBar) findViewById(R.id.skb_setFontSize);
        // This runs before the progress listener is attached further down, so setting the saved
        // value here triggers no broadcast and no write.
        skb_setFontSize.setProgress(fontSize);

        // Fonts are read from the "fonts" asset folder, and the adapter is built from this same
        // list, so a row position in the ListView indexes listFont directly.
        listFont = UtilityiNotyPro.prepareFont(this, "fonts");
        listAdapter = new ListFontTextAdapteriNotyPro(listFont, this);
        lvFont.setAdapter(listAdapter);

        linePickerColorText.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int c) {
                sendMessage(c);
                // Each pick overwrites the saved color at once; nothing restores the earlier color
                // if the user leaves.
                color = c;
                SharedPreferences.Editor editorStatus = sharedPreferences.edit();
                editorStatus.putInt("SET_COLOR_TEXT_STATUSBAR", color);
                editorStatus.apply();

            }
        });

        lvFont.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The stored and broadcast value is the font name from the model, not the row
                // position.
                nameFont = listFont.get(position).getFontName();
                sendMessagerFont(nameFont);
                SharedPreferences.Editor editorStatus = sharedPreferences.edit();
                editorStatus.putString("SET_FONT_TEXT_STATUSBAR", nameFont);
                editorStatus.apply();
            }
        });
        skb_setFontSize.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // fromUser is ignored, so any progress change, including one made in code after
                // this listener is attached, is broadcast and saved.
                sendMessageFontSize(value);
                SharedPreferences.Editor editorStatus = sharedPreferences.edit();
                editorStatus.putInt("font_size", value);
                editorStatus.apply();
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });

    }
    private void sendMessage(int color) {
        Intent intent = new Intent("setColorTextStatusBar");
        intent.putExtra("colorText", color);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    private void sendMessageFontSize(int fontSize) {
        // The size goes out as a plain int under "fontSize", the same number that is stored under
        // "font_size".
        Intent intent = new Intent("setFontSize");
        intent.putExtra("fontSize", fontSize);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    private void sendMessagerFont(String nameFont) {
        Intent intent = new Intent("setFontTextStatusBar");
        intent.putExtra("nameFont", nameFont);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    @Override
    public void onStart()
    {
        super.onStart();
    }
    @Override
    public void onStop()
    {
        super.onStop();
    }

}
