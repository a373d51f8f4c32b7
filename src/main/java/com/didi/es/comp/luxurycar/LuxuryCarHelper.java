/*
 * Holds the luxury-car selection state that screens share through one process-wide instance: the
 * cached service preference model, the cached driver (seat) list, the chosen sub car type and
 * driver, and two int flags recording what was selected and what changed last. The load methods
 * answer from the cache when it holds data and otherwise go to the network. A successful response
 * is stored before the caller's listener runs, so the getters already reflect it inside the
 * listener. Failures and errors pass through without caching, so a later load retries. reset
 * clears every field, and the next load then requests fresh data.
 */
package com.didi.es.comp.luxurycar;

import com.didi.es.biz.service.api.BannerService;
import com.didi.es.car.model.CarTypeInfo;
import com.didi.es.car.model.luxury.LuxuryDriverInfo;
import com.didi.es.car.model.luxury.LuxuryDriverModel;
import com.didi.es.car.model.luxury.LuxuryPreferenceModel;
import com.didi.es.data.FormStore;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.callback.HttpCallback;

import java.util.List;

public class LuxuryCarHelper {
    /**
     * Initialization-on-demand holder: the instance is built the first time getInstance touches
     * Holder, and class loading makes that creation happen once.
     */
    private static final class Holder {
        private static final LuxuryCarHelper instance = new LuxuryCarHelper();
    }

    /**
     * Public, so code may also build separate helpers that do not share the state held by
     * getInstance.
     */
    public LuxuryCarHelper() {
    }

    public static LuxuryCarHelper getInstance() {
        return Holder.instance;
    }

    /**
     * Used by requestLuxuryDrivers; the preference request builds its own BannerService.
     */
    private final BannerService httpClient = new BannerService();

    // 服务偏好
    private LuxuryPreferenceModel preferenceModel;

    // 坐席列表
    private LuxuryDriverModel driverModel;
    // 选中的车型
    private CarTypeInfo carTypeInfo;
    // 选中的坐席
    private LuxuryDriverInfo driverInfo;

    // 已选择的类型
    private int selectedType;

    /**
     * Set through setChangeType; it is 0 after reset, which matches neither changed check.
     */
    private int changeType;

    /**
     * With refresh true the cache is skipped and the network result replaces it. Otherwise a
     * cached model whose getData is non-null goes to onSuccess synchronously on the calling
     * thread, and a null model or one with null data triggers a request.
     */
    public void loadPreferenceModel(final HttpCallback<LuxuryPreferenceModel> listener, boolean refresh) {
        if (refresh) {
            requestPreference(listener);
            return;
        }

        if (preferenceModel != null && preferenceModel.getData() != null) {
            AppLogger.debug("LuxuryCarHelper", "preferenceModel not null: " + preferenceModel.toString());
            if (listener != null) {
                listener.onSuccess(preferenceModel);
            }
        } else {
            requestPreference(listener);
        }
    }

