package com.didi.unifylogin.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.es.comm.login.LoginTestUsers;
import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.entrance.SdkSignIn;
import com.didi.unifylogin.utils.LoginState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The carrier's one-key login pages, moved to as the login flow moves to them, on a device without a SIM card. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyPagesTest {

    private static OneLoginActivity show(LoginState state) {
        OneLoginActivity login = Robolectric.buildActivity(OneLoginActivity.class).setup().get();
        login.transform(state, new FragmentMessenger().setCell("13800007004"));
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    private static Fragment current(OneLoginActivity login) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> pages = login.getSupportFragmentManager().getFragments();
        return pages.get(pages.size() - 1);
    }

    /** Without a SIM the carrier has no number: once the user agreed to its terms and asked, the user is told, and the phone input opens. */
    @Test
    public void oneKeyLoginWithoutSimGoesOnWithThePhone() throws Exception {
        OneLoginActivity login = show(LoginState.STATE_ONE_KEY);
        assertEquals("未获取到本机号码", ((TextView) login.findViewById(R.id.text_pre_phone)).getText().toString());

        login.findViewById(R.id.cb_law).performClick();
        login.findViewById(R.id.btn_next).performClick();
        assertTrue(current(login) instanceof InputPhoneFragment);
        SdkSignIn.await(() -> LoginTestUsers.toastShown("一键登录失败，请使用验证码登录", com.didi.sdk.base.privatelib.R.id.message));
        assertTrue(LoginTestUsers.toastShown("一键登录失败，请使用验证码登录", com.didi.sdk.base.privatelib.R.id.message));
    }

    /** The half-screen variant shows the same offer over a mask; its close button leaves it. */
    @Test
    public void halfScreenClosesWithItsButton() {
        OneLoginActivity login = show(LoginState.STATE_ONE_KEY_HALF_SCREEN);
        assertTrue(current(login) instanceof OneKeyHalfScreenFragment);
        assertTrue(login.findViewById(R.id.mask_view).isShown());
        assertEquals("未获取到本机号码", ((TextView) login.findViewById(R.id.text_pre_phone)).getText().toString());

        login.findViewById(R.id.half_screen_iv_close).performClick();
        assertTrue(current(login) instanceof InputPhoneFragment);
    }

    /** The binding variant offers the device's number for a third-party account, or another number. */
    @Test
    public void bindPageOffersAnotherNumber() {
        OneLoginActivity login = show(LoginState.STATE_THIRD_ONE_KEY_BIND);
        TextView other = login.findViewById(R.id.login_unify_other_phone_way);
        assertEquals("绑定其他手机号", other.getText().toString());

        other.performClick();
        assertTrue(current(login) instanceof ThirdPartyPhoneFragment);
    }
}
