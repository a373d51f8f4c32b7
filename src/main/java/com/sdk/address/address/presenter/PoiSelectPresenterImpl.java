/*
 * Mediates between a PoiSelectView and an AddressDataSource built in the constructor. Each public
 * call starts an asynchronous request: recommendations, suggestions, POI detail, adding or
 * deleting a common address, deleting a recommendation, or syncing search records. Its callback
 * then pushes results, errors, toasts or progress dialogs to the view. Several callbacks first
 * drop their result if the view reports it is destroyed. Recommendation and suggestion requests
 * share one SearchState: each records its address type and query before sending, and its callback
 * acts only if that pair is still the latest, so a newer request of either kind silences an older
 * one.
 */
package com.sdk.address.address.presenter;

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
import com.sdk.address.util.NetUtil2;
import com.sdk.address.util.ScreenUtils;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.ParamConverter;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResponseCallback;
import com.sdk.poibase.data.storage.RecPoiDataManager;
import com.sdk.poibase.homecompany.HomeCompanyManager;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.ModelCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.io.IOException;
import java.util.ArrayList;

public class PoiSelectPresenterImpl implements PoiSelectPresenter {
    /**
     * Product id for which isCommonAddressEnabled hides the home/company area on type 2 and 5
     * pages.
     */
    private static final int GLOBAL_PRODUCT_ID = 30022;
    private PoiSelectView view;
    private AddressDataSource model;
    private Context context;
    private HomeCompanyManager homeCompanyManager;
    /**
     * Single record shared by loadRecommendations and searchSuggestions, so a suggestion request
     * makes a pending recommendation response stale, and the reverse.
     */
    private final SearchState searchState;

    /**
     * The netStatus flag goes only to the AddressModelImpl; view and context are kept for the
     * callbacks, and context is used for ToastHelper toasts.
     */
    public PoiSelectPresenterImpl(boolean netStatus, Context context, PoiSelectView view) {
        this.model = new AddressModelImpl(context, netStatus);
        this.view = view;
        this.context = context;
        this.searchState = new SearchState();
    }

    /**
     * Passing null makes showCommonAddresses empty both the home and company slots and show the
     * content view; param itself is not used.
     */
    @Override
    public void clearCommonAddresses(PoiSelectParam param) {
        this.showCommonAddresses(null);
    }

