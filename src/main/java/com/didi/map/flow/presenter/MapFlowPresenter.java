/*
 * Turns page requests into map scenes and keeps at most one of them as the current scene, which
 * pauseScene, resumeScene, resetScene and stop act on. A create method that builds a scene logs,
 * constructs it from its param with the shared component factory (and the view for map scenes),
 * and passes old and new to SceneRecord.switchScene, whose result becomes the current scene. The
 * AnyCar main page, departure main page and AnyCar confirm scenes are updated in place when
 * already current, and an on-trip scene is returned as is. The lock screen scene is built without
 * becoming current. City checks push a new point into the DepartureManager singleton and recenter
 * the map with padding taken from the current scene.
 */
package com.didi.map.flow.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bus.transfer.map.scene.BusTransferSceneParam;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding2;
import com.didi.map.flow.component.ComponentFactory2;
import com.didi.map.flow.component.carroute.CarRouteBubbleManager;
import com.didi.map.flow.component.departure.DepartureManager;
import com.didi.map.flow.model.DeparturePoint;
import com.didi.map.flow.scene.IScene;
import com.didi.map.flow.scene.SceneRecord;
import com.didi.map.flow.scene.bustransfer.BusTransferScene;
import com.didi.map.flow.scene.carpool.CarpoolScene;
import com.didi.map.flow.scene.carpool.CarpoolSceneParam;
import com.didi.map.flow.scene.config.SceneConfig;
import com.didi.map.flow.scene.lockscreen.LockScreenScene;
import com.didi.map.flow.scene.lockscreen.LockScreenSceneParam;
import com.didi.map.flow.scene.mainpage.CarMainPageBase;
import com.didi.map.flow.scene.mainpage.MainPageScene;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.scene.mainpage.NoMapMainPageScene;
import com.didi.map.flow.scene.mainpage.SceneParams;
import com.didi.map.flow.scene.mainpage.base.MainPageBaseScene;
import com.didi.map.flow.scene.mainpage.car.AnyCarMainPageScene;
import com.didi.map.flow.scene.mainpage.car.DepartureScene;
import com.didi.map.flow.scene.mainpage.component.MainPageAction;
import com.didi.map.flow.scene.mainpage.component.MainPageActionParam;
import com.didi.map.flow.scene.mainpage.component.MainPageBanner;
import com.didi.map.flow.scene.mainpage.component.MainPageBannerParam;
import com.didi.map.flow.scene.mainpage.component.MainPageCard;
import com.didi.map.flow.scene.mainpage.component.MainPageCardParam;
import com.didi.map.flow.scene.mainpage.departure.DepartureMainPageScene;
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
import com.didi.map.flow.scene.ontrip.OnTripScene2;
import com.didi.map.flow.scene.ontrip.param.OnTripSceneParam;
import com.didi.map.flow.scene.order.confirm.ConfirmScene;
import com.didi.map.flow.scene.order.confirm.OrderConfirmScene;
import com.didi.map.flow.scene.order.confirm.carpool.ConfirmCarpoolScene;
import com.didi.map.flow.scene.order.confirm.carpool.ConfirmCarpoolSceneParam;
import com.didi.map.flow.scene.order.confirm.compose.ConfirmComposeParamHolder;
import com.didi.map.flow.scene.order.confirm.compose.ConfirmComposeScene;
import com.didi.map.flow.scene.order.confirm.detail.ConfirmComposeDetailScene;
import com.didi.map.flow.scene.order.confirm.detail.ConfirmDetailController;
import com.didi.map.flow.scene.order.confirm.dropoff.DropOffScene;
import com.didi.map.flow.scene.order.confirm.dropoff.DropOffSceneParam;
import com.didi.map.flow.scene.order.confirm.nomap.ConfirmSceneNavigator;
import com.didi.map.flow.scene.order.confirm.nomap.ConfirmSceneParams;
import com.didi.map.flow.scene.order.confirm.nomap.NoMapOrderConfirmScene;
import com.didi.map.flow.scene.order.confirm.normal.AnyCarOrderConfirmScene;
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam;
import com.didi.map.flow.scene.waitRsp.WaitRspScene;
import com.didi.map.flow.scene.waitRsp.WaitRspSceneCallback;
import com.didi.map.flow.scene.waitRsp.WaitRspSceneParam;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.MapConstants;
import com.didi.map.flow.utils.MapUtils;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.sdk.address.AddressSdk;
import com.sdk.poibase.Logger2;

