/*
 * Draws a departure parking overlay on a map. Entering the scene requests park-line data over the
 * network, and a successful reply becomes a parking region plus an icon marker and a text label at
 * one position. Every marker shares one group tag, so a single call removes them all, and each new
 * reply first clears the old drawing. The destroyed flag, set by leave2 and cleared by enter,
 * makes late network and image-load callbacks drop their results. As a zoom listener, the scene
 * shows or hides the markers against a minimum zoom level taken from the reply.
 */
package com.didi.map.element.draw;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.common.map.Map;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.ScaleAnimation;
import com.didi.map.element.util.DrawUtil;
import com.didi.map.element.draw.analytics.MapElementTracker;
import com.didi.map.element.draw.util.BitmapUtil2;
import com.didi.map.element.draw.model.ParkLineModel;
import com.didi.map.element.draw.view.WalkGuideMarkerView;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.PoiHttpClient;
import com.sdk.poibase.PoiLog;
import com.sdk.poibase.PoiSelectCallback;
import com.sdk.poibase.model.ModelCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.parkline.ParkLineInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 手绘化地图地图场景
 *
 */
public class MapElementDrawScene implements Map.ZoomChangeListener, DrawScene {
    public Map map;
    public ParkLineModel model;
    /**
     * References to the current icon and label markers; null when none is on the map, and reset to
     * null whenever the group is cleared.
     */
    private MapMarker iconMarker, textMarker;
    /**
     * Zoom level that the current zoom must exceed for the markers to show; -1 after a clear, so
     * any non-negative zoom passes.
     */
    private int iconMinLevel = -1;
    /**
     * Caller-requested visibility for the icon marker; zoom changes never turn the icon on while
     * this is false.
     */
    private boolean visible = true;
    private static final String TAG = "MapElementDrawScene";
    /**
     * Tag shared by every marker this class adds, which lets removeAllMapElements2 drop them in
     * one call.
     */
    private final static String GROUP_NAME = "departure_parking_group";
    private String entranceType = "";
    /**
     * True on screens that are not high density; downloaded icons are then shrunk to two thirds.
     */
    private boolean use2x = false;
    List<MapElement> poiMarkers = new ArrayList<>();
    /**
     * Set by leave2 and checked in asynchronous callbacks, so results that arrive after leaving
     * are discarded.
     */
    private boolean destroyed = false;

    public MapElementDrawScene(Map map, String entranceType) {
        this.map = map;
        this.entranceType = entranceType;
    }

    @Override
    public void enter(ParkLineModel drawSceneModel) {
        PoiLog.info(TAG, " enter---entranceType==" + entranceType);
        // Without a context the scene does nothing: it registers no zoom listener and sends no
        // request.
        if (drawSceneModel.context == null) {
            return;
        }

        if (map != null) {
            map.addZoomChangeListener(this);
        }
        use2x = DrawUtil.isHighDensity(drawSceneModel.context) == false;
        // Reset before fetching, because a value left over from an earlier leave2 would make the
        // new reply be ignored.
        destroyed = false;
        this.model=drawSceneModel;
        fetchParkingElements();
    }

    @Override
    public void leave2() {
        PoiLog.info(TAG, "  leave()---entranceType==" + entranceType);
        // Set first, so any reply or image still in flight is discarded instead of redrawing
        // markers.
        destroyed = true;
        if (map != null) {
            map.removeZoomChangeListener(this);
        }
        removeAllMapElements2();
    }

    private void fetchParkingElements() {
        if (destroyed) {
            return;
        }
        PoiSelectCallback poiSelectCallback = PoiHttpClient.create(model.context, false);
        // The order id sent with the request is taken from the model's text field.
        model.parkLineParam.orderId = model.text;
        poiSelectCallback.fetchParkLineInfo(model.parkLineParam, new ModelCallback<ParkLineInfo>() {

            @Override
            public void onSuccess(ParkLineInfo parkLineInfo) {
                PoiLog.info(TAG, "featchParkingDisplayElements()--onSuccess" + "--isDestroy" + destroyed + "---(parkLineInfo==null)" + (parkLineInfo == null));
                // A reply that arrives after leave2, or an empty reply, clears the map instead of
                // drawing.
                if (destroyed || parkLineInfo == null) {
                    removeAllMapElements2();
                    return;
                }
                handleParkLineInfo(parkLineInfo);

                // The listener receives the scene's own poiMarkers list, not a copy, so a later
                // clear also empties what it holds.
                if (model.listener != null) {
                    model.listener.onPointsLoaded(poiMarkers);
                }
            }

            @Override
            public void onFail(IOException e) {
                PoiLog.info(TAG, "featchParkingDisplayElements()--onFail--e==" + (e == null ? "null" : e.toString()));
                // A failed request removes anything drawn earlier and tells the listener the map
                // was cleared.
                removeAllMapElements2();
                if (model.listener != null) {
                    model.listener.onCleared();
                }
            }
        });
    }

