// Stands in for the platform foundation SDK's keyboard height listener.
package com.didi.ph.foundation.service.keyboard;

public interface KeyBoardHeightListener {

    void onHeightChanged(int height);
}