    /**
     * Caches the response only on success, before forwarding it. onFailure and onError forward the
     * payload unchanged and leave any earlier cached model in place. A null listener still lets
     * the success path fill the cache.
     */
    private void requestPreference(final HttpCallback<LuxuryPreferenceModel> listener) {
        (new BannerService()).getApi(new int[0]).requestLuxuryPreference(new HttpCallback2<LuxuryPreferenceModel>() {
            @Override
            public void onSuccess(LuxuryPreferenceModel data) {
                AppLogger.debug("LuxuryCarHelper", data.toString());
                setPreferenceModel(data);
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onFailure(LuxuryPreferenceModel data) {
                if (listener != null) {
                    listener.onFailure(data);
                }
            }

            @Override
            public void onError(LuxuryPreferenceModel data) {
                if (listener != null) {
                    listener.onError(data);
                }
            }
        });
    }

    /**
     * Unlike loadPreferenceModel there is no refresh flag and no check on getData: any non-null
     * cached model is returned at once, so only reset or setDriverModel(null) forces a new
     * request.
     */
    public void loadDriverModel(final HttpCallback2<LuxuryDriverModel> listener) {
        if (driverModel != null) {
            if (listener != null) {
                listener.onSuccess(driverModel);
            }
        } else {
            requestLuxuryDrivers(listener);
        }
    }

    /**
     * Always hits the network and overwrites the cache on success; callers that want the cached
     * copy use loadDriverModel.
     */
    public void requestLuxuryDrivers(final HttpCallback2<LuxuryDriverModel> listener) {
        httpClient.getApi(new int[0]).requestLuxuryDriver(new HttpCallback2<LuxuryDriverModel>() {
            @Override
            public void onSuccess(LuxuryDriverModel data) {
                AppLogger.debug("LuxuryCarHelper", data.toString());
                setDriverModel(data);
                // Preselects the first driver of a non-empty list: it is flagged selected and
                // stored as driverInfo before the listener runs. With null data or an empty list,
                // driverInfo keeps its previous value.
                if (data.getData() != null && !data.getData().getDriverList().isEmpty()) {
                    LuxuryDriverInfo driverInfo = data.getData().getDriverList().get(0);
                    driverInfo.setSelected(true);
                    setDriverInfo(driverInfo);
                }

                if (listener != null) {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onFailure(LuxuryDriverModel data) {
                if (listener != null) {
                    listener.onFailure(data);
                }
            }

            @Override
            public void onError(LuxuryDriverModel data) {
                if (listener != null) {
                    listener.onError(data);
                }
            }
        });
    }

    public LuxuryPreferenceModel getPreferenceModel() {
        return preferenceModel;
    }

    public void setPreferenceModel(LuxuryPreferenceModel preferenceModel) {
        this.preferenceModel = preferenceModel;
    }

    public LuxuryDriverModel getDriverModel() {
        return driverModel;
    }

    public void setDriverModel(LuxuryDriverModel driverModel) {
        this.driverModel = driverModel;
    }

    public CarTypeInfo getCarTypeInfo() {
        return carTypeInfo;
    }

    public void setCarTypeInfo(CarTypeInfo carTypeInfo) {
        this.carTypeInfo = carTypeInfo;
    }

    public LuxuryDriverInfo getDriverInfo() {
        return driverInfo;
    }

    public void setDriverInfo(LuxuryDriverInfo driverInfo) {
        this.driverInfo = driverInfo;
    }

    /**
     * Read by the two checks below: 2 means the car type side, 1 the driver side, and 0 (after
     * reset) neither.
     */
    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
    }

    public boolean isCarTypeSelected() {
        return selectedType == 2;
    }

    public boolean isDriverSelected() {
        return selectedType == 1;
    }

    /** What the luxury selector changed last: 1 the sub car type, 2 the driver type (the list's prices follow it). */
    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    public boolean isSubCarTypeChanged() {
        return changeType == 1;
    }

    public boolean isDriverTypeChanged() {
        return changeType == 2;
    }

    /** A driver type was picked: the sub car type chosen before no longer holds. */
    public void clearSubCarType() {
        carTypeInfo = null;
    }
    // ========================== 初始化 ======================================
    public void selectDefaultSubCar() {
        // Changes no selection. It copies the icon, selected icon and title of the sub car whose
        // require level is "1000" onto its parent luxury super car in the FormStore list, so the
        // parent shows that sub car. Returns quietly when the list model or the car list is null.
        if (FormStore.getInstance().getValidCarTypeListModel() == null) {
            return;
        }
        List<CarTypeInfo> carList = FormStore.getInstance().getValidCarTypeListModel().getCarList();
        if (carList == null) {
            return;
        }

        // Scans for the first non-null entry that is a luxury super car with a sub list; only that
        // entry is processed.
        int i = 0;
        while (true) {
            if (i >= carList.size()) {
                break;
            }
            final CarTypeInfo data = carList.get(i);
            if (data != null && data.isLuxurySuperCar() && data.getSubCarList() != null) {
                for (int j = 0; j < data.getSubCarList().size(); j++) {
                    final CarTypeInfo subData = data.getSubCarList().get(j);
                    if (subData != null) {
                        if("1000".equals(subData.getRequireLevel())){
                            data.setCarIconUrl(subData.getCarIconUrl());
                            data.setCarIconUrlSelect(subData.getCarIconUrlSelect());
                            data.setCarTitle(subData.getCarTitle());
                            // Stops at the first matching sub car, so a later sub car with the
                            // same level never overrides it.
                            break;
                        }
                    }
                }
                // Leaves the outer scan after the first luxury super car, even when none of its
                // sub cars matched.
                break;
            }
            i++;
        }
    }

    /**
     * Returns the helper to its initial state, so the next loadPreferenceModel or loadDriverModel
     * call goes to the network.
     */
    public void reset() {
        driverModel = null;
        preferenceModel = null;
        driverInfo = null;
        carTypeInfo = null;
        selectedType = 0;
        changeType = 0;
    }
}
