/*
 * Plain mutable holder of the inputs a no-map confirm scene is built from: context, listeners,
 * start/end provider, user and product data, and flags. The scene keeps this object and reads most
 * fields at use time, not at construction.
 */
package com.didi.map.flow.scene.order.confirm.nomap;

import android.content.Context;

import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.model.ProductModel;
import com.didi.map.flow.scene.common.SceneProductInfo;
import com.didi.map.flow.scene.common.SceneStartEndProvider;
import com.didi.map.flow.scene.user.SceneUserInfo;
import com.didi.map.flow.component.departure.DepartureListener;

public class ConfirmSceneParams {

    public DepartureListener departureListener;

    /**
     * When fetchStartInfo is true the scene reads start and destination from this, sceneData and
     * userInfo without null checks.
     */
    public SceneStartEndProvider poiProvider;

    public SceneUserInfo userInfo;

    public Context context;

    public boolean isDomestic = false;

    public SceneProductInfo sceneData;

    //是否拉取起点信息的接口，泛行拉取，形式车站，围栏等
    public boolean fetchStartInfo = false;

    public ProductModel sceneModel;

    //设置地址选择是否兼容老模式
    public boolean supportRespectOldMode = false;

    public LocationHelper.LocationListener locationListener;
}
