/*
 * Hosts a scan fragment that adds nothing of its own in an empty FragmentActivity, with the camera
 * permission not granted. It checks two things: the fragment's view shows the permission
 * explanation title exactly once, and a camera permission request was recorded. The fragment is
 * added synchronously and the main looper is then advanced briefly, so work it posted during
 * start-up runs before the checks. The request is read from the host activity's shadow, not the
 * fragment's.
 */
package com.didi.zxing.scan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.zxing.R;
import com.didi.zxing.barcodescanner.BarcodeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;

/** The scan fragment asks for the camera when it starts without it. */
@RunWith(RobolectricTestRunner.class)
public class BaseQrCodeScanFragmentTest {

    /** A scan fragment with no custom part of its own. */
    public static class PlainScanFragment extends BaseQrCodeScanFragment {
        @Override
        protected int getCustomLayoutResId() {
            return 0;
        }

        @Override
        protected void setupCustomView() {
        }

        @Override
        public void onScanResult(BarcodeResult result) {
        }

        @Override
        public void onTorchStateChanged(boolean torchOn) {
        }
    }

    @Test
    public void startWithoutCameraAsksForIt() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlainScanFragment page = new PlainScanFragment();
        // commitNow runs the add before returning instead of queuing it, so the fragment is
        // attached and getView below has a view to search.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Advancing the paused main looper by 100 ms runs anything the fragment posted or delayed
        // while starting; the assertions rely on the request having been made within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The page tells why it asks, and the fragment's request (through its activity) names the camera.
        ArrayList<View> tips = new ArrayList<>();
        // findViewsWithText matches visible text against the resource string, so a tip built from
        // a different string would leave the list empty.
        page.getView().findViewsWithText(tips, host.getString(R.string.qr_code_scan_camera_permission_title_text),
                View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, tips.size());
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        assertNotNull(request);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
    }
}
