/*
 * Callback that passes a package name along with an integer state to the listener.
 */
package com.melnerix.notificationios.alert.callbacks;

public interface myMelnerix_ItemAddAppCallback {
    void add_app_listenner(String namePakage,int state);
}
