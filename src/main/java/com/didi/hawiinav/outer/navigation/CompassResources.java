/*
 * Lazily loads and hands out compass, direction-arrow, locator and traffic-light images for the
 * current day/night and portrait/landscape combination. The two mode flags are set through the
 * setters and read by every getter. Each getter first calls loadBitmaps, which fills any missing
 * image for the current modes from assets and drops the other orientation's compass and locator
 * images of the same theme. Images of the other theme stay cached until releaseResources clears
 * everything. The next getter call then reloads only what the current modes need.
 */
package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.hawiinav.base.ScreenUtil;
import com.didi.map.common.MapAssets;
import com.didi.map.outer.model.BitmapDescriptor2;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.CompassDescriptor;

final class CompassResources {

    private Bitmap compassDay;//白天模式指南针图标
    private Bitmap compassNight;//夜间模式指南针图标
    private Bitmap northArrow;//N北箭头
    private Bitmap northArrowNight;//夜间N北箭头
    private Bitmap southArrow;//S南箭头
    private Bitmap southArrowNight;//夜间S南箭头
    private Bitmap eastArrow;//E东箭头
    private Bitmap eastArrowNight;//夜间E东箭头
    private Bitmap westArrow;//W西箭头
    private Bitmap westArrowNight;//夜间W西箭头

    private Bitmap compassLand;//横向指南针
    private Bitmap compassLandNight;//黑夜模式下横向指南针

    private BitmapDescriptor2 trafficLightMarker;//留存的路口红绿灯图标

    /**
     * Loads the current theme's images first, so the returned descriptor matches nightMode at call
     * time; the traffic-light icon has no landscape variant, so only nightMode picks between the
     * two fields.
     */
    public BitmapDescriptor2 getTrafficLightMarker() {
        loadBitmaps();
        return nightMode ? trafficLightNightMarker : trafficLightMarker;
    }

    private BitmapDescriptor2 trafficLightNightMarker;//留存的路口红绿灯夜间模式图标

    private BitmapDescriptor2 locatorMarker;//定位linkpoint自车标
    private BitmapDescriptor2 locatorGreyMarker;//定位linkpoint自车灰色标
    private BitmapDescriptor2 locatorLandMarker;//定位linkpoint自车横向标
    private BitmapDescriptor2 locatorLandGreyMarker;//定位linkpoint自车横向灰色标
    private BitmapDescriptor2 locatorNightMarker;//定位linkpoint自车夜间模式标
    private BitmapDescriptor2 locatorNightGreyMarker;//定位linkpoint自车夜间模式灰色标
    private BitmapDescriptor2 locatorLandNightMarker;//定位linkpoint自车黑夜模式下横向标
    private BitmapDescriptor2 locatorLandNightGreyMarker;//定位linkpoint自车黑夜模式下横向灰色标

    /**
     * Chooses the night image set in loadBitmaps and in every getter; changing it loads nothing
     * until the next getter call.
     */
    private boolean nightMode;
    /**
     * Chooses the horizontal compass and locator variants; the N/S/E/W arrows and the
     * traffic-light icon are the same in both orientations.
     */
    private boolean landMode;

    /**
     * Application context, so keeping it in this object does not hold on to an Activity the caller
     * passed in.
     */
    private final Context appContext;

