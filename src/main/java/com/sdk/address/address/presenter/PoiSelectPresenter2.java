/*
 * Acts as the presenter for a POI selection page: empty input loads recommendations and typed text
 * loads suggestions, and the results feed the view's list, tips bar, error or empty states and
 * home/company slots. Each search goes through the PoiSearchService that AddressViewCache holds
 * for the current searchType when one exists, and through AddressModelImpl otherwise. RequestGuard
 * stores the address type and query of the latest search, and every search callback drops its
 * response unless that pair still matches. Picking a POI fetches its detail and either returns it
 * to the view or saves it as a common address. Deletions and switch toggles call the model or
 * RecPoiDataManager and restore the view when a call fails.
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
import com.sdk.address.util.MapEntranceUtil;
import com.sdk.address.util.NetUtil2;
import com.sdk.address.util.ScreenUtils;
import com.sdk.address.util.SearchTrackUtil;
import com.sdk.address.AddressViewCache;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.ParamConverter;
import com.sdk.poibase.PoiBaseApiImpl;
import com.sdk.poibase.PoiSearchService;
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

/**
 * Only the recommendation and suggestion callbacks are filtered by the guard; detail, save, delete
 * and switch callbacks update the view whenever they arrive.
 */
public class PoiSelectPresenter2 implements PoiSelectController {

    private PoiSelectView view;
    private AddressDataSource model;
    private Context context;
    /**
     * Shared by loadRecommendations and searchSuggestions, so a suggestion request also makes a
     * still-pending recommendation response stale, and the reverse.
     */
    private final RequestGuard guard;
    /**
     * Compared with param.productid in isCommonAddressEnabled; a matching product turns the
     * common-address view off for address types 2 and 5.
     */
    private static final int BUSINESS_ID = 30022;
    /**
     * Key for the AddressViewCache lookup; it stays -1 until setPageType is called, so setPageType
     * has to run before a search if a page-specific search service is wanted.
     */
    private int searchType = -1;

    public PoiSelectPresenter2(boolean isAoiSearch, Context appContext, PoiSelectView view) {
        // The isAoiSearch flag only goes to the model; the presenter itself never reads it.
        model = new AddressModelImpl(appContext, isAoiSearch);
        this.view = view;
        this.context = appContext;
        guard = new RequestGuard();
    }

    @Override
    public void setPageType(int searchType) {
        this.searchType = searchType;
    }

    @Override
    public void clearCommonAddresses(final PoiSelectParam param) {
        showCommonAddresses(null);
    }