import java.util.ArrayList;

/**
 * 链接map场景的管理者
 * <p>
 * Builds each scene that a page asks for through SceneFactory and makes it the current one. The
 * scene kinds that no file of this version holds (carpool, drop-off, bus transfer, the main page's
 * panels, layers and cards) are built by no page here: their create calls answer null and leave the
 * current scene as it is.
 */

public class MapFlowPresenter implements SceneFactory {
    private MapView mapView;
    private IScene currentScene;
    private ComponentFactory2 mapComponent;
    private SceneConfig sceneConfig;
    private DeparturePoint departurePoint;

    /**
     * mapView is kept for the presenter's whole life; map scenes, the padding lookup, start and
     * resetMap all read it, so it must not be null.
     */
    public MapFlowPresenter(final MapView mapView) {
        this.mapView = mapView;
        Logger2.setDebug(false);
        Logger2.info("MapFlowPresenter", "aar: %s", "1.4.4.4.4");
        // One component factory is shared by every scene this presenter creates. It is never
        // replaced, stop() included.
        mapComponent = new ComponentFactory2();
    }

    /**
     * 起点确认：选择起点和终点的中间态之前的上车点页
     */
    @Override
    public CarMainPageBase createConfirmDepartureView(final MainPageSceneParam param) {
        Logger2.info("MapFlowPresenter", "switch2AnyCarMainPageSceneV8");
        // The presenter's callback is copied into the param before the scene sees it, so param
        // must not be null; a callback set later through setCallback does not reach params already
        // handed over.
        param.departureCallback = callback;
        //v8.X
        if (currentScene instanceof DepartureMainPageScene) {
            ((DepartureMainPageScene) currentScene).update(param);
        } else {
            // Reached when the current scene is not a DepartureMainPageScene, including when there
            // is none; a second call in a row takes the update branch and returns this same
            // instance with the new param.
            final DepartureMainPageScene departureMainPageScene = new DepartureMainPageScene(param, mapView, mapComponent);
            currentScene = SceneRecord.switchScene(currentScene, departureMainPageScene);
            return departureMainPageScene;
        }
        // The cast holds because only the update branch reaches this return.
        return (DepartureMainPageScene) currentScene;
    }

    @Override
    public ConfirmDetailController createConfirmDetailController(final ConfirmComposeParamHolder param) {
        Logger2.info("MapFlowPresenter", "switch2ConfirmComposeDetailScene");
        // Unlike the departure and confirm sheet builders, this makes a fresh scene on every call,
        // even when a detail scene is already current.
        final ConfirmComposeDetailScene composeConfirmDetailScene = new ConfirmComposeDetailScene(param, mapView, mapComponent);
        currentScene = SceneRecord.switchScene(currentScene, composeConfirmDetailScene);
        return composeConfirmDetailScene;
    }

    /**
     * 拼车确认界面
     */
    @Override
    public ConfirmCarpoolScene createConfirmCarpoolScene(final ConfirmCarpoolSceneParam param) {
        Logger2.info("MapFlowPresenter", "switch2CarpoolOrderConfirmScene: no carpool scene here");
        return null;
    }

    /**
     * 选择起终点的中间态
     */
    @Override
    public ConfirmComposeScene createConfirmComposeScene(final ConfirmComposeParamHolder param) {
        Logger2.info("MapFlowPresenter", "switch2ConfirmComposeScene");
        // A new compose scene is built on every call and passed to switchScene together with
        // whatever scene is current.
        final ConfirmComposeScene composeConfirmScene = new ConfirmComposeScene(param, mapView, mapComponent);
        currentScene = SceneRecord.switchScene(currentScene, composeConfirmScene);
        return composeConfirmScene;
    }

