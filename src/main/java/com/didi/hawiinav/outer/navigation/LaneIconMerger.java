/*
 * Builds one horizontal strip bitmap of lane icons from a LaneInfo's types, subTypes and flags
 * strings. buildLaneBitmap turns the strings into char arrays, buildLaneBitmaps maps each lane to
 * an asset name through getLaneIconName, loads and scales that icon or a generic fallback, and
 * mergeBitmaps draws the icons left to right with the constructor's divider between them.
 * fallbackIconCount is shared state: buildLaneBitmap resets it to zero and buildLaneBitmaps only
 * adds to it, so getFallbackIconCount reflects the latest buildLaneBitmap call plus any later
 * direct buildLaneBitmaps calls.
 */
package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.BitmapLoader;
import com.didi.hawiinav.common.ScreenUtil;
import com.didi.hawiinav.core.model.car.LaneInfo;
import com.didi.navi.outer.navigation.DeviceInfo;

public class LaneIconMerger {
    /**
     * Scaled once in the constructor; null when the asset fails to load, and dividerWidth is then
     * 0, so icons are packed with no gap.
     */
    private final Bitmap dividerBitmap;
    private final int dividerWidth;
    /**
     * mergeBitmaps sets this to the first icon's height before creating the strip, so the 44 dp
     * value from the constructor is replaced on each merge.
     */
    private int laneHeight;
    /**
     * Raised when a lane's computed name is lane_d.png and raised again when lane_d.png is loaded
     * as the non-bus fallback.
     */
    private int fallbackIconCount = 0;
    private final Context context;

