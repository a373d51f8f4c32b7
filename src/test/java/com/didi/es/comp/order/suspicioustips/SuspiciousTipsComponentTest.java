/*
 * Checks the order pages' suspicious-order card and the remark input it opens. Before each test,
 * an order flagged with sensitiveOperationType 2 and a tip message goes into the OrderStore
 * singleton. The component is then built on a fresh activity with a view-less page fragment.
 * Publishing the paying-wait event opens the input dialog. Confirming a non-empty description
 * stores it as the order's remark and shows it on the card, while confirming an empty one leaves
 * the dialog open and the remark unset.
 */
package com.didi.es.comp.order.suspicioustips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.R;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The suspicious order card of the order pages, built as a page builds its components. */
@RunWith(RobolectricTestRunner.class)
public class SuspiciousTipsComponentTest {

    /**
     * Kept so that openInput can find the dialog in this activity's fragment manager.
     */
    private FragmentActivity activity;
    /**
     * Root Android view of the component's card, read by both tests.
     */
    private View card;

    @Before
    public void showCardForSuspiciousOrder() {
        // The order JSON has no remark, so each test starts without one;
        // anEmptyDescriptionIsNotTaken depends on this.
        OrderStore.getInstance().setOrderInfo(new Gson().fromJson("{\"orderDetail\":{\"orderId\":\"9001\","
                + "\"sensitiveOperationType\":2,\"sensitiveTipMsg\":\"本单为异常订单\"}}", EOrderInfoModel.class));
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = new Fragment();
        // commitNow attaches the page immediately, so it is already added when the component
        // receives it as context.fragment.
        activity.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        ComponentContext context = new ComponentContext();
        context.activity = activity;
        context.fragment = page;
        FrameLayout container = new FrameLayout(activity);
        SuspiciousTipsComponent component = new SuspiciousTipsComponent();
        component.init(context, container);
        // The component's view object is unwrapped to its Android view.
        card = component.getView().getView();
    }

    private DialogFragment openInput() {
        // The dialog is shown through the event publisher, and idling lets its fragment
        // transaction run before the lookup.
        BaseEventPublisher.getPublisher().publish("event_on_paying_wait_input_suspicious_order_desc");
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("susicious_order_desc_input_fragment");
        assertNotNull(dialog);
        return dialog;
    }

    @Test
    public void theDescriptionEnteredWhilePayingIsTheOrdersRemark() {
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("本单为异常订单", ((TextView) card.findViewById(R.id.tvSuspiciousTips)).getText().toString());
        assertEquals(activity.getString(R.string.suspicious_order_input_page_title),
                ((TextView) card.findViewById(R.id.tvDescription)).getText().toString());

        DialogFragment dialog = openInput();
        ((EditText) dialog.getView().findViewById(R.id.suspicious_order_desc_input)).setText("加班晚归");
        // Confirming with text should save it as the order's remark and close the dialog.
        dialog.getView().findViewById(R.id.suspicious_order_desc_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("加班晚归", OrderStore.getInstance().getOrderInfo().getOrderDetail().getSensitiveRemark());
        assertEquals("加班晚归", ((TextView) card.findViewById(R.id.tvDescription)).getText().toString());
        // Either state is accepted, since the dismissal may still be in progress when the check
        // runs.
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }

    @Test
    public void anEmptyDescriptionIsNotTaken() {
        DialogFragment dialog = openInput();
        // Confirming with the input left empty.
        dialog.getView().findViewById(R.id.suspicious_order_desc_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The dialog is still added, so the empty input was refused rather than accepted.
        assertTrue(dialog.isAdded());
        assertEquals(null, OrderStore.getInstance().getOrderInfo().getOrderDetail().getSensitiveRemark());
    }
}
