/*
 * Exercises the map's accessibility node provider with a fake overlay whose node id is 7. Adds and
 * removes are queued on the main looper, so each one is followed by idling before the provider is
 * asked for node 7's info or told to click it. The second test turns accessibility on between the
 * add and the idle.
 */
package com.didi.hawaii.mapsdkv2.core.accessibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import com.didi.hawaii.mapsdkv2.core.AccessibleOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A map overlay added to the provider is read out and clicked as a virtual node of the map view. */
@RunWith(RobolectricTestRunner.class)
public class MapAccessibilityNodeProviderTest {

    @Test
    public void overlayIsAVirtualNodeThatReadsAndClicks() {
        Application app = RuntimeEnvironment.getApplication();
        View mapView = new View(app);
        MapAccessibilityNodeProvider provider = new MapAccessibilityNodeProvider(mapView, app);
        List<String> clicks = new ArrayList<>();
        AccessibleOverlay marker = marker(clicks);

        provider.addNode(marker);
        shadowOf(Looper.getMainLooper()).idle();
        // 7 is the overlay's getAccessNodeId, so the virtual node id equals the overlay's own id.
        AccessibilityNodeInfo node = provider.createAccessibilityNodeInfo(7);

        assertEquals("上车点", node.getContentDescription().toString());
        assertTrue(node.isClickable());
        assertTrue(provider.performAction(7, AccessibilityNodeInfo.ACTION_CLICK, null));
        assertEquals(List.of("上车点"), clicks);
        provider.removeNode(marker);
        shadowOf(Looper.getMainLooper()).idle();
        // Once the removal has run, a click on id 7 finds no node and returns false.
        assertFalse(provider.performAction(7, AccessibilityNodeInfo.ACTION_CLICK, null));
    }

    /** TalkBack turning on just as a marker is added: the queued add still lands, so the marker is a node. */
    @Test
    public void overlayAddedAsTalkBackTurnsOnStaysANode() {
        Application app = RuntimeEnvironment.getApplication();
        MapAccessibilityNodeProvider provider = new MapAccessibilityNodeProvider(new View(app), app);

        provider.addNode(marker(new ArrayList<>()));
        // setEnabled runs after addNode has queued its work but before the looper runs it.
        shadowOf(app.getSystemService(AccessibilityManager.class)).setEnabled(true);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(provider.performAction(7, AccessibilityNodeInfo.ACTION_CLICK, null));
    }

    /**
     * Builds an overlay that is accessible and visible, with fixed screen bounds and node id 7.
     * Its text serves both as the content description and as what a click records in clicks.
     */
    private static AccessibleOverlay marker(List<String> clicks) {
        return new AccessibleOverlay() {
            public boolean isAccessibilityEnable() {
                return true;
            }

            public boolean isVisible() {
                return true;
            }

            public void performHoverEventClick() {
                clicks.add("上车点");
            }

            public RectF getScreenBound() {
                return new RectF(10, 20, 50, 60);
            }

            public String getTouchableContent() {
                return "上车点";
            }

            public int getAccessNodeId() {
                return 7;
            }
        };
    }
}
