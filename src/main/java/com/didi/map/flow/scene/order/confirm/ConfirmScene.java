package com.didi.map.flow.scene.order.confirm;

import com.didi.map.flow.scene.IScene;

/**
 * A scene of the order confirm page (the compose scene, its transit detail).
 */
public interface ConfirmScene extends IScene {
}