    /**
     * Returns one bitmap per lane, or null when types or subTypes is null or their lengths differ.
     * subTypes is modified in place by the flag handling. An element stays null if both the named
     * icon and its fallback fail to load.
     */
    public Bitmap[] buildLaneBitmaps(char[] types, char[] subTypes, char[] flags) {
        Bitmap[] bitmaps = null;
        if (types != null && subTypes != null) {
            int length = types.length;
            if (subTypes.length != length) {
                return null;
            }
            bitmaps = new Bitmap[length];
            for (int i = 0; i < length; i++) {
                boolean isBusLane;
                // Stays '0' when reading flags[i] throws, so the lane then gets the plain
                // type-based icon name.
                char flag = '0';
                // flags may be shorter than types, and buildLaneBitmap passes an empty array when
                // LaneInfo.flags is null. Reading past its end throws, and the catch turns that
                // lane into an ordinary non-bus lane.
                try {
                    // Special lane flags adjust the sub type before the icon name is built
                    flag = flags[i];
                    switch (flag) {
                        // Flag '1' keeps the sub type and only chooses the bus icon as the
                        // fallback.
                        case '1':
                            isBusLane = true;
                            break;
                        // Forces the sub type to '0' or '1', so the name becomes lane_0_hov.png or
                        // lane_1_hov.png.
                        case '2':
                            if (DeviceInfo.isHovLaneDisabled()) {
                                subTypes[i] = '0';
                            } else {
                                subTypes[i] = '1';
                            }
                            isBusLane = false;
                            break;
                        case '3':
                        case '4':
                            // Collapses any non-zero sub type to '1'. For example, sub type '5'
                            // with flag '3' gives lane_1_tide.png, while '0' stays
                            // lane_0_tide.png.
                            if (subTypes[i] != '0') {
                                subTypes[i] = '1';
                            }
                            isBusLane = false;
                            break;
                        default:
                            isBusLane = false;
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isBusLane = false;
                }
                String iconName = getLaneIconName(types[i], subTypes[i], flag);
                // The default icon counts as a fallback even when it was requested directly.
                if (iconName.equals("lane_d.png")) {
                    this.fallbackIconCount++;
                }
                // Each icon is passed through ScreenUtil.scaleBitmap, the same scaling the
                // constructor applies to the divider.
                bitmaps[i] = BitmapLoader.loadBitmap(this.context, iconName, false);
                if (bitmaps[i] != null) {
                    bitmaps[i] = ScreenUtil.scaleBitmap(bitmaps[i]);
                } else {
                    // A missing specific icon becomes lane_d_bus.png for bus lanes, which is not
                    // counted, or lane_d.png otherwise, which is counted.
                    if (isBusLane) {
                        bitmaps[i] = BitmapLoader.loadBitmap(this.context, "lane_d_bus.png", false);
                    } else {
                        bitmaps[i] = BitmapLoader.loadBitmap(this.context, "lane_d.png", false);
                        this.fallbackIconCount++;
                    }
                    if (bitmaps[i] != null) {
                        bitmaps[i] = ScreenUtil.scaleBitmap(bitmaps[i]);
                    }
                }
            }
        }
        return bitmaps;
    }

    public int getFallbackIconCount() {
        return this.fallbackIconCount;
    }

    public LaneIconMerger(Context context) {
        this.context = context;
        // Rounded through dpToPx. At density 2.0 this gives 44 × 2 + 0.5 = 88.5, truncated to 88.
        this.laneHeight = dpToPx(context, 44.0f);
        Bitmap loadedBitmap = BitmapLoader.loadBitmap(context, "lane_dividingline_hard.png", false);
        if (loadedBitmap != null) {
            Bitmap scaledBitmap = ScreenUtil.scaleBitmap(loadedBitmap);
            this.dividerBitmap = scaledBitmap;
            // The width is cached so mergeBitmaps can size the strip and advance offsets even when
            // no divider is drawn.
            this.dividerWidth = scaledBitmap.getWidth();
        } else {
            this.dividerBitmap = null;
            this.dividerWidth = 0;
        }
    }

    /**
     * Resets the fallback count and rejects a null LaneInfo or empty, null or length-mismatched
     * types and subTypes with a log line. It then builds the icons and merges them, logging and
     * returning null if merging throws.
     */
    public Bitmap buildLaneBitmap(LaneInfo laneInfo) {
        char[] subTypeChars;
        this.fallbackIconCount = 0;
        if (laneInfo != null && laneInfo.types != null && laneInfo.types.length() != 0 && laneInfo.subTypes != null && laneInfo.subTypes.length() != 0) {
            int length = laneInfo.types.length();
            if (laneInfo.subTypes.length() != length) {
                HWLog.info("nv", "configLaneBitmap return null, !=length ");
                return null;
            }
            char[] typeChars = laneInfo.types.toCharArray();
            // An empty flags array makes every flags[i] read in buildLaneBitmaps throw, so every
            // lane is treated as unflagged.
            char[] emptyChars = "".toCharArray();
            if (laneInfo.subTypes != null && laneInfo.subTypes.length() > 0) {
                subTypeChars = laneInfo.subTypes.toCharArray();
            } else {
                subTypeChars = emptyChars;
            }
            char[] flagChars = laneInfo.flags != null ? laneInfo.flags.toCharArray() : emptyChars;
            // Never null here, because both arrays are non-null and of equal length.
            Bitmap[] laneBitmaps = buildLaneBitmaps(typeChars, subTypeChars, flagChars);
            try {
                return mergeBitmaps(laneBitmaps);
            } catch (Exception e) {
                HWLog.info("nv", "configLaneBitmap return null, Exception:" + e.getMessage());
                return null;
            }
        }
        HWLog.info("nv", "configLaneBitmap return null");
        return null;
    }

    /**
     * Lowercases each character. Default: type 'A' with sub '0' gives lane_a.png, and with sub 'B'
     * gives lane_a_b.png. Flag '1' adds _bus, giving lane_a_b_bus.png. Flags '2' to '5' use only
     * the sub type, e.g. flag '5' with sub '3' gives lane_3_bicycle.png.
     */
    private String getLaneIconName(char type, char subType, char flag) {
        StringBuilder sb = new StringBuilder();
        sb.append("lane_");
        switch (flag) {
            case '1':
                sb.append(String.valueOf(type).toLowerCase());
                if (subType == '0') {
                    sb.append("_bus.png");
                } else {
                    sb.append("_");
                    sb.append(String.valueOf(subType).toLowerCase());
                    sb.append("_bus.png");
                }
                break;
            case '2':
                sb.append(String.valueOf(subType).toLowerCase());
                sb.append("_hov.png");
                break;
            case '3':
                sb.append(String.valueOf(subType).toLowerCase());
                sb.append("_tide.png");
                break;
            case '4':
                sb.append(String.valueOf(subType).toLowerCase());
                sb.append("_variable.png");
                break;
            case '5':
                sb.append(String.valueOf(subType).toLowerCase());
                sb.append("_bicycle.png");
                break;
            default:
                sb.append(String.valueOf(type).toLowerCase());
                if (subType == '0') {
                    sb.append(".png");
                } else {
                    sb.append("_");
                    sb.append(String.valueOf(subType).toLowerCase());
                    sb.append(".png");
                }
                break;
        }
        return sb.toString();
    }

    private int dpToPx(Context context, float dp) {
        // Adds 0.5 before truncating, to round to the nearest pixel. 44 dp at density 1.5 gives
        // 66.5, which becomes 66.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    private Bitmap mergeBitmaps(Bitmap[] bitmaps) {
        // The first icon fixes the strip height, so the whole strip is null without it. Later null
        // icons are skipped and take no space. All icons are drawn at y 0, so a taller later icon
        // is clipped to the first icon's height.
        if (bitmaps == null || bitmaps.length < 1 || bitmaps[0] == null) {
            HWLog.info("nv", "mergePics return null");
            return null;
        }
        int length = bitmaps.length;
        this.laneHeight = bitmaps[0].getHeight();
        // Reserves a divider after each present icon except one in the last lane. For example,
        // three 60 px icons with a 4 px divider give 3 × 60 + 2 × 4 = 188.
        int totalWidth = bitmaps[length - 1] != null ? -this.dividerWidth : 0;
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null) {
                totalWidth += bitmap.getWidth() + this.dividerWidth;
            }
        }
        Bitmap mergedBitmap = Bitmap.createBitmap(totalWidth, this.laneHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mergedBitmap);
        int offsetX = 0;
        for (int i = 0; i < length; i++) {
            if (bitmaps[i] != null) {
                canvas.drawBitmap(bitmaps[i], offsetX, 0.0f, (Paint) null);
                offsetX += bitmaps[i].getWidth();
                // No divider follows the last lane, matching the width reduction above. If the
                // last lane is null, the previous icon still gets a divider, and the width sum
                // included space for it.
                if (i != length - 1 && this.dividerBitmap != null) {
                    canvas.drawBitmap(this.dividerBitmap, offsetX, 0.0f, (Paint) null);
                }
                // Advances by dividerWidth even without a divider bitmap, because that width is
                // then 0.
                offsetX += this.dividerWidth;
            }
        }
        canvas.save();
        canvas.restore();
        return mergedBitmap;
    }
}
