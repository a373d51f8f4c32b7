/*
 * Applies the common map's UI switches (gestures, compass, zoom and scale controls, logo and scale
 * placement) to a native map. Most calls forward to the MapUiSettings fetched from the map at
 * construction. Logo and scale placement instead go straight to the map, after an Android Gravity
 * value is translated into a numeric position code. Getters answer false and setters do nothing
 * when no map was supplied. A handful of features silently ignore their input, and a few throw
 * MapNotExistApiException.
 */
package com.didi.common.map.adapter.didiadapter;

import android.view.Gravity;
import android.widget.RelativeLayout;

import com.didi.common.map.internal.UiSettingsDelegate;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapUiSettings;

public class UiSettingsAdapter implements UiSettingsDelegate {
    /**
     * Taken from the map once at construction; it is null exactly when the map passed in was null,
     * and every null check on it below relies on that.
     */
    private MapUiSettings uiSettings;
    /**
     * Kept alongside the settings because the logo, scale-position and margin calls, and
     * isGesturesEnabled, are made on the map itself rather than on the settings object.
     */
    private DidiMap map;

    public UiSettingsAdapter(DidiMap map) {
        this.map = map;
        if (map != null) {
            uiSettings = map.getUiSettings();
        }
    }

    public boolean isScaleControlsEnabled() {
        if (uiSettings != null) {
            return uiSettings.isScaleControlsEnabled();
        }

        return false;
    }

    /**
     * Accepts the flag and changes nothing; traffic, buildings, overlook and indoor switches have
     * no effect through this adapter, and no exception is thrown despite the declaration.
     */
    public void setTrafficEnabled(boolean enabled) throws MapNotExistApiException {

    }

    public void setBuildingsEnabled(boolean enabled) throws MapNotExistApiException {

    }

    public void setOverlookEnabled(boolean enabled) throws MapNotExistApiException {

    }

    public void setIndoorEnabled(boolean enabled) {

    }

    /**
     * Each setter below forwards only when settings exist; with a null map the call is dropped
     * without error, even though MapNotExistApiException is declared.
     */
    @Override
    public void setCompassEnabled(boolean enabled) throws MapNotExistApiException {
        if (uiSettings != null) {
            uiSettings.setCompassEnabled(enabled);
        }
    }

    @Override
    public void setZoomControlsEnabled(boolean enabled) throws MapNotExistApiException {
        if (uiSettings != null) {
            uiSettings.setZoomControlsEnabled(enabled);
        }
    }

    @Override
    public void setScaleControlsEnabled(boolean enabled) throws MapNotExistApiException {
        if (uiSettings != null) {
            uiSettings.setScaleControlsEnabled(enabled);
        }
    }

    @Override
    public void setMyLocationButtonEnabled(boolean enabled) throws MapNotExistApiException {
        if (uiSettings != null) {
            uiSettings.setMyLocationButtonEnabled(enabled);
        }
    }

    @Override
    public void setTiltGesturesEnabled(boolean enabled) throws MapNotExistApiException {
        if (uiSettings != null) {
            uiSettings.setTiltGesturesEnabled(enabled);
        }
    }

    @Override
    public void setRotateGesturesEnabled(boolean enabled) throws MapNotExistApiException {
        if (uiSettings != null) {
            uiSettings.setRotateGesturesEnabled(enabled);
        }
    }

    @Override
    public void setScrollGesturesEnabled(boolean enabled) throws MapNotExistApiException {
        if (uiSettings != null) {
            uiSettings.setScrollGesturesEnabled(enabled);
        }
    }

    @Override
    public void setZoomGesturesEnabled(boolean enabled) throws MapNotExistApiException {
        if (uiSettings != null) {
            uiSettings.setZoomGesturesEnabled(enabled);
        }
    }

    @Override
    public boolean isTiltGesturesEnabled() throws MapNotExistApiException {
        if (uiSettings != null) {
            return uiSettings.isTiltGesturesEnabled();
        }
        return false;
    }

