/*
 * Factory contract for the map flow's scenes and controllers. Each create method takes one
 * parameter object and returns one scene or controller type: the main page and its parts, order
 * confirmation, drop-off, waiting for response, lock screen, bus transfer and on-trip. MapFlowView
 * hands out its presenter through this type. Besides creating scenes, it can clear or reset the
 * scene, set the departure point or the current confirm scene, check a point against a city and
 * take a scene config.
 */
package com.didi.map.flow.presenter;

import com.didi.bus.transfer.map.scene.BusTransferSceneParam;
import com.didi.common.map.model.LatLng;
import com.didi.map.flow.model.DeparturePoint;
import com.didi.map.flow.scene.bustransfer.BusTransferScene;
import com.didi.map.flow.scene.carpool.CarpoolScene;
import com.didi.map.flow.scene.carpool.CarpoolSceneParam;
import com.didi.map.flow.scene.config.SceneConfig;
import com.didi.map.flow.scene.lockscreen.LockScreenSceneParam;
import com.didi.map.flow.scene.lockscreen.scene.LockScreenScene;
import com.didi.map.flow.scene.mainpage.CarMainPageBase;
import com.didi.map.flow.scene.mainpage.MainPageScene;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.scene.mainpage.SceneParams;
import com.didi.map.flow.scene.mainpage.base.MainPageBaseScene;
import com.didi.map.flow.scene.mainpage.component.MainPageAction;
import com.didi.map.flow.scene.mainpage.component.MainPageActionParam;
import com.didi.map.flow.scene.mainpage.component.MainPageBanner;
import com.didi.map.flow.scene.mainpage.component.MainPageBannerParam;
import com.didi.map.flow.scene.mainpage.component.MainPageCard;
import com.didi.map.flow.scene.mainpage.component.MainPageCardParam;
import com.didi.map.flow.scene.mainpage.extra.ExtraScene;
import com.didi.map.flow.scene.mainpage.extra.ExtraSceneParam;
import com.didi.map.flow.scene.mainpage.guide.GuideScene;
import com.didi.map.flow.scene.mainpage.guide.GuideSceneParam;
import com.didi.map.flow.scene.mainpage.layer.LayerScene;
import com.didi.map.flow.scene.mainpage.layer.LayerSceneParam;
import com.didi.map.flow.scene.mainpage.marker.MarkerScene;
import com.didi.map.flow.scene.mainpage.marker.MarkerSceneParam;
import com.didi.map.flow.scene.mainpage.panel.driver.DriverScene;
import com.didi.map.flow.scene.mainpage.panel.driver.DriverSceneParam;
import com.didi.map.flow.scene.mainpage.panel.footer.FooterScene;
import com.didi.map.flow.scene.mainpage.panel.footer.FooterSceneParam;
import com.didi.map.flow.scene.mainpage.panel.header.HeaderScene;
import com.didi.map.flow.scene.mainpage.panel.header.HeaderSceneParam;
import com.didi.map.flow.scene.ontrip.OnTripScene;
import com.didi.map.flow.scene.ontrip.param.OnTripSceneParam;
import com.didi.map.flow.scene.order.confirm.ConfirmScene;
import com.didi.map.flow.scene.order.confirm.OrderConfirmScene;
import com.didi.map.flow.scene.order.confirm.carpool.ConfirmCarpoolScene;
import com.didi.map.flow.scene.order.confirm.carpool.ConfirmCarpoolSceneParam;
import com.didi.map.flow.scene.order.confirm.compose.ConfirmComposeParamHolder;
import com.didi.map.flow.scene.order.confirm.compose.ConfirmComposeScene;
import com.didi.map.flow.scene.order.confirm.detail.ConfirmDetailController;
import com.didi.map.flow.scene.order.confirm.dropoff.DropOffScene;
import com.didi.map.flow.scene.order.confirm.dropoff.DropOffSceneParam;
import com.didi.map.flow.scene.order.confirm.nomap.ConfirmSceneNavigator;
import com.didi.map.flow.scene.order.confirm.nomap.ConfirmSceneParams;
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam;
import com.didi.map.flow.scene.waitRsp.WaitRspSceneCallback;
import com.didi.map.flow.scene.waitRsp.WaitRspSceneParam;

