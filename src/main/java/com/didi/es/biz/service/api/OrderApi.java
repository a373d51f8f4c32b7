package com.didi.es.biz.service.api;

/**
 * The order pages' request service as the pages hold it: each accessor hands out the service,
 * {@link BannerService}; the numbers some callers pass are not read.
 */
public interface OrderApi {

    BannerService getService(int... types);

    BannerService getOrderService();

    BannerService getOrderRequest();

    BannerService getRequester();

    BannerService getReimbursementService();

    BannerService getWaitSendCouponApi(int... types);

    BannerService getCancelApi();

    BannerService getDestinationApi();

    BannerService getGeoApi();

    BannerService getDeleteApi();

    BannerService getOrderListLoader();

    BannerService getNearDriverService();

    BannerService locationUpload();

    BannerService withOptions();

    BannerService create();

    BannerService getRequestService();

    BannerService tailorService();
}