    @Override
    public void loadRecommendations(final PoiSelectParam param) {
        // Clears the previous search's state and tips bar before any response arrives, so an old
        // tips bar never stays over new recommendations.
        view.resetSearchState();
        view.showTipsBar(null, "", "");
        // Recorded before the request is sent, so any earlier request whose callback comes back
        // after this point fails guard.matches and is ignored.
        guard.record(param.addressType, param.query);
        final PoiSearchService searchService = AddressViewCache.getInstance().getPoi(searchType);
        // Captured now because searchSuggestions overwrites param.query; the callbacks must
        // compare against the query this request was made for, not the one the param holds later.
        final String query = param.query;
        if (searchService != null) {
            // Recommendations are asked for with an empty query string; whatever the service
            // returns for empty input is treated as the recommendation list.
            searchService.search("", new ModelCallback<RpcRecSug>() {
                @Override
                public void onSuccess(RpcRecSug response) {
                    if (!guard.matches(param.addressType, query)) {
                        return;
                    }

                    if (response != null && response.errno == 0) {
                        handleCommonAddress(param, response);
                        applyAddressSwitch(param, response, true);
                        ArrayList<RpcPoi> recPoiList = response.rec_poi_list;
                        //将searcId填充进去
                        if (!CollectionUtils.isEmpty(recPoiList)) {
                            // Stamps the response's search_id onto every item, and onto its
                            // base_info when present, so a later pick carries the id; markPoiUsed
                            // copies poi.searchId onto the detail result.
                            for (RpcPoi rpcPoi : recPoiList) {
                                rpcPoi.searchId = response.search_id;
                                if (rpcPoi.isBaseInforNotEmpty())
                                    rpcPoi.base_info.searchId = response.search_id;
                            }
                        }
                        //展示提示文案，并推送lang给前端
                        if (response.tipsBarInfo != null) {
                            view.showTipsBar(response.tipsBarInfo, response.lang, response.search_id);
                        }

                        // Passing true marks the list as recommendations; the suggestion path
                        // passes false. The list is shown even when empty, and the empty case then
                        // adds a message below.
                        view.showPoiList(true, response.getTrackParameter(), recPoiList, response.lang);
                        view.onRequestFinished(true, 2);
                        // An empty list is reported with the search-error text, and for address
                        // type 2 with home/company not hidden, the cached common addresses are
                        // also shown.
                        if (CollectionUtils.isEmpty(recPoiList)) {//空状态
                            showCommonAddressOrMessage(param, view.getString(R.string.poi_one_address_error_search));
                        }
                        //有结果返回，通知一下
                        view.onResultReturned(Boolean.valueOf(true));
                    } else {
                        // A null response or a non-zero errno both count as a server error for
                        // recommendations.
                        showCommonAddressOrMessage(param, view.getString(R.string.poi_one_address_fastframe_server_error_rec));
                    }
                }

                @Override
                public void onFail(IOException e) {
                    if (!guard.matches(param.addressType, query)) {
                        return;
                    }
                    view.onRequestFinished(false, 2);
                    // NetUtil2 decides whether the exception is a network problem; that picks the
                    // network message, and anything else gets the server-error message.
                    if (NetUtil2.isNetworkError(e)) {
                        showCommonAddressOrMessage(param, view.getString(R.string.poi_one_address_error_net));
                    } else {
                        showCommonAddressOrMessage(param, view.getString(R.string.poi_one_address_fastframe_server_error_rec));
                    }
                }
            });
        } else {
            // The model path works like the service path, with three additions: it reports the
            // result to SearchTrackUtil, hides the map entrance, and switches to the content view
            // when the list is not empty.
            this.model.fetchRecommendPois(param, new ResponseCallback<RpcRecSug>() {
                @Override
                public void onSuccess(final RpcRecSug rpcRecSug) {
                    if (!guard.matches(param.addressType, query)) {
                        return;
                    }
                    if (rpcRecSug != null && rpcRecSug.errno == 0) {
                        handleCommonAddress(param, rpcRecSug);
                        applyAddressSwitch(param, rpcRecSug, true);
                        ArrayList<RpcPoi> recPoiList = rpcRecSug.rec_poi_list;
                        //将searcId填充进去
                        if (!CollectionUtils.isEmpty(recPoiList)) {
                            for (RpcPoi rpcPoi : recPoiList) {
                                rpcPoi.searchId = rpcRecSug.search_id;
                                if (rpcPoi.isBaseInforNotEmpty())
                                    rpcPoi.base_info.searchId = rpcRecSug.search_id;
                            }
                        }
                        SearchTrackUtil.trackResult(rpcRecSug, "recommend");
                        view.showMapEntrance(false);
                        view.showPoiList(true, rpcRecSug.getTrackParameter(), recPoiList, rpcRecSug.lang);
                        view.onRequestFinished(true, 2);
                        if (CollectionUtils.isEmpty(recPoiList)) {//空状态
                            showCommonAddressOrMessage(param, view.getString(R.string.poi_one_address_error_search));
                        } else {//展示content View
                            view.showContentView();
                        }
                        //有结果返回，通知一下
                        view.onResultReturned(Boolean.valueOf(true));
                    } else {
                        showCommonAddressOrMessage(param, view.getString(R.string.poi_one_address_fastframe_server_error_rec));
                    }
                }

                @Override
                public void onFail(IOException e) {
                    if (!guard.matches(param.addressType, query)) {
                        return;
                    }
                    view.onRequestFinished(false, 2);
                    if (NetUtil2.isNetworkError(e)) {
                        showCommonAddressOrMessage(param, view.getString(R.string.poi_one_address_error_net));
                    } else {
                        showCommonAddressOrMessage(param, view.getString(R.string.poi_one_address_fastframe_server_error_rec));
                    }
                }
            });
        }
    }

