/*
 * Exposes a MarkerCollection through the same error policy MapMarker uses: each forwarded call
 * catches MapNotExistApiException, passes it to MapErrorHandler and returns a default (null, 0 or
 * false, but true for isVisible). setOptions and getOptions throw that exception directly instead
 * of forwarding, and getBoundPoints and getElement return null without touching the collection.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.MapErrorHandler;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.internal.MarkerCollection;
import com.didi.common.map.internal.OverlayDelegate;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

public final class MarkerCollectionProxy implements MapElement {

    /**
     * Target of every forwarded call.
     */
    private MarkerCollection collection;

    public MarkerCollectionProxy(MarkerCollection collection) {
        this.collection = collection;
    }

    public void setOptions(OverlayDelegate options) {
        // Throws on every call. Because there is no throws clause, the exception is unchecked; it
        // is not passed to MapErrorHandler, so callers must catch it themselves.
        throw new MapNotExistApiException();
    }

    public OverlayDelegate getOptions() {
        throw new MapNotExistApiException();
    }

    @Override
    public String getId() {
        try {
            return collection.getId();
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
        return null;
    }

    public void setLevel(int i) {
        try {
            collection.setLevel(i);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    public int getLevel() {
        try {
            return collection.getLevel();
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
        // A missing API reports level 0, which cannot be told apart from a real level 0.
        return 0;
    }

    public void setVisibility(boolean visible) {
        try {
            // 设置集合的可见状态
            collection.setVisible(visible);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    @Override
    public boolean isVisible() {
        try {
            return collection.isVisible();
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
        // On failure this reports visible (true), while isEnabled reports false.
        return true;
    }

    public boolean isEnabled() {
        try {
            return collection.isEnabled();
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
        return false;
    }

    public List<LatLng> getBoundPoints() {
        // Always null; the collection is not asked.
        return null;
    }

    public Object getElement() {
        return null;
    }

    /**
     * 集合中所有Marker的顶层tag
     * @param tag 顶层tag
     */
    public void setMarkerTag(String tag) {
        try {
            collection.setMarkerTag(tag);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    /**
     * 添加一个Marker
     * @param marker 需要添加的Marker
     */
    public void addMarker(MapMarker marker) {
        try {
            collection.addMarker(marker);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    /**
     * 添加Marker集合
     *
     * @param markerList 需要添加的Marker集合
     */
    public void addMarkers(List<MapMarker> markerList) {
        try {
            collection.addMarkers(markerList);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    /**
     * 删除一个Marker
     * @return 返回删除是否成功的结果
     */
    public boolean removeMarker(MapMarker marker) {
        try {
            return collection.removeMarker(marker);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
        // False here covers both a missing API and a failed removal.
        return false;
    }

    /**
     * 删除一个Marker
     * @param markerId 需要删除的markerId
     */
    public boolean removeMarker(String markerId) {
        try {
            return collection.removeMarker(markerId);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
        return false;
    }

    /**
     * 返回集合中所拥有的Marker ID列表
     * @return 返回集合中所拥有的Marker ID列表
     */
    public List<String> getMarkerIds() {
        try {
            return collection.getMarkerIds();
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
        // Null means the API is missing, while an empty list would come from the collection;
        // callers should check for null.
        return null;
    }

    /**
     * 判断该集合中是否包含该Marker
     * @param marker 将要判断的Marker
     * @return true 包含在集合中；false 不包含在集合中
     */
    public boolean containsMarker(MapMarker marker) {
        try {
            return collection.containsMarker(marker);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
        return false;
    }

    /**
     * 判断该集合中是否包含该Marker
     * @param markerId 将要判断marker的ID
     * @return true 包含在集合中；false 不包含在集合中
     */
    public boolean containsMarker(String markerId) {
        try {
            return collection.containsMarker(markerId);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
        return false;
    }

    /**
     * 为某个Marker设置InfoWindow Marker
     *
     * @param marker 需要设置InfoWindow的Marker
     * @param infoWindowOption 将要设置的Marker  Option
     * @return 设置成功返回true； 否则返回false
     */
    public boolean setInfoWindow(MapMarker marker, MarkerOptions infoWindowOption) {
        try {
            return collection.setInfoWindow(marker, infoWindowOption);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
        // False covers a missing API as well as a rejected setting.
        return false;
    }

    /**
     * 为某个Marker设置InfoWindow Marker
     *
     * @param id 需要设置InfoWindow的Marker的id
     * @param infoWindowOption 将要设置的Marker  Option
     * @return 设置成功返回true； 否则返回false
     */
    public boolean setInfoWindow(String id, MarkerOptions infoWindowOption) {
        try {
            return collection.setInfoWindow(id, infoWindowOption);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
        return false;
    }

    /**
     * 设置此Marker集合是否可以点击
     *
     * @param isClickable true 可被点击；false 不可被点击
     */
    public void setClickable(boolean isClickable) {
        try {
            collection.setClickable(isClickable);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    /**
     * 设置此Marker集合是否可见
     *
     * @param isVisible true 可见，false 不可见
     */
    public void setVisible(boolean isVisible) {
        try {
            collection.setVisible(isVisible);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    /**
     * 隐藏/显示集合中某个Marker
     * @param marker 需要隐藏/显示的Marker
     * @param isVisible true为显示当前marker；false 则隐藏当前marker
     */
    public boolean setMarkerFlag(MapMarker marker, boolean isVisible) {
        try {
            return collection.setMarkerFlag(marker, isVisible);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
        // False covers a missing API as well as a result of false from the collection.
        return false;
    }

    /**
     *
     * 隐藏/显示集合中某个Marker
     * @param markerId 需要隐藏/显示的Marker的ID
     * @param isVisible true为显示当前marker；false 则隐藏当前marker
     */
    public boolean setMarkerFlag(String markerId, boolean isVisible) {
        try {
            return collection.setMarkerFlag(markerId, isVisible);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
        return false;
    }
}
