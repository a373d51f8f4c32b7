/*
 * Shows a dialog at most once per order when order information becomes ready. Each ready event
 * calls openPreference, which returns early when TrUtil reports ready or when there is no order
 * id. It then shows the dialog only if it has not yet been shown for this order, the new-user flag
 * is 1 and trace upload is disabled. The dialog is cancelable and built from the driver's phone
 * and string resources, and it is recorded as shown for that order right away.
 */
package com.didi.es.comp.virtualnumber.dialog;

import android.content.Context;
import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.traceupload.TraceUploadManager;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.virtualnumber.VirtualNumberContract;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.tr.TrUtil;
import com.didi.es.psngr.esbase.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class VirtualNumberDialogPresenter extends VirtualNumberContract.VirtualNumberPresenter {
    private static final String DEFAULT_PHONE = "13345676789";
    private final Context context;
    private final ComponentContext componentContext;
    public VirtualNumberDialogPresenter(ComponentContext componentContext) {
        super(componentContext);
        this.context = componentContext.context;
        this.componentContext = componentContext;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        this.subscribe("event_on_order_info_ready", eventListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        this.unsubscribe("event_on_order_info_ready", eventListener);
    }

    /**
     * The event payload is ignored, and every event re-runs all the checks in openPreference.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> eventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent event) {
            openPreference();
        }
    };

    @Override
    public void openPreference() {
        if (TrUtil.INSTANCE.isReady()) {
            return;
        }

        int isNewUser = CarPreferences.getInstance().getUserInfo().getIsNewUser();
        String orderId = OrderStore.getInstance().getOrderId2();
        // Without an order id there is no key for the shown-once record, so nothing is shown.
        if (orderId == null) {
            return;
        }
        boolean isNewUserShown = CarPreferences.getInstance().hasShown(orderId);

        // Both handlers only call the superclass handlers.
        CommonDialog.ButtonClickListener dialogClickListener = new CommonDialog.ButtonClickListener() {
            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
            }

            @Override
            public void onNegativeClick() {
                super.onNegativeClick();
            }
        };

        // All three must hold: not yet shown for this order, a new-user flag of exactly 1, and
        // trace upload disabled.
        if (!isNewUserShown && isNewUser == 1 && !TraceUploadManager.getInstance().isEnabled()) { // 新人弹框
            final CommonDialog dialog = new CommonDialog(context);
            dialog.setIcon(R.drawable.ic_virtual_number)
                    .setContent(R.drawable.ic_virtual_number,
                            buildDialogItems())
                    .setListener(dialogClickListener)
                    .setCancelable(true);

            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            // Recorded right after showing and keyed by order id, so later ready events for the
            // same order skip the dialog even after it is dismissed.
            CarPreferences.getInstance().setNewUserShown(true, orderId);
        }
    }

    private List<String> buildDialogItems() {
        // Order info and driver info are dereferenced directly; only a null phone falls back to
        // DEFAULT_PHONE.
        String phoneNumber = OrderStore.getInstance().getOrderInfo().getDriverInfo().getPhone();

        if (phoneNumber == null) {
            phoneNumber = DEFAULT_PHONE;
        }
        // Five entries in a fixed order: phone, title, content, a null entry, then the button
        // text.
        List<String> items = new ArrayList<>();
        items.add(phoneNumber);
        items.add(ResourceUtil.getString(R.string.virtual_dialog_title));
        items.add(ResourceUtil.getString(R.string.virtual_dialog_content));
        items.add(null);
        items.add(ResourceUtil.getString(R.string.virtual_dialog_button));
        return items;
    }


}
