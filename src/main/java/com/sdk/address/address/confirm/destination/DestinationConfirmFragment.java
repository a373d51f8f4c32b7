/*
 * Drives the destination-confirm screen, a fragment that swaps between a city picker and a list of
 * address results under a header with a search box. onViewCreated reads a PoiSelectParam, an
 * RpcRecSug and an operation string from the arguments. It then wires the header, an embedded
 * CityFragment, the bottom address list and a PoiSelectPresenterImpl that calls back into this
 * fragment through PoiSelectView. Typed queries go from the header listener to the bottom list's
 * search. Voice input is started, stopped and resumed as the query, focus and lifecycle change.
 * The host must call setFragmentCallback and setAddressSelectedListener before the view is
 * created, because both are read during onViewCreated.
 */
package com.sdk.address.address.confirm.destination;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.keyreport.ReportEntry;
import com.didi.sdk.util.SPUtils;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.address.AddressCallback;
import com.sdk.address.AddressSearchView;
import com.sdk.address.AddressViewCache;
import com.sdk.address.R;
import com.sdk.address.address.confirm.destination.widget.DestinationBottomAddressListContainer;
import com.sdk.address.address.confirm.destination.widget.DestinationConfirmCityAndAddressItem;
import com.sdk.address.address.confirm.destination.widget.DestinationConfirmFragmentHeaderView;
import com.sdk.address.address.presenter.PoiSelectPresenterImpl;
import com.sdk.address.address.view.PoiSelectView;
import com.sdk.address.address.widget.SweepView;
import com.sdk.address.city.view.CityFragment;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.address.fastframe.BaseFragment;
import com.sdk.address.fastframe.CollectionUtils;
import com.sdk.address.report.ReportTrack;
import com.sdk.address.util.Constent;
import com.sdk.address.util.DensityUtil;
import com.sdk.address.util.VoiceAssistant;
import com.didi.address.widget.EmptyView;
import com.sdk.poibase.PoiIdUtils;
import com.sdk.poibase.PoiLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.history.HistorySupport;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsBarInfo;
import com.sdk.poibase.model.recsug.TipsInfo;

import java.util.ArrayList;

/**
 * description:目的地确认页面
 **/
public class DestinationConfirmFragment extends BaseFragment implements PoiSelectView {
    private static final String TAG = "DestinationConfirmFragment";

    /**
     * Argument keys read in onViewCreated. The PoiSelectParam under the first key is cast without
     * a null check, so the fragment must be created with it.
     */
    public static final String POI_SELECT_PARAM_KEY = "mPoiSelectParam";
    public static final String RPC_REC_SUG_PARAM_KEY = "mRpcRecSugParam";
    public static final String FIRST_ENTER_OPERATION_PARAM_KEY = "mFirstEnterOperationParam";

    /**
     * Host callback for back, cancel and view-ready events. It is read in onViewCreated, so
     * setting it afterwards misses onViewReady.
     */
    private FragmentCallback callback;

    /**
     * Session id attached to text searches. It is replaced on view creation and each time the
     * search panel is dismissed, so every search round gets a fresh id.
     */
    private String searchSessionId = "";

    private PoiSelectParam poiSelectParam;

    private DestinationConfirmFragmentHeaderView headerView;
    private DestinationConfirmCityAndAddressItem addressItem;
    private CityFragment cityFragment = null;
    private PoiSelectPresenterImpl presenter = null;
    private VoiceAssistant voiceAssistant;
    private DestinationBottomAddressListContainer bottomList;

    private ViewGroup cityListContainer;

    /**
     * Last text typed in city-filter mode. It is sent along with the chosen city in the city-list
     * tracking event.
     */
    private String lastQuery;

    /**
     * Only copied into bottomList during onViewCreated, so it must be set beforehand for list
     * selections to reach the host. onPoiSelected also reads it directly.
     */
    private DestinationBottomAddressListContainer.OnAddressSelectedListener addressSelectedListener;
    /**
     * Lazily computed answer to whether search records may be shown. Null means not yet computed;
     * it is then kept for this fragment's lifetime.
     */
    private Boolean searchRecordCache = null;

    public interface FragmentCallback {
        void onBackClicked();

        void onCancelClicked();

