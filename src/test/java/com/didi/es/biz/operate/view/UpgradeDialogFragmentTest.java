package com.didi.es.biz.operate.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.didi.biz.web.models.WebViewModel;
import com.didi.es.biz.config.ConfigManager;
import com.didi.es.biz.http.model.EMultiOperationsModel.EMultiOperationsData;
import com.didi.es.biz.web.activity.WebActivity;
import com.didi.es.psngr.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home page's operation popup, shown as the older home page shows it. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogFragmentTest {

    @Test
    public void popupIsRememberedAsShownAndItsPictureOpensTheLinkedPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigManager config = ConfigManager.getInstance();
        config.setPhone("13800000001");
        EMultiOperationsData operationData = new Gson().fromJson("{\"creativeId\":\"c-7\",\"key\":{\"element\":{\"pic\":"
                + "[{\"href\":{\"value\":\"https://web.example/activity/7\"},\"jumptype\":{\"value\":\"1\"}}]}}}",
                EMultiOperationsData.class);
        assertFalse(config.isOperationShown("13800000001", "c-7"));

        UpgradeDialogFragment upgradeDialog = new UpgradeDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("EMultiOperationsData", operationData);
        upgradeDialog.setArguments(args);
        upgradeDialog.show(activity.getFragmentManager(), "UpgradeDialogFragment");
        final boolean[] dismissed = {false};
        upgradeDialog.setDismissCallback(() -> dismissed[0] = true);
        activity.getFragmentManager().executePendingTransactions();
        assertTrue(config.isOperationShown("13800000001", "c-7"));

        upgradeDialog.getView().findViewById(R.id.iv_img).performClick();
        activity.getFragmentManager().executePendingTransactions();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://web.example/activity/7",
                ((WebViewModel) next.getSerializableExtra(WebActivity.DATA_MODEL)).url);
        assertTrue(dismissed[0]);
        assertNull(activity.getFragmentManager().findFragmentByTag("UpgradeDialogFragment"));
    }
}
