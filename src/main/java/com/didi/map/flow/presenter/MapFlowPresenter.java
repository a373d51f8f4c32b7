package com.didi.map.flow.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bus.transfer.map.scene.BusTransferSceneParam;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding2;
import com.didi.map.flow.component.carroute.CarRouteBubbleManager;
import com.didi.map.flow.component.departure.DepartureManager;
import com.didi.map.flow.model.MapModel;
import com.didi.map.flow.scene.IScene;
import com.didi.map.flow.scene.SceneRecord;
import com.didi.map.flow.scene.listener.SceneListener;
import com.didi.map.flow.scene.lockscreen.LockScreenScene;
import com.didi.map.flow.scene.lockscreen.LockScreenSceneParam;
import com.didi.map.flow.scene.lockscreen.controller.LockScreenController;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.scene.mainpage.departure.DepartureMainPageScene;
import com.didi.map.flow.scene.mainpage.bike.BikeMainPageParam;
import com.didi.map.flow.scene.mainpage.bike.CardMainPage;
import com.didi.map.flow.scene.mainpage.bike.CardMainPageParam;
import com.didi.map.flow.scene.mainpage.bike.MainPageBanner;
import com.didi.map.flow.scene.mainpage.bike.MainPageBannerParam;
import com.didi.map.flow.scene.mainpage.bike.MainPageBannerScene;
import com.didi.map.flow.scene.mainpage.NoMapMainPageScene;
import com.didi.map.flow.scene.mainpage.SceneParams;
import com.didi.map.flow.scene.mainpage.rent.selectreturn.RentReturnParam;
import com.didi.map.flow.scene.ontrip.OnTripScene;
import com.didi.map.flow.scene.ontrip.param.OnTripSceneParam;
import com.didi.map.flow.scene.order.confirm.OrderConfirmBase;
import com.didi.map.flow.scene.order.confirm.compose.ComposeConfirmSceneParam;
import com.didi.map.flow.scene.order.confirm.nomap.ConfirmSceneParams;
import com.didi.map.flow.scene.order.confirm.nomap.NoMapOrderConfirmScene;
import com.didi.map.flow.scene.order.confirm.normal.NormalOrderConfirmScene;
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.MapConstants;
import com.didi.map.flow.utils.MapUtils;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.sdk.address.AddressSdk;
import com.sdk.poibase.Logger2;

import java.util.ArrayList;

/**
 * 链接map场景的管理者
 */

public class MapFlowPresenter implements SceneFactory {
    private MapView mapView;
    /**
     * Null before the first switch and after stop().
     */
    private IScene currentScene;
    private com.didi.map.flow.component.ComponentFactory2 mapComponent;
    private SceneListener sceneListener;
    private com.didi.map.flow.scene.mainpage.rent.common.state.RentSharedState rentSharedState;

    public MapFlowPresenter(final MapView mapView) {
        this.mapView = mapView;
        // Turns Logger2 debug output off each time a presenter is built.
        Logger2.setDebug(false);
        Logger2.info("MapFlowPresenter", "aar: %s", "1.4.4.4.4");
        // One component factory and one rent state are shared by every scene this presenter
        // creates. They are never replaced, stop() included.
        mapComponent = new com.didi.map.flow.component.ComponentFactory2();
        rentSharedState = new com.didi.map.flow.scene.mainpage.rent.common.state.RentSharedState();
    }

    @Override
    public MainPageBanner createMainPageBanner(final MainPageBannerParam param) {
        Logger2.info("MapFlowPresenter", "switch2RideMainPageScene");
        // The callback is copied into the param when the scene is created. A later setCallback
        // does not reach scenes that already exist.
        param.departureCallback = callback;
        final MainPageBannerScene mainPageBannerScene = new MainPageBannerScene(param, mapView, mapComponent);
        // Every create path that switches records its result as currentScene. That is the only
        // scene that pause, resume and stop act on.
        currentScene = SceneRecord.switchScene(currentScene, mainPageBannerScene);
        return mainPageBannerScene;
    }

