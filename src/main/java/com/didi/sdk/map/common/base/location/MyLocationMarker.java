/*
 * Draws the user's own location on a map as two stacked markers, an arrow below and an avatar
 * above, plus an optional accuracy circle. The MarkerOptions and CircleOptions built in the
 * constructor hold the wanted state. updatePostion writes the new position and icons into them,
 * adds any missing map elements, then copies the options onto the live markers and circle. The
 * circle is drawn only when a remote experiment sets is_show to "1", and its radius is clamped and
 * animated from the previous value. Visibility, the error flag and the app's circle switch
 * together decide whether the circle exists; removing it nulls mCircle so a later call can
 * recreate it.
 */
package com.didi.sdk.map.common.base.location;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.CircleWrapper;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.util.ZIndexUtil;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;

import java.util.ArrayList;

public class MyLocationMarker {

    /**
     * Tag passed to addMarkerWithTag when the arrow marker is added.
     */
    public static final String MAP_LOCATION_TAG = "map_location_tag";
    public static final String TAG = "MyLocationMarker";

    // 箭头图层
    private MapMarker mArrowBase;
    // 头像图层
    private MapMarker mAvatarBase;
    private MarkerOptions mArrowOptions;
    private MarkerOptions mAvatarOptions;
    // 精度圆
    private CircleWrapper mCircle;
    private CircleOptions mCircleOptions;
    /**
     * Together with delayTime, throttles isFastLoadAvatar: a call less than 1500 ms after the last
     * recorded time counts as a fast load.
     */
    private long lastLoadTime;
    private long delayTime = 1500;
    // 是否正在使用默认图标
    private boolean mUsingDefaultAvatarIcon = true;
    /**
     * Wanted visibility, kept so addSelf can reapply it to newly added markers and so
     * updatePostion adds the circle only while visible.
     */
    private boolean mVisibility = true;
    protected Context mContext;
    private Map mMap;
    private float accuracy;
    /**
     * Radius last applied after clamping; 0 means none yet, so the first draw sets the size
     * without animating.
     */
    private int mPreAccuracy;

    //app与定位是否通，true：不通，false：通。
    private boolean mLocationError = false;

    // 精度圈是否显示，app设置为false，精度圈不显示，true，就由apollo段控制
    private boolean mLocationCircleVisible = true;

    /**
     * Leaves context, map and all options null, so addSelf returns at once.
     */
    public MyLocationMarker() {
    }

    /**
     * Only prepares options; nothing is on the map until addSelf or updatePostion. Both markers
     * are centred on the point, and the avatar's z-index level 2 keeps it above the arrow's level
     * 1. The circle starts at radius 0.
     */
    public MyLocationMarker(Context context, Map map) {
        this.mContext = context;
        this.mMap = map;

        mArrowOptions = new MarkerOptions();
        Bitmap arrow = BitmapFactory.decodeResource(context.getResources(),
                getMapPointLocationRegularBg());
        mArrowOptions.icon(BitmapDescriptorFactory.fromBitmap(arrow));
        mArrowOptions.anchor(0.5f, 0.5f);
        mArrowOptions.name("location");
        mArrowOptions.zIndex(ZIndexUtil.getZIndex(1));

        mAvatarOptions = new MarkerOptions();
        Bitmap avatar = BitmapFactory.decodeResource(context.getResources(),
                getMapPointLocationRegularPic());
        mAvatarOptions.icon(BitmapDescriptorFactory.fromBitmap(avatar));
        mAvatarOptions.anchor(0.5f, 0.5f);
        mAvatarOptions.name("location");
        mAvatarOptions.zIndex(ZIndexUtil.getZIndex(2));

        mCircleOptions = new CircleOptions();
        mCircleOptions.setFillColor(Color.parseColor("#1A2FACFF"));
        mCircleOptions.setStrokeWidth(1.0f);
        mCircleOptions.setStrokeColor(Color.parseColor("#332FACFF"));
        mCircleOptions.setRadius(0.0);

    }