    @Override
    public boolean isScrollGesturesEnabled() throws MapNotExistApiException {
        if (uiSettings != null) {
            return uiSettings.isScrollGesturesEnabled();
        }
        return false;
    }

    /**
     * Reads the settings afresh from the map instead of using the cached field, and reports true
     * if either zoom or rotate gestures are on. Because of the short-circuiting ||, rotate is only
     * queried when zoom is off. Scroll and tilt gestures play no part in the answer.
     */
    public boolean isGesturesEnabled() throws MapNotExistApiException {
        return map != null && (map.getUiSettings().isZoomGesturesEnabled()
                || map.getUiSettings().isRotateGesturesEnabled());
    }

    @Override
    public boolean isZoomControlsEnabled() throws MapNotExistApiException {
        if (uiSettings != null) {
            return uiSettings.isZoomControlsEnabled();
        }
        return false;
    }

    @Override
    public boolean isCompassEnabled() throws MapNotExistApiException {
        if (uiSettings != null) {
            return uiSettings.isCompassEnabled();
        }
        return false;
    }

    /**
     * Like setLogoLayoutParams below, takes the request and does nothing.
     */
    public void setLogoBitmap(int resourceId) {

    }

    @Override
    public void setLogoLayoutParams(RelativeLayout.LayoutParams params) {

    }

    /**
     * Gravity is matched by exact equality, not by testing bits, in this order: bottom|left 0,
     * bottom|right 1, top|right 2, top|left 3, center_horizontal|bottom 4, center_horizontal|top
     * 5, then the single values LEFT 0, RIGHT 1, TOP 3, BOTTOM 0, CENTER 4. Anything else falls
     * through to 0, such as Gravity.START (whose value differs from LEFT) or
     * RIGHT|CENTER_VERTICAL. For example, Gravity.RIGHT alone yields 1, the same code as
     * bottom|right.
     */
    @Override
    public void setLogoGravity(int gravity) {
        if (map != null) {
            if (gravity == (Gravity.BOTTOM | Gravity.LEFT)) {
                map.setLogoPosition(0);
            } else if (gravity == (Gravity.BOTTOM | Gravity.RIGHT)) {
                map.setLogoPosition(1);
            } else if (gravity == (Gravity.TOP | Gravity.RIGHT)) {
                map.setLogoPosition(2);
            } else if (gravity == (Gravity.TOP | Gravity.LEFT)) {
                map.setLogoPosition(3);
            } else if (gravity == (Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)) {
                map.setLogoPosition(4);
            } else if (gravity == (Gravity.CENTER_HORIZONTAL | Gravity.TOP)) {
                map.setLogoPosition(5);
            } else if (gravity == Gravity.LEFT) {
                map.setLogoPosition(0);
            } else if (gravity == Gravity.RIGHT) {
                map.setLogoPosition(1);
            } else if (gravity == Gravity.TOP) {
                map.setLogoPosition(3);
            } else if (gravity == Gravity.BOTTOM) {
                map.setLogoPosition(0);
            } else if (gravity == Gravity.CENTER) {
                map.setLogoPosition(4);
            } else {
                map.setLogoPosition(0);
            }
        }
    }

