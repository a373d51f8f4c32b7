/*
 * Draws and clears the destination-selection elements on the map: a text marker for the chosen
 * destination, a no-parking region plus an icon and label at a shifted end point, recommended
 * guide points, and a guide destination icon. No-parking data comes from
 * DestinationLocationStore's parking info. Its icon is fetched with Glide, and the image and label
 * markers are added when the load ends or fails. The public add methods for the destination
 * marker, the no-parking elements, the recommended points and the guide icon first remove their
 * earlier elements, so repeated calls replace markers. doBestView fits the camera to whichever
 * markers the fields currently hold.
 */
package com.didi.sdk.map.common.destination.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition2;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding2;
import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.recommend.util.CommonRecommendMarkerTextRules;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.map.common.base.util.MapElementUtil;
import com.didi.sdk.map.common.base.util.ZIndexUtil;
import com.didi.sdk.map.common.base.widget.CommonPoiSelectDisplayMarkerView;
import com.didi.sdk.map.common.destination.DestinationLocationStore;
import com.didi.sdk.map.common.destination.utils.DestinationPoiSelectTrack;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.sdk.view.StrokeTextView;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.endInfor.DestationParkInfor;

import java.util.ArrayList;
import java.util.List;

public class DestinationMapElementController {

    /**
     * Static, so every instance shares it; the constructor overwrites it with 30 dp in pixels, and
     * it becomes the vertical anchor offset of the destination text marker.
     */
    private static float dest_marker_img_height = 60f;
    private static final String MARKER_TAG = "DestinationMapElementController";
    private final String TAG = DestinationMapElementController.class.getSimpleName();
    /**
     * In dp; multiplied by density it gives the horizontal pixel offset of the destination
     * marker's anchor.
     */
    private final float BASE_MARGIN_LEFT = 23;
    protected float density;//屏幕像素密度
    private CommonSelectorParamConfig config;
    private Context context;
    private RpcPoiBaseInfo destPoi;
    private MapMarker destinationPoiMarker;

    private MapMarker parkingImgMarker;  //禁停点图标
    private MapMarker parkingTipMarker; //禁停点名字文本
    /**
     * True when the map does not use 3x resolution URLs; a downloaded parking icon is then scaled
     * down to two thirds of its size.
     */
    private boolean isUse2X = false;  //是否是2X图标
    /**
     * The parking icon and label are visible only at zooms strictly above this; a non-zero server
     * value replaces it, and a zero leaves the default or an earlier value in place.
     */
    private float iconMinLevel = 16f;
    /**
     * The Glide target of the latest icon load; callbacks compare themselves with it so that a
     * load superseded by a newer call or by removeTipMarker adds nothing.
     */
    private SimpleTarget<Bitmap> parkingIconTarget;
    private Map map;
    /**
     * Holds the recommended-point markers so they can be removed together and included in
     * doBestView.
     */
    private List<MapMarker> mRecommendMarkerList = new ArrayList<>();
    private MapMarker mDestinationGuideIconMarker = null;

    public DestinationMapElementController(CommonSelectorParamConfig config) {

        this.context = config.getContext();
        this.config = config;
        density = context.getResources().getDisplayMetrics().density;
        dest_marker_img_height = CommonPoiSelectUtil.dip2px(context, 30);
        this.map = config.getMap();
        isUse2X = !MapElementUtil.isUseResolution3xUrl(map.getContext());

    }


    /**
     * 移除目的地蓝点
     */
    public void removeDestinationMarker() {

        // Cleared even when there is no map or marker to remove.
        destPoi = null;
        if (null != map && null != destinationPoiMarker) {
            map.removeElement(destinationPoiMarker);
            destinationPoiMarker = null;
        }
    }

    public MapMarker getDestinationPoiMarker() {
        return destinationPoiMarker;
    }

