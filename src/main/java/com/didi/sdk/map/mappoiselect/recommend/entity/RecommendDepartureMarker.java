/*
 * Shows a recommended pick-up point on the map as a marker whose icon is a bitmap rendered from an
 * inflated left- or right-pointing layout holding an image and the wrapped address name.
 * showMarker sets the point and its screen position and builds the marker on first use; addMarker
 * renders the bitmap, anchors it a few dp in from its pointing edge, and registers this object as
 * click listener. As a Square it exposes a screen box through getX, getY, width and height:
 * handler records a new side, and apply rebuilds the marker only when that side differs from
 * prevDirection. Optional sensing circles are rebuilt or dropped together with the marker.
 */
package com.didi.sdk.map.mappoiselect.recommend.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition2;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.R;
import com.didi.sdk.map.mappoiselect.recommend.util.RecommendMarkerTextRules;
import com.didi.sdk.map.mappoiselect.track.DepartureTrack;
import com.didi.sdk.map.mappoiselect.track.IConfigInfoProvider;
import com.didi.sdk.map.mappoiselect.util.DepartureApollo;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.map.mappoiselect.util.DimenUtil;
import com.didi.sdk.map.mappoiselect.util.ZIndexUtil;
import com.sdk.poibase.model.RpcPoi;

public class RecommendDepartureMarker implements Map.MarkerClickListener, Square {
    private static final String RECOMMEND_MARKER_TAG = "recommend_marker_tag";
    protected final float BASE_MARGIN_LEFT = 4;

    /**
     * Passed to the click tracking; removeMarker clears it, so after any rebuild through
     * setDirection or apply it stays null until set again.
     */
    private IConfigInfoProvider configInfoProvider;

    protected MapMarker markerWrapper;
    protected LatLng latlng;
    /**
     * Pixel position of latlng, null before showMarker; refreshed only by showMarker and
     * updateScreenLocation, so it must be refreshed after the camera moves before getX or getY are
     * read.
     */
    protected PointF screenLocation = null;
    protected Context context;
    protected Map map;
    protected boolean isRecommendMarker;
    protected float density;
    protected String addressName;
    /**
     * Pixel size of the last rendered bitmap; stays 0 until a render succeeds and feeds both the
     * anchor fractions and the Square box.
     */
    protected float width = 0;
    protected float height = 0;
    protected boolean clickEnable = true;
    /**
     * Horizontal anchor as a fraction of bitmap width, mirrored for the left layout.
     */
    protected float marginPercent = 0;
    private OnRDMarkClickListener rdMarkClickListener;
    protected RpcPoi address;
    /**
     * 0 selects the left layout; any other value selects the right one.
     */
    protected int direction;
    /**
     * Side the current marker was built for; apply compares direction against it.
     */
    protected int prevDirection;
    protected DepartureSensingCircles mCircles;
    protected boolean showCircles = false;
    protected boolean mInCenter;
    private boolean nameVisable = true;
    /**
     * Read only when the bitmap is rendered, so changing it does not redraw an existing marker.
     */
    private boolean isDepartureV8 = false;

