/*
 * Fills a car-type picker view for one order form. The list comes from the ECarTypeListModel
 * cached in FormStore. When that cache is empty, the view is cleared and CarTypesListManager is
 * asked to load the city's list. Outside the remote flow the answer arrives in carTypeCallback,
 * which builds and shows the list. In the remote flow, carTypeListener is registered in
 * CarTypeListeners under orderKey: its onError re-reads the cache through setCarTypes, and its
 * onLoaded only shows error states. Picks made in the view come back through carTypeSelectListener
 * and are broadcast with CarTypeListeners.notifyChange under the same orderKey. release is the
 * teardown step; after it the view reference is null and null-checked view updates are skipped.
 */
package com.didi.es.biz.ordercreator.cartype;

import android.text.TextUtils;

import com.didi.es.biz.ordercreator.cartype2.CarTypesListManager;
import com.didi.es.car.model.CarTypeInfo;
import com.didi.es.car.model.ECarTypeListModel;
import com.didi.es.car.model.PackageInfo;
import com.didi.es.car.model.RentCar;
import com.didi.es.data.FormStore;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.biz.ordercreator.ServiceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车型的处理；先获取缓存；如果没有则重新请求
 */
public class CarTypeHelper {

    private final int serviceType; //产品线
    private final boolean isRemoteFlow; //是否通过远程协助的流程

    /**
     * Set to null by release; the callbacks check it, so results that arrive after release leave
     * the screen alone.
     */
    private CarTypesView carTypesView;
    private final String orderKey;
    /**
     * Last city passed to setCarTypes; onRetry reloads the list for this city.
     */
    private String cityId = "";
    private double lat;
    private double lng;

    /**
     * The view must be assigned before setCarTypes runs, because a cached non-empty list calls
     * setIcon on it without a null check. In the remote flow carTypeListener is subscribed under
     * orderKey, and release removes it again.
     */
    public CarTypeHelper(CarTypesView carTypesView, String cityId, int serviceType, boolean isRemoteFlow, String orderKey) {
        this.carTypesView = carTypesView;
        this.serviceType = serviceType;
        this.isRemoteFlow = isRemoteFlow;
        this.orderKey = orderKey;
        this.setCarTypes(cityId, null, null);
        if(isRemoteFlow) {
            CarTypeListeners.addDataListener(orderKey, carTypeListener);
        }
    }

    /**
     * Same as the other constructor, except the given coordinates are stored before the first
     * load.
     */
    public CarTypeHelper(double lat,double lng,CarTypesView carTypesView, String cityId, int serviceType, boolean isRemoteFlow, String orderKey) {
        this.carTypesView = carTypesView;
        this.serviceType = serviceType;
        this.isRemoteFlow = isRemoteFlow;
        this.orderKey = orderKey;
        this.lat = lat;
        this.lng = lng;
        this.setCarTypes(cityId, null, null);
        if(isRemoteFlow) {
            CarTypeListeners.addDataListener(orderKey, carTypeListener);
        }
    }

    /**
     * Clears and drops the view, removes every data listener registered for orderKey, and resets
     * FormStore's car-type state.
     */
    public void release() { //销毁时调用
        if (carTypesView != null) {
            carTypesView.clear();
        }
        this.carTypesView = null;
        CarTypeListeners.removeDataListeners(orderKey);
        FormStore.getInstance().clearCarTypeState();
    }

