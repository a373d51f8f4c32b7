/*
 * Collects everything a marker is added with: position, icon, anchor, drawing-order numbers,
 * rotation, alpha, visibility, interaction flags, text fields, animation settings and a nested
 * holder of rarer flags. The chained short forms and their setXxx twins write the same field, so
 * whichever is called last wins. Setters that return void, such as setLevel, setAlpha or the
 * animation setters, end a chain instead of continuing it.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.OverlayDelegate;

/**
 * 添加 Marker 时的选项：位置、图标、锚点、层级、可见与点击等。既可链式设置（position、icon ...），
 * 也可用 setXxx 设置；MapMarker 在 Marker 变化后把新值写回这里。
 */
public final class MarkerOptions extends OverlayDelegate {

    /**
     * Marker位图的锚位置。
     */
    private float anchorU = 0.5f;
    /**
     * Both anchor values default to 0.5, and setAnchor and anchor always write them as a pair,
     * with no range check.
     */
    private float anchorV = 0.5f;
    /**
     * Markers start visible, while CircleOptions starts its own visible field at false.
     */
    private boolean visible = true;
    /**
     * Marker是否平贴于地图。
     */
    private boolean flat = false;

    /**
     * 允许Marker在地图上随手指移动
     */
    private boolean draggable = false;

    /**
     * 是否可点击
     */
    private boolean clickable = false;

    private LatLng position;
    private BitmapDescriptor icon;
    /**
     * Defaults to 0 here, whereas CircleOptions starts at 100.
     */
    private int zIndex;
    private int level;
    private int order;
    private int priority;
    private int collisionPriority;
    private float rotation;
    /**
     * Starts at 1.0; setAlpha stores any float without clamping.
     */
    private float alpha = 1.0f;
    private boolean gone;
    private boolean clipEnabled;
    private boolean animationEnabled;
    private int animationDuration;
    private int animationType;
    private boolean infoWindowEnabled;
    /**
     * Besides visible, this is the only boolean in the class that starts true.
     */
    private boolean avoidAnnotation = true;
    private boolean tagEnabled;
    private int tagType;
    private int tagGroup;
    private String title;
    private String snippet;
    private String tag;
    private String name;
    private int iconWidth;
    private int iconHeight;
    private boolean useBounds;
    private LatLngBounds2 bounds;
    /**
     * One holder for the object's whole life. getExtraOptions hands out this same instance, so
     * changes made through it apply here directly.
     */
    private final ExtraOptions extraOptions = new ExtraOptions();

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public boolean isDraggable() {
        return draggable;
    }
    /**
     * marker的锚点。
     */
    public MarkerOptions setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        return this;
    }
    public MarkerOptions setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }
    public MarkerOptions setFlat(boolean flat) {
        this.flat = flat;
        return this;
    }
    public boolean isFlat() {
        return flat;
    }
    public MarkerOptions setDraggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    /** 出现时的动画：是否开启、时长（毫秒）与类型 */
    public void setAnimationEnabled(boolean enabled) {
        // Returns void, like the duration and type setters below, so it cannot sit in the middle
        // of a chained call.
        animationEnabled = enabled;
    }

    public void setAnimationDuration(int duration) {
        animationDuration = duration;
    }

    public void setAnimationType(int type) {
        animationType = type;
    }

    public MarkerOptions setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public boolean isClickable() {
        return clickable;
    }

    /**
     * Writes the same field as setPosition; icon and setIcon share a field in the same way.
     */
    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /**
     * Forwards to setAnchor. The draggable, flat, clickable and visible short forms below likewise
     * forward to their setXxx versions, so the two spellings behave the same.
     */
    public MarkerOptions anchor(float anchorU, float anchorV) {
        return setAnchor(anchorU, anchorV);
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return setDraggable(draggable);
    }

    public MarkerOptions flat(boolean flat) {
        return setFlat(flat);
    }

    public MarkerOptions clickable(boolean clickable) {
        return setClickable(clickable);
    }

    public MarkerOptions rotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        return setVisible(visible);
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions name(String name) {
        this.name = name;
        return this;
    }

    public MarkerOptions priority(int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * 是否避让底图上的标注（POI 名称等）。
     */
    public MarkerOptions avoidAnnotation(boolean avoidAnnotation) {
        this.avoidAnnotation = avoidAnnotation;
        return this;
    }

    public MarkerOptions tagEnabled(boolean tagEnabled) {
        this.tagEnabled = tagEnabled;
        return this;
    }

    public MarkerOptions tagType(int tagType) {
        this.tagType = tagType;
        return this;
    }

    public MarkerOptions tagGroup(int tagGroup) {
        this.tagGroup = tagGroup;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public MarkerOptions setPosition(LatLng position) {
        this.position = position;
        return this;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public MarkerOptions setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public int getZIndex() {
        return zIndex;
    }

    public MarkerOptions setZIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Plain void setter, like setOrder, setCollisionPriority, setRotation and setAlpha, so it
     * cannot continue a chain. Rotation can also be set in a chain through rotation.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getPriority() {
        return priority;
    }

    public int getCollisionPriority() {
        return collisionPriority;
    }

    public void setCollisionPriority(int collisionPriority) {
        this.collisionPriority = collisionPriority;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * 点击开关，与 isClickable 相同。
     */
    public boolean isEnabled() {
        // Reads the clickable flag: there is no separate enabled field, so setClickable(false)
        // also makes this false.
        return isClickable();
    }

    public boolean isGone() {
        return gone;
    }

    public void setGone(boolean gone) {
        this.gone = gone;
    }

    public boolean isClipEnabled() {
        return clipEnabled;
    }

    public void setClipEnabled(boolean clipEnabled) {
        this.clipEnabled = clipEnabled;
    }

    public boolean isInfoWindowEnabled() {
        return infoWindowEnabled;
    }

    public void setInfoWindowEnabled(boolean enabled) {
        this.infoWindowEnabled = enabled;
    }

    /**
     * Chainable twin of setInfoWindowEnabled; both write infoWindowEnabled.
     */
    public MarkerOptions setInfoWindowEnable(boolean enabled) {
        setInfoWindowEnabled(enabled);
        return this;
    }

    public boolean isAvoidAnnotation() {
        return avoidAnnotation;
    }

    public String getTitle() {
        return title;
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

    public String getName() {
        return name;
    }

    public void setIconSize(int width, int height) {
        this.iconWidth = width;
        this.iconHeight = height;
    }

    public void setUseBounds(boolean useBounds) {
        this.useBounds = useBounds;
    }

    public LatLngBounds2 getBounds() {
        return bounds;
    }

    public void setBounds(LatLngBounds2 bounds) {
        this.bounds = bounds;
    }

    public ExtraOptions getExtraOptions() {
        return extraOptions;
    }

    /**
     * 不常用的选项：动画开关、室内标记和附加标志位。
     */
    public static class ExtraOptions {
        /**
         * Starts true, while the outer animationEnabled field starts false. They are separate
         * fields, and neither setter changes the other.
         */
        private boolean animEnabled = true;
        private boolean indoor;
        private int extraFlag;

        public boolean isAnimEnabled() {
            return animEnabled;
        }

        public void setAnimEnabled(boolean animEnabled) {
            this.animEnabled = animEnabled;
        }

        public void setIndoor(boolean indoor) {
            this.indoor = indoor;
        }

        public int getExtraFlag() {
            return extraFlag;
        }

        public void setExtraFlag(int extraFlag) {
            this.extraFlag = extraFlag;
        }
    }
}