    @Override
    public DropOffScene createConfirmDropOffScene(final DropOffSceneParam param) {
        Logger2.info("MapFlowPresenter", "switch2DropOffScene: no drop-off scene here");
        return null;
    }

    @Override
    public ConfirmSceneNavigator createConfirmNavigator(final ConfirmSceneParams params) {
        Logger2.info("MapFlowPresenter", "switch2NoMapOrderConfirmPageScene");
        // No MapView is passed: this scene is built from its params and the shared components, and
        // while it is current buildMapPadding falls back to the default padding.
        final NoMapOrderConfirmScene scene = new NoMapOrderConfirmScene(params,
                mapComponent);
        currentScene = SceneRecord.switchScene(currentScene, scene);
        return scene;
    }

    @Override
    public WaitRspSceneCallback createWaitResponseScene(final WaitRspSceneParam waitRspParam) {
        Logger2.info("MapFlowPresenter", "switch2WaitRspScene");
        // Built afresh on each call; the returned object is the scene itself, typed by its
        // callback interface.
        final WaitRspScene waitRspScene = new WaitRspScene(
                waitRspParam, mapView, mapComponent);
        currentScene = SceneRecord.switchScene(currentScene, waitRspScene);
        return waitRspScene;
    }

    /**
     * 去锁屏界面
     */
    @Override
    public com.didi.map.flow.scene.lockscreen.scene.LockScreenScene createLockScreenScene(final LockScreenSceneParam param) {
        Logger2.info("MapFlowPresenter", "go2LockPageScene");
        // The result is not switched in and currentScene stays as it was, so pauseScene,
        // resumeScene and stop do not reach this object; the caller has to manage it.
        return new LockScreenScene(param, mapView, mapComponent);
    }

    /**
     * 选择起点和终点的中间态
     */
    @Override
    public OrderConfirmScene createOrderConfirmScene(final OrderConfirmSceneParam confirmBaseParam) {
        Logger2.info("MapFlowPresenter", "switch2OrderConfirmScene");
        // Delegates, so the reuse of an already current AnyCarOrderConfirmScene applies here too.
        return createOrderConfirmSheet(confirmBaseParam);
    }

    /**
     * 选择起点和终点的中间态
     */
    @Override
    public OrderConfirmScene createOrderConfirmSheet(final OrderConfirmSceneParam confirmBaseParam) {
        Logger2.info("MapFlowPresenter", "switch2AnyCarOrderConfirmScene");
        // An AnyCarOrderConfirmScene that is already current is updated with the new param and
        // returned; any other current scene, or none, is replaced by a new one.
        if (currentScene != null && currentScene instanceof AnyCarOrderConfirmScene) {
            ((AnyCarOrderConfirmScene) currentScene).update(confirmBaseParam);
        } else {
            final AnyCarOrderConfirmScene anyCarOrderConfirmScene = new AnyCarOrderConfirmScene(
                    confirmBaseParam, mapView, mapComponent);
            currentScene = SceneRecord.switchScene(currentScene, anyCarOrderConfirmScene);
            return anyCarOrderConfirmScene;
        }
        // Only the update branch reaches this return, where the current scene is the
        // AnyCarOrderConfirmScene just updated.
        return (OrderConfirmScene) currentScene;
    }

    @Override
    public OrderConfirmScene createOrderConfirmSceneWithFlag(final OrderConfirmSceneParam confirmBaseParam, boolean isUseV8) {
        Logger2.info("MapFlowPresenter", "switch2AnyCarOrderConfirmScene isV8: " + isUseV8);
        // This version holds one car confirm scene, so the V8 flag picks nothing else.
        return createOrderConfirmSheet(confirmBaseParam);
    }

    @Override
    public CarpoolScene createMainPageCarpoolScene(final CarpoolSceneParam param) {
        Logger2.info("MapFlowPresenter", "switch2CarpoolMainPageScene: no carpool scene here");
        return null;
    }

    @Override
    public MainPageAction createMainPageAction(final MainPageActionParam param) {
        Logger2.info("MapFlowPresenter", "switch2MainPageAction: no such scene here");
        return null;
    }