        void onViewReady();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent and attachToRoot false; the fragment framework adds the
        // returned view to the container.
        return LayoutInflater.from(getContext()).inflate(R.layout.destination_confirm_list_fragment, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchSessionId = PoiIdUtils.createSessionId(null);

        // The request page number is forced to 2 on the shared param object, so every later
        // request built from it carries that page value.
        poiSelectParam = (PoiSelectParam) getArguments().getSerializable(POI_SELECT_PARAM_KEY);
        // 设置页面的请求页码为2
        poiSelectParam.requestPageNum = 2;
        RpcRecSug rpcRecSug = (RpcRecSug) getArguments().getSerializable(RPC_REC_SUG_PARAM_KEY);
        String firstEnterOperation = getArguments().getString(FIRST_ENTER_OPERATION_PARAM_KEY);

        // The presenter gets the application context, not the activity, plus this fragment as its
        // PoiSelectView.
        presenter = new PoiSelectPresenterImpl(poiSelectParam.isGlobalRequest, getContext().getApplicationContext(), this);

        headerView = (DestinationConfirmFragmentHeaderView) getView().findViewById(R.id.destination_confirm_header_view);
        headerView.init(poiSelectParam, firstEnterOperation);
        // Tapping the end-only header enters search mode: editing is enabled, the list is shown
        // and focus is requested after a delay.
        headerView.setOnEndOnlyHeaderViewListener(() -> enterSearchMode());

        headerView.findViewById(R.id.destination_back_button).setOnClickListener(v -> onBackClick(v));
        headerView.findViewById(R.id.destination_cancel_button).setOnClickListener(v -> onCancelClick(v));
        addressItem = headerView.getEndPoiSearchItem();

        cityListContainer = (ViewGroup) getView().findViewById(R.id.destination_city_list);
        cityFragment = new CityFragment();
        cityFragment.setProductId(poiSelectParam.productid);
        cityFragment.setFirstClassCity(poiSelectParam.showAllCity);
        cityFragment.setGatherHotCity(false);
        cityFragment.setShowCityIndexControlView(true);
        // City choices go through onCitySelected, which tracks the pick and then applies it via
        // applyCity.
        cityFragment.setCitySelectedListener(city -> onCitySelected(city));
        if (poiSelectParam.currentAddress != null) {
            cityFragment.setCity(poiSelectParam.currentAddress.getCity());
        }

        bottomList = (DestinationBottomAddressListContainer) getView().findViewById(R.id.destination_bottom_address_list_view);
        // hashCode() identifies this fragment instance to the list container. The list must be
        // initialised before the adapter, presenter and listeners are attached below.
        bottomList.init(hashCode(), poiSelectParam, rpcRecSug);
        bottomList.setCommonAddressViewShow(poiSelectParam.hideHomeCompany ? false : true);
        bottomList.setHostActivity(getActivity());
        bottomList.setupAdapter();
        bottomList.setAddressPresenter(presenter);
        bottomList.setAddressSelectedListener(addressSelectedListener);
        bottomList.setOnEmptyAddressListener(emptyListener);

        // Fires only if setFragmentCallback was called before the view was created.
        if (callback != null) {
            callback.onViewReady();
        }

        // The assistant is built after bottomList exists because it attaches to that view. Voice
        // then starts at once for the initial empty query.
        initVoiceAssistant();
        startVoiceInput();

        headerView.setPoiSelectHeaderViewListener(addressSearchListener);

        if (getContext() != null) {
            // Registered on the application-context LocalBroadcastManager and unregistered from
            // the same instance in onDestroyView, so the pairing holds across view recreation.
            LocalBroadcastManager.getInstance(getContext().getApplicationContext()).registerReceiver(recLeftDragReceiver, new IntentFilter("sdk_address_rec_left_drag_action"));
        }
    }

    private void enterSearchMode() {
        setSearchMode(true);
    }

    private void onBackClick(View view) {
        DestinationConfirmTrack.trackEntranceBackClick(poiSelectParam);
        FragmentCallback callback1 = this.callback;
        if (callback1 != null) {
            callback1.onBackClicked();
        }
    }

    private void onCancelClick(View view) {
        DestinationConfirmTrack.trackDestBack(poiSelectParam);
        FragmentCallback callback1 = this.callback;
        if (callback1 != null) {
            callback1.onCancelClicked();
        }
    }

