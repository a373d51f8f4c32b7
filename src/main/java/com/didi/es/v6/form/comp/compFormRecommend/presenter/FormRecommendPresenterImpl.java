/*
 * Fetches recommended addresses from a remote service, shows the subset chosen by the current
 * scene strategy, and routes a ready start address through a station-point check. onCreate
 * subscribes listeners for tab, address, time, contact and flight events; most of them call
 * refreshRecommend, which requests data, caches the scene model in sceneAddrInfo and passes it to
 * updateRecommendList, and several also re-filter the cached model at once. updateRecommendList
 * builds a scene key from form state, picks the matching strategy, joins its point ids against the
 * address list and schedules a refresh for when the display window ends. A start-info event
 * triggers the station-point request, which either opens a selection screen, whose result returns
 * through onActivityResult, or sets the destination directly; onDestroy unsubscribes and cancels
 * the timer.
 */
package com.didi.es.v6.form.comp.compFormRecommend.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.home.v3.recommend.RecommendRpcClient;
import com.didi.es.biz.common.home.v3.recommend.RecommendViewFactory;
import com.didi.es.biz.common.home.v3.recommend.model.RecommendAddressItem;
import com.didi.es.biz.common.home.v3.recommend.model.RecommendAddressModel;
import com.didi.es.biz.common.home.v3.recommend.model.SenceAddrInfoModel;
import com.didi.es.biz.common.map.location.LocationHelper;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.stationpoint.StationPointSelectHelper;
import com.didi.es.biz.stationpoint.model.EndInfoAddress;
import com.didi.es.biz.stationpoint.request.StationPointRequest;
import com.didi.es.car.flight.model.FlightInfoModel;
import com.didi.es.comp.compFormPickAtAirport.model.InputModel;
import com.didi.es.comp.compFormTabTop.model.DNL_TabItem;
import com.didi.es.data.DnlFormStore;
import com.didi.es.data.FormStore;
import com.didi.es.fw.ui.dialog.LoadingDialog;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.util.PhoneUtils;
import com.didi.es.v6.form.comp.compFormRecommend.FormRecommendContract;
import com.google.gson.Gson;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FormRecommendPresenter实现
 * 核心推荐组件，根据策略获取数据透传给View
 */
public class FormRecommendPresenterImpl extends FormRecommendContract.FormRecommendPresenter {

    private ComponentContext component7;
    RecommendRpcClient recommendRequester;
    Address fromAddress;
    /**
     * Timestamp string of the most recent recommendation request; each response compares its
     * captured copy against this value, so only the latest request's result is applied.
     */
    private String requestKey;
    /**
     * Starts empty, before any phone has been recorded.
     */
    String lastPhone = "";
    /**
     * End of the display window, in seconds, taken from the last filtered model; it is compared
     * with the current time divided by 1000 to schedule the next refresh.
     */
    long endShowTime;
    /**
     * Latest model from a successful request; it is null until then, and onShow and several
     * listeners only act on it once it is set.
     */
    SenceAddrInfoModel sceneAddrInfo;
    StationPointRequest stationPointRequester;
    /**
     * Scene id of the address passed to openStationPointSelect; it is copied into the address
     * built from the selection result, so it must be set before the launched screen returns.
     */
    private String recommendSceneId;

    public FormRecommendPresenterImpl(ComponentContext component7) {
        super(component7);
        this.component7 = component7;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //订阅事件
        BaseEventPublisher.getInstance().subscribe("event_form_tab_clicked", tabClickListener);
        // Each of these event keys is unsubscribed again in onDestroy.
        subscribe("event_map_on_from_addr_changed", fromAddrListener);
        subscribe("event_start_time_change", startTimeListener);
        subscribe("event_form_flight_pickup_method_updated", pickupMethodListener);
        subscribe("event_try_go_use_car_confirm_from_flight", flightConfirmListener);
        subscribe("event_recommend_start_info_ready", startInfoListener);
        subscribe("event_djc_contact_selected", contactListener);
        subscribe("event_form_flight_arrive", flightArriveListener);
    }

