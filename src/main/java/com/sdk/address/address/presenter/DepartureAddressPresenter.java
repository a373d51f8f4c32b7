/*
 * Runs the departure-address search screen: it asks the address model for recommendations or text
 * suggestions and pushes the results, tips bars, home and company entries or error messages into
 * the DepartureView. A LastQueryDataKey records the address type and query of the newest request.
 * Each async callback returns early if the view is being edited or a newer request has replaced
 * that key, so a late reply cannot overwrite fresher content. A failed recommendation load or one
 * with no results goes through showCommonAddressOrMessage. Deleting a recommended POI or a common
 * address reports its outcome through the view, toasts and AddressReporter.
 */
package com.sdk.address.address.presenter;

import android.content.Context;

import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.address.R;
import com.sdk.address.address.confirm.departure.DepartureView;
import com.sdk.address.address.model.AddressDataSource;
import com.sdk.address.address.model.AddressModelImpl;
import com.sdk.address.util.AddressConverter;
import com.sdk.address.util.NetUtil2;
import com.sdk.address.util.DensityUtil;
import com.sdk.address.util.AddressReporter;
import com.sdk.address.util.ScreenUtils;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.ParamConverter;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResponseCallback;
import com.sdk.poibase.model.CommonAddressControlType;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.io.IOException;
import java.util.ArrayList;

public class DepartureAddressPresenter implements PoiSelectDelegate {
    private static final String TAG = "DepartureAddressPresenter";

    private final Context context;
    /**
     * Shared by the request methods and all their callbacks. It holds only the latest request, so
     * it alone decides which callbacks may still touch the view.
     */
    private final LastQueryDataKey queryKey;

    private DepartureView view;
    private AddressDataSource model;
    /**
     * Written only by setPageType and starts at -1. The shown request logic reads
     * param.addressType instead of this field.
     */
    private int addressType = -1;

    public DepartureAddressPresenter(Context context, DepartureView view, boolean presentFromRental) {
        this.context = context;
        this.view = view;
        queryKey = new LastQueryDataKey();
        // The presentFromRental flag is only passed on to the model; the presenter never reads it
        // itself.
        model = new AddressModelImpl(context, presentFromRental);
    }

    @Override
    public void setPageType(int addressType) {
        this.addressType = addressType;
    }

