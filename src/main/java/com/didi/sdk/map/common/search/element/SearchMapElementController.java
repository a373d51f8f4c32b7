/*
 * Shows a destination's no-parking information on the map: a no-parking region layer decoded from
 * Base64, an icon marker at the shifted end point, and a text bubble marker at the same point.
 * addProhibitedMapElement first removes earlier elements, then reads the parking info from
 * SearchLocationStore and draws whatever parts it contains. The icon is downloaded asynchronously
 * with Glide, and the generation counter parkingIconLoadId, bumped on every removal, makes
 * callbacks from removed requests drop their result. Both markers are visible only while the zoom
 * level is above iconMinLevel, re-checked each time allowShowTipAndTextMarker receives a level.
 */
package com.didi.sdk.map.common.search.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.MapElementUtil;
import com.didi.sdk.map.common.base.util.ZIndexUtil;
import com.didi.sdk.map.common.search.SearchLocationStore;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.PoiLog;
import com.sdk.poibase.model.endInfor.DestationParkInfor;

public class SearchMapElementController {
    private final String TAG = SearchMapElementController.class.getSimpleName();
    private boolean isUse2X = false;
    /**
     * Markers show only when zoom is strictly above this value; the default 16 is replaced by a
     * non-zero server value, and a zero from the server leaves the current value in place.
     */
    private float iconMinLevel = 16f;//禁停区中心点徽标显示等级规则

    private static final String MARKER_TAG = "SearchMapElementController";

    private Context context;
    private Map map;
    private CommonSelectorParamConfig config;
    protected float density;
    private MapMarker parkingImgMarker;//禁停区中心图标
    private MapMarker parkingTipMarker;//禁停区中心点文案气泡
    /**
     * Generation counter for icon downloads; removeTipMarker increments it so a download started
     * before the removal no longer matches and is ignored.
     */
    private int parkingIconLoadId;

    public SearchMapElementController(CommonSelectorParamConfig paramConfig) {
        this.context = paramConfig.getContext();
        this.config = paramConfig;
        this.density = context.getResources().getDisplayMetrics().density;
        this.map = paramConfig.getMap();
        // When the map context does not use 3x resources, downloaded icons are scaled down to two
        // thirds of their size before use.
        isUse2X = !MapElementUtil.isUseResolution3xUrl(map.getContext());
    }

    public void addProhibitedMapElement() {
        // Clears the previous region and markers first, which also bumps parkingIconLoadId so
        // pending icon downloads from an earlier call are discarded.
        removeAllProhibitedElements();
        DestationParkInfor parkingInfor = SearchLocationStore.getInstance().getParkingInfor();
        if (parkingInfor != null) {
            addParkingLine(parkingInfor.parkLineList);
            if (0 != parkingInfor.iconMinLevel) {
                iconMinLevel = parkingInfor.iconMinLevel;
            }
            // Without a shifted end point carrying base info, only the region layer is drawn and
            // no markers are added.
            if (parkingInfor.shiftedEndpoi != null && parkingInfor.shiftedEndpoi.isBaseInforNotEmpty()) {
                addImgAndTextMarker(new LatLng(parkingInfor.shiftedEndpoi.base_info.lat, parkingInfor.shiftedEndpoi.base_info.lng), parkingInfor.iconText, parkingInfor.iconUrl);
            }
        }
    }

    /*************禁停区***************/
    public void addParkingLine(String lineStr) {
        if (!TextUtils.isEmpty(lineStr)) {
            // The region arrives as Base64 text; an empty decode result clears the region layer,
            // and an empty input string leaves the current layer untouched.
            byte[] mVioData = Base64.decode(lineStr.getBytes(), Base64.DEFAULT);
            if (!CollectionUtil.isEmpty(mVioData)) {
                map.setVioParkingRegionData(mVioData, mVioData.length);
            } else {
                map.setVioParkingRegionData(null, 0);
            }
        }
    }