    /**
     * 添加目的地蓝色文本点
     */
    public void addDestinationTextMarker(RpcPoiBaseInfo poi) {
        // Clearing first means destinationPoiMarker is null below, so a fresh marker is always
        // added; destPoi is kept even if the bitmap cannot be drawn.
        removeDestinationMarker();
        destPoi = poi;
        if (poi != null && context != null) {

            final CommonPoiSelectDisplayMarkerView markerView = new CommonPoiSelectDisplayMarkerView(context);
            markerView.setPoiDisplayName(poi.displayname);

            Bitmap markerBitmap = CommonPoiSelectUtil.convertViewToBitmap(markerView);
            if (null == markerBitmap) {
                return;
            }
            int markerWidth = markerBitmap.getWidth();
            int markerHeight = markerBitmap.getHeight();

            // Anchors are fractions of the bitmap; e.g. density 3 gives 69 px, and a 300 px wide
            // bitmap gives anchorX 0.23; a 90 px offset on a 120 px high bitmap gives anchorY
            // 0.75.
            float anchorX = (density * BASE_MARGIN_LEFT) / markerWidth;
            float anchorY = (dest_marker_img_height) / markerHeight;

            final LatLng position = new LatLng(poi.lat, poi.lng);

            final MarkerOptions options2 = new MarkerOptions();
            options2.position(position).icon(BitmapDescriptorFactory.fromBitmap(markerBitmap)).zIndex(ZIndexUtil.getZIndex(15)).clickable(false).visible(true);

            options2.setAnchor(anchorX, anchorY);

            if (null == destinationPoiMarker) {
                destinationPoiMarker = map.addMarker(options2);
            } else {
                destinationPoiMarker.setOptions(options2);
            }

        }

    }


    public RpcPoiBaseInfo getDestPoi() {
        return destPoi;
    }

    /**
     * Clears the old line and markers before reading the store, so a null parking info leaves no
     * no-parking elements on the map.
     */
    public void addProhibitedMapElement() {

        removeAllProhibitedElements();
        DestationParkInfor parkingInfor = DestinationLocationStore.getInstance().getParkingInfor();
        if (parkingInfor != null) {
            if (parkingInfor.iconMinLevel != 0)
                iconMinLevel = parkingInfor.iconMinLevel;
            //禁停线
            addParkingLine(parkingInfor.parkLineList);

            // 禁停点
            if (parkingInfor.shiftedEndpoi != null && parkingInfor.shiftedEndpoi.isBaseInforNotEmpty()) {
                // Markers go at the shifted end point only when it has non-empty base info.
                addImgAndTextMarker(new LatLng(parkingInfor.shiftedEndpoi.base_info.lat, parkingInfor.shiftedEndpoi.base_info.lng), parkingInfor.iconText, parkingInfor.iconUrl);
            }
        }
    }

    /**
     * @param parkLineListLocationStore 禁停线坐标串，Base64编码
     */
    public void addParkingLine(String parkLineListLocationStore) {
        // An empty string leaves the current region data untouched; a string that decodes to no
        // bytes clears the region instead.
        if (!TextUtils.isEmpty(parkLineListLocationStore)) {
            byte[] parkLine = Base64.decode(parkLineListLocationStore.getBytes(), Base64.DEFAULT);
            if (!CollectionUtil.isEmpty(parkLine)) {
                map.setVioParkingRegionData(parkLine, parkLine.length);
            } else {
                map.setVioParkingRegionData(null, 0);
            }
        }
    }

