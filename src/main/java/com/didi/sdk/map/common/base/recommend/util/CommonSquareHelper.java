/*
 * Lays out on-screen marker squares so that they overlap less. sortAndFlip only toggles the
 * direction of neighbours in their natural order. sortAndFlipWithBorder wraps each square, sorts
 * the wrappers by centre flag and weight, and chains colliding wrappers into groups. subSort then
 * pushes each group back inside the given width and apart, and apply() is called on every square
 * once anything moved. sortAndHideWithWeight groups squares around a higher-priority one and
 * removes the other POI markers in each group. sortAndFlipAndHide runs the border pass first and,
 * under its fence and flag conditions, the hiding pass second on the same list.
 */
package com.didi.sdk.map.common.base.recommend.util;

import com.didi.sdk.map.common.base.fence.CommonFenceController;
import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendMarkerWrapper;
import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendPoiMarker;
import com.didi.sdk.map.common.base.recommend.entity.ICommonSquare;
import com.sdk.poibase.model.poi.FenceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CommonSquareHelper {

    /**
     * Extra margin passed to isCollision when grouping markers for hiding; the same check in the
     * border pass uses a margin of 0.
     */
    private static final double RECTANGEL_WIDTH_PIXEL = 10;

    /**
     * Sorts the list in place by ICommonSquare's natural order, then walks adjacent pairs; a null
     * or empty list is left alone.
     */
    public static void sortAndFlip(List<ICommonSquare> maskMarkers) {
        if (maskMarkers == null || maskMarkers.isEmpty()) {
            return;
        }
        Collections.sort(maskMarkers);
        ICommonSquare prev = null;
        for (ICommonSquare current : maskMarkers) {
            // Only neighbours in sorted order are compared, so two overlapping squares with a
            // third between them are not flipped against each other. The new direction is 1 when
            // prev's is 0 and 0 for any other value, so a run of coinciding squares alternates 0,
            // 1, 0.
            if (prev != null && isCoincide(prev, current)) {
                current.setDirection(prev.getDirection() == 0 ? 1 : 0);
            }
            prev = current;
        }
    }

    /**
     * The limits are the source's half width and half height. For example, a source width of 40
     * with x values 100 and 115 gives 15 < 20, so the pair coincides if the y test also passes.
     * The check is asymmetric when the two squares differ in size.
     */
    private static boolean isCoincide(ICommonSquare source, ICommonSquare target) {
        return Math.abs(source.getX() - target.getX()) < source.getWidth() / 2f
                && Math.abs(source.getY() - target.getY()) < source.getHeight() / 2f;
    }

    /**
     * 调整标注的位置，确保不超过边界，尽可能不重叠
     */
    public static void sortAndFlipWithBorder(List<ICommonSquare> maskMarkers, int width) {
        if (maskMarkers == null || maskMarkers.isEmpty()) {
            return;
        }
        // The wrappers carry the per-pass state mHitTarget and mIsFixed, so the squares themselves
        // change only through handler and apply.
        ArrayList<CommonRecommendMarkerWrapper> markerWrappers = new ArrayList<>();
        for (ICommonSquare marker : maskMarkers) {
            markerWrappers.add(new CommonRecommendMarkerWrapper(marker));
        }
        // The order is ascending. Between two CommonRecommendPoiMarker targets, a centred r puts l
        // first, a centred l puts l last, and otherwise lower weight comes first. Any pair
        // involving another type compares equal, and Collections.sort is stable, so such ties keep
        // their input order.
        Collections.sort(markerWrappers, new Comparator<CommonRecommendMarkerWrapper>() {
            @Override
            public int compare(CommonRecommendMarkerWrapper lhs, CommonRecommendMarkerWrapper rhs) {
                ICommonSquare l = lhs.getTarget();
                ICommonSquare r = rhs.getTarget();
                if (l instanceof CommonRecommendPoiMarker && r instanceof CommonRecommendPoiMarker) {
                    if (((CommonRecommendPoiMarker) r).isInCenter()) {
                        return -1;
                    } else if (((CommonRecommendPoiMarker) l).isInCenter()) {
                        return 1;
                    } else {
                        if (((CommonRecommendPoiMarker) l).getAddress().base_info.weight >
                                ((CommonRecommendPoiMarker) r).getAddress().base_info.weight) {
                            return 1;
                        } else if (((CommonRecommendPoiMarker) l).getAddress().base_info.weight <
                                ((CommonRecommendPoiMarker) r).getAddress().base_info.weight) {
                            return -1;
                        } else if (((CommonRecommendPoiMarker) l).getAddress().base_info.weight ==
                                ((CommonRecommendPoiMarker) r).getAddress().base_info.weight) {
                            return 0;
                        } else {
                            return 0;
                        }
                    }
                } else {
                    return 0;
                }
            }

        });
        int index = 0;

        // Records whether any group was adjusted; apply() is called only when this ends up true.
        boolean changed = false;
        while (index < markerWrappers.size()) {
            List<CommonRecommendMarkerWrapper> subGroup = new ArrayList<>();
            CommonRecommendMarkerWrapper tap = markerWrappers.get(index);
            subGroup.add(tap);
            // A wrapper already linked into an earlier group is skipped, so each wrapper is
            // grouped at most once.
            if (tap.mHitTarget == null) {
                int subIndex = index + 1;
                while (subIndex < markerWrappers.size()) {
                    CommonRecommendMarkerWrapper subwrapper = markerWrappers.get(subIndex);
                    if (subwrapper.mHitTarget == null) {
                        // tap advances to each newly linked wrapper, so the group is a chain in
                        // which each member collides with the previous member, not necessarily
                        // with the first.
                        if (subwrapper.isCollision(tap, 0)) {
                            tap.mHitTarget = subwrapper;
                            subwrapper.mHitTarget = tap;
                            subGroup.add(subwrapper);
                            tap = subwrapper;
                        }
                    }
                    subIndex++;
                }
                //对当前组内进行越界检测并适当调整重叠
                changed |= subSort(subGroup, width);
            }
            index++;
        }
        // apply() goes to every square, moved or not, once any group reported a change.
        if (changed) {
            for (CommonRecommendMarkerWrapper one : markerWrappers) {
                one.getTarget().apply();
            }
        }
    }

    /**
     * 越界检测和重叠消除
     */
    private static boolean subSort(List<CommonRecommendMarkerWrapper> markerWrappers, int width) {
        // Repeats passes over the group until a pass makes no change. sortTime caps this at size +
        // 1 passes; three wrappers, for example, stop after at most four passes.
        boolean changed = false;
        int sortTime = markerWrappers.size() + 1;
        int flag;
        do {
            flag = 0;
            sortTime--;
            CommonRecommendMarkerWrapper prev = null;
            for (CommonRecommendMarkerWrapper one : markerWrappers) {
                ICommonSquare target = one.getTarget();
                // A square starting left of 0 gets handler(1), and one ending right of width gets
                // handler(0). mIsFixed then stays true, so each wrapper is border-adjusted at most
                // once across all passes, and the second test is skipped after the first fires.
                if (!one.mIsFixed && target.getX() < 0) {
                    one.getTarget().handler(1);
                    flag++;
                    one.mIsFixed = true;
                    changed = true;
                }
                if (!one.mIsFixed && target.getX() + target.getWidth() > width) {
                    one.getTarget().handler(0);
                    flag++;
                    one.mIsFixed = true;
                    changed = true;
                }
                if (prev != null) {
                    // For a colliding pair where the current wrapper is fixed and prev is not,
                    // prev gets the handler value opposite to its direction. If the current
                    // wrapper is free, prev gets handler(0) and current gets handler(1). Every
                    // collision counts toward flag, so a pair that keeps colliding keeps the loop
                    // running until the pass cap.
                    if (prev.isCollision(one, 0)) {
                        if (one.mIsFixed) {
                            if (!prev.mIsFixed) {
                                if (prev.getTarget().getDirection() == 0) {
                                    prev.getTarget().handler(1);
                                } else {
                                    prev.getTarget().handler(0);
                                }
                            } else {
                                prev.mIsFixed = true;
                            }
                        } else {
                            prev.getTarget().handler(0);
                            one.getTarget().handler(1);
                        }
                        changed = true;
                        flag++;
                    }
                }
                prev = one;
            }
        } while (flag > 0 && sortTime > 0);
        return changed;
    }

    /**
     * Priority is the reverse of the border pass: centred POI markers come first, then higher
     * weight. The head of each group is therefore the one kept.
     */
    public static void sortAndHideWithWeight(List<ICommonSquare> maskMarkers) {
        if (maskMarkers == null || maskMarkers.isEmpty()) {
            return;
        }
        ArrayList<CommonRecommendMarkerWrapper> markerWrappers = new ArrayList<>();
        for (ICommonSquare marker : maskMarkers) {
            markerWrappers.add(new CommonRecommendMarkerWrapper(marker));
        }
        Collections.sort(markerWrappers, new Comparator<CommonRecommendMarkerWrapper>() {
            @Override
            public int compare(CommonRecommendMarkerWrapper lhs, CommonRecommendMarkerWrapper rhs) {
                ICommonSquare l = lhs.getTarget();
                ICommonSquare r = rhs.getTarget();
                if (l instanceof CommonRecommendPoiMarker && r instanceof CommonRecommendPoiMarker) {
                    if (((CommonRecommendPoiMarker) r).isInCenter()) {
                        return 1;
                    } else if (((CommonRecommendPoiMarker) l).isInCenter()) {
                        return -1;
                    } else {
                        if (((CommonRecommendPoiMarker) l).getAddress().base_info.weight >
                                ((CommonRecommendPoiMarker) r).getAddress().base_info.weight) {
                            return -1;
                        } else if (((CommonRecommendPoiMarker) l).getAddress().base_info.weight <
                                ((CommonRecommendPoiMarker) r).getAddress().base_info.weight) {
                            return 1;
                        } else if (((CommonRecommendPoiMarker) l).getAddress().base_info.weight ==
                                ((CommonRecommendPoiMarker) r).getAddress().base_info.weight) {
                            return 0;
                        } else {
                            return 0;
                        }
                    }
                } else {
                    return 0;
                }
            }

        });
        int index = 0;

        while (index < markerWrappers.size()) {
            List<CommonRecommendMarkerWrapper> subGroup = new ArrayList<>();
            CommonRecommendMarkerWrapper tap = markerWrappers.get(index);
            subGroup.add(tap);
            // Unlike the border pass, tap stays fixed. A group is thus the first unlinked wrapper
            // plus every later unlinked wrapper that collides with it within the
            // RECTANGEL_WIDTH_PIXEL margin.
            if (tap.mHitTarget == null) {
                int subIndex = index + 1;
                while (subIndex < markerWrappers.size()) {
                    CommonRecommendMarkerWrapper subwrapper = markerWrappers.get(subIndex);
                    if (subwrapper.mHitTarget == null) {
                        if (tap.isCollision(subwrapper, RECTANGEL_WIDTH_PIXEL)) {
                            tap.mHitTarget = subwrapper;
                            subwrapper.mHitTarget = tap;
                            subGroup.add(subwrapper);
                        }
                    }
                    subIndex++;
                }
                //对当前组进行重叠消除
                if (subGroup.size() > 1) {
                    int size = subGroup.size();
                    for (int i = 1; i < size; i++) {
                        ICommonSquare current = subGroup.get(i).getTarget();
                        if (current instanceof CommonRecommendPoiMarker) {
                            ((CommonRecommendPoiMarker) current).removeMarker();
                        }
                    }
                }
            }
            index++;
        }
    }

    public static void sortAndFlipAndHide(List<ICommonSquare> markerWrappers, int width,
                                          FenceInfo fenceInfo, final boolean hideOverlaps) {

        // Flipping runs first, so the hiding pass groups the squares after their border
        // adjustment.
        sortAndFlipWithBorder(markerWrappers, width);

        boolean fenceMustAbsorb = CommonFenceController.isFenceMustAbsorb(fenceInfo);

        // 只有围栏地址不需要吸附且允许隐藏时 才隐藏重叠点位
        if (!fenceMustAbsorb && hideOverlaps) {
            sortAndHideWithWeight(markerWrappers);
        }
    }
}