    @Override
    public com.didi.map.flow.scene.mainpage.bike.BikeMainPage createMainPageAction(final BikeMainPageParam param) {
        Logger2.info("MapFlowPresenter", "switch2BikeMainPageScene");
        param.departureCallback = callback;
        final com.didi.map.flow.scene.mainpage.bike.BikeMainPageScene bikeMainPageScene = new com.didi.map.flow.scene.mainpage.bike.BikeMainPageScene(param,
                mapView, mapComponent);
        currentScene = SceneRecord.switchScene(currentScene, bikeMainPageScene);
        return bikeMainPageScene;

    }

    @Override
    public CardMainPage createMainPageCard(final CardMainPageParam param) {
        Logger2.info("MapFlowPresenter", "switch2BikeMainPageScene");
        param.departureCallback = callback;
        final com.didi.map.flow.scene.mainpage.bike.CardMainPageScene cardMainPageScene = new com.didi.map.flow.scene.mainpage.bike.CardMainPageScene(param,
                mapView, mapComponent);
        currentScene = SceneRecord.switchScene(currentScene, cardMainPageScene);
        return cardMainPageScene;
    }

    @Override
    public com.didi.map.flow.scene.mainpage.ddriver.DDriverMainPage createMainPageDetailScene(final com.didi.map.flow.scene.mainpage.ddriver.DDriverMainPageParam param) {
        Logger2.info("MapFlowPresenter", "switch2DDriverMainPageScene");
        param.departureCallback = callback;
        final com.didi.map.flow.scene.mainpage.ddriver.DDriverMainPageScene mainPageSettingAnyCarScene = new com.didi.map.flow.scene.mainpage.ddriver.DDriverMainPageScene(
                param, mapView, mapComponent);
        currentScene = SceneRecord.switchScene(currentScene, mainPageSettingAnyCarScene);
        return mainPageSettingAnyCarScene;
    }

    /**
     * 选择起点和终点的中间态
     */
    @Override
    public OrderConfirmBase createOrderConfirmScene(final OrderConfirmSceneParam confirmBaseParam) {
        Logger2.info("MapFlowPresenter", "switch2OrderConfirmScene");
        // When the active scene already has this type, it is updated in place and no switch
        // happens. The instance the caller already holds stays valid. instanceof is false for
        // null, so the first create always builds a new scene.
        if (currentScene != null && currentScene instanceof NormalOrderConfirmScene) {
            ((NormalOrderConfirmScene) currentScene).update(confirmBaseParam);
        } else {
            final NormalOrderConfirmScene normalOrderConfirmScene = new NormalOrderConfirmScene(confirmBaseParam,
                    mapView, mapComponent);
            currentScene = SceneRecord.switchScene(currentScene, normalOrderConfirmScene);
            return normalOrderConfirmScene;
        }
        // Reached only on the update path. The cast holds because the instanceof check above
        // passed.
        return (OrderConfirmBase) currentScene;
    }

    /**
     * 选择起点和终点的中间态
     */
    @Override
    public OrderConfirmBase createOrderConfirmSheet(final OrderConfirmSceneParam confirmBaseParam) {
        Logger2.info("MapFlowPresenter", "switch2AnyCarOrderConfirmScene");
        if (currentScene != null && currentScene instanceof com.didi.map.flow.scene.order.confirm.normal.AnyCarOrderConfirmScene) {
            ((com.didi.map.flow.scene.order.confirm.normal.AnyCarOrderConfirmScene) currentScene).update(confirmBaseParam);
        } else {
            final com.didi.map.flow.scene.order.confirm.normal.AnyCarOrderConfirmScene anyCarOrderConfirmScene = new com.didi.map.flow.scene.order.confirm.normal.AnyCarOrderConfirmScene(
                    confirmBaseParam, mapView, mapComponent);
            currentScene = SceneRecord.switchScene(currentScene, anyCarOrderConfirmScene);
            return anyCarOrderConfirmScene;
        }
        return (OrderConfirmBase) currentScene;
    }

