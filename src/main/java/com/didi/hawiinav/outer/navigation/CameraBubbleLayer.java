/*
 * Keeps camera bubbles on the navigation map in step with incoming ExploreCameraInfo records,
 * drawing them through the map's BubbleManager. addRoutes is the entry point. On first use it
 * registers the two bitmap loaders. Then, for each camera, it either queues the camera while
 * cameras are hidden, refreshes the distance text of an existing bubble, or picks a side, builds a
 * bubble and records it in a CameraBubbleEntry. Mode 0 cameras get a distance bubble plus a
 * companion bubble with a NullBubbleBitmapOpt resource, while other modes get an icon bubble.
 * bubbleEntries, virtualEntries and pendingCameras are the shared state, and refresh empties all
 * three and unregisters the loaders so the next addRoutes starts over.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.hawaii.basic.HWContextProvider;
import com.didi.hawiinav.common.CameraBubbleBitmapOpt;
import com.didi.hawiinav.common.CameraDistanceBitmapLoader;
import com.didi.hawiinav.common.CameraIconBitmapLoader;
import com.didi.hawiinav.common.GeoUtil;
import com.didi.hawiinav.common.ScreenUtil;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.base.bubble.Bubble.OverlayRect;
import com.didi.map.base.bubble.BubbleManager;
import com.didi.map.base.bubble.NullBubbleBitmapOpt;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.CarMarker;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MapPoint;
import com.didi.navi.outer.navigation.ExploreCameraInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * 摄像头气泡图层
 */
public class CameraBubbleLayer implements RouteOverlayHandler<ExploreCameraInfo, Object> {
    /**
     * When false, addRoutes queues new cameras in pendingCameras instead of drawing them, but
     * distance updates still go through; only setTouchEnabled changes it.
     */
    private boolean cameraVisible = true;
    /**
     * Holds one entry per created bubble; refreshBubble, removeEntries, refresh and the highlight
     * and visibility passes all walk this list.
     */
    private final List<CameraBubbleEntry> bubbleEntries = new ArrayList<>();
    private final List<ExploreCameraInfo> pendingCameras = new ArrayList<>(); // 隐藏时暂存的摄像头
    /**
     * Holds only mode 0 entries, in creation order; resolveState reads the last one to alternate
     * the side of the next mode 0 camera.
     */
    private final List<CameraBubbleEntry> virtualEntries = new ArrayList<>();

    /**
     * Passed to BubbleFactory whenever a distance bubble is built or rebuilt; changed only through
     * setVisible.
     */
    private boolean highlighted = false;
    private boolean loadersRegistered = false;

    /**
     * Checked for null before any work in addRoutes and createBubble; it also supplies bitmap
     * sizes for icon bubbles.
     */
    private CameraIconBitmapLoader iconLoader;
    private final CameraDistanceBitmapLoader distanceLoader;
    private final NaviMapController mapContext;

    public CameraBubbleLayer(NaviMapController naviMapContext) {
        mapContext = naviMapContext;
        iconLoader = new CameraIconBitmapLoader(HWContextProvider.getContext());
        distanceLoader = new CameraDistanceBitmapLoader(HWContextProvider.getContext());
    }

    private DidiMap getMap() {
        if (mapContext != null) return mapContext.getMap();
        else return null;
    }

    /**
     * Casts the map to DidiMapExt to reach its bubble manager, and returns null when no map is
     * available.
     */
    private BubbleManager getBubbleManager() {
        DidiMap map = getMap();
        if (map != null) {
            return ((DidiMapExt) map).getBubbleManager();
        } else {
            return null;
        }
    }