    @Override
    public FooterScene createMainPageFooterScene(final FooterSceneParam param) {
        Logger2.info("MapFlowPresenter", "switch2MainPageFooterScene: no such scene here");
        return null;
    }

    @Override
    public HeaderScene createMainPageHeaderScene(final HeaderSceneParam param) {
        Logger2.info("MapFlowPresenter", "switch2MainPageHeaderScene: no such scene here");
        return null;
    }

    @Override
    public DriverScene createMainPageDriverScene(final DriverSceneParam param) {
        Logger2.info("MapFlowPresenter", "switch2MainPageDriverScene: no such scene here");
        return null;
    }

    @Override
    public MainPageBanner createMainPageBanner(final MainPageBannerParam param) {
        Logger2.info("MapFlowPresenter", "switch2MainPageBanner: no such scene here");
        return null;
    }

    @Override
    public MainPageCard createMainPageCard(final MainPageCardParam param) {
        Logger2.info("MapFlowPresenter", "switch2MainPageCard: no such scene here");
        return null;
    }

    /**
     * Returns null; createMainPageSceneV2 is the main page entry here that builds a scene.
     */
    @Override
    public MainPageBaseScene createMainPageScene(final MainPageSceneParam param) {
        Logger2.info("MapFlowPresenter", "switch2CarMainPageScene: no such scene here");
        return null;
    }

    @Override
    public LayerScene createMainPageLayerScene(final LayerSceneParam param) {
        Logger2.info("MapFlowPresenter", "switch2MainPageLayerScene: no such scene here");
        return null;
    }

    @Override
    public ExtraScene createMainPageExtraScene(final ExtraSceneParam param) {
        Logger2.info("MapFlowPresenter", "switch2MainPageExtraScene: no such scene here");
        return null;
    }

    @Override
    public MarkerScene createMainPageMarkerScene(final MarkerSceneParam param) {
        Logger2.info("MapFlowPresenter", "switch2MainPageMarkerScene: no such scene here");
        return null;
    }

    /**
     * 去除map的主页发起地主界面
     */
    @Override
    public MainPageScene createMainPageSceneV2(final SceneParams param) {
        Logger2.info("MapFlowPresenter", "switch2NoMapMainPageScene");
        // Like the no-map confirm scene it gets no MapView, so the padding lookup uses its
        // defaults while it is current.
        final NoMapMainPageScene noMapMainPageScene = new NoMapMainPageScene(param, mapComponent);
        currentScene = SceneRecord.switchScene(currentScene, noMapMainPageScene);
        return noMapMainPageScene;
    }

    @Override
    public GuideScene createMainPageGuideScene(final GuideSceneParam param) {
        Logger2.info("MapFlowPresenter", "switch2MainPageGuideScene: no such scene here");
        return null;
    }

    @Override
    public BusTransferScene createBusTransferScene(final BusTransferSceneParam busTransBaseParam) {
        Logger2.info("MapFlowPresenter", "switch2CarAndBusScene: no bus transfer scene here");
        return null;
    }

    /**
     * 叫车成功后，司机正在接你，司机已接到你，正在送你去目的地状态
     */
    @Override
    public OnTripScene createOnTripScene(final OnTripSceneParam onTripParam) {
        Logger2.info("MapFlowPresenter", "switch2OnTripScene");
        // Any current OnTripScene is returned untouched: onTripParam is not applied to it, so a
        // later call with different params still gets the first scene as it was.
        if (currentScene != null && currentScene instanceof OnTripScene) {
            return (OnTripScene) currentScene;
        }
        // Since the method returns this as an OnTripScene, the instanceof check above matches it
        // on the next call.
        final OnTripScene2 onTripScene = new OnTripScene2(
                onTripParam, mapView, mapComponent);
        currentScene = SceneRecord.switchScene(currentScene, onTripScene);
        return onTripScene;
    }

    /**
     * 首页上车点
     */
    @Override
    public CarMainPageBase createMainPageSimpleDepartureView(final MainPageSceneParam param) {
        Logger2.info("MapFlowPresenter", "switch2DepartureScene");
        // Copies the callback like the other main page builders, so param must not be null; there
        // is no reuse check, and each call switches to a new DepartureScene.
        param.departureCallback = callback;
        final DepartureScene departureScene = new DepartureScene(param, mapView, mapComponent);
        currentScene = SceneRecord.switchScene(currentScene, departureScene);
        return departureScene;
    }

