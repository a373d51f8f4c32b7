/*
 * Runs the car main-page departure scene: enter builds a car-sliding camera component from the
 * scene parameters and starts it, the host lifecycle stops and restarts it, and leave stops it and
 * clears the fence polygons. Pin changes from the base scene arrive in onPinChanged, which shows a
 * bubble on the pin and moves the component to the new address, two seconds later when a fence
 * bubble is shown. Bubble text follows one priority: station card text when a station card is
 * shown with non-empty text, then a fence description, then the default drag tip. The
 * startPoiSelector overloads store the AddressParam that onAddressChanged and the station card
 * data read later, so one of them must run first.
 */
package com.didi.map.flow.scene.mainpage.car;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding2;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.util.CollectionUtils;
import com.didi.map.element.card.CardDataProvider;
import com.didi.map.element.card.CardInfo2;
import com.didi.map.element.card.CardViewManager;
import com.didi.map.element.card.entity.CardLifecycle;
import com.didi.map.element.card.station.view.StationCardParentView;
import com.didi.map.flow.R;
import com.didi.map.flow.component.ComponentFactory2;
import com.didi.map.flow.component.carsliding.CameraComponent;
import com.didi.map.flow.component.carsliding.CarSlidingConfig;
import com.didi.map.flow.model.ProductModel;
import com.didi.map.flow.scene.mainpage.AbstractMainPageScene;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.DimenUtils;
import com.didi.map.flow.utils.MapConstants;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.map.model.Address;
import com.didi.map.model.DepartureModel;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble60;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.sdk.address.AddressSdk;
import com.sdk.address.AddressNavigator;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.Logger2;
import com.sdk.poibase.ParamConverter;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.poi.StationV2FunctionArea;
import com.sdk.poibase.model.poi.StationV2FunctionAreaList;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.util.ArrayList;
import java.util.List;

