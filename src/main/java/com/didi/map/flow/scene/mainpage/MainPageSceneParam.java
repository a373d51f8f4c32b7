package com.didi.map.flow.scene.mainpage;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.component.departure.CommonAddressCallback;
import com.didi.map.flow.component.departure.DepartureInvalidListener;
import com.didi.map.flow.component.departure.DepartureListener;
import com.didi.map.flow.component.departure.DepartureParamProvider;
import com.didi.map.flow.component.departure.PinListener;
import com.didi.map.flow.model.ProductModel;
import com.didi.map.flow.scene.callback.SceneCallback;
import com.didi.map.flow.scene.callback.SceneHelper;
import com.didi.map.flow.scene.common.SceneStartEndProvider;
import com.didi.map.flow.scene.config.SceneConfig;
import com.didi.map.flow.scene.config.SceneProductInfo;
import com.didi.map.flow.scene.mainpage.car.BubbleIconProvider;
import com.didi.map.flow.scene.mainpage.car.PositionCallback;
import com.didi.map.flow.scene.user.SceneUserInfo;

/**
 * What the home page hands its map scene: the map, the passenger, the product and the business,
 * the departure pin's settings and listeners, the padding and the car sliding's requests.
 */
public class MainPageSceneParam {
    public Map map;
    public SceneUserInfo userInfoCallback;
    public SceneProductInfo productInfo;
    public int businessId;
    public Context context;
    public ProductModel businessConfig;
    public float zoomLevel;
    /** The departure is not located again (the page picks it up at an airport or a station). */
    public boolean cancelLocationRequest;
    public DepartureParamProvider departureParamProvider;
    public SceneHelper paddingGetter;
    public SceneCallback sceneCallback;
    public BubbleIconProvider bubbleIconProvider;
    public DepartureListener departureListener;
    public DepartureInvalidListener departureInvalidListener;
    public PositionCallback capacityRequester;
    public CommonAddressCallback commonAddressCallback;
    /** How often the cars around the departure are requested again. */
    public int refreshInterval;
    public SceneStartEndProvider startEndPoiProvider;
    public int mainPageVersion;
    /** The page's scene number: 50 and 60 keep a bottom panel, 65/66 and 85/86 are the 6.x and 8.0 home pages. */
    public int sceneType;
    public boolean isRoaming;
    /** Recommended points are filtered (2) or not (4) when the pin fetches its address. */
    public boolean filterRec;
    public boolean supportRespectOldMode;
    /** Told when the pin starts locating (onStart) and of each fix. */
    public LocationHelper.LocationListener locationListener;
    /** The business (acckey) the pin fetches its address for. */
    public com.didi.map.flow.scene.common.SceneProductInfo bizInfo;
    public VisitorModeInfo visitorModeInfo;
    /** The pin's drag tip bubble stays hidden. */
    public boolean hideDragBubble;
    /** Told of the pin's points, as the departure listener is of the addresses. */
    public PinListener pinListener;
    /** The passenger's common addresses are fetched for each departure (MapConstants may turn it off). */
    public boolean commonAddressEnabled;
    /** Whether the page shows the departure pin, and its test groups. */
    public SceneConfig sceneConfig = new SceneConfig();
    /** The product whose fence and caller the pin fetches with. */
    public ProductModel fenceConfig;
    /** Dragging the map does not move the departure. */
    public boolean disableDragTrigger;
    /** The page's city, shown on the station card. */
    public CityProvider cityProvider;

    public interface CityProvider {
        String getCityName();
    }

    /** The page asks for the main page feature; the scene keeps it on only where MapConstants allows it. */
    public boolean featureEnabled;
    /** The extra text that the station and departure cards carry (CardDataProvider.getExtraInfo). */
    public CardInfoGetter cardInfoGetter;

    public interface CardInfoGetter {
        String getInfo();
    }

    /** Hears the departure the pin settles on (the presenter sets it when it builds the scene). */
    public com.didi.map.flow.presenter.MapFlowPresenter.DepartureCallback departureCallback;

    /** Hears the departure's city when the pin moves into another city (the home page sets it). */
    public com.didi.map.flow.presenter.MapFlowPresenter.DepartureCallback departureCityCallback;
}
