package com.didi.map.flow.scene.mainpage;

import com.didi.common.map.Map;
import com.didi.map.flow.scene.config.SceneProductInfo;
import com.didi.map.flow.scene.user.SceneUserInfo;

/**
 * What the home page hands its map scene: the map, the passenger, the product and the business.
 */
public class MainPageSceneParam {
    public Map map;
    public SceneUserInfo userInfoCallback;
    public SceneProductInfo productInfo;
    public int businessId;
}
