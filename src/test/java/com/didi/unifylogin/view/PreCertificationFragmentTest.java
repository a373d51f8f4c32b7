/*
 * Walks the pre-certification step of a cell change end to end. A saved session and the facade's
 * startSetPhone supply the intent that builds SetPhoneActivity; transform with a Gson-parsed
 * PromptPageData shows the prompt, confirm launches the web page, and controller.pause().resume()
 * simulates coming back from it. checkIdentity calls the identity check directly through
 * LoginModel's net client, while idle and waitUntil pump the main looper so callbacks from other
 * threads run. The prompt must stay on top while the account is uncertified and leave only after a
 * check returns errno 0.
 */
package com.didi.unifylogin.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;
import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.entity.PromptPageData;
import com.didi.unifylogin.base.net.pojo.request.CheckIdentityParam;
import com.didi.unifylogin.entrance.SetPhoneActivity;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.AppServer;

/**
 * The certification the server asks for (41033) while a cell changes: the set-cell presenter hands
 * the prompt to the pre-certification page; confirm opens the certification page, whose identity
 * check takes only the account's own name and ID number, and once the account is certified the user
 * is taken back to the change.
 */
@RunWith(RobolectricTestRunner.class)
public class PreCertificationFragmentTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        // Clears the override property after the class so it does not reach other test classes in
        // the same JVM.
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static void idle() throws InterruptedException {
        // Ten fixed rounds, about 500 ms of real time and 500 ms of looper clock, with no exit
        // condition; used where the test then asserts that the page did not change.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds, about 15 s, stopping early once done holds; the final assert fails
        // the test if it never did.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    private static Fragment current(SetPhoneActivity page) {
        java.util.List<Fragment> pages = page.getSupportFragmentManager().getFragments();
        return pages.get(pages.size() - 1);
    }

    /** The identity check's answer (its errno) to what the page sent. */
    private static int checkIdentity(SetPhoneActivity page, CheckIdentityParam param) throws InterruptedException {
        // -1 means no answer yet; onFailure leaves it unchanged, so a transport failure ends in
        // waitUntil's assert failing instead of returning a value.
        AtomicInteger errno = new AtomicInteger(-1);
        LoginModel.getNet(page).checkIdentity(param, new RpcService.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Only the errno is kept; the AtomicInteger carries it from the callback's thread
                // to the polling test thread.
                errno.set(response.errno);
            }

            @Override
            public void onFailure(java.io.IOException e) {
            }
        });
        waitUntil(() -> errno.get() != -1);
        return errno.get();
    }

    @Test
    public void promptOpensCertificationAndReturnsOnceCertified() throws Exception {
        String cell = "13800001357";
        // A logged-in session for the cell is saved first, and startSetPhone is then called with
        // it in place.
        LoginStore.getInstance().saveSession(LoginTestUsers.login(cell, null), cell, 12L, 1);
        Application app = RuntimeEnvironment.getApplication();
        OneLoginFacade.getAuthService().startSetPhone(app, null);
        // The activity is built from the intent startSetPhone recorded as the next started
        // activity, so it carries whatever extras the facade set.
        ActivityController<SetPhoneActivity> controller = Robolectric.buildActivity(SetPhoneActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        SetPhoneActivity page = controller.get();
        // The JSON has one content entry, so the description list below must hold exactly one row.
        PromptPageData prompt = new Gson().fromJson("{\"url\":\"https://page.example/cert\",\"title\":\"t\","
                + "\"content\":[{\"tag\":\"1\",\"msg\":\"验证身份后才能更换手机号\"}]}", PromptPageData.class);
        FragmentMessenger messenger = new FragmentMessenger().setCell(cell).setWebUrl(prompt.getUrl()).setPromptPageData(prompt);
        messenger.setScene(page.getScene());
        page.transform(LoginState.STATE_PRE_CERTIFICATION, messenger);
        shadowOf(Looper.getMainLooper()).idle();
        PreCertificationFragment cert = (PreCertificationFragment) current(page);

        ListView lines = cert.getView().findViewById(R.id.lv_des);
        assertEquals(1, lines.getAdapter().getCount());
        // The prompt page shows the cell unmasked in 3-4-4 groups, 138 0000 1357.
        assertEquals("138 0000 1357", ((TextView) cert.getView().findViewById(R.id.login_user_phone)).getText().toString());

        cert.getView().findViewById(R.id.btn_next).performClick();
        // Confirm's effect is read from the next started activity's intent and the EsWebModel
        // serialized into its extra.
        Intent web = shadowOf(app).getNextStartedActivity();
        EsWebModel model = (EsWebModel) web.getSerializableExtra(EsFusionWebActivity.EXTRA_DATA_MODEL);
        // The URL must keep the prompt's base, gain a query string, and end with cell=13800001357;
        // the message argument prints the actual URL on failure.
        assertTrue(model.url, model.url.startsWith("https://page.example/cert?") && model.url.endsWith("cell=" + cell));

        // Back while not yet certified: the page stays.
        controller.pause().resume();
        // A fixed idle is used because the expectation here is that nothing changes.
        idle();
        assertTrue(current(page) instanceof PreCertificationFragment);

        // The web page's identity check: a wrong name or a missing ID number is refused and the page stays;
        // the account's own name and number (identities.tsv) certify it, and back again the change goes on.
        assertEquals(41010, checkIdentity(page, new CheckIdentityParam(page, 5).setCell(cell).setName("李四").setIdNo("110101199001011234")));
        // Each refused check returns 41010 and leaves the account uncertified, so the confirm and
        // return that follow still land on the prompt.
        assertEquals(41010, checkIdentity(page, new CheckIdentityParam(page, 5).setCell(cell).setName("张三").setIdNo("")));
        cert.getView().findViewById(R.id.btn_next).performClick();
        controller.pause().resume();
        idle();
        assertTrue(current(page) instanceof PreCertificationFragment);
        // Only after errno 0 is the next confirm and return expected to move the flow past the
        // prompt.
        assertEquals(0, checkIdentity(page, new CheckIdentityParam(page, 5).setCell(cell).setName("张三").setIdNo("110101199001011234")));
        cert.getView().findViewById(R.id.btn_next).performClick();
        controller.pause().resume();
        waitUntil(() -> !(current(page) instanceof PreCertificationFragment)); // the answer to the certification's query
    }
}
