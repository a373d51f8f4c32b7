package com.didi.map.flow.scene.waitRsp;

/**
 * What the waiting-for-driver page hands its map scene. Its members come in with the files that
 * set and read them.
 */
public class WaitRspSceneParam {
}