    /**
     * Without a position, a map or an icon URL, only the text label is attempted and no image is
     * loaded.
     */
    private void addImgAndTextMarker(final LatLng iconPosition, final String text, String imgUrl) {

        if (null == iconPosition || null == this.map || TextUtils.isEmpty(imgUrl)) {
            addTipMarker(iconPosition, text);
            PoiBaseLog.info(MARKER_TAG, "addImgAndTextMarker----return");
            return;
        }
        // The load is asynchronous; storing the new target in the field makes any earlier pending
        // target stale.
        Glide.with(map.getContext().getApplicationContext())
                .asBitmap().load(imgUrl).into(parkingIconTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // Drops the result of a load that a newer call or a removal has replaced.
                if (parkingIconTarget != this) {
                    return;
                }
                Bitmap goalBitmap = bitmap;
                if (isUse2X && bitmap.getWidth() > 0) {
                    // Integer scaling to two thirds, e.g. a 90 x 60 bitmap becomes 60 x 40.
                    goalBitmap = MapElementUtil.zoomImage(bitmap, bitmap.getWidth() * 2 / 3, bitmap.getHeight() * 2 / 3);
                }
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(goalBitmap);
                addImgAndTextMarker(iconPosition, text, descriptor);

            }


            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (parkingIconTarget != this) {
                    return;
                }
                if (null != map && null != map.getContext()) {
                    // On failure the bundled default no-parking drawable is used, so the icon
                    // still appears.
                    BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(map.getContext().getResources(),
                            R.drawable.dmk_no_stop_default));
                    addImgAndTextMarker(iconPosition, text, descriptor);
                }

            }
        });


    }

    /**
     * Adds the image marker with its bottom centre on the point, then always adds the label, even
     * when the descriptor is null.
     */
    private void addImgAndTextMarker(LatLng iconPosition, String text, BitmapDescriptor bit) {

        if (null != bit) {
            MarkerOptions options2 = new MarkerOptions();
            options2.setPosition(iconPosition);
            options2.setIcon(bit);
            options2.setAnchor(0.5f, 1);
            if (null != this.map) {

                parkingImgMarker = map.addMarkerWithTag(MARKER_TAG, options2);
                // A zoom of 0 is treated as unknown, and the marker keeps its default visibility.
                if (this.map.getCameraPosition() != null &&
                        this.map.getCameraPosition().zoom != 0) {
                    allowShowTipAndTextMarker((float) this.map.getCameraPosition().zoom);
                }
            }
        }

        addTipMarker(iconPosition, text);
    }

    private void addTipMarker(LatLng iconPosition, String text) {

        // Empty text adds no label marker.
        if (!TextUtils.isEmpty(text)) {
            LayoutInflater inflater = LayoutInflater.from(context);
            final View view = inflater.inflate(R.layout.destination_v_gray_poi_layout, null);
            ((TextView) view.findViewById(R.id.recommend_poi_name)).setText(text);
            Bitmap bitmap = CommonPoiSelectUtil.convertViewToBitmap(view);
            if (null == bitmap) {
                return;
            }

            MarkerOptions options2 = new MarkerOptions();
            options2.position(iconPosition).icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            options2.setZIndex(ZIndexUtil.getZIndex(ZIndexUtil.getZIndex(16)));
            // Anchored at its bottom-left corner, so the label extends right and up from the
            // point.
            options2.setAnchor(0, 1);
            if (null != this.map) {

                parkingTipMarker = map.addMarkerWithTag(MARKER_TAG, options2);
                if (this.map.getCameraPosition() != null &&
                        this.map.getCameraPosition().zoom != 0) {
                    allowShowTipAndTextMarker((float) this.map.getCameraPosition().zoom);
                }
            }
        }

    }

    /**
     * Uses a strict comparison, so a zoom equal to iconMinLevel hides both markers; public so
     * callers can rerun it when the zoom changes.
     */
    public void allowShowTipAndTextMarker(float zoom) {

        if (parkingTipMarker != null) {
            parkingTipMarker.setVisible(zoom > iconMinLevel);
        }
        if (parkingImgMarker != null) {
            parkingImgMarker.setVisible(zoom > iconMinLevel);
        }
    }

    public void removeParkingLine() {
        if (null != map) {
            map.setVioParkingRegionData(null, 0);
        }
    }

    public void removeTipMarker() {
        // Nulling the target makes any pending Glide callback return without adding markers.
        parkingIconTarget = null;
        if (null != map && null != parkingTipMarker) {
            map.removeElement(parkingTipMarker);
            parkingTipMarker = null;
        }

        if (null != map && null != parkingImgMarker) {
            map.removeElement(parkingImgMarker);
            parkingImgMarker = null;
        }
    }

    public void removeAllProhibitedElements() {
        removeParkingLine();
        removeTipMarker();
    }

    /**
     * Clears the no-parking elements, the destination text marker and the guide markers, and also
     * resets destPoi.
     */
    public void removeAllElements() {
        removeAllProhibitedElements();
        removeDestinationMarker();
        removeGuideMarkers();
    }

    /**
     * Same as removeAllElements but keeps the destination text marker and destPoi.
     */
    public void removeAllElementsExceptDestinationMarker() {
        removeAllProhibitedElements();
        removeGuideMarkers();
    }

    /**
     * 绘制引导推荐的点
     */
    public void addGuideRecommendMarker(List<RpcPoi> recommendList) {

        //移除掉以前的,然后添加新的
        removeGuideRecommendMarker();

        // Removal runs before this check, so an empty or null list simply clears the old points.
        if (CollectionUtil.isEmpty(recommendList) || map == null) {
            return;
        }

        for (int i = 0; i < recommendList.size(); i++) {
            final RpcPoi rpcPoi = recommendList.get(i);

            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.common_poi_select_v_recommend_right, null);
            StrokeTextView recommendPoiName = (StrokeTextView) v.findViewById(R.id.recommend_poi_name);
            // An entry without base info is skipped, and the loop goes on.
            if (rpcPoi.base_info == null) {
                continue;
            }
            String name = rpcPoi.base_info.short_name;
            String lang = LocaleCodeHolder.getInstance().getCurrentLang();
            // English names go through breakLine; other languages go through rule, which also
            // reports the row count.
            if (lang.equals("en-US")) {
                // 是英文
                String[] breakName = CommonRecommendMarkerTextRules.breakLine(name);
                if (breakName == null) {
                    recommendPoiName.setText("");
                } else if (breakName.length == 1) {
                    recommendPoiName.setWidth(CommonPoiSelectUtil.dip2px(recommendPoiName.getContext(), 94));
                    recommendPoiName.setText(breakName[0]);
                    recommendPoiName.setGravity(Gravity.LEFT);
                } else {
                    if (breakName[1].equals("y")) {
                        recommendPoiName.setText(breakName[0]);
                    } else {
                        recommendPoiName.setWidth(CommonPoiSelectUtil.dip2px(recommendPoiName.getContext(), 94));
                        recommendPoiName.setText(breakName[0]);
                    }
                    recommendPoiName.setGravity(Gravity.LEFT);
                }
            } else {
                // One-element array used as an out parameter that rule fills with the number of
                // rows; multi-row text is left-aligned and single-row text centred.
                int[] rows = new int[]{0};
                recommendPoiName.setText(CommonRecommendMarkerTextRules.rule(name, rows));
                if (rows[0] > 1) {
                    recommendPoiName.setGravity(Gravity.LEFT);
                } else {
                    recommendPoiName.setGravity(Gravity.CENTER);
                }
            }

            // A view that cannot be drawn skips this point instead of ending the loop.
            Bitmap bitmap = CommonPoiSelectUtil.convertViewToBitmap(v);
            if (bitmap == null) {
                continue;
            }

            final LatLng latLng = new LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng);

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions
                    .visible(true)
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .zIndex(ZIndexUtil.getZIndex(6));
            // Anchor offsets of 4 dp and 7.2 dp from the top-left; e.g. at density 2 on a 160 x 72
            // bitmap this gives 8/160 = 0.05 and 14.4/72 = 0.2.
            float anchorX = 4 * density / (float) bitmap.getWidth();
            float anchorY = 7.2f * density / (float) bitmap.getHeight();
            markerOptions.setAnchor(anchorX, anchorY);

            final MapMarker marker = map.addMarker(markerOptions);
            marker.setMarkerClickListener(new Map.MarkerClickListener() {
                @Override
                public boolean onMarkerClick(MapMarker mapMarker) {
                    // Clicking a point makes it the new destination through the store, tagged as a
                    // frontend poi click.
                    DestinationLocationStore.getInstance().notifyDestinationAddressChanged(rpcPoi, true, latLng, -1,
                            true, LocaleCodeHolder.getInstance().getCurrentLang(), "click_poi", "frontend");

                    return false;
                }
            });


            // Only markers actually added are tracked, so skipped entries leave no gaps in the
            // list.
            mRecommendMarkerList.add(marker);

        }
    }

    public void removeGuideRecommendMarker() {
        if (!CollectionUtil.isEmpty(mRecommendMarkerList) && map != null) {
            for (MapMarker marker : mRecommendMarkerList) {
                map.removeElement(marker);
            }
            mRecommendMarkerList.clear();
        }
    }


    /**
     * 目的地图标
     */
    public void addDestinationIconMarker(RpcPoi guideAddressInfo, String searchTrackId) {

        // Nothing is drawn or tracked if any input is missing; otherwise the earlier guide icon is
        // replaced.
        if (context == null || map == null || guideAddressInfo == null) {
            return;
        }

        removeDestinationIconMarker();

        final LatLng position = new LatLng(guideAddressInfo.base_info.lat, guideAddressInfo.base_info.lng);

        final MarkerOptions options2 = new MarkerOptions();
        options2.position(position)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.destination_point_icon)))
                .zIndex(ZIndexUtil.getZIndex(5));
        // Anchored at 30% across and 90% down the icon, so that spot sits on the coordinate.
        options2.setAnchor(0.3f, 0.9f);

        mDestinationGuideIconMarker = map.addMarker(options2);

        // Logging happens each time the icon is drawn, after the marker is added.
        trackGuideCardItemClick(guideAddressInfo, searchTrackId);
    }


    public void removeDestinationIconMarker() {
        if (null != map && null != mDestinationGuideIconMarker) {
            map.removeElement(mDestinationGuideIconMarker);
            mDestinationGuideIconMarker = null;
        }
    }

    public void removeGuideMarkers() {
        removeDestinationIconMarker();
        removeGuideRecommendMarker();
    }



    /**
     * Does nothing without padding or a map; the padding is set on the map itself and stays after
     * the animation.
     */
    public void doBestView(Padding2 contentPadding, LatLng centerPoint){
        if (contentPadding != null && map != null) {

            // 收集所有需要展示在视野内的点
            List markers = new ArrayList<>();
            // Collects the recommended points, the guide icon and the destination text marker,
            // skipping null ones; the list may be empty.
            if (mRecommendMarkerList != null) {
                markers.addAll(mRecommendMarkerList);
            }
            if(mDestinationGuideIconMarker!=null){
                markers.add(mDestinationGuideIconMarker);
            }
            if(destinationPoiMarker!=null){
                markers.add(destinationPoiMarker);
            }
            map.setPadding(contentPadding.left, contentPadding.top, contentPadding.right, contentPadding.bottom);
            ArrayList<LatLng> snapshotPoints = new ArrayList<>();
            // Zero extra margins are passed, so the fit relies on the map padding alone;
            // centerPoint is passed through as given.
            CameraPosition2 update = map.calculateZoomToSpanLevelForElements(markers,
                    snapshotPoints,
                    0,
                    0,
                    0,
                    0,
                    centerPoint);
            // A null result leaves the camera where it is; otherwise it animates over 250 ms.
            if(update!=null) {
                CameraUpdate camera = CameraUpdateFactory.newCameraPosition(update);
                map.animateCameraWithDuration(camera, 250, null);
            }
        }
    }

    /**
     * 埋点
     */
    private void trackGuideCardItemClick(RpcPoi position, String searchTrackId) {
        // Finds the position of the drawn point in the store's recommend list by coordinates; the
        // last match wins, and with no match the index stays 0 and the tag empty.
        List<RpcPoi> list = DestinationLocationStore.getInstance().getRecommendGuideList();
        int index = 0;
        String tagText = "";
        if (!CollectionUtil.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {

                // A match also requires destPoi to be set, so without a destination text marker
                // the index is always 0.
                if (list.get(i) != null &&
                        list.get(i).base_info != null
                        && destPoi != null &&
                        LatLngUtil.isSameLatLng(new LatLng(list
                                        .get(i).base_info.lat, list.get(i).base_info.lng),
                                new LatLng(
                                        position.base_info.lat,
                                        position.base_info.lng))) {
                    index = i;
                    if (list.get(i).extend_info != null
                            && list.get(i).extend_info.recTag != null) {
                        // The tag text comes from the matched entry's recommendation tag name,
                        // when one exists.
                        tagText = list.get(i).extend_info.recTag.name;
                    }
                }
            }

        }

        trackGuideRecommendClick(position, index, tagText, searchTrackId);

    }

    /**
     * 引导推荐气泡点击统计
     */
    private void trackGuideRecommendClick(RpcPoi poi, int index, String tagText, String searchTrackId) {
        // Logs only when the point has base info; the index is sent as a string, with the store's
        // destination and whether a fence is present.
        if (poi.isBaseInforNotEmpty()) {
            DestinationPoiSelectTrack.trackGuideMarkerClick(config,
                    DestinationLocationStore.getInstance().getDestinationAddress(),
                    destPoi, DestinationLocationStore.getInstance().getCurrentFenceInfo() != null,
                    index + "", tagText, searchTrackId);
        }

    }
}
