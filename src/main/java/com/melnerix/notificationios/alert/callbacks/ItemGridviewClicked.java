/*
 * Callback that hands a listener an app name together with its Drawable.
 */
package com.melnerix.notificationios.alert.callbacks;

import android.graphics.drawable.Drawable;

public interface ItemGridviewClicked {
    void itemGridviewClickedListenner(String nameApp, Drawable drawable);
}
