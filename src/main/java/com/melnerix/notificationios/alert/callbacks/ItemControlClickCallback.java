/*
 * Callback that reports which control was clicked by its integer control id.
 */
package com.melnerix.notificationios.alert.callbacks;

public interface ItemControlClickCallback {
    void itemControlListenner(int idConstrol);
}