    @Override
    public OrderConfirmBase createOrderConfirmSceneWithFlag(final OrderConfirmSceneParam confirmBaseParam, boolean isUseV8) {
        Logger2.info("MapFlowPresenter", "switch2AnyCarOrderConfirmScene isV8: " + isUseV8);
        // The V8 flag picks the scene class. Without it, the call is the same as
        // createOrderConfirmSheet, including that method's reuse of an active
        // AnyCarOrderConfirmScene.
        if (isUseV8) {
            if (currentScene != null && currentScene instanceof com.didi.map.flow.scene.order.confirm.normal.AnyCarOrderConfirmSceneV8) {
                ((com.didi.map.flow.scene.order.confirm.normal.AnyCarOrderConfirmSceneV8) currentScene).update(confirmBaseParam);
            } else {
                final com.didi.map.flow.scene.order.confirm.normal.AnyCarOrderConfirmSceneV8 anyCarOrderConfirmScene = new com.didi.map.flow.scene.order.confirm.normal.AnyCarOrderConfirmSceneV8(
                        confirmBaseParam, mapView, mapComponent);
                currentScene = SceneRecord.switchScene(currentScene, anyCarOrderConfirmScene);
                return anyCarOrderConfirmScene;
            }
            return (OrderConfirmBase) currentScene;
        } else {
            return createOrderConfirmSheet(confirmBaseParam);
        }
    }

    @Override
    public com.didi.map.flow.scene.bustransfer.BusTransferBase createBusTransferScene(final BusTransferSceneParam busTransBaseParam) {
        Logger2.info("MapFlowPresenter", "switch2CarAndBusScene");
        // The bus transfer scene is built without the shared component, so it gets nothing from
        // mapComponent.
        final com.didi.map.flow.scene.bustransfer.BusTransferScene busTransferPageScene = new com.didi.map.flow.scene.bustransfer.BusTransferScene(
                busTransBaseParam, mapView);
        currentScene = SceneRecord.switchScene(currentScene, busTransferPageScene);
        return busTransferPageScene;
    }

    @Override
    public com.didi.map.flow.scene.waitRsp.WaitRspController createWaitResponseScene(final com.didi.map.flow.scene.waitRsp.WaitRspSceneParam waitRspParam) {
        Logger2.info("MapFlowPresenter", "switch2WaitRspScene");
        final com.didi.map.flow.scene.waitRsp.WaitRspScene waitRspScene = new com.didi.map.flow.scene.waitRsp.WaitRspScene(
                waitRspParam, mapView, mapComponent);
        currentScene = SceneRecord.switchScene(currentScene, waitRspScene);
        return waitRspScene;
    }

    /**
     * 叫车成功后，司机正在接你，司机已接到你，正在送你去目的地状态
     */
    @Override
    public com.didi.map.flow.scene.ontrip.OnTripController createOnTripScene(final OnTripSceneParam onTripParam) {
        Logger2.info("MapFlowPresenter", "switch2OnTripScene");
        // An OnTripScene that is already active is returned unchanged. onTripParam only takes
        // effect when a new scene is built, and a repeated call neither re-creates nor updates it.
        if (currentScene != null && currentScene instanceof OnTripScene) {
            return (OnTripScene) currentScene;
        }
        final OnTripScene onTripScene = new OnTripScene(
                onTripParam, mapView, mapComponent);
        currentScene = SceneRecord.switchScene(currentScene, onTripScene);
        return onTripScene;
    }

    /**
     * 行程结束态
     */
    @Override
    public com.didi.map.flow.scene.endtrip.EndTripController createEndTripScene(final com.didi.map.flow.scene.endtrip.EndTripSceneParam endSceneParam) {
        Logger2.info("MapFlowPresenter", "switch2EndTripScene");
        final com.didi.map.flow.scene.endtrip.EndTripScene endTripScene = new com.didi.map.flow.scene.endtrip.EndTripScene(
                endSceneParam, mapView, mapComponent);
        currentScene = SceneRecord.switchScene(currentScene, endTripScene);
        return endTripScene;
    }

