package com.didi.common.map.model;

import com.didi.common.map.internal.OverlayDelegate;

/**
 * 添加 Marker 时的选项：位置、图标、锚点、层级、可见与点击等。既可链式设置（position、icon ...），
 * 也可用 setXxx 设置；MapMarker 在 Marker 变化后把新值写回这里。
 */
public class MarkerOptions2 extends OverlayDelegate {

    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;
    private int zIndex;
    private int level;
    private int order;
    private int priority;
    private int collisionPriority;
    private boolean draggable;
    private boolean flat;
    private float rotation;
    private float alpha = 1.0f;
    private boolean visible = true;
    private boolean gone;
    private boolean clipEnabled;
    private boolean infoWindowEnabled;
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
    private final ExtraOptions extraOptions = new ExtraOptions();

    public MarkerOptions2() {
    }

    public MarkerOptions2 position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions2 icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions2 anchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        return this;
    }

    public MarkerOptions2 zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions2 draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions2 flat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public MarkerOptions2 clickable(boolean clickable) {
        setClickable(clickable);
        return this;
    }

    public MarkerOptions2 rotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public MarkerOptions2 visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions2 title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions2 name(String name) {
        this.name = name;
        return this;
    }

    public MarkerOptions2 priority(int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * 是否避让底图上的标注（POI 名称等）。
     */
    public MarkerOptions2 avoidAnnotation(boolean avoidAnnotation) {
        this.avoidAnnotation = avoidAnnotation;
        return this;
    }

    public MarkerOptions2 tagEnabled(boolean tagEnabled) {
        this.tagEnabled = tagEnabled;
        return this;
    }

    public MarkerOptions2 tagType(int tagType) {
        this.tagType = tagType;
        return this;
    }

    public MarkerOptions2 tagGroup(int tagGroup) {
        this.tagGroup = tagGroup;
        return this;
    }

    @Override
    public MarkerOptions2 setClickable(boolean clickable) {
        super.setClickable(clickable);
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public MarkerOptions2 setPosition(LatLng position) {
        this.position = position;
        return this;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public MarkerOptions2 setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public MarkerOptions2 setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        return this;
    }

    public int getZIndex() {
        return zIndex;
    }

    public MarkerOptions2 setZIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public int getLevel() {
        return level;
    }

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

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isFlat() {
        return flat;
    }

    public MarkerOptions2 setFlat(boolean flat) {
        this.flat = flat;
        return this;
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

    public boolean isVisible() {
        return visible;
    }

    public MarkerOptions2 setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * 点击开关，与 isClickable 相同。
     */
    public boolean isEnabled() {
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

    public void setInfoWindowEnable(boolean enabled) {
        setInfoWindowEnabled(enabled);
    }

    public boolean isAvoidAnnotation() {
        return avoidAnnotation;
    }

    public boolean isTagEnabled() {
        return tagEnabled;
    }

    public int getTagType() {
        return tagType;
    }

    public int getTagGroup() {
        return tagGroup;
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

    public int getIconWidth() {
        return iconWidth;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    public void setIconSize(int width, int height) {
        this.iconWidth = width;
        this.iconHeight = height;
    }

    public boolean isUseBounds() {
        return useBounds;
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
        private boolean animEnabled = true;
        private boolean indoor;
        private int extraFlag;

        public boolean isAnimEnabled() {
            return animEnabled;
        }

        public void setAnimEnabled(boolean animEnabled) {
            this.animEnabled = animEnabled;
        }

        public boolean isIndoor() {
            return indoor;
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