    /**
     * Uses the same gravity-to-code table as setLogoGravity, so a margin set with Gravity.TOP
     * lands on code 3 just like top|left; the four margins are passed through unchanged.
     */
    public void setLogoMargin(int gravity, int left, int top, int right, int bottom) {
        if (map != null) {
            if (gravity == (Gravity.BOTTOM | Gravity.LEFT)) {
                map.setLogoMargin(0, left, top, right, bottom);
            } else if (gravity == (Gravity.BOTTOM | Gravity.RIGHT)) {
                map.setLogoMargin(1, left, top, right, bottom);
            } else if (gravity == (Gravity.TOP | Gravity.RIGHT)) {
                map.setLogoMargin(2, left, top, right, bottom);
            } else if (gravity == (Gravity.TOP | Gravity.LEFT)) {
                map.setLogoMargin(3, left, top, right, bottom);
            } else if (gravity == (Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)) {
                map.setLogoMargin(4, left, top, right, bottom);
            } else if (gravity == (Gravity.CENTER_HORIZONTAL | Gravity.TOP)) {
                map.setLogoMargin(5, left, top, right, bottom);
            } else if (gravity == Gravity.LEFT) {
                map.setLogoMargin(0, left, top, right, bottom);
            } else if (gravity == Gravity.RIGHT) {
                map.setLogoMargin(1, left, top, right, bottom);
            } else if (gravity == Gravity.TOP) {
                map.setLogoMargin(3, left, top, right, bottom);
            } else if (gravity == Gravity.BOTTOM) {
                map.setLogoMargin(0, left, top, right, bottom);
            } else if (gravity == Gravity.CENTER) {
                map.setLogoMargin(4, left, top, right, bottom);
            } else {
                map.setLogoMargin(0, left, top, right, bottom);
            }
        }
    }

    /**
     * Acts only when both the settings and the map exist, although the call itself goes to the
     * map; since uiSettings is non-null only when map is, the check amounts to a map null check.
     */
    public void setLogoOffset(int leftOffset, int bottomOffset) throws MapNotExistApiException {
        if (uiSettings != null && map != null) {
            map.setLogoOffset(leftOffset, bottomOffset);
        }
    }

    /**
     * Compass, my-location, zoom-control and scale-control gravities are handed to the settings
     * unchanged, without the position-code translation used for the logo and scale.
     */
    public void setCompassGravity(int gravity) {
        if (uiSettings != null) {
            uiSettings.setCompassGravity(gravity);
        }
    }

    public void setCompassMargin(int margin) {
        if (uiSettings != null) {
            uiSettings.setCompassMargin(margin);
        }
    }

    public void setMyLocationButtonGravity(int gravity) {
        if (uiSettings != null) {
            uiSettings.setMyLocationButtonGravity(gravity);
        }
    }

    public void setZoomControlsGravity(int gravity) {
        if (uiSettings != null) {
            uiSettings.setZoomControlsGravity(gravity);
        }
    }

    public void setScaleControlsGravity(int gravity) {
        if (uiSettings != null) {
            uiSettings.setScaleControlsGravity(gravity);
        }
    }

    /**
     * Positions the scale bar with the same gravity table as setLogoGravity; for instance,
     * Gravity.CENTER gives code 4 and an unmatched value gives 0.
     */
    public void setScaleGravity(int gravity) {
        if (map != null) {
            if (gravity == (Gravity.BOTTOM | Gravity.LEFT)) {
                map.setScalePosition(0);
            } else if (gravity == (Gravity.BOTTOM | Gravity.RIGHT)) {
                map.setScalePosition(1);
            } else if (gravity == (Gravity.TOP | Gravity.RIGHT)) {
                map.setScalePosition(2);
            } else if (gravity == (Gravity.TOP | Gravity.LEFT)) {
                map.setScalePosition(3);
            } else if (gravity == (Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)) {
                map.setScalePosition(4);
            } else if (gravity == (Gravity.CENTER_HORIZONTAL | Gravity.TOP)) {
                map.setScalePosition(5);
            } else if (gravity == Gravity.LEFT) {
                map.setScalePosition(0);
            } else if (gravity == Gravity.RIGHT) {
                map.setScalePosition(1);
            } else if (gravity == Gravity.TOP) {
                map.setScalePosition(3);
            } else if (gravity == Gravity.BOTTOM) {
                map.setScalePosition(0);
            } else if (gravity == Gravity.CENTER) {
                map.setScalePosition(4);
            } else {
                map.setScalePosition(0);
            }
        }
    }

