/*
 * Opens the face check the way a business page does: startFaceDetectionForResult is called from a
 * plain host activity, and the intent it started is replayed into a real
 * DetectionDispatchActivity. The local AppServer answers the guide request; plans per business
 * code can be seeded under dface.plans in AppServer.state. waitFor pumps the main looper until a
 * condition holds, and resultOf reads the DFaceResult the page set as its result.
 */
package com.didi.sdk.dface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.didi.es.comm.login.LoginTestUsers;
import com.didi.sdk.dface.R;
import com.didi.sdk.dface.model.DFaceResult;
import com.didi.sdk.dface.model.GuideParam;
import com.didi.sdk.dface.model.GuideResult;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The face check, opened as a business opens it (DetectionDispatchActivity.startFaceDetectionForResult). */
@RunWith(RobolectricTestRunner.class)
public class FaceCheckTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 200 rounds of 50 ms, about 10 seconds. It returns quietly when the
        // condition never holds, leaving the failure to the caller's assertion.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Opens the check from a business page with the param and returns the check's page. */
    private static DetectionDispatchActivity open(String token, int bizCode) {
        Activity business = Robolectric.buildActivity(Activity.class).setup().get();
        GuideParam param = new GuideParam();
        param.token = token;
        param.bizCode = bizCode;
        DetectionDispatchActivity.startFaceDetectionForResult(business, param, 7);
        // The intent the helper started for a result is taken from the host's shadow and used to
        // build the page, as the system would.
        Intent intent = shadowOf(business).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(DetectionDispatchActivity.class, intent).setup().get();
    }

    private static DFaceResult.ResultCode resultOf(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        // Every outcome, failures and cancel included, is expected as RESULT_OK, with the actual
        // outcome carried in the DFaceResult extra.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return ((DFaceResult) shadow.getResultIntent().getSerializableExtra("face_result_key")).resultCode;
    }

    /** Face++ (the server's default plan) needs the SDK's licence; the licence server refuses it. */
    @Test
    public void theFacePlusPlanEndsWhenTheLicenceIsRefused() throws Exception {
        String token = LoginTestUsers.login("13300007101", null);
        DetectionDispatchActivity page = open(token, 5);
        waitFor(page::isFinishing);
        assertEquals(DFaceResult.ResultCode.FAILED_SDK_AUTHORIZE, resultOf(page));
        // The guide request the server recorded must have carried the login token as its token
        // parameter.
        assertEquals(token, ((AppServer.Request) AppServer.state.get("last face.example/dface/guide")).param("token"));
    }

    /** A business on the Tencent plan sees the user's masked name and may start. */
    @Test
    @SuppressWarnings("unchecked")
    public void theTencentPlanShowsTheUsersName() throws Exception {
        String token = LoginTestUsers.login("13300007102", null);
        ((Map<String, Integer>) AppServer.state.computeIfAbsent("dface.plans",
                k -> new java.util.concurrent.ConcurrentHashMap<String, Integer>())).put("6", 1);
        DetectionDispatchActivity page = open(token, 6);
        TextView name = page.findViewById(R.id.user_name);
        waitFor(() -> name.getText().length() > 0);
        // The shown name keeps the first 3 and last 4 characters of the login string and masks the
        // 4 in between: 13300007102 becomes 133****7102.
        assertEquals("133****7102", name.getText().toString());
        assertTrue(page.findViewById(R.id.start_detect).isEnabled());
    }

    @Test
    public void aParamWithoutTokenEndsAtOnce() {
        // With an empty token, the page is already finishing when setup returns, without any
        // looper pumping.
        DetectionDispatchActivity page = open("", 5);
        assertTrue(page.isFinishing());
        assertEquals(DFaceResult.ResultCode.FAILED_PARAM_INCORRECT, resultOf(page));
    }

    /** The liveness page, opened with the guide as the dispatch page opens it: voice off is kept, back cancels. */
    @Test
    public void theLivenessPageKeepsTheVoiceSettingAndCancelsOnBack() {
        // The guide is built by hand and passed under detection_param_key, so the liveness page
        // opens without going through the dispatch page.
        GuideResult guide = new GuideResult();
        guide.token = "t";
        guide.data = new GuideResult.Data();
        guide.data.code = 100000;
        guide.data.result = new GuideResult.Result();
        guide.data.result.plan_code = 2;
        guide.data.result.plan_content = new GuideResult.PlanContent();
        guide.data.result.plan_content.face_plus_action = new ArrayList<>(Arrays.asList(1, 3));
        Intent intent = new Intent().putExtra("detection_param_key", guide);
        DFacePlusLivenessDetectionActivity page =
                Robolectric.buildActivity(DFacePlusLivenessDetectionActivity.class, intent).setup().get();
        page.findViewById(R.id.title_bar_right_voice).performClick();
        // After the voice tap, the preference must read false. The default of true means a missing
        // key also fails the check.
        assertFalse(page.getSharedPreferences("didi_face", Context.MODE_PRIVATE).getBoolean("open_voice_face_pluse", true));
        page.findViewById(R.id.title_bar_left_back).performClick();
        // Back ends the page with USER_CANCEL, still under RESULT_OK as resultOf requires.
        assertEquals(DFaceResult.ResultCode.USER_CANCEL, resultOf(page));
    }
}
