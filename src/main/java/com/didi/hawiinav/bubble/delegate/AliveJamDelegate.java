/*
 * Holds jam bubble data per route id string, keeping only entries that have a thumbnail image,
 * sorted by their index, and picks from each attach result the next bubble ahead of the current
 * position. updateBubble returns the param the caller should show through addBubble, or null. It
 * clears the shown bubble itself when no data is loaded or nothing lies ahead on the route. The
 * constructor registers a map scale listener that keeps the manager's level current and refreshes
 * the bubble.
 */
package com.didi.hawiinav.bubble.delegate;

import android.content.Context;
import android.text.TextUtils;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.StringUtils;
import com.didi.hawiinav.common.utils.HawaiiApolloConfig;
import com.didi.map.base.newbubble.alivejam.AliveJamBubbleManager;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.navi.outer.navigation.AttachResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AliveJamDelegate {
    private static final String TAG = "AliveJamDelegate";

    /**
     * Read once from the remote config when the class loads, like minShowLevel below.
     */
    public static boolean aliveJamEnabled = HawaiiApolloConfig.isTrafficBubbleShow();

    private final AliveJamBubbleManager bubbleManager;

    /**
     * Scale level threshold handed to every manager this class creates.
     */
    private static int minShowLevel = HawaiiApolloConfig.getTrafficBubbleScaleLevel();

    /**
     * Route id to that route's filtered, index-sorted bubble params.
     */
    private final Map<String, List<ClickBlockBubbleParam>> blockParamsByKey;

    public AliveJamDelegate(final DidiMap map, Context context) {
        bubbleManager = new AliveJamBubbleManager((context), map);
        bubbleManager.setMinShowLevel(minShowLevel);

        blockParamsByKey = new HashMap<>();

        ((DidiMapExt) map).addOnMapScaleChangedListener(new OnMapScaleChangedListener() {
            @Override
            public void onScaleChanged(ScaleChangedType scaleChangedType) {
                int scaleLevel = map.getScaleLevel();
                bubbleManager.setCurrentScaleLevel(scaleLevel);
                bubbleManager.refreshBubble();
            }
        });
    }

    public void setBlockParams(Map<String, List<ClickBlockBubbleParam>> bubbleParams) {
        blockParamsByKey.clear();

        // Clearing first means a null map leaves no data, so the next updateBubble clears the
        // bubble.
        if (bubbleParams == null) {
            return;
        }

        for (Map.Entry<String, List<ClickBlockBubbleParam>> entry : bubbleParams.entrySet()) {
            // A route with a null list is still recorded, with an empty list, so updateBubble
            // finds no bubble ahead on it and clears the shown one.
            if (entry.getValue() == null) {
                blockParamsByKey.put(entry.getKey(), new ArrayList<ClickBlockBubbleParam>());
                continue;
            }

            // 过滤没有缩略图的bubble
            ArrayList<ClickBlockBubbleParam> filterParams = filterValidParams(entry.getValue());
            // Sort
            Collections.sort(filterParams, new Comparator<ClickBlockBubbleParam>() {
                @Override
                public int compare(ClickBlockBubbleParam param1, ClickBlockBubbleParam param2) {
                    // Nulls sort first, but hasThumbUrl already rejects null entries, so the lists
                    // end up ordered by index ascending.
                    if (param1 == null && param2 == null) {
                        return 0;
                    }
                    if (param1 == null) {
                        return -1;
                    }
                    if (param2 == null) {
                        return 1;
                    }
                    return Integer.compare(param1.index, param2.index);
                }
            });
            blockParamsByKey.put(entry.getKey(), filterParams);
        }
    }

    private ArrayList<ClickBlockBubbleParam> filterValidParams(List<ClickBlockBubbleParam> bubbleParams) {
        ArrayList<ClickBlockBubbleParam> validParams = new ArrayList<>();
        for (ClickBlockBubbleParam param : bubbleParams) {
            // 判断是否有缩略图
            if (hasThumbUrl(param)) {
                HWLog.log(TAG, ClickBlockBubbleParam.simpleToString(param));
                validParams.add(param);
            }
        }
        return validParams;
    }

    private boolean hasThumbUrl(ClickBlockBubbleParam bubbleParam) {
        if (bubbleParam == null) {
            return false;
        }
        String thumbUrl = null;
        // The first video thumbnail URL wins; the first image thumbnail is used only when that one
        // is missing or empty. Example: an empty video list and an image list holding one
        // non-empty URL gives true through the image URL; both lists empty gives false.
        if (bubbleParam.blockVideoThumbUrls.size() > 0 && !TextUtils.isEmpty(bubbleParam.blockVideoThumbUrls.get(0))) {
            thumbUrl = bubbleParam.blockVideoThumbUrls.get(0);
        } else if (bubbleParam.thumbUrl.size() > 0 && !TextUtils.isEmpty(bubbleParam.thumbUrl.get(0))) {
            thumbUrl = bubbleParam.thumbUrl.get(0);
        }
        return !TextUtils.isEmpty(thumbUrl);
    }

    public ClickBlockBubbleParam updateBubble(AttachResult result, boolean force) {
        // Emptiness is checked over all routes; a route missing from a non-empty map ends in the
        // no-bubble-ahead branch instead.
        if (blockParamsByKey.isEmpty()) {
            clearBubble();
            return null;
        }

        // 当前气泡
        ClickBlockBubbleParam showingBubble = bubbleManager.getClickBlockBubbleParam();
        // Unless forced, a shown bubble on the same route whose index is still greater than the
        // car's coordinate index is kept. Only coorIdx is compared here, not a shape offset.
        if (!force && showingBubble != null && showingBubble.index > result.coorIdx
                && StringUtils.isEqual(showingBubble.routeId, result.routeId)) {
            return null;
        }

        // 最近的气泡事件
        ClickBlockBubbleParam NearestBubble = null;
        List<ClickBlockBubbleParam> eventRoutePoints = blockParamsByKey.get(result.routeId);
        if (eventRoutePoints != null) {
            for (ClickBlockBubbleParam blockBubble : eventRoutePoints) {
                if (blockBubble == null) {
                    continue;
                }
                // First entry with index strictly greater than coorIdx; with coorIdx 7, an entry
                // at 7 is skipped and one at 8 is chosen.
                if (blockBubble.index > result.coorIdx) {
                    NearestBubble = blockBubble;
                    break;
                }
            }
        }

        if (NearestBubble != null) {
            // A changed event id, route id or index means the caller should show the new param; an
            // identical one yields null and the bubble stays as it is.
            if (showingBubble == null
                    || showingBubble.eventId != NearestBubble.eventId
                    || !StringUtils.isEqual(showingBubble.routeId, NearestBubble.routeId)
                    || showingBubble.index != NearestBubble.index) {
                // 更新气泡
                return NearestBubble;
            }
        } else {
            // 下游全部事件已经消失
            // 删除当前气泡
            clearBubble();
        }

        return null;
    }

    public void addBubble(ClickBlockBubbleParam param) {
        bubbleManager.addBubble(param);
    }

    public void clear() {
        // Drops data only; a shown bubble stays until clearBubble runs or an updateBubble finds no
        // data.
        blockParamsByKey.clear();
    }

    public void clearBubble() {
        bubbleManager.clearBubble();
    }

    public boolean isBubbleExist() {
        return bubbleManager.isBubbleExist();
    }
}
