package com.didi.biz.waitforresponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.didi.es.psngr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The waiting page opened without an order: it says the arguments are wrong (through the shell's toast) and closes. */
@RunWith(RobolectricTestRunner.class)
public class WaitForCarResponseActivityTest {

    @Test
    public void withoutAnOrderItSaysSoAndCloses() {
        WaitForCarResponseActivity page = Robolectric.buildActivity(WaitForCarResponseActivity.class).setup().get();

        assertEquals("参数错误", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txtViewContent)).getText().toString());
        assertTrue(page.isFinishing());
    }
}