    private void onCitySelected(RpcCity city) {
        // A null city is tracked with an empty name; applyCity then returns early for null.
        DestinationConfirmTrack.trackCityList(poiSelectParam, city == null ? "" : city.name, lastQuery);

        applyCity(city);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (getContext() != null) {
            // Mirrors the registration in onViewCreated; getContext() is null-checked in both
            // places.
            LocalBroadcastManager.getInstance(getContext().getApplicationContext()).unregisterReceiver(recLeftDragReceiver);
        }
    }

    // 键盘 事件监听
    private AddressSearchView addressSearchListener = new AddressSearchView() {
        @Override
        public void showTitle(int height, String title) {
            // In city-list mode the typed text filters the embedded city list, and only while that
            // fragment is attached.
            lastQuery = title;

            DestinationConfirmTrack.trackCityQuery(poiSelectParam, title);

            if (cityFragment != null && cityFragment.isAdded()) {
                cityFragment.filterView(height, title);
            }
        }

        @Override
        public void showPoiResult(int height, final PoiSelectParam poiSelectParam, final String query) {
            // An empty query stops voice input; any non-empty query starts it.
            if (voiceAssistant != null) {
                if (TextUtils.isEmpty(query)) {
                    voiceAssistant.stop();
                } else {
                    voiceAssistant.start();
                }
            }

            // The session id is set on the param passed in, while the query is stored on the
            // fragment's own param. updateSearchRecordView and showTipsBar later read that stored
            // query.
            poiSelectParam.textSearchSessionID = searchSessionId;
            DestinationConfirmFragment.this.poiSelectParam.query = query;

            bottomList.startSearch(height, poiSelectParam, query);
        }

        @Override
        public void clearSearch() {
            // 清除查询 发语音
            showCityList();

            startVoiceInput();
        }

        @Override
        public void dismiss() {
            // A new session id here means the next search after dismissal is grouped separately
            // from the previous one.
            searchSessionId = PoiIdUtils.createSessionId(null);

            showDelayedSearchFocus();

            // Voice stops only if the focused address item exists and its edit text is empty; each
            // link in the chain is null-checked first.
            if (headerView != null
                    && headerView.getCurrentFocusCityAddressItem() != null
                    && headerView.getCurrentFocusCityAddressItem().getSearchAddressEditTextErasable() != null
                    && TextUtils.isEmpty(headerView.getCurrentFocusCityAddressItem().getSearchAddressEditTextErasable().getText())
            ) {
                // 结束 语音
                stopVoiceInput();
            }
        }

        @Override
        public void setInputEnabled(boolean enable, EditText editText) {
            // The keyboard is shown only when enabling and while the fragment is attached, since
            // getActivity() would be null otherwise.
            if (enable && isAdded()) {
                DensityUtil.showSoftInput(getActivity(), editText);
            }
        }
    };
    private final EmptyView.AddressCallback emptyListener = new EmptyView.AddressCallback() {
        @Override
        public void onAddressSelected(Object obj) {
        }

        @Override
        public void onAddClick() {
            // Opens the add-new report page from the empty state. The isAdded guard keeps
            // getActivity() non-null.
            if (isAdded()) {
                ReportTrack.openReportPage(getActivity(), poiSelectParam, ReportEntry.DetailPageType.TYPE_ADD_NEW, null);
            }
        }
    };
    private final BroadcastReceiver recLeftDragReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action string matches the filter used at registration. The extra check guards
            // against a null intent.
            if (intent != null
                    && "sdk_address_rec_left_drag_action".equals(intent.getAction())) {
                // Exceptions from resume are logged and swallowed so the receiver never throws.
                try {
                    // 恢复 语音
                    if (voiceAssistant != null) {
                        voiceAssistant.resume();
                    }
                } catch (Exception e) {
                    PoiLog.log("PoiSelectActivity", "recLeftDragBroadcastReceiver e "
                            + (e != null ? e.getMessage() : ""));
                }
            }
        }
    };

    // 语音 相关事件

    private void initVoiceAssistant() {
        // Any previous assistant is destroyed before a new one replaces it, so a recreated view
        // does not leave the old instance running.
        if (voiceAssistant != null) {
            voiceAssistant.onDestroy();
        }
        voiceAssistant = new VoiceAssistant(getActivity(), TAG);
        voiceAssistant.attachView(bottomList);
        voiceAssistant.setVoiceTextListener(new VoiceAssistant.VoiceTextListener() {
            @Override
            public void onVoiceText(String query) {
                // Recognised speech is written into the address box and confirmed, which goes
                // through the same path as typed input.
                addressItem.setAddressViewEditText(query);
                addressItem.confirmInput();
            }
        });
        voiceAssistant.setVoiceSweepListener(new VoiceAssistant.VoiceSweepListener() {
            @Override
            public void onSweep() {
                if (getContext() != null) {
                    // Uses the application context and is skipped when the fragment is detached.
                    SweepView.show(getContext().getApplicationContext(), new int[]{Color.WHITE});
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        if (voiceAssistant != null) {
            voiceAssistant.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (voiceAssistant != null) {
            voiceAssistant.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (voiceAssistant != null) {
            voiceAssistant.onDestroy();
        }
    }

    public void startVoiceInput() {
        if (voiceAssistant != null) {
            voiceAssistant.start();
        }
    }

    public void stopVoiceInput() {
        if (voiceAssistant != null) {
            voiceAssistant.stop();
        }
    }

    // -----------------------------------------------------------------------------------------------
    // 对外接口
    public void setAddressSelectedListener(DestinationBottomAddressListContainer.OnAddressSelectedListener addressSelectedListener) {
        this.addressSelectedListener = addressSelectedListener;
    }

    public void setFragmentCallback(FragmentCallback callback) {
        this.callback = callback;
    }

    /**
     * Passes straight to the bottom list without touching searchSessionId or the stored query,
     * unlike showPoiResult.
     */
    public void searchAddress(int height, PoiSelectParam param, String query) {
        bottomList.startSearch(height, param, query);
    }

    public void showSoftInput() {
        if (addressItem != null) {
            DensityUtil.showSoftInput(getActivity(), addressItem.getSearchAddressEditTextErasable());
        }
    }

    public void hideSoftInput() {
        if (addressItem != null) {
            DensityUtil.hideKeyboard(getActivity(), addressItem.getSearchAddressEditTextErasable());
        }
    }

    /**
     * Both setters need the view to exist, since headerView and addressItem are assigned in
     * onViewCreated.
     */
    public void setCityAndPoiPair(RpcCity city, PoiSelectPointPair poiSelectPointPair) {
        headerView.setCitySelected(city);
        addressItem.setPoiSelectPointPairValue(poiSelectPointPair);
    }

    public void setCityAndPairWithQuery(RpcCity city, PoiSelectPointPair poiSelectPointPair, String query) {
        headerView.setCitySelected(city);
        addressItem.setPoiSelectPointPairWithQuery(poiSelectPointPair, query);
    }

    /**
     * Any mode other than the two constants is ignored.
     */
    public void onModeEvent(int mode) {
        if (mode == Constent.MODE_ADDRESS_SEARCH) {
            setSearchMode(true);
        } else if (mode == Constent.MODE_CITY_LIST) {
            setSearchMode(false);
        }
    }

    private void applyCity(RpcCity city) {
        if (city == null || !isAdded()) {
            return;
        }

        // The address callback is looked up by the host activity's hashCode, so it must have been
        // registered under that same activity.
        AddressCallback callback = AddressViewCache.getInstance().getCallback(getActivity().hashCode());
        if (callback != null) {
            callback.onCityChanged(city);
        }

        // 城市 是否发生 变化
        boolean isCityChangeFlag = !DensityUtil.isSameCity(city, addressItem.getCurrentRpcCity());

        // The city-change flag was computed before this header update, so it compares against the
        // address item's city from before this selection.
        headerView.setCitySelected(city);
        showDelayedSearchFocus();

        bottomList.showProgress();

        addressItem.setAddressEditViewEnableEdit(true);
        addressItem.setSearchAddressTextWatcher(true);

        headerView.onCitySelected();

        // The current address is cleared only when the city actually changed; picking the same
        // city keeps it.
        if (isCityChangeFlag) {
            // 切换城市，需要清空当前的地址
            addressItem.updateAddress(null, 3);
        }
    }

    // 设置查询模式
    private void setSearchMode(boolean flag) {
        // Leaving search mode resets edit state and shows the city picker. Entering search mode
        // enables editing and shows the address list.
        if (!flag) {
            addressItem.resetEditState();
            showCityList();
        } else {
            // 让其可以编辑
            addressItem.setAddressEditViewEnableEdit(true);
            addressItem.setSearchAddressTextWatcher(true);

            // Focus is requested 100 ms later on the UI thread. focusSearchInput rechecks the
            // fragment and activity because either may be gone by then.
            UiThreadHandler.postDelayed(() -> {
                focusSearchInput();
            }, 100L);

            showDelayedSearchFocus();
        }
    }

    // 搜索获焦，弹出键盘
    private void focusSearchInput() {
        // An empty branch means do nothing when detached or when the activity is missing or
        // finishing.
        if (isDetached() || isPageFinishing() || getActivity() == null || getActivity().isFinishing()) {
        } else {
            addressItem.requestInputFocus();
        }
    }

    @Override
    public boolean isPageFinishing() {
        return getActivity() == null || getActivity().isFinishing();
    }

    @Override
    public void removePoi(RpcPoi rpcPoi) {
        bottomList.removePoi(rpcPoi);
    }

    @Override
    public void showEmptyOrOverlay() {
        bottomList.showEmptyOrOverlay();
    }

    @Override
    public void showCityList() {
        bottomList.setVisibility(View.GONE);
        cityListContainer.setVisibility(View.VISIBLE);
        // For address types 3 and 4 the picker drops the product filter, gathers hot cities and
        // clears any preset cities. Otherwise it uses the product id and the param's city list, if
        // that list is non-empty.
        if (poiSelectParam != null
                && (poiSelectParam.addressType == 3
                || poiSelectParam.addressType == 4)) {
            cityFragment.setProductId(-1);
            cityFragment.setGatherHotCity(true);
            cityFragment.setCities(null);
        } else {
            cityFragment.setProductId(poiSelectParam.productid);
            cityFragment.setGatherHotCity(false);
            java.util.ArrayList cities = poiSelectParam.getCities();
            if (!CollectionUtils.isEmpty(cities)) {
                cityFragment.setCities(cities);
            }

        }
        // The city fragment is placed with replace, so repeated calls swap in the same instance.
        // commitAllowingStateLoss lets the transaction run even after state is saved.
        if (isAdded()) {
            final FragmentManager fm = getActivity().getSupportFragmentManager();
            if (!fm.isDestroyed()) {
                if (cityFragment != null) {
                    fm.beginTransaction()
                            .replace(R.id.destination_city_list, cityFragment)
                            .commitAllowingStateLoss();
                }
            }
        }
    }

    @Override
    public void showDelayedSearchFocus() {
        // Hides the city picker and shows the address list. showError, showProgress and applyCity
        // all pass through here before updating the list.
        cityListContainer.setVisibility(View.GONE);
        bottomList.setVisibile(true);
    }

    @Override
    public void updatePoi(int tipsSource, RpcPoi rpcPoi) {
    }

    @Override
    public void showResultList(boolean isBanner, RpcRecSug.RecSugExtra recSugExtra, java.util.ArrayList<RpcPoi> rpcPois, String h5Url) {
        bottomList.showResultList(isBanner, recSugExtra, rpcPois, h5Url);
    }

    @Override
    public void updateCity(RpcCity rpcCity) {
    }

    @Override
    public void setCommonAddressViewShow(boolean isShown) {
        bottomList.setCommonAddressViewShow(isShown);
    }

    @Override
    public void updateType(int type) {
    }

    @Override
    public void setViewShow(boolean isShown) {
    }

    @Override
    public void setAddressSugTips(TipsInfo tipsInfo) {
        bottomList.setAddressSugTips(tipsInfo);
    }

    @Override
    public void setHomeAddress(RpcCommonPoi homeCommonPoi) {
        bottomList.setHomeAddress(homeCommonPoi);
    }

    @Override
    public void setCompanyAddress(RpcCommonPoi companyCommonPoi) {
        bottomList.setCompanyAddress(companyCommonPoi);
    }

    @Override
    public void setCommonAddressList(java.util.ArrayList<RpcPoi> rpcPois) {
        bottomList.setCommonAddressList(rpcPois);
    }

    @Override
    public void showEmptyMessage(boolean isHttpResponse, String error) {
        bottomList.showEmptyMessage(isHttpResponse, error);
    }

    @Override
    public void showError() {
        showDelayedSearchFocus();
        bottomList.showError();
    }

    @Override
    public void showProgress() {
        showDelayedSearchFocus();
        bottomList.showProgress();
    }

    @Override
    public void loadPoweredByImage(String url) {
        bottomList.loadPoweredByImage(url);
    }

    @Override
    public void updateReportButton(boolean b, int tipsDistance) {
        bottomList.updateReportButton(b, tipsDistance);
    }

    @Override
    public void setTipsLayoutViewShow(boolean b) {
        bottomList.setTipsLayoutViewShow(b);
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void setTopTip(TipsBarInfo tipsBarInfo, String url, String color) {
        bottomList.setTopTip(tipsBarInfo, url, color);
    }

    @Override
    public void updateSearchRecordView(Boolean showSearchRecord) {
        // The search-record view is left untouched when the param is null or the address type is
        // 1, 3 or 4.
        if (this.poiSelectParam == null
                || this.poiSelectParam.addressType == 1
                || this.poiSelectParam.addressType == 3
                || poiSelectParam.addressType == 4) {
            return;
        }
        // If the stored timestamp is today, records are hidden. Otherwise the global history
        // switch decides. For example, the default 0L is not today, so the result is
        // !isSearchRecordDisabled.
        if (searchRecordCache == null) {
            // 缓存是否可展示搜索记录
            searchRecordCache = DateUtils.isToday((long) SPUtils.get(getContext(),
                    "SEARCH_RECORD_SWITCH" + poiSelectParam.getUserInfoCallback.getUid(), 0L)) ? false : !HistorySupport.isSearchRecordDisabled(getContext());
        }
        // Both the presenter's flag and the cached permission must be true for the record view to
        // show.
        bottomList.setSearchRecordView(showSearchRecord && searchRecordCache);
    }

    @Override
    public void showContentView() {
    }

    // PoiSelectView: the presenter's calls, handed to this fragment's list methods above
    private BaseActivity host() {
        // Yields the host only while attached and only when it is a BaseActivity; otherwise null,
        // and the dialog and toast calls below do nothing.
        return isAdded() && getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    /**
     * Reports the view as destroyed once the fragment is detached or its activity is missing or
     * finishing.
     */
    @Override public boolean isViewDestroyed() { return !isAdded() || isPageFinishing(); }
    @Override public void showEmptyView() { showError(); }
    @Override public void showErrorView(boolean showAddAddress, String message) { showDelayedSearchFocus(); showEmptyMessage(showAddAddress, message); }
    @Override public void showErrorCommonAddress() { }
    /**
     * The no-message overload delegates with a null message.
     */
    @Override public void showProgressDialog(boolean cancelable) { showProgressDialog(null, cancelable); }
    @Override public void showProgressDialog(String message, boolean cancelable) { if (host() != null) host().showProgressDialog(message, cancelable); }
    @Override public void dismissProgressDialog() { if (host() != null) host().dismissProgressDialog(); }
    @Override public void showToastError(String message) { if (host() != null) host().showToastError(message); }
    @Override public void prepareForRequest() { showProgress(); }
    @Override public void showTipsBar(TipsBarInfo info, String lang, String searchId) { setTopTip(info, lang, poiSelectParam == null ? null : poiSelectParam.query); }
    @Override public void showPoiList(boolean isRecommend, RpcRecSug.TrackParameter trackParameter, java.util.ArrayList<RpcPoi> list, String lang) { showResultList(isRecommend, trackParameter, list, lang); }
    @Override public void onRequestFinished(boolean success, int type) { updateReportButton(success, type); }
    @Override public void setCommonAddressVisible(boolean visible) { setCommonAddressViewShow(visible); }
    @Override public void refreshCommonAddressView() { refreshView(); }
    @Override public void onCommonAddressShown() { }
    @Override public void setCommonPoiList(java.util.ArrayList<RpcPoi> list) { setCommonAddressList(list); }
    @Override public void setDataProviderLogo(String logoUrl) { loadPoweredByImage(logoUrl); }
    /**
     * Forwards the selected POI to the host listener with false as the second argument; the type
     * argument is not used.
     */
    @Override public void onPoiSelected(int type, RpcPoi poi) { if (addressSelectedListener != null) addressSelectedListener.onPoiSelected(poi, false); }
    @Override public void removeRecPoi(RpcPoi poi) { removePoi(poi); }
    @Override public void setSugState(int state) { }
    @Override public void setRecommendShowing(Boolean showing) { updateSearchRecordView(showing); }
    @Override public void showMapEntrance(boolean show) { }
    @Override public void showAddressSwitch(boolean show, boolean checked) { }
    @Override public void setAddressSwitchChecked(boolean checked) { }
    @Override public boolean isAddressSwitchChecked() { return false; }
    @Override public void resetSearchState() { }
}
