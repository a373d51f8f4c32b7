/*
 * Exposes the accessibility-enabled overlays drawn inside one host View as virtual accessibility
 * nodes, keyed by each overlay's access node id. Overlays enter and leave the shared node map
 * through tasks posted to the main looper. Touch-exploration hover events are hit-tested against
 * that map to send hover enter and exit events for the node under the pointer. The accessibility
 * framework reads node info and drives click, focus and clear-focus actions through the provider
 * overrides, which track a single focused node. Accessibility and touch-exploration state changes
 * drop hover and focus state and are forwarded to an optional callback, while destroy unregisters
 * both listeners and turns the entry points into no-ops.
 */
package com.didi.hawaii.mapsdkv2.core.accessibility;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import com.didi.hawaii.mapsdkv2.core.AccessibleOverlay;
import com.didi.hawaii.utils.HWSystem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MapAccessibilityNodeProvider extends AccessibilityNodeProvider {

    private static final String TAG = "AccessibilityBridge";
    private static final String MARKER_TAG = "marker";
    private static final String EMPTY_TAG = "";

    // The node that is being hovered and the node that has accessibility focus.
    private AccessibleOverlay hoveredNode = null;
    /**
     * Set only by the focus action in performAction and read by scheduleFocus to re-send focus;
     * nulled on clear focus, on state changes and when its node is removed.
     */
    private AccessibleOverlay accessibilityFocusedNode = null;

    // All of the nodes in the accessibility tree.
    private final ConcurrentHashMap<Integer, AccessibleOverlay> nodes = new ConcurrentHashMap<>();

    /**
     * Set once by destroy; both listeners and onHoverEvent check it and return early afterwards.
     */
    private boolean destroyed = false;

    private final View view;
    private final AccessibilityManager accessibilityManager;
    private final AccessibilityManager.TouchExplorationStateChangeListener touchExplorationListener;
    /**
     * Field initializers run before the constructor body, so handler and hoverFocusRunnable,
     * declared further down, already exist when the constructor calls this listener directly.
     */
    private final AccessibilityManager.AccessibilityStateChangeListener accessibilityStateListener =
            new AccessibilityManager.AccessibilityStateChangeListener() {
                @Override
                public void onAccessibilityStateChanged(boolean enabled) {
                    if (destroyed) return;

                    // Drops a queued focus request; queued node map writes are kept.
                    handler.removeCallbacks(hoverFocusRunnable);
                    if (!enabled) { // is turned off.
                        clearHoverNode();
                    }

                    // Runs on both enable and disable, so focus held across a state change is
                    // dropped; only disabling also ends the hover.
                    clearAccessibilityFocus();
                    if (bridgeListener != null) {
                        bridgeListener.onStateChanged(enabled,
                                accessibilityManager.isTouchExplorationEnabled());
                    }
                }
            };

    /**
     * Compared against uptimeMillis in scheduleFocus; updateHoverNode may store a future time here
     * to lengthen the wait.
     */
    private long lastHoverTime = -1; // -1 means not set yet.
    private static final long HOVER_DELAY_MS = 1000;
    private AccessibilityStateCallback bridgeListener;

    /**
     * Each listener is called once before it is registered, so the current state goes through the
     * same reset path; bridgeListener is still null here and nothing is hovered or focused, so
     * that first call only clears queued focus runnables.
     */
    public MapAccessibilityNodeProvider(View view, Context context) {
        this.view = view;
        accessibilityManager = (AccessibilityManager)
                context.getSystemService(Context.ACCESSIBILITY_SERVICE);

        // Notify the listener of the current state, then register it.
        accessibilityStateListener.onAccessibilityStateChanged(accessibilityManager.isEnabled());
        accessibilityManager.addAccessibilityStateChangeListener(accessibilityStateListener);

        // Touch-exploration listeners exist only from KitKat; below it the field stays null and
        // destroy skips its removal under the same version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            touchExplorationListener = new AccessibilityManager.TouchExplorationStateChangeListener() {
                @Override
                public void onTouchExplorationStateChanged(boolean enabled) {
                    if (destroyed) return;

                    handler.removeCallbacks(hoverFocusRunnable);
                    if (!enabled) { // is turned off.
                        clearHoverNode();
                    }

                    clearAccessibilityFocus();
                    if (bridgeListener != null) {
                        // Reports the current overall accessibility flag together with the new
                        // touch-exploration flag.
                        bridgeListener.onStateChanged(accessibilityManager.isEnabled(), enabled);
                    }
                }
            };
            touchExplorationListener.onTouchExplorationStateChanged(
                    accessibilityManager.isTouchExplorationEnabled());
            accessibilityManager.addTouchExplorationStateChangeListener(touchExplorationListener);
        } else {
            touchExplorationListener = null;
        }
    }

    /**
     * The flag is set before unregistering so a callback delivered meanwhile returns early, and
     * the callback is dropped so no further state reports go out.
     */
    public void destroy() {
        destroyed = true;
        setBridgeListener(null);
        accessibilityManager.removeAccessibilityStateChangeListener(accessibilityStateListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            accessibilityManager.removeTouchExplorationStateChangeListener(touchExplorationListener);
        }
    }

    /**
     * Returns true to consume enter, move and exit hover events; returns false, leaving the event
     * to the caller, when destroyed, when touch exploration is off, when no node is in the map
     * yet, or for any other action.
     */
    public boolean onHoverEvent(MotionEvent event) {
        if (destroyed) return false;
        if (!accessibilityManager.isTouchExplorationEnabled()) {
            return false;
        }

        if (nodes.isEmpty()) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER
                || event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
            updateHoverNode(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
            clearHoverNode();
        } else {
            Log.d("mapAccessManager", "unexpected accessibility hover event: " + event);
            return false;
        }
        return true;
    }

    /**
     * Acts only when the node under the pointer changes: the new node gets its enter event before
     * the old one gets its exit, and moving off every node (node is null) sends just the exit. A
     * new node pushes lastHoverTime one delay into the future, so scheduleFocus stays quiet for
     * two delays after it.
     */
    private void updateHoverNode(float x, float y) {
        AccessibleOverlay node = findNodeAt(x, y);
        if (node != hoveredNode) {
            if (node != null) {
                sendHoverEvent(node.getAccessNodeId(), AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                // Discard any pending focus request.
                handler.removeCallbacks(hoverFocusRunnable);
                // Hovering at uptime 5000 stores 6000, and scheduleFocus then returns early until
                // uptime 7000, the first time the difference from 6000 reaches 1000.
                lastHoverTime = SystemClock.uptimeMillis() + HOVER_DELAY_MS;
            }
            if (hoveredNode != null) {
                sendHoverEvent(hoveredNode.getAccessNodeId(),
                        AccessibilityEvent.TYPE_VIEW_HOVER_EXIT);
            }
            hoveredNode = node;
        }
    }

    private void clearHoverNode() {
        if (hoveredNode != null) {
            sendHoverEvent(hoveredNode.getAccessNodeId(),
                    AccessibilityEvent.TYPE_VIEW_HOVER_EXIT);
            hoveredNode = null;
        }
    }

    /**
     * Unlike clearHoverNode, sends the exit for the given id rather than the hovered node's
     * current id; nothing is sent when no node is hovered.
     */
    private void sendHoverExit(int id) {
        if (hoveredNode != null) {
            sendHoverEvent(id, AccessibilityEvent.TYPE_VIEW_HOVER_EXIT);
            hoveredNode = null;
        }
    }


    /**
     * Main-looper handler through which node map writes and off-thread focus requests run on the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable hoverFocusRunnable = new Runnable() {
        @Override
        public void run() {
            focusAccessibilityNode();
        }
    };

    /**
     * Re-sends the focus action for the node already holding focus; it never picks a new node, so
     * it does nothing until performAction has set one.
     */
    private void focusAccessibilityNode() {
        if (accessibilityFocusedNode != null) {
            performAction(accessibilityFocusedNode.getAccessNodeId(),
                    AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
        }
    }

    /**
     * Throttled to one run per HOVER_DELAY_MS since the last run or since the later time set by a
     * new hover; on the main thread the focus runs inline, elsewhere it is posted. lastHoverTime
     * is refreshed even when no node holds focus.
     */
    public void scheduleFocus() {
        long now = SystemClock.uptimeMillis();
        if (now - lastHoverTime < HOVER_DELAY_MS) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            hoverFocusRunnable.run();
        } else {
            handler.post(hoverFocusRunnable);
        }
        lastHoverTime = now;
    }

    /**
     * Nulls the tracked focus even when performAction finds no node for its id and sends no event,
     * for example after the node left the map.
     */
    public void clearAccessibilityFocus() {
        if (accessibilityFocusedNode != null) {
            performAction(accessibilityFocusedNode.getAccessNodeId(),
                    AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
        }
        accessibilityFocusedNode = null;
    }

    /**
     * The map write happens on the main looper, so a node added here is not seen by hit-testing or
     * node info until that task runs; a node whose id is already present replaces the earlier one.
     */
    public void addNode(final AccessibleOverlay node) {
        if (node == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                nodes.put(node.getAccessNodeId(), node);
            }
        });
    }

    public void removeNode(final AccessibleOverlay node) {
        if (node == null) {
            return;
        }

        // The id is read now, on the calling thread, and reused for the events sent from the
        // posted task.
        final int id = node.getAccessNodeId();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (node == null) {
                    return;
                }

                // Removal is keyed by id, so it drops whatever overlay currently holds that id,
                // while hover and focus are cleared only if they reference this exact instance.
                nodes.remove(node.getAccessNodeId());
                if (node == hoveredNode) {
                    sendHoverExit(id);
                    hoveredNode = null;
                }
                if (node == accessibilityFocusedNode) {
                    // The removed node held accessibility focus; clear it.
                    sendHoverEvent(id, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
                    accessibilityFocusedNode = null;
                }
            }
        });
    }

    public void setBridgeListener(AccessibilityStateCallback bridgeListener) {
        this.bridgeListener = bridgeListener;
    }

    /**
     * Returns the first match in the map's iteration order, which is neither insertion nor drawing
     * order, so where eligible bounds overlap the pick is not decided by layering. Nodes that are
     * disabled, invisible or have empty touchable content are skipped.
     */
    private AccessibleOverlay findNodeAt(float x, float y) {
        for (Map.Entry<Integer, AccessibleOverlay> entry : nodes.entrySet()) {
            AccessibleOverlay node = entry.getValue();
            boolean noTags = TextUtils.isEmpty(node.getTouchableContent());
            if (node == null || !node.isAccessibilityEnable() || !node.isVisible() || noTags) {
                continue;
            }

            RectF rect = node.getScreenBound();
            // Event coordinates are view-local and truncated first, so x = 10.9 is tested as 10;
            // the overlay bound is therefore read in the view's own coordinate space.
            if (rect != null && rect.contains((int) x, (int) y)) {
                return node;
            }
        }
        return null;
    }

    /**
     * Does nothing while accessibility is off, so hover and focus events are not even built then.
     */
    private void sendHoverEvent(int id, int eventType) {
        if (!accessibilityManager.isEnabled()) {
            return;
        }
        dispatchEvent(obtainEvent(id, eventType));
    }

    private void dispatchEvent(AccessibilityEvent event) {
        if (!accessibilityManager.isEnabled()) {
            return;
        }
        // requestSendAccessibilityEvent hands the event up the parent chain, which delivers it on
        // behalf of the host view.
        view.getParent().requestSendAccessibilityEvent(view, event);
    }

    private AccessibilityEvent obtainEvent(int id, int eventType) {
        AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
        event.setPackageName(HWSystem.getPackageName());
        // Marking the source as the virtual child id lets services match the event to the node
        // built by createAccessibilityNodeInfo for that id.
        event.setSource(view, id);
        return event;
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int id) {
        AccessibilityNodeInfo info = null;

        AccessibleOverlay overlay = nodes.get(id);
        RectF gmsRect = overlay == null ? null : overlay.getScreenBound();
        // Ids not in the map, and overlays without a bound, fall back to the host view's own node
        // info.
        if (gmsRect == null) {
            info = AccessibilityNodeInfo.obtain(view);
            view.onInitializeAccessibilityNodeInfo(info);
            return info;
        }

        info = AccessibilityNodeInfo.obtain(view, id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            info.setViewIdResourceName(EMPTY_TAG);
        }
        info.setPackageName(HWSystem.getPackageName());
        info.setClassName("android.view.View");
        info.setSource(view, id);
        info.setFocusable(true);
        info.setClassName("android.widget.TextView");
        info.setParent(view);

        int location[] = { 0, 0 };
        view.getLocationOnScreen(location);
        int locationOnScreenX = location[0];
        int locationOnScreenY = location[1];

        // The bound is view-relative, so the view's screen position is added: a bound of (12.7,
        // 30.2, 80.9, 60.5) in a view at screen (0, 200) gives bounds in parent (12, 30, 80, 60)
        // and screen bounds (12, 230, 80, 260).
        Rect screenRect = new Rect((int) gmsRect.left + locationOnScreenX,
                (int) gmsRect.top + locationOnScreenY,
                (int) gmsRect.right + locationOnScreenX,
                (int) gmsRect.bottom + locationOnScreenY);

        info.setBoundsInParent(new Rect((int) gmsRect.left, (int) gmsRect.top,
                (int) gmsRect.right, (int) gmsRect.bottom));
        info.setBoundsInScreen(screenRect);
        info.setVisibleToUser(true);
        info.setEnabled(true);

        String TALKBACK_DESC = overlay.getTouchableContent();

        // An empty description becomes EMPTY_TAG, so the content description and click label are
        // never null.
        if (TextUtils.isEmpty(TALKBACK_DESC)) {
            TALKBACK_DESC = EMPTY_TAG;
        }

        // From Lollipop the click action carries the description as its label; earlier releases
        // get only the bare action id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AccessibilityNodeInfo.AccessibilityAction accessibilityAction1 =
                    new AccessibilityNodeInfo.AccessibilityAction(
                            AccessibilityNodeInfo.ACTION_CLICK,
                            TALKBACK_DESC
                    );
            info.addAction(accessibilityAction1);
            info.setClickable(true);
        } else {
            info.addAction(AccessibilityNodeInfo.ACTION_CLICK);
            info.setClickable(true);
        }

        info.setContentDescription(TALKBACK_DESC);

        AccessibleOverlay focusedNode = accessibilityFocusedNode;
        // Offers exactly one of the two focus actions, matching whether this id holds focus now;
        // the field is read once so both uses see the same node.
        if (focusedNode != null && focusedNode.getAccessNodeId() == id) {
            info.addAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS);
        } else {
            info.addAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS);
        }

        return info;
    }

    /**
     * Unknown ids, and actions other than click, focus and clear focus, return false.
     */
    @Override
    public boolean performAction(int id, int action, Bundle arguments) {
        AccessibleOverlay node = nodes.get(id);
        if (node == null) {
            return false;
        }

        switch (action) {
            case AccessibilityNodeInfo.ACTION_CLICK: {
                node.performHoverEventClick();
                return true;
            }
            case AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS: {
                sendHoverEvent(id, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                // The host view is invalidated only on the move from no focus to some focus;
                // switching between nodes sends the focused event for the new node only.
                if (accessibilityFocusedNode == null) {
                    this.view.invalidate();
                }
                accessibilityFocusedNode = node;
                return true;
            }
            case AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS: {
                // Clears the tracked focus whatever id is passed, as long as that id is in the
                // map.
                sendHoverEvent(id, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
                this.accessibilityFocusedNode = null;
                return true;
            }
        }

        return false;
    }

    @Override
    public AccessibilityNodeInfo findFocus(int focus) {
        // Only accessibility focus is reported; input-focus requests, and the case where no node
        // is focused, return null.
        switch (focus) {
            case AccessibilityNodeInfo.FOCUS_ACCESSIBILITY: {
                AccessibleOverlay focusedNode = accessibilityFocusedNode;
                if (focusedNode != null) {
                    return createAccessibilityNodeInfo(focusedNode.getAccessNodeId());
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Whether in accessibility mode or not.
     */
    public boolean isAccessibilityEnabled() {
        return accessibilityManager.isEnabled();
    }

    /**
     * Receives the overall accessibility flag and the touch-exploration flag, in that order, from
     * both state listeners.
     */
    public interface AccessibilityStateCallback {
        void onStateChanged(boolean talkback, boolean touchExploration);
    }
}
