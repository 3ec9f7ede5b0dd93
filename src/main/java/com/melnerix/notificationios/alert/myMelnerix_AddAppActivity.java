/*
 * Shows two lists: every launcher activity on the device, and the apps already saved for the
 * control centre shortcuts, read from the "SAVE" preferences. Picking an app in the first list
 * runs itemAddAppCallback, which appends it with its icon as Base64 PNG, writes the whole list
 * back, sends the local "ChangesApp" broadcast and refreshes the second list.
 */
package com.melnerix.notificationios.alert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;

import com.melnerix.notificationios.alert.adapters.myMelnerix_ListAppExtendsAdapter;
import com.melnerix.notificationios.alert.adapters.myMelnerix_ListAppIncludeAdapter;
import com.melnerix.notificationios.alert.callbacks.myMelnerix_ItemAddAppCallback;
import com.melnerix.notificationios.alert.models.ItemAppModel;
import com.melnerix.notificationios.alert.models.myMelnerix_AppSaveModel;
import com.melnerix.notificationios.alert.ultilty.UltilControliNotyPro;
import com.melnerix.notificationios.alert.ultilty.UtilityiNotyPro;

import java.util.ArrayList;
import java.util.List;

//màn chọn ứng dụng cho các phím tắt của control center
public class myMelnerix_AddAppActivity extends Activity {
    private List<ItemAppModel> listApp;
    private ArrayList<myMelnerix_AppSaveModel> listSave;
    private myMelnerix_ListAppIncludeAdapter includeAdapter;
    private UltilControliNotyPro ultilControliNotyPro;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_app);
        sharedPreferences = getSharedPreferences("SAVE", Context.MODE_PRIVATE);
        ultilControliNotyPro = new UltilControliNotyPro(this);
        listApp = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // One entry per launcher activity, so an app with two of them appears twice; the callback
        // reads listApp at index state, so that index must follow this order.
        for (ResolveInfo info : packageManager.queryIntentActivities(launcher, 0)) {
            listApp.add(new ItemAppModel(info.loadLabel(packageManager).toString(), info.loadIcon(packageManager),
                    info.activityInfo.packageName));
        }
        listSave = ultilControliNotyPro.getGson(sharedPreferences);
        // The adapter gets the same listSave object that the callback later grows and passes back
        // through dataChanges.
        includeAdapter = new myMelnerix_ListAppIncludeAdapter(listSave, this);
        ((ListView) findViewById(R.id.lv_app_include)).setAdapter(includeAdapter);
        ((ListView) findViewById(R.id.lv_app_extends)).setAdapter(
                new myMelnerix_ListAppExtendsAdapter(listApp, this, itemAddAppCallback));
    }

    //thêm ứng dụng được chọn vào danh sách đã lưu, báo cho control center
    myMelnerix_ItemAddAppCallback itemAddAppCallback = new myMelnerix_ItemAddAppCallback() {
        @Override
        public void add_app_listenner(String namePakage, int state) {
            // Label and icon come from listApp at index state, while the package stored is
            // namePakage as passed in.
            ItemAppModel app = listApp.get(state);
            // Nothing checks for an app already saved, so choosing one twice stores it twice.
            listSave.add(new myMelnerix_AppSaveModel(app.getName(),
                    ultilControliNotyPro.encodeToBase64(UtilityiNotyPro.getBitmapFromDrawable(app.getIcon())), namePakage));
            ultilControliNotyPro.saveGson(listSave, sharedPreferences);
            // Sent after saveGson, whose apply updates the in-memory preferences at once, so a
            // receiver that reloads them sees the new app.
            LocalBroadcastManager.getInstance(myMelnerix_AddAppActivity.this).sendBroadcast(new Intent("ChangesApp"));
            includeAdapter.dataChanges(listSave);
        }
    };
}
