/*
 * Drives a waypoint address picker: it fetches recommendations, suggestions, POI details and
 * common addresses through an AddressDataSource and turns each result or error into calls on a
 * PoiSelectView. loadRecommend and loadSuggest store the address type and query of a request in a
 * shared SearchState before fetching, and their callbacks drop any response whose type and query
 * no longer match it, so a slow reply cannot overwrite a newer search. Home and company slots are
 * filled from the recommend response, or from the model's cache when recommendation fails. Saving,
 * deleting and the search-record switch show progress dialogs or toasts, and a successful switch
 * reloads recommendations.
 */
package com.sdk.address.waypointV6.presenter;

import android.content.Context;

import com.didi.sdk.util.ToastHelper;
import com.sdk.address.R;
import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView;
import com.sdk.address.address.model.AddressDataSource;
import com.sdk.address.address.model.AddressModelImpl;
import com.sdk.address.address.view.PoiSelectView;
import com.sdk.address.fastframe.CollectionUtils;
import com.sdk.address.util.AddressConverter;
import com.sdk.address.util.AddressReporter;
import com.sdk.address.util.MapEntranceUtil;
import com.sdk.address.util.NetUtil2;
import com.sdk.address.util.ScreenUtils;
import com.sdk.address.util.SearchTrackUtil;
import com.sdk.address.waypointV6.track.WayPointTracker;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.ParamConverter;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResponseCallback;
import com.sdk.poibase.data.storage.RecPoiDataManager;
import com.sdk.poibase.model.CommonAddressControlType;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.ModelCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class WaypointPresenterImpl implements WaypointPresenter {

    /**
     * Written by loadRecommend and loadSuggest right before each fetch and read by their
     * callbacks; loadSuggest also reads it to skip a query that matches the latest request.
     */
    private final SearchState searchState;

    private PoiSelectView view;

    private AddressDataSource model;

    /**
     * Used only for ToastHelper messages; other strings come from view.getString.
     */
    private Context context;

    /**
     * The model is built from the same context and the isGlobal flag; SearchState starts with
     * addressType -1 and a null query, so the first isSame check fails for any other request.
     */
    public WaypointPresenterImpl(boolean isGlobal, Context context, PoiSelectView poiSelectView) {
        this.model = new AddressModelImpl(context, isGlobal);
        this.view = poiSelectView;
        this.context = context;
        this.searchState = new SearchState();
    }

    /**
     * Ignores its parameter and passes null to showCommonAddress, which shows the content view
     * with both home and company slots empty.
     */
    @Override
    public void loadCommonAddress(PoiSelectParam poiSelectParam) {
        showCommonAddress((RpcCommon) null);
    }

    /**
     * Clears the search view and tips bar, records the request in searchState, then asks the model
     * for recommendations; callbacks for an outdated request do nothing.
     */
    @Override
    public void loadRecommend(final PoiSelectParam poiSelectParam) {
        this.view.resetSearchView();
        this.view.showTipsBar(null, "", "");
        final String query = poiSelectParam.query;
        // query is captured in a final local at request time, so callbacks compare against this
        // request even if loadSuggest later writes a new query into the same param.
        this.searchState.save(poiSelectParam.addressType, query);
        this.model.fetchRecommend(poiSelectParam, new ResponseCallback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug rpcRecSug) {
                // Ignore responses for a request that is no longer current
                if (WaypointPresenterImpl.this.searchState.isSame(poiSelectParam.addressType, query)) {
                    // A null response or a nonzero errno is treated as a server error;
                    // showRecommendError may still fill home and company from the cache.
                    if (rpcRecSug == null || rpcRecSug.errno != 0) {
                        WaypointPresenterImpl.this.showRecommendError(poiSelectParam, WaypointPresenterImpl.this.view.getString(R.string.poi_one_address_fastframe_server_error_rec));
                        return;
                    }
                    // Fills or hides the home/company area from this response; if the list below
                    // turns out empty, showRecommendError runs afterwards and refills it from the
                    // cache.
                    WaypointPresenterImpl.this.handleCommonAddress(poiSelectParam, rpcRecSug);
                    ArrayList<RpcPoi> arrayList = rpcRecSug.rec_poi_list;
                    if (!CollectionUtils.isEmpty(arrayList)) {
                        // Stamps the response's search_id on each POI and on its base_info when
                        // present, so later calls such as loadPoiDetail can carry it onward.
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            RpcPoi rpcPoi = (RpcPoi) it.next();
                            rpcPoi.searchId = rpcRecSug.search_id;
                            if (rpcPoi.isBaseInforNotEmpty()) {
                                rpcPoi.base_info.searchId = rpcRecSug.search_id;
                            }
                        }
                    }
                    SearchTrackUtil.track(rpcRecSug, "recommend");
                    if (rpcRecSug.tipsBarInfo != null) {
                        WaypointPresenterImpl.this.view.showTipsBar(rpcRecSug.tipsBarInfo, rpcRecSug.lang, rpcRecSug.search_id);
                    }
                    WaypointPresenterImpl.this.view.showMapEntrance(false);
                    // The first argument is true for recommend lists and false for suggest lists;
                    // likewise setLoadResult uses 2 for recommend and 1 for suggest.
                    WaypointPresenterImpl.this.view.showPoiList(true, rpcRecSug.getTrackParameter(), arrayList, rpcRecSug.lang);
                    WaypointPresenterImpl.this.view.setLoadResult(true, 2);
                    // An empty list still goes through showPoiList, then the error view with the
                    // no-result message replaces the content view.
                    if (CollectionUtils.isEmpty(arrayList)) {
                        WaypointPresenterImpl.this.showRecommendError(poiSelectParam, WaypointPresenterImpl.this.view.getString(R.string.poi_one_address_error_search));
                    } else {
                        WaypointPresenterImpl.this.view.showContentView();
                    }
                    WaypointPresenterImpl.this.view.setRecommendMode(Boolean.valueOf(true));
                }
            }

            @Override
            public void onFail(IOException iOException) {
                if (WaypointPresenterImpl.this.searchState.isSame(poiSelectParam.addressType, query)) {
                    WaypointPresenterImpl.this.view.setLoadResult(false, 2);
                    // Network errors and other failures get different messages; both go through
                    // showRecommendError so cached common addresses can still be shown.
                    if (NetUtil2.isNetworkError(iOException)) {
                        WaypointPresenterImpl.this.showRecommendError(poiSelectParam, WaypointPresenterImpl.this.view.getString(R.string.poi_one_address_error_net));
                    } else {
                        WaypointPresenterImpl.this.showRecommendError(poiSelectParam, WaypointPresenterImpl.this.view.getString(R.string.poi_one_address_fastframe_server_error_rec));
                    }
                }
            }
        });
    }

    /**
     * When the control type is not SHOW_COMMON_ADDRESS_VIEW the common-address area is hidden;
     * otherwise the recommend response is converted into an RpcCommon and its home and company
     * entries are shown.
     */
    private void handleCommonAddress(PoiSelectParam poiSelectParam, RpcRecSug rpcRecSug) {
        if (!isShowCommonAddress(poiSelectParam)) {
            this.view.showCommonAddressView(false);
            return;
        }
        RpcCommon rpcCommon = AddressConverter.toRpcCommon(this.view, rpcRecSug);
        this.view.showCommonAddressView(true);
        showCommonAddress(rpcCommon);
    }

    private boolean isShowCommonAddress(PoiSelectParam poiSelectParam) {
        return poiSelectParam.commonAddressControlType == CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW;
    }

    /**
     * Shows errorMsg in the error view; when common addresses are enabled it also loads the cached
     * RpcCommon for the user's uid, shows it and calls showErrorCommonAddress. In that case
     * poiSelectParam.getUserInfoCallback must not be null.
     */
    private void showRecommendError(PoiSelectParam poiSelectParam, String errorMsg) {
        this.view.showErrorView(false, errorMsg);
        if (isShowCommonAddress(poiSelectParam)) {
            RpcCommon rpcCommon = this.model.getCommonAddressCache(poiSelectParam.getUserInfoCallback.getUid());
            this.view.showCommonAddressView(true);
            showCommonAddress(rpcCommon);
            this.view.showErrorCommonAddress();
        }
    }

    /**
     * Does nothing for a null query or when type and query equal the latest request; for example
     * after a request for type 1 and "ab", loadSuggest with type 1 and "ab" returns at once while
     * "abc" starts a new fetch.
     */
    @Override
    public void loadSuggest(final PoiSelectParam poiSelectParam, final String query, boolean isManualSearch) {
        if (query != null) {
            if (!this.searchState.isSame(poiSelectParam.addressType, query)) {
                // The caller's param object is changed in place: query and the manual-search flag,
                // "1" or "0", are written before the fetch and stay set afterwards.
                poiSelectParam.query = query;
                poiSelectParam.mansearch = isManualSearch ? "1" : "0";
                this.view.resetSearchView();
                // Suggestions replace recommendations, so the common-address area is hidden and
                // recommend mode turned off before the request is recorded.
                this.view.showCommonAddressView(false);
                this.view.setRecommendMode(Boolean.valueOf(false));
                this.searchState.save(poiSelectParam.addressType, poiSelectParam.query);
                this.model.fetchSuggest(poiSelectParam, new ResponseCallback<RpcRecSug>() {
                    @Override
                    public void onSuccess(RpcRecSug rpcRecSug) {
                        if (WaypointPresenterImpl.this.searchState.isSame(poiSelectParam.addressType, query)) {
                            // The provider logo and query tracking run before the empty check, so
                            // they happen for empty results too; a null response gives an empty
                            // logo and an empty search id.
                            WaypointPresenterImpl.this.view.setDataProviderLogo(rpcRecSug == null ? "" : rpcRecSug.data_provider_logo);
                            WayPointTracker.trackQueryInput(poiSelectParam, query, rpcRecSug != null ? rpcRecSug.search_id : "");
                            // Suggest state is 2 for an empty result, 0 for a shown list and 1
                            // after a failure.
                            if (ScreenUtils.isEmptyResult(rpcRecSug)) {
                                WaypointPresenterImpl.this.view.showEmptyView();
                                WaypointPresenterImpl.this.view.setSuggestState(2);
                                return;
                            }
                            if (!CollectionUtils.isEmpty(rpcRecSug.result)) {
                                for (RpcPoi rpcPoi : rpcRecSug.result) {
                                    rpcPoi.searchId = rpcRecSug.search_id;
                                    if (rpcPoi.isBaseInforNotEmpty()) {
                                        rpcPoi.base_info.searchId = rpcRecSug.search_id;
                                    }
                                }
                            }
                            SearchTrackUtil.track(rpcRecSug, "suggest");
                            WaypointPresenterImpl.this.view.showContentView();
                            if (rpcRecSug.tipsBarInfo != null) {
                                WaypointPresenterImpl.this.view.showTipsBar(rpcRecSug.tipsBarInfo, rpcRecSug.lang, rpcRecSug.search_id);
                            }
                            WaypointPresenterImpl.this.view.setLoadResult(true, 1);
                            // The map entrance shows only when both the param flag and
                            // MapEntranceUtil allow it.
                            WaypointPresenterImpl.this.view.showMapEntrance((poiSelectParam.isDispalyDestinationMapEntranceV6 && MapEntranceUtil.isMapEntranceEnabled()));
                            WaypointPresenterImpl.this.view.showPoiList(false, rpcRecSug.getTrackParameter(), rpcRecSug.result, rpcRecSug.lang);
                            WaypointPresenterImpl.this.view.setSuggestState(0);
                        }
                    }

                    @Override
                    public void onFail(IOException iOException) {
                        if (WaypointPresenterImpl.this.searchState.isSame(poiSelectParam.addressType, query)) {
                            WaypointPresenterImpl.this.view.setDataProviderLogo("");
                            WaypointPresenterImpl.this.view.setLoadResult(false, 1);
                            if (NetUtil2.isNetworkError(iOException)) {
                                showErrorMessage(WaypointPresenterImpl.this.view.getString(R.string.poi_one_address_error_net));
                            } else {
                                showErrorMessage(WaypointPresenterImpl.this.view.getString(R.string.poi_one_address_fastframe_server_error_sug));
                            }
                        }
                    }

                    // Shared by both failure branches above: error view plus suggest state 1.
                    private void showErrorMessage(String msg) {
                        WaypointPresenterImpl.this.view.showErrorView(false, msg);
                        WaypointPresenterImpl.this.view.setSuggestState(1);
                    }
                });
            }
        }
    }

    @Override
    public void onPoiClick(PoiSelectParam poiSelectParam, RpcPoi rpcPoi) {
    }

    /**
     * Unlike recommend and suggest, this does not consult searchState, so every reply is acted on.
     * The first result becomes the chosen POI and keeps the clicked POI's searchId; address types
     * 3 and 4 are saved through addCommonAddress before selection, other types are selected right
     * away. A null or empty result shows the empty view, and non-network failures reuse the
     * suggest server-error message.
     */
    @Override
    public void loadPoiDetail(final PoiSelectParam poiSelectParam, final RpcPoi rpcPoi) {
        this.model.fetchPoiDetail(poiSelectParam, rpcPoi, new ResponseCallback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug rpcRecSug) {
                if (rpcRecSug == null || CollectionUtils.isEmpty(rpcRecSug.result)) {
                    WaypointPresenterImpl.this.view.showEmptyView();
                    return;
                }
                RpcPoi detailPoi = rpcRecSug.result.get(0);
                detailPoi.searchId = rpcPoi.searchId;
                if (poiSelectParam.addressType == 3 || poiSelectParam.addressType == 4) {
                    WaypointPresenterImpl.this.addCommonAddress(poiSelectParam, detailPoi);
                } else {
                    WaypointPresenterImpl.this.view.selectPoi(1, detailPoi);
                }
            }

            @Override
            public void onFail(IOException iOException) {
                if (NetUtil2.isNetworkError(iOException)) {
                    showErrorMessage(WaypointPresenterImpl.this.view.getString(R.string.poi_one_address_error_net));
                } else {
                    showErrorMessage(WaypointPresenterImpl.this.view.getString(R.string.poi_one_address_fastframe_server_error_sug));
                }
            }

            private void showErrorMessage(String msg) {
                WaypointPresenterImpl.this.view.showErrorView(false, msg);
            }
        });
    }

    /**
     * Both slots are cleared first so entries from an earlier call don't linger. Each entry is
     * matched by name against the localized home and company strings; a later match overwrites an
     * earlier one, and unmatched or null entries are skipped. A null RpcCommon, a nonzero errno or
     * an empty list leaves both slots empty.
     */
    private void showCommonAddress(RpcCommon rpcCommon) {
        this.view.showContentView();
        this.view.setHomeAddress((RpcCommonPoi) null);
        this.view.setCompanyAddress((RpcCommonPoi) null);
        if (rpcCommon != null && rpcCommon.errno == 0 && !CollectionUtils.isEmpty(rpcCommon.commonAddresses)) {
            Iterator it = rpcCommon.commonAddresses.iterator();
            while (it.hasNext()) {
                RpcCommonPoi rpcCommonPoi = (RpcCommonPoi) it.next();
                if (rpcCommonPoi != null && this.view.getString(R.string.poi_one_address_home_param).equals(rpcCommonPoi.name)) {
                    this.view.setHomeAddress(rpcCommonPoi);
                } else if (rpcCommonPoi != null && this.view.getString(R.string.poi_one_address_company_param).equals(rpcCommonPoi.name)) {
                    this.view.setCompanyAddress(rpcCommonPoi);
                }
            }
        }
    }

    /**
     * Only address types 3 and 4 are saved; any other type does nothing. On success the dialog
     * closes and the POI passed in is selected, whatever the returned RpcCommon holds; on failure
     * the dialog just closes with no message.
     */
    @Override
    public void addCommonAddress(final PoiSelectParam poiSelectParam, final RpcPoi rpcPoi) {
        if (poiSelectParam.addressType == 3 || poiSelectParam.addressType == 4) {
            this.view.showProgressDialog(this.view.getString(R.string.poi_one_address_waiting), true);
            this.model.saveCommonAddress(poiSelectParam, rpcPoi, new ResponseCallback<RpcCommon>() {
                @Override
                public void onSuccess(RpcCommon rpcCommon) {
                    WaypointPresenterImpl.this.view.dismissProgressDialog();
                    WaypointPresenterImpl.this.view.selectPoi(1, rpcPoi);
                }

                @Override
                public void onFail(IOException iOException) {
                    WaypointPresenterImpl.this.view.dismissProgressDialog();
                }
            });
        }
    }

    /**
     * Not part of WaypointPresenter. Sets isNeedCommon to 1 on the caller's param, fetches
     * recommend data and hands a non-empty common_poi list to the view; a null response, an empty
     * list or a failure leaves the view unchanged.
     */
    public void loadCommonPois(PoiSelectParam poiSelectParam) {
        poiSelectParam.isNeedCommon = 1;
        this.model.fetchRecommendData(poiSelectParam, new ModelCallback() {
            @Override
            public void onSuccess(Object obj) {
                showCommonPois((RpcRecSug) obj);
            }

            public void showCommonPois(RpcRecSug rpcRecSug) {
                if (rpcRecSug != null && rpcRecSug.common_poi != null && rpcRecSug.common_poi.size() > 0) {
                    WaypointPresenterImpl.this.view.setCommonPois(rpcRecSug.common_poi);
                }
            }

            @Override
            public void onFail(IOException iOException) {
            }
        });
    }

    /**
     * Does nothing if either argument is null. A success with errno 0 removes the POI from the
     * shown list; a null result or nonzero errno shows the generic delete error. A network failure
     * uses showToastError with its own message, other failures the V2 toast.
     */
    @Override
    public void deleteRecommend(PoiSelectParam poiSelectParam, final RpcPoi rpcPoi) {
        if (poiSelectParam != null && rpcPoi != null) {
            this.view.showProgressDialogV2(this.view.getString(R.string.rec_delete_loading_msg), false);
            this.model.deleteRecommendPoi(poiSelectParam, rpcPoi, new ResponseCallback<HttpResultBase>() {
                @Override
                public void onSuccess(HttpResultBase httpResultBase) {
                    WaypointPresenterImpl.this.view.dismissProgressDialogV2();
                    if (httpResultBase == null || httpResultBase.errno != 0) {
                        WaypointPresenterImpl.this.view.showToastErrorV2(WaypointPresenterImpl.this.view.getString(R.string.rec_delete_error_msg));
                    } else {
                        WaypointPresenterImpl.this.view.removeRecommendPoi(rpcPoi);
                    }
                }

                @Override
                public void onFail(IOException iOException) {
                    WaypointPresenterImpl.this.view.dismissProgressDialogV2();
                    if (NetUtil2.isNetworkError(iOException)) {
                        WaypointPresenterImpl.this.view.showToastError(WaypointPresenterImpl.this.view.getString(R.string.rec_delete_net_error_msg));
                    } else {
                        WaypointPresenterImpl.this.view.showToastErrorV2(WaypointPresenterImpl.this.view.getString(R.string.rec_delete_error_msg));
                    }
                }
            });
        }
    }

    /**
     * Does nothing when addressParam is null. Type 3 clears the home slot and type 4 the company
     * slot, but only in the success callback; a failure leaves both slots as they are.
     */
    @Override
    public void deleteCommonAddress(final AddressParam addressParam, String uid, final RpcCommonPoi rpcCommonPoi) {
        if (addressParam != null) {
            this.model.deleteCommonAddress(addressParam, uid, new ResponseCallback<RpcCommon>() {
                @Override
                public void onSuccess(RpcCommon rpcCommon) {
                    // The slot is cleared on a success callback unless the server reports a failure.
                    boolean deleted = rpcCommon == null || rpcCommon.errno == 0;
                    if (deleted && addressParam.addressType == 3) {
                        WaypointPresenterImpl.this.view.setHomeAddress((RpcCommonPoi) null);
                    } else if (deleted && addressParam.addressType == 4) {
                        WaypointPresenterImpl.this.view.setCompanyAddress((RpcCommonPoi) null);
                    }
                    // A null result clears the slot but shows no toast and sends no report.
                    // Otherwise the report code is 2 for success and 3 for failure, and
                    // rpcCommonPoi must be non-null because its searchId is read.
                    if (rpcCommon != null) {
                        if (rpcCommon.errno == 0) {
                            ToastHelper.showShortCompleted(WaypointPresenterImpl.this.context, R.string.infor_delete_success);
                            AddressReporter.reportDelete(ParamConverter.fromAddressParam(addressParam), rpcCommonPoi.searchId, 2);
                            return;
                        }
                        ToastHelper.showShortError(WaypointPresenterImpl.this.context, R.string.infor_delete_failure);
                        AddressReporter.reportDelete(ParamConverter.fromAddressParam(addressParam), rpcCommonPoi.searchId, 3);
                    }
                }

                @Override
                public void onFail(IOException iOException) {
                    // When isHomeAndCompanyMore is 1, a failure is reported like a server-side
                    // delete failure with code 3; otherwise only a network or generic error toast
                    // is shown.
                    if (ParamConverter.fromAddressParam(addressParam).isHomeAndCompanyMore == 1) {
                        ToastHelper.showShortError(WaypointPresenterImpl.this.context, R.string.infor_delete_failure);
                        AddressReporter.reportDelete(ParamConverter.fromAddressParam(addressParam), rpcCommonPoi.searchId, 3);
                    } else if (NetUtil2.isNetworkError(iOException)) {
                        WaypointPresenterImpl.this.view.showToastError(WaypointPresenterImpl.this.view.getString(R.string.poi_one_address_error_net));
                    } else {
                        WaypointPresenterImpl.this.view.showToastError(WaypointPresenterImpl.this.view.getString(R.string.poi_one_address_error_message));
                    }
                }
            });
        }
    }

    /**
     * Sends the new switch value through the RecPoiDataManager singleton behind a progress dialog.
     * A failure, a null result or a nonzero errno shows a toast saying whether opening or closing
     * failed. On success only turning the switch on shows a toast, and the recommend list is
     * reloaded with the same param so it reflects the new setting.
     */
    @Override
    public void switchSearchRecord(final PoiSelectParam poiSelectParam, final boolean searchSwitch, final SearchRecordSwitchView searchRecordSwitchView) {
        // The switch view is expected to already show searchSwitch. Both failure paths set it back
        // to !searchSwitch.
        this.view.showProgressDialog(false);
        RecPoiDataManager.getInstance().syncPoiList(poiSelectParam, searchSwitch, new ModelCallback() {
            @Override
            public void onFail(IOException iOException) {
                WaypointPresenterImpl.this.view.dismissProgressDialog();
                searchRecordSwitchView.setSwitchBtn(!searchSwitch);
                if (searchSwitch) {
                    ToastHelper.showShortInfo(WaypointPresenterImpl.this.context, R.string.search_record_batch_open_fail);
                } else {
                    ToastHelper.showShortInfo(WaypointPresenterImpl.this.context, R.string.search_record_batch_close_fail);
                }
            }

            @Override
            public void onSuccess(Object obj) {
                handleSwitchResult((HttpResultBase) obj);
            }

            public void handleSwitchResult(HttpResultBase httpResultBase) {
                WaypointPresenterImpl.this.view.dismissProgressDialog();
                if (httpResultBase == null || httpResultBase.errno != 0) {
                    if (searchSwitch) {
                        ToastHelper.showShortInfo(WaypointPresenterImpl.this.context, R.string.search_record_batch_open_fail);
                    } else {
                        ToastHelper.showShortInfo(WaypointPresenterImpl.this.context, R.string.search_record_batch_close_fail);
                    }
                    searchRecordSwitchView.setSwitchBtn(!searchSwitch);
                    return;
                }
                if (searchSwitch) {
                    ToastHelper.showShortInfo(WaypointPresenterImpl.this.context, R.string.search_record_batch_success);
                }
                WaypointPresenterImpl.this.loadRecommend(poiSelectParam);
            }
        });
    }

    /**
     * Remembers the address type and query of the latest request.
     */
    private static class SearchState {
        /**
         * The starting values, a null query and type -1, match only a request of type -1 with a
         * null query.
         */
        private String query;
        private int addressType = -1;

        /**
         * Types are compared first; queries are compared null-safely, with null equal only to
         * null. For a saved state of 3 and "a": isSame(3, "a") is true, while isSame(4, "a") and
         * isSame(3, null) are false.
         */
        private boolean isSame(int addressType, String query) {
            int type = this.addressType;
            boolean same = false;
            if (type != addressType) {
                return false;
            }
            String current = this.query;
            if (current != null) {
                same = current.equals(query);
            } else if (query == null) {
                same = true;
            }
            return same;
        }

        /**
         * Overwrites both fields; called before each fetch so later callbacks can tell whether
         * they belong to the latest request.
         */
        private void save(int addressType, String query) {
            this.addressType = addressType;
            this.query = query;
        }
    }
}
