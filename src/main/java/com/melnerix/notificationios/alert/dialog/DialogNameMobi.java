/*
 * Name-entry dialog: on OK it stores the trimmed text under "MOBINAME" in the private "SAVE"
 * preferences and sends a local "custom_name" broadcast, and either button then dismisses it.
 * Views, preferences and the intent are only created in onCreate, so onClick depends on onCreate
 * having run first.
 */
package com.melnerix.notificationios.alert.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.melnerix.notificationios.alert.NotificationServiceAppMelnerixOS9;
import com.melnerix.notificationios.alert.R;
import com.melnerix.notificationios.alert.customviews.CustomTextFontIOS;

public class DialogNameMobi extends Dialog implements View.OnClickListener {

    private CustomTextFontIOS yes, no;
    private EditText ed_name;
    private NotificationServiceAppMelnerixOS9 serviceStatusBarNotification;
    private SharedPreferences sharedPreferences;
    private Activity activity;
    Context mContext;
    Intent intent;

    /**
     * Only keeps the context; the views and preferences it needs are set up in onCreate.
     */
    public DialogNameMobi(Context context) {
        // dialog setting
        super(context);
        mContext=context;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android refuses window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        no = findViewById(R.id.tv_cancle);
        yes = findViewById(R.id.tv_ok);
        ed_name=findViewById(R.id.ed_name);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        serviceStatusBarNotification = new NotificationServiceAppMelnerixOS9();
        sharedPreferences = mContext.getSharedPreferences("SAVE", Context.MODE_PRIVATE);
        intent = new Intent(mContext, NotificationServiceAppMelnerixOS9.class);
    }

    @Override
    public void onClick(View v) {
        // Cancel saves nothing and just falls through to the dismiss below.
        switch (v.getId()) {
            case R.id.tv_cancle:

                break;
            case R.id.tv_ok:
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("MOBINAME", ed_name.getText().toString().trim());
                sendMessage();
                // commit writes synchronously, so the value is on disk when this returns.
                editor.commit();
                break;
        }
        // Runs for both buttons and for any other id, so every click closes the dialog.
        dismiss();

    }
    /**
     * Broadcast stays inside this app's process; its extra is fixed text, so receivers must read
     * the new name from the preferences.
     */
    private void sendMessage() {
        Intent intent = new Intent("custom_name");
        // You can also include some extra data.
        intent.putExtra("message", "This is my message!");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
}
