/*
 * Each search sends one request through HttpClient and parses the reply as EReverseGeoModel.
 * recommend and reverseGeo share sendRecommend, so both report through the RecommendCallback.
 * Start is reported before sending; when the reply comes, the callback hears empty, success or
 * fail, each tagged with the caller's requestIndex so that the caller can tell which batch an
 * answer belongs to. The released flag silences callbacks but cancels no request.
 */
package com.didi.es.service;

import com.didi.biz.addr.search.RecommendCallback;
import com.didi.biz.addr.search.SearchStateCallback;
import com.didi.biz.addr.search.SuggestCallback;
import com.didi.biz.net.model.RequestParams;
import com.didi.es.address.FavoriteAddressManager;
import com.didi.es.model.Address;
import com.didi.es.model.BaseResult;
import com.didi.es.model.EReverseGeoModel;
import com.didi.es.net.listener.ResponseListener;

import java.util.List;

/**
 * The address search's requests: the addresses recommended in a city for the trip
 * ("eRecommendAddress"), those matching a keyword ("eSuggestAddress"), the addresses at a point
 * ("eReverseGeo", told as recommendations) and a searched address's tag. Each reply is told with
 * the request's batch number; after release nothing more is told.
 */
public class AddressSearchService {

    /**
     * Once set, replies that arrive later are swallowed, though the requests themselves still run;
     * nothing resets it, so a released service stays silent for good.
     */
    private boolean released;

    public void recommend(final int requestIndex, String cityId, String from, String to, int addrType, long time,
                          final RecommendCallback callback) {
        RequestParams params = new RequestParams();
        params.setMethod("eRecommendAddress");
        params.put("city_id", cityId);
        params.put("from_name", from);
        params.put("to_name", to);
        params.put("addr_type", addrType);
        params.put("time", time);
        sendRecommend(requestIndex, params, callback);
    }

    public void reverseGeo(int requestIndex, double lat, double lng, RecommendCallback callback) {
        RequestParams params = new RequestParams();
        params.setMethod("eReverseGeo");
        params.put("lat", lat);
        params.put("lng", lng);
        sendRecommend(requestIndex, params, callback);
    }

    private void sendRecommend(final int requestIndex, RequestParams params, final RecommendCallback callback) {
        // Called synchronously on the caller's thread before sending, so a loading state can be
        // shown before any reply.
        callback.onRecommendStart(requestIndex);
        HttpClient.getInstance().send(params, EReverseGeoModel.class, new ResponseListener<EReverseGeoModel>() {
            @Override
            public void onSuccess(EReverseGeoModel response) {
                if (released) {
                    return;
                }
                // A null reply and a null or empty address list both count as empty, not as
                // failure; for example, a reply whose list has no entries gives
                // onRecommendEmpty(requestIndex).
                List<Address> addrs = response == null ? null : response.getAddrList();
                if (addrs == null || addrs.isEmpty()) {
                    callback.onRecommendEmpty(requestIndex);
                } else {
                    callback.onRecommendSuccess(addrs, requestIndex);
                }
            }

            @Override
            public void onError(EReverseGeoModel response) {
                // An error reply is handled as a failure, so the callback has only one failure
                // case.
                onFailure(response);
            }

            @Override
            public void onFailure(EReverseGeoModel response) {
                if (!released) {
                    callback.onRecommendFail(requestIndex);
                }
            }
        });
    }

    public void suggest(final int requestIndex, String keyword, String cityId, String cityName,
                        final SuggestCallback callback) {
        RequestParams params = new RequestParams();
        params.setMethod("eSuggestAddress");
        params.put("keyword", keyword);
        params.put("city_id", cityId);
        params.put("city_name", cityName);
        // Start is reported before sending, as for recommendations.
        callback.onSuggestStart(requestIndex);
        HttpClient.getInstance().send(params, EReverseGeoModel.class, new ResponseListener<EReverseGeoModel>() {
            @Override
            public void onSuccess(EReverseGeoModel response) {
                if (released) {
                    return;
                }
                // Same empty rule as for recommendations: a null reply or an empty list gives
                // onSuggestEmpty rather than success.
                List<Address> addrs = response == null ? null : response.getAddrList();
                if (addrs == null || addrs.isEmpty()) {
                    callback.onSuggestEmpty(requestIndex);
                } else {
                    callback.onSuggestSuccess(addrs, requestIndex);
                }
            }

            @Override
            public void onError(EReverseGeoModel response) {
                onFailure(response);
            }

            @Override
            public void onFailure(EReverseGeoModel response) {
                if (!released) {
                    // A failure after release is dropped like a success, so the caller hears
                    // nothing once release has been called.
                    callback.onSuggestFail(requestIndex);
                }
            }
        });
    }

    /** Saves the address's tag as the operation (an AddressTagOp id). */
    public void updateTag(int op, Address address, final SearchStateCallback callback) {
        // Only onSuccess is overridden here, so the callback hears only of a successful update,
        // and then only before release.
        new FavoriteAddressManager().update(op, address, new ResponseListener<BaseResult>() {
            @Override
            public void onSuccess(BaseResult response) {
                if (!released) {
                    callback.onTagUpdateSuccess();
                }
            }
        });
    }

    public void release() {
        // Requests already sent still complete, but their results no longer reach any callback
        // from this service.
        released = true;
    }
}
