/*
 * Builds a scan activity that adds nothing to the base page and runs it through Robolectric's full
 * start-up without the camera permission granted. It then checks that the page made exactly the
 * expected runtime request: the camera permission alone, under the base class's own request code.
 */
package com.didi.zxing.scan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.didi.zxing.barcodescanner.BarcodeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The scan page asks for the camera when it starts without it. */
@RunWith(RobolectricTestRunner.class)
public class BaseQrCodeScanActivityTest {

    /** A scan page with no custom part of its own. */
    public static class PlainScanActivity extends BaseQrCodeScanActivity {
        @Override
        protected int getCustomLayoutResId() {
            // 0 is returned as the layout id because this subclass adds no view of its own; the
            // other overrides are left empty for the same reason.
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
        PlainScanActivity page = Robolectric.buildActivity(PlainScanActivity.class).setup().get();

        // Robolectric records the latest requestPermissions call on the activity's shadow and
        // returns null if none was made, so assertNotNull must come before the field reads.
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(BaseQrCodeScanActivity.REQUEST_CODE_CAMERA_PERMISSION, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
    }
}
