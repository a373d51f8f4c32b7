/*
 * Builds a dialog in code holding a tickable list and a confirm button. setData fills the adapter
 * and ticks the items marked selected; taps toggle ticks. Confirm sends the ticked car types with
 * the order id to BannerService.requestGuide, restarts the wait on success, shows the error on
 * failure, then reports and closes. setData can run before the view exists, since the adapter is
 * made with the dialog.
 */
package com.didi.es.v6.waitrsp.comp.waitexport.view.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.es.biz.order.model.AddCarResult;
import com.didi.es.biz.order.model.DispatchInfo;
import com.didi.es.biz.order.model.info.reserve.ReserveRuleConfig;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.http.rpc.base.model.ESResult;
import com.didi.es.v6.waitrsp.OrderWaitReplyManager;
import com.didi.es.v6.waitrsp.comp.waitexport.view.adapter.ExportItemAdapter;
import com.didi.es.v6.waitrsp.report.CarHailingWaitReport;

import java.util.ArrayList;
import java.util.List;

/**
 * The dispatch popup of a guide card (guide position 56): the car types that the order may be
 * dispatched to, to tick and confirm; the confirm sends the ticked car types with the card's guide
 * request and closes.
 */
public class CarDispatchPopupDialog extends DialogFragment {
    private DispatchInfo dispatchInfo;
    private ReserveRuleConfig card;
    private final ExportItemAdapter adapter = new ExportItemAdapter();

    public void setData(DispatchInfo dispatchInfo, ReserveRuleConfig card) {
        this.dispatchInfo = dispatchInfo;
        this.card = card;
        // If either level is missing, the list is null, and the adapter still receives it.
        List<DispatchInfo.CarDispatchItem> items = dispatchInfo.getDispatchData() == null
                ? null : dispatchInfo.getDispatchData().getItems();
        if (items != null) {
            for (DispatchInfo.CarDispatchItem item : items) {
                // Only a selected value of exactly 1 ticks an item; null or any other value leaves
                // it unticked, and the null check keeps unboxing from throwing.
                item.setMarked(item.getSelected() != null && item.getSelected() == 1);
            }
        }
        adapter.setItems(items);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter.setItemListener((view, item, position) -> {
            // Toggles the tick in place and redraws just that row; nothing is sent until confirm.
            item.setMarked(!item.isMarked());
            adapter.notifyItemChanged(position);
        });
        list.setAdapter(adapter);
        root.addView(list);
        TextView confirm = new TextView(requireContext());
        confirm.setText(R.string.change_confirm);
        confirm.setGravity(Gravity.CENTER);
        // Raw pixels, not dp.
        confirm.setPadding(0, 30, 0, 30);
        confirm.setOnClickListener(v -> confirm());
        root.addView(confirm);
        return root;
    }

    private void confirm() {
        // With nothing ticked, the tap does nothing and the dialog stays open.
        if (!adapter.hasMarkedItem()) {
            return;
        }
        List<String> carTypes = new ArrayList<>();
        for (DispatchInfo.CarDispatchItem item : adapter.getMarkedItems()) {
            carTypes.add(item.getCarType());
        }
        RequestParams params = new RequestParams();
        params.put("order_id", (Object) OrderWaitReplyManager.getInstance().getOrderId());
        if (card != null) {
            // guide_pos is sent only when a card was given.
            params.put("guide_pos", card.getGuidePos());
        }
        // Ticked car types in list order joined by commas, so A and B are sent as "A,B".
        params.put("select_car_types", (Object) TextUtils.join(",", carTypes));
        BannerService.getInstance().requestGuide(params, new HttpCallback2<ESResult<AddCarResult>>() {
            @Override
            public void onSuccess(ESResult<AddCarResult> returnObj) {
                OrderWaitReplyManager.getInstance().restartWaitReply();
            }

            @Override
            public void onFail(ESResult<AddCarResult> returnObj) {
                super.onFail(returnObj);
                EsToastHelper.showError(returnObj.getErrmsg());
            }

            @Override
            public void onFinish(ESResult<AddCarResult> returnObj) {
                super.onFinish(returnObj);
                // Reports with the result's error code and then closes, allowing state loss
                // because the reply may arrive after the host has saved its state.
                CarHailingWaitReport.instance().dispatchListClick(dispatchInfo, returnObj.getErrcode());
                dismissAllowingStateLoss();
            }
        });
    }
}
