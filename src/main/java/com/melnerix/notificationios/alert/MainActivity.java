/*
 * Main screen that toggles two services from a grid and opens the settings screens and dialogs. At
 * creation, each toggle's on state is seeded by checking whether its service class appears among
 * the running services. Tapping a toggle starts or stops that service, flips the model's flag and
 * hands the list back to the adapter. The other buttons all share this activity's onClick, which
 * maps each view id to a screen or dialog.
 */
package com.melnerix.notificationios.alert;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.melnerix.notificationios.alert.adapters.myMelnerix_ListControlAdapter;
import com.melnerix.notificationios.alert.callbacks.ItemControlClickCallback;
import com.melnerix.notificationios.alert.dialog.DialogNameMobi;
import com.melnerix.notificationios.alert.models.ItemControlModel;
import com.melnerix.notificationios.alert.music.myMelnerix_DialogPlaylist;
import com.melnerix.notificationios.alert.service.SmartControlService;

import java.util.ArrayList;
import java.util.List;

//màn hình chính: bật tắt hai service và mở các màn cài đặt
public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * One service per toggle; the toggle's idControl is its index here.
     */
    private static final Class<?>[] SERVICES = {SmartControlService.class, NotificationServiceAppMelnerixOS9.class};
    private List<ItemControlModel> listControl;
    private myMelnerix_ListControlAdapter controlAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        listControl = new ArrayList<>();
        // The on state comes from the live service list rather than a saved flag, so a toggle
        // shows on for a service still running from earlier.
        listControl.add(new ItemControlModel(isRunning(SERVICES[0]), R.drawable.ic_control_off, R.drawable.ic_control_on, 0));
        listControl.add(new ItemControlModel(isRunning(SERVICES[1]), R.drawable.ic_noti_off, R.drawable.ic_noti_on, 1));
        controlAdapter = new myMelnerix_ListControlAdapter(listControl, this, controlClickCallback);
        ((GridView) findViewById(R.id.grd_control)).setAdapter(controlAdapter);
        // Every id here needs a case in onClick. An id without one gets a listener that does
        // nothing.
        int[] entries = {R.id.btn_format_time, R.id.btn_color_statusbar, R.id.btn_text_statusbar, R.id.btn_background,
                R.id.btn_app_shortcuts, R.id.btn_name_mobi, R.id.btn_playlist};
        for (int id : entries) {
            findViewById(id).setOnClickListener(this);
        }
    }

    //bật tắt service theo control được chọn
    ItemControlClickCallback controlClickCallback = new ItemControlClickCallback() {
        @Override
        public void itemControlListenner(int idConstrol) {
            // The reported value is used as a list index, and then the model's own id picks the
            // service class. List order and ids must therefore line up with SERVICES.
            ItemControlModel model = listControl.get(idConstrol);
            Intent intent = new Intent(MainActivity.this, SERVICES[model.getIdControl()]);
            // The flag is read before it is flipped: an on toggle stops its service and an off one
            // starts it. Only then is the state inverted and the adapter refreshed.
            if (model.isOn()) {
                stopService(intent);
            } else {
                startService(intent);
            }
            model.setIsOn(!model.isOn());
            controlAdapter.dataChange(listControl);
        }
    };

    /**
     * Scans every running service, with no limit because of Integer.MAX_VALUE, for one whose class
     * name equals the given class's fully qualified name. Returns false if none matches.
     */
    private boolean isRunning(Class<?> service) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_format_time:
                startActivity(new Intent(this, SelectFormatTimeActivity.class));
                break;
            case R.id.btn_color_statusbar:
                startActivity(new Intent(this, SetColorStatusbarActivityiNotyPro.class));
                break;
            case R.id.btn_text_statusbar:
                startActivity(new Intent(this, SetTextStatusbarActivity.class));
                break;
            case R.id.btn_background:
                startActivity(new Intent(this, SetBackgroundActivityiNotyPro.class));
                break;
            case R.id.btn_app_shortcuts:
                startActivity(new Intent(this, myMelnerix_AddAppActivity.class));
                break;
            case R.id.btn_name_mobi:
                new DialogNameMobi(this).show();
                break;
            case R.id.btn_playlist:
                new myMelnerix_DialogPlaylist(this, 0, null).show();
                break;
        }
    }
}