    public MyLocationMarker init(Context context, Map map) {
        return this;
    }

    /**
     * Each marker is added at most once, guarded by its null check. If the arrow already exists
     * the method returns before the avatar check, so the avatar is added here only together with
     * the arrow. The stored visibility is then reapplied, which may also add the circle.
     */
    public void addSelf() {
        if (mArrowOptions == null) {
            return;
        }
        if (mArrowBase != null) {
            return;
        }
        mArrowBase = mMap.addMarkerWithTag(MAP_LOCATION_TAG, mArrowOptions);

        if (mAvatarOptions == null) {
            return;
        }
        if (mAvatarBase != null) {
            return;
        }
        mAvatarBase = mMap.addMarker(mAvatarOptions);
        setVisibility(mVisibility);
    }

    /**
     * Nulls each field after removal so addSelf and updatePostion create fresh elements next time.
     */
    public void removeSelf() {
        if (mArrowBase != null) {
            mMap.removeElement(mArrowBase);
            mArrowBase = null;
        }
        if (mAvatarBase != null) {
            mMap.removeElement(mAvatarBase);
            mAvatarBase = null;
        }
        if (mCircle != null) {
            mMap.removeElement(mCircle);
            mCircle = null;
        }
    }

    public void updateAccuracyView(LatLng position, float accuracy) {
        this.accuracy = accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    /**
     * Icons are reset to the regular drawables on every call, replacing any error icons set by
     * updatePostionInError.
     */
    public void updatePostion(LatLng position, float accuracy) {
        if (position == null) {
            return;
        }

        // Clearing the error flag lets setVisibility add the circle again.
        mLocationError = false;

        /************  set position marker  *************/

        mAvatarOptions.position(position);
        mAvatarOptions.icon(BitmapDescriptorFactory.fromResource(mContext, getMapPointLocationRegularPic()));

        mArrowOptions.position(position);
        mArrowOptions.icon(BitmapDescriptorFactory.fromResource(mContext, getMapPointLocationRegularBg()));

        mCircleOptions.setCenter(position);

        /************  set mAvatarBase marker  *************/
        if (mAvatarBase == null) {
            addSelf();
        }

        if (mArrowBase == null) {
            addSelf();
        }

        // The circle is added only while visible; setVisibility(false) removes it again.
        if (mCircle == null && mVisibility) {
            mCircle = mMap.addCircle(mCircleOptions);
        }

        // The options must be filled first, because each update method reads position and icon
        // from them.
        updateArrowMarker();
        updateAvatarMarker();
        updateCircleMarker(accuracy);
    }

    /**
     * 更新旋转角度
     *
     * @param rotateAngle 角度
     * @return true 修改成功 else false
     */
    public boolean updateArrowRotateAngle(float rotateAngle) {
        // Needs a position from an earlier update and an added arrow; otherwise nothing changes
        // and false is returned. The angle is also stored in the options so later position updates
        // keep it.
        if (mArrowOptions != null && mArrowOptions.getPosition() != null) {
            if (mArrowBase != null) {
                mArrowOptions.rotation(rotateAngle);
                mArrowBase.setRotation(mArrowOptions.getRotation());
                mArrowBase.setExtraFlag(mArrowOptions.getExtraOptions().getExtraFlag());
                return true;
            }
        }
        return false;
    }

    /**
     * Entries are null if the markers were never added or have been removed.
     */
    public ArrayList<MapMarker> getMarkers() {
        ArrayList<MapMarker> markers = new ArrayList<MapMarker>(2);
        markers.add(mArrowBase);
        markers.add(mAvatarBase);
        return markers;
    }

    /**
     * Copies every option, rotation included, so the heading set by updateArrowRotateAngle
     * survives position updates.
     */
    private void updateArrowMarker() {
        if (mArrowBase != null && mArrowOptions != null) {
            mArrowBase.setIcon(mContext, mArrowOptions.getIcon());
            mArrowBase.setPosition(mArrowOptions.getPosition());
            mArrowBase.setRotation(mArrowOptions.getRotation());
            mArrowBase.setAnchor(mArrowOptions.getAnchorU(), mArrowOptions.getAnchorV());
            mArrowBase.setZIndex(mArrowOptions.getZIndex());
            mArrowBase.setExtraFlag(mArrowOptions.getExtraOptions().getExtraFlag());
        }
    }

    protected void updateAvatarMarker() {
        if (mAvatarBase == null) {
            return;
        }

        mAvatarBase.setIcon(mContext, mAvatarOptions.getIcon());
        mAvatarBase.setPosition(mAvatarOptions.getPosition());
        mAvatarBase.setAnchor(mAvatarOptions.getAnchorU(), mAvatarOptions.getAnchorV());
        mAvatarBase.setZIndex(mAvatarOptions.getZIndex());

    }

    /**
     * Steps run in order: experiment gate, minimum threshold, app switch, clamp. Example with min
     * 30 and max 400: accuracy 650.7 becomes 650, clamped to 400, and with a previous radius of
     * 120 it animates 120 to 400 over 500 ms. Accuracy 25 is below 30, so the circle is removed.
     */
    protected void updateCircleMarker(final float accuracy) {
        if (mCircle == null) {
            return;
        }

        ApolloExperiment experiment = ApolloSdk.getExperiment("android_user_location_accuracy_circle");

        if (!experiment.isValid()) {
            return;
        }
        // Compared with the string "1", so a non-string value never passes.
        Object o = experiment.getParams().getValue("is_show", "0");
        if (!"1".equals(o)) {
            return;
        }

        // The values are cast to int, so these keys must hold integers; the defaults 30 and 400
        // apply when a key is absent.
        int radiusMin = (int)experiment.getParams().getValue("radius_min", 30);

        int radiusMax = (int)experiment.getParams().getValue("radius_max", 400);

        int radius = (int)accuracy;
        // 精度过小或精度圈被关闭时移除精度圈
        if (radius < radiusMin) {
            if (mCircle != null) {
                mMap.removeElement(mCircle);
                mCircle = null;
            }
            return;
        }
        if (!mLocationCircleVisible) {
            if (mCircle != null) {
                mMap.removeElement(mCircle);
                mCircle = null;
            }
            return;
        }
        radius = radius <= radiusMax ? radius : radiusMax;
        int begin = mPreAccuracy;
        int end = radius;
        // A previous radius of 0 means first appearance, so the size is set directly; an unchanged
        // radius also skips the animation.
        if (begin != end && begin != 0) {
            ValueAnimator radiusAnimator = ObjectAnimator.ofInt(begin, end);
            radiusAnimator.setInterpolator(new LinearInterpolator());
            radiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame applies the interpolated radius and reapplies centre and colours
                    // from the options.
                    int radius = (int) animation.getAnimatedValue();
                    setCircleProp(radius);
                }
            });