    /**
     * The context must be non-null, since its application context is taken right away.
     */
    public CompassResources(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Only stores the flag; the matching images are loaded by the next getter, not here.
     */
    public void setNightMode(boolean nightMode) {
        if (this.nightMode != nightMode) {
            this.nightMode = nightMode;
        }
    }

    /**
     * Like setNightMode, this only stores the flag for the next getter call.
     */
    public void setLandMode(boolean landMode) {
        this.landMode = landMode;
    }

    /**
     * Works as a fill-then-trim step: for the current theme each null field is loaded once, and
     * the compass and both locator markers of the other orientation in that theme are set to null.
     * Example: night plus landscape loads hawaii_compass_land_night.png and the two land-night
     * locators, then clears compassNight and the portrait night locators; the four night arrows
     * and the night traffic light load in either orientation.
     */
    private void loadBitmaps() {
        if (nightMode) {
            if (landMode) {
                if (compassLandNight == null) {
                    compassLandNight = loadBitmap(appContext, "hawaii_compass_land_night.png");
                }
                if (locatorLandNightMarker == null) {
                    locatorLandNightMarker = loadMarker(appContext, "hawaii_locator_land_night.png");
                }
                if (locatorLandNightGreyMarker == null) {
                    locatorLandNightGreyMarker = loadMarker(appContext, "hawaii_locator_land_night_grey.png");
                }
                compassNight = null;
                locatorNightMarker = null;
                locatorNightGreyMarker = null;
            } else {
                if (compassNight == null) {
                    compassNight = loadBitmap(appContext, "hawaii_compass_night.png");
                }
                if (locatorNightMarker == null) {
                    locatorNightMarker = loadMarker(appContext, "hawaii_locator_night.png");
                }
                if (locatorNightGreyMarker == null) {
                    locatorNightGreyMarker = loadMarker(appContext, "hawaii_locator_night_grey.png");
                }
                compassLandNight = null;
                locatorLandNightMarker = null;
                locatorLandNightGreyMarker = null;
            }
            // Arrows are shared by both orientations, so they are loaded outside the orientation
            // branch and never trimmed here.
            if (northArrowNight == null) {
                northArrowNight = loadBitmap(appContext, "hawaii_north_night.png");
            }
            if (southArrowNight == null) {
                southArrowNight = loadBitmap(appContext, "hawaii_south_night.png");
            }
            if (eastArrowNight == null) {
                eastArrowNight = loadBitmap(appContext, "hawaii_east_night.png");
            }
            if (westArrowNight == null) {
                westArrowNight = loadBitmap(appContext, "hawaii_west_night.png");
            }
            if (trafficLightNightMarker == null) {
                // Wrapped with BitmapDescriptorFactory.fromBitmap directly rather than through
                // loadMarker, and loaded from the navi/ asset folder.
                trafficLightNightMarker = BitmapDescriptorFactory.fromBitmap(loadBitmap(appContext, "navi/red_green_light_night.png"));
            }
        } else {
            if (landMode) {
                if (compassLand == null) {
                    compassLand = loadBitmap(appContext, "hawaii_compass_land.png");
                }
                if (locatorLandMarker == null) {
                    locatorLandMarker = loadMarker(appContext, "hawaii_locator_land.png");
                }

                if (locatorLandGreyMarker == null) {
                    locatorLandGreyMarker = loadMarker(appContext, "hawaii_locator_land_grey.png");
                }
                compassDay = null;
                locatorMarker = null;
                locatorGreyMarker = null;
            } else {
                if (compassDay == null) {
                    compassDay = loadBitmap(appContext, "hawaii_compass.png");
                }
                if (locatorMarker == null) {
                    locatorMarker = loadMarker(appContext, "hawaii_locator.png");
                }
                if (locatorGreyMarker == null) {
                    locatorGreyMarker = loadMarker(appContext, "hawaii_locator_grey.png");
                }
                compassLand = null;
                locatorLandMarker = null;
                locatorLandGreyMarker = null;
            }
            if (northArrow == null) {
                northArrow = loadBitmap(appContext, "hawaii_north.png");
            }
            if (southArrow == null) {
                southArrow = loadBitmap(appContext, "hawaii_south.png");
            }
            if (eastArrow == null) {
                eastArrow = loadBitmap(appContext, "hawaii_east.png");
            }
            if (westArrow == null) {
                westArrow = loadBitmap(appContext, "hawaii_west.png");
            }

            if (trafficLightMarker == null) {
                trafficLightMarker = BitmapDescriptorFactory.fromBitmap(loadBitmap(appContext, "navi/red_green_light.png"));
            }
        }
    }

    /**
     * 指南针。
     */
    CompassDescriptor buildCompassDescriptor() {
        // Builds a new descriptor on every call from the cached bitmaps of the current theme;
        // landMode changes only the dial image, while the four arrows stay the same.
        loadBitmaps();
        if (!nightMode) {
            return new CompassDescriptor(
                    BitmapDescriptorFactory.fromBitmap(landMode ? compassLand : compassDay, false),
                    BitmapDescriptorFactory.fromBitmap(northArrow, false),
                    BitmapDescriptorFactory.fromBitmap(southArrow, false),
                    BitmapDescriptorFactory.fromBitmap(eastArrow, false),
                    BitmapDescriptorFactory.fromBitmap(westArrow, false));
        } else {
            return new CompassDescriptor(
                    BitmapDescriptorFactory.fromBitmap(landMode ? compassLandNight : compassNight, false),
                    BitmapDescriptorFactory.fromBitmap(northArrowNight, false),
                    BitmapDescriptorFactory.fromBitmap(southArrowNight, false),
                    BitmapDescriptorFactory.fromBitmap(eastArrowNight, false),
                    BitmapDescriptorFactory.fromBitmap(westArrowNight, false));
        }
    }

    /**
     * 自车位置。
     */
    BitmapDescriptor2 getLocatorMarker() {
        // Picks one of four cached markers: nightMode chooses the theme and landMode the
        // orientation, both read after loadBitmaps has filled that combination.
        loadBitmaps();
        if (nightMode) {
            return landMode ? locatorLandNightMarker : locatorNightMarker;
        } else {
            return landMode ? locatorLandMarker : locatorMarker;
        }
    }

    /**
     * 自车位置灰色。
     */
    BitmapDescriptor2 getLocatorGreyMarker() {
        // Same selection as getLocatorMarker, over the four grey variants.
        loadBitmaps();
        if (nightMode) {
            return landMode ? locatorLandNightGreyMarker : locatorNightGreyMarker;
        } else {
            return landMode ? locatorLandGreyMarker : locatorGreyMarker;
        }
    }

    /**
     * 释放资源。
     */
    void releaseResources() {
        // Only drops references; nightMode and landMode keep their values, so the next getter
        // reloads just the current combination.
        compassDay = null;
        northArrow = null;
        southArrow = null;
        eastArrow = null;
        westArrow = null;

        compassNight = null;
        northArrowNight = null;
        southArrowNight = null;
        eastArrowNight = null;
        westArrowNight = null;

        trafficLightNightMarker = null;
        trafficLightMarker = null;

        locatorMarker = null;
        locatorGreyMarker = null;

        locatorNightMarker = null;
        locatorNightGreyMarker = null;

        locatorLandMarker = null;
        locatorLandGreyMarker = null;

        locatorLandNightMarker = null;
        locatorLandNightGreyMarker = null;

        compassLand = null;
        compassLandNight = null;
    }

    /**
     * Returns null when MapAssets finds no bitmap for the asset, otherwise the result of
     * ScreenUtil.adaptBitmap on it.
     */
    private static Bitmap loadBitmap(Context context, String asset) {
        Bitmap b = MapAssets.bitmap(context, asset);
        return b != null ? ScreenUtil.adaptBitmap(b) : b;
    }

    /**
     * Null when the bitmap could not be loaded, so the field stays null and loadBitmaps tries that
     * asset again on its next call.
     */
    private static BitmapDescriptor2 loadMarker(Context context, String asset) {
        Bitmap b = loadBitmap(context, asset);
        return b != null ? BitmapDescriptorFactory.fromBitmap(b) : null;
    }
}