    /**
     * The icon loader's name is the one createBubbleBitmapOpt puts into every
     * CameraBubbleBitmapOpt, so icon bubbles need this registration before they can be drawn.
     */
    private void registerLoaders() {
        if (!loadersRegistered) {
            DidiMapExt map = (DidiMapExt) (getMap());
            if (map != null) {
                // 图标气泡的loader
                getBubbleManager().registerBitmapLoader("CameraBitmapLoader", iconLoader);
            }
            if (map != null) {
                // 文字气泡的loader
                getBubbleManager().registerBitmapLoader("CameraDistanceBubbleBitmapLoader", distanceLoader);
            }
            // The flag is set only when a map was available, so registration is attempted
            // again on a later call otherwise.
            loadersRegistered = map != null;
        }
    }

    /**
     * The flag is cleared even without a map, so a later registerLoaders will register again.
     */
    private void unregisterLoaders() {
        if (loadersRegistered) {
            DidiMapExt map = (DidiMapExt) (getMap());
            if (map != null) {
                getBubbleManager().unregisterBitmapLoader("CameraBitmapLoader");
                getBubbleManager().unregisterBitmapLoader("CameraDistanceBubbleBitmapLoader");
            }
            loadersRegistered = false;
        }
    }

    @Override
    public void addMarker(CarMarker carMarker) {

    }

    @Override
    public void removeMarker(CarMarker carMarker) {

    }

    /**
     * Applies a distance update: every entry whose camera equals the update takes the update as
     * its camera, keeping the side already chosen. For mode 0 with a matching bubble, it
     * recomputes the image name and the formatted distance, rebuilds the bubble through
     * BubbleFactory with the current highlight, pushes it to the manager and reruns collision
     * handling. It returns the rebuilt bubble, or null when nothing matched or the mode is not 0.
     */
    private Bubble refreshBubble(ExploreCameraInfo update) {
        //更新距离
        Bubble ret = null;
        Bubble bubble = null;
        for (CameraBubbleEntry entry : bubbleEntries) {
            if (entry.camera.equals(update)) {
                bubble = entry.bubble;
                // Copying side before replacing the camera keeps the bubble on its original side,
                // and keeps resolveState's alternation reading the same value.
                update.side = entry.camera.side;
                entry.camera = update;
            }
        }
        if (update.mode == 0 && bubble != null) {
            // The mode is 0 inside this branch, so this always takes the background image name.
            update.imageName = update.mode == 0 ? getCameraImageName(update) : getCameraIconName(update);
            update.distanceText = GeoUtil.formatDistance(update.distance);
            ret  = BubbleFactory.updateDistanceBubble(distanceLoader, update, 1, bubble, highlighted);
            BubbleManager bubbleManager = getBubbleManager();
            if (bubbleManager != null) {
                bubbleManager.updateBubble(ret);
                bubbleManager.handleBubbleCollision();
            }
        }

        return ret;
    }

    /**
     * A null or empty list, or a missing icon loader, returns before the loaders are registered.
     */
    @Override
    public void addRoutes(List<ExploreCameraInfo> list) {
        if (list == null || list.size() <= 0 || iconLoader == null) {
            return;
        }
        registerLoaders();

        for (int i = 0; i < list.size(); i++) {
            ExploreCameraInfo routeInfo = list.get(i);
            if (routeInfo == null) {
                continue;
            }
            // While hidden, each camera is queued once; contains uses equals, so a camera equal to
            // one already queued is skipped.
            if (!cameraVisible && !routeInfo.distanceUpdate) {
                if (!pendingCameras.contains(routeInfo)) {
                    pendingCameras.add(routeInfo);
                }
            } else {
                // Distance updates never create bubbles, and one with no matching entry changes
                // nothing on the map.
                if (routeInfo.distanceUpdate) {//更新距离文字图层
                    refreshBubble(routeInfo);
                } else {
                    // The side must be set before createBubble, which reads it to choose the
                    // anchor and the background image.
                    resolveState(i, routeInfo);
                    Bubble bubble = createBubble(routeInfo);
                    if (bubble != null) {
                        addEntry(routeInfo, bubble);
                    }
                }
            }
        }
    }

