/*
 * Interface for an overlay that accessibility can reach: visibility, screen bounds, touch text,
 * node id and hover click.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.graphics.RectF;

public interface AccessibleOverlay {

    boolean isAccessibilityEnable();

    boolean isVisible();

    void performHoverEventClick();

    RectF getScreenBound();

    String getTouchableContent();

    int getAccessNodeId();
}
