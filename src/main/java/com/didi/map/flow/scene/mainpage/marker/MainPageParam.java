/*
 * Holds the main-page marker scene's inputs on top of the base scene param: the loader that
 * fetches marker and car data, the car size source, the marker event listener and the scene
 * config.
 */
package com.didi.map.flow.scene.mainpage.marker;

import com.didi.map.flow.scene.config.SceneConfig;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.scene.mainpage.marker.listener.MarkerEventListener;
import com.didi.map.flow.scene.mainpage.marker.listener.SceneLoader;
import com.didi.map.flow.scene.mainpage.marker.listener.SizeProvider;

public class MainPageParam extends MainPageSceneParam {

    /**
     * 场景数据加载器，用于场景内部自动请求数据
     */
    public SceneLoader sceneLoader;

    /**
     * 车动画使用的尺寸
     */
    public SizeProvider sizeProvider;

    /**
     * 场景事件监听
     */
    public MarkerEventListener markerEventListener;

    // 场景配置
    public SceneConfig sceneConfig;
}
