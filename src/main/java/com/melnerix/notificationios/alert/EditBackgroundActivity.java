/*
 * Previews one bundled wallpaper under an adjustable blur and saves the choice. The wallpaper
 * index comes from the launching intent, and the starting radius comes from the "SAVE"
 * preferences. Moving the slider redraws the preview and broadcasts each new radius locally as
 * "blurValues". The set button writes the index and radius back to "SAVE", announces
 * "changeBackground" and closes the screen. Until that button is pressed, the saved radius stays
 * as it was, even though the slider's broadcasts have already gone out.
 */
package com.melnerix.notificationios.alert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.melnerix.notificationios.alert.customviews.BlurBackground;
import com.melnerix.notificationios.alert.ultilty.UtilityiNotyPro;

//màn chỉnh độ mờ và đặt hình nền đã chọn
public class EditBackgroundActivity extends Activity {
    private ImageView imgBackground;
    private BlurBackground blurBackground;
    private SharedPreferences sharedPreferences;
    /**
     * Index into the "large_wallpaper" asset list, read from the intent extra and saved unchanged
     * as "BACKGROUND". It is 0 when the extra is absent, and it must be a valid index into that
     * list.
     */
    private int position;
    private int blurRadius;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_edit_background);
        sharedPreferences = getSharedPreferences("SAVE", Context.MODE_PRIVATE);
        // The position indexes the same "large_wallpaper" list that the grid showed.
        position = getIntent().getIntExtra("position", 0);
        // Falls back to 11 when no radius has been saved yet. The same value seeds the slider
        // below, so the preview and the control start out agreeing.
        blurRadius = sharedPreferences.getInt("blur_radius", 11);
        imgBackground = (ImageView) findViewById(R.id.img_edit_background);
        blurBackground = (BlurBackground) findViewById(R.id.blur_edit_background);
        imgBackground.setImageBitmap(UtilityiNotyPro.getBitmapFromAsset(this,
                UtilityiNotyPro.getImageFromAssert(this, "large_wallpaper").get(position)));
        blurBackground.setBlurRadius(blurRadius);
        // A factor of 6 blurs a bitmap one sixth the size in each direction before it is stretched
        // back. For example, a 1080 by 1920 image is blurred at 180 by 320.
        blurBackground.setDownsampleFactor(6);
        blurBackground.setBlurredView(imgBackground);

        SeekBar skbBlur = (SeekBar) findViewById(R.id.skb_blur);
        skbBlur.setProgress(blurRadius);
        skbBlur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Kept in the field so that the set button saves whatever radius the slider last
                // reported.
                blurRadius = progress;
                blurBackground.setBlurRadius(progress);
                Intent intent = new Intent("blurValues");
                intent.putExtra("values", progress);
                LocalBroadcastManager.getInstance(EditBackgroundActivity.this).sendBroadcast(intent);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.btn_set_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // commit writes synchronously, so the new values are already stored before the
                // "changeBackground" broadcast reaches any receiver that reads them. The radius is
                // written under both "blur_radius", which this screen reads on its next opening,
                // and "blur_background".
                sharedPreferences.edit()
                        .putBoolean("setbackground", true)
                        .putBoolean("set_background_gallery", false)
                        .putInt("BACKGROUND", position)
                        .putInt("blur_radius", blurRadius)
                        .putInt("blur_background", blurRadius)
                        .commit();
                LocalBroadcastManager.getInstance(EditBackgroundActivity.this).sendBroadcast(new Intent("changeBackground"));
                finish();
            }
        });
    }
}
