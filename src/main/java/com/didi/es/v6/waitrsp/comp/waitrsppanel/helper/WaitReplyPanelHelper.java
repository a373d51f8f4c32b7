package com.didi.es.v6.waitrsp.comp.waitrsppanel.helper;

import android.app.Activity;

import com.didi.es.biz.order.model.WaitInfoModel;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ResourceUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The wait-reply panel over a timed-out order: says that no driver answered and offers to call the
 * car again, which runs the given retry action.
 */
public class WaitReplyPanelHelper {

    private final Activity activity;

    public WaitReplyPanelHelper(Activity activity) {
        this.activity = activity;
    }

    public CommonDialog show(WaitInfoModel info, final Function0<Unit> retry) {
        if (activity == null) {
            return null;
        }
        return DialogHelper.showDialog(activity, ResourceUtil.getString(R.string.you_may_recall_car),
                ResourceUtil.getString(R.string.retry), ResourceUtil.getString(R.string.cancel), false,
                new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onPositiveClick() {
                        if (retry != null) {
                            retry.invoke();
                        }
                    }
                });
    }
}
