/*
 * Callback that passes an event id and a flag saying whether the click means delete.
 */
package com.melnerix.notificationios.alert.callbacks;

public interface EventClickCallBack {
    void eventClickListenner(boolean isDelete,String idEvent);
}