    @Override
    public void loadRecommendations(final PoiSelectParam param) {
        // Resets the view before the request. The tips bar is cleared with empty lang and search
        // id so a bar from an earlier response does not linger.
        view.refreshView();
        view.setInputText(false);
        view.showTipsBar(null, "", "");

        final long startTime = System.currentTimeMillis();
        // The key is updated before the fetch so that replies to older requests are dropped.
        // Example: a load for (2, "a") followed by a search for (2, "ab") sets the key to (2,
        // "ab"), so the later reply for "a" fails matches(2, "a") and returns.
        queryKey.update(param.addressType, param.query);

        DensityUtil.log(TAG, "getRecommendPoiList--param.query=" + param.query + "--type==" + param.addressType);

        // Captured at request time because param.query can be reassigned later, for example by
        // searchSuggestions, and the callback must compare against the query it was sent with.
        final String query = param.query;
        model.fetchRecommendations(param, new ResponseCallback<RpcRecSug>() {

            @Override
            public void onSuccess(RpcRecSug rpcRecSug) {
                if (view.isEditing() || !queryKey.matches(param.addressType, query)) {
                    return;
                }

                // A null response or a nonzero errno goes to the server-error fallback in the else
                // branch.
                if (rpcRecSug != null && rpcRecSug.errno == 0) {
                    com.didichuxing.bigdata.dp.locsdk.DIDILocationManager.getInstance(context).getLastLocation();

                    if(param.showCommonAddress) {
                        boolean showCommonAddress = false;
                        // By default common addresses show for addressType 2, or for addressType 1
                        // with product id 259. A control type of SHOW or HIDE then overrides this
                        // either way. Example: addressType 1, product 100 and SHOW gives true.
                        if(param.addressType == 2 || (param.addressType == 1 && param.productid == 259)) {
                            showCommonAddress = true;
                        }

                        if(param.commonAddressControlType == CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW) {
                            showCommonAddress = true;
                        } else if(param.commonAddressControlType == CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW) {
                            showCommonAddress = false;
                        }

                        if(showCommonAddress) {
                            // The home and company entries are taken from the same recommendation
                            // response, not from a separate request.
                            final RpcCommon rpcCommon = AddressConverter.toRpcCommon(context, rpcRecSug);
                            showCommonAddresses(rpcCommon);
                        } else {
                            view.setLoading(false);
                        }
                    }

                    // Each POI is stamped with the response's search_id so later actions on it,
                    // such as a delete report, carry that id.
                    final ArrayList<RpcPoi> poiNew = rpcRecSug.rec_poi_list;
                    if (!CollectionUtil.isEmpty(poiNew)) {
                        for (RpcPoi rpcPoi : poiNew) {
                            rpcPoi.searchId = rpcRecSug.search_id;
                        }
                    }

                    //tipsbar
                    if (rpcRecSug.tipsBarInfo != null) {
                        view.showTipsBar(rpcRecSug.tipsBarInfo, rpcRecSug.lang, rpcRecSug.search_id);
                    }

                    // The list is passed on even when it is empty. Its emptiness then decides
                    // between the fallback message and simply hiding the loading state.
                    view.showRecSug(true, rpcRecSug.getTrackParameter(), poiNew, rpcRecSug.lang);
                    view.setStatus(true, 2);

                    if (CollectionUtil.isEmpty(poiNew)) {
                        showCommonAddressOrMessage(param, view.getString(R.string.poi_one_address_error_search));
                    } else {
                        view.hideLoading();
                    }
                } else {
                    showCommonAddressOrMessage(param, view.getString(R.string.poi_one_address_fastframe_server_error_rec));
                }
            }

            @Override
            public void onFail(IOException e) {
                if (view.isEditing() || !queryKey.matches(param.addressType, query)) {
                    return;
                }

                // The status is marked failed before the fallback, so the common-address branch of
                // showCommonAddressOrMessage still sees a failed status.
                view.setStatus(false, 2);

                if (DensityUtil.isNetworkError(e)) {
                    showCommonAddressOrMessage(param, view.getString(R.string.poi_one_address_error_net));
                } else {
                    showCommonAddressOrMessage(param, view.getString(R.string.poi_one_address_error_message));
                }
            }
        });
    }

    @Override
    public void searchSuggestions(final PoiSelectParam param, final String query, boolean mansearch) {
        // Skips a null query and any query equal to the last request of the same type. This also
        // skips a suggestion search whose text matches the query that loadRecommendations just
        // sent.
        if (query == null || queryKey.matches(param.addressType, query)) {
            return;
        }

        DensityUtil.log(TAG, "getSuggestPoiList=" + query + "--type==" + param.addressType + "-param.textSearchSessionID" + param.textSearchSessionID);

        // Mutates the caller's param, setting the query and a "1" or "0" flag for manual search,
        // before it is sent.
        param.query = query;
        param.mansearch = mansearch ? "1" : "0";
        view.refreshView();
        view.setInputText(false);
        queryKey.update(param.addressType, param.query);
        final long startTime = System.currentTimeMillis();

        model.fetchSuggestions(param, new ResponseCallback<RpcRecSug>() {

            @Override
            public void onSuccess(RpcRecSug rpcSug) {
                if (view.isEditing() || !queryKey.matches(param.addressType, query)) {
                    return;
                }

                com.didichuxing.bigdata.dp.locsdk.DIDILocationManager.getInstance(context).getLastLocation();

                view.setLoading(false);

                // Shows the data provider logo, or an empty title when the response is null.
                view.showTitle(rpcSug == null ? "" : rpcSug.data_provider_logo);

                // When ScreenUtils judges the result empty, only the left button is hidden and the
                // result list is left as it was.
                if (ScreenUtils.isEmptyResult(rpcSug)) {
                    view.setLeftButtonVisible(false);
                } else {
                    AddressReporter.trackSuggestResult(param, query, rpcSug.search_id);

                    if (!CollectionUtil.isEmpty(rpcSug.result)) {
                        for (RpcPoi poi : rpcSug.result) {
                            poi.searchId = rpcSug.search_id;
                        }
                    }

                    view.hideLoading();

                    //tipsbar
                    if (rpcSug.tipsBarInfo != null) {
                        view.showTipsBar(rpcSug.tipsBarInfo, rpcSug.lang, rpcSug.search_id);
                    }

                    // The sequence mirrors the recommendation path, but with false and status code
                    // 1 to mark this as a suggestion result.
                    view.setStatus(true, 1);

                    view.showRecSug(false, rpcSug.getTrackParameter(), rpcSug.result, rpcSug.lang);
                }
            }

            @Override
            public void onFail(IOException e) {
                if (view.isEditing() || !queryKey.matches(param.addressType, query)) {
                    return;
                }

                // Unlike the recommendation path, a failed suggestion search never falls back to
                // cached common addresses. It always shows the error.
                view.showTitle("");
                view.setStatus(false, 1);

                if (DensityUtil.isNetworkError(e)) {
                    showErrorMessage(view.getString(R.string.poi_one_address_error_net));
                } else {
                    showErrorMessage(view.getString(R.string.poi_one_address_error_message));
                }
            }

            private void showErrorMessage(String msg) {
                view.showError(false, msg, false);
            }
        });
    }

