/*
 * Wraps a provider's avoidance marker: id, visibility, size, screen bounds and removal go straight
 * to the delegate. The marker also keeps the CollisionOption it was made with, so icon and
 * position changes stay in step with it. Clicks travel from the delegate's ClickListener to
 * whichever CollisionListener is current at that moment. The delegate must be non-null, because
 * each method dereferences it without a check.
 */
package com.didi.common.map.model.collision;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * 会自动避让的 Marker（路线气泡、起终点气泡），操作交给服务商的 CollisionMarkerDelegate。
 */
public class CollisionMarker implements MapElement {

    /**
     * 服务商层的点击回调
     */
    public interface ClickListener {
        void onClick();

        void onClickAt(float x, float y);
    }

    /**
     * 信息窗内容
     */
    public interface InfoWindowAdapter {
        View[] getInfoWindow(CollisionMarker marker);

        View[] getOverturnInfoWindow(CollisionMarker marker);

        View getInfoContents(CollisionMarker marker);
    }

    /**
     * 气泡被点击；x、y 为点在气泡上的屏幕坐标
     */
    public interface CollisionListener {
        boolean onMarkerClick();

        boolean onMarkerTouch(float x, float y);
    }

    /**
     * 场景层的气泡点击
     */
    public interface CollisionMarkerListener extends CollisionListener {
    }

    /**
     * 业务层的气泡点击
     */
    public interface MarkerEventsListener extends CollisionMarkerListener {
    }

    private final CollisionMarkerDelegate delegate;
    private CollisionOption option;
    private CollisionListener collisionListener;
    /**
     * Set once the first non-null listener is registered; from then on the delegate keeps the same
     * forwarding ClickListener, and later listener changes only replace collisionListener.
     */
    private boolean clickListenerInstalled;

    public CollisionMarker(CollisionMarkerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 记下创建时用的选项，不再交给地图
     */
    public void setOption(CollisionOption option) {
        this.option = option;
    }

    /**
     * 换用新的选项并交给地图
     */
    public void setOptions(CollisionOption option) {
        this.option = option;
        delegate.setCollisionOption(option);
    }

    public CollisionOption getOptions() {
        return option;
    }

    /**
     * 设置点击回调；null 表示不再回调
     */
    public void setCollisionListener(CollisionListener listener) {
        this.collisionListener = listener;
        // Installing only once keeps forwarders from stacking up; a null listener passed before
        // any install leaves the delegate with no listener at all.
        if (!clickListenerInstalled && listener != null) {
            clickListenerInstalled = true;
            delegate.setClickListener(new ClickListener() {
                @Override
                public void onClick() {
                    // Reading the field at click time lets later setCollisionListener calls,
                    // including null, take effect without a reinstall; the listener's boolean
                    // result is ignored.
                    CollisionListener current = collisionListener;
                    if (current != null) {
                        current.onMarkerClick();
                    }
                }

                @Override
                public void onClickAt(float x, float y) {
                    CollisionListener current = collisionListener;
                    if (current != null) {
                        current.onMarkerTouch(x, y);
                    }
                }
            });
        }
    }

    @Override
    public String getId() {
        return delegate.getId();
    }

    @Override
    public boolean isVisible() {
        return delegate.isVisible();
    }

    @Override
    public void setVisible(boolean visible) {
        delegate.setVisible(visible);
    }

    /**
     * 换掉选项里的候选图标并交给地图
     */
    public void setIcons(List<CollisionIcon> icons) {
        // Does nothing when no option is held; otherwise it clears and refills the option's own
        // icon list in place, then resends the whole option through setOptions.
        if (option != null) {
            option.getIcons().clear();
            option.getIcons().addAll(icons);
            setOptions(option);
        }
    }

    public void setPosition(LatLng position) {
        // The delegate moves first, then any held option is updated so that a later setOptions
        // resends the new position rather than the old one.
        delegate.setPosition(position);
        if (option != null) {
            option.setPosition(position);
        }
    }

    public Rect getScreenRect() {
        return delegate.getScreenRect();
    }

    public int getHeight(Context context) {
        return delegate.getHeight(context);
    }

    public int getWidth(Context context) {
        return delegate.getWidth(context);
    }

    public void remove() {
        delegate.removeMarker();
    }
}
