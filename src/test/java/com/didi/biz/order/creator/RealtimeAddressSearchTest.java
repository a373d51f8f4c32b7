package com.didi.biz.order.creator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.biz.addr.search.SearchAddressActivity;
import com.didi.biz.config.ConfigManager;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The ride form's start address is searched by name on the server's places and the one picked shows on the form. */
@RunWith(RobolectricTestRunner.class)
public class RealtimeAddressSearchTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void aSearchedPlacePickedBecomesTheFormsStartAddress() throws Exception {
        String phone = "13500008888";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(LoginTestUsers.login(phone, null));
        RealtimeActivity form = Robolectric.buildActivity(RealtimeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.tvAddrFrom).performClick();
        Intent search = shadowOf(form).getNextStartedActivity();
        assertEquals(SearchAddressActivity.class.getName(), search.getComponent().getClassName());

        SearchAddressActivity page = Robolectric.buildActivity(SearchAddressActivity.class, search).setup().get();
        ((EditText) page.findViewById(R.id.address_search_input)).setText("国贸");
        ListView list = page.findViewById(R.id.list);
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().getCount() != 2); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);

        shadowOf(form).receiveResult(search, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("国贸地铁站", ((TextView) form.findViewById(R.id.tvAddrFrom)).getText().toString());
    }
}
