package com.didi.es.base;

import com.didi.es.biz.common.BaseActivity;
import com.didi.es.biz.rpchttp.service.ApiService;
import com.didi.es.biz.rpchttp.service.ApiServiceImpl;
import com.didi.es.biz.service.api.BannerService;

/**
 * Base of the car screens (web container, trips, contacts, searches): the app's screen base with
 * the car module's request service, made on first use by initRequestHelper.
 */
public class BaseCarActivity extends BaseActivity {

    protected ApiService requestHelper;
    /** The common request service (flight information), made on first use. */
    protected BannerService mCarCommService;

    protected void initRequestHelper() {
        if (requestHelper == null) {
            requestHelper = new ApiServiceImpl();
        }
    }
}
