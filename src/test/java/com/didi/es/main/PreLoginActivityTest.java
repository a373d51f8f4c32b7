package com.didi.es.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.didi.es.psngr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** The pre-login page turns its pictures with their captions, and its button opens the password login. */
@RunWith(RobolectricTestRunner.class)
public class PreLoginActivityTest {

    @Test
    public void turnsPicturesAndButtonOpensPasswordLogin() {
        // Frames wait for the clock, so the endless picture loop does not keep the looper busy.
        ShadowChoreographer.setPaused(true);
        PreLoginActivity page = Robolectric.buildActivity(PreLoginActivity.class).setup().get();

        assertEquals(R.drawable.login_img_2, createdFrom(page, R.id.loginImg2));
        assertEquals(R.drawable.pre_login_image1_txt, createdFrom(page, R.id.loginTxtImage));

        // The caption's animation ending starts the next round (second caption, third picture behind);
        // it is stepped as drawing would: its first frame, then one past its end.
        Animation caption = page.findViewById(R.id.loginTxtImage).getAnimation();
        long now = AnimationUtils.currentAnimationTimeMillis();
        caption.getTransformation(now, new Transformation());
        caption.getTransformation(now + caption.getDuration() + 1, new Transformation());
        assertEquals(R.drawable.pre_login_image2_txt, createdFrom(page, R.id.loginTxtImage));
        assertEquals(R.drawable.login_img_3, createdFrom(page, R.id.loginImg1));

        assertTrue(page.findViewById(R.id.goLoginBtn).performClick());
        assertEquals("com.didi.es.comm.login.LoginPwdActivity",
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    private static int createdFrom(PreLoginActivity page, int id) {
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