    /**
     * Sets routeInfo.side. Mode 1 gets 0. Other modes alternate from the last mode 0 entry: side 1
     * gives 2, and anything else gives 1. For example, after a first camera on side 1, the next
     * three go 2, 1, 2. With no mode 0 entry yet, BubbleFactory.resolveInitialSide decides using
     * the map; without a map the side is left as it was.
     */
    private void resolveState(int i, ExploreCameraInfo routeInfo) {
        if (routeInfo.mode == 1) {
            routeInfo.side = 0;
            return;
        }
        // 取vp集合中的最后一个点
        if (virtualEntries.size() > 0) {
            CameraBubbleEntry ExploreOverlayEntryTemp = virtualEntries.get(virtualEntries.size() - 1);
            if (ExploreOverlayEntryTemp != null && ExploreOverlayEntryTemp.camera != null) {
                if (ExploreOverlayEntryTemp.camera.side == 1) {
                    routeInfo.side = 2;
                } else {
                    routeInfo.side = 1;
                }
            }
        } else {//vp集合中没有点，判断该以什么位置摆放
            DidiMap map = getMap();
            if (routeInfo != null && map != null) {
                BubbleFactory.resolveInitialSide(map, routeInfo);
            }
        }
    }

    /**
     * Despite the add-style name, this removes every bubble and queued copy equal to routeInfo.
     */
    @Override
    public void addRoute(ExploreCameraInfo routeInfo) {
        removeEntries(routeInfo);
    }

    /**
     * Records the camera with its bubble. Mode 0 entries also join virtualEntries and get a second
     * bubble at the same location: type 1, collision type 2, priority 1000 and z-index 1, carrying
     * one centred square overlay rect of BubbleFactory.virtualRectSize whose NullBubbleBitmapOpt
     * is keyed to the real bubble's id.
     */
    private void addEntry(ExploreCameraInfo routeInfo, Bubble bubble) {
        CameraBubbleEntry cameraOverlayEntry = new CameraBubbleEntry();
        cameraOverlayEntry.camera = routeInfo;
        cameraOverlayEntry.bubble = bubble;
        if (routeInfo.mode == 0) {
            virtualEntries.add(cameraOverlayEntry);
        }
        if (routeInfo.mode == 0 && bubble != null) {
            // 创建气泡添加到图层管理中
            MapPoint markerPoint = new MapPoint(routeInfo.location);
            Bubble bubbleVirtual = new Bubble(markerPoint);
            bubbleVirtual.position(routeInfo.location);
            bubbleVirtual.setzIndex(1);
            bubbleVirtual.setType(1);
            bubbleVirtual.setCollisionType(2);
            bubbleVirtual.setPriority(1000);
            // 设置气泡展示内容
            bubbleVirtual.setShowInfo("虚拟层");
            //添加overlayRect
            OverlayRect overlayRect = new OverlayRect(bubble.getId());
            float compassAnchorX = 0.5f;
            float compassAnchorY = 0.5f;
            int width = BubbleFactory.virtualRectSize;
            int height = BubbleFactory.virtualRectSize;
            overlayRect.anchorX = compassAnchorX;
            overlayRect.anchorY = compassAnchorY;
            overlayRect.width = width;
            overlayRect.height = height;
            overlayRect.resourcePaths = new NullBubbleBitmapOpt("null", bubble.getId());
            bubbleVirtual.addOverlayRect(overlayRect);
            BubbleManager bubbleManager = getBubbleManager();
            // virtualBubble stays null without a manager, so the removal paths skip it.
            if (bubbleManager != null) {
                bubbleManager.addBubble(bubbleVirtual);
                cameraOverlayEntry.virtualBubble = bubbleVirtual;
            }
        }
        // The entry is kept even when no manager accepted the bubbles.
        bubbleEntries.add(cameraOverlayEntry);
    }