    /**
     * Same table again, feeding the code and the four margins to the map's scale-margin call; the
     * table must be kept in step across the four logo and scale methods that repeat it.
     */
    @Override
    public void setScaleControlMargins(int gravity, int left, int top, int right, int bottom) {
        if (map != null) {
            if (gravity == (Gravity.BOTTOM | Gravity.LEFT)) {
                map.setScaleMargin(0, left, top, right, bottom);
            } else if (gravity == (Gravity.BOTTOM | Gravity.RIGHT)) {
                map.setScaleMargin(1, left, top, right, bottom);
            } else if (gravity == (Gravity.TOP | Gravity.RIGHT)) {
                map.setScaleMargin(2, left, top, right, bottom);
            } else if (gravity == (Gravity.TOP | Gravity.LEFT)) {
                map.setScaleMargin(3, left, top, right, bottom);
            } else if (gravity == (Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)) {
                map.setScaleMargin(4, left, top, right, bottom);
            } else if (gravity == (Gravity.CENTER_HORIZONTAL | Gravity.TOP)) {
                map.setScaleMargin(5, left, top, right, bottom);
            } else if (gravity == Gravity.LEFT) {
                map.setScaleMargin(0, left, top, right, bottom);
            } else if (gravity == Gravity.RIGHT) {
                map.setScaleMargin(1, left, top, right, bottom);
            } else if (gravity == Gravity.TOP) {
                map.setScaleMargin(3, left, top, right, bottom);
            } else if (gravity == Gravity.BOTTOM) {
                map.setScaleMargin(0, left, top, right, bottom);
            } else if (gravity == Gravity.CENTER) {
                map.setScaleMargin(4, left, top, right, bottom);
            } else {
                map.setScaleMargin(0, left, top, right, bottom);
            }
        }
    }

    /**
     * Ignored; no initialization state is kept in this adapter.
     */
    @Override
    public void setInitFlag(boolean initFlag) throws MapNotExistApiException {
    }

    @Override
    public boolean isMyLocationButtonEnabled() throws MapNotExistApiException {
        // Short-circuits to false when there are no settings, matching the if/else getters above.
        return uiSettings != null && uiSettings.isMyLocationButtonEnabled();
    }

    @Override
    public boolean isZoomGesturesEnabled() {
        return uiSettings != null && uiSettings.isZoomGesturesEnabled();
    }

    @Override
    public void setAllGesturesEnabled(boolean enabled) throws MapNotExistApiException {
        if (uiSettings != null) {
            // Hands the all-gestures switch to the native settings in one call rather than
            // toggling each gesture setter here.
            uiSettings.setAllGesturesEnabled(enabled);
        }
    }

    @Override
    public void setIndoorLevelPickerEnabled(boolean enabled) throws MapNotExistApiException {
        if (uiSettings != null) {
            uiSettings.setIndoorLevelPickerEnabled(enabled);
        }
    }

    @Override
    public void setLogoMargins(int widthPixel, int heightPixel) throws MapNotExistApiException {
        // Maps the two pixel values onto the logo offset, width as the left offset and height as
        // the bottom offset, so it inherits that method's null checks.
        setLogoOffset(widthPixel, heightPixel);
    }

    @Override
    public void setLogoScaleShowMode(int mode) throws MapNotExistApiException {
        // This and the next two methods always throw, so callers must catch
        // MapNotExistApiException rather than expect a silent no-op.
        throw new MapNotExistApiException("not support");
    }

    @Override
    public void setZoomControlMargins(int gravity, int left, int top, int right, int bottom) throws MapNotExistApiException {
        throw new MapNotExistApiException("not support");
    }

    @Override
    public void setMapToolbarEnabled(boolean enabled) throws MapNotExistApiException {
        throw new MapNotExistApiException("not support");
    }

    // The logo, toolbar and indoor-picker margins have no counterpart in this map; they are ignored.

    @Override
    public void setLogoBottomMargin(int margin) {
    }

    @Override
    public void setLogoTopMargin(int margin) {
    }

    @Override
    public void setLogoRightMargin(int margin) {
    }

    @Override
    public void setLogoLeftMargin(int margin) {
    }

    @Override
    public void setMapToolbarMargin(int margin) {
    }

    @Override
    public void setIndoorPickerMargin(int margin) {
    }
}
