/*
 * Shows the deduction dialog the way its caller does, through newInstance with a deduction reply
 * and a store key, inside a Robolectric activity. It then taps the second alternative and the
 * confirm button. The result is checked in three places: the order store's extras under the key,
 * the event publisher's listener, and whether the dialog is still attached. The publisher and the
 * order store are singletons that outlive the test, so the listener and the stored key are removed
 * after each test.
 */
package com.didi.es.comp.compPay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.R;
import com.didi.es.travel.core.estimate.response.pay.DeductionModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The deduction dialog of the end-of-trip pay view, shown with the deduction reply as its caller
 * shows it (newInstance with the reply and the key of the choice): the user picks an alternative
 * and confirms.
 */
@RunWith(RobolectricTestRunner.class)
public class DeductionPriceDialogTest {

    /**
     * Keys the listener receives, in arrival order. The assert compares its toString, so exactly
     * one delivery of "coupon_deduction" gives "[coupon_deduction]".
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Ignores the event name and records only the payload.
     */
    private final BaseEventPublisher.OnEventListener<String> listener = (name, key) -> heard.add(key);

    @After
    public void tearDown() {
        // Uses the same event name and listener instance as the subscribe, so the singleton
        // publisher stops writing into this test's list.
        BaseEventPublisher.getPublisher().unsubscribe("event_on_deduction_pay_info", listener);
        // Removes the chosen value so no later test finds it in the shared extras.
        OrderStore.getInstance().getExtras().remove("coupon_deduction");
    }

    /**
     * Builds one alternative with the text shown in its row, the value stored when it is chosen,
     * and whether it starts checked.
     */
    private static DeductionModel.Alternative alternative(String content, String value, boolean selected) {
        DeductionModel.Alternative item = new DeductionModel.Alternative();
        item.content = content;
        item.selectValue = value;
        item.isSelected = selected;
        return item;
    }

    /** The list shows the reply's alternatives; the one tapped is stored under the key on confirm. */
    @Test
    public void theChosenAlternativeIsStoredUnderTheKeyOnConfirm() {
        DeductionModel model = new DeductionModel();
        model.pageTitle = "选择抵扣方式";
        // The first alternative starts selected, so a stored "coupon_10" can only come from the
        // tap on the second row.
        model.alternatives = Arrays.asList(alternative("不使用抵扣", "none", true),
                alternative("企业券抵扣10元", "coupon_10", false));
        // Subscribes before the dialog shows so the event sent on confirm is caught.
        BaseEventPublisher.getPublisher().subscribe("event_on_deduction_pay_info", listener);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        DeductionPriceDialog dialog = DeductionPriceDialog.newInstance(model, "coupon_deduction");
        dialog.show(activity.getSupportFragmentManager(), "deduction");
        // Runs the posted fragment transaction so the dialog's view exists for requireView.
        shadowOf(Looper.getMainLooper()).idle();

        View content = dialog.requireView();
        assertEquals("选择抵扣方式", ((TextView) content.findViewById(R.id.txt_dialog_title)).getText().toString());
        RecyclerView list = content.findViewById(R.id.dialog_deduction_list);
        // Measures and lays out the list by hand so the RecyclerView binds its rows. Without a
        // layout pass getChildAt returns null, and 1000 pixels of height leave room for both rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1000);
        View second = list.getChildAt(1);
        assertEquals("企业券抵扣10元", ((TextView) second.findViewById(R.id.deduction_card_content)).getText().toString());

        second.findViewById(R.id.adapter_deduction_checkbox_image).performClick();
        content.findViewById(R.id.confirm_button).performClick();
        // Lets the dismissal and any other posted work finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("coupon_10", OrderStore.getInstance().getExtras().get("coupon_deduction"));
        assertEquals("[coupon_deduction]", heard.toString());
        // Confirm also dismisses the dialog.
        assertFalse(dialog.isAdded());
    }
}
