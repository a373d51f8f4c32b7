/*
 * Renders a recommended point as a bubble marker on the map. addMarker inflates a left- or
 * right-facing layout, fills in its image, name and optional label, draws the view into a bitmap
 * and adds that bitmap as the marker icon, with an anchor computed from the bitmap's size.
 * showMarker stores the coordinate and its screen position, then creates the marker on the first
 * call or moves the existing one after that. A direction change goes through setDirection, or
 * through handler followed by apply; each rebuilds the marker only when the new direction differs
 * from the one it compares against. getX, getY, getWidth and getHeight expose the bubble's screen
 * box, and compareTo orders markers by X.
 */
package com.didi.sdk.map.common.base.recommend.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition2;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.recommend.util.CommonRecommendMarkerTextRules;
import com.didi.sdk.map.common.base.util.CommonPoiSelectApollo;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.ZIndexUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.RpcPoi;

public class CommonRecommendPoiMarker implements Map.MarkerClickListener, ICommonSquare {

    /**
     * Matched against "order_after_start_poi_confirm" in addMarker to choose the departure icon
     * and text color; any other value, including null, gets the destination style.
     */
    private String poiConfirmMode;
    /**
     * 擦边点距离屏幕的百分比
     */
    protected float marginPercent;
    /**
     * 遇到擦边，设置左右随动的偏移距离
     */
    protected final float BASE_MARGIN_LEFT = 9;
    /**
     * Vertical anchor offset in dp, turned into a fraction of the bitmap height after multiplying
     * by density.
     */
    protected final float BASE_MARGIN_TOP = 10;
    /**
     * Read once in the constructor to convert the dp margins to pixels.
     */
    protected float density;

    /**
     * Null means no marker is on the map; isShowMarker, setVisible and setAddressNameVisible all
     * depend on this.
     */
    protected MapMarker markerWrapper;
    protected Context context;
    protected Map map;
    /**
     * Pixel position of latlng; it stays null until showMarker runs, and while it is null getX and
     * getY return 0. When there is no map, showMarker stores (0,0) here.
     */
    protected PointF screenLocation = null;
    protected LatLng latlng;
    protected boolean clickEnable = true;
    /**
     * Pixel size of the last rendered bitmap; both stay 0 until a bitmap is built.
     */
    protected float width = 0, height = 0;

    /**
     * 0 表示向左飘，1 表示向右飘
     */
    protected int direction;
    /**
     * Direction the current marker was built with; apply compares it with direction to decide
     * whether to rebuild.
     */
    protected int prevDirection;
    protected String addressName;
    protected RpcPoi address;
    // 当前是否居中
    protected boolean mInCenter;

    /**
     * Kept so that every rebuild in addMarker shows or hides the name area the same way.
     */
    private boolean nameVisible = true;
    /**
     * View last inflated by addMarker; setAddressNameVisible renders this view again instead of
     * inflating a new one.
     */
    private View mCurrentView;

    /**
     * 需要时显示的 reverse poi point 光圈
     */
    protected CommonPoiSensingCircles mCircles;
    protected boolean showCircles = false;

    protected boolean isRecommendMarker;

    private OnRDMarkClickListener rdMarkClickListener;
    private static final String RECOMMEND_MARKER_TAG = "recommend_marker_tag";

    /**
     * Both directions start at 1 (right), so setDirection(1) or apply straight after construction
     * does nothing.
     */
    public CommonRecommendPoiMarker(Context ctx, Map map, String poiConfirmMode) {
        this.context = ctx;
        this.map = map;
        this.poiConfirmMode = poiConfirmMode;
        this.isRecommendMarker = true;
        // init defaults direction is right.
        direction = 1;
        prevDirection = 1;
        density = ctx.getResources().getDisplayMetrics().density;
    }

    /**
     * The screen location is computed only at this moment, so later camera moves need
     * updateScreenLocation to keep getX and getY current. The first call builds the marker; later
     * calls only move it and keep the old icon even if the name or address changed.
     */
    public void showMarker(double lat, double lon) {
        latlng = new LatLng(lat, lon);
        if (map == null) {
            screenLocation = new PointF();
        } else {
            screenLocation = map
                    .getProjection2()
                    .toScreenLocation(latlng);
        }

        if (markerWrapper == null) {
            addMarker();
        } else {
            markerWrapper.setPosition(latlng);
        }
        // Records the current direction as built, so a following apply will not rebuild for it.
        prevDirection = direction;
    }

