/*
 * Static registry that routes car type events to listeners grouped under a string key. Change
 * listeners get a chosen car type only when notifyChange is called with their own key. Data
 * listeners under every key get each load start, loaded result and error. Both maps are static
 * state shared across callers, and entries stay until their key is removed or the map is cleared.
 */
package com.didi.es.biz.ordercreator.cartype;

import com.didi.es.car.model.CarTypeInfo;
import com.didi.es.car.model.ECarTypeListModel;
import com.didi.es.psngr.esbase.log.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarTypeListeners {

    /**
     * Maps each key to its listeners in the order they were added. A key can map to an empty list
     * when only a null listener was added for it.
     */
    private static final Map<String, List<CarTypeChangeListener>> changeListeners = new HashMap<>();
    private static final Map<String, List<CarTypeDataListener>> dataListeners = new HashMap<>();

    /**
     * The key's list is created on first use even when listener is null, so the key is registered
     * anyway. The same listener added twice is stored twice and called twice.
     */
    public static void addChangeListener(String from, CarTypeChangeListener listener) {
        List<CarTypeChangeListener> listeners = changeListeners.get(from);
        if (listeners == null) {
            listeners = new ArrayList<>();
            changeListeners.put(from, listeners);
        }
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Drops every listener under the key at once. A null key is ignored instead of being removed.
     */
    public static void removeChangeListeners(String from) {
        if (from != null) {
            changeListeners.remove(from);
        }
    }

    protected static void notifyChange(CarTypeInfo carTypeInfo, String fromKey) {
        AppLogger.e("onChangeNotify fromKey===="+fromKey);
        // Scans all entries and compares keys instead of doing one lookup. Only the list whose key
        // equals fromKey is called, with listeners in the order they were added.
        for (Map.Entry<String, List<CarTypeChangeListener>> entry : changeListeners.entrySet()) {
            if(entry.getKey().equals(fromKey)){
                AppLogger.e("onChangeNotify call CarTypeChangeListener.onChange entry.getKey====" + fromKey);
                for (CarTypeChangeListener l : entry.getValue()) {
                    l.onChange(carTypeInfo);
                }
            }

        }
    }

    public static void clearChangeListeners(){
        changeListeners.clear();
    }


    public static void addDataListener(String from, CarTypeDataListener listener) {
        List<CarTypeDataListener> listeners = dataListeners.get(from);
        if (listeners == null) {
            listeners = new ArrayList<>();
            dataListeners.put(from, listeners);
        }
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static void removeDataListeners(String from) {
        if (from != null) {
            dataListeners.remove(from);
        }
    }

    protected static void notifyLoading(){
        // Broadcasts to every key and skips null lists. notifyError and notifyLoaded below use the
        // same loop.
        for (List<CarTypeDataListener> ls : dataListeners.values()) {
            if (ls != null) {
                for (CarTypeDataListener listener : ls) {
                    listener.onLoadStart();
                }
            }
        }
    }
    protected static void notifyError(String errorMsg){
        for (List<CarTypeDataListener> ls : dataListeners.values()) {
            if (ls != null) {
                for (CarTypeDataListener listener : ls) {
                    listener.onError(errorMsg);
                }
            }
        }
    }
    protected static void notifyLoaded(ECarTypeListModel carTypeListModel){
        for (List<CarTypeDataListener> ls : dataListeners.values()) {
            if (ls != null) {
                for (CarTypeDataListener listener : ls) {
                    listener.onLoaded(carTypeListModel);
                }
            }
        }
    }

    protected static void clearDataListeners(){
        dataListeners.clear();
    }

    public interface CarTypeChangeListener {
        void onChange(CarTypeInfo cityInfo);
    }

    public interface CarTypeDataListener {
        void onLoadStart();
        void onLoaded(ECarTypeListModel cityInfo);
        void onError(String msg);
    }
}
