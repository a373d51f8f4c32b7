/*
 * Opens the login SDK's pages the way the app's own pages and the facade open them, then drives
 * them as a user would against the local AppServer. Each test takes the next recorded activity
 * start from the shadow application and builds that activity. It types into the views and waits on
 * the main looper until the server's answer shows up, either on screen or in AppServer.state. The
 * SMS codes the server sends are read from that state by cell, and the helpers are called in the
 * order a user takes: open a page, enter the cell, wait for the code boxes, type the code. The
 * @After step makes sure a toast the last step asked for does not leak into the next test.
 */
package com.didi.unifylogin.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.es.biz.config.ConfigManager;
import com.didi.es.biz.login.PreLoginActivity;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.biz.setting.SettingActivity;
import com.didi.es.psngr.R;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.CodeParam;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.CodeInputView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The login SDK's pages, opened as the app's own pages open them. */
@RunWith(RobolectricTestRunner.class)
public class UnifyLoginPagesTest {

    @BeforeClass
    public static void startServer() {
        // The server is started once per class, before any page sends a request.
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        // Clears the AppServer.OVERRIDE property after the class, so it does not reach later test
        // classes in the same JVM.
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * A toast of the app (ToastHelper) is shown once its layout is inflated off the main thread; the one a test's last
     * step asked for is shown before the next test starts (a marker inflated after it comes back after it).
     */
    @After
    public void askedToastsShown() throws InterruptedException {
        // await gives up after about five seconds, so if the marker's callback never runs, the
        // method returns without failing the test.
        boolean[] inflated = {false};
        new androidx.asynclayoutinflater.view.AsyncLayoutInflater(RuntimeEnvironment.getApplication())
                .inflate(R.layout.common_toast, null, (view, id, parent) -> inflated[0] = true);
        await(() -> inflated[0]);
    }

    private static Intent nextPage() {
        // Pops the oldest activity start recorded on the shadow application, or returns null. Each
        // call consumes one start, so the tests call it once for each page they expect.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void settingsPasswordRowOpensSetPasswordForTheSignedInCell() {
        // The config token and the store session are given the same token and cell 13800001234.
        // The tips then show the cell masked as first three digits, four stars, last four digits:
        // 138 **** 1234.
        ConfigManager.getInstance().setToken("token-1");
        LoginStore.getInstance().saveSession("token-1", "13800001234", 42L, 1);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        settings.findViewById(R.id.setting_item_pwd_modify).performClick();
        Intent opened = nextPage();
        assertEquals(SetPwdActivity.class.getName(), opened.getComponent().getClassName());
        SetPwdActivity page = Robolectric.buildActivity(SetPwdActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView tips = page.findViewById(R.id.tv_sub_title);
        assertEquals("为账号 138 **** 1234 设置登录密码", tips.getText().toString());
    }

    /** Lets the main looper run until the condition holds, at most five seconds. */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    private static String codeOf(String cell) throws InterruptedException {
        // The server keeps sent codes under the key shell.codes as a map from cell to code. The
        // wait covers both the map not existing yet and the cell's entry not written yet. On
        // timeout this returns null, and the callers' code.length() then throws.
        await(() -> AppServer.state.get("shell.codes") != null && ((Map<?, ?>) AppServer.state.get("shell.codes")).get(cell) != null);
        return (String) ((Map<?, ?>) AppServer.state.get("shell.codes")).get(cell);
    }

    /** Types the cell's SMS code into the code page's boxes. */
    private static void typeCode(OneLoginActivity login, String cell) throws InterruptedException {
        await(() -> login.findViewById(R.id.code_input_view) != null);
        CodeInputView boxes = login.findViewById(R.id.code_input_view);
        String code = codeOf(cell);
        // Each box takes one character, so a six-character code fills six boxes in order. Nothing
        // is clicked afterwards, so the page goes on as soon as the last box is filled.
        for (int i = 0; i < code.length(); i++) {
            boxes.getEditView(i).setText(code.substring(i, i + 1));
        }
    }

    /** The page that the app starts next, waiting for it up to five seconds. */
    private static String awaitPage() throws InterruptedException {
        Intent[] next = new Intent[1];
        // The assignment inside the lambda both stores the intent and tests it. Because nextPage
        // consumes one start per call, this returns the first start recorded after the wait began,
        // not necessarily a particular page.
        await(() -> (next[0] = nextPage()) != null);
        // Returns null on timeout instead of throwing, so the caller's assertEquals reports the
        // missing page.
        return next[0] == null ? null : next[0].getComponent().getClassName();
    }

    /**
     * From the newer start page (its terms agreed to): the pre-login page's button opens the login; phone and SMS code
     * sign in, the login pages close and the home page that the app's login flow names opens.
     */
    @Test
    public void phoneThenSmsCodeSignsInAndOpensTheHomePage() throws Exception {
        // Brings the start page past its terms, then advances the main looper four seconds so that
        // the start page's pending move to the pre-login page is recorded.
        com.didi.es.biz.common.startpage.StartActivityTest.startPastTheTerms();
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        Intent preLogin = nextPage();
        assertEquals(PreLoginActivity.class.getName(), preLogin.getComponent().getClassName());
        PreLoginActivity pre = Robolectric.buildActivity(PreLoginActivity.class, preLogin).setup().get();
        pre.findViewById(R.id.goLoginBtn).performClick();
        Intent opened = nextPage();
        assertEquals(OneLoginActivity.class.getName(), opened.getComponent().getClassName());
        OneLoginActivity login = Robolectric.buildActivity(OneLoginActivity.class, opened).setup().get();
        EditText phone = login.findViewById(R.id.et_phone);

        // Seven digits are refused on the page itself, and the error text is read right after the
        // click with no wait and no code page.
        phone.setText("1380000");
        login.findViewById(R.id.btn_next).performClick();
        assertEquals(login.getString(R.string.login_unify_phone_error),
                ((TextView) login.findViewById(R.id.login_unify_phone_error_text)).getText().toString());

        phone.setText("13800005678");
        login.findViewById(R.id.btn_next).performClick();
        await(() -> login.findViewById(R.id.code_input_view) != null);
        // The hint masks the cell the same way as the settings tips, keeping its first three and
        // last four digits.
        assertEquals("验证码已发送至 138 **** 5678", ((TextView) login.findViewById(R.id.tv_code_input_hint)).getText().toString());
        typeCode(login, "13800005678");

        assertEquals("com.didi.es.biz.common.home.v3.home.MainV3Activity", awaitPage());
        // Both the login and the pre-login activity must be finishing, and the store's token must
        // match the one held by the app's other ConfigManager class.
        assertTrue(login.isFinishing() && pre.isFinishing());
        assertEquals(LoginStore.getInstance().getToken(), com.didi.biz.config.ConfigManager.getInstance().getToken());
    }

    /** A cell that rides for a company chooses which identity to log in as before its code is sent. */
    @Test
    public void knownCellChoosesItsCompanyBeforeTheCode() throws Exception {
        // Logging the cell in first makes it known to the server, so the next click offers
        // identities in a dialog instead of going straight to the code.
        LoginTestUsers.login("13800002468", null);
        OneLoginFacade.getAuthService().go2Login(RuntimeEnvironment.getApplication());
        OneLoginActivity login = Robolectric.buildActivity(OneLoginActivity.class, nextPage()).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800002468");
        login.findViewById(R.id.btn_next).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        ShadowAlertDialog roles = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("企业2468有限公司", roles.getItems()[1].toString());
        // Item 1 is the company entry; picking it must set the store's role to 2 and get a code
        // sent for the cell.
        roles.clickOnItem(1);
        await(() -> login.findViewById(R.id.code_input_view) != null);
        assertEquals(2, LoginStore.getInstance().getRole());
        assertTrue(codeOf("13800002468") != null);
    }

    /** A wrong code is refused: the boxes are cleared, the hint shows and nobody is signed in. */
    @Test
    public void wrongCodeStaysOnTheCodePage() throws Exception {
        OneLoginFacade.getAuthService().go2Login(RuntimeEnvironment.getApplication());
        OneLoginActivity login = Robolectric.buildActivity(OneLoginActivity.class, nextPage()).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800001357");
        login.findViewById(R.id.btn_next).performClick();
        await(() -> login.findViewById(R.id.code_input_view) != null);
        CodeInputView boxes = login.findViewById(R.id.code_input_view);
        String code = codeOf("13800001357");
        // Builds a wrong code of the same length by changing only the first digit: a leading 1
        // becomes 2 and any other leading digit becomes 1, so 482913 turns into 182913.
        String wrong = (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
        for (int i = 0; i < wrong.length(); i++) {
            boxes.getEditView(i).setText(wrong.substring(i, i + 1));
        }
        TextView hint = login.findViewById(R.id.tv_code_error);
        // The error hint only becomes visible once the server has refused the code. By then the
        // boxes have been cleared, so getCode returns an empty string.
        await(hint::isShown);

        assertEquals("验证码错误，请重新输入", hint.getText().toString());
        assertEquals("", boxes.getCode());
        // The store must not hold this cell as its phone, and the login activity must still be
        // open.
        assertTrue(!"13800001357".equals(LoginStore.getInstance().getPhone()) && !login.isFinishing());
    }

    /** The change-password page: a new password must pass the rules, a wrong old one is refused, the right one changes it. */
    @Test
    public void changePasswordChecksTheOldOneAndSetsTheNew() throws Exception {
        String cell = "13800003579";
        // register gives the token the session is saved with, so the old password on file for this
        // cell is secret123.
        LoginStore.getInstance().saveSession(LoginTestUsers.register(cell, "secret123"), cell, 7L, 1);
        Activity[] told = new Activity[1];
        OneLoginFacade.getAuthService().startSetPassword(RuntimeEnvironment.getApplication(), new LoginListeners.ModifyPasswordListener() {
            @Override
            public void onSuccess(Activity activity) {
                told[0] = activity;
            }

            @Override
            public void onFail() {
            }
        });
        SetPwdActivity page = Robolectric.buildActivity(SetPwdActivity.class, nextPage()).setup().get();
        // transform moves the page straight to the old-password step for this cell, instead of the
        // step the intent opens on.
        page.transform(LoginState.STATE_VERIFY_OLD_PWD, new FragmentMessenger().setCell(cell));
        shadowOf(Looper.getMainLooper()).idle();
        EditText oldPwd = page.findViewById(R.id.et_old_pwd);
        EditText newPwd = page.findViewById(R.id.et_new_pwd);
        View next = page.findViewById(R.id.btn_next);
        TextView error = page.findViewById(R.id.login_unify_pwd_error_text);

        oldPwd.setText("wrong1234");
        newPwd.setText("12345678");
        // With 12345678 as the new password the button stays disabled, and newpass123 enables it.
        // The wrong old password only surfaces after the server answers the click.
        assertFalse(next.isEnabled());
        newPwd.setText("newpass123");
        next.performClick();
        await(error::isShown);
        assertEquals("原密码错误", error.getText().toString());

        oldPwd.setText("secret123");
        next.performClick();
        await(page::isFinishing);
        assertTrue(page.isFinishing());
        // onSuccess must receive this same SetPwdActivity, and the server must then accept the new
        // password for the cell.
        assertEquals(page, told[0]);
        assertNotNull(LoginTestUsers.login(cell, "newpass123"));
    }

    /** The change of password with the finish-on-back setting off sends both passwords encrypted. */
    @Test
    public void changePasswordSendsThePasswordsEncrypted() throws Exception {
        String cell = "13800003580";
        LoginStore.getInstance().saveSession(LoginTestUsers.register(cell, "secret123"), cell, 8L, 1);
        OneLoginFacade.getAuthService().startSetPassword(RuntimeEnvironment.getApplication(), new LoginListeners.ModifyPasswordListener() {
            @Override
            public void onSuccess(Activity activity) {
            }

            @Override
            public void onFail() {
            }
        });
        SetPwdActivity page = Robolectric.buildActivity(SetPwdActivity.class, nextPage()).setup().get();
        page.transform(LoginState.STATE_VERIFY_OLD_PWD, new FragmentMessenger().setCell(cell));
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) page.findViewById(R.id.et_old_pwd)).setText("secret123");
        ((EditText) page.findViewById(R.id.et_new_pwd)).setText("newpass123");

        page.findViewById(R.id.btn_next).performClick();
        await(page::isFinishing);
        // The server records the last request for each endpoint under "last " followed by its host
        // and path. Neither the password nor the newPassword parameter may equal the plain text
        // typed into the fields.
        AppServer.Request sent = (AppServer.Request) AppServer.state.get("last passport.login.example/passport/login/v5/resetPassword");
        assertFalse("secret123".equals(sent.param("password")) || "newpass123".equals(sent.param("newPassword")));
        assertNotNull(LoginTestUsers.login(cell, "newpass123"));
    }

    /** The email page: none on file, a new email asks for the cell's code, and the code sets it. */
    @Test
    public void newEmailIsSetWithTheCellsCode() throws Exception {
        String cell = "13800009753";
        LoginStore.getInstance().saveSession(LoginTestUsers.login(cell, null), cell, 9L, 1);
        OneLoginFacade.getAuthService().startSetEmail(RuntimeEnvironment.getApplication(), null);
        SetEmailActivity page = Robolectric.buildActivity(SetEmailActivity.class, nextPage()).setup().get();
        TextView content = page.findViewById(R.id.tv_content);
        // The notice is filled asynchronously after the page opens, so the test waits for any text
        // before comparing it with the none-filled string.
        await(() -> content.getText().length() > 0);
        assertEquals(page.getString(R.string.login_unify_not_filled_email_content), content.getText().toString());

        // The first click moves from the notice to the email form; the second, with an address
        // typed, asks for a code for the signed-in cell.
        page.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) page.findViewById(R.id.et_email)).setText("rider@example.com");
        page.findViewById(R.id.btn_next).performClick();
        await(() -> page.findViewById(R.id.code_input_view) != null);
        CodeInputView boxes = page.findViewById(R.id.code_input_view);
        String code = codeOf(cell);
        for (int i = 0; i < code.length(); i++) {
            boxes.getEditView(i).setText(code.substring(i, i + 1));
        }
        // The server keeps set emails under login.emails, keyed by cell; the wait covers the map
        // or the entry not being there yet.
        await(() -> AppServer.state.get("login.emails") != null && ((Map<?, ?>) AppServer.state.get("login.emails")).get(cell) != null);
        assertEquals("rider@example.com", ((Map<?, ?>) AppServer.state.get("login.emails")).get(cell));
    }

    /**
     * The change of cell, opened through the SDK: a new cell another account holds is put to the
     * user first; once confirmed, the signed-in user moves to it.
     */
    @Test
    public void confirmedNewCellTakesTheCellFromItsHolder() throws Exception {
        String cell = "13800002468";
        String newCell = "13900002468";
        LoginStore.getInstance().saveSession(LoginTestUsers.login(cell, null), cell, 11L, 1);
        // Logging the new cell in gives it an account of its own, so moving to it takes the cell
        // from that holder.
        LoginTestUsers.login(newCell, null);
        OneLoginFacade.getAuthService().startSetPhone(RuntimeEnvironment.getApplication(), null);
        SetPhoneActivity page = Robolectric.buildActivity(SetPhoneActivity.class, nextPage()).setup().get();
        // The code for the new cell is requested directly through the net model with a CodeParam
        // built from 5. The callbacks stay empty because codeOf reads the code from the server's
        // state instead.
        LoginModel.getNet(page).sendCode(new CodeParam(page, 5).setCell(newCell), new com.didichuxing.foundation.rpc.RpcService.Callback<com.didi.unifylogin.base.net.pojo.response.BaseResponse>() {
            @Override
            public void onSuccess(com.didi.unifylogin.base.net.pojo.response.BaseResponse response) {
            }

            @Override
            public void onFailure(java.io.IOException e) {
            }
        });
        String code = codeOf(newCell);
        // The messenger carries the old cell, the new cell and the new cell's code into the
        // confirm-snatch step.
        page.transform(LoginState.STATE_CONFIRM_SNATCH, new FragmentMessenger().setCell(cell).setNewCell(newCell).setNewCode(code));
        shadowOf(Looper.getMainLooper()).idle();

        page.findViewById(R.id.btn_next).performClick();
        // The confirmation dialog fragment is added under the empty tag. Its message must name the
        // new cell, and its second button confirms the move.
        await(() -> page.getSupportFragmentManager().findFragmentByTag("") != null);
        android.app.Dialog dialog = ((androidx.fragment.app.DialogFragment) page.getSupportFragmentManager().findFragmentByTag("")).getDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.mapsdk_free_message)).getText().toString().contains(newCell));
        android.view.ViewGroup buttons = dialog.findViewById(R.id.mapsdk_free_buttons);
        buttons.getChildAt(1).performClick();
        await(page::isFinishing);

        assertTrue(page.isFinishing());
        assertEquals(newCell, LoginStore.getInstance().getPhone());
        // After the move, the old cell is no longer a key in the server's shell.users map.
        assertFalse(((Map<?, ?>) AppServer.state.get("shell.users")).containsKey(cell));
    }
}
