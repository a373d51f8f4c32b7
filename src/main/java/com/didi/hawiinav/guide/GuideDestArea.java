/*
 * Draws the destination on the navigation map: a collision marker for the destination pin with
 * optional name text, a highlight of the destination POI by its numeric uid, and fence polygons
 * read from the recommendInfo JSON. Every public setter stores state and then calls redraw. redraw
 * does nothing without a DidiMapExt; otherwise it calls clear and rebuilds all elements from
 * destPoi, recommendInfo and nightMode. clear removes the marker, polygons and fence layer and
 * turns off the highlight of the current destPoi. The marker carries three pre-rendered images,
 * with text below, right or left of the pin, each with its own anchor.
 */
package com.didi.hawiinav.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.sdk.view.StrokeTextView;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawaii.utils.DisplayUtils;
import com.didi.hawiinav.core.NavigationFlag;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.common.utils.ScreenUtils;
import com.didi.map.hawiinavsdk.R;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.CollisionGroup;
import com.didi.map.outer.model.CollisionGroupOption;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.CollisionMarkerOption;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MapElement;
import com.didi.map.outer.model.Polygon;
import com.didi.map.outer.model.PolygonOptions;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导航界面的终点区域：
 * <li>终点图钉</li>
 * <li>围栏区域</li>
 * <li>车站进出口图钉</li>
 */
public final class GuideDestArea {

    /**
     * Day-mode text color; night mode uses white instead.
     */
    private static final int TEXT_COLOR = Color.parseColor("#222222");

    /**
     * Only its getMode value is read, to decide whether POI entrances are highlighted.
     */
    private final NavigationFlag naviInfo;
    private DidiMapExt map;
    private final float screenDensity;
    private Context context;
    private NaviPoi destPoi;
    private String recommendInfo;
    /**
     * Changing it through setNightMode re-renders the marker images with swapped text and stroke
     * colors.
     */
    private boolean nightMode = false;

    // 围栏
    private final List<Polygon> fenceOverlays = new ArrayList<>();

    // 终点的collisionGroup
    private CollisionGroup collisionGroup;
    private CollisionMarker destMarker;
    private final TwoLineStrategy lineStrategy;

    public GuideDestArea(Context context, NavigationFlag naviInfo) {
        this.context = context;
        screenDensity = ScreenUtils.getDensity(context);
        this.context = context;
        this.naviInfo = naviInfo;
        lineStrategy = new TwoLineStrategy(context);
    }

    public void setMap(DidiMap map) {
        // A map of any other type is ignored and the previous map, or none, is kept; redraw then
        // does nothing if no map was ever set.
        if (map instanceof DidiMapExt) {
            this.map = (DidiMapExt) map;
        }

        redraw();
    }

    public void clear() {
        if (destMarker != null) {
            destMarker.remove();
        }
        destMarker = null;

        for (Polygon overlay : fenceOverlays) {
            overlay.remove();
        }
        fenceOverlays.clear();

        // The highlight and the fence layer live on the map, so these steps are skipped without
        // one.
        if (map != null) {
            map.clearFenceLayer();
            // 取消终点POI的点亮
            if (destPoi != null && null != destPoi.uid && !TextUtils.isEmpty(destPoi.uid)) {
                // The uid must parse as a positive integer; zero or negative ids are left alone,
                // and a non-numeric uid such as one made of letters throws NumberFormatException,
                // which is logged.
                try {
                    BigInteger d = new BigInteger(destPoi.uid);
                    if (d.compareTo(BigInteger.valueOf(0)) > 0) {
                        map.setPoiEntranceHighlighted(d, false);
                        map.setPoiHighlighted(d, false);
                    }
                } catch (NumberFormatException e) {
                    HWLog.log("GuideDestArea", "clear illegal endPoi.uid=" + destPoi.uid);
                    e.printStackTrace();
                }
            }
        }
    }

    public void setNightMode(boolean nightMode) {
        // Redraw only on an actual change, since redraw rebuilds every marker bitmap.
        if (this.nightMode != nightMode) {
            this.nightMode = nightMode;
            redraw();
        }
    }

    public void setDestination(NaviPoi poi, String recommendInfo) {
        HWLog.log("GuideDestArea", "set " + poi + ", recommendInfo length "
                + (recommendInfo == null ? 0 : recommendInfo.length()));
        // clear runs while destPoi still holds the old destination, so the old POI loses its
        // highlight; the clear inside redraw would only see the new uid.
        clear();
        this.destPoi = poi;
        this.recommendInfo = recommendInfo;
        redraw();
    }

    /**
     * Rebuilds all elements from the stored state without changing it.
     */
    public void invalidate() {
        HWLog.log("GuideDestArea", "invalidate " + destPoi + ", recommendInfo length "
                + (recommendInfo == null ? 0 : recommendInfo.length()));
        redraw();
    }

