package com.didi.map.flow.component.carsliding;

import com.didi.common.map.Map;
import com.didi.map.flow.scene.common.SceneProductInfo;
import com.didi.map.flow.scene.mainpage.car.BubbleIconProvider;
import com.didi.map.flow.scene.mainpage.car.PositionCallback;

/**
 * What a scene's car sliding draws with: the map, the car's icons, the product, where the
 * car's positions come from and how often they are asked for (milliseconds).
 */
public class CarSlidingConfig {
    public final Map map;
    public final BubbleIconProvider iconProvider;
    public final SceneProductInfo productInfo;
    public final PositionCallback positionCallback;
    public final int interval;

    public CarSlidingConfig(Map map, BubbleIconProvider iconProvider, SceneProductInfo productInfo,
                            PositionCallback positionCallback, int interval) {
        this.map = map;
        this.iconProvider = iconProvider;
        this.productInfo = productInfo;
        this.positionCallback = positionCallback;
        this.interval = interval;
    }
}