    @Override
    public com.didi.map.flow.scene.mainpage.car.CarMainPageController createMainPageScene(final MainPageSceneParam param) {
        Logger2.info("MapFlowPresenter", "switch2CarMainPageScene");
        param.departureCallback = callback;
        final com.didi.map.flow.scene.mainpage.car.CarMainPageScene departureMainPageScene = new com.didi.map.flow.scene.mainpage.car.CarMainPageScene(
                param, mapView, mapComponent);
        currentScene = SceneRecord.switchScene(currentScene, departureMainPageScene);
        return departureMainPageScene;
    }

    /**
     * 去除map的主页发起地主界面
     */
    @Override
    public com.didi.map.flow.scene.mainpage.MainPageScene createMainPageSceneV2(final SceneParams param) {
        Logger2.info("MapFlowPresenter", "switch2NoMapMainPageScene");
        // This scene gets no mapView, only the shared component.
        final NoMapMainPageScene noMapMainPageScene = new NoMapMainPageScene(param, mapComponent);
        currentScene = SceneRecord.switchScene(currentScene, noMapMainPageScene);
        return noMapMainPageScene;
    }

    @Override
    public com.didi.map.flow.scene.mainpage.AnyCarMainPageController createMainPageLayer(final MainPageSceneParam param) {
        Logger2.info("MapFlowPresenter", "switch2AnyCarMainPageScene----param.mainPageVersion)==" + ((null == param) ? "null" : param.mainPageVersion));
        // The callback reference is copied into the param here, before the scene is built.
        param.departureCallback = callback;
        final com.didi.map.flow.scene.mainpage.car.AnyCarMainPageScene schedulingMainPageScene = new com.didi.map.flow.scene.mainpage.car.AnyCarMainPageScene(param, mapView, mapComponent);
        currentScene = SceneRecord.switchScene(currentScene, schedulingMainPageScene);
        return schedulingMainPageScene;
    }

    @Override
    public com.didi.map.flow.scene.mainpage.AnyCarMainPageController createMainPageOverlay(final MainPageSceneParam param) {
        Logger2.info("MapFlowPresenter", "switch2AnyCarMainPageSceneV6x--(mCurrentScene==null)=" + (currentScene == null) + "---param.mainPageVersion)==" + ((null == param) ? "null" : param.mainPageVersion));
        param.departureCallback = callback;
        // Reuses an active V6 main page scene through onUpdate. The departure callback above is
        // assigned before the check, so the updated param carries it on both paths.
        if (currentScene instanceof com.didi.map.flow.scene.mainpage.car.AnyCarMainPageSceneV6) {
            ((com.didi.map.flow.scene.mainpage.car.AnyCarMainPageSceneV6) currentScene).onUpdate(param);
        } else {
            //v6.X
            com.didi.map.flow.scene.mainpage.car.AnyCarMainPageSceneV6 schedulingMainPageScene = new com.didi.map.flow.scene.mainpage.car.AnyCarMainPageSceneV6(param,
                    mapView, mapComponent);
            currentScene = SceneRecord.switchScene(currentScene, schedulingMainPageScene);
            return schedulingMainPageScene;
        }
        return (com.didi.map.flow.scene.mainpage.car.AnyCarMainPageSceneV6) (currentScene);
    }