    private PolygonOptions parseFence(JSONObject fenceJson, float screenDensity) throws JSONException, IllegalArgumentException {
        // Each polygon entry needs lat and lng; a missing key throws JSONException, which ends
        // fence drawing in redraw.
        JSONArray lngLatPoints = fenceJson.getJSONArray("polygon");
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i < lngLatPoints.length(); i++) {
            final JSONObject lngLatPoint = lngLatPoints.getJSONObject(i);
            points.add(new LatLng(lngLatPoint.getDouble("lat"), lngLatPoint.getDouble("lng")));
        }

        int fillColor;
        int strokeColor;
        int strokeWidth; // dp

        // 解析失败时使用默认颜色
        try {
            // Any failure in fence_color, such as a missing key or a color string that parseColor
            // rejects, falls back to the default fill and stroke colors and a 1 dp width, all
            // three together.
            final JSONObject color = fenceJson.getJSONObject("fence_color");
            fillColor = Color.parseColor(color.getString("fill_color"));
            strokeColor = Color.parseColor(color.getString("stroke_color"));
            strokeWidth = color.getInt("stroke_width");
        } catch (Exception e) {
            HWLog.log("GuideDestArea", "invalid data, parse color failed, use default color.");
            fillColor = Color.parseColor("#1F265CFF");
            strokeColor = Color.parseColor("#FF265CFF");
            strokeWidth = 1;
        }