    public void updateScreenLocation() {
        // Does nothing until showMarker has set latlng, or when there is no map.
        if (latlng != null && map != null)
            screenLocation = map
                    .getProjection2()
                    .toScreenLocation(latlng);
    }

    /**
     * 显示 reverse poi point 光圈
     */
    public void showCircles(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        // Any previous circles are hidden first so that only one set is held in mCircles.
        removeCircles();
        mCircles = new CommonPoiSensingCircles(context, map);
        mCircles.show(latLng);
    }

    /**
     * 显示一次短暂的光圈效果
     */
    public void showTransientCircles() {
        if (latlng == null) {
            return;
        }
        // This circle object is not kept in mCircles, so removeCircles and removeMarker do not
        // affect it.
        CommonPoiSensingCircles circles = new CommonPoiSensingCircles(context, map,
                R.color.destination_sensing_circle, CommonPoiSensingCircles.TIME_TRANSIEN_PERIOD, 48f);
        circles.showTransientCircles(latlng);
    }

    /**
     * 隐藏 reverse poi point 光圈
     */
    public void removeCircles() {
        // The reference is cleared even when the circles were not showing.
        if (mCircles != null && mCircles.isShow()) {
            mCircles.hide();
        }
        mCircles = null;
    }

    public OnRDMarkClickListener getRdMarkClickListener() {
        return rdMarkClickListener;
    }

    public void setRdMarkClickListener(OnRDMarkClickListener rdMarkClickListener) {
        this.rdMarkClickListener = rdMarkClickListener;
    }

    /**
     * Called from onMarkerClick with this marker as the argument.
     */
    public interface OnRDMarkClickListener {
        void onClick(CommonRecommendPoiMarker marker);
    }

    @Override
    public int getDirection() {
        return direction;
    }

    @Override
    public void setDirection(int direction) {
        if (this.direction == direction) return;
        this.direction = direction;
        // removeMarker also drops the circles; addMarker then shows or removes them again
        // according to showCircles.
        removeMarker();
        addMarker();
        prevDirection = direction;
    }

    public MapMarker getMarkerWrapper() {
        return markerWrapper;
    }

    public void removeMarker() {
        // The marker reference is cleared even when there is no map to remove it from.
        if (markerWrapper != null) {
            if (map != null) {
                map.removeElement(markerWrapper);
            }
            markerWrapper = null;
        }
        removeCircles();
    }

    /**
     * please use the method for test ! ! ! !
     */
    public void removeMarker_test() {
        // Unlike removeMarker, this leaves the circles in place.
        if (markerWrapper != null) {
            if (map != null) {
                map.removeElement(markerWrapper);
            }
            markerWrapper = null;
        }
    }

    public String getAddressName() {
        return addressName;
    }

    /**
     * Takes effect on the next addMarker; a marker already on the map keeps its rendered text.
     */
    public void setAddressName(String name) {
        addressName = name;
    }

    public RpcPoi getAddress() {
        return address;
    }

    /**
     * Read only by addMarker for the label, so an existing marker is unchanged until it is
     * rebuilt.
     */
    public void setAddress(RpcPoi address) {
        this.address = address;
    }

    public void setAddressNameVisible(boolean visible) {
        nameVisible = visible;
        // Without a marker, only the flag is stored for the next addMarker. Otherwise the name
        // area is toggled and the view is rendered again, because hiding the name shrinks the
        // bitmap, which changes width, height and therefore the anchor fractions.
        if (markerWrapper != null && mCurrentView != null) {
            LinearLayout recommendNameLayout = mCurrentView
                    .findViewById(R.id.recommend_layout);
            if (recommendNameLayout == null) {
                return;
            }
            recommendNameLayout
                    .setVisibility(visible ? View.VISIBLE : View.GONE);
            Bitmap bitmap = CommonPoiSelectUtil
                    .convertViewToBitmap(mCurrentView);
            if (bitmap == null) {
                // If rendering fails, the view's visibility has already changed but the marker
                // keeps its old icon and anchor.
                return;
            }
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            // Example: density 2 and width 200 px give 18/200 = 0.09; facing left this becomes
            // 0.91.
            marginPercent = density * BASE_MARGIN_LEFT / width;
            float anchorY = density * BASE_MARGIN_TOP / height;

            if (direction == 0) {
                marginPercent = 1.0f - marginPercent;
            }

            markerWrapper.setAnchor(marginPercent, anchorY);
            markerWrapper.setIcon(recommendNameLayout.getContext(),
                    BitmapDescriptorFactory.fromBitmap(bitmap));
        }
    }