    /**
     * 拼车确认界面
     */
    @Override
    public com.didi.map.flow.scene.order.confirm.carpool.CarpoolConfirmBase createCarpoolOrderConfirmScene(
            final com.didi.map.flow.scene.order.confirm.carpool.ConfirmParams params) {
        Logger2.info("MapFlowPresenter", "switch2CarpoolOrderConfirmScene");
        // Carpool confirm reuses an active scene through update(params). Every other
        // carpool-related create below always builds a fresh scene.
        if (currentScene instanceof com.didi.map.flow.scene.order.confirm.carpool.CarpoolConfirmScene) {
            ((com.didi.map.flow.scene.order.confirm.carpool.CarpoolConfirmScene) currentScene).update(params);
        } else {
            final com.didi.map.flow.scene.order.confirm.carpool.CarpoolConfirmScene carpoolConfirmScene = new com.didi.map.flow.scene.order.confirm.carpool.CarpoolConfirmScene(params, mapView, mapComponent);
            currentScene = SceneRecord.switchScene(currentScene, carpoolConfirmScene);
            return carpoolConfirmScene;
        }
        return (com.didi.map.flow.scene.order.confirm.carpool.CarpoolConfirmBase) currentScene;
    }

    /**
     * 拼车价格优化
     */
    @Override
    public com.didi.map.flow.scene.order.confirm.cheapercarpool.CheaperCarpoolController createCheaperCarpoolScene(final com.didi.map.flow.scene.order.confirm.cheapercarpool.CheaperCarpoolSceneParam param) {
        Logger2.info("MapFlowPresenter", "switch2CheaperCarpoolOrderConfirmScene");
        final com.didi.map.flow.scene.order.confirm.cheapercarpool.CheaperCarpoolConfirmScene cheaperCarpoolConfirmScene = new com.didi.map.flow.scene.order.confirm.cheapercarpool.CheaperCarpoolConfirmScene(param, mapView, mapComponent);
        currentScene = SceneRecord.switchScene(currentScene, cheaperCarpoolConfirmScene);
        return cheaperCarpoolConfirmScene;
    }

    /**
     * 跨城主页
     */
    @Override
    public com.didi.map.flow.scene.mainpage.crosscity.CrossCityController createCrossCityScene(final com.didi.map.flow.scene.mainpage.crosscity.CrossCitySceneParam param) {
        Logger2.info("MapFlowPresenter", "switch2CrossCityMainPageScene");
        param.departureCallback = callback;
        final com.didi.map.flow.scene.mainpage.crosscity.CrossCityMainPageScene crosscityMainPageScene = new com.didi.map.flow.scene.mainpage.crosscity.CrossCityMainPageScene(
                param, mapView, mapComponent);
        currentScene = SceneRecord.switchScene(currentScene, crosscityMainPageScene);
        return crosscityMainPageScene;
    }

    @Override
    public com.didi.map.flow.scene.mainpage.marker.MainPageView createDrivingMainPageScene(final com.didi.map.flow.scene.mainpage.marker.MainPageParam param) {
        Logger2.info("MapFlowPresenter", "switch2DrivingMainPageScene");
        param.departureCallback = callback;
        final com.didi.map.flow.scene.mainpage.marker.MainPagePresenter drivingMainPageScene = new com.didi.map.flow.scene.mainpage.marker.MainPagePresenter(
                param, mapView, mapComponent);
        currentScene = SceneRecord.switchScene(currentScene, drivingMainPageScene);
        return drivingMainPageScene;
    }

    /**
     * 步行主页
     */
    @Override
    public com.didi.map.flow.scene.mainpage.walking.WalkingController createWalkingMainPageScene(final com.didi.map.flow.scene.mainpage.walking.WalkingSceneParam param) {
        Logger2.info("MapFlowPresenter", "switch2WalkingMainPageScene");
        final com.didi.map.flow.scene.mainpage.walking.WalkingMainPageScene walkingMainPageScene = new com.didi.map.flow.scene.mainpage.walking.WalkingMainPageScene(
                param, mapView, mapComponent);
        currentScene = SceneRecord.switchScene(currentScene, walkingMainPageScene);
        return walkingMainPageScene;
    }

