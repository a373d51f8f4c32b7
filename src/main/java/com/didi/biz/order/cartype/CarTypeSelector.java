package com.didi.biz.order.cartype;

import android.text.TextUtils;

import com.didi.es.main.config.AppConfigHolder;
import com.didi.es.model.CarTypeInfo;
import com.didi.es.model.ECarTypeListModel;
import com.didi.es.net.listener.ResponseListener;

import java.util.ArrayList;

/**
 * The car types an order form offers: loads the city's types into the form's car type row and
 * keeps the one the passenger picked. The types named by the ids given first (a comma-separated
 * list) are the only ones offered when any of them is in the city.
 */
public class CarTypeSelector {

    private final CarTypesView view;
    private final String offeredCarTypeIds;
    private final String tag;
    private CarTypeInfo selected;
    private int defaultCarTypeId;
    private boolean released;
    private boolean loaded;
    private String currentCityId;

    private final CarTypeView.CarTypeSelectListener selectListener = new CarTypeView.CarTypeSelectListener() {
        @Override
        public void onSelected(CarTypeInfo info) {
            selected = info;
            // The form's price row of the same tag prices the type picked.
            CarTypeManager.picked(tag, info);
        }

        @Override
        public void onDeselected(CarTypeInfo bean) {
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * With load, the types of the user's city are loaded at once.
     */
    public CarTypeSelector(CarTypesView view, String offeredCarTypeIds, int serviceType, boolean load, String tag) {
        this.view = view;
        this.offeredCarTypeIds = offeredCarTypeIds;
        this.tag = tag;
        if (load) {
            setCarTypes(AppConfigHolder.getCityId(), null, null);
        }
    }

    /**
     * Loads the types of the city, showing them at once when they are already known (so that the
     * form can price the default type straight away) and again as the server answers. An airport
     * trip's airport and a rental's duration are offered the city's types too.
     */
    public void setCarTypes(String cityId, String airportCode, String rentDuration) {
        if (view == null || TextUtils.isEmpty(cityId)) {
            return;
        }
        currentCityId = cityId;
        view.setCarTypes(null, selectListener, null);
        if (CarTypeManager.getCachedCarTypes(cityId) != null) {
            show(CarTypeManager.getCachedCarTypes(cityId));
        }
        CarTypeManager.loadCarTypes(cityId, new ResponseListener<ECarTypeListModel>() {
            @Override
            public void onSuccess(ECarTypeListModel response) {
                if (!released && cityId.equals(currentCityId)) {
                    show(response);
                }
            }

            @Override
            public void onFailure(ECarTypeListModel response) {
                if (!released && cityId.equals(currentCityId)) {
                    view.showLoadFailed();
                }
            }
        });
    }

    private void show(ECarTypeListModel response) {
        ArrayList<CarTypeInfo> offered = offered(response);
        view.setCarTypes(offered, selectListener, response.getCarTypeListEmptyHint());
        loaded = !offered.isEmpty();
        // The type picked stays picked when the list answers again (after a pick made on the list shown before).
        int picked = selected != null ? selected.getCarTypeId() : defaultCarTypeId;
        if (picked != 0) {
            setSelectedCarType(picked);
        }
    }

    private ArrayList<CarTypeInfo> offered(ECarTypeListModel model) {
        ArrayList<CarTypeInfo> all = new ArrayList<>();
        if (model.getCarList() != null) {
            all.addAll(model.getCarList());
        }
        if (TextUtils.isEmpty(offeredCarTypeIds)) {
            return all;
        }
        ArrayList<CarTypeInfo> offered = new ArrayList<>();
        for (CarTypeInfo info : all) {
            for (String id : offeredCarTypeIds.split(",")) {
                if (id.trim().equals(String.valueOf(info.getCarTypeId()))) {
                    offered.add(info);
                }
            }
        }
        return offered.isEmpty() ? all : offered;
    }

    /** The type picked, else the one the row shows as picked. */
    public CarTypeInfo getSelectedCarType() {
        if (selected != null) {
            return selected;
        }
        return view == null ? null : view.getSelectCar();
    }

    public CarTypeInfo getDefaultCarType() {
        return view == null ? null : view.getDefaultCar();
    }

    /** Picks the type once the list is there; before that, nothing changes. */
    public void setSelectedCarType(int carTypeId) {
        if (view != null && loaded) {
            view.selectCarType(carTypeId);
        }
    }

    /** The type picked once the list is there. */
    public void setDefaultCarTypeId(int carTypeId) {
        this.defaultCarTypeId = carTypeId;
        setSelectedCarType(carTypeId);
    }

    public void release() {
        released = true;
        CarTypeManager.unregister(tag);
    }
}