    /**
     * Checks in order, and the first match wins. An explicit HIDE control type gives false and
     * SHOW gives true. Otherwise type 1 is on unless home/company is hidden, but productid 259
     * turns it back on. Types 2 and 5 are on unless productid equals BUSINESS_ID or the request is
     * global. Example: type 5, productid 30022, not global, no control type gives false; the same
     * request with productid 1 gives true.
     */
    private boolean isCommonAddressEnabled(PoiSelectParam param) {
        if (param.commonAddressControlType == CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW) {
            return false;
        }
        if (param.commonAddressControlType == CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW) {
            return true;
        }
        if (param.addressType == 1 && !param.hideHomeCompany) {
            return true;
        } else if (param.addressType == 1 && param.productid == 259) {
            return true;
        } else {
            if (param.addressType == 2 || param.addressType == 5) {
                if (param.productid != BUSINESS_ID && !param.isGlobalRequest) {
                    return true;
                }
            }
        }
        return false;
    }

    private void handleCommonAddress(PoiSelectParam param, RpcRecSug rpcRecSug) {
        if (isCommonAddressEnabled(param)) {
            // The common addresses are built from the recommendation response itself by
            // AddressConverter, not fetched in a separate request.
            final RpcCommon commonAddres = AddressConverter.toRpcCommon(view, rpcRecSug);
            view.showCommonAddressView(true);
            showCommonAddresses(commonAddres);
        } else {
            view.showCommonAddressView(false);
        }
    }

    private void showCommonAddressOrMessage(PoiSelectParam param, String message) {
        // The error view is always shown with the message; the common-address part below is added
        // only for the one address-type case.
        view.showErrorView(false, message);
        if (param.addressType == 2 && !param.hideHomeCompany) {
            // Reads locally cached common addresses, keyed by the uid from getUserInfoCallback or
            // by "" when there is no callback, so the slots can fill without a network response.
            RpcCommon response = model.getCachedCommonAddress(param.getUserInfoCallback == null ? "" : param.getUserInfoCallback.getUid());
            view.showCommonAddressView(true);
            showCommonAddresses(response);
            // Lets the view know the cached common addresses are now on screen.
            view.onCommonAddressShown();
        }
    }

