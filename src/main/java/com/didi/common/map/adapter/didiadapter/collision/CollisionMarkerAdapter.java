/*
 * Adapts a native collision marker to the common CollisionMarkerDelegate interface, forwarding
 * visibility, position, priority, alpha, anchor bitmaps, click and info-window calls to the native
 * object. Reads of position, type, priority and z-index come from the marker's options captured
 * when the adapter is built, whereas the matching setters go to the marker itself. Click and
 * info-window callbacks are bridged by anonymous listeners that turn native callbacks into calls
 * on the common listener and adapter interfaces.
 */
package com.didi.common.map.adapter.didiadapter.collision;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.didi.common.map.adapter.didiadapter.converter.MapDataConverter;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.collision.AnchorBitmap;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.CollisionMarkerDelegate;
import com.didi.common.map.model.collision.CollisionOption;
import com.didi.map.outer.map.DMarker;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.CollisionMarkerOption;

import java.util.List;

public class CollisionMarkerAdapter implements CollisionMarkerDelegate {

    /**
     * Type reported by getType when no options were captured.
     */
    public final int defaultType = 256;
    private com.didi.map.outer.model.CollisionMarker marker;
    /**
     * Captured once in the constructor and never reassigned; getPosition, getType, getPriority and
     * getZIndex read from it, while the setters write to the marker.
     */
    private CollisionMarkerOption options;
    private CollisionMarker.InfoWindowAdapter infoWindowAdapter;

    public CollisionMarkerAdapter(com.didi.map.outer.model.CollisionMarker marker) {
        super();
        this.marker = marker;
        // A null marker leaves options null as well, so every getter returns its fallback: false,
        // 0, null, an empty id or defaultType.
        if (marker != null) {
            options = marker.getOptions();
        }
    }

    @Override
    public List<LatLng> getPoints() {
        // Always returns null; this adapter exposes no point list.
        return null;
    }

    @Override
    public void removeMarker() {
        if (marker != null) {
            marker.remove();
        }
    }

    @Override
    public boolean isVisible() {
        if (marker != null) {
            return marker.isVisible();
        }

        return false;
    }

    @Override
    public void setVisible(boolean visible) {
        if (marker != null) {
            marker.setVisible(visible);
        }
    }

    @Override
    public int getHeight(Context context) {
        if (marker != null) {
            return marker.getHeight(context);
        }
        return 0;
    }

    @Override
    public int getWidth(Context context) {
        if (marker != null) {
            return marker.getWidth(context);
        }
        return 0;
    }

    @Override
    public Rect getScreenRect() {
        if (marker != null) {
            return marker.getScreenRect();
        }
        return null;
    }

    @Override
    public void setPosition(LatLng position) {
        if (marker != null) {
            // The position is converted to the native type here, while getPosition reads the
            // captured options rather than the marker.
            marker.setPosition(MapDataConverter.toDidiLatLng(position));
        }
    }

    @Override
    public LatLng getPosition() {
        if (options != null) {
            return MapDataConverter.fromDidiLatLng(options.getPosition());
        }

        return null;
    }

    @Override
    public boolean isClickable() {

        if (marker != null) {
            return marker.isClickable();
        }
        return false;
    }

    @Override
    public Object getNativeMarker() {
        if (marker != null) {
            return marker;
        }
        return null;
    }

    /**
     * Replaces the native click listener with one that forwards to the given listener. The generic
     * onMarkerClick path casts its argument and reuses onCollisionMarkerClick, and every path
     * returns false. Coordinates from onCollisionMarkerClickAt are passed on unchanged.
     */
    @Override
    public void setClickListener(final CollisionMarker.ClickListener listener) {
        marker.setOnClickListener(new DidiMap.OnCollisionMarkerClickListener() {
            @Override
            public boolean onMarkerClick(DMarker dMarker) {
                return onCollisionMarkerClick((com.didi.map.outer.model.CollisionMarker) dMarker);
            }

            @Override
            public boolean onCollisionMarkerClick(com.didi.map.outer.model.CollisionMarker cMarker) {
                listener.onClick();
                return false;
            }

            @Override
            public boolean onCollisionMarkerClickAt(com.didi.map.outer.model.CollisionMarker cMarker, float x, float y) {
                listener.onClickAt(x, y);
                return false;
            }
        });
    }