    /**
     * 获取选择的车型信息
     */
    public CarTypeInfo getSelectedCarType() {
        // Returns null once released; the trace records the chosen id or the text null.
        if (carTypesView != null) {
            CarTypeInfo carTypeInfo = carTypesView.getSelectCar();
            TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivity(), "getSelectInfo", "SelectCarType.id=" + (carTypeInfo != null ? carTypeInfo.getCarTypeId() : "null"));
            return carTypeInfo;
        }
        return null;
    }


    /**
     * 获取默认车型
     */
    public CarTypeInfo getDefaultCarType() {
        if (carTypesView != null) {
           return carTypesView.getDefaultCar();
        }
        return null;
    }

    /**
     * Negative indexes and a released view are ignored; otherwise the same index becomes both the
     * selected and the default car.
     */
    public void setSelectedIndex(int selectedIndex) {
        if (selectedIndex < 0) {
            return;
        }

        if (carTypesView == null) {
            return;
        }
        carTypesView.setSelected(selectedIndex);
        carTypesView.setDefaultCar(selectedIndex);
    }

    /**
     * 车型未能获取到时，置空车型列表
     */
    public void showEmptyCarTypes() {
        // Passing null rather than an empty list makes showCarTypes forward null with an empty
        // hint and skip the hidden-type removal.
        showCarTypes((ArrayList) null);
    }

    /**
     * Only switches the view to its load-failed state; nothing is requested again.
     */
    public void refreshView() {
        if (carTypesView != null) {
            carTypesView.showLoadFailed();
        }
    }


    /**
     * 设置车型
     */
    public void setCarTypes(String cityId, String airCode, String duration) {
        AppLogger.e("setCarTypes===cid=" + cityId);
        this.cityId = cityId;
        TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivity(), "setCarTypes", "cityid=" + cityId + ",aircode=" + airCode + ",duration=" + duration);
        // There are three outcomes. With no cached model, the view is cleared and the city is
        // requested. A model with cars is filtered and shown. A model whose car list is null or
        // empty shows an empty list.
        ECarTypeListModel rsp = FormStore.getInstance().getCarTypeListModel();
        if (rsp == null) { //缓存为空
            showCarTypes((ArrayList) null); //置空
            requestCarTypesForCity(cityId); //重新请求
        } else {

            List<CarTypeInfo> tempList = rsp.getCarList();
            if (tempList != null && tempList.size() != 0) {
                TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivity(), "setCarTypes", "CarTypeList=" + rsp.toLog());
                // Any service type other than Realtime gets setIcon(true); Realtime gets false.
                carTypesView.setIcon(serviceType != ServiceType.Realtime.mId);
                buildCarTypeList(rsp, airCode, duration);
            } else {
                //车型数据为空
                showCarTypes(new ArrayList<CarTypeInfo>());
            }
        }
    }

    /**
     * Keeps only cars whose service types contain serviceType and adds a clone of each, not the
     * cached instance. For RentCar, cars come from the packages of the rentCar entries. With no
     * duration (null, empty or "0"), every package of every entry counts, deduplicated by car type
     * id through recommendCar. Example: packages [2,3] and [2,5] give ids 2, 3, 5. With a
     * duration, only one matching entry is used, without deduplication.
     */
    private void buildCarTypeList(ECarTypeListModel rsp,String airCode, String duration) {
        ArrayList<CarTypeInfo> arrayList = new ArrayList<>();
        ArrayList<Integer> recommendCar = new ArrayList<>();
        if (serviceType == ServiceType.RentCar.mId) {
            List<RentCar> rentCar = rsp.getRentCar();
            if (rentCar == null || rentCar.size() == 0) {
                showCarTypes(arrayList);
                return;
            }
            for (RentCar car : rentCar) {
                if (StringUtils2.isEmpty(duration) || "0".equals(duration)) {
                    List<PackageInfo> packageTypes = car.getPackageTypes();
                    if (packageTypes == null || packageTypes.size() == 0) {
                        continue;
                    }
                    for (int i = 0; i < packageTypes.size(); i++) {
                        for (CarTypeInfo t : rsp.getCarList()) {
                            if (t != null && t.getCarTypeId() == packageTypes.get(i).getCarTypeId() && t.getCarServiceTypes().contains(String.valueOf(serviceType)) &&
                                    !recommendCar.contains(t.getCarTypeId())) {
                                recommendCar.add(t.getCarTypeId());
                                arrayList.add(t.clone());
                            }
                        }
                    }
                } else {
                    if (car.getDuration().equals(duration)) {
                        List<PackageInfo> packageTypes = car.getPackageTypes();
                        if (packageTypes == null || packageTypes.size() == 0) {
                            // A matching entry without packages does not end the search; the loop
                            // goes on to the next entry with that duration.
                            continue;
                        }
                        for (int i = 0; i < packageTypes.size(); i++) {
                            for (CarTypeInfo t : rsp.getCarList()) {
                                if (t != null && t.getCarTypeId() == packageTypes.get(i).getCarTypeId() && t.getCarServiceTypes().contains(String.valueOf(serviceType))) {
                                    arrayList.add(t.clone());
                                }
                            }
                        }
                        // Stops at the first entry whose duration matches and whose packages are
                        // non-empty; later entries with the same duration are ignored.
                        break;
                    }
                }
            }
        } else {
            AppLogger.d("carTypestest  CarTypeHelper convertInfo list==" + rsp.getCarList());
            // Non-rental service types filter the flat car list directly, keeping the server's
            // order.
            for (CarTypeInfo t : rsp.getCarList()) {
                AppLogger.d("carTypestest  CarTypeHelper convertInfo info.getCarServiceTypes()=" + (t != null ? t.getCarServiceTypes() : null) + ", serType=" + serviceType);
                if (t != null && t.getCarServiceTypes().contains(String.valueOf(serviceType))) {
                    arrayList.add(t.clone());
                }
            }
        }
        recommendCar.clear();
        showCarTypes(arrayList);
    }



    /**
     * Sends one tracking event whose car_type_select value is id:title; for example, id 3 with
     * title T gives "3:T".
     */
    private void reportCarTypeSelect(CarTypeInfo carTypeInfo) {
        Map<String, String> map = new HashMap<>();
        map.put("car_type_select", carTypeInfo.getCarTypeId() + ":" + carTypeInfo.getCarTitle());
        EventTracker.trackEvent("zeusapp_car_type_ck", map);
    }

    private void requestCarTypesForCity(String cityId) {
        if (isRemoteFlow) { //远程流程
            CarTypesListManager.requestCarTypeList(cityId, null, true);
            return;
        }
        CarTypesListManager.requestCarTypeList(cityId, carTypeCallback, true);
    }

    public void setLatLng(double lat, double lng) {
        this.lng = lng;
        this.lat = lat;
    }

    /**
     * For airport pickup, airport drop-off and rental, the first entry is marked selected before
     * display. A null list goes to the view unchanged with an empty hint. Any other list first
     * loses its first level-1000 entry, then is shown with the empty-list hint read from the
     * FormStore model at this moment.
     */
    private void showCarTypes(ArrayList<CarTypeInfo> list) {
        if(list != null && list.size() > 0) {
            if(serviceType == ServiceType.PickupAtAirport.mId || serviceType == ServiceType.SendToAirport.mId || serviceType == ServiceType.RentCar.mId) {
                list.get(0).setHasSelected(1);
            }
        }

        if (carTypesView != null) {
            if(list == null) {
                carTypesView.setCarTypes(list, carTypeSelectListener, "");
            } else {
                removeHiddenCarTypes(list);
                ECarTypeListModel rsp = FormStore.getInstance().getCarTypeListModel();
                carTypesView.setCarTypes(list, carTypeSelectListener,rsp.getCarTypeListEmptyHint());
            }


        }
    }

    // 去掉第一个级别为1000的车型
    private void removeHiddenCarTypes(ArrayList<CarTypeInfo> list) {
        // Stops after the first removal, so a second level-1000 entry stays. Removing inside the
        // for-each and then continuing could throw ConcurrentModificationException. A level that
        // is not an integer makes parseInt throw NumberFormatException.
        for(CarTypeInfo info : list) {
            if(Integer.parseInt(info.getRequireLevel()) == 1000) {
                list.remove(info);
                break;
            }
        }
    }



    /**
     * Receives list events for orderKey in the remote flow, where requests carry no callback.
     * onLoaded only drives error display: error code 1460 shows the server message, or the
     * cartype_loading_fail_msg string when that message is empty. Any other result shows load
     * failed.
     */
    private final CarTypeListeners.CarTypeDataListener carTypeListener = new CarTypeListeners.CarTypeDataListener() {
        @Override
        public void onLoaded(ECarTypeListModel rsp) {
            // The trace is wrapped so that an exception while logging cannot stop the error
            // display below.
            try {
                TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivity(), "getCarTypesFail=", "result=" + rsp);
            } catch (Exception e) {
            }
            if (rsp != null && rsp.getErrcode() == 1460) {
                if (carTypesView != null) {
                    String tip = rsp.getErrmsg();
                    carTypesView.showError(StringUtils2.isEmpty(tip) ? ResourceUtil.getString(R.string.cartype_loading_fail_msg) : tip);
                }
            } else {
                if (carTypesView != null) {
                    carTypesView.showLoadFailed();
                }
            }
        }

        @Override
        public void onLoadStart() {
            showEmptyCarTypes();
        }

        @Override
        public void onError(String city_id) {
            setCarTypes(city_id, null, null);
        }

    };

    /**
     * Used outside the remote flow. A null success result is ignored. Otherwise the list is built
     * with no duration, so rental lists take the packages of every entry.
     */
    private final HttpCallback2<ECarTypeListModel> carTypeCallback = new HttpCallback2<ECarTypeListModel>() {
        @Override
        public void onSuccess(ECarTypeListModel rsp) {
            if (rsp == null) {
                return;
            }
            List<CarTypeInfo> tempList = rsp.getCarList();
            if (tempList == null || tempList.size() == 0) {
                //车型数据为空
                showCarTypes(new ArrayList<CarTypeInfo>());
            } else {
                if (carTypesView != null) {
                    carTypesView.setIcon(serviceType != ServiceType.Realtime.mId);
                }
                buildCarTypeList(rsp, null, null);
            }
        }

        @Override
        public void onError(ECarTypeListModel rsp) {
            super.onError(rsp);
            if (carTypesView != null) {
                carTypesView.showLoadFailed();
            }
        }

        // Same handling as carTypeListener.onLoaded: code 1460 shows the server message or the
        // fallback string, and anything else shows load failed.
        @Override
        public void onFail(ECarTypeListModel rsp) {
            super.onFail(rsp);
            if (rsp != null && rsp.getErrcode() == 1460) {
                if (carTypesView != null) {
                    String tip = rsp.getErrmsg();
                    carTypesView.showError(StringUtils2.isEmpty(tip) ? ResourceUtil.getString(R.string.cartype_loading_fail_msg) : tip);
                }
            } else {
                if (carTypesView != null) {
                    carTypesView.showLoadFailed();
                }
            }
        }
    };

    /**
     * Both selection paths broadcast the chosen car under orderKey. onSelect first sends tracking
     * events and needs a non-null car, because reportCarTypeSelect reads it.
     */
    private final CarTypeView.CarTypeSelectListener carTypeSelectListener = new CarTypeView.CarTypeSelectListener() {
        boolean retrying = false;

        @Override
        public void onInitialSelect(CarTypeInfo carTypeInfo) {
            TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivity(), "OnCarTypeSelect", "SelectCarType.id=" + (carTypeInfo != null ? carTypeInfo.getCarTypeId() : "null"));
            CarTypeListeners.notifyChange(carTypeInfo, orderKey);
        }

        @Override
        public void onSelect(CarTypeInfo carTypeInfo) {
            if (serviceType == ServiceType.Booking.mId) {
                EventTracker.trackEvent("zeusapp_x_reser_require1_ck");
            }
            if (serviceType == ServiceType.Realtime.mId) {
                EventTracker.trackEvent("zeusapp_x_call_require_ck");
            }
            reportCarTypeSelect(carTypeInfo);
            AppLogger.e("realtime_ carTypeListener=" + carTypeInfo.getCarTypeId());
            CarTypeListeners.notifyChange(carTypeInfo, orderKey);
            TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivity(), "OnCarTypeSelect", "SelectCarType.id=" + (carTypeInfo != null ? carTypeInfo.getCarTypeId() : "null"));
        }

        @Override
        public void onRetry() {
            // Re-requests the stored cityId; in the remote flow the result comes back through
            // carTypeListener instead of carTypeCallback.
            retrying = true;
            requestCarTypesForCity(cityId);
        }

    };

    /**
     * Returns the first comma-separated id as an int. It returns -1 when the input is null or
     * empty, when the first token is empty, or when that token is not an integer. Examples:
     * "12,15" gives 12 and ",7" gives -1. "," also gives -1, because split drops trailing empty
     * strings and returns an empty array.
     */
    public static int parseCarTypeId(String carTypeIds) {
        int carTypeId = -1;
        if (TextUtils.isEmpty(carTypeIds)) {
            return carTypeId;
        }

        String[] carTypeId_arr = carTypeIds.split(",");
        if (carTypeId_arr == null || carTypeId_arr.length <= 0) {
            return carTypeId;
        }

        String strCarTypeId = carTypeId_arr[0];
        if (StringUtils2.isEmpty(strCarTypeId)) {
            return carTypeId;
        }

        try {
            carTypeId = Integer.valueOf(strCarTypeId);
        } catch (Exception e) {
        }
        return carTypeId;
    }
}