    // 移除与该摄像头匹配的气泡及暂存项
    private void removeEntries(ExploreCameraInfo routeInfo) {
        // Iterators allow removal while walking, and every matching entry is removed, not just the
        // first.
        for (Iterator<CameraBubbleEntry> iterator = bubbleEntries.iterator(); iterator.hasNext(); ) {
            CameraBubbleEntry entry = iterator.next();
            if (entry.camera.equals(routeInfo)) {
                removeBubble(entry.bubble.getId());
                if (routeInfo.mode == 0) {
                    // CameraBubbleEntry has no equals of its own, so this removes exactly this
                    // entry object.
                    virtualEntries.remove(entry);
                }
                if (entry.virtualBubble != null) {
                    removeBubble(entry.virtualBubble.getId());
                }
                iterator.remove();
            }
        }
        // Queued cameras are dropped too, so a removed camera does not reappear when cameras are
        // shown again.
        for (Iterator<ExploreCameraInfo> iterator = pendingCameras.iterator(); iterator.hasNext(); ) {
            if (iterator.next().equals(routeInfo)) {
                iterator.remove();
            }
        }
    }

    /**
     * Ranks camera types for bubble priority: the table gives each type a level from 1 to 15, and
     * the method returns 16 minus that level, so lower levels rank higher. Type 9 gives 15, type 1
     * (level 7) gives 9, and unlisted types give 1. createBubble adds 500, so priorities run from
     * 501 to 515.
     */
    private int computeLevel(ExploreCameraInfo cameraInfo) {
        int level;
        switch (cameraInfo.type) {
            case 1:
                level = 7;
                break;
            case 3:
                level = 5;
                break;
            case 4:
                level = 6;
                break;
            case 5:
                level = 8;
                break;
            case 6:
                level = 10;
                break;
            case 7:
                level = 12;
                break;
            case 8:
                level = 9;
                break;
            case 9:
                level = 1;
                break;
            case 10:
                level = 3;
                break;
            case 11:
                level = 2;
                break;
            case 12:
                level = 4;
                break;
            case 13:
                level = 13;
                break;
            case 14:
                level = 14;
                break;
            case 18:
                level = 11;
                break;
            default:
                level = 15;
                break;
        }
        return 16 - level;
    }

    /**
     * 根据摄像头类型获取背后带背景的背景图片名
     */
    private String getCameraImageName(ExploreCameraInfo cameraInfo) {
        // Any type not listed below, including 28, falls back to this default.
        String result = "camera_default.png";
        switch (cameraInfo.type) {
            case 3:
            case 4:
                // Speed types 3 and 4 get a numbered file only for positive multiples of 5: 60
                // gives "camera_speed_60.png", while 62 or 0 give "camera_speed_none.png".
                if (cameraInfo.speed > 0 && cameraInfo.speed % 5 == 0) {
                    result = "camera_speed_" + cameraInfo.speed + ".png";
                } else {
                    result = "camera_speed_none.png";
                }
                break;
            case 1:
                result = "camera_red_light.png";
                break;
            case 5:
                result = "camera_bus.png";
                break;
            case 8:
                result = "camera_none_motor_way.png";
                break;
            case 7:
                result = "camera_emergency.png";
                break;
            case 6:
                result = "camera_single.png";
                break;
        }
        return result;
    }

    /**
     * 根据摄像头类型获取气泡图标图片名
     */
    private String getCameraIconName(ExploreCameraInfo cameraInfo) {
        // Unlike the background names, there is no case for type 1 here, so it gets the default
        // icon, and type 28 has its own icon.
        String result = "camera_icon_default.png";
        switch (cameraInfo.type) {
            case 3:
            case 4:
                if (cameraInfo.speed > 0 && cameraInfo.speed % 5 == 0) {
                    result = "camera_speed_icon_" + cameraInfo.speed + ".png";
                } else {
                    result = "camera_speed_icon_none.png";
                }
                break;
            case 5:
                result = "camera_bus_icon.png";
                break;
            case 8:
                result = "camera_none_motor_way_icon.png";
                break;
            case 7:
                result = "camera_emergency_icon.png";
                break;
            case 6:
                result = "camera_single_icon.png";
                break;
            case 28:
                result = "camera_etc_icon.png";
                break;
        }
        return result;
    }

    @Override
    public void hide() {

    }