    @Override
    public void setCollisionOption(CollisionOption option) {
        if (marker != null) {
            // The common option is converted to the native form on each call.
            marker.setCollisionOption(MapDataConverter.toDidiCollisionOption(option));
        }
    }

    /**
     * @return id of the marker, or an empty string when there is no marker
     */
    @Override
    public String getId() {
        if (marker != null) {
            return marker.getId();
        }
        return "";
    }

    @Override
    public int getType() {
        if (options != null) {
            return options.getType();
        }
        return defaultType;
    }

    @Override
    public void setCollisionType(int type) {
        if (marker != null) {
            marker.setCollisionType(type);
        }
    }

    @Override
    public int getPriority() {
        if (options != null) {
            return options.getPriority();
        }
        return 0;
    }

    @Override
    public void setPriority(int priority) {
        if (marker != null) {
            marker.setPriority(priority);
        }
    }

    @Override
    public float getAlpha() {
        if (marker != null) {
            return marker.getAlpha();
        }
        return 0;
    }

    @Override
    public void setAlpha(float alpha) {
        if (marker != null) {
            marker.setAlpha(alpha);
        }
    }


    @Override
    public void setAnchorBitmap(List<AnchorBitmap> bitmaps) {
        // The anchor bitmap list is converted as a whole before it reaches the marker.
        if (marker != null) {
            marker.setAnchorBitmap(MapDataConverter.toDidiAnchorBitmaps(bitmaps));
        }
    }

    @Override
    public void setZIndex(int zIndex) {
        if (marker != null) {
            marker.setZIndex(zIndex);
        }
    }

    @Override
    public int getZIndex() {
        if (options != null) {
            return (int) options.getZIndex();
        }
        return 0;
    }

    /**
     * The adapter is stored for getInfoWindowAdapter only when a marker exists, so with a null
     * marker that getter keeps returning the previous value. Each native callback ignores the
     * native marker it receives and passes the common collisionMarker given here to the adapter.
     * The DMarker variants cast their argument and route to the collision-specific variants.
     */
    @Override
    public void setInfoWindowAdapter(final CollisionMarker.InfoWindowAdapter adapter, final CollisionMarker collisionMarker) {
        if (marker != null) {
            this.infoWindowAdapter = adapter;
            marker.setInfoWindowAdapter(new DidiMap.CollisionInfoWindowAdapter() {
                @Override
                public View[] getInfoWindow(DMarker marker) {
                    return getCollisionInfoWindow((com.didi.map.outer.model.CollisionMarker) marker);
                }

                @Override
                public View getInfoContents(DMarker marker) {
                    return getCollisionInfoContents((com.didi.map.outer.model.CollisionMarker) marker);
                }

                @Override
                public View[] getOverturnInfoWindow(DMarker marker) {
                    return getCollisionOverturnInfoWindow((com.didi.map.outer.model.CollisionMarker) marker);
                }

                @Override
                public View[] getCollisionInfoWindow(com.didi.map.outer.model.CollisionMarker marker) {
                    return adapter.getInfoWindow(collisionMarker);
                }

                @Override
                public View[] getCollisionOverturnInfoWindow(com.didi.map.outer.model.CollisionMarker marker) {
                    return adapter.getOverturnInfoWindow(collisionMarker);
                }

                @Override
                public View getCollisionInfoContents(com.didi.map.outer.model.CollisionMarker marker) {
                    return adapter.getInfoContents(collisionMarker);

                }
            });
        }
    }

    @Override
    public void showInfoWindow() {
        if (marker != null) {
            marker.showInfoWindow();
        }
    }

    @Override
    public void hideInfoWindow() {
        if (marker != null) {
            marker.hideInfoWindow();
        }
    }

    @Override
    public void setInfoWindowEnabled(boolean isEnabled) {
        if (marker != null) {
            marker.setInfoWindowEnable(isEnabled);
        }
    }

    /**
     * Returns the adapter last stored by setInfoWindowAdapter, or null if none was ever stored.
     */
    @Override
    public CollisionMarker.InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }
}
