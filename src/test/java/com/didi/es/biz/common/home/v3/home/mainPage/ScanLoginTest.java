/*
 * Signs a user in and asks the test server for the QR link that a login page would show. It opens
 * the home page and taps its scan control, then builds the scanner page from the intent that the
 * tap started. A frame drawn from that link is fed into the scanner's private frame handler, and
 * the scanner's result is handed back to the home. The home then starts the authorize page, and
 * the test taps its confirm button. Last, it checks that the server recorded this phone against
 * the code's sign.
 */
package com.didi.es.biz.common.home.v3.home.mainPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.es.biz.common.home.v3.home.MainV3Activity;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.lib.file.picker.activity.NormalScanQRActivity;
import com.didi.es.psngr.R;
import com.didi.unifylogin.entrance.AuthorizeActivity;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.customview.LoginCustomButton;
import com.didi.zxing.barcodescanner.BarcodeView;
import com.didi.zxing.barcodescanner.DecoratedBarcodeView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/**
 * Scan login: the code that a login page on another device shows, scanned from the home page's scan
 * control, opens the confirmation, whose 确认登录 signs that device in as the user.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanLoginTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * Each step sleeps 50 ms of real time, so work off the main thread such as server calls can
     * finish, then runs the main looper 50 ms further; 40 steps give about 2 s.
     */
    private static void idle(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /** The link of a code that a login page asks the server for, as that page shows it. */
    private static String loginPageCode() throws Exception {
        // The server's base address from the property, followed by the path of the QR code
        // endpoint.
        URL url = new URL(System.getProperty(AppServer.OVERRIDE) + "/passport.login.example/passport/login/v5/getQRCode");
        try (InputStream in = url.openStream()) {
            String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return reply.replaceAll(".*\"qr_link\":\"([^\"]+)\".*", "$1").replace("\\u0026", "&").replace("\\u003d", "=");
        }
    }

    /** A camera frame holding the QR code of the text. */
    private static RGBLuminanceSource frame(String text) throws Exception {
        // A 300 by 300 bit matrix in which set bits are the code's dark modules.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        int[] pixels = new int[300 * 300];
        for (int i = 0; i < pixels.length; i++) {
            // Pixels run row by row: x is i % 300 and y is i / 300, so i = 301 is pixel (1, 1);
            // set bits become opaque black and the rest opaque white.
            pixels[i] = matrix.get(i % 300, i / 300) ? 0xFF000000 : 0xFFFFFFFF;
        }
        return new RGBLuminanceSource(300, 300, pixels);
    }

    @Test
    public void aLoginPagesCodeScannedFromTheHomePageIsConfirmed() throws Exception {
        String cell = "13800003939";
        String token = LoginTestUsers.login(cell, null);
        ConfigManager.getInstance().setPhone(cell);
        ConfigManager.getInstance().setToken(token);
        // The login store gets the same token and phone, so the authorize page acts for this user.
        LoginStore.getInstance().saveSession(token, cell, 39L, 1);
        String link = loginPageCode();
        // The sign is taken as everything after "qr_code_sign=", so it is expected to be the
        // link's last parameter.
        String sign = link.substring(link.indexOf("qr_code_sign=") + "qr_code_sign=".length());
        MainV3Activity home = Robolectric.buildActivity(MainV3Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainV3Activity.class)).setup().get();
        idle(40);

        // The scan control starts the scanner for a result, which the shadow records rather than
        // runs.
        home.findViewById(R.id.scan_qr_button_view).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(NormalScanQRActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The camera permission is granted before the scanner is built, so it goes straight to
        // scanning.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        NormalScanQRActivity scanner = Robolectric.buildActivity(NormalScanQRActivity.class, scan.intent).setup().get();
        // The camera's frame with the login page's code (the camera is a device stand-in: frames come from here).
        Method onFrame = BarcodeView.class.getDeclaredMethod("onFrame", LuminanceSource.class);
        onFrame.setAccessible(true);
        // onFrame is private, so it is called by reflection on the barcode view inside the
        // scanner's container, with the drawn frame.
        onFrame.invoke(((DecoratedBarcodeView) scanner.findViewById(R.id.lib_core_scanner_container)).getBarcodeView(), frame(link));
        // The scanner's result code and intent are delivered back to the home as its activity
        // result for the scan intent.
        shadowOf(home).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened;
        do {
            opened = shadowOf(home).getNextStartedActivity();
        } while (!AuthorizeActivity.class.getName().equals(opened.getComponent().getClassName()));
        AuthorizeActivity page = Robolectric.buildActivity(AuthorizeActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LoginCustomButton confirm = page.findViewById(R.id.btn_next);
        assertTrue(confirm.isShown());
        // The button's label is its second child view.
        assertEquals("确认登录", ((TextView) confirm.getChildAt(1)).getText().toString());
        assertEquals("取消登录", ((TextView) page.findViewById(R.id.tv_cancel)).getText().toString());

        confirm.performClick();
        // 100 steps, about 5 s, let the confirm request reach the server and the page finish.
        idle(100);
        assertTrue(page.isFinishing());
        // The server's "login.qr" map holds the phone that confirmed each sign, so this sign must
        // map to this user's phone.
        assertEquals(cell, ((Map<?, ?>) AppServer.state.get("login.qr")).get(sign));
    }
}
