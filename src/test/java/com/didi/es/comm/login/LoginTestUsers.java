package com.didi.es.comm.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/** What the login tests share: users made on the server stand-in by its own requests, and waiting for the next page. */
public final class LoginTestUsers {

    private LoginTestUsers() {
    }

    /** The server's answer to an operation of esapp.service.example/esapp/ posted with the form. */
    public static String call(String operation, String form) throws IOException {
        URL url = new URL(System.getProperty(AppServer.OVERRIDE) + "/esapp.service.example/esapp/" + operation);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The code last sent to the phone, waiting for it up to five seconds. */
    public static String codeOf(String phone) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Map<?, ?> codes = (Map<?, ?>) AppServer.state.get("shell.codes");
            if (codes != null && codes.get(phone) != null) {
                return (String) codes.get(phone);
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** The phone that the token belongs to on the server. */
    static Object phoneOf(String token) {
        return ((Map<?, ?>) AppServer.state.get("shell.tokens")).get(token);
    }

    /**
     * Whether a toast of the app's own view showed the text in its view of that id: another test's late reply may show
     * a toast of its own after it.
     */
    public static boolean toastShown(String text, int id) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            View view = toast.getView() == null ? null : toast.getView().findViewById(id);
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /** Lets the main looper run until a page starts another, at most twenty seconds. */
    public static Intent awaitStarted() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = null;
        for (int i = 0; i < 400 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                System.out.println("started without a page: " + next);
                next = null;
            }
        }
        return next;
    }

    /** Logs in with a password or, if it is null, with a code sent to the phone; returns the token or null. */
    public static String login(String phone, String password) throws Exception {
        String form = "phone=" + phone;
        if (password == null) {
            call("eSendVerifyCode", form);
            form += "&login_type=1&verify_code=" + codeOf(phone);
        } else {
            form += "&login_type=2&password=" + password;
        }
        JsonObject userinfo = JsonParser.parseString(call("eLogin", form)).getAsJsonObject().getAsJsonObject("userinfo");
        return userinfo == null ? null : userinfo.get("token").getAsString();
    }

    /** Signs the phone up with a code and gives it the password; returns the token. */
    public static String register(String phone, String password) throws Exception {
        String token = login(phone, null);
        call("eResetPwd", "token=" + token + "&password=" + password);
        return token;
    }
}