    @Override
    public void openStationPointSelect(EndInfoAddress endInfo, Address address)
    {
        // Request code 106 links this launch to the branch in onActivityResult that reads the
        // chosen point.
        final Intent intent = StationPointSelectHelper.Companion.createIntent(context, endInfo, address);

        // Stored before the launch because the result callback runs later without access to this
        // address.
        recommendSceneId = address.getRecommendSceneId();
        startActivityForResult(intent, 106);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return with data and a POI that has base info updates the destination;
        // a cancelled or empty result leaves the form unchanged.
        if (106 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (null != data) {
                    RpcPoi poi = (RpcPoi) data.getSerializableExtra("poi_confirm_map_select_address");
                    Address address = new Address();
                    if (poi != null && poi.base_info != null) {
                        RpcPoiBaseInfo poiBaseInfo = poi.base_info;
                        address.setPoiId(poiBaseInfo.poi_id);
                        address.setCityId(String.valueOf(poiBaseInfo.city_id));
                        address.setCityName(poiBaseInfo.city_name);
                        address.setAddress(poiBaseInfo.address);
                        address.setDisplayname(poiBaseInfo.displayname);
                        address.setAddressAll(poiBaseInfo.addressAll);
                        address.setSrctag(poiBaseInfo.srctag);
                        address.setLat(poiBaseInfo.lat);
                        address.setLng(poiBaseInfo.lng);
                        address.setRecommendSceneId(recommendSceneId);
                        // Sets the chosen point as the destination and then publishes the confirm
                        // event, the same pair of steps queryStationPoints takes when no selection
                        // is needed.
                        FormStore.getInstance().setToAddress(address);
                        BaseEventPublisher.getInstance().publish("event_try_go_use_car_confirm");
                    }
                }
            }
        }
    }

    /**
     * 请求车站点数据
     */
    private void queryStationPoints(final Address address)
    {
        // Created lazily on first use and reused for every later query.
        if (null == stationPointRequester) {
            stationPointRequester = new StationPointRequest();
        }

        // A null address sends no request, so no loading dialog is shown either.
        if (null != address) {
            // The extra JSON mirrors the address fields, such as poi id, names, city and
            // coordinates, and Gson serializes it into one string sent alongside the city id and
            // the coordinate strings.
            Map<String, Object> extraJsonMap = new HashMap<>();
            extraJsonMap.put("poi_id", address.getPoiId());
            extraJsonMap.put("displayname", address.getDisplayname());
            extraJsonMap.put("address", address.getAddress());

            // city_id is added as an integer only when present; an empty city id leaves the key
            // out of the JSON instead of being parsed.
            if (!TextUtils.isEmpty(address.getCityId())) {
                extraJsonMap.put("city_id", Integer.parseInt(address.getCityId()));
            }

            extraJsonMap.put("city_name", address.getCityName());
            extraJsonMap.put("lat", address.getLat());
            extraJsonMap.put("lng", address.getLng());

            String extraJson = new Gson().toJson(extraJsonMap);
            stationPointRequester.requestEndInfo(address.getCityId(),
                    String.valueOf(address.getLat()),
                    String.valueOf(address.getLng()),
                    extraJson,
                    new HttpCallback2<EndInfoAddress>() {

                        @Override
                        public void onStart() {
                            super.onStart();
                            // The loading dialog shown here is dismissed in onFinish, so the pair
                            // brackets the request.
                            LoadingDialog.Companion.show();
                        }

                        @Override
                        public void onSuccess(final EndInfoAddress info) {
                            // A null body does nothing and leaves the form unchanged.
                            if (info == null) return;

                            // Opens station selection only when the service asks for it, supplies
                            // recommended end points and the address has a display name; otherwise
                            // the address becomes the destination at once and the confirm event is
                            // sent.
                            if (info.isTrigger() && null != info.getRecEndPoints() && address.getDisplayname() != null) {
                                openStationPointSelect(info, address);
                            } else {
                                FormStore.getInstance().setToAddress(address);
                                BaseEventPublisher.getInstance().publish("event_try_go_use_car_confirm");
                            }
                        }

                        @Override
                        public void onFail(final EndInfoAddress info) {
                            super.onFail(info);
                            EsToastHelper.show(info.getErrmsg());
                        }

                        @Override
                        public void onFinish(final EndInfoAddress info) {
                            super.onFinish(info);
                            LoadingDialog.Companion.dismiss();
                        }

                    });
        }
    }

    //=== ---- Event Listener ---

    //推荐起点信息就绪后请求车站点数据
    private final BaseEventPublisher.Listener<Address> startInfoListener = new BaseEventPublisher.Listener<Address>() {
        @Override
        public void onEvent(final String key, final Address event) {
            // Each start-info event issues a new station-point request for the address it carries.
            queryStationPoints(event);
        }
    };
    //监听接机方式更新
    private final BaseEventPublisher.Listener<InputModel> pickupMethodListener
                = new BaseEventPublisher.Listener<InputModel>() {
        @Override
        public void onEvent(final String key, final InputModel event) {
            // Re-filters the cached model at once, so the view reflects the new state before the
            // fresh request returns, then requests new data.
            if (null != sceneAddrInfo) {
                updateRecommendList(sceneAddrInfo);
            }

            refreshRecommend();
        }
    };

    //订阅航班确认的事件
    private final BaseEventPublisher.Listener<FlightInfoModel> flightConfirmListener
                = new BaseEventPublisher.Listener<FlightInfoModel>() {
        @Override
        public void onEvent(final String key, final FlightInfoModel event) {
            // 收到event之后，更新推荐数据
            if (null != sceneAddrInfo) {
                // Turning the tip flag off before filtering makes updateRecommendList choose
                // arrive points rather than departure points for pickup services.
                FormStore.getInstance().setShowTipEnabled(false);
                updateRecommendList(sceneAddrInfo);
            }
        }
    };
    //监听Tab页切换事件，刷新推荐点
    private final BaseEventPublisher.Listener<DNL_TabItem> tabClickListener = new BaseEventPublisher.Listener<DNL_TabItem>() {
        @Override
        public void onEvent(final String key, final DNL_TabItem event) {

            if (null != sceneAddrInfo) {
                updateRecommendList(sceneAddrInfo);
            }

            refreshRecommend();
        }
    };

    //监听联系人选择事件
    private final BaseEventPublisher.Listener<BaseEventPublisher.Event> contactListener = new BaseEventPublisher.Listener<BaseEventPublisher.Event>() {
        @Override
        public void onEvent(final String key, final BaseEventPublisher.Event event) {
            // Refreshes only when the creator's phone differs from the last one seen, so selecting
            // the same contact again sends no request.
            if (FormStore.getInstance().getCreatorBean() != null) {
                String curPhone = FormStore.getInstance().getCreatorBean().phone;

                if (!TextUtils.equals(lastPhone, curPhone)) {
                    lastPhone = curPhone;
                    refreshRecommend();
                }
            }
        }
    };

    //监听起点切换
    private final BaseEventPublisher.Listener<Address> fromAddrListener = new BaseEventPublisher.Listener<Address>() {
        @Override
        public void onEvent(final String key, final Address event) {
            // The first non-null address always triggers a refresh; later ones do so only when
            // they carry a non-empty city id that differs from the stored one, so moves within a
            // city and events without a city id are ignored.
            if (event != null) {
                if (fromAddress == null) {
                    fromAddress = event;
                    refreshRecommend();
                } else if (fromAddress != null && !TextUtils.isEmpty(event.getCityId())) {
                    if (!event.getCityId().equals(fromAddress.getCityId())) {
                        fromAddress = event;
                        refreshRecommend();
                    }
                }
            }
        }
    };

    //监听用车时间变化
    private final BaseEventPublisher.Listener<String> startTimeListener = new BaseEventPublisher.Listener<String>() {
        @Override
        public void onEvent(final String key, final String event) {
            // Any change of start time refreshes, since the departure time is part of the request.
            refreshRecommend();
        }
    };
    //监听航班变化
    private final BaseEventPublisher.Listener<BaseEventPublisher.Event> flightArriveListener = new BaseEventPublisher.Listener<BaseEventPublisher.Event>() {
        @Override
        public void onEvent(final String key, final BaseEventPublisher.Event event) {
            if (null != sceneAddrInfo) {
                updateRecommendList(sceneAddrInfo);
            }
            refreshRecommend();
        }
    };
    // --------- 数据

    /**
     * 列表刷新
     */
    public void refreshRecommend() {
        // When recommendations are disabled nothing is requested and the view keeps its current
        // data.
        if (RecommendViewFactory.isRecommendEnabled()) {
            if (recommendRequester == null) {
                recommendRequester  = new RecommendRpcClient(context);
            }

            final RequestParams params = new RequestParams();
            // Context and scene tags come from the current form version, and the departure time is
            // sent in seconds, e.g. 90500 ms becomes "90".
            params.put("ctx_key", (Object) DnlFormStore.getVersion().getExtraTag());
            params.put("recommend_scene_id", (Object) DnlFormStore.getVersion().getSceneTag());
            params.put("departure_time", (Object) String.valueOf(FormStore.getInstance().getDepartTimeMillis() / 1000));

            // The city comes from the form's start address when one is set, otherwise from the
            // location helper.
            if (FormStore.getInstance().getFromAddress() != null) {
                params.put("city_id", (Object) FormStore.getInstance().getFromAddress().getCityId());
            } else {
                params.put("city_id", (Object) LocationHelper.getCityId());
            }

            if (FormStore.getInstance().getCreatorBean() != null) {
                // The phone is sent only in encoded form and only when a creator is set.
                params.put("passenger_phone", (Object) PhoneUtils.encode(FormStore.getInstance().getCreatorBean().phone));
            }

            // Each call replaces the key, so a response from an earlier call that arrives later
            // sees a different requestKey and is dropped.
            requestKey = String.valueOf(System.currentTimeMillis());
            final String currentKey = requestKey;
            recommendRequester.loadAddressRecommend(params, new HttpCallback2<RecommendAddressModel>() {

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(final RecommendAddressModel model) {
                    // Responses without data or car info are ignored and leave the previous model
                    // in place.
                    if (model != null && model.data != null && model.data.carInfo != null) {
                        // 只处理最新一次请求的结果
                        if (currentKey.equals(requestKey)) {
                            //更新列表
                            sceneAddrInfo = model.data.carInfo;
                            updateRecommendList(sceneAddrInfo);
                        }
                    }
                }

                @Override
                public void onError(final RecommendAddressModel model) {
                    // On error the view receives null instead of a list.
                    super.onError(model);
                    //获取数据失败
                    view.setData(null);
                }
            });
        }
    }


    /**
     * 数据刷新，调用列表刷新
     * 根据不同的服务需求、TAB选中状态、地址选择状态，将对应得数据通过view更新
     * @param sceneInfo
     */
    public void updateRecommendList(final SenceAddrInfoModel sceneInfo) {
        // A null model is ignored and the view is not updated.
        if (sceneInfo != null) {
            int mainTabIndex = DnlFormStore.getVersion().getMainTab().tabIndex;

            int subTabIndex = DnlFormStore.getVersion().getSubTab().tabIndex;

            boolean isUseCurrentLocation = FormStore.getInstance().isUseCurrentLocation();
            String recommendKey;

            // For the train station and airport transfer main tabs, a selected sub tab (index
            // above zero) replaces the main tab in the key; the suffix is 0 when the current
            // location is used and 1 otherwise, e.g. sub tab 2 without the current location gives
            // sub_scene_2_1.
            if (mainTabIndex == DNL_TabItem.TAB_MAIN_TRAIN_STATION_TRANSFER.tabIndex
                    || mainTabIndex == DNL_TabItem.TAB_MAIN_AIRPORT_TRANSFER.tabIndex) {
                int sceneTabIndex = mainTabIndex;
                if (subTabIndex > 0) {
                    sceneTabIndex = subTabIndex;
                }

                recommendKey = "sub_scene_" + sceneTabIndex + "_" + (isUseCurrentLocation ? 0 : 1);
            } else {
                // Other main tabs use their own index, e.g. main tab 0 with the current location
                // gives sub_scene_0_0.
                recommendKey = "sub_scene_" + mainTabIndex + "_" + (isUseCurrentLocation ? 0 : 1);
            }

            TraceLogger.log("FormRecommendPresenter", "recommend", "recommend_key = " + recommendKey);

            // The first strategy whose sceneId equals the key wins; with no match the result stays
            // empty and the view is given an empty list.
            SenceAddrInfoModel.SceneAddrStrategy addrStrategy = null;
            //选取相关场景对应的策略
            if (sceneInfo.sceneStrategyList != null && sceneInfo.sceneStrategyList.size() > 0) {
                for (SenceAddrInfoModel.SceneAddrStrategy item : sceneInfo.sceneStrategyList) {
                    if (item != null && item.sceneId != null && item.sceneId.equals(recommendKey)) {
                        addrStrategy = item;
                        break;
                    }
                }
            }

            List<RecommendAddressItem> resultList = new ArrayList<>();
            if (addrStrategy != null) {
                List<SenceAddrInfoModel.SceneAddrStrategy.SceneAddrStrategyPoint> infoList;
                // Departure points are used only for pickup or airport pickup versions when the
                // start is not the current location and the tip flag is on; every other case uses
                // arrive points.
                if ((DnlFormStore.getVersion().isPickupService() || DnlFormStore.getVersion().isAirportPickup())
                        && !isUseCurrentLocation && FormStore.getInstance().isShowTipEnabled())
                {
                    infoList = addrStrategy.departureInfo;
                } else {
                    infoList = addrStrategy.arriveInfo;
                }

                // Both lists must be non-empty, otherwise the result stays empty.
                if ((infoList != null) && (infoList.size()> 0) &&
                        (sceneInfo.addrList != null) && (sceneInfo.addrList.size() > 0)) {

                    //最终符合条件的列表
                    List<RecommendAddressItem> tempList = resultList;
                    //去取出策略命中的点
                    for (SenceAddrInfoModel.SceneAddrStrategy.SceneAddrStrategyPoint info : infoList) {
                        if (info != null && !TextUtils.isEmpty(info.pointId)) {
                            String pointId = info.pointId;
                            for (RecommendAddressItem item : sceneInfo.addrList) {
                                if (pointId.equals(item.pointId)) {
                                    tempList.add(item);
                                }
                            }
                        }
                    }
                }
            }

            // Exceptions raised while scheduling are printed and do not stop the list from being
            // set below.
            try {
                endShowTime = sceneInfo.endShowTime;
                // A refresh is scheduled only when something is shown and the window end lies in
                // the future; any pending refresh is removed first so at most one is queued, e.g.
                // an end 90 seconds ahead posts refreshRunnable with a 90000 ms delay.
                if (resultList.size() > 0 && endShowTime > System.currentTimeMillis() / 1000) {
                    handler.removeCallbacks(refreshRunnable);
                    handler.postDelayed(refreshRunnable, 1000 * (endShowTime - (System.currentTimeMillis() / 1000)));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            //设置数据
            view.setData(resultList);
        }
    }


    @Override
    protected void onShow() {
        super.onShow();
        //加载数据
        if (sceneAddrInfo == null) {
            refreshRecommend();
        }
    }


    /**
     * Bound to the looper of the thread that constructs the presenter; it runs the delayed refresh
     * scheduled by updateRecommendList.
     */
    private final Handler handler = new Handler();
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshRecommend();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消订阅消息
        unsubscribe("event_form_tab_clicked", tabClickListener);
        unsubscribe("event_map_on_from_addr_changed", fromAddrListener);
        unsubscribe("event_start_time_change", startTimeListener);
        unsubscribe("event_form_flight_pickup_method_updated", pickupMethodListener);
        unsubscribe("event_try_go_use_car_confirm_from_flight", flightConfirmListener);
        unsubscribe("event_recommend_start_info_ready", startInfoListener);
        unsubscribe("event_djc_contact_selected", contactListener);
        unsubscribe("event_form_flight_arrive", flightArriveListener);
        // Cancelling the pending refresh stops the timer from sending a request after the
        // presenter is destroyed.
        handler.removeCallbacks(refreshRunnable);
    }

}
