/*
 * Feeds make-order failures, parsed from JSON into EMakeOrderModel, to OrderErrorHandler on a
 * FragmentActivity and reads what it shows. Plain dialogs are read by view id from ShadowDialog's
 * latest dialog. The verify dialog is found in the support fragment manager by its tag. Each test
 * gets a fresh page after the activity tracker is installed. The dialog helper is dismissed after
 * each test so no dialog carries over into the next.
 */
package com.didi.es.biz.ordercreator.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;

import android.os.Looper;
import android.view.View;

import com.didi.payment.auth.api.verify.bean.VerifyBean;
import com.didi.payment.auth.feature.verify.fragmemt.VerifyDialogFragment;

import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.travel.core.order.response.EMakeOrderModel;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderErrorHandlerTest {

    private Activity activity;

    @Before
    public void openPage() {
        // Installed before the page is built so the new page is tracked.
        ActivityTracker.install(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void closeDialog() {
        DialogHelper.dismissDialog();
    }

    /**
     * Gson fills the model's fields from the test's JSON.
     */
    private static EMakeOrderModel result(String json) {
        return new Gson().fromJson(json, EMakeOrderModel.class);
    }

    /**
     * Reads a text view, by id, from the most recently shown dialog.
     */
    private static String text(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void anUnlistedCodeShowsTheServerMessageUnderTheOrderFailedTitle() {
        // Code 500 gets the generic handling: the server's message appears under the fixed 叫车失败
        // title.
        OrderErrorHandler.handleMakeOrderError(activity, result("{\"errcode\":500,\"errmsg\":\"余额不足\"}"));
        assertEquals("叫车失败", text(R.id.fw_dialog_title));
        assertEquals("余额不足", text(R.id.fw_dialog_message));
    }

    @Test
    public void anAlertWithoutTitleSwapsItsButtonsAndOneWithoutAlertInfoShowsNothing() {
        // Code 1717 without common_alert_info shows no dialog at all.
        OrderErrorHandler.handleMakeOrderError(activity, result("{\"errcode\":1717}"));
        assertNull(ShadowDialog.getLatestDialog());

        OrderErrorHandler.handleMakeOrderError(activity, result("{\"errcode\":1717,\"common_alert_info\":"
                + "{\"content\":\"超出用车范围\",\"confirm_btn_title\":\"查看\",\"cancel_btn_title\":\"算了\"}}"));
        // The alert has no title; its confirm text lands on fw_dialog_first and its cancel text on
        // fw_dialog_second.
        assertEquals("超出用车范围", text(R.id.fw_dialog_message));
        assertEquals("查看", text(R.id.fw_dialog_first));
        assertEquals("算了", text(R.id.fw_dialog_second));
    }

    @Test
    public void anUnboundWeChatPayOpensTheVerifyDialogWhichShowsTheAuthServicesRefusalAndCloses() {
        OrderErrorHandler.handleMakeOrderError(activity, result("{\"errcode\":3002}"));
        // The verify dialog is added as a fragment, and idling runs the pending transaction.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment dialog = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("VerifyDialogFragment");
        assertTrue(dialog instanceof VerifyDialogFragment);
        View view = dialog.getView();
        // The network-error layout shows in place of the main layout, which is how the auth
        // service's refusal appears here.
        assertEquals(View.VISIBLE, view.findViewById(com.didi.payment.auth.R.id.layout_network_error).getVisibility());
        assertEquals(View.GONE, view.findViewById(com.didi.payment.auth.R.id.layout_main).getVisibility());

        // Closing removes the fragment once the looper has run, which the null lookup below
        // confirms.
        view.findViewById(com.didi.payment.auth.R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("VerifyDialogFragment"));
    }

    @Test
    public void theVerifyDialogShowsItsTitleWhenTheServerOffersNoPayMethod() {
        OrderErrorHandler.handleMakeOrderError(activity, result("{\"errcode\":3002}"));
        shadowOf(Looper.getMainLooper()).idle();
        VerifyDialogFragment dialog = (VerifyDialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("VerifyDialogFragment");

        // A bean with a title and an empty list of pay methods is handed to the dialog directly.
        dialog.showVerifyInfo(new Gson().fromJson("{\"title\":\"开通免密支付\",\"payMethods\":[]}", VerifyBean.class));

        assertEquals("开通免密支付", ((TextView) dialog.getView().findViewById(com.didi.payment.auth.R.id.tv_title_main)).getText().toString());
    }
}
