package com.didi.map.flow.scene.waitRsp;

import com.didi.map.flow.scene.SceneBase;

/**
 * The waiting-for-driver scene as its page holds it.
 */
public interface WaitRspSceneCallback extends SceneBase {
}
