/*
 * Lists the images from the "large_wallpaper" asset folder in a grid. Tapping an image opens
 * EditBackgroundActivity and passes the tapped position under the extra "position".
 */
package com.melnerix.notificationios.alert;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.melnerix.notificationios.alert.adapters.BackgroundAdapteriNotyPro;
import com.melnerix.notificationios.alert.callbacks.ChangedBgCallback;
import com.melnerix.notificationios.alert.ultilty.UtilityiNotyPro;

import java.util.List;

//màn hình set background
public class SetBackgroundActivityiNotyPro extends Activity {
    private GridView grd_background;
    private List<String> listBg;
    private BackgroundAdapteriNotyPro adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setbackground);
        getUI();
    }

    //ánh xạ ui và tạo adapter
    private void getUI() {
        grd_background = (GridView) findViewById(R.id.grd_background);
        listBg = UtilityiNotyPro.getImageFromAssert(this,"large_wallpaper");
        // changedCallback is a field initializer, so it is already set when the activity is
        // constructed, before onCreate calls this method.
        adapter = new BackgroundAdapteriNotyPro(listBg,this,changedCallback);
        grd_background.setAdapter(adapter);
    }

    //xử lý sự kiện click item để set bg
    ChangedBgCallback changedCallback = new ChangedBgCallback() {
        @Override
        public void changebgCallbackListenner(int postions) {
            Intent intent = new Intent(SetBackgroundActivityiNotyPro.this,EditBackgroundActivity.class);
            // Only the index within listBg is passed, not the image name.
            intent.putExtra("position", postions);
            startActivity(intent);
        }
    };
}
