/*
 * Tests the page shown before a face check along two paths. open builds OneLoginActivity and
 * transforms it to STATE_PRE_FACE with a cell, a session id and an other-way type; the test then
 * either taps next and polls until the activity finishes, or taps the other-way text and expects
 * the SMS code page. FaceService.passing is a static switch set inside a test and reset after
 * every test, so the order of the tests does not matter.
 */
package com.didi.unifylogin.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.es.comm.login.LoginTestUsers;
import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didichuxing.dfbasesdk.FaceService;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/** The page before a face check: the device's face check (its service, handed in at the app's start) signs the cell in; the other way leads to the SMS code. */
@RunWith(RobolectricTestRunner.class)
public class PreFaceFragmentTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        // Clears the override property after the class so it does not leak into other test classes
        // in the same JVM.
        System.clearProperty(AppServer.OVERRIDE);
    }

    @After
    public void noFaceVerified() {
        // The flag is static, so without this reset a passing face would carry into the next test.
        FaceService.passing = false;
    }

    private static Fragment current(OneLoginActivity page) {
        List<Fragment> pages = page.getSupportFragmentManager().getFragments();
        return pages.get(pages.size() - 1);
    }

    private static OneLoginActivity open(String cell, int otherWay) {
        OneLoginActivity page = Robolectric.buildActivity(OneLoginActivity.class).setup().get();
        // otherWay 0 leaves the other-way text INVISIBLE, as the first test checks; 1 shows it as
        // the SMS code option.
        page.transform(LoginState.STATE_PRE_FACE, new FragmentMessenger().setCell(cell).setSessionId("face-1")
                .setPreFaceOtherWayType(otherWay));
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static void tapAndWait(OneLoginActivity page, PreFaceFragment face) throws InterruptedException {
        face.getView().findViewById(R.id.btn_next).performClick();
        // Up to 100 rounds, about 5 s; the loop stops as soon as the activity is finishing but
        // does not fail by itself, the caller's asserts do.
        for (int i = 0; i < 100 && !page.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /** A face the device's face service (handed to the login at the app's start) verifies signs the cell in. */
    @Test
    public void passedFaceCheckSignsTheCellIn() throws Exception {
        String cell = "13800002222";
        LoginTestUsers.login(cell, null);
        FaceService.passing = true; // a face the service verifies
        OneLoginActivity page = open(cell, 0);
        PreFaceFragment face = (PreFaceFragment) current(page);
        // The cell is masked here as 138 **** 2222.
        assertEquals("138 **** 2222", ((TextView) face.getView().findViewById(R.id.login_user_phone)).getText().toString());
        assertEquals(View.INVISIBLE, face.getView().findViewById(R.id.pre_face_other_way_text).getVisibility());

        tapAndWait(page, face);

        assertTrue(page.isFinishing());
        // The sign-in is seen in the store: its phone now equals the cell.
        assertEquals(cell, LoginStore.getInstance().getPhone());
    }

    @Test
    public void otherWayLeadsToTheSmsCode() {
        OneLoginActivity page = open("13800003333", 1);
        TextView otherWay = current(page).getView().findViewById(R.id.pre_face_other_way_text);
        assertEquals("验证码登录", otherWay.getText().toString());

        otherWay.performClick();
        // Idle so the switch to the code page has run before the top fragment is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(current(page) instanceof VerifyCodeFragemnt);
    }
}