            radiusAnimator.setDuration(500);
            radiusAnimator.start();
        } else {
            setCircleProp(radius);
        }
        // Stores the target, not the animated value, so the next call starts from where this
        // animation ends.
        mPreAccuracy = radius;


    }

    /**
     * Does nothing if the circle was removed meanwhile, for example mid-animation.
     */
    private void setCircleProp(int radius) {
        if (mCircle != null && mCircleOptions != null) {
            mCircle.setRadius((double) radius);
            mCircle.setCenter(mCircleOptions.getCenter());
            mCircle.setFillColor(mCircleOptions.getFillColor());
            mCircle.setStrokeColor(mCircleOptions.getStrokeColor());
            mCircle.setStrokeWidth(mCircleOptions.getStrokeWidth());
        }
    }

    /**
     * Both markers get the same adapter and views, and only if both have been added.
     */
    public void showInfoWindow(final View... view) {
        Map.InfoWindowAdapter adapter = new InfoWindowAdapterImpl(view);
        setInfoWindowAdapter(adapter);
        if (mArrowBase != null && mAvatarBase != null) {
            mArrowBase.setInfoWindowEnabled(true);
            mArrowBase.showInfoWindow();

            mAvatarBase.setInfoWindowEnabled(true);
            mAvatarBase.showInfoWindow();
        }
    }

    public void hideInfoWindow() {
        if (mArrowBase != null && mAvatarBase != null) {
            mArrowBase.hideInfoWindow();
            mArrowBase.setInfoWindowEnabled(false);

            mAvatarBase.hideInfoWindow();
            mAvatarBase.setInfoWindowEnabled(false);
        }
    }

    /**
     * False whenever either marker has not been added, whatever mVisibility holds.
     */
    public boolean isVisible() {
        if (mArrowBase != null && mAvatarBase != null) {
            return mArrowBase.isVisible() && mAvatarBase.isVisible();
        }
        return false;
    }

    public void setVisible(boolean isVisible) {
        mVisibility = isVisible;
        setVisibility(isVisible);
    }

    /**
     * Turning the switch on adds nothing here; the circle returns through setVisibility or
     * updatePostion, and updateCircleMarker then sizes it.
     */
    public void setLocationCircleVisible(boolean isCircleVisible) {
        mLocationCircleVisible = isCircleVisible;
        if (!isCircleVisible) {
            if (mCircle != null && mMap != null) {
                mMap.removeElement(mCircle);
                mCircle = null;
            }
        }
    }

    /**
     * Showing adds the circle with whatever centre and radius the options hold, unless in the
     * error state; hiding removes it.
     */
    private void setVisibility(boolean isVisible) {
        if (mArrowBase != null && mAvatarBase != null) {
            mArrowBase.setVisible(isVisible);
            mAvatarBase.setVisible(isVisible);
        }

        if (isVisible) {
            if (mCircle == null && !mLocationError) {
                mCircle = mMap.addCircle(mCircleOptions);
            }
        } else {
            if (mCircle != null) {
                mMap.removeElement(mCircle);
                mCircle = null;
            }
        }
    }

    /**
     * Example: last 10000, now 10800, delta 800 is under 1500, so true and the time is kept. At
     * 12000 the delta is 2000, so 12000 is recorded and false returned. A zero or negative delta
     * also gives false.
     */
    private boolean isFastLoadAvatar() {
        long nowTime = System.currentTimeMillis();
        long delta = nowTime - lastLoadTime;
        if (0 < delta && delta < delayTime) {
            return true;
        } else {
            lastLoadTime = nowTime;
            return false;
        }
    }

    /**
     * 清除头像
     */
    private void clearAvatarIcon() {
        // The flag is set back only after the icon has actually been replaced.
        if (mUsingDefaultAvatarIcon) {
            return;
        }

        if (mAvatarOptions != null && mAvatarBase != null) {
            Bitmap avatar = BitmapFactory.decodeResource(mContext.getResources(),
                    getMapPointLocationRegularPic());
            mAvatarOptions.icon(BitmapDescriptorFactory.fromBitmap(avatar));
            mAvatarBase.setIcon(mContext, mAvatarOptions.getIcon());
            mUsingDefaultAvatarIcon = true;
        }
    }

    /**
     * These setters do nothing until both markers exist, so call them after the first position
     * update.
     */
    public void setOnMarkerClickListener(Map.MarkerClickListener l) {
        if (mArrowBase != null && mAvatarBase != null) {
            mArrowBase.setMarkerClickListener(l);
            mAvatarBase.setMarkerClickListener(l);
        }
    }

    public void setInfoWindowAdapter(Map.InfoWindowAdapter adapter) {
        if (mArrowBase != null && mAvatarBase != null) {
            mArrowBase.setInfoWindowAdapter(adapter);
            mAvatarBase.setInfoWindowAdapter(adapter);
        }
    }

    public void setOnInfoWindowClickListener(Map.InfoWindowClickListener l) {
        if (mArrowBase != null && mAvatarBase != null) {
            mArrowBase.setInfoWindowClickListener(l);
            mAvatarBase.setInfoWindowClickListener(l);
        }
    }

    /**
     * Subclasses may override these to supply other drawables; the constructor, updatePostion and
     * clearAvatarIcon all read them.
     */
    protected int getMapPointLocationRegularBg() {
        return R.drawable.location_arrow;
    }

    protected int getMapPointLocationRegularPic() {
        return R.drawable.location_avator;
    }

    /**
     * 与定位离线时，定位图标切换为错误状态的图标
     */

    public void updatePostionInError(LatLng position) {

        // A null position removes everything instead of showing error icons.
        if (position == null) {
            removeSelf();
            return;
        } else {
            mLocationError = true;
        }

        // Error icons are shown only when the same experiment enables the circle; otherwise the
        // flag is set but the icons stay.
        ApolloExperiment experiment = ApolloSdk.getExperiment("android_user_location_accuracy_circle");

        if (!experiment.isValid()) {
            return;
        }
        Object o = experiment.getParams().getValue("is_show", "0");
        if (!"1".equals(o)) {
            return;
        }

        int locationArrow = R.drawable.location_arrow_error;
        int arraowIcon = R.drawable.location_avator_error;


        // The error flag stops setVisibility from re-adding this circle until updatePostion clears
        // it.
        if (mCircle != null) {
            mMap.removeElement(mCircle);
            mCircle = null;
        }

        // Options are null only after the no-arg constructor; then a bottom-centre anchor is used.
        if (mArrowOptions == null) {
            mArrowOptions = new MarkerOptions().anchor(0.5f, 1.0f);
        }
        // An existing position is kept and the new one is used only when none was set, so the
        // markers stay at the last normal fix.
        if (mArrowOptions.getPosition() == null) {
            mArrowOptions.position(position);
        }
        mArrowOptions.icon(BitmapDescriptorFactory.fromResource(mContext, locationArrow));
        if (mArrowBase == null) {
            mArrowBase = mMap.addMarkerWithTag(MAP_LOCATION_TAG, mArrowOptions);
        }

        updateArrowMarker();

        // marker header
        if (mAvatarOptions == null) {
            mAvatarOptions = new MarkerOptions().anchor(0.5f, 1.0f);
        }
        if (mAvatarOptions.getPosition() == null) {
            mAvatarOptions.position(position);
        }
        // The avatar icon is resolved through the map's context, while the arrow uses mContext.
        mAvatarOptions.icon(BitmapDescriptorFactory.fromResource(mMap.getContext(), arraowIcon));
        if (mAvatarBase == null) {
            mAvatarBase = mMap.addMarker(mAvatarOptions);
        }

        updateAvatarMarker();
    }

    private class InfoWindowAdapterImpl implements Map.InfoWindowAdapter {
        private View[] bubble;

        public InfoWindowAdapterImpl(View... view) {
            this.bubble = view;
        }

        @Override
        public View[] getInfoWindow(MapMarker marker, Map.InfoWindowAdapter.Position pos) {
            View right = null;
            if (bubble != null) {
                // With two or more views the second is used, with one the first; it goes in the
                // first slot of the returned pair and the second slot stays null.
                right = bubble.length >= 2 ? bubble[1] : (bubble.length >= 1 ? bubble[0] : null);
            }
            View[] v = new View[] { right, null };
            return v;
        }

        @Override
        public View getInfoContents(MapMarker marker, Map.InfoWindowAdapter.Position pos) {
            return null;
        }
    }
}
