/*
 * Drives a list screen of home, company and collected addresses, turning manager results into one
 * row list for the view. loadData fetches the collections through the CollectionManager instance,
 * copies home and company from that manager and calls refreshView, which rebuilds pois as a title
 * row, home, company, then the collections or an add-address row. Add, delete, batch delete and
 * home/company save or delete go to CollectionManager or HomeCompanyManager. Their callbacks check
 * that the view is still active, then update homePoi/companyPoi, refresh or reload, show a toast
 * and record tracking. View and context are held weakly, so the public calls do nothing once
 * either is gone.
 */
package com.didi.address.collection.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.didi.address.R;
import com.didi.address.collection.CollectionManager;
import com.didi.address.collection.CollectionParams;
import com.didi.address.collection.view.CollectionView;
import com.didi.address.fastframe.CollectionUtils;
import com.didi.address.util.AddressTracker;
import com.didi.address.util.NetworkHelper;
import com.didi.address.util.PoiSelectHelper;
import com.didi.sdk.util.Utils;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.homecompany.HomeCompanyCallback;
import com.sdk.poibase.homecompany.HomeCompanyManager;
import com.sdk.poibase.homecompany.HomeCompanyResponse;
import com.sdk.poibase.model.ModelCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CollectionPresenterImpl implements ICollectionPresenter {

    /**
     * Held weakly so the presenter does not keep the screen alive; every method calls get() again
     * and skips its work when it returns null.
     */
    private WeakReference<CollectionView> viewRef = null;

    /**
     * Held weakly for the same reason as the view; it is needed for network checks, string lookups
     * and HomeCompanyManager.getInstance.
     */
    private WeakReference<Context> contextRef;

    // 地址配置参数
    private AddressParam addressParam = null;

    public static final String HOME_TAG = "home";
    public static final String COMPANY_TAG = "company";
    public static final String ADD_ADDRESS_TAG = "addAddress";
    public static final String ADD_TITLE_TAG = "addTitle";
    public static final int TYPE_HOME = 1;
    public static final int TYPE_COMPANY = 2;
    private static final int STATE_NONE = 0;
    private static final int STATE_HOME = 1;
    private static final int STATE_COMPANY = 2;

    private static final int MODE_NONE = 0;
    private static final int MODE_HOME = 1;
    private static final int MODE_COMPANY = 2;

    private static final int RESULT_NONE = 0;
    private static final int RESULT_SUCCESS = 1;

    private static final int ERROR_LIMIT_REACHED = 14;
    private static final int ERROR_ALREADY_ADDED = 15;

    /**
     * Row list handed to the view. After refreshView, index 0 is the title row, 1 is home or its
     * placeholder and 2 is company or its placeholder; replacePlaceholder(1/2) and the
     * batch-delete path depend on this layout.
     */
    ArrayList<RpcPoi> pois = new ArrayList<>();

    /**
     * Current home entry. loadData sets it from the manager, a successful save sets it, and a
     * successful delete clears it; requestDelete passes it along as the entry to keep.
     */
    private RpcPoi homePoi;
    /**
     * Company counterpart of homePoi, set and cleared along the same paths.
     */
    private RpcPoi companyPoi;

    public CollectionPresenterImpl(CollectionView listView, Context context, AddressParam addressParam) {
        this.contextRef = new WeakReference<>(context);
        this.viewRef = new WeakReference<>(listView);
        this.addressParam = addressParam;
        // Configures the CollectionManager instance that every method here reaches through
        // getInstance(). Its load callback passes results to an onLoaded that does nothing, so
        // screen updates come only from loadData's own callback.
        CollectionParams params = new CollectionParams(0, false,
                this.addressParam.productid, this.addressParam.accKey, this.addressParam.getUserInfoCallback,
                this.addressParam.managerCallback, new ModelCallback<List<RpcPoi>>() {

            @Override
            public void onSuccess(List<RpcPoi> data) {
                onLoaded(data);
            }

            @Override
            public void onFail(IOException exception) {

            }

            public void onLoaded(List<RpcPoi> data) {
            }
        });
        // Init needs a live context and is skipped without one; the select time below is set in
        // either case.
        if (contextRef.get() != null) {
            CollectionManager.Companion.getInstance().init(contextRef.get(), params);
        }
        CollectionManager.Companion.getInstance().setSelectTime(this.addressParam.selectTime);
    }

    /**
     * Deletes one collected address by id. A missing network shows the failure toast before any
     * request is made.
     */
    @Override
    public void deleteAddress(final String poiId) {
        Context context = null;
        if (contextRef != null && contextRef.get() != null) {
            context = contextRef.get();
        }
        CollectionView tempView = null;
        if (viewRef != null && viewRef.get() != null) {
            tempView = viewRef.get();
        }
        final CollectionView finalView = tempView;
        if (finalView != null && context != null) {
            if (!NetworkHelper.isNetworkAvailable(context)) {
                finalView.showFailureToast(R.string.infor_delete_failure);
                return;
            }
            CollectionManager.Companion.getInstance().deleteCollection(poiId, new ModelCallback<Integer>() {

                @Override
                public void onSuccess(Integer data) {
                    onDeleted(data);
                }

                @Override
                public void onFail(IOException exception) {
                    if (null == finalView) {
                        return;
                    }
                    if (!finalView.isActive()) {
                        return;
                    }
                    finalView.showFailureToast(R.string.infor_delete_failure);
                    AddressTracker.trackOperation(addressParam,  2, 2, 0);
                }

                // A null errno counts as failure, like any nonzero value. On 0 the view is told
                // first, then loadData rebuilds the list from the server, then the success toast
                // appears.
                public void onDeleted(Integer errno) {
                    if (null == finalView) {
                        return;
                    }
                    if (!finalView.isActive()) {
                        return;
                    }
                    if (null != errno && errno == 0) {
                        finalView.onAddressDeleted();
                        loadData();
                        finalView.showSuccessToast(R.string.infor_delete_success);
                        AddressTracker.trackOperation(addressParam,  2, 2, 1);
                    } else {
                        finalView.showFailureToast(R.string.infor_delete_failure);
                        AddressTracker.trackOperation(addressParam,  2, 2, 0);
                    }
                }
            });
        }
    }

    /**
     * Adds a poi to the collections. Unlike deleteAddress it checks only the view, not the context
     * or the network, before sending the request.
     */
    @Override
    public void addCommonAddress(RpcPoi poi) {
        if (viewRef != null && viewRef.get() != null) {
            final CollectionView finalView = viewRef.get();
            CollectionManager.Companion.getInstance().addCollection(poi, new ModelCallback<Integer>() {
                @Override
                public void onSuccess(Integer data) {
                    onAdded(data);
                }

                @Override
                public void onFail(IOException exception) {
                    if (null == finalView) {
                        return;
                    }
                    if (!finalView.isActive()) {
                        return;
                    }
                    finalView.showFailureToast(R.string.address_add_common_address_failure);
                    AddressTracker.trackOperation(addressParam,  2, 0, 0);
                }

                // Maps the server errno to a message: ERROR_LIMIT_REACHED (14) gets the limit
                // text, ERROR_ALREADY_ADDED (15) the duplicate text, any other nonzero value the
                // generic failure, and 0 reloads the list before showing success.
                public void onAdded(Integer errno) {
                    if (null == finalView) {
                        return;
                    }
                    if (!finalView.isActive()) {
                        return;
                    }
                    if (errno == ERROR_LIMIT_REACHED) {
                        finalView.showFailureToast(R.string.info_realtime_collect_limit_text);
                        AddressTracker.trackOperation(addressParam,  2, 0, 0);
                    } else if (errno == ERROR_ALREADY_ADDED) {
                        finalView.showFailureToast(R.string.infor_already_add_address);
                        AddressTracker.trackOperation(addressParam,  2, 0, 0);
                    } else if (errno != 0) {
                        finalView.showFailureToast(R.string.address_add_common_address_failure);
                        AddressTracker.trackOperation(addressParam,  2, 0, 0);
                    } else {
                        loadData();
                        finalView.showSuccessToast(R.string.address_add_common_address_success);
                        AddressTracker.trackOperation(addressParam,  2, 0, 1);
                    }
                }
            });
        }
    }

    // Rebuilds the list: title row, home, company, then the collected addresses (or the add-address row)
    private void refreshView() {
        pois.clear();
        addTitlePlaceholder();
        boolean hasItem = false;
        // An entry with no base_info counts as absent and is shown as the home placeholder, so
        // index 1 always holds a home row.
        if (homePoi == null || homePoi.base_info == null) {
            addHomePlaceholder();
        } else {
            pois.add(homePoi);
            hasItem = true;
        }

        if (companyPoi == null || companyPoi.base_info == null) {
            addCompanyPlaceholder();
        } else {
            pois.add(companyPoi);
            hasItem = true;
        }

        // Collections are read from the manager's cache rather than from the load result, so this
        // reflects whatever the manager last stored.
        boolean isEmpty = CollectionUtils.isEmpty(CollectionManager.Companion.getInstance().getCollections());
        if (isEmpty) {
            addAddPlaceholder();
        } else {
            pois.addAll(CollectionManager.Companion.getInstance().getCollections());
            hasItem = true;
        }

        // hasItem is true when at least one real home, company or collected entry was added. The
        // view is then updated in three steps: content flag, home/company switch (enabled only
        // when the manager reports 1), then the rows.
        boolean allowHomeCompany = false;
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().setHasContent(hasItem);
            allowHomeCompany = CollectionManager.Companion.getInstance().getHomeCompanySwitch() == 1 ? true : false;
            viewRef.get().setHomeCompanyEnabled(allowHomeCompany);
            viewRef.get().updateList(pois);
        }
    }

    /**
     * Entry point for refreshing the screen; it is also called after successful add, delete and
     * batch delete. Without a network it shows the error view and sends nothing.
     */
    @Override
    public void loadData() {
        Context context = null;
        if (contextRef != null && contextRef.get() != null) {
            context = contextRef.get();
        }
        CollectionView tempView = null;
        if (viewRef != null && viewRef.get() != null) {
            tempView = viewRef.get();
        }
        final CollectionView finalView = tempView;
        final Context finalContext = context;
        if (finalView != null && context != null) {
            if (!Utils.isNetworkConnected(context)) {
                finalView.showErrorView(context.getResources().getString(R.string.address_search_error_net));
                return;
            }
            CollectionManager.Companion.getInstance().loadCollections(new ModelCallback<List<RpcPoi>>() {
                @Override
                public void onSuccess(List<RpcPoi> data) {
                    onLoaded(data);
                }

                @Override
                public void onFail(IOException exception) {
                    if (null == finalView || finalContext == null) {
                        return;
                    }
                    if (!finalView.isActive()) {
                        return;
                    }
                    // Tells a network failure apart from any other failure so the error view shows
                    // either the network text or the no-result text.
                    if (NetworkHelper.isNetworkError(exception)) {
                        finalView.showErrorView(finalContext.getString(R.string.address_search_error_net));
                    } else {
                        finalView.showErrorView(finalContext.getString(R.string.address_collection_no_result_text));
                    }
                }

                public void onLoaded(List<RpcPoi> data) {
                    if (null == finalView) {
                        return;
                    }
                    if (!finalView.isActive()) {
                        return;
                    }
                    finalView.showContentView();
                    // Home and company are taken from the manager, not from data. A state is 1
                    // only when the entry has a non-empty poi_id; otherwise it is 0, for example a
                    // poi with base_info but an empty poi_id counts as 0.
                    homePoi = CollectionManager.Companion.getInstance().getHomePoi();
                    int homeState = homePoi != null && homePoi.base_info != null
                            && !TextUtils.isEmpty(homePoi.base_info.poi_id) ? 1 : 0;
                    companyPoi = CollectionManager.Companion.getInstance().getCompanyPoi();
                    int companyState = companyPoi != null && companyPoi.base_info != null
                            && !TextUtils.isEmpty(companyPoi.base_info.poi_id) ? 1 : 0;
                    AddressTracker.trackHomeCompanyState(addressParam, homeState, companyState);
                    // The list is rebuilt before the count is tracked; a null or empty data list
                    // is tracked as 0.
                    refreshView();
                    AddressTracker.trackCollectionCount(addressParam, CollectionUtils.isEmpty(data)
                            ? 0 : data.size());
                }
            });
        }
    }

    /**
     * Placeholder shown when no home is set; its empty displayname and HOME_TAG srctag are what
     * the view uses to recognise it.
     */
    public void addHomePlaceholder() {
        RpcPoi emptyHomePoi = new RpcPoi();
        RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
        baseInfo.displayname = "";
        baseInfo.srctag = HOME_TAG;
        emptyHomePoi.base_info = baseInfo;
        pois.add(emptyHomePoi);
    }

    public void addCompanyPlaceholder() {
        RpcPoi emptyCompanyPoi = new RpcPoi();
        RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
        baseInfo.displayname = "";
        baseInfo.srctag = COMPANY_TAG;
        emptyCompanyPoi.base_info = baseInfo;
        pois.add(emptyCompanyPoi);
    }

    /**
     * Single row shown in place of the collections when the manager has none; it has only the
     * srctag set.
     */
    public void addAddPlaceholder() {
        RpcPoi emptyAddPoi = new RpcPoi();
        RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
        baseInfo.srctag = ADD_ADDRESS_TAG;
        emptyAddPoi.base_info = baseInfo;
        pois.add(emptyAddPoi);
    }

    /**
     * Always the first row, which fixes the positions of the home and company rows at 1 and 2.
     */
    public void addTitlePlaceholder() {
        RpcPoi emptyTitlePoi = new RpcPoi();
        RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
        baseInfo.srctag = ADD_TITLE_TAG;
        emptyTitlePoi.base_info = baseInfo;
        pois.add(emptyTitlePoi);
    }

    /**
     * Deletes home or company on the server. type goes into the request as addressType, while
     * poiType (TYPE_HOME or TYPE_COMPANY) decides which field is cleared and the first tracking
     * argument (0 for home, 1 otherwise).
     */
    @Override
    public void deleteCommonAddress(int type, final int poiType) {
        Context context = null;
        if (contextRef != null && contextRef.get() != null) {
            context = contextRef.get();
        }
        CollectionView tempView = null;
        if (viewRef != null && viewRef.get() != null) {
            tempView = viewRef.get();
        }
        final CollectionView finalView = tempView;
        if (finalView != null && context != null) {
            PoiSelectParam selectParam = new PoiSelectParam();
            if (null != addressParam) {
                selectParam.getUserInfoCallback = addressParam.getUserInfoCallback;
                selectParam.accKey = addressParam.accKey;
                selectParam.productid = addressParam.productid;
                selectParam.callerId = addressParam.callerId;
                selectParam.managerCallback = addressParam.managerCallback;
            }
            selectParam.addressType = type;
            PoiSelectHelper.prepareParam(selectParam);
            HomeCompanyManager.getInstance(context).deleteHomeCompany(selectParam, new HomeCompanyCallback() {

                @Override
                public void onFailure(IOException exception) {
                    if (null == finalView) {
                        return;
                    }
                    if (!finalView.isActive()) {
                        return;
                    }
                    // The progress dialog is dismissed on both failure and response, so a dialog
                    // shown by the view before this call is always closed when the view is active.
                    finalView.dismissProgressDialog();
                    finalView.showFailureToast(R.string.infor_delete_failure);
                    AddressTracker.trackOperation(addressParam, poiType == TYPE_HOME ? 0 : 1, 2, 0);
                }

                @Override
                public void onResponse(HomeCompanyResponse response) {
                    if (null == finalView) {
                        return;
                    }
                    if (!finalView.isActive()) {
                        return;
                    }
                    finalView.dismissProgressDialog();
                    // A null response is treated as failure. On errno 0 only the matching field is
                    // cleared, and the list is rebuilt locally without reloading; other listeners
                    // learn of the change through the posted event.
                    if (response != null && response.errno == 0) {
                        if (poiType == TYPE_HOME) {
                            homePoi = null;
                        } else if (poiType == TYPE_COMPANY) {
                            companyPoi = null;
                        }
                        refreshView();
                        CollectionManager.Companion.getInstance().getHomeCompanyChangedEvent().post(true);
                        finalView.showSuccessToast(R.string.infor_delete_success);
                        AddressTracker.trackOperation(addressParam, poiType == TYPE_HOME ? 0 : 1, 2, 1);
                    } else {
                        AddressTracker.trackOperation(addressParam, poiType == TYPE_HOME ? 0 : 1, 2, 0);
                        finalView.showFailureToast(R.string.infor_delete_failure);
                    }
                }
            });
        }
    }

    /**
     * Saves poi as home (type 3) or company (type 4). isAdd chooses between add and update texts
     * and sets the second tracking argument (0 for add, 1 for update); the last argument is 1 on
     * success and 0 on failure.
     */
    @Override
    public void saveCommonAddress(final RpcPoi poi, int type, final SaveCallback callback, final boolean isAdd) {
        Context context = null;
        if (contextRef != null && contextRef.get() != null) {
            context = contextRef.get();
        }
        CollectionView tempView = null;
        if (viewRef != null && viewRef.get() != null) {
            tempView = viewRef.get();
        }
        final CollectionView finalView = tempView;
        if (finalView != null && context != null) {
            // A poi with no base_info cannot be saved; it is reported as a failure without any
            // request. The tracking call uses type == 3 directly because poiType is not known yet.
            if (poi == null || poi.base_info == null) {
                if (callback != null) {
                    callback.onFailure();
                }
                AddressTracker.trackOperation(addressParam, type == 3 ? 0 : 1, isAdd ? 0 : 1, 0);
                return;
            }
            // address type 3 is home, 4 is company
            final int poiType;
            // The poi's srctag is changed in place so that, once stored in homePoi or companyPoi,
            // refreshView and the delete paths recognise it by tag. Any other type still sends the
            // request but leaves srctag as it is and is treated as home.
            if (type == 3) {
                poi.base_info.srctag = "home";
                poiType = TYPE_HOME;
            } else if (type == 4) {
                poi.base_info.srctag = "company";
                poiType = TYPE_COMPANY;
            } else {
                poiType = TYPE_HOME;
            }

            PoiSelectParam selectParam = new PoiSelectParam();
            if (null != addressParam) {
                selectParam.getUserInfoCallback = addressParam.getUserInfoCallback;
                selectParam.productid = addressParam.productid;
                selectParam.accKey = addressParam.accKey;
                selectParam.callerId = addressParam.callerId;
                selectParam.managerCallback = addressParam.managerCallback;
            }
            selectParam.addressType = type;
            PoiSelectHelper.prepareParam(selectParam);
            HomeCompanyManager.getInstance(context).saveHomeCompany(selectParam, poi, new HomeCompanyCallback() {
                @Override
                public void onFailure(IOException exception) {
                    if (null == finalView) {
                        return;
                    }
                    if (!finalView.isActive()) {
                        return;
                    }
                    if (callback != null) {
                        callback.onFailure();
                    }
                    finalView.showFailureToast(isAdd ? R.string.info_transit_collect_add_failure
                            : R.string.info_transit_collect_update_failure);
                    AddressTracker.trackOperation(addressParam, poiType == TYPE_HOME ? 0 : 1, isAdd ? 0 : 1, 0);
                }

                @Override
                public void onResponse(HomeCompanyResponse response) {
                    if (null == finalView) {
                        return;
                    }
                    // A nonzero errno is reported even if the view is no longer active, because
                    // this check comes before isActive and does not dismiss the progress dialog.
                    if (response != null && response.errno != 0) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                        AddressTracker.trackOperation(addressParam, poiType == TYPE_HOME ? 0 : 1, isAdd ? 0 : 1, 0);
                        finalView.showFailureToast(isAdd ? R.string.info_transit_collect_add_failure
                                : R.string.info_transit_collect_update_failure);
                        return;
                    }

                    // For an inactive view, failure is reported only when a callback was given,
                    // and the toast goes with it; without a callback nothing happens.
                    if (!finalView.isActive()) {
                        if (callback != null) {
                            callback.onFailure();
                            AddressTracker.trackOperation(addressParam, poiType == TYPE_HOME ? 0 : 1, isAdd ? 0 : 1, 0);
                            finalView.showFailureToast(isAdd ? R.string.info_transit_collect_add_failure
                                    : R.string.info_transit_collect_update_failure);
                        }
                        return;
                    }
                    finalView.dismissProgressDialog();
                    // This catches the null response, because a nonzero errno already returned
                    // above.
                    if (response == null || response.errno != 0) {
                        if (callback != null) {
                            callback.onFailure();
                            AddressTracker.trackOperation(addressParam, poiType == TYPE_HOME ? 0 : 1, isAdd ? 0 : 1, 0);
                            finalView.showFailureToast(isAdd ? R.string.info_transit_collect_add_failure
                                    : R.string.info_transit_collect_update_failure);
                        }
                    } else {
                        // The saved poi becomes the current entry before refreshView, so the new
                        // list shows it at index 1 or 2. The callback hears of success before the
                        // list is rebuilt and the event is posted.
                        if (poiType == TYPE_HOME) {
                            homePoi = poi;
                        } else if (poiType == TYPE_COMPANY) {
                            companyPoi = poi;
                        }
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        refreshView();
                        CollectionManager.Companion.getInstance().getHomeCompanyChangedEvent().post(true);
                        finalView.onHomeCompanySaved(poiType);
                        finalView.showSuccessToast(isAdd ? R.string.info_transit_collect_add_success
                                : R.string.info_transit_collect_update_success);
                        AddressTracker.trackOperation(addressParam, poiType == TYPE_HOME ? 0 : 1, isAdd ? 0 : 1, 1);
                    }
                }
            });
        }
    }


    /**
     * Returns null for any position outside the list instead of throwing, for example -1 or
     * pois.size().
     */
    public RpcPoi getPoi(int position) {
        if (pois != null && position >= 0 && position < pois.size()) {
            return pois.get(position);
        } else {
            return null;
        }
    }

    /**
     * modePoi is used as an index into pois, so with the usual layout 1 resets the home row and 2
     * the company row; the list is always pushed to the view.
     */
    public void resetPoi(int modePoi) {
        replacePlaceholder(modePoi, true);
    }

    /**
     * Replaces the home or company row at the given index with a placeholder whose displayname is
     * the setting text, unlike the empty-text placeholder refreshView adds. The index must be
     * valid for a non-empty list; rows with any other srctag are left as they are, but the view is
     * still updated when needRefresh is set.
     */
    private void replacePlaceholder(int modePoi, boolean needRefresh) {
        if (CollectionUtils.isEmpty(pois)) {
            return;
        }
        RpcPoi target_poi = pois.get(modePoi);
        RpcPoi rpcPoi;
        RpcPoiBaseInfo baseInfo;
        if (target_poi != null && target_poi.base_info != null) {
            if (target_poi.base_info.srctag.equals(HOME_TAG)) {
                pois.remove(modePoi);
                rpcPoi = new RpcPoi();
                baseInfo = new RpcPoiBaseInfo();
                baseInfo.displayname = getStringById(R.string.info_setting_home_and_company_text);
                baseInfo.srctag = HOME_TAG;
                rpcPoi.base_info = baseInfo;
                pois.add(modePoi, rpcPoi);
            } else if (target_poi.base_info.srctag.equals(COMPANY_TAG)) {
                pois.remove(modePoi);
                rpcPoi = new RpcPoi();
                baseInfo = new RpcPoiBaseInfo();
                baseInfo.displayname = getStringById(R.string.info_setting_home_and_company_text);
                baseInfo.srctag = COMPANY_TAG;
                rpcPoi.base_info = baseInfo;
                pois.add(modePoi, rpcPoi);
            }

            if (null != viewRef && viewRef.get() != null && needRefresh) {
                viewRef.get().updateList(pois);
            }
        }
    }

    /**
     * Returns an empty string when the context is gone, so placeholders then get no display text.
     */
    public String getStringById(int id) {
        if (contextRef != null && contextRef.get() != null) {
            return contextRef.get().getString(id);
        }
        return "";
    }

    /**
     * Batch delete. A missing network shows the failure toast; an empty or null selection shows
     * the success toast and sends nothing.
     */
    @Override
    public void deletePois(final List<RpcPoi> pois) {
        Context context = null;
        if (contextRef != null && contextRef.get() != null) {
            context = contextRef.get();
        }
        CollectionView tempView = null;
        if (viewRef != null && viewRef.get() != null) {
            tempView = viewRef.get();
        }
        final CollectionView finalView = tempView;
        if (finalView != null && context != null) {
            if (!NetworkHelper.isNetworkAvailable(context)) {
                finalView.showFailureToast(R.string.infor_delete_failure);
                return;
            }
            if (CollectionUtils.isEmpty(pois)) {
                finalView.showSuccessToast(R.string.infor_delete_success);
                return;
            }
            // All selected ids are joined into one comma string. The flag is true only when the
            // selection held nothing but home and/or company: "home", "company", "home,company" or
            // "company,home".
            String primary_id_str = joinSrcTags(pois);
            boolean include_home_and_company = false;
            if (HOME_TAG.equals(primary_id_str) || COMPANY_TAG.equals(primary_id_str)
                    || (HOME_TAG + "," + COMPANY_TAG).equals(primary_id_str)
                    || (COMPANY_TAG + "," + HOME_TAG).equals(primary_id_str)) {
                include_home_and_company = true;
            }
            // requestDelete always runs first and acts only when the string names home or company.
            // When the selection had only home/company, that request is the whole operation and
            // its callback shows the toast. Otherwise, for example "home,a1", it runs without
            // toasts and deleteCollections below handles the rest and the message.
            requestDelete(pois, primary_id_str, include_home_and_company);
            if (include_home_and_company) {
                return;
            }
            CollectionManager.Companion.getInstance().deleteCollections(primary_id_str, pois, new ModelCallback<Integer>() {
                @Override
                public void onSuccess(Integer data) {
                    onDeleted(data);
                }

                @Override
                public void onFail(IOException exception) {
                    if (null == finalView) {
                        return;
                    }
                    if (!finalView.isActive()) {
                        return;
                    }
                    finalView.showFailureToast(R.string.infor_delete_failure);
                    AddressTracker.trackOperation(addressParam,  2, 2, 0);
                }

                public void onDeleted(Integer errno) {
                    if (null == finalView) {
                        return;
                    }
                    if (!finalView.isActive()) {
                        return;
                    }
                    // After a successful collection delete, each home or company row in the
                    // selection is replaced at its fixed index (1 or 2) without pushing the list,
                    // since loadData below rebuilds it. The change event is posted only when home
                    // or company was among them.
                    if (null != errno && errno == 0) {
                        boolean has_home_company = false;
                        for (RpcPoi poi : pois) {
                            if (poi == null || poi.base_info == null) {
                                continue;
                            }
                            if (TextUtils.equals(HOME_TAG, poi.base_info.srctag)) {
                                replacePlaceholder(1, false);
                                has_home_company = true;
                            } else if (TextUtils.equals(COMPANY_TAG, poi.base_info.srctag)) {
                                replacePlaceholder(2, false);
                                has_home_company = true;
                            }
                        }
                        if (has_home_company) {
                            CollectionManager.Companion.getInstance().getHomeCompanyChangedEvent().post(true);
                        }
                        finalView.onBatchDeleted();
                        loadData();
                        finalView.showSuccessToast(R.string.infor_delete_success);
                        AddressTracker.trackOperation(addressParam,  2, 2, 1);
                    } else {
                        finalView.showFailureToast(R.string.infor_delete_failure);
                        AddressTracker.trackOperation(addressParam,  2, 2, 0);
                    }
                }
            });
        }
    }

    /**
     * Builds the comma string in selection order: home and company contribute their tag, other
     * entries their extend_info.primaryId, and entries without base_info or extend_info are
     * skipped. For example [home, poi with primaryId "a1", company] gives "home,a1,company".
     */
    private String joinSrcTags(List<RpcPoi> pois) {
        String primary_id_str = "";
        for (RpcPoi poi : pois) {
            if (poi == null || poi.base_info == null) {
                continue;
            }
            if (HOME_TAG.equals(poi.base_info.srctag)) {
                if (TextUtils.isEmpty(primary_id_str)) {
                    primary_id_str = HOME_TAG;
                } else {
                    primary_id_str = primary_id_str + "," + HOME_TAG;
                }
            } else if (COMPANY_TAG.equals(poi.base_info.srctag)) {
                if (TextUtils.isEmpty(primary_id_str)) {
                    primary_id_str = COMPANY_TAG;
                } else {
                    primary_id_str = primary_id_str + "," + COMPANY_TAG;
                }
            } else if (poi != null && poi.extend_info != null) {
                if (TextUtils.isEmpty(primary_id_str)) {
                    primary_id_str = poi.extend_info.primaryId;
                } else {
                    primary_id_str = primary_id_str + "," + poi.extend_info.primaryId;
                }
            }
        }
        return primary_id_str;
    }

    /**
     * Sends one update that removes home, company or both. Nothing is sent when the string names
     * neither, or when the view or context is gone.
     */
    private void requestDelete(List<RpcPoi> pois, String primary_id_str, Boolean include_home_and_company) {
        Context context = null;
        if (contextRef != null && contextRef.get() != null) {
            context = contextRef.get();
        }
        CollectionView tempView = null;
        if (viewRef != null && viewRef.get() != null) {
            tempView = viewRef.get();
        }

        final CollectionView finalView = tempView;
        if (finalView != null && context != null) {
            PoiSelectParam selectParam = new PoiSelectParam();
            if (null != addressParam) {
                selectParam.getUserInfoCallback = addressParam.getUserInfoCallback;
                selectParam.productid = addressParam.productid;
                selectParam.accKey = addressParam.accKey;
                selectParam.callerId = addressParam.callerId;
                selectParam.managerCallback = addressParam.managerCallback;
            }
            PoiSelectHelper.prepareParam(selectParam);
            // the entry that is kept is passed along, the deleted one is passed as null
            if (primary_id_str.contains(HOME_TAG) && primary_id_str.contains(COMPANY_TAG)) {
                HomeCompanyManager.getInstance(context).updateHomeCompany(selectParam, null, null,
                        createHomeCompanyCallback(primary_id_str, include_home_and_company));
            } else if (primary_id_str.contains(HOME_TAG)) {
                HomeCompanyManager.getInstance(context).updateHomeCompany(selectParam, null, companyPoi,
                        createHomeCompanyCallback(primary_id_str, include_home_and_company));
            } else if (primary_id_str.contains(COMPANY_TAG)) {
                HomeCompanyManager.getInstance(context).updateHomeCompany(selectParam, homePoi, null,
                        createHomeCompanyCallback(primary_id_str, include_home_and_company));
            }
        }
    }

    /**
     * The view is captured when the callback is created, not when it runs. showToast receives
     * include_home_and_company: when false, the collection delete reports the outcome, so this
     * callback only updates state.
     */
    private HomeCompanyCallback createHomeCompanyCallback(final String primary_id_str, final Boolean showToast) {
        CollectionView tempView = null;
        if (viewRef != null && viewRef.get() != null) {
            tempView = viewRef.get();
        }
        final CollectionView finalView = tempView;
        return new HomeCompanyCallback() {

            @Override
            public void onFailure(IOException exception) {
                if (null == finalView) {
                    return;
                }
                if (!finalView.isActive()) {
                    return;
                }
                if (showToast) {
                    finalView.showFailureToast(R.string.infor_delete_failure);
                    AddressTracker.trackOperation(addressParam,  2, 2, 0);
                }
            }

            @Override
            public void onResponse(HomeCompanyResponse homeCompanyResponse) {
                if (null == finalView) {
                    return;
                }
                if (!finalView.isActive()) {
                    return;
                }
                // Clears whichever entries the string names and rebuilds the list locally. This
                // runs whether or not toasts are shown, so home/company rows update even in a
                // mixed batch delete.
                if (homeCompanyResponse != null && homeCompanyResponse.errno == 0) {
                    if (primary_id_str.contains(HOME_TAG) && primary_id_str.contains(COMPANY_TAG)) {
                        homePoi = null;
                        companyPoi = null;
                    } else {
                        if (primary_id_str.contains(HOME_TAG)) {
                            homePoi = null;
                        } else if (primary_id_str.contains(COMPANY_TAG)) {
                            companyPoi = null;
                        }
                    }
                    refreshView();
                    CollectionManager.Companion.getInstance().getHomeCompanyChangedEvent().post(true);
                    if (showToast) {
                        finalView.showSuccessToast(R.string.infor_delete_success);
                        AddressTracker.trackOperation(addressParam,  2, 2, 1);
                    }
                } else {
                    if (showToast) {
                        finalView.showFailureToast(R.string.infor_delete_failure);
                        AddressTracker.trackOperation(addressParam,  2, 2, 0);
                    }
                }
            }
        };
    }

    /**
     * Lets the caller of saveCommonAddress learn the outcome: onFailure for a missing poi, a
     * transport failure or a rejected or null response, and onSuccess once the new poi is stored
     * and before the list is rebuilt.
     */
    public interface SaveCallback {
        void onSuccess();

        void onFailure();
    }
}