    private void handleParkLineInfo(ParkLineInfo parkLineInfo) {
        if (parkLineInfo == null) {
            return;
        }
        // Clears the previous drawing first, so repeated replies never stack markers or regions.
        removeAllMapElements2();
        // 停车区域
        if (!TextUtils.isEmpty(parkLineInfo.parkArea)) {
            // The parking area arrives as Base64 text; the decoded bytes and their length are
            // handed to the map as its parking region data.
            byte[] pbData = Base64.decode(parkLineInfo.parkArea.getBytes(), Base64.DEFAULT);
            if (!CollectionUtil.isEmpty(pbData)) {
                PoiLog.info(TAG, "  handleSucessResult---pbData.length==" + pbData.length + "+parkLineInfo.parkArea==" + parkLineInfo.parkArea);
                map.setVioParkingRegionData(pbData, pbData.length);
                //绘制成功上报
                MapElementTracker.trackParkingShow(entranceType, parkLineInfo.searchId, model, parkLineInfo.lineType);
                // Only the two homepage entrance types also report the map-kind event.
                if ("homepage".equalsIgnoreCase(entranceType) || "homepage_v8".equalsIgnoreCase(entranceType)) {
                    MapElementTracker.trackMapKind(entranceType, parkLineInfo.searchId, model);
                }
            } else {
                // A parkArea that decodes to no bytes clears the region.
                map.setVioParkingRegionData(null, 0);
            }
        }
        // icon
        if (parkLineInfo.iconPosition != null && parkLineInfo.iconPosition.isBaseInforNotEmpty()) {
            // Stored for onZoomChange, which compares each new zoom against it.
            iconMinLevel = parkLineInfo.iconMinLevel;
            // Without an image URL only the label is drawn; otherwise the image is downloaded
            // first and the label follows the icon.
            if (TextUtils.isEmpty(parkLineInfo.iconUrl)) {
                addTextMarker(new LatLng(parkLineInfo.iconPosition.base_info.lat, parkLineInfo.iconPosition.base_info.lng), parkLineInfo.iconText);

            } else {
                addImgAndTextMarker(new LatLng(parkLineInfo.iconPosition.base_info.lat, parkLineInfo.iconPosition.base_info.lng), parkLineInfo.iconUrl, parkLineInfo.iconText);
            }
        }
    }

    private boolean isNonHomepage() {
        if (TextUtils.isEmpty(this.entranceType)) {
            return false;
        }
        return !entranceType.equalsIgnoreCase("homepage");

    }