    @Override
    public com.didi.map.flow.scene.mainpage.rent.home.RentMainPageController createRentMainPageScene(final com.didi.map.flow.scene.mainpage.rent.home.RentMainPageSceneParam param) {
        Logger2.info("MapFlowPresenter", "switch2RentMainPageScene");

        // All three rent scenes get the same rentSharedState instance, so the state carries over
        // between the rent main, select-car and select-return scenes for the life of this
        // presenter.
        final com.didi.map.flow.scene.mainpage.rent.home.RentMainPageScene rentMainPageScene = new com.didi.map.flow.scene.mainpage.rent.home.RentMainPageScene(
                param, mapView, mapComponent, rentSharedState);

        currentScene = SceneRecord.switchScene(currentScene, rentMainPageScene);
        return rentMainPageScene;
    }

    @Override
    public com.didi.map.flow.scene.mainpage.rent.selectcar.RentSelectCarController createRentSelectCarPageScene(final com.didi.map.flow.scene.mainpage.rent.selectcar.RentSelectCarSceneParam param) {
        Logger2.info("MapFlowPresenter", "switch2RentSelectCarPageScene");

        final com.didi.map.flow.scene.mainpage.rent.selectcar.RentSelectCarPageScene rentSelectCarPageScene = new com.didi.map.flow.scene.mainpage.rent.selectcar.RentSelectCarPageScene(param, mapView,
                mapComponent, rentSharedState);

        currentScene = SceneRecord.switchScene(currentScene, rentSelectCarPageScene);
        return rentSelectCarPageScene;
    }

    @Override
    public com.didi.map.flow.scene.mainpage.rent.selectreturn.RentSelectReturnController createMainPageDriverScene(final RentReturnParam param) {
        Logger2.info("MapFlowPresenter", "switch2RentSelectReturnPageScene");

        final com.didi.map.flow.scene.mainpage.rent.selectreturn.RentSelectReturnPageScene rentSelectReturnPageScene = new com.didi.map.flow.scene.mainpage.rent.selectreturn.RentSelectReturnPageScene(
                param, mapView, mapComponent, rentSharedState);

        currentScene = SceneRecord.switchScene(currentScene, rentSelectReturnPageScene);
        return rentSelectReturnPageScene;
    }

    /**
     * 去锁屏界面
     */
    @Override
    public LockScreenController createLockScreenScene(final LockScreenSceneParam param) {
        Logger2.info("MapFlowPresenter", "go2LockPageScene");
        // The lock screen scene is not recorded as currentScene. It leaves the active scene in
        // place, and stop() does not clear it.
        return new LockScreenScene(param, mapView, mapComponent);
    }

    @Override
    public com.didi.map.flow.scene.mainpage.AnyCarMainPageController createMainPageFloating(
            final MainPageSceneParam param) {
        Logger2.info("MapFlowPresenter", "switch2AnyCarMainPageSceneV8");
        param.departureCallback = callback;
        //v8.X
        if (currentScene instanceof DepartureMainPageScene) {
            ((DepartureMainPageScene) currentScene).update(param);
        } else {
            final DepartureMainPageScene departureMainPageScene = new DepartureMainPageScene(param, mapView, mapComponent);
            currentScene = SceneRecord.switchScene(currentScene, departureMainPageScene);
            return departureMainPageScene;
        }
        return (DepartureMainPageScene) currentScene;
    }

    /**
     * 选择起终点的中间态
     */
    @Override
    public com.didi.map.flow.scene.order.confirm.compose.ComposeConfirmController createConfirmComposeScene(final ComposeConfirmSceneParam param) {
        Logger2.info("MapFlowPresenter", "switch2ConfirmComposeScene");
        final com.didi.map.flow.scene.order.confirm.compose.ComposeConfirmScene composeConfirmScene = new com.didi.map.flow.scene.order.confirm.compose.ComposeConfirmScene(param, mapView, mapComponent);
        currentScene = SceneRecord.switchScene(currentScene, composeConfirmScene);
        return composeConfirmScene;
    }