    @Override
    public CarMainPageBase createMainPageOverlay(final MainPageSceneParam param) {
        Logger2.info("MapFlowPresenter", "switch2AnyCarMainPageScene--(mCurrentScene==null)=" + (currentScene == null) + "---param.mainPageVersion)==" + ((null == param) ? "null" : param.mainPageVersion));
        param.departureCallback = callback;
        // Reuses an active main page scene through onUpdate. The departure callback above is
        // assigned before the check, so the updated param carries it on both paths.
        if (currentScene instanceof AnyCarMainPageScene) {
            ((AnyCarMainPageScene) currentScene).onUpdate(param);
        } else {
            // Built when the current scene is some other kind or null; while it is current,
            // buildMapPadding reads this scene's param for its padding.
            AnyCarMainPageScene schedulingMainPageScene = new AnyCarMainPageScene(param,
                    mapView, mapComponent);
            currentScene = SceneRecord.switchScene(currentScene, schedulingMainPageScene);
            return schedulingMainPageScene;
        }
        return (AnyCarMainPageScene) (currentScene);
    }

    /**
     * The current scene leaves and its drawings, the shared components and the route bubbles are
     * cleared; the next create switches from no scene.
     */
    @Override
    public void clearScene() {
        stop();
    }

    /**
     * The current scene leaves; the shared components stay.
     */
    @Override
    public void resetScene() {
        // Unlike clearScene, the leaving scene's clear() is not called, and the route cache is
        // kept as well.
        currentScene = SceneRecord.switchScene(currentScene, null);
    }

    @Override
    public void setDeparturePoint(DeparturePoint departurePoint) {
        // Stored as given; null is accepted.
        this.departurePoint = departurePoint;
    }

    /**
     * 确认页的自定义界面，由使用方自实现
     */
    @Override
    public void setScene(final ConfirmScene scene) {
        Logger2.info("MapFlowPresenter", "switch2ConfirmCustomScene");
        // A null scene is ignored and the current scene is kept.
        if (scene == null) {
            return;
        }
        currentScene = SceneRecord.switchScene(currentScene, scene);
        // Runs only on the non-null path, after the custom scene became current; both lists handed
        // to the factory are new and empty.
        if (mapComponent != null) {
            mapComponent.updateComponents(new ArrayList<>(), new ArrayList<>());
        }
    }

    @Override
    public boolean isPointValid(LatLng latLng, int cityId, boolean isForceResetCommon) {
        // Fixes the coordinate type tag to gcj02; use isPointValidWithTag for another tag.
        return isPointValidWithTag(latLng, cityId, isForceResetCommon, "gcj02");
    }

    @Override
    public boolean isPointValidWithTag(LatLng latLng, int cityId, boolean isForceResetCommon, String tag) {

        if (latLng == null) {
            Logger2.info("MapFlowPresenter", "The city latLng is null");
            return false;
        }

        // With a scene present, only the one whose id is RENT_MAINPAGE_SCENE_ID lets the point
        // move unless isForceResetCommon is true; with no scene the check passes. Example: a
        // current scene with another id and the flag false returns false before the city is
        // compared.
        if (currentScene != null && !TextUtils.equals(currentScene.getSceneId(), "RENT_MAINPAGE_SCENE_ID")
                && !isForceResetCommon) {
            return false;
        }

        // A city id equal to the one DepartureManager holds counts as no change and returns false,
        // even when latLng differs. Example: manager city 1 and cityId 1 give false, while cityId
        // 2 goes on to the update.
        if (DepartureManager.getInstance().getCityId() == cityId) {
            Logger2.info("MapFlowPresenter", "The same city id: %s", cityId);
            return false;
        }

        // The singleton is reset, then given tag, point and city in this order, and its changed
        // flag is raised; these writes are shared with every other reader of DepartureManager.
        DepartureManager.getInstance().reset();
        DepartureManager.getInstance().setCoordinateType(tag);
        DepartureManager.getInstance().setLatLng(latLng);
        DepartureManager.getInstance().setCityId(cityId);
        DepartureManager.getInstance().setCityChanged(true);
        // Recenters at the default zoom with padding from buildMapPadding; mapView must be
        // non-null here.
        BestViewUtil.centerMapWithPadding(mapView.getMap(), false, MapConstants.getDefaultZoom(), latLng,
                buildMapPadding());
        return true;
    }

