/*
 * Checks the permission flow on a plain FragmentActivity: the tip shown before a request, the
 * system request, and how the answer reaches a PermissionCallback. The callback appends the result
 * map and the all-granted flag as one string to answers, so each test can compare the exact
 * sequence of answers, and an empty list means no answer arrived.
 */
package com.didi.es.fw.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionRequestTest {

    private FragmentActivity activity;
    /**
     * One entry per callback invocation, so a second answer for one request shows up as a second
     * element.
     */
    private final List<String> answers = new ArrayList<>();

    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onResult(HashMap<String, Boolean> result, boolean allGranted) {
            // HashMap.toString renders the map as permission=flag pairs, which the assertions
            // compare literally.
            answers.add(result + " " + allGranted);
        }
    };

    @Before
    public void openPage() {
        ActivityTracker.install(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void theSystemsAnswerReachesTheCallerAndClosesTheTip() {
        // beforeRequest adds the tip view to the activity before anything is asked; the tip is
        // found by its title id.
        PermissionChecker2.INSTANCE.beforeRequest(activity, Permission.CAMERA);
        assertNotNull(activity.findViewById(R.id.fw_permission_tip_title));

        PermissionHelper.INSTANCE.requestPermissions(activity, Permission.CAMERA.getPermissions(), callback);
        // Robolectric records the request instead of showing a dialog; its code and permission
        // names are fed back unchanged.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Answers by hand with a denial, as the system would after its dialog.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        // A single denied permission gives false in the map and false overall, and the tip is
        // removed once the answer arrives.
        assertEquals("[{android.permission.CAMERA=false} false]", answers.toString());
        assertNull(activity.findViewById(R.id.fw_permission_tip_title));
    }

    @Test
    public void aGrantedPermissionIsAnsweredWithoutAsking() {
        // Pre-granted, so the helper must answer from the current state without issuing any system
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        PermissionHelper.INSTANCE.requestPermissions(activity, Permission.CAMERA.getPermissions(), callback);

        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals("[{android.permission.CAMERA=true} true]", answers.toString());
    }
}
