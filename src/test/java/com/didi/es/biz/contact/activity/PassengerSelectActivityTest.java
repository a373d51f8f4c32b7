package com.didi.es.biz.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.didi.biz.config.ConfigManager;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.comm.order.AppOrders;
import com.didi.es.fw.fusion.EsWebModel;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.R;
import com.didi.es.travel.core.order.request.DNL_MakeOrderReqParamBean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The confirm page's passenger picker: started with the current passenger, it opens the usual passengers' page, lists the passengers of the user's orders and hands back the one entered. */
@RunWith(RobolectricTestRunner.class)
public class PassengerSelectActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void enteredPassengerIsHandedBackAndAShortPhoneIsRefused() throws Exception {
        ActivityTracker.install(RuntimeEnvironment.getApplication()); // as the app's start sets it up
        AppPreferences.getInstance().saveAgreedLegalProvisions(true); // the user agreed to the terms at the first start
        String phone = "13900004444";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        // An earlier order of the user for another passenger, made as the order form makes it.
        DNL_MakeOrderReqParamBean form = new DNL_MakeOrderReqParamBean();
        form.poi_from_name = "国贸大厦";
        form.lat_from = 39.909;
        form.lng_from = 116.459;
        form.poi_to_name = "中关村";
        form.lat_to = 39.984;
        form.lng_to = 116.307;
        form.settlement_type = "0";
        form.user_nickname = "王五";
        form.user_phone = "13600005555";
        AppOrders.make(form);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PassengerSelectActivity.class)
                .putExtra("name", "张三").putExtra("phone", "13800001111");
        PassengerSelectActivity page = Robolectric.buildActivity(PassengerSelectActivity.class, intent).setup().get();
        page.findViewById(R.id.text_passenger_select).performClick(); // 常用乘车人 opens the contact page
        assertEquals("https://client.example/contact/pages/index/index",
                ((EsWebModel) shadowOf(page).getNextStartedActivity().getSerializableExtra("data_model")).url);
        LinearLayout history = page.findViewById(R.id.passengerHistoryView);
        // The history rows come only with the server's answer.
        for (int i = 0; i < 400 && history.getChildCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
        }
        EditText name = page.findViewById(R.id.edit_passenger_name);
        EditText phoneEdit = page.findViewById(R.id.edit_passenger_phone);
        assertEquals("张三", name.getText().toString());
        assertEquals("138****1111", phoneEdit.getText().toString());
        assertEquals(1, history.getChildCount()); // the passenger of the user's order
        history.getChildAt(0).performClick();
        assertEquals("王五", name.getText().toString());
        assertEquals("136****5555", phoneEdit.getText().toString());

        name.setText("李四");
        phoneEdit.setText("1370000");
        page.findViewById(R.id.btn_passenger_submit).performClick();
        assertEquals(page.getString(R.string.please_check_phone_input), ShadowToast.getTextOfLatestToast());
        assertTrue(!page.isFinishing());

        phoneEdit.setText("13700002222");
        shadowOf(Looper.getMainLooper()).idleFor(1100, TimeUnit.MILLISECONDS); // a second tap within a second is ignored
        page.findViewById(R.id.btn_passenger_submit).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("李四", shadowOf(page).getResultIntent().getStringExtra("name"));
        assertEquals("13700002222", shadowOf(page).getResultIntent().getStringExtra("phone"));
    }
}