    @Override
    public void resolvePoi(PoiSelectParam param, RpcPoi rpcPoi) {
    }

    @Override
    public void saveCommonAddress(PoiSelectParam param, RpcPoi address) {
        // Passes no callback, so nothing here reacts to the save result.
        model.saveCommonAddress(param, address, null);
    }

    @Override
    public void clearCommonAddresses(PoiSelectParam param) {
        // With null, showCommonAddresses clears both slots and sets loading without filling either
        // one.
        showCommonAddresses((RpcCommon) null);
    }

    /**
     * Clears both slots first, so an entry missing from the response leaves its slot empty.
     * Entries are matched by name against localized resource strings: the home name goes to
     * showCommonPoi, the company name to setCommonPoi, and any other name is ignored.
     */
    private void showCommonAddresses(final RpcCommon rpcCommon) {
        view.hideLoading();
        view.setLoading(true);

        view.showCommonPoi((RpcCommonPoi) null);
        view.setCommonPoi((RpcCommonPoi) null);

        if (rpcCommon != null && rpcCommon.errno == 0 && !CollectionUtil.isEmpty(rpcCommon.commonAddresses)) {
            for (RpcCommonPoi rpcCommonPoi : rpcCommon.commonAddresses) {
                if (rpcCommonPoi != null && context.getString(R.string.poi_one_address_home_param).equals(rpcCommonPoi.name)) {
                    view.showCommonPoi(rpcCommonPoi);
                } else if (rpcCommonPoi != null && context.getString(R.string.poi_one_address_company_param).equals(rpcCommonPoi.name)) {
                    view.setCommonPoi(rpcCommonPoi);
                }
            }
        }
    }

    /**
     * 显示家和公司地址 或 错误信息
     */
    private void showCommonAddressOrMessage(PoiSelectParam param, String errorMsg) {
        // The cached fallback applies only to addressType 2 with common addresses enabled. Every
        // other case gets a plain error view.
        if (param.addressType == 2 && param.showCommonAddress) {
            // Read from the model's cache by user id. If it is null, showCommonAddresses just
            // leaves both slots empty.
            RpcCommon rpcCommon = model.getCachedCommonAddresses(param.getUserInfoCallback.getUid());
            // Showing an empty recommendation list clears old rows, so only the common entries and
            // the toast remain.
            view.showRecSug(true, null, null, "");
            showCommonAddresses(rpcCommon);
            view.showToast(errorMsg);
            view.hideLoading();
        } else {
            view.showError(false, errorMsg, false);
        }
    }

