/*
 * Checks that a row view holder first bound to an item with a button, then reused for an item with
 * only content, drops the button's click action and colour. A proxy SafetyEventListener records
 * the second argument of every onOpenWebView call. The adapter binds position 0 and then position
 * 1 into the same holder. The test taps the subtitle and expects the content text, no recorded
 * call, and a text colour other than the button's.
 */
package com.didi.sdk.safetyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.sdk.safetyguard.api.SafetyEventListener;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.EscortMainBoard;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.NzButton;
import com.didi.sdk.safetyguard.ui.base.BaseViewHolder;
import com.didi.sdk.safetyguard.ui.v2.psg.dashboard.NzPsgMainDialog;
import com.didi.sdk.safetyguard.ui.v2.psg.dashboard.escort.EscortSafetyToolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The escort board's safety-tool rows: a row shows its item's content, or its item's button. */
@RunWith(RobolectricTestRunner.class)
public class EscortSafetyToolAdapterTest {

    @Test
    public void recycledButtonRowShowingContentKeepsNoButtonAction() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> opened = new ArrayList<>();
        NzPsgMainDialog dialog = new NzPsgMainDialog();
        // The listener is assigned straight to the dialog's field. The proxy returns null for
        // every method, which matches listener methods declared void.
        dialog.mSafetyEventListener = (SafetyEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SafetyEventListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onOpenWebView")) {
                        opened.add((String) args[1]);
                    }
                    return null;
                });

        EscortMainBoard.SafetyTool.Item withButton = new EscortMainBoard.SafetyTool.Item();
        withButton.title = "Emergency contacts";
        withButton.button = new NzButton();
        withButton.button.text = "Add";
        withButton.button.clickAction = "https://example.com/contacts";
        EscortMainBoard.SafetyTool.Item withContent = new EscortMainBoard.SafetyTool.Item();
        withContent.title = "Recording";
        withContent.content = "On for this trip";

        EscortSafetyToolAdapter adapter = new EscortSafetyToolAdapter(host, dialog);
        adapter.refreshData(Arrays.asList(withButton, withContent));
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // A single holder of view type 0 is created and bound twice, which reproduces recycling
        // without scrolling a real list.
        BaseViewHolder<EscortMainBoard.SafetyTool.Item> row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);

        TextView subTitle = row.itemView.findViewById(R.id.item_subTitle);
        // The tap comes before the assertions, so a click listener left over from the button
        // binding would add the button's clickAction to opened.
        subTitle.performClick();
        assertEquals("On for this trip", subTitle.getText().toString());
        assertEquals(new ArrayList<String>(), opened);
        // The colour is only checked for inequality, so any colour other than the button's passes.
        assertNotEquals(Color.parseColor("#2A56BD"), subTitle.getCurrentTextColor());
    }
}