    private void addImgAndTextMarker(final LatLng location, String imgUrl, final String text) {
        if (TextUtils.isEmpty(imgUrl) || location == null) {
            PoiLog.info(TAG, "addImgAndTextMarker----return");
            return;
        }
        // Glide loads the bitmap asynchronously with the application context, so the markers
        // appear only after the download finishes.
        Glide.with(map.getContext().getApplicationContext()).asBitmap()
                .load(imgUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The scene may have been left while the image was downloading.
                if (destroyed) {
                    return;
                }
                BitmapDescriptor iconBitmapDescriptor = null;
                if (resource != null) {
                    PoiLog.info(TAG, " onResourceReady--isUse2X=" + use2x + "---resource.getWidth()==" + resource.getWidth());
                    // On lower-density screens the icon is scaled to two thirds with integer
                    // division; for example, 90x60 becomes 60x40.
                    if (use2x && resource.getWidth() > 0) {
                        int width = 2 * resource.getWidth() / 3;
                        int height = 2 * resource.getHeight() / 3;
                        iconBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(DrawUtil.scaleBitmap(resource, width, height));
                    } else {
                        iconBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(resource);
                    }
                } else {
                    // A null bitmap falls back to the bundled default parking icon.
                    if (map != null && map.getContext() != null) {
                        iconBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(map.getContext().getResources(), R.drawable.map_departure_parking_default));
                    }
                }
                addIconMarker(location, text, iconBitmapDescriptor);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                PoiLog.info(TAG, " addImgAndTextMarker--onLoadFailed--error");
                // A failed download still shows the default icon and the label, unless the scene
                // has been left.
                if (!destroyed && map != null && map.getContext() != null) {
                    BitmapDescriptor iconBitmapDescriptor = null;
                    iconBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(map.getContext().getResources(), R.drawable.map_departure_parking_default));
                    addIconMarker(location, text, iconBitmapDescriptor);
                }
            }
        });
    }

    private Animation createFadeInAnimation() {
        // Grows the marker from zero to full size on both axes over 300 ms, easing in and out.
        ScaleAnimation ani = new ScaleAnimation(0, 1, 0, 1);
        ani.setDuration(300);
        ani.setInterpolator(new AccelerateDecelerateInterpolator());
        return ani;
    }

    private void addIconMarker(LatLng location, String text, BitmapDescriptor iconBitmapDescriptor) {
        // A null descriptor means neither the icon nor the label is added.
        if (iconBitmapDescriptor == null) {
            return;
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(location);
        markerOptions.icon(iconBitmapDescriptor);
        // New icons follow the current visibility flag rather than always showing.
        markerOptions.visible(visible);
        // The bottom centre of the icon sits on the location, so the pin points at it.
        markerOptions.anchor(0.5f, 1f);
        if (map != null) {
            iconMarker = map.addMarkerWithTag(GROUP_NAME, markerOptions);
            if (iconMarker != null) {
                iconMarker.startAnimation(createFadeInAnimation());
            }
        }
        // The label is added after the icon so it can read the icon's width for its offset.
        addTextMarker(location, text);
    }

    /**
     * 添加文案marker
     */
    private void addTextMarker(LatLng location, String text) {
        if (TextUtils.isEmpty(text)) {
            PoiLog.info(TAG, "   addTextMarker--text is empty--return");
            return;
        }



        View textMarkerView = LayoutInflater.from(map.getContext()).inflate(R.layout.map_element_draw_v_gray_poi_layout, null);
        // 文案
        TextView textMarkerText = (TextView) textMarkerView.findViewById(R.id.gray_marker_text);
        // Defaults to 48 px when there is no icon marker, as in the text-only path, where the
        // group has just been cleared.
        int iconMarkerWith = 48;//default
        if (iconMarker != null && iconMarker.getIcon() != null && iconMarker.getIcon().getBitmap() != null) {
            iconMarkerWith = iconMarker.getIcon().getBitmap().getWidth();
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textMarkerText.getLayoutParams();
        // The label is anchored bottom-left at the location while the icon is centred on it, so a
        // left margin of half the icon width plus 2 dp starts the text just past the icon's right
        // edge; a 60 px icon with 2 dp as 6 px gives a 36 px margin.
        params.setMargins(iconMarkerWith / 2 + DrawUtil.dp2px(map.getContext(), 2), 0, 0, 0);
        textMarkerText.setLayoutParams(params);

        textMarkerText.setText(text);
        // The inflated layout is rendered to a bitmap; if that fails, no label marker is added.
        Bitmap bitmap = BitmapUtil2.viewToBitmap(textMarkerView);
        if (bitmap == null) {
            return;
        }
        MarkerOptions optioins = new MarkerOptions();
        optioins.position(location).icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        // A bottom-left anchor puts the label to the right of the location, level with the icon's
        // base.
        optioins.anchor(0, 1);
        if (map != null) {
            textMarker = map.addMarkerWithTag(GROUP_NAME, optioins);
        }
    }

    /**
     * 移除文案marker
     */
    public void removeTextMarker() {
        // Removes only the label and forgets it; the icon and the parking region stay.
        if (map != null) {
            if (textMarker != null) {
                map.removeElement(textMarker);
                textMarker = null;
            }
        }
    }

    /**
     * 移除Iconmarker
     */
    public void removeIconMarker() {
        // Removes only the icon; after this, zoom changes affect only the label.
        if (map != null) {
            if (iconMarker != null) {
                map.removeElement(iconMarker);
                iconMarker = null;
            }
        }
    }


    @Override
    public void onZoomChange(double v) {
        // The label follows zoom alone, while the icon is updated only when visible is true, so
        // setVisible(false) holds. Zoom must be strictly greater: with iconMinLevel 15, zoom 15.0
        // hides the markers and 15.5 shows them.
        if (textMarker != null) {
            textMarker.setVisible((v > iconMinLevel));
        }
        if (iconMarker != null && visible) {
            iconMarker.setVisible((v > iconMinLevel));
        }
    }

    public void setVisible(boolean visible) {
        // Only the icon marker is switched; the label keeps its own state, and the flag also
        // applies to icons added later.
        this.visible = visible;
        if (iconMarker != null) {
            iconMarker.setVisible(visible);
        }
    }

    /**
     * Removes every tagged marker, the parking region and the POI list; map must be non-null here.
     */
    private void removeAllMapElements2() {
        PoiLog.info(TAG, " removeAllMapElements()");
        // Back to -1, so no zoom threshold lingers from the last reply.
        iconMinLevel = -1;
        map.removeElementsByTag(GROUP_NAME);
        iconMarker = null;
        textMarker = null;
        map.setVioParkingRegionData(null, 0);
        poiMarkers.clear();
    }

    /**
     * Adds one centred marker for each POI that has base info, labelled with its display name, and
     * records each marker in poiMarkers.
     */
    private void addWalkGuideMarkers(ArrayList<RpcPoi> poiList) {
        if (!CollectionUtil.isEmpty(poiList)) {
            for (RpcPoi rpcPoi : poiList) {
                if (rpcPoi != null && rpcPoi.isBaseInforNotEmpty()) {
                    WalkGuideMarkerView walkGuideMarkerView = new WalkGuideMarkerView(model.context);
                    walkGuideMarkerView.setPoiDisplayname(rpcPoi.base_info.displayname);
                    Bitmap bitmap = BitmapUtil2.viewToBitmap(walkGuideMarkerView);
                    if (bitmap == null) {
                        return;
                    }
                    LatLng location = new LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng);
                    MarkerOptions optioins = new MarkerOptions();
                    optioins.position(location).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).anchor(0.5f, 0.5f);
                    poiMarkers.add(map.addMarkerWithTag(GROUP_NAME, optioins));
                }
            }
        }
    }
}
