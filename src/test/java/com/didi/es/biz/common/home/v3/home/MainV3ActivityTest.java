package com.didi.es.biz.common.home.v3.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.biz.config.ConfigManager;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The newer home page (as the start page and the scheme dispatcher open it) and its cards. */
@RunWith(RobolectricTestRunner.class)
public class MainV3ActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The signed-in user's home page lists the cards the server answers: welcome, the ride under way, the company. */
    @SuppressWarnings("unchecked")
    @Test
    public void homePageShowsTheUsersCards() throws Exception {
        String phone = "13300004444";
        String token = LoginTestUsers.login(phone, null);
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(token);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_id", "7100001");
        order.put("phone", phone);
        order.put("status", 2);
        order.put("addr_from", "软件园一期");
        order.put("addr_to", "首都机场T3");
        ((Map<String, Object>) AppServer.state.computeIfAbsent("shell.orders", k -> new ConcurrentHashMap<>())).put("7100001", order);

        MainV3Activity home = Robolectric.buildActivity(MainV3Activity.class).setup().get();
        idle();

        RecyclerView cards = home.findViewById(R.id.main_home_recycler);
        StringBuilder shown = new StringBuilder();
        texts(cards, shown);
        cards.scrollToPosition(cards.getAdapter().getItemCount() - 1);
        idle();
        texts(cards, shown);
        assertTrue(shown.toString(), shown.indexOf("您好，4444") >= 0);
        assertTrue(shown.toString(), shown.indexOf("首都机场T3") >= 0);
        assertTrue(shown.toString(), shown.indexOf("用车制度") >= 0);
    }
}
