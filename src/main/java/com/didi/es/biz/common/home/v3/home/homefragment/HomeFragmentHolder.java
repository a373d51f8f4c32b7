package com.didi.es.biz.common.home.v3.home.homefragment;

import com.didi.es.biz.common.home.v3.home.homefragment.model.IBMIdentificationModel;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;

/**
 * The home page's staff identification (IBM) state: the server's answer, asked for again on each
 * refresh of the home cards. While the identification is pending (isEffective 0) the home page
 * shows only the identification card.
 */
public class HomeFragmentHolder {

    private static final HomeFragmentHolder INSTANCE = new HomeFragmentHolder();

    /** The last answer; null before the first one. */
    public IBMIdentificationModel ibmModel;

    public static HomeFragmentHolder getInstance() {
        return INSTANCE;
    }

    /** False only while the server says the identification is still to be done. */
    public boolean isIBMDataEffective() {
        return ibmModel == null || ibmModel.isEffective != 0;
    }

    /** Asks the server again; the home cards follow the answer. */
    public void refresh(boolean isPartIBMCard) {
        new BannerService().requestIdentification().enqueue(new HttpCallback2<IBMIdentificationModel>() {
            @Override
            public void onSuccess(IBMIdentificationModel model) {
                if (model != null) {
                    ibmModel = model;
                    HomeCardManager.getInstance().handleIbmState();
                }
            }
        }, false);
    }
}