    @Override
    public com.didi.map.flow.scene.order.confirm.composedetail.ComposeDetailController createOrderConfirmDialog(final ComposeConfirmSceneParam param) {
        Logger2.info("MapFlowPresenter", "switch2ConfirmComposeDetailScene");
        final com.didi.map.flow.scene.order.confirm.composedetail.ComposeConfirmDetailScene composeConfirmDetailScene = new com.didi.map.flow.scene.order.confirm.composedetail.ComposeConfirmDetailScene(param, mapView, mapComponent);
        currentScene = SceneRecord.switchScene(currentScene, composeConfirmDetailScene);
        return composeConfirmDetailScene;
    }

    /**
     * 确认页的自定义界面，由使用方自实现
     */
    @Override
    public void createConfirmCustomScene(final com.didi.map.flow.scene.order.confirm.ConfirmCustomScene scene) {
        Logger2.info("MapFlowPresenter", "switch2ConfirmCustomScene");
        // A null custom scene is ignored, and the active scene stays as it was.
        if (scene == null) {
            return;
        }
        currentScene = SceneRecord.switchScene(currentScene, scene);
        if (mapComponent != null) {
            // The best-view element lists on the shared component are emptied after switching to a
            // scene supplied by the caller.
            mapComponent.updateBestViewElements(new ArrayList<>(), new ArrayList<>());
        }
    }

    @Override
    public com.didi.map.flow.scene.order.confirm.nomap.ConfirmSceneNavigator createNoMapOrderConfirmScene(
            final ConfirmSceneParams params) {
        Logger2.info("MapFlowPresenter", "switch2NoMapOrderConfirmPageScene");
        // Built without mapView, like the no-map main page scene.
        final NoMapOrderConfirmScene scene = new NoMapOrderConfirmScene(params,
                mapComponent);
        currentScene = SceneRecord.switchScene(currentScene, scene);
        return scene;
    }

    @Override
    public boolean isPointValid(LatLng latLng, int cityId, boolean isForceResetCommon) {
        // Uses "gcj02" as the coordinate type. Callers with points in another system must call
        // isPointValidWithTag instead.
        return isPointValidWithTag(latLng, cityId, isForceResetCommon, "gcj02");
    }

    @Override
    public boolean isPointValidWithTag(LatLng latLng, int cityId, boolean isForceResetCommon, String tag) {

        if (latLng == null) {
            Logger2.info("MapFlowPresenter", "The city latLng is null");
            return false;
        }

        // Returns false, with no reset, while any scene other than the rent main page is active.
        // isForceResetCommon lifts this guard for every scene. A false result here means "nothing
        // was reset", not that the point lies outside a city.
        if (currentScene != null && !TextUtils.equals(currentScene.getSceneId(), "RENT_MAINPAGE_SCENE_ID")
                && !isForceResetCommon) {
            return false;
        }

        // Returns false when the requested city is already the departure city, so the shared
        // departure state and the camera are not touched.
        if (DepartureManager.getInstance().getCityId() == cityId) {
            Logger2.info("MapFlowPresenter", "The same city id: %s", cityId);
            return false;
        }

        // The reset has to come first. Otherwise it would wipe the coordinate type, position, city
        // and changed flag set just below. Any new field must be set after this line.
        DepartureManager.getInstance().reset();
        DepartureManager.getInstance().setCoordinateType(tag);
        DepartureManager.getInstance().setLatLng(latLng);
        DepartureManager.getInstance().setCityId(cityId);
        DepartureManager.getInstance().setCityChanged(true);
        // The camera moves only after DepartureManager is updated. It uses the same latLng and a
        // padding taken from the active scene, so mapView must not be null here.
        BestViewUtil.doBestView(mapView.getMap(), false, MapConstants.getDefaultZoomLevel(), latLng,
                buildMapPadding());
        return true;
    }