    @Override
    public void searchSuggestions(final PoiSelectParam param, final String query,
                  final boolean isIdentifiabl) {

        // A null query is ignored. So is a query equal to the one last recorded for the same
        // address type, e.g. calling twice with type 2 and "abc" sends one request. Note that
        // loadRecommendations also records param.query.
        if (query == null || guard.matches(param.addressType, query)) {
            return;
        }

        // Mutates the caller's param so the model request and reporting see the new text;
        // mansearch becomes "1" or "0" from the flag.
        param.query = query;
        param.mansearch = isIdentifiabl ? "1" : "0";

        view.resetSearchState();
        // While suggestions load, the common-address view is hidden and the view is told no result
        // has arrived yet; the recommendation success path sends true instead.
        view.showCommonAddressView(false);
        view.onResultReturned(Boolean.valueOf(false));
        // Recorded after param.query is set, so the guard holds exactly the text this request
        // carries.
        guard.record(param.addressType, param.query);
        PoiSearchService searchService = AddressViewCache.getInstance().getPoi(searchType);
        if(searchService != null){
            searchService.search(query, new ModelCallback<RpcRecSug>() {
                @Override
                public void onSuccess(RpcRecSug response) {
                    if (!guard.matches(param.addressType, query)) {
                        return;
                    }
                    AddressReporter.trackSuggestResult(param, query, response != null ? response.search_id : "");
                    // On the service path, emptiness is judged by rec_poi_list; the model path
                    // below reads response.result through ScreenUtils.isEmptyResult instead.
                    if (response == null || CollectionUtils.isEmpty(response.rec_poi_list)) {
                        view.showEmptyView();
                    } else {
                        ArrayList<RpcPoi> recPoiList = response.rec_poi_list;
                        if (!CollectionUtils.isEmpty(recPoiList)) {
                            for (RpcPoi rpcPoi : recPoiList) {
                                rpcPoi.searchId = response.search_id;
                                if (rpcPoi.isBaseInforNotEmpty())
                                    rpcPoi.base_info.searchId = response.search_id;
                            }
                        }
                        view.showContentView();
                        if (response.tipsBarInfo != null) {
                            view.showTipsBar(response.tipsBarInfo, response.lang, response.search_id);
                        }
                        view.onRequestFinished(true, 1);
                        view.showPoiList(false, response.getTrackParameter(), response.rec_poi_list, response.lang);
                        // false tells applyAddressSwitch to keep the switch's current state in the
                        // view rather than read it from the response.
                        applyAddressSwitch(param, response, false);
                    }
                }

                @Override
                public void onFail(IOException e) {
                    if(!guard.matches(param.addressType, query)) {
                        return;
                    }
                    view.onRequestFinished(false, 1);
                    if (NetUtil2.isNetworkError(e)) {
                        showError(view.getString(R.string.poi_one_address_error_net));
                    } else {
                        showError(view.getString(R.string.poi_one_address_fastframe_server_error_sug));
                    }
                }

                private void showError(String message) {
                    view.showErrorView(false, message);
                }

            });
        }else {
            this.model.fetchSuggestPois(param, new ResponseCallback<RpcRecSug>() {
                @Override
                public void onSuccess(RpcRecSug response) {
                    if (!guard.matches(param.addressType, query)) {
                        return;
                    }
                    // Runs before the empty check, so the provider logo updates even for an empty
                    // result; a null response clears it with "".
                    view.setDataProviderLogo(response == null ? "" : response.data_provider_logo);
                    AddressReporter.trackSuggestResult(param, query, response != null ? response.search_id : "");
                    if (ScreenUtils.isEmptyResult(response)) {
                        view.showEmptyView();
                        // The more-item row takes state 2 on an empty result, 0 when results are
                        // shown, and 1 after an error (see showError below).
                        view.setMoreItemState(2);
                    } else {
                        //将searchID注入到每个rpcPoi里
                        if (!CollectionUtils.isEmpty(response.result)) {
                            for (RpcPoi rpcPoi : response.result) {
                                rpcPoi.searchId = response.search_id;
                                if (rpcPoi.isBaseInforNotEmpty())
                                    rpcPoi.base_info.searchId = response.search_id;
                            }
                        }
                        SearchTrackUtil.trackResult(response, "suggest");
                        view.showContentView();
                        if (response.tipsBarInfo != null) {
                            view.showTipsBar(response.tipsBarInfo, response.lang, response.search_id);
                        }
                        view.onRequestFinished(true, 1);
                        // All four conditions must hold. For example, the V6 entrance flag set,
                        // the map entrance enabled, type 2 and not global shows the entrance; a
                        // global request with everything else the same hides it.
                        boolean showMap =
                                param.isDispalyDestinationMapEntranceV6
                                        && MapEntranceUtil.isMapEntranceEnabled()
                                        && param.addressType == 2 && !param.isGlobalRequest;
                        view.showMapEntrance(showMap);
                        view.showPoiList(false, response.getTrackParameter(), response.result, response.lang);
                        view.setMoreItemState(0);//更多地点
                        applyAddressSwitch(param, response, false);
                    }
                }

                @Override
                public void onFail(IOException e) {
                    if (!guard.matches(param.addressType, query)) {
                        return;
                    }
                    view.setDataProviderLogo("");
                    view.onRequestFinished(false, 1);
                    if (NetUtil2.isNetworkError(e)) {
                        showError(view.getString(R.string.poi_one_address_error_net));
                    } else {
                        showError(view.getString(R.string.poi_one_address_fastframe_server_error_sug));
                    }
                }

                private void showError(String message) {
                    view.showErrorView(false, message);
                    view.setMoreItemState(1);//加载更多
                }

            });
        }
    }

    /** The page's pick goes to the user's address history (its answer comes to no one). */
    public void recordSelectedAddress(PoiSelectParam param, RpcPoi poi) {
        PoiBaseApiImpl.getInstance(context).sendAddressHistory(ParamConverter.toAddressParam(param), poi == null ? null : poi.base_info, null);
    }

