/*
 * Contract for the map engine: creating overlays, changing them by id, moving the camera,
 * converting between screen and geographic coordinates, and setting style and traffic. Creation
 * methods return an int, and the mutators take an int or a long overlay id. Every parameter is
 * positional and many neighbours share a type, so swapped arguments still compile. Add and update
 * pairs carry nearly the same lists, so a change to one usually has to be mirrored in the other.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.didi.hawaii.mapsdkv2.jni.DMapRouteArrowInfo;
import com.didi.hawaii.mapsdkv2.jni.HWBSManager;
import com.didi.hawaii.mapsdkv2.jni.HWBSRAManager;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;

public interface MapEngine {

    int getEngineId();

    /**
     * Six floats, two ints, alpha, then six booleans in a row. updateRouteOverlay repeats this
     * list after an overlayId but without animate, so the two must change together.
     */
    int addRouteOverlay(double latitude, double longitude, String name, float anchorX, float anchorY, float offsetX, float offsetY, float scaleX, float scaleY, int width, int height, float alpha, boolean visible, boolean clickable, boolean flat, boolean rotatable, boolean avoidAnnotation, boolean fixedPosition, int zIndex, float angle, boolean showInfo, boolean animate, LatLngBounds bounds, boolean clip);

    /**
     * Order is x, y, width, height, unlike BitmapProvider.createBitmap, which takes height before
     * width.
     */
    int addQuads(int x, int y, int width, int height);

    int addBitmapProvider(BitmapProvider provider);

    /**
     * clickable is absent from updateEllipse; setOverlayClickable is the separate setter for it.
     */
    int addEllipse(LatLng center, float radius, int color, int border, boolean fill, boolean visible, float alpha, boolean clickable);

    int addHeat(double[] values, int[] colors, float radius, float min, float max);

    /**
     * updatePolygon mirrors this list after the id but drops clickable.
     */
    int addPolygon(LatLng[] points, int color, float width, int borderColor, float borderWidth, boolean visible, boolean clickable);

    /**
     * width is an int here, though addPolygon and setOverlayWidth take a float; updatePolyline
     * drops clickable.
     */
    int addPolyline(LatLng[] points, int color, int width, float alpha, boolean clickable, boolean visible);

    /**
     * setRouteLine resends only points, colors, indices and name.
     */
    int addRouteLine(LatLng[] points, int[] colors, int[] indices, String name, float width, int style, float alpha, boolean visible, boolean clickable, int zIndex, long routeId, boolean flag, HWBSRAManager manager, boolean animate);

    CameraState getMapStatus(boolean scale, boolean rotate, boolean center, boolean zoom);

    /**
     * Same parameters and return type as screenToLatLng further down.
     */
    LatLng screenToGeo(float x, float y);

    LatLng offsetLatLng(int x, int y, int z, LatLng point);

    LatLng pixelToLatLng(int id, Point point);

    LatLngBounds getBoundsOf(int id);

    void updateRouteOverlay(int overlayId, double latitude, double longitude, String name, float anchorX, float anchorY, float offsetX, float offsetY, float scaleX, float scaleY, int width, int height, float alpha, boolean visible, boolean clickable, boolean flat, boolean rotatable, boolean avoidAnnotation, boolean fixedPosition, int zIndex, float angle, boolean showInfo, LatLngBounds bounds, boolean clip);

    void setOverlayAlpha(int overlayId, float alpha);

    void setOverlayFade(int overlayId, float from, float to);

    void setOverlayRotation(int overlayId, float rotation, boolean animate);

    void setOverlayZ(int overlayId, int z);

    void setArrowStyle(int acode, int iconId, int f1, float y, int i, float w);

    void setMarkerAnimation(int type, int duration, LatLng pos, long on, boolean off);

    void setFlag(int overlayId, int flag, boolean enable);

    void setOverlayFlag(int overlayId, long longKey, boolean value);

    void setRouteNames(int overlayId, long i, RouteName[] routeNames, LatLng[] name, boolean visible);

    void setArrowInfo(int id, DMapRouteArrowInfo arrowInfo);

    void setOverlayPosition(int overlayId, LatLng point);

    void updateEllipse(int overlayId, LatLng center, float radius, int color, int border, boolean fill, boolean visible, float alpha);

    void setOverlayText(int overlayId, String text);

    void setTextOffset(int overlayId, String style, float x, float y);

    void setTextRoute(int id, String content, float colorOpacity, HWBSRAManager arrowManager);

    void setOverlayVisible(int overlayId, boolean visible);

    /**
     * Takes a float array, unlike setOverlayColor, which takes a single int.
     */
    void setOverlayColors(int overlayId, float[] colors);

    void setOverlayIndices(int overlayId, int[] indexList, int[] values);

    void setOverlayGeoPoints(int acode, LatLng[] points);

    void updatePolygon(int overlayId, LatLng[] points, int color, float width, int borderColor, float borderWidth, boolean visible);

    void updatePolyline(int overlayId, LatLng[] points, int color, int width, float alpha, boolean visible);

    void setRouteLine(int acode, LatLng[] points, int[] colors, int[] indices, String name);

    /**
     * clearOverlay, moveOverlay, setLongVisible, hasOverlay and removeOverlay take a long id while
     * the other overlay methods take an int, so an int id widens implicitly when passed here.
     */
    void clearOverlay(long overlayId);

    void moveOverlay(long overlayId, LatLng point);

    void setLongVisible(long overlayId, boolean visible);

    /**
     * Binds one manager engine-wide, while addRouteLine and setTextRoute take an HWBSRAManager on
     * each call.
     */
    void bindBSManager(HWBSManager manager);

    void animateCamera(LatLng point, float zoom, float tilt, float rotation, float duration, float curve, boolean flag, boolean animated);

    /**
     * Unlike animateCamera, the animate flag here sits mid-list, before the last boolean, so check
     * positions when calling.
     */
    void setCamera(LatLng point, float height, float tilt, float out, boolean animate, boolean flag);

    void setCenterOffset(String overlay, float centerXOffset, float centerYOffset);

    void setMapStyle(String style, String locale, String theme, String proj, String layers, float min, float max);

    void setTrafficEnabled(boolean enabled);

    /**
     * Thirteen positional arguments mixing boolean, long, double, int and float; keep call sites
     * aligned with this order.
     */
    void setCameraConfig(boolean enabled, long key, double x, double y, int left, int top, float minScale, float maxScale, int width, int height, boolean flag, int size, int page);

    void setZoomCenter(boolean enabled, LatLng center);

    boolean isOverlaysInView(LatLng point, int x, int y, long start, long end);

    /**
     * projectToScreen and projectPoint have identical signatures.
     */
    float[] projectToScreen(LatLng point);

    LatLng screenToLatLng(float x, float y);

    void stopOverlay(int overlayId);

    void seekOverlayAnimation(int overlayId, float progress);

    void setOverlaySize(int overlayId, float width, float height);

    void setOverlayLayer(int overlayId, int layer);

    void setTileRect(int code, int x, int y, int time);

    void setMarkerPosition(int type, int index, LatLng point, long duration, boolean animate);

    void setOverlayCenter(int overlayId, LatLng point);

    void setOverlayLabel(int overlayId, String text);

    void setOverlayClickable(int overlayId, boolean clickable);

    void setOverlayValues(int acode, float[] values);

    void setCompassVisible(boolean value);

    boolean hasOverlay(long overlayId);

    float[] projectPoint(LatLng point);

    LatLngBounds getOverlayGeoBounds(int id);

    void setOverlayScaleY(int overlayId, float scaleY);

    void setOverlayIndex(int overlayId, int index);

    void setOverlayAnchorPoint(int overlayId, LatLng point);

    void setOverlayTag(int overlayId, String tag);

    void setOverlayFlat(int overlayId, boolean flat);

    void removeOverlay(long overlayId);

    void setCameraTarget(LatLng point);

    void setOverlayDebug(boolean enabled);

    void selectOverlay(int overlayId);

    void setOverlayScaleX(int overlayId, float scaleX);

    void setOverlayOrder(int overlayId, int pos);

    void setOverlayZoomable(int overlayId, boolean zoomable);

    void setTilesHandleEnable(boolean flag);

    void resumeOverlay(int overlayId);

    void setOverlayScale(int overlayId, float scale);

    void setOverlayGroup(int overlayId, int groupId);

    void setOverlayRotatable(int overlayId, boolean rotatable);

    void removeLayer(int layerId);

    void setOverlayTilt(int overlayId, float tilt);

    void setOverlayColor(int overlayId, int color);

    void setOverlayShadow(int overlayId, boolean show);

    void hideOverlay(int overlayId);

    void setOverlayRoundness(int overlayId, float roundness);

    void setOverlayLabelVisible(int overlayId, boolean isVisible);

    void showOverlay(int overlayId);

    void setOverlayWidth(int overlayId, float width);

    void setOverlayBorder(int overlayId, boolean enabled);

    void pauseOverlay(int overlayId);

    void setOverlayHeight(int overlayId, float height);

    void setOverlayAnimated(int overlayId, boolean animated);

    void refreshOverlay(int overlayId);

    void setOverlayElevation(int overlayId, float elevation);

    void setOverlayDashed(int overlayId, boolean dashed);

    void bringOverlayToFront(int overlayId);

    void setOverlayProgress(int overlayId, float progress);

    void setOverlayFocus(int overlayId, boolean hasFocus);

    void setOverlayOffset(int overlayId, float offset);

    /**
     * Callback passed to addBitmapProvider; createBitmap receives id, then height, then width.
     */
    interface BitmapProvider {
        Bitmap createBitmap(int id, int height, int width);
    }
}