    private void addImgAndTextMarker(final LatLng endFencePoi, final String iconText, String iconUrl) {
        // Without a point, map or icon URL no download is made and only the text bubble is
        // attempted.
        if (endFencePoi != null && map != null && !TextUtils.isEmpty(iconUrl)) {
            // Captures the generation at request time so the callbacks can tell whether a removal
            // happened meanwhile.
            final int loadId = parkingIconLoadId;
            Glide.with(map.getContext().getApplicationContext())
                    .asBitmap()
                    .load(iconUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (loadId != parkingIconLoadId) {
                                return;
                            }
                            // Integer scaling to two thirds, e.g. a 90x120 bitmap becomes 60x80; a
                            // zero-width bitmap is used unscaled.
                            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(isUse2X && resource.getWidth() > 0 ? MapElementUtil.zoomImage(resource, resource.getWidth() * 2 / 3, resource.getHeight() * 2 / 3) : resource);
                            addImgAndTextMarker(endFencePoi, iconText, bitmapDescriptor);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // A failed download falls back to the bundled default no-parking
                            // drawable, so the icon still appears.
                            super.onLoadFailed(errorDrawable);
                            if (loadId != parkingIconLoadId) {
                                return;
                            }
                            if (map != null && map.getContext() != null) {
                                BitmapDescriptor bitmapDescriptor =
                                        BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(map.getContext().getResources(),
                                                com.didi.sdk.map.common.R.drawable.dmk_no_stop_default));
                                addImgAndTextMarker(endFencePoi, iconText, bitmapDescriptor);
                            }
                        }
                    });
        } else {
            addTipMarker(endFencePoi, iconText);
            PoiLog.info(TAG, "addImgAndTextMarker----return");
        }
    }


    /**
     * Adds the icon marker, if a descriptor exists, and then the text bubble, so the bubble is
     * added even when the icon is missing.
     */
    private void addImgAndTextMarker(LatLng endFencePoi, String iconText, BitmapDescriptor bitmapDescriptor) {
        if (bitmapDescriptor != null) {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.setPosition(endFencePoi);
            markerOption.setIcon(bitmapDescriptor);
            // Icon is anchored at its bottom centre, so it stands on the point.
            markerOption.setAnchor(0.5f, 1f);
            if (map != null) {
                parkingImgMarker = map.addMarkerWithTag(MARKER_TAG, markerOption);
                // Applies the zoom rule immediately; with no camera position or a zoom of 0 the
                // marker keeps its default visibility until the next call.
                if (map.getCameraPosition() != null && map.getCameraPosition().zoom != 0) {
                    allowShowTipAndTextMarker((float) map.getCameraPosition().zoom);
                }
            }
        }
        addTipMarker(endFencePoi, iconText);
    }

    private void addTipMarker(LatLng endFencePoi, String iconText) {
        if (!TextUtils.isEmpty(iconText)) {
            View vGray = LayoutInflater.from(context).inflate(R.layout.destination_v_gray_poi_layout, null);
            TextView title = vGray.findViewById(R.id.recommend_poi_name);
            title.setText(iconText);
            Bitmap bitmap = CommonPoiSelectUtil.convertViewToBitmap(vGray);
            // If the inflated layout cannot be rendered to a bitmap, no bubble marker is added.
            if (bitmap == null) {
                return;
            }
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.setPosition(endFencePoi)
                    .setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            markerOption.setZIndex(ZIndexUtil.getZIndex(ZIndexUtil.getZIndex(16)));
            // Bubble is anchored at its bottom-left corner, so it extends right and up from the
            // point the icon stands on.
            markerOption.setAnchor(0.0f, 1.0f);
            if (map != null) {
                parkingTipMarker = map.addMarkerWithTag(MARKER_TAG, markerOption);

                if (map.getCameraPosition() != null && map.getCameraPosition().zoom != 0) {
                    allowShowTipAndTextMarker((float) map.getCameraPosition().zoom);
                }
            }
        }

    }

    public void allowShowTipAndTextMarker(float level) {
        if (parkingTipMarker != null) {
            // Example with the default 16: level 16.0 hides both markers, 16.5 shows them.
            parkingTipMarker.setVisible(level > iconMinLevel);
        }

        if (parkingImgMarker != null) {
            parkingImgMarker.setVisible(level > iconMinLevel);
        }
    }

    public void removeParkingLine() {
        if (map != null) {
            map.setVioParkingRegionData(null, 0);
        }
    }

    public void removeTipMarker() {
        // Bumped even when there is no marker to remove, so any icon download still in flight is
        // always invalidated.
        parkingIconLoadId++;
        if (map != null && parkingTipMarker != null) {
            map.removeMarker(parkingTipMarker);
            parkingTipMarker = null;
        }
        if (map != null && parkingImgMarker != null) {
            map.removeMarker(parkingImgMarker);
            parkingImgMarker = null;
        }
    }

    public void removeAllProhibitedElements() {
        removeParkingLine();
        removeTipMarker();
    }

    public void removeAllElements() {
        removeAllProhibitedElements();
    }
}
