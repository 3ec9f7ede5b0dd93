/*
 * Callback interface that reports a chosen background by its integer position.
 */
package com.melnerix.notificationios.alert.callbacks;

public interface ChangedBgCallback {
    void changebgCallbackListenner(int position);
}
