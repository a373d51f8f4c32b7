package com.didi.es.biz.common.api;

/**
 * Where the home module's pages get their requests: each accessor hands out the home request
 * service, {@link HomeFindBannerRequest}. The numbers some callers pass are not read.
 */
public interface LegalNoticeApi {

    HomeFindBannerRequest getApi();

    HomeFindBannerRequest getService();

    HomeFindBannerRequest commonService();

    HomeFindBannerRequest create(int... types);
}
