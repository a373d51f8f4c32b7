/*
 * Tests, under Robolectric, that the driver-role shield opens the driver dashboard dialog, and
 * that the dashboard's content comes back when a failed refresh falls between two loaded ones.
 * Both tests go through openDashboard. It initialises the safety guard manager with client type 1,
 * hosts a SafetyGuardView in a fresh activity, taps the shield's title and drains the main looper,
 * then picks the dashboard fragment out of the fragment manager. The refresh test also gives the
 * view a proxy scene and catches the content stub's inflated view through its inflate listener.
 */
package com.didi.sdk.safetyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.safetyguard.api.SafetyGuardMgr;
import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.api.SafetyGuardView;
import com.didi.sdk.safetyguard.net.driver.bean.DrvClickBean;
import com.didi.sdk.safetyguard.net.driver.bean.DrvNoticeBean;
import com.didi.sdk.safetyguard.net.driver.bean.DrvToolsBean;
import com.didi.sdk.safetyguard.net.driver.respone.DrvDashboardResponse;
import com.didi.sdk.safetyguard.ui.driver.DrvMainDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Collections;

/** The shield of a host that starts the safety guard in the driver role (client type 1): its tap opens the driver dashboard. */
@RunWith(RobolectricTestRunner.class)
public class DrvMainDialogTest {

    @Test
    public void driverShieldTapOpensDriverDashboard() {
        // With a null scene the view gets no parameters callback, and the test expects the
        // dashboard to open anyway.
        DrvMainDialog dashboard = openDashboard(null);
        assertNotNull(dashboard);
        assertTrue(dashboard.getDialog().isShowing());
        // Finding the driver close button shows the dialog inflated the driver layout.
        assertNotNull(dashboard.getDialog().findViewById(R.id.sg_driver_close));
    }

    @Test
    public void refreshAfterFailedOneShowsContentAgain() {
        // Every scene value is its type's default (business 0), an order status and page their first.
        ISceneParameters scene = (ISceneParameters) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ISceneParameters.class}, (proxy, method, args) -> {
                    // The handler answers by return type alone: 0 for int, false for boolean, the
                    // first constant for an enum, and null for anything else such as a String or a
                    // bean.
                    Class<?> type = method.getReturnType();
                    return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false
                            : type.isEnum() ? type.getEnumConstants()[0] : null;
                });
        DrvMainDialog dashboard = openDashboard(scene);

        // Finding the stub here means the content has not been inflated yet, so the listener set
        // next catches the view that the first update inflates.
        ViewStub contentStub = dashboard.getDialog().findViewById(R.id.sg_driver_content_stub);
        // A one-element array serves as a mutable holder the lambda can write to, since a local
        // assigned inside it would have to be effectively final.
        View[] content = new View[1];
        contentStub.setOnInflateListener((stub, inflated) -> content[0] = inflated);

        // A dashboard with a notice and one tool.
        DrvDashboardResponse loaded = new DrvDashboardResponse();
        // The response class doubles as its own payload: the outer object carries the notice and
        // tools in a data field of the same type.
        loaded.data = new DrvDashboardResponse();
        loaded.data.notice = new DrvNoticeBean();
        loaded.data.notice.showNotice = true;
        loaded.data.notice.noticeDesc = "Drive safely";
        DrvToolsBean tool = new DrvToolsBean();
        tool.title = "Trip recording";
        tool.showStatusDesc = true;
        tool.statusDesc = "On";
        tool.actionTitle = new DrvClickBean();
        tool.actionTitle.isShow = true;
        tool.actionTitle.title = "Turn off";
        loaded.data.tools = Collections.singletonList(tool);
        dashboard.updateView(loaded, false);
        // The null response sits between two loaded ones, so the final assertions fail if the
        // failure path hides the content and the reload does not show it again.
        dashboard.updateView(null, false);
        dashboard.updateView(loaded, false);

        assertEquals(View.VISIBLE, content[0].getVisibility());
        // One grid child matches the single tool in the list.
        assertEquals(1, ((ViewGroup) content[0].findViewById(R.id.sg_driver_grid)).getChildCount());
    }

    private static DrvMainDialog openDashboard(ISceneParameters scene) {
        // Init runs before the view is built, with client type 1 selecting the driver role.
        SafetyGuardMgr.init(RuntimeEnvironment.getApplication(), 1, "1.0", "es");
        // setup() takes the activity through create, start and resume, so the guard set as content
        // is attached to a live window.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SafetyGuardView guard = new SafetyGuardView(host);
        guard.setParametersCallback(scene);
        host.setContentView(guard);

        // The shield opens on a tap of its title (the shield itself follows drags).
        guard.findViewById(R.id.sg_drv_safety_guard_title_rt).performClick();
        // Idling runs the fragment transaction the click posted, so the dialog is added and
        // showing before the lookup.
        shadowOf(Looper.getMainLooper()).idle();

        DrvMainDialog dashboard = null;
        // The loop keeps the last DrvMainDialog found and returns null if none was added, which
        // the first test's assertNotNull catches.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof DrvMainDialog) {
                dashboard = (DrvMainDialog) f;
            }
        }
        return dashboard;
    }
}