    /**
     * 获取默认padding
     */
    private Padding2 buildMapPadding() {
        //获取默认的padding
        int LandScale = 50;
        // Starts from the default padding with 50 as the second argument. This value is only
        // replaced when the active scene is one of the two AnyCar main page scenes.
        Padding2 padding = com.didi.map.flow.utils.MapUtils.getDefaultPadding(mapView.getContext(), LandScale, null);
        if (currentScene == null) {
            Logger2.info("MapFlowPresenter", "mCurrentScene == null");
            return padding;
        }
        // For this scene, the second argument becomes its param.mainPageVersion, and its
        // paddingGetter supplies the extra padding. A null paddingGetter would throw here.
        if (currentScene instanceof com.didi.map.flow.scene.mainpage.car.AnyCarMainPageScene) {
            LandScale =
                    ((com.didi.map.flow.scene.mainpage.car.AnyCarMainPageScene) currentScene).getParam().mainPageVersion;
            padding = com.didi.map.flow.utils.MapUtils.getDefaultPadding(mapView.getContext(),
                    LandScale,
                    ((com.didi.map.flow.scene.mainpage.car.AnyCarMainPageScene) currentScene).getParam().paddingGetter.getPadding());
        }
        // This check does not depend on the one above. If both matched, this one would win because
        // it runs last.
        if (currentScene instanceof com.didi.map.flow.scene.mainpage.car.AnyCarMainPageSceneV6) {
            LandScale =
                    ((com.didi.map.flow.scene.mainpage.car.AnyCarMainPageSceneV6) currentScene).getParam().mainPageVersion;
            padding = com.didi.map.flow.utils.MapUtils.getDefaultPadding(mapView.getContext(),
                    LandScale,
                    ((com.didi.map.flow.scene.mainpage.car.AnyCarMainPageSceneV6) currentScene).getParam().paddingGetter.getPadding());
        }
        // Logs a blank in place of the padding when getDefaultPadding returned null. The null is
        // still returned to the caller as is.
        Logger2.info("MapFlowPresenter", "--mainPageVersion=" + LandScale + "---defaultpadding=" + ((null == padding) ? " " : padding));
        return padding;
    }

    @Override
    public void start() {
        // start() only sends the address SDK logout broadcast. Scenes are created separately
        // through the create methods.
        AddressSdk.sendLogoutBroadcast(mapView.getContext());
    }

    /**
     * 设置场景监听器
     */
    @Override
    public SceneFactory withSceneConfig(final SceneListener sceneListener) {
        // Only the listener is stored. It returns this so calls can be chained.
        this.sceneListener = sceneListener;
        return this;
    }

    @Override
    public void onModelChanged(final MapModel mapModel) {

    }

    public void onStop() {

    }

    @Override
    public void stop() {
        Logger2.info("MapFlowPresenter", "clear");
        // 清除场景
        if (currentScene != null) {
            // The scene is cleared and then dropped. After this, pause and resume do nothing, and
            // the next create switches from null.
            currentScene.clear();
            currentScene = null;
        }
        // 清除资源
        mapComponent.clear();
        // Route bubble cache is cleared along with the scenes.
        CarRouteBubbleManager.clearRouteCache();
    }

    public void pauseScene() {
        if (currentScene != null) {
            currentScene.pause();
        }
    }

    public void resumeScene() {
        if (currentScene != null) {
            currentScene.resume();
        }
    }

    public void resetMap() {
        MapUtils.resetMap(mapView);
    }

    public void restoreState(final Bundle savedInstanceState) {

    }


    public void release() {
        // Release does the same work as stop(). The presenter can still create scenes afterwards.
        stop();
    }

    private DepartureCallback callback;

    /**
     * Must be called before the create methods that copy the callback into their param. Scenes
     * created earlier keep the value they were given, which may be null.
     */
    public void setCallback(DepartureCallback callback) {
        this.callback = callback;
    }

    /**
     * Scenes receive this through param.departureCallback and report the selected departure
     * address through it.
     */
    public interface DepartureCallback {
        void onDepartureSelected(DepartureAddress departureAddress);
    }

}
