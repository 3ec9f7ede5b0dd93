/*
 * Listener for a sliding panel, told the offset while it moves and when it fully opens or closes.
 */
package com.melnerix.notificationios.alert.libs;

import android.view.View;
import android.widget.RelativeLayout;

public interface ToolbarPanelListener {
    void onPanelSlide(RelativeLayout panel, View content, float slideOffset);

    void onPanelOpened(RelativeLayout panel, View content);

    void onPanelClosed(RelativeLayout panel, View content);
}
