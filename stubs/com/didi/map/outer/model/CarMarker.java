// Part of the stand-in for the DiDi map SDK's renderer: the marker keeps its options and state;
// nothing is drawn. Its info window is "shown" as a flag, its animations report start and end.
package com.didi.map.outer.model;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.didi.map.outer.map.DMarker;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.animation.MarkerAnimation;

/**
 * 地图上的 Marker。
 */
public class CarMarker extends Overlay implements DMarker {

    public static final int INFO_WINDOW_TOP = 0;
    public static final int INFO_WINDOW_BOTTOM = 1;

    private MarkerOptions options;
    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private PointF anchorPoint;
    private PointF infoWindowAnchor;
    private float rotation;
    private boolean flat;
    private boolean draggable;
    private boolean touchable = true;
    private String title;
    private String snippet;
    private String tag;
    private String iconUrl;
    private boolean infoWindowEnable;
    private boolean infoWindowClickable = true;
    private boolean infoWindowFixed;
    private boolean infoWindowShown;
    private int infoWindowPosition = INFO_WINDOW_TOP;
    private MarkerInfoWindowOption infoWindowStyle;
    private DidiMap.MarkerInfoWindowAdapter infoWindowAdapter;
    private DidiMap.OnInfoWindowClickListener infoWindowClickListener;
    private DidiMap.OnMarkerClickListener markerClickListener;
    private DidiMap.OnMarkerDragListener markerDragListener;
    private MarkerAnimation animation;
    private MarkerAnimation.AnimationListener animationListener;
    private LatLngBounds iconBounds;
    private BitmapDescriptor iconForState;
    private int layer;
    private int level;
    private int order;
    private int collisionPriority;
    private int iconWidth;
    private int iconHeight;
    private int anchorPixelX;
    private int anchorPixelY;
    private float offsetX;
    private float offsetY;
    private boolean clipEnabled;
    private boolean gone;
    private boolean indoor;

    public CarMarker(MarkerOptions options) {
        super("marker_");
        setIconStyle(options);
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public MarkerOptions getMarkerOptions() {
        return options;
    }

    /**
     * 用新选项更新图标、位置、锚点、层级等。
     */
    public void setIconStyle(MarkerOptions options) {
        if (options == null) {
            return;
        }
        this.options = options;
        if (options.getPosition() != null) {
            this.position = options.getPosition();
        }
        this.icon = options.getIcon();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
        this.rotation = options.getRotation();
        this.flat = options.isFlat();
        this.draggable = options.isDraggable();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.infoWindowEnable = options.isInfoWindowEnable();
        setZIndex(options.getZIndex());
        setAlpha(options.getAlpha());
        setVisible(options.isVisible());
        setClickable(options.isClickable());
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setIconForState(LatLngBounds bounds, BitmapDescriptor icon) {
        this.iconBounds = bounds;
        this.iconForState = icon;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIconSize(int width, int height) {
        this.iconWidth = width;
        this.iconHeight = height;
    }

    public int getWidth() {
        return iconWidth > 0 ? iconWidth : (icon != null && icon.getBitmap() != null ? icon.getBitmap().getWidth() : 0);
    }

    public int getHeight() {
        return iconHeight > 0 ? iconHeight : (icon != null && icon.getBitmap() != null ? icon.getBitmap().getHeight() : 0);
    }

    public void setAnchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public void setAnchorPixels(int x, int y) {
        this.anchorPixelX = x;
        this.anchorPixelY = y;
    }

    public void setAnchorPoint(PointF point) {
        this.anchorPoint = point;
    }

    public PointF getAnchorPoint() {
        return anchorPoint != null ? anchorPoint : new PointF(anchorU, anchorV);
    }

    public void setOffset(float x, float y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public float getRotation() {
        return rotation;
    }

    public float getAngle() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public boolean isFlat() {
        return flat;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setCollisionPriority(int collisionPriority) {
        this.collisionPriority = collisionPriority;
    }

    public void setClipEnabled(boolean clipEnabled) {
        this.clipEnabled = clipEnabled;
    }

    public void setGone(boolean gone) {
        this.gone = gone;
    }

    public void setIndoor(boolean indoor) {
        this.indoor = indoor;
    }

    /**
     * 图标在屏幕上的范围。渲染器的替身不计算屏幕位置，返回空矩形。
     */
    public Rect getScreenRect() {
        return new Rect();
    }

    public RectF getInfoWindowScreenRect() {
        return infoWindowShown ? new RectF() : null;
    }

    public boolean isInfoWindowEnable() {
        return infoWindowEnable;
    }

    public void setInfoWindowEnable(boolean enable) {
        this.infoWindowEnable = enable;
        if (!enable) {
            infoWindowShown = false;
        }
    }

    public void setInfoWindowClickable(boolean clickable) {
        this.infoWindowClickable = clickable;
    }

    public boolean isInfoWindowFixed() {
        return infoWindowFixed;
    }

    public void setInfoWindowFixed(boolean fixed) {
        this.infoWindowFixed = fixed;
    }

    public void setInfoWindowAnchor(PointF anchor) {
        this.infoWindowAnchor = anchor;
    }

    public void setInfoWindowPosition(int position) {
        this.infoWindowPosition = position;
    }

    public void setInfoWindowStyle(MarkerInfoWindowOption style) {
        this.infoWindowStyle = style;
    }

    public int getInfoWindowType() {
        return infoWindowPosition;
    }

    public void setInfoWindowAdapter(DidiMap.MarkerInfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    /**
     * 有信息窗内容（适配器给出视图）且允许显示时，信息窗记为显示中。
     */
    public void showInfoWindow() {
        if (!infoWindowEnable || infoWindowAdapter == null) {
            return;
        }
        infoWindowShown = infoWindowAdapter.getInfoWindow(this) != null || infoWindowAdapter.getInfoContents(this) != null;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void setOnInfoWindowClickListener(DidiMap.OnInfoWindowClickListener listener) {
        this.infoWindowClickListener = listener;
    }

    public void setOnMarkerClickListener(DidiMap.OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnMarkerDragListener(DidiMap.OnMarkerDragListener listener) {
        this.markerDragListener = listener;
    }

    /**
     * 把一次点击交给点击监听（地图点中这个 Marker 时调用）；返回监听是否消费了点击。
     */
    public boolean performClick() {
        if (!isClickable() || !touchable || markerClickListener == null) {
            return false;
        }
        return markerClickListener.onMarkerClick(this);
    }

    public void setAnimation(MarkerAnimation animation) {
        this.animation = animation;
    }

    public void setAnimationListener(MarkerAnimation.AnimationListener listener) {
        this.animationListener = listener;
    }

    /**
     * 动画没有画面可播，只把开始和结束依次告诉监听者。
     */
    public void startAnimation() {
        if (animation == null) {
            return;
        }
        if (animationListener != null) {
            animationListener.onAnimationStart();
            animationListener.onAnimationEnd();
        }
    }

    public boolean isAnimating() {
        // Always false in this stub, because startAnimation reports start and end at once; a real
        // marker would report true while its animation runs.
        return false;
    }
}