    /**
     * Drives the highlight of distance bubbles and acts only when the value changes;
     * updateHighlight runs before the field is updated.
     */
    @Override
    public void setVisible(boolean visible) {
        if (highlighted != visible) {
            updateHighlight(visible);
            highlighted = visible;
        }
    }

    /**
     * Shows or hides camera bubbles and acts only on a change; showing also builds any queued
     * cameras.
     */
    @Override
    public void setTouchEnabled(boolean enabled) {
        if (cameraVisible != enabled) {
            applyVisibility(enabled);
            cameraVisible = enabled;
        }
    }

    @Override
    public void clear() {

    }

    /**
     * Removes every bubble and empties all three lists, so the next mode 0 camera goes back to
     * resolveInitialSide. The loaders are unregistered, so the next addRoutes registers them
     * again.
     */
    @Override
    public void refresh() {
        for (CameraBubbleEntry element : bubbleEntries) {
            // 移除气泡
            removeBubble(element.bubble.getId());
            if (element.virtualBubble != null) {
                removeBubble(element.virtualBubble.getId());
            }
        }

        bubbleEntries.clear();
        virtualEntries.clear();
        unregisterLoaders();
        pendingCameras.clear();
    }

    /**
     * Returns null only when iconLoader is null. Mode 0 returns the distance bubble from
     * BubbleFactory after adding it to the manager. Other modes build an icon bubble whose anchor
     * follows the side: 1 gives (1.0, 1.0), 2 gives (0.0, 1.0), and any other side gives (0.5,
     * 0.5).
     */
    private Bubble createBubble(ExploreCameraInfo routeInfo) {
        if (iconLoader == null) {
            return null;
        }
        routeInfo.imageName = routeInfo.mode == 0 ? getCameraImageName(routeInfo) : getCameraIconName(routeInfo);
        if (routeInfo.mode == 0) {
            routeInfo.distanceText = GeoUtil.formatDistance(routeInfo.distance);
            Bubble ret = BubbleFactory.createDistanceBubble(distanceLoader, routeInfo, 1, highlighted);
            if (ret != null) {
                addBubble(ret);
            }
            return ret;
        }
        String imageName = routeInfo.imageName;
        float targetAnchorX = 0.5f;
        float targetAnchorY = 1.0f;
        // 按摆放方向调整锚点
        switch (routeInfo.side) {
            case 1:
                targetAnchorX = 1.0f;
                break;
            case 2:
                targetAnchorX = 0.0f;
                break;
            default:
                targetAnchorY = 0.5f;
                break;
        }
        // Bitmap pixel sizes are divided by screen density and truncated; for example, 90 px at
        // density 3.0 gives 30.
        int[] wh = iconLoader.getBitmapWH("navi/" + imageName);
        int width = (int) (wh[0] / ScreenUtil.getDensity());
        int height = (int) (wh[1] / ScreenUtil.getDensity());
        LatLng target = new LatLng(routeInfo.location.latitude, routeInfo.location.longitude);
        // 地图上的点
        MapPoint markerPoint = new MapPoint(target);
        // 创建气泡添加到图层管理中
        Bubble bubble = new Bubble(markerPoint);
        bubble.position(target);
        bubble.setzIndex(12);
        // Mode 1 gets type 2 and other modes type 4; the manager derives the collision type from
        // that type, and the priority is 500 plus computeLevel.
        bubble.setType((routeInfo.mode == 1) ? 2 : 4);
        bubble.setCollisionType(BubbleManager.getCollisionType(bubble.getType()));
        bubble.setPriority(500 + computeLevel(routeInfo));
        //添加overlayRect
        OverlayRect overlayRect = new OverlayRect(bubble.getId());
        overlayRect.anchorX = targetAnchorX;
        overlayRect.anchorY = targetAnchorY;
        overlayRect.width = width;
        overlayRect.height = height;
        CameraBubbleBitmapOpt optAtRight = createBubbleBitmapOpt(bubble.getId(), overlayRect, routeInfo.mode, routeInfo.side, "navi/" + imageName);
        overlayRect.resourcePaths = optAtRight;
        bubble.addOverlayRect(overlayRect);

        addBubble(bubble);

        return bubble;
    }

