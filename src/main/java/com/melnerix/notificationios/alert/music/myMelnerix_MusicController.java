/*
 * MediaController whose hide() does nothing, so once shown its controls are not removed by hide
 * calls.
 */
package com.melnerix.notificationios.alert.music;

import android.content.Context;
import android.widget.MediaController;

public class myMelnerix_MusicController extends MediaController {

    public myMelnerix_MusicController(Context context) {
        super(context);
    }

    @Override
    public void hide() {
        //Do nothing here
    }
}