public interface SceneFactory {
    /**
     * Three methods take MainPageSceneParam and return CarMainPageBase: this one,
     * createMainPageSimpleDepartureView and createMainPageOverlay. createMainPageScene takes the
     * same parameter but returns MainPageBaseScene instead.
     */
    CarMainPageBase createConfirmDepartureView(MainPageSceneParam mainPageSceneParam);

    /**
     * The detail controller and the compose scene are both built from a ConfirmComposeParamHolder,
     * so one holder type feeds both.
     */
    ConfirmDetailController createConfirmDetailController(ConfirmComposeParamHolder confirmComposeParamHolder);

    ConfirmCarpoolScene createConfirmCarpoolScene(ConfirmCarpoolSceneParam confirmCarpoolSceneParam);

    ConfirmComposeScene createConfirmComposeScene(ConfirmComposeParamHolder confirmComposeParamHolder);

    DropOffScene createConfirmDropOffScene(DropOffSceneParam dropOffSceneParam);

    ConfirmSceneNavigator createConfirmNavigator(ConfirmSceneParams confirmSceneParams);

    /**
     * Returns a WaitRspSceneCallback rather than a scene type.
     */
    WaitRspSceneCallback createWaitResponseScene(WaitRspSceneParam waitRspSceneParam);

    LockScreenScene createLockScreenScene(LockScreenSceneParam lockScreenSceneParam);

    /**
     * Three methods build an OrderConfirmScene from the same OrderConfirmSceneParam. Only the
     * WithFlag variant adds the isUseV8 boolean.
     */
    OrderConfirmScene createOrderConfirmScene(OrderConfirmSceneParam orderConfirmSceneParam);

    OrderConfirmScene createOrderConfirmSheet(OrderConfirmSceneParam orderConfirmSceneParam);

    OrderConfirmScene createOrderConfirmSceneWithFlag(OrderConfirmSceneParam orderConfirmSceneParam, boolean isUseV8);

    CarpoolScene createMainPageCarpoolScene(CarpoolSceneParam carpoolSceneParam);

    MainPageAction createMainPageAction(MainPageActionParam mainPageActionParam);

    FooterScene createMainPageFooterScene(FooterSceneParam footerSceneParam);

    HeaderScene createMainPageHeaderScene(HeaderSceneParam headerSceneParam);

    DriverScene createMainPageDriverScene(DriverSceneParam driverSceneParam);

    MainPageBanner createMainPageBanner(MainPageBannerParam mainPageBannerParam);

    MainPageCard createMainPageCard(MainPageCardParam mainPageCardParam);

    MainPageBaseScene createMainPageScene(MainPageSceneParam mainPageSceneParam);

    LayerScene createMainPageLayerScene(LayerSceneParam layerSceneParam);

    ExtraScene createMainPageExtraScene(ExtraSceneParam extraSceneParam);

    MarkerScene createMainPageMarkerScene(MarkerSceneParam markerSceneParam);

    /**
     * Unlike createMainPageScene, takes SceneParams and returns MainPageScene.
     */
    MainPageScene createMainPageSceneV2(SceneParams sceneParams);

    GuideScene createMainPageGuideScene(GuideSceneParam guideSceneParam);

    BusTransferScene createBusTransferScene(BusTransferSceneParam busTransferSceneParam);

    OnTripScene createOnTripScene(OnTripSceneParam onTripSceneParam);

    CarMainPageBase createMainPageSimpleDepartureView(MainPageSceneParam mainPageSceneParam);

    CarMainPageBase createMainPageOverlay(MainPageSceneParam mainPageSceneParam);

    void clearScene();

    void resetScene();

    /**
     * Takes a DeparturePoint model, while DeparturePoiManager builds a LocationPoint from a POI
     * instead.
     */
    void setDeparturePoint(DeparturePoint departurePoint);

    void setScene(ConfirmScene confirmScene);

    /**
     * isPointValidWithTag takes the same arguments plus a String tag.
     */
    @Deprecated
    boolean isPointValid(LatLng latLng, int cityId, boolean isForceResetCommon);

    /**
     * Same point, city id and force-reset check, with a tag supplied by the caller.
     */
    boolean isPointValidWithTag(LatLng latLng, int cityId, boolean isForceResetCommon, String tag);

    /**
     * Returns a SceneFactory, so a config call and a create call can be chained in one expression.
     */
    SceneFactory withSceneConfig(SceneConfig sceneConfig);
}
