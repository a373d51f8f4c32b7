package com.didi.unifylogin.entrance;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.didi.es.psngr.R;
import com.didi.unifylogin.utils.customview.CodeInputView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** What the tests of the pages around a login share: signing in on the login SDK's page as a user does, and the page the app opens next. */
public final class SdkSignIn {

    private SdkSignIn() {
    }

    /** Lets the main looper run until the condition holds, at most five seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /** The app's next start of the page (the pages it starts before are passed over), waiting up to five seconds; null if none. */
    public static Intent awaitPage(Class<?> page) throws InterruptedException {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(page.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Types the cell, picks its company when the login offers identities, and types the SMS code sent to it. */
    public static void signIn(OneLoginActivity login, String cell) throws InterruptedException {
        ShadowAlertDialog.reset();
        ((EditText) login.findViewById(R.id.et_phone)).setText(cell);
        login.findViewById(R.id.btn_next).performClick();
        await(() -> login.findViewById(R.id.code_input_view) != null || ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog roles = ShadowAlertDialog.getLatestAlertDialog();
        if (roles != null) {
            shadowOf(roles).clickOnItem(1);
        }
        await(() -> login.findViewById(R.id.code_input_view) != null && codes().get(cell) != null);
        CodeInputView boxes = login.findViewById(R.id.code_input_view);
        String code = (String) codes().get(cell);
        for (int i = 0; i < code.length(); i++) {
            boxes.getEditView(i).setText(code.substring(i, i + 1));
        }
    }

    private static Map<?, ?> codes() {
        Object codes = AppServer.state.get("shell.codes");
        return codes == null ? java.util.Collections.emptyMap() : (Map<?, ?>) codes;
    }
}
