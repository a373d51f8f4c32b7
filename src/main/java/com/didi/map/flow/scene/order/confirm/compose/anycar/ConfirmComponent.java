package com.didi.map.flow.scene.order.confirm.compose.anycar;

import com.didi.common.map.model.Padding2;

/**
 * One component of the compose confirm scene (the car's, the bus transfer's, their combination):
 * entered and left as the scene switches, paused with the page, told each new padding.
 */
public interface ConfirmComponent {
    void onEnter();

    void onExit();

    void onResume();

    void onPause();

    void onPaddingChanged(Padding2 padding);
}
