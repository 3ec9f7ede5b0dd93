/*
 * Lets the user pick the status bar color. Every change is sent at once as a local
 * "setColorStatusBar" broadcast for live preview, but it is stored only when the done button is
 * pressed. Done saves the last color under "SETSTATUSBAR", opens MainActivity and closes this
 * screen.
 */
package com.melnerix.notificationios.alert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.github.danielnilsson9.colorpickerview.view.ColorPickerView;

//màn hình set màu cho thanh layoutstatusbar
public class SetColorStatusbarActivityiNotyPro extends Activity {
    private TextView tv_doneSetColorStatusBar;
    private ColorPickerView colorPickerView;
    /**
     * Starts at 0, so pressing done without touching the picker stores 0.
     */
    private int color = 0;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setcolor_statusbar);
        findUI();
    }

    //ánh xạ ui
    private void findUI() {
        colorPickerView = (ColorPickerView) findViewById(R.id.colorPickerView);
        tv_doneSetColorStatusBar = (TextView) findViewById(R.id.tv_doneSetColorStatusBar);

        colorPickerView.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int newColor) {
                // Broadcast only; nothing is saved until done is pressed.
                sendMessage(newColor);
                color = newColor;
            }
        });
        tv_doneSetColorStatusBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharedPreferences = getSharedPreferences("SAVE", Context.MODE_PRIVATE);

                SharedPreferences.Editor editorStatus = sharedPreferences.edit();
                editorStatus.putInt("SETSTATUSBAR", color);
                // commit writes synchronously, so the color is on disk before MainActivity starts.
                editorStatus.commit();
                startActivity(new Intent(SetColorStatusbarActivityiNotyPro.this,MainActivity.class));
                finish();

            }
        });
    }
    private void sendMessage(int color) {
        Intent intent = new Intent("setColorStatusBar");

        intent.putExtra("color", color);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
