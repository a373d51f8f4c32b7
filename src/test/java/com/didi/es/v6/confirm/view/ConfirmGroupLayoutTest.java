/*
 * Builds ConfirmGroupLayout from the addresses held in the shared FormStore singleton and checks
 * what it shows and how its back view reacts. The start name is longer than the layout allows and
 * is cut with an ellipsis, while the short end name is kept whole. The end line's text size is
 * checked in pixels. A proxy estimate view counts the onBackClick calls that a click on the back
 * view produces. tearDown clears both addresses, because the store outlives each test.
 */
package com.didi.es.v6.confirm.view;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.data.FormStore;
import com.didi.es.psngr.R;
import com.didi.es.v6.confirm.comp.comEstimate.view.EstimateGroupListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfirmGroupLayoutTest {

    @After
    public void tearDown() {
        // FormStore is one instance for the whole JVM, so without these resets the addresses set
        // here would reach any later test that reads the store.
        FormStore.getInstance().setFromAddress(null);
        FormStore.getInstance().setToAddress(null);
    }

    /**
     * Only the display name is set on the Address; every other field keeps its default.
     */
    private static Address address(String name) {
        Address address = new Address();
        address.setDisplayname(name);
        return address;
    }

    /** A long name is cut to 8 characters and both lines shrink; the back arrow goes back. */
    @Test
    public void longNamesAreCutAndBackArrowGoesBack() {
        FormStore.getInstance().setFromAddress(address("Tianfu Software Park Building E"));
        FormStore.getInstance().setToAddress(address("Airport"));
        // The texts are checked straight after construction with no further call, so the store
        // must hold both addresses before the layout is built.
        ConfirmGroupLayout layout = new ConfirmGroupLayout(RuntimeEnvironment.getApplication(), null);
        TextView start = layout.findViewById(R.id.confirm_start_address);
        TextView end = layout.findViewById(R.id.confirm_end_address);
        // Worked example: "Tianfu Software Park Building E" keeps its first 8 characters, "Tianfu
        // S", and gains "...".
        assertEquals("Tianfu S...", start.getText().toString());
        assertEquals("Airport", end.getText().toString());
        // 12sp converted to pixels is 12 × scaledDensity; the 0.01 tolerance absorbs float
        // rounding.
        assertEquals(12f * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().scaledDensity,
                end.getTextSize(), 0.01f);

        // A one-element array, because the lambda can only capture effectively final locals but
        // may change their contents.
        int[] backs = {0};
        // An estimate view that counts the backs it is asked for (its back click is its back).
        layout.setEstimateView((EstimateGroupListener) java.lang.reflect.Proxy.newProxyInstance(
                EstimateGroupListener.class.getClassLoader(), new Class<?>[]{EstimateGroupListener.class},
                (proxy, method, args) -> {
                    // Every other method of the interface does nothing and returns null.
                    if (method.getName().equals("onBackClick")) {
                        backs[0]++;
                    }
                    return null;
                }));
        layout.findViewById(R.id.confirm_back).performClick();
        // Exactly one call means the click forwards to onBackClick once and only once.
        assertEquals(1, backs[0]);
    }
}
