/*
 * Runs a floating control center as a bottom-anchored overlay window. It offers toggles for Wi-Fi,
 * Bluetooth, silent mode, orientation lock, night mode and auto brightness, brightness and volume
 * sliders, a torch, shortcuts to system apps and up to four chosen apps, and a local music list.
 * onCreate registers in-process and system broadcast receivers and then calls createView, which
 * adds the window, wires the views in findView, binds and starts the music service, and adds a
 * one-pixel probe window. Dragging the panel grows the window to full screen height, and
 * collapsing it shrinks the window back to a strip. Launching an app sends the "closePanel"
 * broadcast, which collapses the panel through hideControl. The bound music service, the camera
 * and several views are held in static fields so that other code can reach them, and the
 * MediaPlayerControl methods forward to that service or return 0 or false while it is not bound.
 */
package com.melnerix.notificationios.alert.service;

import android.app.Service;
import android.app.WallpaperManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController.MediaPlayerControl;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.melnerix.notificationios.alert.R;
import com.melnerix.notificationios.alert.adapters.myMelnerix_AdapterAddSong;
import com.melnerix.notificationios.alert.customviews.BlurBackground;
import com.melnerix.notificationios.alert.models.RowListSongModel;
import com.melnerix.notificationios.alert.models.myMelnerix_AppSaveModel;
import com.melnerix.notificationios.alert.music.myMelnerix_AsyncTackReadMusic;
import com.melnerix.notificationios.alert.music.myMelnerix_GetMusicComplete;
import com.melnerix.notificationios.alert.music.myMelnerix_MusicController;
import com.melnerix.notificationios.alert.music.myMelnerix_MusicService;
import com.melnerix.notificationios.alert.ultilty.TextBoldTextView;
import com.melnerix.notificationios.alert.ultilty.TextRegularTextView;
import com.melnerix.notificationios.alert.ultilty.UltilControliNotyPro;
import com.melnerix.notificationios.alert.ultilty.UtilityiNotyPro;
import com.melnerix.notificationios.alert.ultilty.myMelnerix_CustomLightSound;
import com.melnerix.notificationios.alert.ultilty.myMelnerix_CustomLightSound.OnTouchViewSeekBar;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A floating control panel kept in a system overlay window. It also serves as the music
 * controller's player, relaying playback calls to myMelnerix_MusicService.
 */