    /**
     * 获取默认padding
     */
    private Padding2 buildMapPadding() {
        //获取默认的padding
        int LandScale = 50;
        // The default padding is computed first with 50 and no extra padding, and is returned
        // unchanged when there is no scene or the scene is not an AnyCarMainPageScene.
        Padding2 padding = MapUtils.paddingForScene(mapView.getContext(), LandScale, null);
        if (currentScene == null) {
            Logger2.info("MapFlowPresenter", "mCurrentScene == null");
            return padding;
        }
        if (currentScene instanceof AnyCarMainPageScene) {
            // For an AnyCar main page, the scene's mainPageVersion replaces 50 and its
            // paddingGetter supplies the extra padding, so that param's paddingGetter must be set;
            // the default computed above is then discarded.
            LandScale =
                    ((AnyCarMainPageScene) currentScene).getParam().mainPageVersion;
            padding = MapUtils.paddingForScene(mapView.getContext(),
                    LandScale,
                    ((AnyCarMainPageScene) currentScene).getParam().paddingGetter.getPadding());
        }
        // Logs the value actually used, 50 in the default case, and a blank when padding is null.
        Logger2.info("MapFlowPresenter", "--mainPageVersion=" + LandScale + "---defaultpadding=" + ((null == padding) ? " " : padding));
        return padding;
    }

    public void start() {
        // Sends AddressSdk's logout broadcast with the map view's context; no scene is touched.
        AddressSdk.sendLogoutBroadcast(mapView.getContext());
    }

    /**
     * 设置场景配置
     */
    @Override
    public SceneFactory withSceneConfig(final SceneConfig sceneConfig) {
        // Only the config is stored. It returns this so calls can be chained.
        this.sceneConfig = sceneConfig;
        return this;
    }

    public void onStop() {

    }

    public void stop() {
        // clearScene and release both run through this method.
        Logger2.info("MapFlowPresenter", "clear");
        // 清除场景
        if (currentScene != null) {
            // The scene is cleared, leaves and is dropped. After this, pause and resume do nothing,
            // and the next create switches from null.
            currentScene.clear();
            currentScene = SceneRecord.switchScene(currentScene, null);
        }
        // 清除资源
        mapComponent.clear();
        // The route bubble cache is cleared through a static call rather than through this
        // presenter's fields.
        CarRouteBubbleManager.clearRouteCache();
    }

    public void pauseScene() {
        // Only the current scene is paused; after stop there is none, so this does nothing.
        if (currentScene != null) {
            currentScene.onPause();
        }
    }

    public void resumeScene() {
        // Mirrors pauseScene: with no current scene, nothing is resumed.
        if (currentScene != null) {
            currentScene.onResume();
        }
    }

    public void resetMap() {
        // Delegates to MapUtils.saveMapState with the view; no scene or component is touched here.
        MapUtils.saveMapState(mapView);
    }

    public void restoreState(final Bundle savedInstanceState) {

    }


    public void release() {
        // Same as stop; a second call finds no scene and only clears the components and the route
        // cache again.
        stop();
    }

    /**
     * Held by reference and copied into param.departureCallback by three main page builders at
     * build time; replacing it later does not change params already built.
     */
    private DepartureCallback callback;

    public void setCallback(DepartureCallback callback) {
        // null is accepted and is then copied into the next params that are built.
        this.callback = callback;
    }

    public interface DepartureCallback {
        /**
         * Receives the chosen departure address; the presenter only passes the callback on and
         * never calls it itself.
         */
        void onDepartureSelected(DepartureAddress departureAddress);
    }

}