    @Override
    public void loadRecommendations(final PoiSelectParam param) {
        // The tips bar is emptied before sending so that an earlier response's bar does not
        // linger; a new bar is shown only if this response carries one.
        this.view.prepareForRequest();
        this.view.showTipsBar(null, "", "");
        // Recorded before sending so the callbacks below can tell whether a newer request has
        // replaced this one.
        this.searchState.remember(param.addressType, param.query);
        // Captured now because searchSuggestions writes param.query, and the callbacks must
        // compare against the value this request was sent with.
        String query = param.query;
        this.model.fetchRecommendations(param, new ResponseCallback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug response) {
                if (PoiSelectPresenterImpl.this.view.isViewDestroyed()) {
                    return;
                }
                // Stale check. For example, recommendations sent for (2, "a") followed by a
                // suggestion search for "ab" leave SearchState at (2, "ab"), so this response is
                // dropped.
                if (PoiSelectPresenterImpl.this.searchState.matches(param.addressType, query)) {
                    // A null response or a nonzero errno skips this block and ends in the
                    // server-error fallback below.
                    if (response != null && response.errno == 0) {
                        // Fills or hides the home/company area for this address type before the
                        // list is stamped and shown.
                        PoiSelectPresenterImpl.this.showRecommendations(param, response);
                        ArrayList<RpcPoi> pois = response.rec_poi_list;
                        if (!CollectionUtils.isEmpty(pois)) {
                            // Each POI gets the response's search_id, and so does its base_info
                            // when present; resolvePoi later copies poi.searchId onto the fetched
                            // detail.
                            for (RpcPoi poi : pois) {
                                poi.searchId = response.search_id;
                                if (poi.isBaseInforNotEmpty()) {
                                    poi.base_info.searchId = response.search_id;
                                }
                            }
                        }
                        if (response.tipsBarInfo != null) {
                            PoiSelectPresenterImpl.this.view.showTipsBar(response.tipsBarInfo, response.lang, response.search_id);
                        }
                        // true marks a recommendation list, where suggestions pass false; likewise
                        // the 2 given to onRequestFinished tags recommendation requests, where
                        // suggestions use 1.
                        PoiSelectPresenterImpl.this.view.showPoiList(true, response.getTrackParameter(), pois, response.lang);
                        PoiSelectPresenterImpl.this.view.onRequestFinished(true, 2);
                        // An empty list leads to showSearchFallback with the search-error text.
                        // For type 2 pages that do not hide home and company, this also restores
                        // cached home and company entries.
                        if (CollectionUtils.isEmpty(pois)) {
                            PoiSelectPresenterImpl.this.showSearchFallback(param, PoiSelectPresenterImpl.this.view.getString(R.string.poi_one_address_error_search));
                        } else {
                            PoiSelectPresenterImpl.this.view.showContentView();
                        }
                        // Flags the recommendation list as shown; searchSuggestions clears this
                        // flag when it sends a request.
                        PoiSelectPresenterImpl.this.view.setRecommendShowing(Boolean.valueOf(true));
                        return;
                    }
                    PoiSelectPresenterImpl.this.showSearchFallback(param, PoiSelectPresenterImpl.this.view.getString(R.string.poi_one_address_fastframe_server_error_rec));
                }
            }

            @Override
            public void onFail(IOException e) {
                if (PoiSelectPresenterImpl.this.view.isViewDestroyed()) {
                    return;
                }
                if (PoiSelectPresenterImpl.this.searchState.matches(param.addressType, query)) {
                    PoiSelectPresenterImpl.this.view.onRequestFinished(false, 2);
                    // NetUtil2 decides whether the IOException counts as a network error; any
                    // other failure gets the recommendation server-error text.
                    if (NetUtil2.isNetworkError(e)) {
                        PoiSelectPresenterImpl.this.showSearchFallback(param, PoiSelectPresenterImpl.this.view.getString(R.string.poi_one_address_error_net));
                    } else {
                        PoiSelectPresenterImpl.this.showSearchFallback(param, PoiSelectPresenterImpl.this.view.getString(R.string.poi_one_address_fastframe_server_error_rec));
                    }
                }
            }
        });
    }

    /**
     * Decides whether the home/company area appears with recommendations. Type 1 shows it unless
     * hideHomeCompany is set, but product 259 shows it regardless of that flag. Types 2 and 5 show
     * it unless the product is GLOBAL_PRODUCT_ID or the request is global, ignoring
     * hideHomeCompany. Every other type hides it. For example, type 2 with product 259 on a
     * non-global request gives true, while type 4 gives false.
     */
    private boolean isCommonAddressEnabled(PoiSelectParam param) {
        if (param.addressType == 1 && !param.hideHomeCompany) {
            return true;
        }
        if (param.addressType == 1 && param.productid == 259) {
            return true;
        }
        return (param.addressType == 2 || param.addressType == 5) && param.productid != GLOBAL_PRODUCT_ID && !param.isGlobalRequest;
    }

    private void showRecommendations(PoiSelectParam param, RpcRecSug response) {
        if (!isCommonAddressEnabled(param)) {
            this.view.setCommonAddressVisible(false);
            return;
        }
        // Home and company entries are derived from the recommendation response itself, not
        // fetched by a separate request.
        RpcCommon common = AddressConverter.toRpcCommon(view, response);
        this.view.setCommonAddressVisible(true);
        this.showCommonAddresses(common);
    }

    /**
     * Shows the error view with the message. For type 2 pages that do not hide home and company,
     * it then refills those slots from the model's cache, keyed by the user's uid, so
     * param.getUserInfoCallback must be non-null in that case.
     */
    private void showSearchFallback(PoiSelectParam param, String message) {
        this.view.showErrorView(false, message);
        if (param.addressType == 2 && !param.hideHomeCompany) {
            RpcCommon common = this.model.getCachedCommonAddresses(param.getUserInfoCallback.getUid());
            this.view.setCommonAddressVisible(true);
            this.showCommonAddresses(common);
            this.view.refreshCommonAddressView();
        }
    }

    /**
     * Sends a request only for a non-null query that differs from the last remembered (type,
     * query) pair. For example, after a type 2 search for "ab", a second call with "ab" does
     * nothing until clearSearchState runs or another query is remembered. It writes the query and
     * a mansearch flag ("1" when the boolean is true) into the caller's param before sending.
     */
    @Override
    public void searchSuggestions(final PoiSelectParam param, final String query, boolean showClose) {
        if (query != null && !this.searchState.matches(param.addressType, query)) {
            param.query = query;
            param.mansearch = showClose ? "1" : "0";
            this.view.prepareForRequest();
            // Hides the home/company area and clears the recommendation flag while suggestions are
            // in flight.
            this.view.setCommonAddressVisible(false);
            this.view.setRecommendShowing(Boolean.valueOf(false));
            this.searchState.remember(param.addressType, param.query);
            this.model.fetchSuggestions(param, new ResponseCallback<RpcRecSug>() {
                @Override
                public void onSuccess(RpcRecSug response) {
                    if (PoiSelectPresenterImpl.this.view.isViewDestroyed()) {
                        return;
                    }
                    if (PoiSelectPresenterImpl.this.searchState.matches(param.addressType, query)) {
                        // Logo and tracking run before the emptiness check, and use empty strings
                        // when the response is null.
                        PoiSelectPresenterImpl.this.view.setDataProviderLogo(response == null ? "" : response.data_provider_logo);
                        AddressReporter.trackSuggestResult(param, query, response == null ? "" : response.search_id);
                        // Sug state codes used in this callback: 2 for an empty result, 1 for an
                        // error, 0 for a shown list.
                        if (ScreenUtils.isEmptySug(response)) {
                            PoiSelectPresenterImpl.this.view.showEmptyView();
                            PoiSelectPresenterImpl.this.view.setSugState(2);
                            return;
                        }
                        if (!CollectionUtils.isEmpty(response.result)) {
                            // The same search_id stamping as for recommendations, so a POI picked
                            // from suggestions carries its search id into resolvePoi.
                            for (RpcPoi poi : response.result) {
                                poi.searchId = response.search_id;
                                if (poi.isBaseInforNotEmpty()) {
                                    poi.base_info.searchId = response.search_id;
                                }
                            }
                        }
                        PoiSelectPresenterImpl.this.view.showContentView();
                        if (response.tipsBarInfo != null) {
                            PoiSelectPresenterImpl.this.view.showTipsBar(response.tipsBarInfo, response.lang, response.search_id);
                        }
                        PoiSelectPresenterImpl.this.view.onRequestFinished(true, 1);
                        PoiSelectPresenterImpl.this.view.showPoiList(false, response.getTrackParameter(), response.result, response.lang);
                        PoiSelectPresenterImpl.this.view.setSugState(0);
                    }
                }

                @Override
                public void onFail(IOException e) {
                    if (PoiSelectPresenterImpl.this.view.isViewDestroyed()) {
                        return;
                    }
                    if (PoiSelectPresenterImpl.this.searchState.matches(param.addressType, query)) {
                        PoiSelectPresenterImpl.this.view.setDataProviderLogo("");
                        PoiSelectPresenterImpl.this.view.onRequestFinished(false, 1);
                        if (NetUtil2.isNetworkError(e)) {
                            // this refers to the anonymous callback's own showSuggestError below,
                            // which pairs the error view with sug state 1.
                            this.showSuggestError(PoiSelectPresenterImpl.this.view.getString(R.string.poi_one_address_error_net));
                        } else {
                            this.showSuggestError(PoiSelectPresenterImpl.this.view.getString(R.string.poi_one_address_fastframe_server_error_sug));
                        }
                    }
                }

                private void showSuggestError(String message) {
                    PoiSelectPresenterImpl.this.view.showErrorView(false, message);
                    PoiSelectPresenterImpl.this.view.setSugState(1);
                }
            });
        }
    }

    /**
     * Remembers the latest request so that stale responses can be ignored.
     */
    private static class SearchState {
        /**
         * -1 marks an empty record; while it is set, matches fails for every caller that passes a
         * real address type.
         */
        private int addressType = -1;
        private String query;

        /**
         * Null-safe comparison of both fields. For example, after remember(2, "ab"), matches(2,
         * "ab") is true, while matches(1, "ab") and matches(2, null) are false.
         */
        private boolean matches(int addressType, String query) {
            return this.addressType == addressType && (this.query != null ? this.query.equals(query) : query == null);
        }

        private void remember(int addressType, String query) {
            this.addressType = addressType;
            this.query = query;
        }

        /**
         * Restores the empty record. The next non-null query then passes the duplicate check in
         * searchSuggestions, and callbacks still pending fail their stale check.
         */
        private void reset() {
            this.query = null;
            this.addressType = -1;
        }
    }

    /**
     * Fetches detail for a tapped POI, uses only the first result and stamps it with the tapped
     * POI's searchId. Types 3 and 4 pass it to saveCommonAddress, which reports the selection only
     * after the add succeeds; other types report it at once. The response is not checked against
     * SearchState, so it is handled even after a newer search.
     */
    @Override
    public void resolvePoi(PoiSelectParam param, final RpcPoi poi) {
        this.model.fetchPoiDetail(param, poi, new ResponseCallback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug response) {
                if (PoiSelectPresenterImpl.this.view.isViewDestroyed()) {
                    return;
                }
                if (response == null || CollectionUtils.isEmpty(response.result)) {
                    PoiSelectPresenterImpl.this.view.showEmptyView();
                    return;
                }
                RpcPoi selected = response.result.get(0);
                selected.searchId = poi.searchId;
                if (!(param.addressType == 3 || param.addressType == 4)) {
                    PoiSelectPresenterImpl.this.view.onPoiSelected(1, selected);
                } else {
                    PoiSelectPresenterImpl.this.saveCommonAddress(param, selected);
                }
            }

            @Override
            public void onFail(IOException e) {
                if (PoiSelectPresenterImpl.this.view.isViewDestroyed()) {
                    return;
                }
                if (NetUtil2.isNetworkError(e)) {
                    // Non-network failures reuse the suggestion server-error text.
                    this.showError(PoiSelectPresenterImpl.this.view.getString(R.string.poi_one_address_error_net));
                } else {
                    this.showError(PoiSelectPresenterImpl.this.view.getString(R.string.poi_one_address_fastframe_server_error_sug));
                }
            }

            private void showError(String error) {
                PoiSelectPresenterImpl.this.view.showErrorView(false, error);
            }
        });
    }

    /**
     * Both slots are emptied first so that old entries disappear when the response is null, failed
     * or lacks either entry. Entries are matched by name against localized strings and other names
     * are skipped; a later duplicate overwrites an earlier one in the same slot.
     */
    private void showCommonAddresses(RpcCommon response) {
        this.view.showContentView();
        this.view.setHomeAddress((RpcCommonPoi) null);
        this.view.setCompanyAddress((RpcCommonPoi) null);
        if (response != null && response.errno == 0 && !CollectionUtils.isEmpty(response.commonAddresses)) {
            for (RpcCommonPoi commonPoi : response.commonAddresses) {
                if (commonPoi != null && this.view.getString(R.string.poi_one_address_home_param).equals(commonPoi.name)) {
                    this.view.setHomeAddress(commonPoi);
                } else if (commonPoi != null && this.view.getString(R.string.poi_one_address_company_param).equals(commonPoi.name)) {
                    this.view.setCompanyAddress(commonPoi);
                }
            }
        }
    }

    /**
     * Acts only for types 3 and 4; other types return with no view change. On success the view
     * receives the POI passed in, whatever the response holds. A failure only dismisses the
     * progress dialog, with no message and no selection.
     */
    @Override
    public void saveCommonAddress(final PoiSelectParam param, final RpcPoi poi) {
        if (param.addressType == 3 || param.addressType == 4) {
            PoiSelectView poiSelectView = this.view;
            poiSelectView.showProgressDialog(this.view.getString(R.string.poi_one_address_waiting), true);
            this.model.addCommonAddress(param, poi, new ResponseCallback<RpcCommon>() {
                @Override
                public void onSuccess(RpcCommon response) {
                    PoiSelectPresenterImpl.this.view.dismissProgressDialog();
                    PoiSelectPresenterImpl.this.view.onPoiSelected(1, poi);
                }

                @Override
                public void onFail(IOException e) {
                    PoiSelectPresenterImpl.this.view.dismissProgressDialog();
                }
            });
        }
    }

    /**
     * A null param is ignored. The uid goes to the model's delete request. When a response
     * arrives, success and failure are tracked with codes 2 and 3, and commonPoi.searchId is read
     * for that tracking, so commonPoi must be non-null whenever tracking runs.
     */
    @Override
    public void deleteCommonAddress(final AddressParam param, String uid, final RpcCommonPoi commonPoi) {
        if (param != null) {
            this.view.showProgressDialog(true);
            this.model.deleteCommonAddress(param, uid, new ResponseCallback<RpcCommon>() {
                @Override
                public void onSuccess(RpcCommon response) {
                    PoiSelectPresenterImpl.this.view.dismissProgressDialog();
                    PoiSelectPresenterImpl.this.view.showContentView();
                    // The home slot (type 3) or company slot (type 4) is cleared unless the
                    // server reports a failure. A null response then skips the toast and tracking.
                    boolean deleted = response == null || response.errno == 0;
                    if (deleted && param.addressType == 3) {
                        PoiSelectPresenterImpl.this.view.setHomeAddress((RpcCommonPoi) null);
                    } else if (deleted && param.addressType == 4) {
                        PoiSelectPresenterImpl.this.view.setCompanyAddress((RpcCommonPoi) null);
                    }
                    if (response == null) {
                        return;
                    }
                    if (response.errno == 0) {
                        ToastHelper.showShortCompleted(PoiSelectPresenterImpl.this.context, R.string.infor_delete_success);
                        AddressReporter.trackDeleteResult(ParamConverter.convertParam(param), commonPoi.searchId, 2);
                        return;
                    }
                    ToastHelper.showShortError(PoiSelectPresenterImpl.this.context, R.string.infor_delete_failure);
                    AddressReporter.trackDeleteResult(ParamConverter.convertParam(param), commonPoi.searchId, 3);
                }

                // When the converted param has isHomeAndCompanyMore set to 1, the failure is
                // toasted and tracked as code 3; otherwise only a network or generic error toast
                // appears, with no tracking.
                @Override
                public void onFail(IOException e) {
                    PoiSelectPresenterImpl.this.view.dismissProgressDialog();
                    if (ParamConverter.convertParam(param).isHomeAndCompanyMore == 1) {
                        ToastHelper.showShortError(PoiSelectPresenterImpl.this.context, R.string.infor_delete_failure);
                        AddressReporter.trackDeleteResult(ParamConverter.convertParam(param), commonPoi.searchId, 3);
                    } else if (NetUtil2.isNetworkError(e)) {
                        PoiSelectPresenterImpl.this.view.showToastError(PoiSelectPresenterImpl.this.view.getString(R.string.poi_one_address_error_net));
                    } else {
                        PoiSelectPresenterImpl.this.view.showToastError(PoiSelectPresenterImpl.this.view.getString(R.string.poi_one_address_error_message));
                    }
                }
            });
        }
    }

    /**
     * Requests recommendations with isNeedCommon set to 1 on the caller's param, where the flag
     * stays set for later requests using that param. It hands a non-empty common_poi list to the
     * view. Null or empty lists and failures leave the view unchanged, and there is no
     * destroyed-view or stale check.
     */
    public void fetchCommonPois(final PoiSelectParam param) {
        param.isNeedCommon = 1;
        this.model.requestRecommendations(param, new ModelCallback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug response) {
                showCommonPois(response);
            }

            public void showCommonPois(RpcRecSug response) {
                if (!(response == null || response.common_poi == null || response.common_poi.size() <= 0)) {
                    PoiSelectPresenterImpl.this.view.setCommonPoiList(response.common_poi);
                }
            }

            @Override
            public void onFail(IOException e) {
            }
        });
    }

    @Override
    public void deleteRecommendation(PoiSelectParam param, final RpcPoi poi) {
        if (param != null && poi != null) {
            PoiSelectView poiSelectView = this.view;
            poiSelectView.showProgressDialogV2(this.view.getString(R.string.rec_delete_loading_msg), true);
            this.model.deleteRecPoi(param, poi, new ResponseCallback<HttpResultBase>() {
                @Override
                public void onSuccess(HttpResultBase response) {
                    if (!PoiSelectPresenterImpl.this.view.isViewDestroyed()) {
                        PoiSelectPresenterImpl.this.view.dismissProgressDialogV2();
                        if (response == null || response.errno == 0) {
                            PoiSelectPresenterImpl.this.view.removeRecPoi(poi);
                        } else {
                            PoiSelectPresenterImpl.this.view.showToastErrorV2(PoiSelectPresenterImpl.this.view.getString(R.string.rec_delete_error_msg));
                        }
                    }
                }

                @Override
                public void onFail(IOException e) {
                    if (!PoiSelectPresenterImpl.this.view.isViewDestroyed()) {
                        PoiSelectPresenterImpl.this.view.dismissProgressDialogV2();
                        if (NetUtil2.isNetworkError(e)) {
                            PoiSelectPresenterImpl.this.view.showToastError(PoiSelectPresenterImpl.this.view.getString(R.string.rec_delete_net_error_msg));
                        } else {
                            PoiSelectPresenterImpl.this.view.showToastErrorV2(PoiSelectPresenterImpl.this.view.getString(R.string.rec_delete_error_msg));
                        }
                    }
                }
            });
        }
    }

    /**
     * Syncs the search-record switch through the RecPoiDataManager singleton. If the call fails or
     * returns null or a nonzero errno, the switch is set back to !open and an open-failure or
     * close-failure toast appears. On success a toast shows only when opening. Recommendations are
     * then reloaded with the same param, which updates SearchState and so silences any pending
     * suggestion response.
     */
    @Override
    public void setSearchRecordEnabled(final PoiSelectParam param, final boolean open, final SearchRecordSwitchView switchView) {
        this.view.showProgressDialog(false);
        RecPoiDataManager.getInstance().syncPoiList(param, open, new ModelCallback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase response) {
                handleBatchResult(response);
            }

            public void handleBatchResult(HttpResultBase response) {
                PoiSelectPresenterImpl.this.view.dismissProgressDialog();
                if (response == null || response.errno != 0) {
                    if (open) {
                        ToastHelper.showShortInfo(PoiSelectPresenterImpl.this.context, R.string.search_record_batch_open_fail);
                    } else {
                        ToastHelper.showShortInfo(PoiSelectPresenterImpl.this.context, R.string.search_record_batch_close_fail);
                    }
                    switchView.setSwitchBtn(!open);
                } else {
                    if (open) {
                        ToastHelper.showShortInfo(PoiSelectPresenterImpl.this.context, R.string.search_record_batch_success);
                    }
                    PoiSelectPresenterImpl.this.loadRecommendations(param);
                }
            }

            @Override
            public void onFail(IOException e) {
                PoiSelectPresenterImpl.this.view.dismissProgressDialog();
                switchView.setSwitchBtn(!open);
                if (open) {
                    ToastHelper.showShortInfo(PoiSelectPresenterImpl.this.context, R.string.search_record_batch_open_fail);
                } else {
                    ToastHelper.showShortInfo(PoiSelectPresenterImpl.this.context, R.string.search_record_batch_close_fail);
                }
            }
        });
    }

    /**
     * Empties SearchState so that repeating the last query sends a new request, and any pending
     * recommendation or suggestion responses are dropped.
     */
    public void clearSearchState() {
        if (this.searchState != null) {
            this.searchState.reset();
        }
    }
}
