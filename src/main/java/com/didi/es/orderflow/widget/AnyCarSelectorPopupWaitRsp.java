package com.didi.es.orderflow.widget;

import com.didi.es.psngr.R;
import com.didi.es.travel.core.estimate.response.EAnyCarEstimatedPrice;

/** The waiting page's any-car selector: its button calls the checked types as well. */
public class AnyCarSelectorPopupWaitRsp extends AnyCarSelectorPopup {

    @Override
    protected String defaultConfirmText() {
        return getString(R.string.anycar_popup_confirm);
    }

    /** The estimate of the checked types, or null when it failed (nothing can be called then). */
    public void setEstimateDetails(EAnyCarEstimatedPrice.AnyCarEstimateDetails details) {
        if (details == null) {
            onPriceLoadFailed();
        } else {
            setDetails(details);
        }
    }
}