    @Override
    public void deleteRecommendation(PoiSelectParam param, final RpcPoi poi) {
        // A null param or POI returns before any loading text is shown.
        if (param == null || poi == null) {
            return;
        }

        // A loading message is shown while the delete request runs. Both callbacks call updateView
        // once it ends.
        view.showAddress(view.getString(R.string.rec_delete_loading_msg), true);

        model.deleteRecPoi(param, poi, new ResponseCallback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase resultBase) {
                if (view.isEditing()) {
                    return;
                }

                view.updateView();
                // A null result is treated as success and the POI is handed to showPoi. Only a
                // nonzero errno shows the error hint.
                if (resultBase == null || resultBase.errno == 0) {
                    view.showPoi(poi);
                } else {
                    view.setHint(view.getString(R.string.rec_delete_error_msg));
                }
            }

            @Override
            public void onFail(IOException e) {
                if (view.isEditing()) {
                    return;
                }

                view.updateView();
                // A network failure gets a notice, and any other failure gets the same hint as a
                // server error.
                if (NetUtil2.isNetworkError(e)) {
                    view.showNotice(view.getString(R.string.rec_delete_net_error_msg));
                } else {
                    view.setHint(view.getString(R.string.rec_delete_error_msg));
                }
            }
        });
    }

    @Override
    public void markPoiUsed(PoiSelectParam param, final RpcPoi poi) {
        // do nothing
    }

    @Override
    public void deleteCommonAddress(final AddressParam param, String addressId, final com.sdk.poibase.model.common.RpcCommonPoi deletedPoi) {
        if(param == null) {
            return;
        }

        model.deleteCommonAddress(param, addressId, new ResponseCallback<RpcCommon>() {
            @Override
            public void onSuccess(RpcCommon rpcCommon) {
                // Type 3 clears the slot filled by showCommonPoi and type 4 the one filled by
                // setCommonPoi. The slot is kept when the server reports a failure.
                boolean deleted = rpcCommon == null || rpcCommon.errno == 0;
                if(deleted && param.addressType == 3) {
                    view.showCommonPoi((com.sdk.poibase.model.common.RpcCommonPoi)null);
                } else if(deleted && param.addressType == 4) {
                    view.setCommonPoi((com.sdk.poibase.model.common.RpcCommonPoi)null);
                }

                // A null body still counts as deleted for the slot above, but it shows no toast
                // and tracks nothing. Tracking code 2 marks success and 3 marks failure.
                if (rpcCommon != null) {
                    if (rpcCommon.errno == 0) {
                        ToastHelper.showShortCompleted(context, R.string.infor_delete_success);

                        AddressReporter.trackDelete(ParamConverter.convert(param),
                                deletedPoi.searchId, 2);
                    } else {
                        ToastHelper.showShortError(context, R.string.infor_delete_failure);

                        AddressReporter.trackDelete(ParamConverter.convert(param),
                                deletedPoi.searchId, 3);
                    }
                }
            }

            @Override
            public void onFail(IOException e) {
                // When isHomeAndCompanyMore is 1, a failure is reported as a delete-failure toast
                // and tracked with code 3. Otherwise a network or generic notice is shown. On
                // failure neither slot is cleared.
                if (ParamConverter.convert(param).isHomeAndCompanyMore == 1) {
                    ToastHelper.showShortError(context, R.string.infor_delete_failure);

                    AddressReporter.trackDelete(ParamConverter.convert(param),
                            deletedPoi.searchId, 3);
                } else {
                    if (NetUtil2.isNetworkError(e)) {
                        view.showNotice(view.getString(R.string.poi_one_address_error_net));
                    } else {
                        view.showNotice(view.getString(R.string.poi_one_address_error_message));
                    }
                }
            }
        });
    }

    /**
     * Value pair of address type and query text. Its fields start at -1 and null, so no real
     * request matches until update is called.
     */
    private static class LastQueryDataKey {
        private int addressType = -1;
        private String queryText;

        private boolean matches(int addressType, String queryText) {
            if (this.addressType != addressType) {
                return false;
            }
            // Null-safe string equality: two nulls match. Example: a key (2, null) matches (2,
            // null) but not (2, "") or (1, null).
            return this.queryText != null ? this.queryText.equals(queryText) : queryText == null;
        }

        /**
         * Overwrites both fields together, so the key always describes a single request.
         */
        private void update(int addressType, String queryText) {
            this.addressType = addressType;
            this.queryText = queryText;
        }

        @Override
        public String toString() {
            // Produces text such as LastQueryDataKey{addressType=2, queryText='ab'}.
            final StringBuilder sb = new StringBuilder("LastQueryDataKey{");
            sb.append("addressType=").append(addressType);
            sb.append(", queryText='").append(queryText).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

}