    /**
     * 增加推荐上车的气泡悬浮点
     */
    protected void addMarker() {
        // Needs latlng from showMarker, because it becomes the marker position below.
        boolean left = direction == 0;

        // Direction 0 uses the left layout and any other value uses the right one.
        int layoutResId = R.layout.common_poi_select_v_recommend_right;
        if (left) {
            layoutResId = R.layout.common_poi_select_v_recommend_left;
        }

        View outLayout = LayoutInflater.from(context).inflate(layoutResId, null);
        mCurrentView = outLayout;
        LinearLayout recommendNameLayout = outLayout
                .findViewById(R.id.recommend_layout);
        ImageView recommendImage = outLayout.findViewById(R.id.recommend_poi_image);
        TextView recommendPoi = outLayout.findViewById(R.id.recommend_poi_name);
        TextView recommendLabel = outLayout.findViewById(R.id.recommend_poi_label);
        if ("order_after_start_poi_confirm".equals(poiConfirmMode)) {
            recommendImage.setImageResource(R.drawable.mappoiselect_recommend_departure_new);
            recommendPoi.setTextColor(
                    ContextCompat.getColor(recommendPoi.getContext(), R.color.departure_recommend_font));
        } else {
            recommendImage.setImageResource(R.drawable.destination_recommendition_bottom_new);
            recommendPoi.setTextColor(
                    ContextCompat.getColor(recommendPoi.getContext(), R.color.destination_recommend_font));
        }
        // The label is shown only when the address carries startTagRecommendInfo. Its colors are
        // applied only when matchColor accepts them; otherwise the layout's defaults stay.
        if (address != null && address.extend_info != null && address.extend_info.startTagRecommendInfo != null) {
            ContentAndColor startTagRecommendInfo = address.extend_info.startTagRecommendInfo;

            recommendLabel.setVisibility(View.VISIBLE);
            recommendLabel.setText(startTagRecommendInfo.content);

            String contentColor = startTagRecommendInfo.contentColor;
            if(CommonPoiSelectUtil.matchColor(contentColor)) {
                recommendLabel.setTextColor(Color.parseColor(contentColor));
            }

            String backgroundColor = startTagRecommendInfo.backgroundColor;
            if(CommonPoiSelectUtil.matchColor(backgroundColor)) {
                // The label background must be a GradientDrawable in both layouts, or this cast
                // throws.
                GradientDrawable drawable = (GradientDrawable)recommendLabel.getBackground();
                drawable.setColor(Color.parseColor(backgroundColor));
            }
        } else {
            recommendLabel.setVisibility(View.GONE);
        }

        // With the fold strategy off and a language other than en-US, rule() is used: multi-line
        // text is left-aligned and a single line is centered. Otherwise the result of breakLine is
        // used and always left-aligned.
        if (!CommonPoiSelectApollo.roamRecommendTitleFoldStrategy() && !LocaleCodeHolder.getInstance().getCurrentLang().equals("en-US")) {
            // A one-element array lets rule() report the line count as an out parameter alongside
            // the returned text.
            int[] lines = {0};
            recommendPoi.setText(CommonRecommendMarkerTextRules.rule(addressName, lines));
            if (lines[0] > 1) {
                recommendPoi.setGravity(Gravity.LEFT);
            } else {
                recommendPoi.setGravity(Gravity.CENTER);
            }
        } else {
            String text[] = CommonRecommendMarkerTextRules.breakLine(addressName);
            if (text == null) {
                // A null result from breakLine shows an empty name.
                recommendPoi.setText("");
            } else {
                if (text.length == 1) {
                    // A single piece fixes the text width at 94 dp.
                    recommendPoi.setWidth(CommonPoiSelectUtil.dip2px(recommendPoi.getContext(), 94));
                    recommendPoi.setText(text[0]);
                    recommendPoi.setGravity(Gravity.LEFT);
                } else {
                    // Only text[0] is displayed; a second element of "y" leaves the width unset,
                    // and any other value fixes it at 94 dp.
                    if (text[1].equals("y")) {
                        recommendPoi.setText(text[0]);
                    } else {
                        recommendPoi.setWidth(CommonPoiSelectUtil.dip2px(recommendPoi.getContext(), 94));
                        recommendPoi.setText(text[0]);
                    }
                    recommendPoi.setGravity(Gravity.LEFT);
                }
            }
        }
        // 每次 addMarker() 都按 nameVisible 决定名称区域是否显示
        if (nameVisible) {
            recommendNameLayout
                    .setVisibility(View.VISIBLE);
        } else {
            recommendNameLayout
                    .setVisibility(View.GONE);
        }

        // On a failed render the method returns without adding a marker, so markerWrapper stays
        // null, the circles are not touched and width and height keep their previous values.
        Bitmap bitmap = CommonPoiSelectUtil.convertViewToBitmap(outLayout);
        if (bitmap == null) {
            return;
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.draggable(false);
        markerOptions.position(latlng)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        markerOptions.zIndex(ZIndexUtil.getZIndex(6));
        // anchor 决定 position 的 point 点对每个 marker 起作用！！！
        marginPercent = density * BASE_MARGIN_LEFT / width;
        float marginTop = density * BASE_MARGIN_TOP / height;

        if (direction == 0) {
            marginPercent = 1.0f - marginPercent;
        }
        markerOptions.anchor(marginPercent, marginTop);
        // Without a map no marker is created, but the circle handling below still runs.
        if (map != null) {
            markerWrapper = map.addMarkerWithTag(RECOMMEND_MARKER_TAG, markerOptions);
            if (markerWrapper != null) {
                markerWrapper.setMarkerClickListener(this);
                markerWrapper.showInfoWindow();
            }
        }

        // Every rebuild brings the circles back in line with showCircles.
        if (showCircles) {
            showCircles(latlng);
        } else {
            removeCircles();
        }
    }

    public boolean isShowMarker() {
        return markerWrapper != null;
    }

    public boolean isClickEnable() {
        return clickEnable;
    }

    public void setClickEnable(boolean enable) {
        clickEnable = enable;
    }

    /**
     * 地图中心已在该点时不回调，否则通知点击监听
     */
    @Override
    public boolean onMarkerClick(MapMarker marker) {
        // Always returns true, so the click counts as handled on every path. The listener fires
        // only when the camera target differs from the marker coordinate by an exact
        // Double.compare, and this relies on latlng having been set by showMarker.
        if (map == null) return true;
        CameraPosition2 cp = map.getCameraPosition();
        if (cp == null) return true;
        LatLng target = cp.target;
        if (target == null) {
            return true;
        }
        if (Double.compare(target.latitude, latlng.latitude) != 0
                || Double.compare(target.longitude, latlng.longitude) != 0) {
            if (rdMarkClickListener != null) {
                rdMarkClickListener.onClick(CommonRecommendPoiMarker.this);
            }
        }
        return true;
    }

    @Override
    public double getX() {
        if (screenLocation == null)
            return 0;
        // A left-facing bubble lies to the left of the point, so its left edge is x minus width;
        // e.g. x 500 and width 200 give 300.
        if (direction == 0) {
            return screenLocation.x - width;
        }
        return screenLocation.x;
    }

    @Override
    public double getY() {
        if (screenLocation == null) return 0;
        // Example: y 800 and height 120 give 860.
        return screenLocation.y + height / 2.0f;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    public double getLongitude() {
        // Returns 0 before showMarker has set a coordinate, as getLatitude does.
        if (latlng != null) return latlng.longitude;
        return 0;
    }

    public double getLatitude() {
        if (latlng != null) return latlng.latitude;
        return 0;
    }

    @Override
    public void handler(int setDirection) {
        // Only records the direction; the marker is rebuilt later, in apply.
        direction = setDirection;
    }

    @Override
    public void apply() {
        // Rebuilds only when the direction differs from the one the marker was last built with.
        if (prevDirection == direction) return;
        removeMarker();
        addMarker();
        prevDirection = direction;
    }

    @Override
    public int compareTo(ICommonSquare another) {
        // The same object or null compares as 0.
        if (this == another || another == null) {
            return 0;
        }
        if (another instanceof CommonRecommendPoiMarker) {
            // Squares are ordered by screen X. Equal X gives 0, as does any other ICommonSquare type.
            return Double.compare(getX(), another.getX());
        }
        return 0;
    }

    public boolean isInCenter() {
        return mInCenter;
    }

    public void setInCenter(boolean inCenter) {
        this.mInCenter = inCenter;
    }

    public void setShowCircles(boolean showCircles) {
        this.showCircles = showCircles;
    }

    public boolean needShowCircles() {
        return showCircles;
    }

    public void setVisible(boolean visible) {
        // Hides or shows the existing marker without removing it; before a marker exists this does
        // nothing.
        if(markerWrapper != null) {
            markerWrapper.setVisible(visible);
        }
    }

    public Rect getMarkerScreenRect() {
       // Null when no marker is on the map.
       return markerWrapper != null ? markerWrapper.getBound() : null;
    }


}