public class SmartControlService extends Service implements OnCheckedChangeListener,
		OnClickListener, OnLongClickListener, MediaPlayerControl {

    //region BroadcastReceiver
    private BroadcastReceiver hideControl = new BroadcastReceiver() {

        // Collapses the overlay to its strip height when another component, or sendMessage in this
        // service, broadcasts "closePanel" in-process. It also sets isOpen.
        @Override
        public void onReceive(Context context, Intent intent) {
            hideControl();
            isOpen = true;
        }
    };
    /**
     * Rebuilds the four app shortcut slots from the saved preference list when "ChangesApp" is
     * broadcast, so the panel picks up app choices made elsewhere.
     */
    private BroadcastReceiver ChangesApp = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            setApp();

        }
    };

    /**
     * Applies a new blur radius taken from the "values" extra, which defaults to 1 if the extra is
     * missing, and then points the blur view at the background image again.
     */
    private BroadcastReceiver blurValues = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            blurring_view_slideUp.setBlurRadius(intent.getIntExtra("values", 1));
            blurring_view_slideUp.setBlurredView(imgSlideUp);
        }
    };
    //endregion

    // region Music ---
    public static boolean musicBound = false;
    /**
     * Null until onServiceConnected runs. Callers either check it together with musicBound or wrap
     * the call in a try/catch, so playback actions made before binding are dropped or printed.
     */
    public static myMelnerix_MusicService musicSrv;
    /**
     * Reused for bindService, startService and destroy's stopService, so all three refer to the
     * same music service component.
     */
    private Intent playIntent;
    // endregion
    private Context mContext;
    /**
     * The "SAVE" preference file. It holds background choice, blur settings, the night mode flag
     * and the saved app list.
     */
    private SharedPreferences sharedPreferences;
    private WindowManager wm;
    private View v;
    /**
     * The window height in paramsWm switches between heightPanel when collapsed and heightScreen
     * while dragging. updateViewLayout must follow each change for it to take effect.
     */
    private WindowManager.LayoutParams paramsWm, paramsLayoutControl;
    private WindowManager.LayoutParams paramsAddCheckScreen = null;
    private View view1Height;
    /**
     * Pixel size of the display, read once in createView. heightScreen is the window height used
     * while the panel is dragged open.
     */
    private int widthtScreen = 0, heightScreen = 0;
    /**
     * playbackPaused is set by pause() and cleared by playNext or playPrev after they rebuild the
     * controller.
     */
    private boolean paused = false, playbackPaused = false;
    private myMelnerix_MusicController controller;
    /**
     * Index into arrSongChoose of the song last picked from the list. It is passed to
     * musicSrv.setSong.
     */
    private int poSong = 0;
    /**
     * Window height in pixels while collapsed. It is 40, or 60 when the device has soft keys, and
     * the sliding panel's own height is this minus 10.
     */
    private int heightPanel = 40;

    //region Declare view
    private SlidingUpPanelLayout slu_layout_unlock;
    private ImageView imgSlideUp;
    private BlurBackground blurring_view_slideUp;
    /**
     * The collapsed-state handle. It is hidden while dragging and shown again 400 ms after
     * collapsing.
     */
    public static ImageView imgSlide;
    private myMelnerix_CustomLightSound imgLight, imgSound;

    private ImageView cbPlane;
    private ImageView cb3G;
    private CheckBox cbSlient, cbWifi, cbBluetooth;
    private ImageView imgNightMode, imgOrientation;
    private ImageView imgBackSong, imgNextSong;
    public static ImageView imgStartPause;
    private RelativeLayout rltLayoutControl, rltSongs, rltMusic;
    public static TextBoldTextView tvNameSong;
    public static TextRegularTextView tvNameArtist;
    private ImageView tvCancelMusic;
    private ListView lv_add_song;
    /**
     * Created only when the song scan completes. Code that calls updateSongChoose on it before
     * then throws NullPointerException.
     */
    public static myMelnerix_AdapterAddSong adapterAddSong;
    private RelativeLayout rltParentControl;
    private ImageView imgApp1, imgApp2, imgApp3, imgApp4, imgFlash;
    //endregion

    //region model
    private ArrayList<String> listBg;
    /**
     * Filled in place with addAll once the scan finishes. The object passed to musicSrv.setList is
     * therefore the same one the list view shows, and song positions refer to it.
     */
    private ArrayList<RowListSongModel> arrSongChoose;
    /**
     * Replaced by each setApp call. Entry k backs the click on imgApp(k+1).
     */
    private ArrayList<myMelnerix_AppSaveModel> listAppInclude; // listApp use
    /**
     * Parallel to listRelaytive: slot k's icon and its container share index k, with four slots in
     * all.
     */
    private ArrayList<ImageView> listImageInClude;
    private ArrayList<RelativeLayout> listRelaytive;
    private LinearLayout lnlControl, lnlCaculator, lnlClock, lnlFlash, lnlCamera, lnlOrientation, lnlAppExtends,
            lnlNightMode;
    private LinearLayout autoBrightness;
    private RelativeLayout lnl6_1, lnl6_2, lnl6_3, lnl6_4;
    private UltilControliNotyPro ultilControliNotyPro;
    /**
     * Set to true only by the hideControl receiver.
     */
    private boolean isOpen;
    //endregion


    public SmartControlService() {
    }

    /**
     * Component of the settings app's data usage screen, launched explicitly by go3G.
     */
    private static final String SETTINGS_PACKAGE = "com.android.settings";
    private static final String SETTINGS_CLASS_DATA_USAGE_SETTINGS = "com.android.settings.Settings$DataUsageSummaryActivity";


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a started-only service; clients cannot bind to it.
        return null;
    }

    /**
     * Receivers are registered before createView so that panel state changes arrive from the
     * start. onDestroy unregisters each one from the same manager it was registered with.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // Every preference read and written in this class goes through this private file.
        sharedPreferences = mContext.getSharedPreferences("SAVE", Context.MODE_PRIVATE);
        ultilControliNotyPro = new UltilControliNotyPro(mContext);
        // These four receivers listen on the local broadcast manager only, so only broadcasts
        // sent in-process reach them.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(hideControl, new IntentFilter("closePanel"));
        LocalBroadcastManager.getInstance(mContext).registerReceiver(ChangesApp, new IntentFilter("ChangesApp"));
        LocalBroadcastManager.getInstance(mContext).registerReceiver(blurValues, new IntentFilter("blurValues"));

        // Background changes arrive as the in-process "changeBackground" broadcast and are applied
        // by changeBackground.
        LocalBroadcastManager.getInstance(this).registerReceiver(mChangBackground, new IntentFilter("changeBackground"));
        // Connectivity, Wi-Fi state and signal strength changes all route to the same handler,
        // which re-reads the full network state instead of using the intent's extras.
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        localIntentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        localIntentFilter.addAction("android.net.wifi.RSSI_CHANGED");
        registerReceiver(StrengthWifi, localIntentFilter);
        // Airplane and Bluetooth changes are system broadcasts, so they use the context's
        // registerReceiver rather than the local manager.
        registerReceiver(ActionAirPlane, new IntentFilter("android.intent.action.AIRPLANE_MODE"));
        registerReceiver(mReceiverBlutooth, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"));
        // Builds the window last, after the receivers exist. The views those receivers touch are
        // created inside it.
        createView();
    }

    /**
     * Order matters here. findView must run before setController, because the controller anchors
     * to lv_add_song, and before binding, because onServiceConnected hands arrSongChoose, created
     * in findView, to the service.
     */
    private void createView() {

        //region Set width and height screen
        widthtScreen = mContext.getResources().getDisplayMetrics().widthPixels;
        // Used later as the window height while the panel is dragged; see onPanelStateChanged.
        heightScreen = mContext.getResources().getDisplayMetrics().heightPixels;
        rltParentControl = new RelativeLayout(mContext);
        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // With soft keys the strip has a fixed 60 px height. Otherwise it starts at WRAP_CONTENT
        // and only becomes 40 px after the first collapse.
        if (UtilityiNotyPro.hasSoftKeys(this, wm)) {
            heightPanel = 60;
            // Not focusable and not touch modal, so key input and touches outside the window go to
            // the app underneath. TYPE_SYSTEM_ERROR places it above other apps.
            paramsWm = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    heightPanel, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,

                    PixelFormat.TRANSLUCENT);
            // Bottom gravity keeps the strip on the bottom edge, and the window grows upward when
            // its height changes.
            paramsWm.gravity = Gravity.BOTTOM;
        } else {
            paramsWm = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);

            paramsWm.gravity = Gravity.BOTTOM;
        }

        //endregion

        v = View.inflate(this, R.layout.layout_control_panel, null);
        // The panel layout is added as its own window. onDestroy removes it together with the
        // probe window.
        wm.addView(v, paramsWm);
        // Asset file names of the bundled wallpapers. The "BACKGROUND" preference is an index into
        // this list.
        listBg = UtilityiNotyPro.getImageFromAssert(this, "large_wallpaper");
        findView();
        setController();
        // The music service is both bound and started. Unbinding in onDestroy therefore leaves it
        // running, and only destroy() stops it.
        playIntent = new Intent(mContext, myMelnerix_MusicService.class);
        mContext.bindService(playIntent, musicConnection, Context.BIND_AUTO_CREATE);
        mContext.startService(playIntent);
        // The probe window is added after the panel. Its layout callback shows or hides the panel
        // view v.
        addView_1Height();
    }

    /**
     * Tears down in roughly the reverse order of setup: both overlay windows, the four local
     * receivers, the music binding, the three system receivers, and finally the camera.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing v here requires that createView added it, which happens in onCreate.
        wm.removeView(v);
        wm.removeView(view1Height);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(hideControl);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(ChangesApp);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(blurValues);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mChangBackground);
        // Does not stop the music service, which keeps running because it was also started.
        unbindService(musicConnection);
        unregisterReceiver(StrengthWifi);
        unregisterReceiver(mReceiverBlutooth);
        unregisterReceiver(ActionAirPlane);
        // Releases the camera that the torch may still hold.
        UltilControliNotyPro.stopCamera();
    }

    private void findView() {
        //region find view
        slu_layout_unlock = (SlidingUpPanelLayout) v.findViewById(R.id.slu_layout_unlock);
        // Every view below comes from the inflated panel v, so each id must exist in
        // layout_control_panel or the cast fails.
        imgSlideUp = (ImageView) v.findViewById(R.id.imgSlideUp);
        blurring_view_slideUp = (BlurBackground) v.findViewById(R.id.blurring_view_slideUp);
        imgLight = (myMelnerix_CustomLightSound) v.findViewById(R.id.imgLight);
        imgSound = (myMelnerix_CustomLightSound) v.findViewById(R.id.imgSound);

        cbPlane = (ImageView) v.findViewById(R.id.cbPlane);
        cbSlient = (CheckBox) v.findViewById(R.id.cbSlient);
        cbWifi = (CheckBox) v.findViewById(R.id.cbWifi);
        cb3G = (ImageView) v.findViewById(R.id.cb3G);
        imgNightMode = (ImageView) v.findViewById(R.id.imgNightMode);
        imgOrientation = (ImageView) v.findViewById(R.id.imgOrientation);
        imgBackSong = (ImageView) v.findViewById(R.id.imgBackSong);
        tvCancelMusic = (ImageView) v.findViewById(R.id.tvCancelMusic);
        imgStartPause = (ImageView) v.findViewById(R.id.imgStartPause);
        imgApp1 = (ImageView) v.findViewById(R.id.imgApp1);
        imgApp2 = (ImageView) v.findViewById(R.id.imgApp2);
        imgApp3 = (ImageView) v.findViewById(R.id.imgApp3);
        imgApp4 = (ImageView) v.findViewById(R.id.imgApp4);
        imgNextSong = (ImageView) v.findViewById(R.id.imgNextSong);
        imgSlide = (ImageView) v.findViewById(R.id.imgSlide);
        imgFlash = (ImageView) v.findViewById(R.id.imgFlash);
        cbBluetooth = (CheckBox) v.findViewById(R.id.cbBluetooth);
        rltSongs = (RelativeLayout) v.findViewById(R.id.rltSongs);
        rltMusic = (RelativeLayout) v.findViewById(R.id.rltMusic);
        tvNameSong = (TextBoldTextView) v.findViewById(R.id.tvNameSong);
        tvNameArtist = (TextRegularTextView) v.findViewById(R.id.tvNameArtist);
        lv_add_song = (ListView) v.findViewById(R.id.lv_add_song);
        autoBrightness = (LinearLayout) v.findViewById(R.id.autoBrightness);

        lnlControl = (LinearLayout) v.findViewById(R.id.lnlControl);
        lnlCaculator = (LinearLayout) v.findViewById(R.id.lnlCaculator);
        lnlClock = (LinearLayout) v.findViewById(R.id.lnlClock);
        lnlFlash = (LinearLayout) v.findViewById(R.id.lnlFlash);
        lnlCamera = (LinearLayout) v.findViewById(R.id.lnlCamera);
        lnlOrientation = (LinearLayout) v.findViewById(R.id.lnlOrientation);
        lnlAppExtends = (LinearLayout) v.findViewById(R.id.lnlAppExtends);
        lnlNightMode = (LinearLayout) v.findViewById(R.id.lnlNightMode);

        lnl6_1 = (RelativeLayout) v.findViewById(R.id.lnl6_1);
        lnl6_2 = (RelativeLayout) v.findViewById(R.id.lnl6_2);
        lnl6_3 = (RelativeLayout) v.findViewById(R.id.lnl6_3);
        lnl6_4 = (RelativeLayout) v.findViewById(R.id.lnl6_4);
        //endregion

        //region set listener
        cbPlane.setOnClickListener(this);
        // Silent, Bluetooth and Wi-Fi are CheckBoxes handled by onCheckedChanged. Airplane and
        // mobile data are plain images handled by onClick, and they only open settings screens.
        cbSlient.setOnCheckedChangeListener(this);
        // Listeners are attached before setupData runs. Any setChecked done there that changes a
        // box's state also runs onCheckedChanged and the matching toggle call; setNetWorkState
        // detaches the Wi-Fi box's listener while it sets the box.
        cbBluetooth.setOnCheckedChangeListener(this);
        cbWifi.setOnCheckedChangeListener(this);
        cb3G.setOnClickListener(this);
        imgBackSong.setOnClickListener(this);
        imgStartPause.setOnClickListener(this);
        imgNextSong.setOnClickListener(this);
        // Long presses are routed to onLongClick. A long press on rltSongs swaps the control grid
        // for the music list.
        rltSongs.setOnLongClickListener(this);
        // This container has no id field of its own, so it is looked up inline.
        v.findViewById(R.id.rltPlane3GWIFI).setOnLongClickListener(this);
        autoBrightness.setOnClickListener(this);
        lnlCaculator.setOnClickListener(this);
        lnlClock.setOnClickListener(this);
        lnlFlash.setOnClickListener(this);
        lnlCamera.setOnClickListener(this);
        tvCancelMusic.setOnClickListener(this);
        lnlOrientation.setOnClickListener(this);
        lnlNightMode.setOnClickListener(this);

        imgApp1.setOnClickListener(this);
        imgApp2.setOnClickListener(this);
        imgApp3.setOnClickListener(this);
        imgApp4.setOnClickListener(this);
        //endregion


        slu_layout_unlock.addPanelSlideListener(new PanelSlideListener() {

            // Works on the state's name rather than the enum constant. Only DRAGGING and COLLAPSED
            // are acted on; other states leave the window as it is.
            @Override
            public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
                String newState1 = newState.toString();
                if (newState1.equalsIgnoreCase("DRAGGING")) {
                    // While dragging, the window takes the full screen height so the panel has
                    // room to slide open over other apps.
                    paramsWm.height = heightScreen;
                    wm.updateViewLayout(v, paramsWm);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT
                    );
                    slu_layout_unlock.setLayoutParams(params);
                    imgSlideUp.setVisibility(View.VISIBLE);
                    // The blurred layer shows only when "blur_background" is above 2. Its default
                    // of 11 means it shows when the preference was never saved.
                    if (sharedPreferences.getInt("blur_background", 11) > 2) {
                        blurring_view_slideUp.setVisibility(View.VISIBLE);
                    }
                    imgSlide.setVisibility(View.GONE);
                } else if (newState1.equalsIgnoreCase("COLLAPSED")) {
                    imgSlideUp.setVisibility(View.INVISIBLE);
                    paramsWm.height = heightPanel;

                    wm.updateViewLayout(v, paramsWm);

                    blurring_view_slideUp.setVisibility(View.INVISIBLE);
                    RelativeLayout.LayoutParams paramsClose = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT
                    );
                    slu_layout_unlock.setLayoutParams(paramsClose);

                    rltMusic.setVisibility(View.GONE);
                    lnlControl.setVisibility(View.VISIBLE);
                    final Handler handler = new Handler();
                    // Shows the handle again only after 400 ms, so it does not appear while the
                    // panel is still closing.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imgSlide.setVisibility(View.VISIBLE);
                        }
                    }, 400);
                }
            }

            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }
        });
        // Retries until the panel is ready to accept its settings
        Runnable r = new Runnable() {
            // Each failed attempt reposts itself 20 ms later with no limit. The panel height
            // becomes heightPanel - 10, which is 30 px or 50 px.
            @Override
            public void run() {
                try {
                    slu_layout_unlock.setPanelHeight(heightPanel - 10);
                    slu_layout_unlock.setCoveredFadeColor(0);
                    slu_layout_unlock.setShadowHeight(0);
                } catch (Exception e) {
                    new Handler().postDelayed(this, 20);
                }
            }

        };
        new Handler().postDelayed(r, 20);
        // ------ End implement SlideUp Panel at bottom
        int blurRadius = sharedPreferences.getInt("blur_radius", 11);
        // Background choice, in order: a bundled wallpaper if "setbackground" is on, a gallery
        // image if "set_background_gallery" is on, and the system wallpaper otherwise.
        if (sharedPreferences.getBoolean("setbackground", false)) {
            if (sharedPreferences.getInt("BACKGROUND", 100) < 50) {
                Glide.with(mContext).
                        load("file:///android_asset/" + listBg.get(sharedPreferences.getInt("BACKGROUND", 100)))
                        .into(imgSlideUp);
            }
        } else if (sharedPreferences.getBoolean("set_background_gallery", false)) {
            // The saved link is handed to Glide as a string. An empty default means no usable
            // image.
            Glide.with(mContext).
                    load(sharedPreferences.getString("link_background", ""))
                    .into(imgSlideUp);
        } else {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

            Drawable wallpaperDrawable = null;
            try {
                // If the wallpaper call throws NullPointerException, the bundled demo drawable is
                // used instead.
                wallpaperDrawable = wallpaperManager.getDrawable();
            } catch (NullPointerException e) {
                wallpaperDrawable = mContext.getResources().getDrawable(R.drawable.melnerix_bg_demo);
                e.printStackTrace();
            }
            imgSlideUp.setImageDrawable(wallpaperDrawable);
        }
        // The blur radius defaults to 11 here, but to 1 in changeBackground.
        blurring_view_slideUp.setBlurRadius(blurRadius);
        // Blurs a copy scaled down by a factor of 6 and points the blur at imgSlideUp, so the blur
        // follows whatever image is set there later.
        blurring_view_slideUp.setDownsampleFactor(6);
        blurring_view_slideUp.setBlurredView(imgSlideUp);

        // Each slider gets two bitmaps built from paired drawables.
        imgLight.setBmImage(
                BitmapFactory.decodeResource(this.getResources(), R.drawable.light2),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.light));

        imgSound.setBmImage(
                BitmapFactory.decodeResource(this.getResources(), R.drawable.sound2),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.sound));
        final AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // The sound slider starts at the current music volume on the same 0..max scale, not a
        // percentage.
        imgSound.setProgress(am.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Converts a 0..255 reading to 0..100: 128 * 100 / 255 gives 50 after integer division.
        imgLight.setProgress(ultilControliNotyPro.getLight(mContext) * 100 / 255);
        // Touching a slider disables dragging of the panel so the drag moves only the slider, and
        // lifting re-enables it.
        imgLight.setOnTouchViewSeekBar(new OnTouchViewSeekBar() {

            @Override
            public void touchUp(myMelnerix_CustomLightSound v) {
                slu_layout_unlock.setTouchEnabled(true);
            }

            @Override
            public void touchMove(myMelnerix_CustomLightSound v, int value) {
                // Values 0..4 are ignored, so the lowest brightness written is 5 * 2.55 = 12.75,
                // cast to 12. A slider value of 50 writes 127.
                if (value > 4) {
                    ultilControliNotyPro.setBRIGHTNESS((int) (value * 2.55F));
                }
            }

            @Override
            public void touchDown(myMelnerix_CustomLightSound v) {
                slu_layout_unlock.setTouchEnabled(false);
            }
        });


        // A second AudioManager handle for the volume slider. It is the same system service as am
        // above.
        final AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        imgSound.setOnTouchViewSeekBar(new OnTouchViewSeekBar() {

            @Override
            public void touchUp(myMelnerix_CustomLightSound v) {
                slu_layout_unlock.setTouchEnabled(true);
            }

            @Override
            public void touchMove(myMelnerix_CustomLightSound v, int value) {
                // Writes the slider value directly as the music stream index, with flags 0, so no
                // volume UI or sound is shown.
                audioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        value,
                        0);
            }

            @Override
            public void touchDown(myMelnerix_CustomLightSound v) {
                slu_layout_unlock.setTouchEnabled(false);
            }
        });
        // Runs after the listeners are attached, so the state it sets also passes through
        // onCheckedChanged.
        setupData();
        // --------- ADD SONG -----
        arrSongChoose = new ArrayList<RowListSongModel>();
        // Reads songs off the main thread. The callback fills arrSongChoose and then creates the
        // adapter, and until then the list is empty and adapterAddSong is null.
        myMelnerix_AsyncTackReadMusic asyncTackReadMusic = new myMelnerix_AsyncTackReadMusic(mContext, new myMelnerix_GetMusicComplete() {

            @Override
            public void complete(ArrayList<RowListSongModel> arrSongs) {

                try {
                    arrSongChoose.addAll(arrSongs);
                    // Any exception while filling the list or setting the adapter is printed and
                    // leaves the list without an adapter.
                    adapterAddSong = new myMelnerix_AdapterAddSong(mContext, arrSongChoose, -1);
                    lv_add_song.setAdapter(adapterAddSong);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        asyncTackReadMusic.execute();

        lv_add_song.setOnItemClickListener(new OnItemClickListener() {

            // Plays the tapped song and then updates the title, artist, highlight and play/pause
            // icon.
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    poSong = position;
                    // If the service has not bound yet, musicSrv is null and this throws
                    // NullPointerException. The catch prints it, and the UI is not updated.
                    musicSrv.setSong(poSong);
                    musicSrv.playSong();
                    SmartControlService.tvNameArtist.setText(arrSongChoose.get(poSong).getArtist());
                    SmartControlService.tvNameSong.setText(arrSongChoose.get(poSong).getTitle());
                    SmartControlService.adapterAddSong.updateSongChoose(position);
                    // Switches the button to the pause icon because playback has just started.
                    imgStartPause.setImageResource(R.drawable.pause_music);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // The list stays empty until setApp fills it from preferences.
        listAppInclude = new ArrayList<>();
        listImageInClude = new ArrayList<>();
        listRelaytive = new ArrayList<RelativeLayout>();

        // Insertion order defines the slot order. imgApp1 and lnl6_1 are slot 0, matching
        // listAppInclude.get(0) in onClick.
        listImageInClude.add(imgApp1);
        listImageInClude.add(imgApp2);
        listImageInClude.add(imgApp3);
        listImageInClude.add(imgApp4);

        listRelaytive.add(lnl6_1);
        listRelaytive.add(lnl6_2);
        listRelaytive.add(lnl6_3);
        listRelaytive.add(lnl6_4);
        // Called here and again from the ChangesApp receiver.
        setApp();

    }

    /**
     * Hides all four slots, reloads the list, and shows one slot per entry for indices 0..3. With
     * two saved apps, slots 0 and 1 get icons and are shown. Entries past the fourth have no slot
     * and are skipped. An empty or null list hides the whole row.
     */
    private void setApp() {
        for (int k = 0; k < listRelaytive.size(); k++) {
            listRelaytive.get(k).setVisibility(View.GONE);
        }
        listAppInclude = ultilControliNotyPro.getGson(sharedPreferences);
        if (listAppInclude == null || listAppInclude.size() == 0) {
            lnlAppExtends.setVisibility(View.GONE);
        } else {
            lnlAppExtends.setVisibility(View.VISIBLE);
            for (int i = 0; i < listAppInclude.size(); i++) {
                // The inner loop only matches j == i. In effect it handles indices below both the
                // list size and four.
                for (int j = 0; j < listImageInClude.size(); j++) {
                    if (i == j) {
                        // Each icon is stored in the preference as an encoded string and is
                        // decoded to a bitmap here.
                        listImageInClude.get(j).setImageBitmap(ultilControliNotyPro.decodeToBase64(listAppInclude.get(i).getIconEncode()));
                        listRelaytive.get(j).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }


    /**
     * Registered for connectivity, Wi-Fi state and signal strength changes in onCreate, and
     * unregistered in onDestroy.
     */
    BroadcastReceiver StrengthWifi = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setNetWorkState();
        }
    };

    /**
     * Reads the current Wi-Fi and network state and mirrors it on the Wi-Fi box and mobile data
     * icon. Broadcast extras are ignored.
     */
    private void setNetWorkState() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network; that case shows the mobile data icon as off.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // The box only shows the state just read from WifiManager, so a broadcast sent while Wi-Fi
        // is still turning on does not reach toggleWiFi and turn it off again.
        cbWifi.setOnCheckedChangeListener(null);
        // Setting the box here does not trigger toggleWiFi, because the listener is detached just
        // above.
        if (wifiManager.isWifiEnabled()) {
            cbWifi.setChecked(true);
        } else {
            cbWifi.setChecked(false);
        }

        // The mobile data icon shows on only when an active network is available and Wi-Fi is off.
        // With Wi-Fi on it shows off, even if mobile data is also enabled.
        if (networkInfo != null) {
            if (networkInfo.isAvailable() && wifiManager.isWifiEnabled() == false) {
                cbWifi.setChecked(false);
                cb3G.setImageResource(R.drawable.melnerix_anten_on);
            } else {
                cb3G.setImageResource(R.drawable.melnerix_anten_off);
            }
        } else {
            cb3G.setImageResource(R.drawable.melnerix_anten_off);
        }
        cbWifi.setOnCheckedChangeListener(this);
    }

    /**
     * Reads the airplane setting itself instead of the intent's extra, so the icon matches the
     * current global value.
     */
    private BroadcastReceiver ActionAirPlane = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Settings.Global.getInt(context.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON, 0) != 0) {
                cbPlane.setImageResource(R.drawable.melnerix_airplane_on);
            } else {
                cbPlane.setImageResource(R.drawable.melnerix_airplane_off);
            }
        }
    };

    /**
     * Because the box's listener stays attached, setting it here also calls setBluetooth with the
     * same state.
     */
    private BroadcastReceiver mReceiverBlutooth = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra gives ERROR, which falls to the default case and changes
                // nothing.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                // Only the final ON and OFF states change the box; the turning-on and turning-off
                // states are ignored.
                switch (state) {
                    case BluetoothAdapter.STATE_ON: {
                        cbBluetooth.setChecked(true);
                    }
                    break;

                    case BluetoothAdapter.STATE_OFF: {
                        cbBluetooth.setChecked(false);
                    }
                    break;

                    default:
                        break;
                }
            }
        }
    };


    /**
     * Collapses the window the same way the COLLAPSED branch does, but without changing the
     * sliding panel's own state.
     */
    private void hideControl() {
        imgSlideUp.setVisibility(View.INVISIBLE);
        // The window must go back to strip height or it would keep covering the screen above the
        // strip.
        paramsWm.height = heightPanel;

        wm.updateViewLayout(v, paramsWm);

        blurring_view_slideUp.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams paramsClose = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        // Fresh MATCH_PARENT params are set on the sliding layout, as in the drag handling.
        slu_layout_unlock.setLayoutParams(paramsClose);

        rltMusic.setVisibility(View.GONE);
        lnlControl.setVisibility(View.VISIBLE);
        // Shows the handle again after 400 ms, as in the COLLAPSED branch.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imgSlide.setVisibility(View.VISIBLE);
            }
        }, 400);
    }


    /**
     * Static, so its value is shared by every instance of this class.
     */
    public static Camera camera;
    static Camera.Parameters paramsCamera;
    /**
     * hasFlash caches the last checkFlashSupport answer. isFlashOn is flipped by each flash tap in
     * onClick and decides whether the next tap turns the torch on or off.
     */
    private boolean hasFlash, isFlashOn, isCamera;

    /*
    get the camera
    */
    public void getCamera() {
        // The camera is static and opened here while it is null; turning the torch off, the camera
        // shortcut and onDestroy release it. isCamera keeps the result of the last open attempt.
        if (camera == null) {
            try {
                camera = Camera.open();
                paramsCamera = camera.getParameters();
                isCamera = true;
            } catch (RuntimeException e) {
                isCamera = false;
                // Shown when Camera.open throws. isCamera is then false, and the flash tap does
                // nothing more.
                Toast.makeText(mContext, "no camera!", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /*
     * check if the device support flash or not
     */
    public Boolean checkFlashSupport() {
        // Queries the package manager on every call instead of reusing hasFlash.
        hasFlash = this.getApplicationContext().getPackageManager().
                hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        return hasFlash;
    }


    /**
     * Turns the torch on or off using the legacy Camera API and opens the camera first if needed.
     * Every RuntimeException is caught and printed, and the caller in onClick updates isFlashOn
     * and the icon whether or not this succeeds.
     */
    public void startFlashLight(boolean show) {
        try {
            // Reopens the camera if the previous torch-off released it.
            if (camera == null) {
                camera = Camera.open();
            }
            Camera.Parameters p = camera.getParameters();

            if (show) {
                Log.i("info", "torch is turn on!");
                p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(p);
                // The preview is attached to a SurfaceTexture that is not tied to any view, so it
                // needs no visible surface.
                SurfaceTexture mPreviewTexture = new SurfaceTexture(0);
                try {
                    camera.setPreviewTexture(mPreviewTexture);
                } catch (IOException ex) {
                    // Ignore
                }
                camera.startPreview();
            } else {
                // Turning off stops the preview and then releases the camera through stopCamera.
                // The next torch-on must open it again.
                Log.i("info", "torch is turn off!");
                p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(p);
                camera.stopPreview();
                UltilControliNotyPro.stopCamera();
            }
        } catch (RuntimeException e) {
            // A failure here, such as the camera being held by another app, only prints the stack
            // trace.
            e.printStackTrace();
        }
    }


    /**
     * Fires for user taps and for programmatic setChecked alike, and routes by the identity of the
     * box.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each branch passes the new checked state straight to the matching setter.
        if (buttonView == cbSlient) {
            //enabled Slient
            ultilControliNotyPro.setSilentEnable(mContext, isChecked);
        } else if (buttonView == cbBluetooth) {
            //enable or disable bluetooth
            ultilControliNotyPro.setBluetooth(isChecked);

        } else if (buttonView == cbWifi) {
            //click Wifi
            ultilControliNotyPro.toggleWiFi(mContext, isChecked);
        }
    }

    /**
     * The parameter v shadows the panel field v. Inside this method v is the view that was
     * clicked.
     */
    @Override
    public void onClick(View v) {
        // Dispatches by view id. Most shortcuts that launch another screen then call sendMessage
        // to collapse the panel.
        switch (v.getId()) {
            case R.id.cbPlane:
                goSetting();
                break;
            case R.id.cb3G:
                go3G();
                break;
            case R.id.imgBackSong:
                playPrev();
                break;
            // If the toggle throws IllegalStateException, it starts song 0 instead. That path
            // needs at least one scanned song, a created adapter and a bound service.
            case R.id.imgStartPause:
                try {
                    controlStartPause();
                } catch (IllegalStateException e1) {
                    musicSrv.setSong(0);
                    musicSrv.playSong();
                    SmartControlService.tvNameArtist.setText(arrSongChoose.get(0).getArtist());
                    SmartControlService.tvNameSong.setText(arrSongChoose.get(0).getTitle());
                    SmartControlService.adapterAddSong.updateSongChoose(0);
                    imgStartPause.setImageResource(R.drawable.pause_music);
                }
                break;
            case R.id.imgNextSong:
                playNext();
                break;
            // Flips auto-rotation based on its current system value and sets the lock icon to
            // match.
            case R.id.lnlOrientation:
                //Click Orientation
                if (ultilControliNotyPro.isAutoOrientaitonEnable(mContext)) {
                    ultilControliNotyPro.setAutoOrientationEnabled(mContext, false);
                    imgOrientation.setImageResource(R.drawable.lock_off);
                } else {
                    ultilControliNotyPro.setAutoOrientationEnabled(mContext, true);
                    imgOrientation.setImageResource(R.drawable.lock_on);
                }
                break;
            // Uses the saved NIGHT_MODE flag, not the running service, to decide direction.
            // Turning it on starts ServiceNightServiceiNotyPro and sets automatic brightness;
            // turning it off reverses both.
            case R.id.lnlNightMode:
                //Click nightMode
                if (sharedPreferences.getBoolean("NIGHT_MODE", false)) {
                    mContext.stopService(new Intent(mContext, ServiceNightServiceiNotyPro.class));
                    Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                            Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    ultilControliNotyPro.savePreBoolean(false, "NIGHT_MODE", sharedPreferences);
                    imgNightMode.setImageResource(R.drawable.nightmode_off);

                } else {
                    mContext.startService(new Intent(mContext, ServiceNightServiceiNotyPro.class));
                    Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                            Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                    ultilControliNotyPro.savePreBoolean(true, "NIGHT_MODE", sharedPreferences);
                    imgNightMode.setImageResource(R.drawable.nigtmode_on);
                }
                break;
            // getScreenBrightness returns the brightness mode, where 1 is automatic and 0 is
            // manual. A tap flips between them, and any other value changes nothing.
            case R.id.autoBrightness:
                //Click auto Brieghtness
                if (getScreenBrightness() == 1) {
                    Settings.System.putInt(
                            mContext.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE,
                            Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    autoBrightness.setBackgroundResource(R.drawable.melnerix_bg_black_alpha);
                } else if (getScreenBrightness() == 0) {
                    Settings.System.putInt(
                            mContext.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE,
                            Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                    autoBrightness.setBackgroundResource(R.drawable.melnerix_auto_brightness_on);
                }
                break;
            // Opens the camera on demand. If that fails, getCamera shows a toast and nothing else
            // happens.
            case R.id.lnlFlash:
                // Click Flash
                getCamera();
                if (isCamera) {
                    if (checkFlashSupport()) {
                        // The icon change is posted to the main looper. Calling run() rather than
                        // start() runs the body inside that posted runnable, so no second thread
                        // is created.
                        if (isFlashOn) {
                            Handler handler = new Handler();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            imgFlash.setImageResource(R.drawable.melnerix_flashlight_off);
                                        }
                                    }).run();
                                }
                            });
                            // Switches the torch off and releases the camera, then records the
                            // torch as off.
                            startFlashLight(false);
                            isFlashOn = false;
                        } else {
                            Handler handler = new Handler();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            imgFlash.setImageResource(R.drawable.melnerix_flashlight_on);
                                        }
                                    }).run();
                                }
                            });
                            // Turns the torch on, and the next tap takes the off branch.
                            startFlashLight(true);
                            isFlashOn = true;
                        }
                    } else {
                        Toast.makeText(mContext, "no flash!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Opens the alarm screen in a new task, which a service needs because it has no
            // activity task, and then collapses the panel.
            case R.id.lnlClock:
                //Click clock
                Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                sendMessage();
                break;
            // Tries the calculator category first. If starting it throws, the fallback launches
            // the first installed package whose name contains "calcul" that has a launch intent.
            // If none is found, nothing opens, but the panel still collapses.
            case R.id.lnlCaculator:
                //Click calculator
                try {
                    Intent in_calc = new Intent();
                    in_calc.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in_calc.setAction(Intent.ACTION_MAIN);
                    in_calc.addCategory(Intent.CATEGORY_APP_CALCULATOR);
                    mContext.startActivity(in_calc);
                } catch (Exception e) {
                    ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();

                    final PackageManager packageManager = mContext.getPackageManager();

                    List<PackageInfo> packs = packageManager.getInstalledPackages(0);
                    for (PackageInfo pi : packs) {
                        // Matches on the lowercased package name, not on the app label.
                        if (pi.packageName.toLowerCase().contains("calcul")) {
                            final HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("appName", pi.applicationInfo.loadLabel(packageManager));
                            map.put("packageName", pi.packageName);
                            items.add(map);
                        }
                    }
                    if (items.size() >= 1) {
                        final String packageName = (String) items.get(0).get("packageName");
                        Intent i = packageManager.getLaunchIntentForPackage(packageName);
                        if (i != null) {
                            mContext.startActivity(i);
                        }
                    }
                }
                sendMessage();
                break;
            // Releases any camera held for the torch before launching the camera app.
            case R.id.lnlCamera:
                UltilControliNotyPro.stopCamera();
                Intent intentCamera = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                intentCamera.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intentCamera);
                sendMessage();
                break;
            // The four app slots launch listAppInclude entries 0 to 3. A slot is visible only when
            // setApp found an entry at that index.
            case R.id.imgApp1:
                ultilControliNotyPro.playApp(this, listAppInclude.get(0).getPackageName());
                sendMessage();
                break;
            case R.id.imgApp2:
                ultilControliNotyPro.playApp(this, listAppInclude.get(1).getPackageName());
                sendMessage();
                break;
            case R.id.imgApp3:
                ultilControliNotyPro.playApp(this, listAppInclude.get(2).getPackageName());
                sendMessage();
                break;
            case R.id.imgApp4:
                ultilControliNotyPro.playApp(this, listAppInclude.get(3).getPackageName());
                sendMessage();
                break;
            // Returns from the music list to the control grid with a 600 ms bounce.
            case R.id.tvCancelMusic:
                rltMusic.setVisibility(View.GONE);
                lnlControl.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.BounceInUp)
                        .duration(600)
                        .playOn(lnlControl);
                break;

        }
    }

    /**
     * Returning true consumes the long press, so no click is delivered for the same touch.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.rltPlane3GWIFI:
                // A long press on the airplane, data and Wi-Fi group only writes a debug log.
                Log.d("thunt", "rltPlane3GWIFI");

                break;
            // Vibrates briefly, then swaps the control grid for the music list with a 700 ms
            // bounce.
            case R.id.rltSongs:
                ultilControliNotyPro.runVibrateShort(mContext);
                lnlControl.setVisibility(View.GONE);
                rltMusic.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.BounceInUp)
                        .duration(700)
                        .playOn(rltMusic);
                break;
        }
        return true;
    }

    /**
     * Syncs the toggles with the current system state when the panel is built. Bluetooth and
     * silent are only ever set to checked, and night mode and orientation only to their on icons,
     * so off states rely on the layout's defaults.
     */
    private void setupData() {
        // Wi-Fi and mobile data are set through the same method the connectivity receiver uses.
        setNetWorkState();// --- cbWifi Connection
        if (ultilControliNotyPro.isBluetooth()) {
            cbBluetooth.setChecked(true);
        }
        if (ultilControliNotyPro.isSilentEnable(mContext)) {
            cbSlient.setChecked(true);
        }

        // The night mode icon reflects the saved flag, not whether the night service is actually
        // running.
        if (sharedPreferences.getBoolean("NIGHT_MODE", false)) {
            imgNightMode.setImageResource(R.drawable.nigtmode_on);
        }

        if (ultilControliNotyPro.isAutoOrientaitonEnable(mContext)) {
            imgOrientation.setImageResource(R.drawable.lock_on);
        }
        // The airplane icon is set both ways here, the same way the ActionAirPlane receiver sets
        // it.
        if (Settings.Global.getInt(mContext.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0) {
            cbPlane.setImageResource(R.drawable.melnerix_airplane_on);
        } else {
            cbPlane.setImageResource(R.drawable.melnerix_airplane_off);
        }
    }

    /**
     * Collapses the panel by broadcasting "closePanel" in-process, which this service's own
     * hideControl receiver picks up. The text extra is not read in this class.
     */
    private void sendMessage() {
        Intent intent2 = new Intent("closePanel");
        intent2.putExtra("closePanel", "This is my message!");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent2);
    }

    /**
     * Despite the name, this returns SCREEN_BRIGHTNESS_MODE rather than a brightness level, with 0
     * (manual) when the setting is missing.
     */
    protected int getScreenBrightness() {
        return Settings.System.getInt(
                mContext.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                0);
    }


    /**
     * Opens the airplane mode settings screen instead of changing the mode directly. If launching
     * throws, the error is logged and the panel stays open.
     */
    public void goSetting() {
        try {
            Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            sendMessage();
        } catch (Exception e) {
            Log.e("exception", "" + e);


        }
    }

    //region Music --------------------
    //connect to the service
    private ServiceConnection musicConnection = new ServiceConnection() {

        // Runs asynchronously after bindService in createView. The song list it passes is the same
        // object the scan fills later.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // This cast works only because myMelnerix_MusicService returns its MusicBinder from
            // onBind.
            myMelnerix_MusicService.MusicBinder binder = (myMelnerix_MusicService.MusicBinder) service;
            //get service
            musicSrv = binder.getService();
            //pass list
            musicSrv.setList(arrSongChoose);
            // Set only after musicSrv is assigned, so guards that check both fields see a usable
            // service.
            musicBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears only the flag. musicSrv keeps its old reference, and guards that also check
            // musicBound return their idle values.
            musicBound = false;
        }
    };

    /**
     * The icon shows the action a tap will take next: the play icon after pausing and the pause
     * icon after starting.
     */
    public void controlStartPause() {
        if (isPlaying()) {
            pause();
            imgStartPause.setImageResource(R.drawable.play_music);
        } else {
            start();
            imgStartPause.setImageResource(R.drawable.pause_music);
        }
    }


    //play next
    private void playNext() {

        // Exceptions, including a null musicSrv before binding, are printed and ignored.
        try {
            musicSrv.playNext();
            // After a pause, the controller is rebuilt once and the flag is cleared.
            if (playbackPaused) {
                setController();
                playbackPaused = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //play previous
    private void playPrev() {
        // Same flow as playNext, stepping backward.
        try {
            musicSrv.playPrev();
            if (playbackPaused) {
                setController();
                playbackPaused = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new controller each time it is called, with this service as its player, anchored
     * to the song list.
     */
    private void setController() {
        //set the controller up
        controller = new myMelnerix_MusicController(mContext);

        // The first listener handles next and the second handles previous.
        controller.setPrevNextListeners(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playNext();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                playPrev();
            }
        });

        controller.setMediaPlayer(this);
        controller.setAnchorView(v.findViewById(R.id.lv_add_song));
        controller.setEnabled(true);
    }

    /**
     * Stops the started music service and clears the static reference, so later playback calls
     * fall into their null handling.
     */
    public void destroy() {
        mContext.stopService(playIntent);
        musicSrv = null;
    }


    /**
     * Forwards to the service. A null or unbound service throws, and the exception is printed.
     */
    @Override
    public void start() {
        try {
            musicSrv.go();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {
        try {
            // The flag is set before the service call, so it stays true even if pausing throws.
            playbackPaused = true;
            musicSrv.pausePlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reports 0 unless the service is bound and currently playing, so a paused song also reports
     * 0.
     */
    @Override
    public int getDuration() {
        if (musicSrv != null && musicBound && musicSrv.isPng())
            return musicSrv.getDur();
        else return 0;
    }

    /**
     * Same guard as getDuration: 0 when unbound, paused or stopped.
     */
    @Override
    public int getCurrentPosition() {
        if (musicSrv != null && musicBound && musicSrv.isPng())
            return musicSrv.getPosn();
        else return 0;
    }

    /**
     * Unlike the getters, this calls the service directly and needs it bound.
     */
    @Override
    public void seekTo(int pos) {
        musicSrv.seek(pos);
    }

    /**
     * False when the service is null or unbound.
     */
    @Override
    public boolean isPlaying() {
        if (musicSrv != null && musicBound)
            return musicSrv.isPng();
        return false;
    }

    /**
     * The remaining MediaPlayerControl methods report no buffering and an audio session of 0, and
     * answer false to every pause and seek capability.
     */
    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return false;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    /**
     * Public entry for updating the song title, artist and list highlight. It needs adapterAddSong
     * to exist, which happens only after the scan completes.
     */
    public void setSong(String nameSong, String nameArtist, int poSong) {
        tvNameArtist.setText(nameArtist);
        tvNameSong.setText(nameSong);
        SmartControlService.adapterAddSong.updateSongChoose(poSong);
    }
// end Music ***********************************

    private void go3G() {
        // Launches the settings app's data usage screen by explicit component. The panel collapses
        // only if the launch succeeds.
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            ComponentName cn = new ComponentName(SETTINGS_PACKAGE, SETTINGS_CLASS_DATA_USAGE_SETTINGS);
            intent.setComponent(cn);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            sendMessage();
        } catch (ActivityNotFoundException e) {
            // When that activity is missing, only a log line is written and the panel stays open.
            Log.v("thunt", "Data settings usage Activity is not present");
        }
    }

    // A 1px-wide overlay whose vertical offset tells whether the panel should be shown
    private void addView_1Height() {
        // One pixel wide and full height, added after the panel and removed in onDestroy.
        paramsAddCheckScreen = new WindowManager.LayoutParams(
                1,
                ViewGroup.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // Kept in view1Height so onDestroy can remove this window as well.
        final View view = new View(this);
        view1Height = view;
        // Pins the probe to the top-left corner, so its position on screen is what getOffsetY
        // reads.
        paramsAddCheckScreen.gravity = Gravity.START | Gravity.TOP;
        view.setLayoutParams(paramsAddCheckScreen);
        // Runs on every layout pass of the probe. A nonzero offset shows the panel view v, and an
        // offset of 0 hides it with GONE.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (ultilControliNotyPro.getOffsetY(view) != 0) {
                    v.setVisibility(View.VISIBLE);
                } else {
                    v.setVisibility(View.GONE);
                }
            }
        });
        // Added after its listener is attached, so the first layout pass already updates the
        // panel.
        wm.addView(view, paramsAddCheckScreen);
    }


    /**
     * Registered with the local manager for "changeBackground" in onCreate.
     */
    private BroadcastReceiver mChangBackground = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            changeBackground();
        }
    };

    /**
     * Applies a background chosen in settings. If neither preference flag is on, the current image
     * stays.
     */
    private void changeBackground() {
        if (sharedPreferences.getBoolean("setbackground", false)) {
            // Defaults differ from findView: a missing index loads listBg.get(0), and a missing
            // radius gives 1.
            int position = sharedPreferences.getInt("BACKGROUND", 0);
            int blurRadius = sharedPreferences.getInt("blur_radius", 1);
            imgSlideUp.setImageBitmap(UtilityiNotyPro.getBitmapFromAsset(this, listBg.get(position)));
            blurring_view_slideUp.setBlurRadius(blurRadius);
        } else if (sharedPreferences.getBoolean("set_background_gallery", false)) {
            // A gallery image is loaded straight from the saved URI string, with the blur radius
            // fixed at 2.
            imgSlideUp.setImageURI(Uri.parse(sharedPreferences.getString("link_background", "")));
            blurring_view_slideUp.setBlurRadius(2);
        }
    }
}
