package com.didi.es.fw.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.app.Dialog;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogHelperTest {

    private final List<String> clicks = new ArrayList<>();

    private final CommonDialog.ButtonClickListener listener = new CommonDialog.ButtonClickListener() {
        @Override
        public void onConfirm() {
            clicks.add("confirm");
        }

        @Override
        public void onCancel() {
            clicks.add("cancel");
        }
    };

    @Before
    public void openPage() {
        ActivityTracker.install(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    private static Button button(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(id);
    }

    @Test
    public void aTitledDialogConfirmsWithItsSecondButton() {
        DialogHelper.showConfirmDialog("换成个人支付", "本单由您个人支付", "取消", "确认", false, listener);
        assertEquals("确认", button(R.id.fw_dialog_second).getText().toString());
        button(R.id.fw_dialog_second).performClick();
        assertEquals(List.of("confirm"), clicks);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anIconDialogConfirmsWithItsFirstButtonAndASingleButtonAlwaysConfirms() {
        DialogHelper.showIconDialog(CommonDialog.IconType.INFO, "余额不足", "去支付", "取消", true, listener);
        button(R.id.fw_dialog_second).performClick();
        DialogHelper.showIconDialog(CommonDialog.IconType.INFO, "余额不足", "去支付", "取消", true, listener);
        button(R.id.fw_dialog_first).performClick();
        DialogHelper.showDialog(CommonDialog.IconType.INFO, "已提交", null, "知道了", false, listener);
        button(R.id.fw_dialog_second).performClick();
        assertEquals(List.of("cancel", "confirm", "confirm"), clicks);
    }
}
