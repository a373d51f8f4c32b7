/*
 * Drives the special-price entry through the reimbursement entry's presenter contract. On add it
 * hides the entry and listens for finished estimates, each of which sets the entry's text from the
 * estimate operation keyed by getOperationKey(). The budget switch callback, when turned on,
 * collects the selected special-priced cars from the shared estimate store. It then requests their
 * notice, showing a dialog on success or a toast on error.
 */
package com.didi.es.v6.confirm.comp.compSpecialPrice;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.travel.core.estimate.response.estimate.EstimateData;
import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData;
import com.didi.es.travel.core.estimate.response.special.SpecialPriceInfoResult;
import com.didi.es.v6.confirm.comp.reimbursement.ReimbursementContract;
import com.didi.es.v6.store.EstimateStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The confirm page's special-price entry: shown while the estimate offers it; a tap loads the
 * notice of the special-priced cars picked and shows it in the special-price dialog.
 */
public class SpecialPricePresenter extends ReimbursementContract.ReimbursementPresenter {

    /** The entry reads as the estimate's special-price operation names it. */
    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> contentListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.Event>() {
                @Override
                public void onEvent(String key, BaseEventPublisher.Event event) {
                    // The text comes from the shared estimate store rather than the event. With no
                    // estimate or no matching operation, the text is left as it was.
                    EstimateData data = EstimateStore.getInstance().getEstimateData();
                    EstimateData.OperationItem item = data == null ? null : data.findOperationByType(getOperationKey());
                    if (item != null) {
                        view.setDisplayText(item.content);
                    }
                }
            };

    public SpecialPricePresenter(ComponentContext componentContext) {
        super(componentContext);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // The entry starts hidden on every add, before any estimate has arrived.
        view.setViewVisible(false);
        // The listener is a single field instance, so the unsubscribe in onRemove matches this
        // subscription and a removed entry stops receiving estimates.
        subscribe("event_estimate_finished", contentListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_estimate_finished", contentListener);
    }

    @Override
    public void setBudgetEnabled(boolean enabled) {
        // Only the enabling call does any work; turning the switch off sends no request.
        if (!enabled) {
            return;
        }
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        EstimateData data = EstimateStore.getInstance().getEstimateData();
        if (data != null && data.estimateList != null) {
            for (EstimateItemData item : data.estimateList) {
                // isSpecialPrice is a boxed value, so the null check must come before the
                // comparison, which unboxes it. Only the value 1 counts.
                if (item.isSelected() && item.billInfo != null && item.billInfo.isSpecialPrice != null
                        && item.billInfo.isSpecialPrice == 1) {
                    // ids and names are filled together, so they stay aligned by index. For
                    // example, selected cars A (1), B (0) and C (1) give the ids of A and C and
                    // the names "A,C".
                    ids.add(item.estimateId);
                    names.add(item.carTitle);
                }
            }
        }
        // When no selected car is special-priced, no request is made.
        if (ids.isEmpty()) {
            return;
        }
        // The base parameters carry the current estimate's trace id when there is one.
        RequestParams params = EstimateStore.getInstance().createParams();
        params.put("estimate_ids", (Object) TextUtils.join(",", ids));
        params.put("car_names", (Object) TextUtils.join(",", names));
        BannerService.getInstance().loadSpecialPrice(params, new HttpCallback2<SpecialPriceInfoResult>() {
            @Override
            public void onSuccess(SpecialPriceInfoResult result) {
                // The dialog is shown only when the result has data and the component still has a
                // fragment. It is attached to that fragment's child fragment manager.
                if (result.data != null && componentContext.getFragment() != null) {
                    SpecialPriceDialog.newInstance(result.data)
                            .show(componentContext.getFragment().getChildFragmentManager(), "special_price_dialog");
                }
            }

            @Override
            public void onError(SpecialPriceInfoResult result) {
                super.onError(result);
                // A null result passes a null message to the toast.
                EsToastHelper.showToast(result == null ? null : result.getErrmsg());
            }
        });
    }

    @Override
    public String getOperationKey() {
        // contentListener uses this key to find the operation whose content the entry shows.
        return "special_price";
    }
}