    /**
     * Builds the resource description read by the loader named "CameraBitmapLoader". Type 1 uses 1
     * as the third argument and lists only the image. Any other type uses 2 and lists a
     * side-specific background before the image: the right background for side 1 and the plain one
     * for side 2. Any other side leaves the file list empty.
     */
    private CameraBubbleBitmapOpt createBubbleBitmapOpt(long id, OverlayRect overlayRect, int type, int state, String path) {
        CameraBubbleBitmapOpt opt = null;
        List<String> fileNames = new ArrayList<>();
        if (type == 1) {
            opt = new CameraBubbleBitmapOpt(id, "CameraBitmapLoader", 1);
            fileNames.add(path);
        } else {
            opt = new CameraBubbleBitmapOpt(id, "CameraBitmapLoader", 2);

            switch (state) {
                case 1:
                    fileNames.add("navi/camera_bubble_bg_right.png");
                    fileNames.add(path);
                    break;
                case 2:
                    fileNames.add("navi/camera_bubble_bg.png");
                    fileNames.add(path);
                    break;
            }
        }
        opt.setFileNams(fileNames);
        return opt;
    }

    private void addBubble(Bubble bubble) {
        BubbleManager bubbleManager = getBubbleManager();
        if (bubbleManager != null) {
            bubbleManager.addBubble(bubble);
        }
    }

    private void removeBubble(long id) {
        BubbleManager bubbleManager = getBubbleManager();
        if (bubbleManager != null) {
            bubbleManager.removeBubble(id);
        }
    }

    /**
     * Rebuilds every mode 0 bubble with the new flag, then runs one collision pass after all the
     * updates. Without a manager nothing changes, though setVisible still stores the new flag.
     */
    private void updateHighlight(boolean highlight) {
        BubbleManager bubbleManager = getBubbleManager();

        if (bubbleManager == null) {
            return;
        }
        for (CameraBubbleEntry entry : bubbleEntries) {
            if (entry.camera.mode == 0) {
                Bubble newBubble = BubbleFactory.updateDistanceBubble(distanceLoader, entry.camera, 1, entry.bubble, highlight);
                bubbleManager.updateBubble(newBubble);
            }
        }
        bubbleManager.handleBubbleCollision(); // 避免碰撞
    }

    /**
     * Hiding only toggles existing bubbles. Showing makes them visible again, then builds the
     * queued cameras in queue order along the same path as addRoutes, and finally empties the
     * queue. Because addEntry appends to virtualEntries, queued mode 0 cameras continue the side
     * alternation.
     */
    private void applyVisibility(boolean visible) {
        if (visible) {
            for (CameraBubbleEntry entry : bubbleEntries) {
                entry.bubble.setVisible(true);
                if (entry.virtualBubble != null) {
                    entry.virtualBubble.setVisible(true);
                }
            }

            for (int j = 0; j < pendingCameras.size(); j++) {
                ExploreCameraInfo routeInfo = pendingCameras.get(j);
                if (routeInfo == null) {
                    continue;
                }
                resolveState(j, routeInfo);
                Bubble bubble = createBubble(routeInfo);
                if (bubble != null) {
                    addEntry(routeInfo, bubble);
                }
            }

            pendingCameras.clear();
        } else {
            for (CameraBubbleEntry entry : bubbleEntries) {
                entry.bubble.setVisible(false);
                if (entry.virtualBubble != null) {
                    entry.virtualBubble.setVisible(false);
                }
            }
        }
    }

    /**
     * Ties a camera to its drawn bubble. camera is replaced on each distance update, and
     * virtualBubble is set only for mode 0 cameras when a manager exists.
     */
    private class CameraBubbleEntry {
        public ExploreCameraInfo camera;
        public Bubble bubble;
        public Bubble virtualBubble;
    }

}
