package com.didi.biz.order.cartype;

import com.didi.biz.net.model.RequestParams;
import com.didi.es.model.CarTypeInfo;
import com.didi.es.model.ECarTypeListModel;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.service.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The car types of each city ("eCarTypeList"), cached for the run. The default type of a
 * city is the one the server marks selected, else the first. Pages that registered a listener
 * hear of the default type each time a city's list loads, until a type is picked on them.
 */
public class CarTypeManager {

    public interface CarTypeChangeListener {
        void onCarTypeChanged(CarTypeInfo carType);
    }

    private static final Map<String, ECarTypeListModel> cache = new HashMap<>();
    private static final Map<String, CarTypeChangeListener> listeners = new LinkedHashMap<>();
    /** The tags of the pages where a type was picked: a list loaded later leaves their pick. */
    private static final Set<String> pickedTags = new HashSet<>();

    public static synchronized ECarTypeListModel getCarTypes(String cityId) {
        ECarTypeListModel model = cityId == null ? null : cache.get(cityId);
        return model == null || model.getCarList() == null || model.getCarList().isEmpty() ? null : model;
    }

    public static ECarTypeListModel getCachedCarTypes(String cityId) {
        return getCarTypes(cityId);
    }

    public static ECarTypeListModel getCarTypeList(String cityId) {
        return getCarTypes(cityId);
    }

    public static ECarTypeListModel getCarType(String cityId) {
        return getCarTypes(cityId);
    }

    public static synchronized void clear() {
        cache.clear();
    }

    /** The type of that id in the city's cached list, or null. */
    public static CarTypeInfo getCarTypeInfo(String cityId, int carTypeId) {
        ECarTypeListModel model = getCarTypes(cityId);
        if (model != null) {
            for (CarTypeInfo info : model.getCarList()) {
                if (info.getCarTypeId() == carTypeId) {
                    return info;
                }
            }
        }
        return null;
    }

    /** The city's default type, or null when none is cached. */
    public static CarTypeInfo getDefaultCarType(String cityId) {
        ECarTypeListModel model = getCarTypes(cityId);
        if (model == null) {
            return null;
        }
        for (CarTypeInfo info : model.getCarList()) {
            if (info.getHasSelected() == 1) {
                return info;
            }
        }
        return model.getCarList().get(0);
    }

    public static CarTypeInfo getCityCarTypeInfo(String cityId) {
        return getDefaultCarType(cityId);
    }

    /** Loads the city's list; the listener (may be null) hears of the reply. */
    public static void loadCarTypes(final String cityId, final ResponseListener<ECarTypeListModel> listener) {
        RequestParams params = new RequestParams();
        params.setMethod("eCarTypeList");
        params.put("city_id", cityId);
        HttpClient.getInstance().send(params, ECarTypeListModel.class, new ResponseListener<ECarTypeListModel>() {
            @Override
            public void onSuccess(ECarTypeListModel response) {
                synchronized (CarTypeManager.class) {
                    cache.put(cityId, response);
                }
                CarTypeInfo defaultType = getDefaultCarType(cityId);
                if (defaultType != null) {
                    for (CarTypeChangeListener l : unpickedListeners()) {
                        l.onCarTypeChanged(defaultType);
                    }
                }
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(ECarTypeListModel response) {
                if (listener != null) {
                    listener.onError(response);
                }
            }

            @Override
            public void onFailure(ECarTypeListModel response) {
                if (listener != null) {
                    listener.onFailure(response);
                }
            }

            @Override
            public void onComplete(ECarTypeListModel response) {
                if (listener != null) {
                    listener.onComplete(response);
                }
            }
        });
    }

    /** showLoading is not used: the list loads in the background. */
    public static void loadCarTypes(String cityId, ResponseListener<ECarTypeListModel> listener, boolean showLoading) {
        loadCarTypes(cityId, listener);
    }

    public static void requestCarTypes(String cityId, ResponseListener<ECarTypeListModel> listener) {
        loadCarTypes(cityId, listener);
    }

    public static void loadCarTypeList(String cityId, ResponseListener<ECarTypeListModel> listener) {
        loadCarTypes(cityId, listener);
    }

    public static void loadCarType(String cityId, ResponseListener<ECarTypeListModel> listener) {
        loadCarTypes(cityId, listener);
    }

    public static synchronized void register(String tag, CarTypeChangeListener listener) {
        listeners.put(tag, listener);
        pickedTags.remove(tag);
    }

    /** Tells the listener of the tag (its form's price row) of the type the passenger picked. */
    public static void picked(String tag, CarTypeInfo carType) {
        CarTypeChangeListener listener;
        synchronized (CarTypeManager.class) {
            listener = listeners.get(tag);
            pickedTags.add(tag);
        }
        if (listener != null) {
            listener.onCarTypeChanged(carType);
        }
    }

    public static synchronized void unregister(String tag) {
        listeners.remove(tag);
        pickedTags.remove(tag);
    }

    private static synchronized List<CarTypeChangeListener> unpickedListeners() {
        List<CarTypeChangeListener> unpicked = new ArrayList<>();
        for (Map.Entry<String, CarTypeChangeListener> entry : listeners.entrySet()) {
            if (!pickedTags.contains(entry.getKey())) {
                unpicked.add(entry.getValue());
            }
        }
        return unpicked;
    }
}
