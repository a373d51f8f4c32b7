package com.didi.map.flow.scene.mainpage;

import android.content.Context;

import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.component.departure.DepartureListener;
import com.didi.map.flow.model.ProductModel;
import com.didi.map.flow.scene.common.SceneProductInfo;
import com.didi.map.flow.scene.common.SceneStartEndProvider;
import com.didi.map.flow.scene.user.SceneUserInfo;

/**
 * What the main page hands the scene that runs without a map: the passenger, the business, the
 * start and end, and who hears the location and the departure.
 */
public class SceneParams {
    public Context context;
    public LocationHelper.LocationListener locationListener;
    /** The departure is not located again (the page picks it up at an airport or a station). */
    public boolean cancelLocationRequest;
    /** Mainland mode: the city of a mainland answer is taken over. */
    public boolean chinaMode;
    public ProductModel productModel;
    public DepartureListener departureCallback;
    public boolean needDeparture;
    public SceneProductInfo business;
    public SceneUserInfo userInfo;
    public SceneStartEndProvider routePoints;
    public boolean respectOldMode;
}