    public RecommendDepartureMarker(Context context, Map map) {
        this.context = context;
        this.map = map;
        this.isRecommendMarker = true;
        this.direction = 1;
        this.prevDirection = 1;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * With no map the screen position falls back to (0,0). When a marker already exists it is only
     * moved; layout, text and side are not rebuilt here.
     */
    public void showMarker(double lat, double lng) {
        latlng = new LatLng(lat, lng);
        if (map == null) {
            screenLocation = new PointF();
        } else {
            screenLocation = map.getProjection2().toScreenLocation(latlng);
        }

        if (markerWrapper == null) {
            addMarker();
        } else {
            markerWrapper.setPosition(latlng);
        }
        // 记录上次显示的
        prevDirection = direction;
        DepartureTrack.trackShowRecommend(getAddress());
    }

    public void updateScreenLocation() {
        if (latlng != null && map != null)
            screenLocation = map.getProjection2().toScreenLocation(latlng);
    }

    /**
     * Replaces any existing circles and centres them on the given point, which need not be the
     * marker's own position.
     */
    public void showCircles(LatLng latlng) {
        if (latlng == null) {
            return;
        }
        removeCircles();
        mCircles = new DepartureSensingCircles(context, map);
        mCircles.show(latlng);
    }

    public void showTransientCircles() {
        if (latlng == null) {
            return ;
        }

        // These circles are not kept in mCircles, so removeCircles and removeMarker do not touch
        // them.
        DepartureSensingCircles circles = new DepartureSensingCircles(context, map, R.color.mappoiselect_departure_sensing_circle,
                DepartureSensingCircles.TIME_TRANSIEN_PERIOD, 48);
        circles.showTransientCircles(latlng);

    }

    public void removeCircles() {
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

    public int getDirection() {
        return direction;
    }

    /**
     * Same side is a no-op; otherwise the marker is rebuilt, which also drops the circles and
     * config provider, and addMarker re-adds circles only if showCircles is set.
     */
    public void setDirection(int direction) {
        if (this.direction == direction) {
            return;
        }

        this.direction = direction;
        removeMarker();
        addMarker();
        this.prevDirection = direction;
    }

    public MapMarker getMarkerWrapper() {
        return markerWrapper;
    }

    public void removeMarker() {
        if (markerWrapper != null) {
            if (map != null) {
                map.removeElement(markerWrapper);
            }
            markerWrapper = null;
        }
        configInfoProvider = null;
        this.removeCircles();
    }

    // Removes only the marker, keeping the circles and the config provider.
    public void removeMarker_test() {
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

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public RpcPoi getAddress() {
        return address;
    }

    public void setAddress(RpcPoi address) {
        this.address = address;
    }

    /**
     * The flag is stored for later builds; if a marker is shown, the current view is re-rendered
     * and the anchor recomputed because hiding the name changes the bitmap size.
     */
    public void setAddressNameVisible(boolean visible) {
        nameVisable = visible;

        if (null != markerWrapper && null != mCurrentView) {
            TextView name = mCurrentView.findViewById(R.id.recommend_departure_name);
            if (name != null) {
                if (visible) {
                    name.setVisibility(View.VISIBLE);
                } else {
                    name.setVisibility(View.GONE);
                }

                Bitmap bitmap = DepartureUtil.convertViewToBitmap(mCurrentView);
                if (null == bitmap) {
                    return;
                }

                width = bitmap.getWidth();
                height = bitmap.getHeight();

                if (isDepartureV8) {
                    // Example: density 3 and bitmap 300 by 90 px give 13.5 / 300 = 0.045
                    // horizontally (0.955 for the left layout) and 23.1 / 90 ≈ 0.257 vertically.
                    marginPercent = (4.5f * density) / width;
                    float offsetVerticalPre = (7.7f * density) / height;
                    if (direction == 0) {
                        marginPercent = 1 - marginPercent;
                    }

                    markerWrapper.setAnchor(marginPercent, offsetVerticalPre);
                } else {
                    marginPercent = (4f * density) / width;
                    float offsetVerticalPre = (7.2f * density) / height;
                    if (direction == 0) {
                        marginPercent = 1 - marginPercent;
                    }

                    markerWrapper.setAnchor(marginPercent, offsetVerticalPre);

                }

                // The new icon replaces the old bitmap on the same marker; no new marker is added.
                markerWrapper.setIcon(name.getContext(), BitmapDescriptorFactory.fromBitmap(bitmap));
            }

        }
    }

    /**
     * View last inflated by addMarker, kept so name visibility can be changed without inflating
     * again.
     */
    private View mCurrentView;

    /**
     * Needs latlng set by showMarker first, since it becomes the marker position.
     */
    protected void addMarker() {
        boolean left = direction == 0;
        LayoutInflater inflater = LayoutInflater.from(context);
        View currentView =
                inflater.inflate(left ? R.layout.mappoiselect_v_recommend_departure_left
                                : R.layout.mappoiselect_v_recommend_departure_right,
                        null);
        mCurrentView = currentView;

        // hold image and name view after inflation
        ImageView image = currentView
                .findViewById(R.id.recommend_departure_image);
        TextView name = currentView.findViewById(R.id.recommend_departure_name);

        if (isDepartureV8) {
            image.setImageResource(R.drawable.mappoiselect_recommend_departure_80);
            name.setTextColor(name.getContext().getResources().getColor(R.color.mappoiselect_departure_recommend_color));

        } else {
            image.setImageResource(R.drawable.mappoiselect_recommend_departure);
            name.setTextColor(name.getContext().getResources().getColor(R.color.mappoiselect_departure_recommend_font));

        }

        // On this path breakLine yields the lines; a single line is capped at 94 dp and left
        // aligned, and with two entries the width is left unlimited when the second entry equals
        // "y".
        if (DepartureApollo.roamRecommendTitleFoldStrategy() ||
                LocaleCodeHolder.getInstance().getCurrentLang().equals("en-US")) {
            String[] nameLines = RecommendMarkerTextRules.breakLine(addressName);
            if (nameLines == null) {
                name.setText("");
            } else {
                if (nameLines.length == 1) {
                    //limit title width to 94dp and align it left
                    name.setWidth(DimenUtil.dip2px(name.getContext(), 94f));
                    name.setText(nameLines[0]);
                    name.setGravity(Gravity.LEFT);
                } else {
                    if (nameLines[1].equals("y")) {
                        name.setText(nameLines[0]);
                    } else {
                        //limit title width to 94dp
                        name.setWidth(DimenUtil.dip2px(name.getContext(), 94f));
                        name.setText(nameLines[0]);
                    }
                    name.setGravity(Gravity.LEFT);
                }
            }
        } else {
            // One-element array used as an out parameter: rule writes the line count into it, and
            // more than one line is left aligned, otherwise centred.
            int[] breakLineNum = {0};
            name.setText(RecommendMarkerTextRules.rule(addressName, breakLineNum));
            if (breakLineNum[0] > 1) {
                name.setGravity(Gravity.LEFT);
            } else {
                name.setGravity(Gravity.CENTER);
            }
        }

        if (nameVisable) {
            name.setVisibility(View.VISIBLE);
        } else {
            name.setVisibility(View.GONE);
        }

        // If rendering fails no marker is added, width and height keep their old values and
        // circles are left unchanged.
        Bitmap bitmap = DepartureUtil.convertViewToBitmap(currentView);
        if (null == bitmap) {
            return;
        }

        width = bitmap.getWidth();
        height = bitmap.getHeight();

        MarkerOptions options = new MarkerOptions();
        options.draggable(false);
        options.position(latlng).icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        options.zIndex(ZIndexUtil.getZIndex(6));
        // The icon's tip sits 4 dp (4.5 dp for V8) in from its pointing edge; the left layout
        // points from its right edge, so the horizontal fraction is mirrored.
        if (isDepartureV8) {
            marginPercent = (4.5f * density) / width;
            float offsetVerticalPre = (7.7f * density) / height;
            if (direction == 0) {
                marginPercent = 1 - marginPercent;
            }

            options.anchor(marginPercent, offsetVerticalPre);
        } else {
            marginPercent = (4f * density) / width;
            float offsetVerticalPre = (7.2f * density) / height;
            if (direction == 0) {
                marginPercent = 1 - marginPercent;
            }

            options.anchor(marginPercent, offsetVerticalPre);

        }
        if (map != null) {
            // Stays null when the map is null or refuses the marker, and isShowMarker then reports
            // false.
            markerWrapper = map.addMarkerWithTag(RECOMMEND_MARKER_TAG, options);
            if (markerWrapper != null) {
                markerWrapper.setMarkerClickListener(this);
                markerWrapper.showInfoWindow();
            }
        }
        if (showCircles) {
            this.showCircles(latlng);
        } else {
            this.removeCircles();
        }
    }

    public boolean isShowMarker() {
        return markerWrapper != null;
    }

    public boolean isClickEnable() {
        return clickEnable;
    }

    public void setClickEnable(boolean clickEnable) {
        this.clickEnable = clickEnable;
    }

    public void setConfigInfoProvider(IConfigInfoProvider configInfoProvider) {
        this.configInfoProvider = configInfoProvider;
    }

    @Override
    public boolean onMarkerClick(MapMarker marker) {
        if (null != map) {
            CameraPosition2 cameraPosition = map.getCameraPosition();
            if (null != cameraPosition && null != cameraPosition.target) {

                if (Double.compare(cameraPosition.target.latitude, latlng.latitude) == 0
                        && Double.compare(
                        cameraPosition.target.longitude, latlng.longitude) == 0) {
                    return true;
                } else if (rdMarkClickListener != null) {
                    rdMarkClickListener.onClick(this);
                }

                DepartureTrack.trackRecommendClick(getAddress());
                DepartureTrack.trackRecommend60Clicked(configInfoProvider, getAddress());

            }
        }

        return true;
    }

    @Override
    public double getX() {
        if (screenLocation == null) {
            return 0;
        }
        return direction == 0 ? screenLocation.x - width
                : screenLocation.x;
    }

    @Override
    public double getY() {
        // Screen y shifted down by half the bitmap height, e.g. y 800 and height 90 give 845; 0
        // before a screen position exists.
        return screenLocation == null ? 0
                : screenLocation.y + height / 2f;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public double getLongitude() {
        // 0 stands for both an unset point and a real zero coordinate.
        return latlng != null ? latlng.longitude : 0;
    }

    public double getLatitude() {
        return latlng != null ? latlng.latitude : 0;
    }

    @Override
    public void handler(int direction) {
        this.direction = direction;
    }

    @Override
    public void apply() {
        // prevDirection is set by showMarker, setDirection and this method, so apply() rebuilds
        // only when the side has really changed.
        if (prevDirection != this.direction) {
            // Full rebuild: re-inflates the layout for the new side and re-renders text, which
            // also clears the config provider.
            removeMarker();
            addMarker();
            this.prevDirection = direction;
        }
    }

    @Override
    public int compareTo(Square another) {
        int compare = 0;
        if (this == another || another == null) return compare;

        if (another instanceof RecommendDepartureMarker) {
            // Orders markers by left edge. Equal X gives 0, as does any other Square type.
            return Double.compare(getX(), another.getX());
        }

        return compare;
    }

    public boolean isInCenter() {
        return mInCenter;
    }

    public void setInCenter(boolean inCenter) {
        mInCenter = inCenter;
    }

    public void setShowCircles(boolean showCircles) {
        this.showCircles = showCircles;
    }

    public boolean needShowCircles() {
        return showCircles;
    }

    /**
     * No effect while no marker exists, and not remembered for the next build.
     */
    public void setVisible(boolean visible) {
        if (markerWrapper != null) {
            markerWrapper.setVisible(visible);
        }
    }

    public Rect getMarkerScreenRect() {
        // Null while no marker is shown.
        return markerWrapper != null ? markerWrapper.getBound() : null;
    }


    public boolean isDepartureV8() {
        return isDepartureV8;
    }

    public void setDepartureV8(boolean departureV8) {
        isDepartureV8 = departureV8;
    }

    /**
     * Receives the marker when a click lands on a point that is not the current camera target.
     */
    public interface OnRDMarkClickListener {
        void onClick(RecommendDepartureMarker rdm);
    }
}
