/*
 * Runs one scenario on the recommend-third page: an app key is set, the page is reached by
 * transform to STATE_RECOMMEND_THIRD, next is tapped with the terms unchecked, and then the
 * problems link is tapped. The view read before the first click is reused afterwards, which holds
 * only because the page stays on top.
 */
package com.didi.unifylogin.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.utils.LoginState;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The page recommending a third-party login: its button waits for the terms; its problems link opens the problems page. */
@RunWith(RobolectricTestRunner.class)
public class RecommendThirdFragmentTest {

    private static Fragment current(OneLoginActivity page) {
        // The last fragment is the page on top; an empty list makes get(-1) throw.
        List<Fragment> pages = page.getSupportFragmentManager().getFragments();
        return pages.get(pages.size() - 1);
    }

    @Test
    public void termsFirstThenProblemsPage() {
        // Set before the activity is built and the state applied.
        LoginConfig.setAppKey("《用户协议》");
        OneLoginActivity page = Robolectric.buildActivity(OneLoginActivity.class).setup().get();
        page.transform(LoginState.STATE_RECOMMEND_THIRD, new FragmentMessenger().setCell("13800004444"));
        shadowOf(Looper.getMainLooper()).idle();
        View recommend = current(page).getView();
        // The terms block must be visible, because the button's behaviour depends on it being
        // agreed to.
        assertEquals(View.VISIBLE, recommend.findViewById(R.id.law_layout).getVisibility());

        // Terms not agreed: the button logs nobody in.
        recommend.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(page) instanceof RecommendThirdFragment);
        // Not loading shows that the click started no login, not merely that the page stayed on
        // top.
        assertFalse(((RecommendThirdFragment) current(page)).isButtonLoading());

        recommend.findViewById(R.id.text_login_with_problem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The problems link replaces the page on top with LoginWithProblemFragment.
        assertTrue(current(page) instanceof LoginWithProblemFragment);
    }
}