    @Override
    public void markPoiUsed(final PoiSelectParam param, final RpcPoi poi) {
        // Called when a POI is chosen. It fetches the POI's detail and uses only the first item of
        // result. Types 3 and 4 go on to saveCommonAddress, and every other type hands the detail
        // to the view as result code 1.
        this.model.fetchPoiDetail(param, poi, new ResponseCallback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug rpcRecSug) {
                if (rpcRecSug != null && !CollectionUtils.isEmpty(rpcRecSug.result)) {
                    RpcPoi rpcPoi = rpcRecSug.result.get(0);
                    // The detail response's search id is replaced with the one stamped on the
                    // picked item by the list callbacks.
                    rpcPoi.searchId = poi.searchId;
                    if (param.addressType == 3 || param.addressType == 4) {//home or company，保存常用地址
                        saveCommonAddress(param, rpcPoi);
                    } else {
                        view.setResult(1, rpcPoi);
                    }
                } else {//空状态
                    view.showEmptyView();
                }
            }

            @Override
            public void onFail(IOException e) {
                if (NetUtil2.isNetworkError(e)) {
                    showError(view.getString(R.string.poi_one_address_error_net));
                } else {
                    showError(view.getString(R.string.poi_one_address_fastframe_server_error_sug));
                }
            }

            private void showError(String message) {
                view.showErrorView(false, message);
            }
        });
    }

    private void showCommonAddresses(RpcCommon common) {
        // Both slots are set to null first, so a null, failed or empty response leaves them blank
        // instead of showing earlier entries.
        view.showContentView();
        view.setHomeAddress((RpcCommonPoi) null);
        view.setCompanyAddress(null);
        if (common == null || common.errno != 0) {
            return;
        }
        if (CollectionUtils.isEmpty(common.commonAddresses)) {
            return;
        }
        for (RpcCommonPoi poi : common.commonAddresses) {
            // Entries are sorted into slots by comparing their name with localized resource
            // strings. Names that match neither are skipped, and if two entries match the same
            // string, the later one stays in the slot.
            if (poi != null && view.getString(R.string.poi_one_address_home_param).equals(poi.name)) {
                view.setHomeAddress(poi);
            } else if (poi != null && view.getString(R.string.poi_one_address_company_param).equals(poi.name)) {
                view.setCompanyAddress(poi);
            }
        }
    }

    @Override
    public void saveCommonAddress(final PoiSelectParam param, final RpcPoi poi) {
        // Only types 3 and 4 are saved; any other type returns at once without a dialog or a
        // callback.
        if (param.addressType == 3 || param.addressType == 4) {
            view.showProgressDialog(view.getString(R.string.poi_one_address_waiting), true);
            this.model.updateCommonAddress(param, poi, new ResponseCallback<RpcCommon>() {
                @Override
                public void onSuccess(RpcCommon rpcCommon) {
                    view.dismissProgressDialog();
                    // The picked POI goes back to the view as soon as any response arrives, before
                    // errno is checked; a null response closes the dialog with no toast or
                    // tracking.
                    view.setResult(1, poi);
                    if (rpcCommon != null) {
                        if (rpcCommon.errno == 0) {
                            // isHomeAndCompanySet == 1 picks the update-style toasts; otherwise
                            // the generic set-success or set-fail texts are used.
                            if (param.isHomeAndCompanySet == 1) {
                                ToastHelper.showShortCompleted(context, R.string.poi_one_address_update_address_succ_v6);
                            } else {
                                ToastHelper.showShortCompleted(context, R.string.set_successful);
                            }

                            if (param.isHomeAndCompanyMore == 1) {
                                // Action code 0 for a successful save is reported only when
                                // isHomeAndCompanyMore is 1, but code 1 for a failed save is
                                // reported on every failure.
                                AddressReporter.trackCommonAddressAction(param, poi.searchId, 0);
                            }
                        } else {
                            if (param.isHomeAndCompanySet == 1) {
                                ToastHelper.showShortError(context, R.string.info_transit_collect_update_failure);
                            } else {
                                ToastHelper.showShortError(context, R.string.set_fail);
                            }

                            AddressReporter.trackCommonAddressAction(param, poi.searchId, 1);
                        }
                    }
                }

                @Override
                public void onFail(IOException e) {
                    view.dismissProgressDialog();
                    if (param.isHomeAndCompanySet == 1) {
                        ToastHelper.showShortError(context, R.string.info_transit_collect_update_failure);
                    } else {
                        ToastHelper.showShortError(context, R.string.set_fail);
                    }

                    // No search id is passed on a transport failure, unlike the server-error path
                    // above, which passes poi.searchId.
                    AddressReporter.trackCommonAddressAction(param, null, 1);
                }
            });
        }
    }

    @Override
    public void resolvePoi(PoiSelectParam param, RpcPoi poi) {

    }

    @Override
    public void setCommonEnabled(final PoiSelectParam param, final boolean isOpen) {
        // A null param returns before the progress dialog opens, so no dialog is left open.
        if (param == null) {
            return;
        }

        view.showProgressDialog(view.getString(R.string.poi_one_address_waiting), true);
        model.setAddressSwitch(param, isOpen, new ResponseCallback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase httpResultBase) {
                view.dismissProgressDialog();
                if (httpResultBase != null && httpResultBase.errno == 0) {
                    // The switch shows isOpen only after the server accepts it; a null response, a
                    // non-zero errno or a failure puts it back to !isOpen and shows an error
                    // toast.
                    view.setAddressSwitchChecked(isOpen);
                } else {
                    view.setAddressSwitchChecked(!isOpen);
                    view.showToastError(view.getString(R.string.backup_server_home_company_fail));
                }
            }

            @Override
            public void onFail(IOException e) {
                view.dismissProgressDialog();
                view.setAddressSwitchChecked(!isOpen);
                view.showToastError(view.getString(R.string.backup_server_home_company_fail));
            }
        });
    }

    public void fetchCommonPois(final PoiSelectParam param) {
        // Sets isNeedCommon on the caller's own param object before asking the model for common
        // POIs.
        param.isNeedCommon = 1;
        model.fetchCommonPois(param, new ModelCallback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug response) {
                // The view is updated only when common_poi has at least one entry; a null or empty
                // response leaves the current view as it is.
                if(response != null && response.common_poi != null && response.common_poi.size() > 0){
                    view.showCommonPois(response.common_poi);
                }
            }

            @Override
            public void onFail(IOException e) {
            }

        });
    }

    @Override
    public void deleteRecommendation(PoiSelectParam param, final RpcPoi rpcPoi) {
        // Returns without showing the progress dialog when either argument is null.
        if (param == null || rpcPoi == null) {
            return;
        }

        view.showProgressDialogV2(view.getString(R.string.rec_delete_loading_msg), false);
        model.deleteRecPoi(param, rpcPoi, new ResponseCallback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase response) {
                view.dismissProgressDialogV2();
                if (response != null && response.errno == 0) {
                    // The view removes the item only after the server confirms with errno 0.
                    view.onRecPoiDeleted(rpcPoi);
                } else {
                    view.showToastErrorV2(view.getString(R.string.rec_delete_error_msg));
                }
            }

            @Override
            public void onFail(IOException e) {
                view.dismissProgressDialogV2();
                // A network failure shows its message through showToastError; a server error or
                // any other failure shows the delete-error text through showToastErrorV2.
                if (NetUtil2.isNetworkError(e)) {
                    view.showToastError(view.getString(R.string.rec_delete_net_error_msg));
                } else {
                    view.showToastErrorV2(view.getString(R.string.rec_delete_error_msg));
                }
            }
        });
    }

    @Override
    public void deleteCommonAddress(final AddressParam param, String type, final RpcCommonPoi poi) {
        if (param == null) {
            return;
        }

        model.deleteCommonAddress(param, type, new ResponseCallback<RpcCommon>() {
            @Override
            public void onSuccess(RpcCommon rpcCommon) {
                // The home or company slot is cleared on a success callback, also when it returns
                // null, but kept when the server reports a failure.
                boolean deleted = rpcCommon == null || rpcCommon.errno == 0;
                if (deleted && param.addressType == 3) {
                    view.setHomeAddress((RpcCommonPoi) null);
                } else if (deleted && param.addressType == 4) {
                    view.setCompanyAddress((RpcCommonPoi) null);
                }
                // Toasts appear only for a non-null response: success code 2 or failure code 3 is
                // tracked when isHomeAndCompanyMore is 1.
                if (rpcCommon != null) {
                    if (rpcCommon.errno == 0) {
                        ToastHelper.showShortCompleted(context, R.string.infor_delete_success);
                        if (ParamConverter.toPoiSelectParam(param).isHomeAndCompanyMore == 1) {
                            AddressReporter.trackCommonAddressAction(ParamConverter.toPoiSelectParam(param), poi.searchId, 2);
                        }
                    } else {
                        ToastHelper.showShortError(context, R.string.infor_delete_failure);
                        if (ParamConverter.toPoiSelectParam(param).isHomeAndCompanyMore == 1) {
                            AddressReporter.trackCommonAddressAction(ParamConverter.toPoiSelectParam(param), poi.searchId, 3);
                        }
                    }
                }
            }

            @Override
            public void onFail(IOException e) {
                // With isHomeAndCompanyMore set to 1, a failure shows the delete-failure toast and
                // tracks code 3. Otherwise the message depends on whether the exception is a
                // network error.
                if (ParamConverter.toPoiSelectParam(param).isHomeAndCompanyMore == 1) {
                    ToastHelper.showShortError(context, R.string.infor_delete_failure);
                    AddressReporter.trackCommonAddressAction(ParamConverter.toPoiSelectParam(param), poi.searchId, 3);
                } else {
                    if (NetUtil2.isNetworkError(e)) {
                        view.showToastError(view.getString(R.string.poi_one_address_error_net));
                    } else {
                        view.showToastError(view.getString(R.string.poi_one_address_error_message));
                    }
                }
            }
        });
    }

    @Override
    public void setSearchRecordEnabled(final PoiSelectParam param, final boolean check, final SearchRecordSwitchView switchView) {
        view.showProgressDialog(false);
        RecPoiDataManager.getInstance().syncPoiList(param, check,new ModelCallback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase response) {
                view.dismissProgressDialog();
                if (response != null && response.errno == 0) {
                    // A success toast appears only when turning the setting on; turning it off
                    // succeeds without one. In both cases the recommendations are reloaded.
                    if(check){
                        ToastHelper.showShortInfo(context, R.string.search_record_batch_success);
                    }
                    // 同步成功，重新加载推荐列表
                    loadRecommendations(param);
                } else {
                    if (check) {
                        ToastHelper.showShortInfo(context, R.string.search_record_batch_open_fail);
                    } else {
                        ToastHelper.showShortInfo(context, R.string.search_record_batch_close_fail);
                    }
                    // 恢复一下开关
                    switchView.setSwitchBtn(!check);
                }
            }

            @Override
            public void onFail(IOException e) {
                view.dismissProgressDialog();
                // 恢复一下开关
                switchView.setSwitchBtn(!check);
                if (check) {
                    ToastHelper.showShortInfo(context, R.string.search_record_batch_open_fail);
                } else {
                    ToastHelper.showShortInfo(context, R.string.search_record_batch_close_fail);
                }
            }

        });
    }

    private void applyAddressSwitch(PoiSelectParam param, RpcRecSug response, boolean isHistoryOrRemmendAddress) {
        // The switch is hidden, and shown unchecked, whenever the param does not ask for it;
        // otherwise only types 3 and 4 get a visible switch.
        if (!param.showAddressSwitch) {
            view.showAddressSwitch(false, false);
            return;
        }
        if (param.addressType == 3 || param.addressType == 4) {
            if (isHistoryOrRemmendAddress) {
                // On recommendation responses, the checked state comes from homeCompanySwitch ==
                // 1; suggestion responses keep whatever state the view already has. Callers pass a
                // non-null response on this path.
                view.showAddressSwitch(true, response.homeCompanySwitch == 1);
            } else {
                view.showAddressSwitch(true, view.isAddressSwitchChecked());
            }
        } else {
            view.showAddressSwitch(false, false);
        }
    }


    // 记录最近一次请求，用于丢弃过期的回调
    private static class RequestGuard {

        /**
         * Starts at -1 with a null query, so matches returns false for any non-negative address
         * type until record is first called.
         */
        private int addressType = -1;
        private String query;

        /**
         * True only when both the type and the query equal the recorded ones. For example, after
         * record(2, "ab") and then record(2, "abc"), a late callback that checks (2, "ab") gets
         * false and is dropped.
         */
        private boolean matches(int addressType, String query) {
            if (this.addressType != addressType) {
                return false;
            }
            // Compares null-safely, so a null query matches only a recorded null.
            return this.query != null ? this.query.equals(query) : query == null;
        }

        private void record(int addressType, String query) {
            this.addressType = addressType;
            this.query = query;
        }
    }


}