        HWLog.log("GuideDestArea", "fillColor = " + fillColor + ", strokeColor = " + strokeColor + ", strokeWidth = " + strokeWidth);
        PolygonOptions options = new PolygonOptions();
        // The stroke width arrives in dp and is converted to pixels here.
        options.addAll(points)
                .fillColor(fillColor)
                .strokeColor(strokeColor)
                .strokeWidth((float) DisplayUtils.dip2px(context, strokeWidth))
                .zIndex(1.0f)
                .visible(true);
        return options;
    }

    private void redraw() {
        if (map == null) {
            return;
        }
        // Everything is removed before rebuilding, so repeated redraws do not stack markers or
        // polygons.
        clear();

        if (destPoi != null && destPoi.point != null) {
            if (destMarker != null) {
                destMarker.setPosition(destPoi.point);
            } else {
                CollisionMarkerOption endMarkerOption = new CollisionMarkerOption(destPoi.point);
                endMarkerOption.setNeedCollision(true);
                endMarkerOption.position(destPoi.point);
                endMarkerOption.clickable(false);
                endMarkerOption.avoidAnnocation(true);
                endMarkerOption.is3D(false).zIndex(15.0f).flat(true);
                endMarkerOption.setNoDistanceScale(true);
                endMarkerOption.setPriority(10);
                endMarkerOption.setType(32768);
                for (AnchorBitmapDescriptor descriptor : createMarkerBitmaps(context, destPoi.name, nightMode)) {
                    endMarkerOption.addAnchorBitmap(descriptor);
                }
                // The marker is added through the shared collision group, which is created on
                // first use.
                destMarker = getOrCreateCollisionGroup().addCollisionOverlay(endMarkerOption);
            }
            
            if (destPoi.uid != null && !TextUtils.isEmpty(destPoi.uid)){
                try {
                    BigInteger d = new BigInteger(destPoi.uid);
                    if (d.compareTo(BigInteger.valueOf(0)) > 0) {
                        // The entrance highlight is added only when the navigation mode is
                        // non-zero; clear turns it off whatever the mode.
                        if (naviInfo.getMode() != 0) {
                            map.setPoiEntranceHighlighted(d, true);
                        }
                        map.setPoiHighlighted(d, true);
                    }
                } catch (NumberFormatException e){
                    HWLog.log("GuideDestArea", "draw illegal endPoi.uid="+destPoi.uid+", eMsg="+e.getMessage());
                }

            }
        }

        // Each fence_list element becomes one polygon; an error in element i stops the loop,
        // leaving polygons 0 to i-1 on the map until the next clear.
        if (recommendInfo != null) {
            try {
                JSONObject recommendJson = new JSONObject(recommendInfo);
                if (recommendJson.has("fence_list")) {
                    JSONArray fenceArr = recommendJson.getJSONArray("fence_list");
                    for (int i = 0; i < fenceArr.length(); i++) {
                        PolygonOptions fenceOption = parseFence(fenceArr.getJSONObject(i), screenDensity);
                        Polygon option = map.addPolygon(fenceOption);
                        fenceOverlays.add(option);
                    }
                }
            } catch (JSONException | IllegalArgumentException e) {
                HWLog.log("GuideDestArea", "illegal json of recommendInfo" + recommendInfo + ", eMgs=" + e.getMessage());
            }
        }

    }

    /**
     * Null until redraw has drawn a marker, and again after clear.
     */
    public MapElement getDestMarker() {
        return destMarker;
    }

    /**
     * 构建终点marker
     * 包含下、右、左3个方向的图片
     */
    private List<AnchorBitmapDescriptor> createMarkerBitmaps(Context ctx, String markerText, boolean isNightMode) {
        // Gravity codes 4, 1 and 2 are the values createMarkerBitmap and createMarkerView branch
        // on; the bottom variant is added first.
        List<AnchorBitmapDescriptor> descriptors = new ArrayList<>();

        AnchorSpec spec;
        // 下（默认）
        spec = createMarkerBitmap(ctx, markerText, isNightMode, 4);
        descriptors.add(BitmapDescriptorFactory.fromAnchorBitmap(spec.bitmap, spec.anchorX, spec.anchorY));

        // 右
        spec = createMarkerBitmap(ctx, markerText, isNightMode, 1);
        descriptors.add(BitmapDescriptorFactory.fromAnchorBitmap(spec.bitmap, spec.anchorX, spec.anchorY));

        // 左
        spec = createMarkerBitmap(ctx, markerText, isNightMode, 2);
        descriptors.add(BitmapDescriptorFactory.fromAnchorBitmap(spec.bitmap, spec.anchorX, spec.anchorY));

        return descriptors;
    }


    /**
     * 创建终点Marker图片
     */
    private AnchorSpec createMarkerBitmap(Context ctx, String markerText, boolean isNightMode, int gravity) {
        View markerView = createMarkerView(ctx, markerText, isNightMode, gravity);

        AnchorSpec spec = new AnchorSpec();
        Bitmap bmp = BitmapUtil.convertViewToBitmap(markerView);
        spec.bitmap = bmp;
        // The pin bitmap is loaded only to size the anchors; if it is null the anchor stays at the
        // center, 0.5 and 0.5.
        Bitmap markerPin = BitmapDescriptorFactory.fromResource(R.drawable.didinavi_end_marker_icon).getBitmap(ctx);
        spec.anchorX = 0.5f;
        spec.anchorY = 0.5f;
        if (markerPin != null) {
            // Anchors are fractions of the marker image. Bottom: x centered, y at 87.5% of the pin
            // height; with a pin 80 px tall in a view 120 px tall, y = 80 * 0.875 / 120 ≈ 0.583.
            if (gravity == 4) {
                spec.anchorX = 0.5f;
                spec.anchorY = markerPin.getHeight() * 0.875f / markerView.getHeight();
            } else if (gravity == 1) {
                // Right variant: the pin sits at the right end, so x is half a pin width in from
                // the right; pin 60 px wide in a view 200 px wide gives x = 1 - 30 / 200 = 0.85.
                spec.anchorX = 1 - (markerPin.getWidth() * 1.0f / 2) / (markerView.getMeasuredWidth());
                spec.anchorY = 0.875f;
            } else if (gravity == 2) {
                // Left variant: the pin sits at the left end, so x = 30 / 200 = 0.15 for the same
                // sizes.
                spec.anchorX = ((markerPin.getWidth() * 1.0f / 2) / (markerView.getMeasuredWidth()));
                spec.anchorY = 0.875f;
            }
        }
        return spec;
    }

    /**
     * 创建marker的view.
     * 包含图钉、文字，根据不同的方向安排位置
     */
    @SuppressWarnings("deprecation")
    private View createMarkerView(Context ctx, String markerText, boolean isNight, int direction) {
        View markerView = LayoutInflater.from(ctx).inflate(R.layout.dest_marker_layout, null, false);
        LinearLayout root = markerView.findViewById(R.id.root_view);
        StrokeTextView tv = markerView.findViewById(R.id.dest_marker_text);
        // For direction 1 the text view is moved to the first position of a horizontal row, so it
        // comes before the pin; direction 2 keeps the layout's order but makes it horizontal, and
        // any other value keeps the layout as inflated.
        if (direction == 1) {
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.removeView(tv);
            root.addView(tv, 0);
        } else if (direction == 2) {
            root.setOrientation(LinearLayout.HORIZONTAL);
        }
        // Generic names hide the text, so the image carries no label.
        if (!isCustomName(markerText)) {
            tv.setVisibility(View.GONE);
        } else {
            // 文字
            tv.setVisibility(View.VISIBLE);
            tv.setText(lineStrategy.cutLines(markerText));
        }

        // Night uses white text with a black stroke, day the dark TEXT_COLOR with a white stroke.
        if (isNight) {
            tv.setStrokeColor(Color.BLACK);
            tv.setTextColor(Color.WHITE);
        } else {
            tv.setStrokeColor(Color.WHITE);
            tv.setTextColor(TEXT_COLOR);
        }

        return markerView;
    }

    /**
     * markerText为自定义名称时才显示文字
     */
    private static boolean isCustomName(String markerText) {
        // False for empty text or any of three fixed generic labels; every other name is shown.
        return !(TextUtils.isEmpty(markerText)
                || "我的位置".equals(markerText)
                || "地图上的点".equals(markerText)
                || "终点".equals(markerText));
    }

    private CollisionGroup getOrCreateCollisionGroup() {
        // Returns null without a map; redraw only reaches here after its own map check.
        if (null != map && null == collisionGroup) {
            CollisionGroupOption groupOption = new CollisionGroupOption();
            groupOption.setUseDefaultCollisionEngine(true);
            collisionGroup = map.addCollisionGroup(groupOption);
        }
        return collisionGroup;
    }


    /**
     * A marker image plus its anchor, as fractions of the image's width and height.
     */
    private static class AnchorSpec {
        private Bitmap bitmap;
        private float anchorX;
        private float anchorY;
    }

}