public class DepartureScene extends AbstractMainPageScene<MainPageSceneParam>
        implements DepartureView {

    /**
     * Navigator from AddressSdk; the startPoiSelector overloads use it to open address editing.
     */
    private AddressNavigator addressSelector;
    /**
     * Last radius applied by updateCarSlidingRadius. It starts at -1 and normalized radii are
     * always above 1000, so the first valid call always rebuilds the component.
     */
    private int fenceRadius = -1;

    /**
     * Created in enter or by updateCarSlidingRadius, and set back to null in leave; each user
     * checks it for null.
     */
    private CameraComponent mapComponent;
    /**
     * Last location given to the component, reapplied after resume and after a rebuild; it stays
     * null until moveToLocation accepts an address.
     */
    private LatLng targetLatLng;

    //拖动地图提示气泡的剩余展示次数，负数表示不限次数
    private static int remainingBubbleShows = -1;

    /**
     * Null until a startPoiSelector call stores it; onAddressChanged dereferences it and the
     * station card receives it as data.
     */
    private AddressParam addressParam;
    /**
     * Keeps the pin's bubble text and color in step with what the station card shows.
     */
    private StationCardParentView.StationCardListener stationCardListener = new StationCardParentView.StationCardListener() {
        @Override
        public void onFunctionAreaSelected(StationV2FunctionAreaList functionAreaList, StationV2FunctionArea functionArea) {
            // Once the scene is invalid, area selections from the card are ignored.
            if (!isSceneValid) {
                return;
            }
            if (pin != null) {
                pin.setStationFunctionArea(functionAreaList, functionArea, null, -1.0F);
            }
        }

        @Override
        public void onCardVisibilityChanged(boolean hasMapStationFence) {
            if (pin != null) {
                pin.setBubbleEnabled(true);
                // With hideDragBubble set, the bubble is enabled but no bubble is created.
                if (!sceneParam.hideDragBubble) {
                    DepartureBubble60 bubble = pin.createBubble(DepartureBubble60.class);
                    if (bubble == null) {
                        return;
                    }
                    // Priority: station card text in green when the card found a station fence,
                    // else the stored fence description in orange, else the default drag tip.
                    if (hasMapStationFence && hasBubbleText()) {
                        bubble.setText(CardViewManager.getInstance().getBubbleText());
                        bubble.setTextColor("#FF219E81");
                    } else {
                        FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                        if (fenceInfo != null) {
                            bubble.setTextColor("#FC9153");
                            bubble.setText(fenceInfo.fenceBubbleDesc);
                        } else {
                            bubble.setText(sceneParam.context.getString(R.string.mfv_drag_bubble_tip));
                        }
                    }
                    bubble.show();
                }
            }
        }

        @Override
        public void onCardHidden() {
            // The station text is shown again only while hasBubbleText still holds; otherwise the
            // pin keeps its current bubble.
            if (hasBubbleText() && pin != null) {
                pin.setBubbleEnabled(true);
                DepartureBubble60 bubble = pin.createBubble(DepartureBubble60.class);
                if (bubble != null) {
                    bubble.setText(CardViewManager.getInstance().getBubbleText());
                    bubble.setTextColor("#FF219E81");
                    bubble.show();
                }
            }
        }
    };

    public DepartureScene(MainPageSceneParam sceneParam, MapView mapView, ComponentFactory2 factory) {
        super(sceneParam, mapView, factory);
        // One navigator per scene, tied to the context in the scene parameters.
        addressSelector = AddressSdk.createNavigator(sceneParam.context);

        // The counter is static and shared by all scenes; once drags use it up to 0 it is not
        // reloaded, so later scenes also show no drag bubble.
        if (remainingBubbleShows != 0) {
            remainingBubbleShows = MapConstants.getDragBubbleShowTimes();
        }
    }

    @Override
    protected void onAddressChanged(RpcPoi poi) {
        if (addressParam.isGlobalRequest) {
            commonAddressService.queryAddress(addressParam, poi, null);
        } else {
            commonAddressService.queryAddress(addressParam, poi, null);
        }

    }

    @Override
    public void enter() {
        super.enter();
        DepartureUtil.log(TAG, "enter()");
        DepartureController.resetMapDragTimes();

        // The refresh interval becomes the sliding radius, with the same floor as
        // updateCarSlidingRadius: 800 gives 5000, while 3000 stays 3000.
        int radius = sceneParam.refreshInterval > 1000 ? sceneParam.refreshInterval : 5000;
        CarSlidingConfig config = new CarSlidingConfig(mapView.getMap(),
                sceneParam.bubbleIconProvider, sceneParam.bizInfo, sceneParam.capacityRequester, radius);
        mapComponent = componentFactory.createCarSlidingComponent(config);
        mapComponent.start();
    }

    @Override
    public void leave() {
        DepartureUtil.log(TAG, "leave()");
        DepartureController.resetMapDragTimes();
        super.leave();

        if (mapComponent != null) {
            mapComponent.stop();
            mapComponent = null;
        }
        if (mapView != null) {
            Map map = mapView.getMap();
            if (map != null) {
                // Fence polygons are tagged, so all polygons from drawFences go in one call and
                // are not left on the map after leave.
                map.removeElementsByTag(FENCE_POLYGON_KEY);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapComponent != null) {
            mapComponent.start();
            // targetLatLng may still be null here if no pin move has been accepted yet.
            mapComponent.setLocation(targetLatLng);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapComponent != null) {
            mapComponent.stop();
        }
    }

    @Override
    protected void onDragStarted() {

        // Clears every pending callback on mainHandler, including a delayed move posted by
        // onPinChanged, so the camera does not jump back to the old pin after the user starts
        // dragging.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        boolean isShowBubble = false;
        //1.配置信息控制是否显示bubble(默认展示)
        if (!sceneParam.hideDragBubble) {
            // Negative means unlimited; a positive count is spent one per drag. For example, 2
            // shows the bubble on two drags, then the count stays at 0 and no bubble is shown.
            if (remainingBubbleShows >= 0) {
                if (remainingBubbleShows > 0) {
                    remainingBubbleShows--;
                    isShowBubble = true;
                }
            } else {
                isShowBubble = true;
            }
        }
        if (isShowBubble) {
            DepartureBubble60 bubble = pin.createBubble(DepartureBubble60.class);
            if (bubble != null) {
                if (hasBubbleText()) {
                    bubble.setText(CardViewManager.getInstance().getBubbleText());
                    bubble.setTextColor("#FF219E81");
                } else {
                    bubble.setText(sceneParam.context.getString(R.string.mfv_drag_bubble_tip));
                }
                bubble.show();
            }
        }
    }

    @Override
    protected void onPinChanged(final DepartureModel departureModel) {

        if (departureModel == null || departureModel.address == null) {
            return;
        }

        // The fence path needs both a fence id and a bubble description; otherwise the pin moves
        // at once with no fence bubble.
        if (departureModel.fenceInfo != null && !TextUtils.isEmpty(departureModel.fenceInfo.fenceId)
                && !TextUtils.isEmpty(departureModel.fenceInfo.fenceBubbleDesc)) {

            if (pin != null) {
                pin.setBubbleEnabled(true);
                DepartureBubble60 bubble = pin.createBubble(DepartureBubble60.class);
                if (bubble != null) {
                    // Station card text still wins over the fence description.
                    if (hasBubbleText()) {
                        bubble.setText(CardViewManager.getInstance().getBubbleText());
                        bubble.setTextColor("#FF219E81");
                    } else {
                        bubble.setTextColor("#FC9153");
                        bubble.setText(departureModel.fenceInfo.fenceBubbleDesc);
                    }
                    bubble.show();
                }
            }
            if (mainHandler != null) {
                // The move waits 2000 ms after the fence bubble appears; a drag in between cancels
                // it through onDragStarted.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        moveToLocation(departureModel);
                    }
                }, 2000);
            }

        } else {
            if (pin != null) {
                pin.setBubbleEnabled(true);
            }
            moveToLocation(departureModel);
        }
        // Tracked for both paths, even when the move is delayed.
        MapFlowOmegaUtils.trackCurrentLocation(departureModel.address);
    }

    private void moveToLocation(final DepartureModel departureModel) {
        Address address = departureModel.address;
        // A zero latitude or longitude counts as no location and is skipped, as is any call before
        // enter or after leave.
        if (address.latitude != 0 && address.longitude != 0
                && mapComponent != null) {
            LatLng target = new LatLng(address.latitude, address.longitude);
            targetLatLng = target;
            mapComponent.setLocation(target);
        }
    }

    @Override
    protected Float getZoomLevel() {
        // Without a map view, 18 is the zoom.
        return mapView != null ? BestViewUtil.getDefaultZoom(mapView.getMapVendor(), mapView.getContext()) : 18f;
    }

    public void startPoiSelector(Activity activity, AddressParam param, int requestCode) throws AddressException {
        // An invalid scene drops the request silently, so addressType and addressParam stay
        // unchanged.
        if (!isSceneValid) {
            return;
        }
        Logger2.info("carmainpage", "startPoiSelector activity param.addressType: " + param.addressType + ", requestCode: " + requestCode);
        // Both values are stored before launching, so results and later queries use this request's
        // parameters.
        this.addressType = param.addressType;
        addressParam = param;
        addressSelector.startAddressEdit(activity, param, requestCode);
    }

    public void startPoiSelector(Fragment fragment, AddressParam param, int requestCode) throws AddressException {
        if (!isSceneValid) {
            return;
        }
        Logger2.info("carmainpage", "startPoiSelector fragment param.addressType: " + param.addressType + ", requestCode: " + requestCode);
        this.addressType = param.addressType;
        addressParam = param;
        // The fragment's host activity starts the editor; this overload passes no RpcRecSug.
        addressSelector.startAddressEdit(fragment.getActivity(), param, requestCode);
    }

    public void startPoiSelector(Activity activity, AddressParam param, int requestCode, RpcRecSug rpcRecSug) throws AddressException {

        if (!isSceneValid) {
            return;
        }
        Logger2.info("carmainpage", "startPoiSelector activity param.addressType: " + param.addressType + ", requestCode: " + requestCode);
        this.addressType = param.addressType;
        addressParam = param;
        // Same as the plain overloads, but the editor also receives the recommended suggestion.
        addressSelector.startAddressEditWithRecSug(activity, param, requestCode, rpcRecSug);
    }

    public void startPoiSelector(Fragment fragment, AddressParam param, int requestCode, RpcRecSug rpcRecSug) throws AddressException {
        if (!isSceneValid) {
            return;
        }
        Logger2.info("carmainpage", "startPoiSelector fragment param.addressType: " + param.addressType + ", requestCode: " + requestCode);
        this.addressType = param.addressType;
        addressParam = param;
        addressSelector.startAddressEditWithRecSug(fragment.getActivity(), param, requestCode, rpcRecSug);
    }

    @Override
    public void openPoiSelectPage(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException {
        // Converts the generic selector parameters and uses the fragment overload, so its validity
        // check and stored state apply.
        startPoiSelector(fragment, ParamConverter.toAddressParam(param), requestCode);
    }

    /**
     * Returns null while station card text is shown, so callers cannot replace that bubble.
     */
    public <T extends DepartureBubble> T getBubble(Class clz) {
        if (hasBubbleText()) {
            return null;
        }
        return pin.createBubble(clz);
    }

    public void dismissBubble() {
        // The pin's bubble is kept while station card text is shown.
        if (hasBubbleText()) {
            return;
        }
        pin.removeDepartureBubble();
    }

    @Override
    public void resetToCurrentLocation(Padding2 padding, boolean noToast) {
        super.resetToCurrentLocation(padding, noToast);
        if (mapComponent != null) {
            // Refreshes the sliding component after the base reset moves the map.
            mapComponent.refresh();
        }
    }

    @Override
    public void resetToCurrentLocation(Padding2 padding) {
        super.resetToCurrentLocation(padding);
        if (mapComponent != null) {
            mapComponent.refresh();
        }
    }

    @Override
    public void setCapacityRequestInterval(Integer interval) {
        // The interval is used directly as the sliding radius.
        updateCarSlidingRadius(interval);
    }

    @Override
    public void doBestView(Padding2 padding) {
        if (pin != null) {
            // Best view comes from the pin's style animation with the given padding, not from a
            // separate camera call.
            pin.startMapStyleAnimation(padding);
        }
    }

    @Override
    public void setOnDepartureClickListener(View.OnClickListener listener) {
        if (pin != null) {
            pin.setBubbleClickListener(listener);
        }
    }

    public void updateCarSlidingRadius(int radius) {
        if (!isSceneValid) {
            return;
        }
        // Same floor as enter: 800 and 500 both become 5000, so after one of them the other does
        // not rebuild anything.
        radius = radius > 1000 ? radius : 5000;
        if (fenceRadius != radius) {
            fenceRadius = radius;

            CarSlidingConfig config = new CarSlidingConfig(mapView.getMap(),
                    sceneParam.bubbleIconProvider, sceneParam.bizInfo, sceneParam.capacityRequester, radius);
            if (mapComponent != null) {
                // The old component is stopped before being replaced, so only one component runs,
                // and the new one starts at the last known target.
                mapComponent.stop();
            }
            mapComponent = componentFactory.createCarSlidingComponent(config);
            mapComponent.start();
            mapComponent.setLocation(targetLatLng);
        }
    }

    public void showStationFence(StationFencePoi stationFencePoi, Padding2 padding) {
        if (pin != null) {
            pin.setStationFencePoi(stationFencePoi, padding, getZoomLevel());
        }
    }

    public void dismissStationCard() {
        if (pin != null) {
            pin.dismissStationCard();
        }
    }

    private boolean hasBubbleText() {
        // Both the card visibility and non-empty text are required; an empty string counts as no
        // text.
        return CardViewManager.getInstance().isStationCardShown()
                && !TextUtils.isEmpty(CardViewManager.getInstance().getBubbleText());
    }

    @Override
    protected void onPinPoiChangedWithInfo(DepartureModel departureModel, RpcPoiBaseInfo poiBaseInfo, Context context) {
        // 若车站业务卡片为空
        if (departureModel.stationV2Info == null || CollectionUtils.isEmpty(departureModel.stationV2Info.stationList)
                || context == null) {
            if (CardViewManager.getInstance().getConfig("station_entrance_type") != null) {
                CardLifecycle _cardLifeCycle = CardViewManager.getInstance().getConfig("station_entrance_type").getListener();
                // 移除时的卡片
                if (_cardLifeCycle != null && _cardLifeCycle.isVisible()) {
                    _cardLifeCycle.onHide();
                }
            }
            CardViewManager.getInstance().removeCard("station_entrance_type");
            return;
        }

        // 渲染
        CardInfo2 cardInfo2 = new CardInfo2();
        // The card pulls the city name (empty string when there is no provider) and the stored
        // departure POI (null when none is stored) through this callback.
        cardInfo2.callback = new CardDataProvider() {
            @Override
            public String getExtraInfo() {
                if (sceneParam != null && sceneParam.cityProvider != null) {
                    return sceneParam.cityProvider.getCityName();
                }
                return "";
            }

            @Override
            public RpcPoi getDeparturePoi() {
                DepartureAddress address = DepartureLocationStore.getInstance().getDepartureAddress();
                return address == null ? null : address.getAddress();
            }
        };
        StationCardParentView stationCardView = CardViewManager.getInstance().getStationCardParentView(context);
        // addressParam may still be null here if no selector has been opened.
        stationCardView.setData(addressParam, cardInfo2, departureModel.stationV2Info, poiBaseInfo, stationCardListener);
    }

    public void onProductChanged(ProductModel productModel, LatLng latLng, String bubbleText, Padding2 padding, boolean
            isDeparture) {
        if (pin == null) {
            return;
        }
        // The fence config is updated for every product change; the pin is forced to re-run its
        // task only when isDeparture is true.
        pin.setFenceConfig(productModel);
        //更新气泡
        if (isDeparture) {
            pin.setPinOperation("change_product");
            pin.forcePerformTask(true, latLng, bubbleText, getZoomLevel(), padding);
        }
    }

    @Override
    public void updateScene(ProductModel product, LatLng latLng, String coordinateType, Padding2 padding, boolean moveDeparture) {
        onProductChanged(product, latLng, coordinateType, padding, moveDeparture);
    }

    public String getSceneTag() {
        return "CAR_MAINPAGE_SCENE_ID";
    }

    /**
     * One tag shared by all fence polygons, used by drawFences and leave.
     */
    private static final String FENCE_POLYGON_KEY = "businessFencePolygon";

    public void drawFences(List<FenceInfo> fences) {
        if (mapView == null) {
            return;
        }
        Map map = mapView.getMap();
        if (map == null) {
            return;
        }
        // A null or empty list clears all fence polygons; a non-empty list adds polygons without
        // removing earlier ones.
        if (fences == null || fences.isEmpty()) {
            map.removeElementsByTag(FENCE_POLYGON_KEY);
            return;
        }

        for (FenceInfo fenceInfo : fences) {
            // Fences with no points are skipped.
            if (fenceInfo.polygon == null || fenceInfo.polygon.isEmpty()) {
                continue;
            }
            List<LatLng> latLngList = new ArrayList<>(fenceInfo.polygon.size());
            for (FenceLatLng fenceLatLng : fenceInfo.polygon) {
                latLngList.add(new LatLng(fenceLatLng.lat, fenceLatLng.lng));
            }
            PolygonOptions options = new PolygonOptions()
                    .addPoints(latLngList);
            if (fenceInfo.fenceStyle != null) {
                // Style strings are parsed directly, so a malformed color throws
                // IllegalArgumentException and a non-integer width throws NumberFormatException.
                options.setFillColor(Color.parseColor(fenceInfo.fenceStyle.fenceFillColor))
                        .setStrokeColor(Color.parseColor(fenceInfo.fenceStyle.fenceStrokeColor))
                        .setStrokeWidth((float) Integer.parseInt(fenceInfo.fenceStyle.fenceStrokeWidth));
            }
            options.setStrokeWidth(DimenUtils.dp(10));
            map.addPolygonWithTag(FENCE_POLYGON_KEY, options);
        }
    }
}
