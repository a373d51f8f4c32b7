/*
 * Shows the destination-confirm page's address list: search suggestions or recommendations, a
 * header with home and company shortcuts and tips, and the progress, empty, error and overlay
 * states around them. The host should call init (or startSearch), setHostActivity,
 * setAddressPresenter and setAddressSelectedListener before the user interacts, because most
 * handlers dereference searchParam, presenter, hostActivity and the listener without null checks.
 * Typing goes through queryDebounced to a main-looper Handler, then loadSuggestions, which asks
 * the presenter for suggestions or recommendations. The presenter's results come back through
 * showResultList, showError, showEmptyMessage or removePoi. A tapped row is tracked, then
 * delivered to OnAddressSelectedListener, saved as home or company, or resolved by the presenter
 * first. Home and company taps either deliver the saved address or open the address SDK's
 * selection page on a clone of searchParam.
 */
package com.sdk.address.address.confirm.destination.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.didi.sdk.keyreport.ReportEntry;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.util.SPUtils;
import com.sdk.address.AddressSdk;
import com.sdk.address.AddressViewCache;
import com.sdk.address.R;
import com.sdk.address.address.AddressException;
import com.sdk.address.address.AddressTrack;
import com.sdk.address.address.DidiAddressTheme;
import com.sdk.address.address.confirm.destination.DestinationConfirmTrack;
import com.sdk.address.address.confirm.search.track.SearchOmegaTracker;
import com.sdk.address.address.confirm.search.widget.SearchAddressTopTipView;
import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView;
import com.sdk.address.address.presenter.PoiSelectPresenter;
import com.sdk.address.address.presenter.PoiSelectPresenterImpl;
import com.sdk.address.address.view.PoiSelectAddressAdapter;
import com.sdk.address.address.view.PoiSelectFooterManager;
import com.sdk.address.address.widget.CommonAddressViewV6;
import com.sdk.address.commmomaddress.view.CommonAddressFragment;
import com.sdk.address.report.ReportPoiActivity;
import com.sdk.address.report.ReportReasonAdapter;
import com.sdk.address.report.ReportReasonDialog;
import com.sdk.address.report.ReportTrack;
import com.sdk.address.util.AddressConverter;
import com.sdk.address.util.AddressParamChecker;
import com.sdk.address.util.AddressReporter;
import com.didi.address.widget.EmptyView;
import com.didi.address.widget.TouchListView;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.ParamConverter;
import com.sdk.poibase.PoiHttpClient;
import com.sdk.poibase.PoiSelectCallback;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.CommonAddressControlType;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsBarInfo;
import com.sdk.poibase.model.recsug.TipsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A RelativeLayout that inflates its own layout and header in the constructor, so every view field
 * except the overlay and injected view is ready once either constructor returns.
 */
public class DestinationBottomAddressListContainer extends RelativeLayout {
    private ViewGroup progressLayout = null;
    private EmptyView emptyView = null;
    private OnAddressSelectedListener addressSelectedListener;
    private View overlayView = null;
    private TouchListView listView;
    private PoiSelectAddressAdapter adapter = null;
    private CommonAddressFragment commonAddressFragment = null;

    /**
     * post handler
     */
    private Handler handler;
    /**
     * The Handler message code for a pending debounced search, so removeMessages cancels only that
     * request.
     */
    private final int searchMessageWhat = 15;
    /**
     * Window in milliseconds: a query within 599 ms of the previous one is delayed by 599 ms
     * instead of sent at once.
     */
    private final int queryDebounceMillis = 599;
    private PoiSelectPresenter presenter = null;
    /**
     * Wall-clock time of the last queryDebounced call, updated on every call whether its message
     * was sent or delayed.
     */
    private long lastQueryTime = 0;
    /**
     * use to report
     */
    private ArrayList<RpcPoi> rpcPoiList = null;

    /**
     * Receives the address the user picks: rec is true only for a tapped recommendation row, and
     * onAddressParamSelected gets a clone of searchParam from the top tip.
     */
    public interface OnAddressSelectedListener {
        void onPoiSelected(RpcPoi rpcPoi, boolean rec);

        void onAddressParamSelected(PoiSelectParam poiSelectParam);
    }

    /**
     * Needed for navigation, dialogs and login; the dialogs and the common-address sheet return
     * early when it is null or finishing.
     */
    private Activity hostActivity = null;
    private ViewGroup commonAddressLayout = null;
    private ViewGroup tipsLayout = null;
    private SearchAddressTopTipView topTipView = null;
    private CommonAddressViewV6 commonAddressView = null;
    private TextView locationTitle = null;
    private TextView sugTips = null;
    private View sugTipsLine = null;

    private ViewGroup headerView;
    /**
     * A header view from AddressViewCache for this pageType; while it is present the tips layout
     * and top tip stay hidden.
     */
    private View injectedView = null;
    private View reportButton;
    private EmptyView.AddressCallback emptyAddressListener;
    private View poweredByView;
    private View spacerView;
    private View mapSelectView;
    private PoiSelectFooterManager footerManager;
    private SearchRecordSwitchView searchRecordView;
    private boolean searchMode = true;
    // 地点界面顶部常用地址
    private RpcCommonPoi homeAddress = null;
    /**
     * Kept with homeAddress so that loadSuggestions(false, ...) can push both back into the header
     * after redrawing the list.
     */
    private RpcCommonPoi companyAddress = null;
    // 地点界面更多常用地址列表
    private ArrayList<RpcPoi> commonAddressList = null;

    /**
     * Shared, mutable search parameters: query, addressType, departure_time and
     * isHomeAndCompanyMore are written here. Pages opened from this view get clones instead.
     */
    private PoiSelectParam searchParam;
    /**
     * The recommendation result supplied to init, shown again by loadSuggestions when it is not
     * called from a search.
     */
    private RpcRecSug recSug;
    /**
     * Key for AddressViewCache lookups of both the injected header view and the overlay.
     */
    private int pageType;

    public DestinationBottomAddressListContainer(Context context) {
        super(context);
        initViews();
    }

    public DestinationBottomAddressListContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Builds the view tree once per instance. Instance field initializers have already run by now,
     * so itemClickListener and itemActionListener are non-null when setupAdapter wires them.
     */
    private void initViews() {
        // Assigned here after the field's null initializer at its declaration, since instance
        // initializers run before the constructor body.
        selectCallback = PoiHttpClient.create(getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.way_point_bottom_addrsss_list_container, this);
        poweredByView = LayoutInflater.from(getContext()).inflate(R.layout.one_address_address_power_by_google_view,
                listView, false);
        spacerView = new View(getContext());
        spacerView.setBackgroundColor(Color.WHITE);
        spacerView.setMinimumHeight(CommonPoiSelectUtil.dip2px(getContext(), 81));
        reportButton = this.findViewById(R.id.mWrong_report_button);

        mapSelectView = LayoutInflater.from(getContext())
                .inflate(R.layout.poi_one_address_sug_map_select_entrance, listView, false);
        progressLayout = (ViewGroup) this.findViewById(R.id.way_point_layout_progress);
        emptyView = (EmptyView) this.findViewById(R.id.way_point_empty_view_error);
        // Tapping the error view retries the current query at once, bypassing the debounce.
        emptyView.setEmptyClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSuggestions(true, searchParam.query, false);
            }
        });
        // Forwards empty-view address events to the callback set through
        // setOnEmptyAddressListener.
        emptyView.setEmptyAddressListener(new EmptyView.AddressCallback() {
            @Override
            public void onAddressSelected(Object o) {
                if (emptyAddressListener != null) {
                    emptyAddressListener.onAddressSelected(o);
                }
            }

            @Override
            public void onAddClick() {
                emptyAddressListener.onAddClick();
            }
        });

        listView = (TouchListView) this.findViewById(R.id.way_point_list_content);

        headerView = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.poi_one_address_address_list_header_view_v6, listView, false);
        searchRecordView = headerView.findViewById(R.id.search_record_view);
        commonAddressLayout = (ViewGroup) headerView.findViewById(R.id.layout_common_address_header);
        commonAddressView = (CommonAddressViewV6) headerView.findViewById(R.id.common_address_header);
        locationTitle = (TextView) headerView.findViewById(R.id.location_title);
        tipsLayout = (ViewGroup) headerView.findViewById(R.id.layout_tips);
        topTipView = headerView.findViewById(R.id.tips_bar);
        sugTips = (TextView) headerView.findViewById(R.id.sug_tips);
        sugTipsLine = headerView.findViewById(R.id.sug_tips_line);

        initCommonAddressListeners();

        // The header goes in before setupAdapter sets the adapter, the order ListView expects for
        // header views.
        listView.addHeaderView(headerView);

        setupAdapter();

        // Bound to the main looper, so debounced searches always run loadSuggestions on the UI
        // thread whatever thread queued them.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == searchMessageWhat) {
                    String query = (String) msg.obj;
                    loadSuggestions(true, query, false);
                }
            }
        };

        // The footer manager shares the list's footers by slot: slot 2 holds the report spacer and
        // slot 3 the attribution logo.
        footerManager = new PoiSelectFooterManager(listView);
    }

    /**
     * Starts with the common-address header hidden and installs the five header click handlers.
     * Across this class, home pairs addressType 3 with request flag 10, and company pairs
     * addressType 4 with flag 11.
     */
    private void initCommonAddressListeners() {
        setCommonAddressViewShow(false);
        commonAddressView.setHomeClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty token means the user is not logged in, so the tap turns into a login
                // request and nothing else happens.
                if (TextUtils.isEmpty(searchParam.getUserInfoCallback.getToken())) {
                    gotoLogin();
                    return;
                }
                // A saved home is delivered directly as the selected destination; with none saved,
                // the selection page opens so the user can set one.
                RpcCommonPoi homePoi = commonAddressView.getHomeAddress();
                // Set on the shared searchParam, not a copy: 0 marks a direct shortcut tap and 1 a
                // "more" tap, and the value stays for later calls.
                searchParam.isHomeAndCompanyMore = 0;
                // 点击列表顶部常用地址
                if (homePoi != null) {
                    DestinationConfirmTrack.trackHomeAddressClick(searchParam, homePoi);
                    addressSelectedListener.onPoiSelected(AddressConverter.toPoi(homePoi), false);
                } else {
                    PoiSelectParam addParam = null;
                    // The clone keeps the entrance page, addressType and hidden common-address
                    // header from leaking into this view's own searchParam.
                    try {
                        addParam = searchParam.clone();
                        addParam.entrancePageId = "dropoff_confirm";
                        addParam.addressType = 3;
                        addParam.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW;
                        DidiAddressTheme theme = new DidiAddressTheme();
                        theme.defaultBackgroundColor = getResources().getColor(R.color.poi_select_content_view_bg_color);
                        theme.enterPageAnim = R.anim.poi_one_address_right_in;
                        theme.exitPageAnim = R.anim.poi_one_address_right_out;
                        AddressSdk.createNavigatorWithTheme(hostActivity, theme)
                                .startPoiSelectWithFlag(hostActivity, addParam, 10, false);
                    } catch (AddressException pe) {
                        pe.printStackTrace();
                    }
                }
            }
        });
        // The "more" control for home opens an edit/delete dialog when home is already saved, and
        // otherwise the same set-home page as a plain tap.
        commonAddressView.setHomeMoreClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(searchParam.getUserInfoCallback.getToken())) {
                    gotoLogin();
                    return;
                }
                RpcCommonPoi rpcCommonPoi = commonAddressView.getHomeAddress();
                searchParam.isHomeAndCompanyMore = 1;
                PoiSelectParam addParam = null;
                addParam = searchParam.clone();
                addParam.entrancePageId = "dropoff_confirm";
                addParam.addressType = 3;
                addParam.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW;
                // Reported with the cloned parameters, so the report sees addressType 3 and the
                // confirm entrance page.
                AddressReporter.reportCommonAddressClick(addParam, rpcCommonPoi);
                if (rpcCommonPoi != null) {
                    showHomeActionDialog(rpcCommonPoi);
                } else {
                    try {
                        DidiAddressTheme theme = new DidiAddressTheme();
                        theme.defaultBackgroundColor = getResources().getColor(R.color.poi_select_content_view_bg_color);
                        theme.enterPageAnim = R.anim.poi_one_address_right_in;
                        theme.exitPageAnim = R.anim.poi_one_address_right_out;
                        AddressSdk.createNavigatorWithTheme(hostActivity, theme)
                                .startPoiSelectWithFlag(hostActivity, addParam, 10, false);
                    } catch (AddressException pe) {
                        pe.printStackTrace();
                    }
                }
            }
        });
        // Same flow as the home tap but for the company slot, with addressType 4 and request flag
        // 11.
        commonAddressView.setCompanyClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(searchParam.getUserInfoCallback.getToken())) {
                    gotoLogin();
                    return;
                }
                RpcCommonPoi companyPoi = commonAddressView.getCompanyAddress();
                searchParam.isHomeAndCompanyMore = 0;
                if (companyPoi != null) {
                    DestinationConfirmTrack.trackCompanyAddressClick(searchParam, companyPoi);
                    addressSelectedListener.onPoiSelected(AddressConverter.toPoi(companyPoi), false);
                } else {
                    PoiSelectParam addParam = null;
                    try {
                        addParam = searchParam.clone();
                        addParam.entrancePageId = "dropoff_confirm";
                        addParam.addressType = 4;
                        addParam.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW;

                        DidiAddressTheme theme = new DidiAddressTheme();
                        theme.defaultBackgroundColor = getResources().getColor(R.color.poi_select_content_view_bg_color);
                        theme.enterPageAnim = R.anim.poi_one_address_right_in;
                        theme.exitPageAnim = R.anim.poi_one_address_right_out;
                        AddressSdk.createNavigatorWithTheme(hostActivity, theme)
                                .startPoiSelectWithFlag(hostActivity, addParam, 11, false);
                    } catch (AddressException pe) {
                        pe.printStackTrace();
                    }
                }
            }
        });
        // Company counterpart of the home "more" control: edit/delete dialog when saved,
        // set-company page otherwise.
        commonAddressView.setCompanyMoreClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(searchParam.getUserInfoCallback.getToken())) {
                    gotoLogin();
                    return;
                }
                RpcCommonPoi rpcCommonPoi = commonAddressView.getCompanyAddress();
                searchParam.isHomeAndCompanyMore = 1;
                PoiSelectParam addParam = null;
                addParam = searchParam.clone();
                addParam.entrancePageId = "dropoff_confirm";
                addParam.addressType = 4;
                addParam.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW;
                AddressReporter.reportCommonAddressClick(addParam, rpcCommonPoi);
                if (rpcCommonPoi != null) {
                    showCompanyActionDialog(rpcCommonPoi);
                } else {
                    try {
                        DidiAddressTheme theme = new DidiAddressTheme();
                        theme.defaultBackgroundColor = getResources().getColor(R.color.poi_select_content_view_bg_color);
                        theme.enterPageAnim = R.anim.poi_one_address_right_in;
                        theme.exitPageAnim = R.anim.poi_one_address_right_out;
                        AddressSdk.createNavigatorWithTheme(hostActivity, theme)
                                .startPoiSelectWithFlag(hostActivity, addParam, 11, false);
                    } catch (AddressException pe) {
                        pe.printStackTrace();
                    }
                }
            }
        });
        // Opens the full common-address sheet. The tap is tracked before the login check, so
        // logged-out taps are counted too.
        commonAddressView.setCommonAddressClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressTrack.trackCommonAddressClick(searchParam);
                if (TextUtils.isEmpty(searchParam.getUserInfoCallback.getToken())) {
                    gotoLogin();
                    return;
                }
                // 更多常用地址
                if (hostActivity == null || hostActivity.isFinishing()) {
                    return;
                }

                // The sheet gets the list last passed to setCommonAddressList. Picks from it reach
                // the listener with rec false, and cancelling does nothing.
                commonAddressFragment = CommonAddressFragment.newInstance(commonAddressList, searchParam);
                commonAddressFragment.setListener(new CommonAddressFragment.OnAddressSelectedListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onPoiSelected(RpcPoi poi) {
                        if (addressSelectedListener == null) {
                            return;
                        }
                        addressSelectedListener.onPoiSelected(poi, false);
                    }
                });
                // The cast needs hostActivity to be a FragmentActivity, because the sheet is shown
                // through its support fragment manager.
                commonAddressFragment.show(((FragmentActivity) hostActivity).getSupportFragmentManager(),
                        "CommonAddressFragment");
            }
        });
    }

    /**
     * The adapter also serves as the list's scroll listener. Calling this again replaces the
     * adapter and drops its data.
     */
    public void setupAdapter() {
        adapter = new PoiSelectAddressAdapter(getContext());
        adapter.setOnPoiClickListener(itemClickListener);
        adapter.setOnPoiSelectListener(itemActionListener);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(adapter);
    }

    /**
     * Replaces searchParam with the caller's object and writes addressType into it, so the
     * caller's own parameters are changed too.
     */
    public void startSearch(int addressType, PoiSelectParam param, String keyword) {
        searchParam = param;
        searchParam.addressType = addressType;
        queryDebounced(keyword);
    }

    /**
     * Any pending search is cancelled first, so at most one debounced query is queued. Calls at 0,
     * 200 and 500 ms send the first at once, then queue for 799 ms, then replace that with one for
     * 1099 ms.
     */
    public void queryDebounced(String keyword) {
        searchParam.query = keyword;
        handler.removeMessages(searchMessageWhat);

        Message msg = Message.obtain();
        msg.obj = keyword;
        msg.what = searchMessageWhat;
        // Steady typing faster than 599 ms keeps pushing the search back, and the timestamp below
        // is updated even when the message is only delayed.
        long time = System.currentTimeMillis();
        if (time - lastQueryTime > queryDebounceMillis) {
            handler.sendMessage(msg);
        } else {
            handler.sendMessageDelayed(msg, queryDebounceMillis);
        }
        lastQueryTime = time;
    }

    public void setCommonAddressViewShow(boolean isShow) {
        commonAddressLayout.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * When content is empty both the tip and its divider are hidden. A colour string that
     * Color.parseColor rejects is logged and leaves the tip's colours as they were.
     */
    public void setAddressSugTips(TipsInfo info) {
        if (sugTips == null) {
            return;
        }
        // A null info and an info with empty content are treated alike: both the tip and its
        // divider go away.
        if (info == null || TextUtils.isEmpty(info.content)) {
            sugTipsLine.setVisibility(GONE);
            sugTips.setVisibility(GONE);
            return;
        }
        sugTips.setText(info.content);
        try {
            sugTips.setTextColor(Color.parseColor(info.content_color));
            // Both parses share one try, so a bad content colour also skips the background. The
            // background is set on the whole tips layout, not just the text.
            tipsLayout.setBackgroundColor(Color.parseColor(info.background_color));
        } catch (IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();
        }
        sugTipsLine.setVisibility(VISIBLE);
        sugTips.setVisibility(VISIBLE);
    }

    /**
     * Stores the value for later re-application and pushes it into the header widget; null is
     * passed through as is.
     */
    public void setHomeAddress(final RpcCommonPoi poi) {
        homeAddress = poi;
        if (commonAddressView != null) {
            commonAddressView.setHome(poi);
        }
    }

    public void setCompanyAddress(final RpcCommonPoi poi) {
        companyAddress = poi;
        if (commonAddressView != null) {
            commonAddressView.setCompany(poi);
        }
    }

    /**
     * The list is both shown in the header and kept for the "more common addresses" sheet.
     */
    public void setCommonAddressList(final ArrayList<RpcPoi> list) {
        commonAddressList = list;
        if (commonAddressView != null) {
            commonAddressView.setCommonAddress(list);
        }
    }

    /**
     * With fromSearch true, the trimmed key decides: non-empty asks the presenter for suggestions,
     * and empty or null asks for recommendations. With fromSearch false, no request is made and
     * the recSug given to init is shown again.
     */
    public void loadSuggestions(boolean fromSearch, String key, boolean showSetInput) {

        if (fromSearch) {

            if (key != null) {
                key = key.trim();
            }

            // An empty URL only hides the attribution footer, clearing any logo from a previous
            // result.
            loadPoweredByImage("");

            // Type 1 is a keyword search and 2 a recommendation load; with canShow false the call
            // below only hides the report button.
            int type = 1;
            if (TextUtils.isEmpty(key)) {
                type = 2;
            }
            updateReportButton(false, type);
            // Departure time is filled in once, as Unix seconds, and kept for later searches
            // because searchParam is shared.
            if (TextUtils.isEmpty(searchParam.departure_time)) {
                searchParam.departure_time = String.valueOf(System.currentTimeMillis() / 1000);
            }

            if (!TextUtils.isEmpty(key)) {
                presenter.searchSuggestions(searchParam, key, showSetInput);
            } else {
                //如果关键词为空
                presenter.loadRecommendations(searchParam);
            }
        } else {
            // A null recSug gives a null list, null tracking data and an empty language to
            // showResultList.
            RpcRecSug.TrackParameter trackParameter = null;
            if (recSug != null) {
                trackParameter = recSug.getTrackParameter();
            }
            ArrayList<RpcPoi> rpcPois = null;
            if (recSug != null) {
                rpcPois = recSug.getResultList();
            }
            String language = "";
            if (recSug != null) {
                language = recSug.lang;
            }
            // Shown as if from a search, which hides the injected header view and restarts the
            // click-duration clock.
            showResultList(true, trackParameter, rpcPois, language);
            // The stored home and company are pushed back into the header widget after the list is
            // redrawn.
            setHomeAddress(homeAddress);
            setCompanyAddress(companyAddress);

        }

    }

    /**
     * Must be set before any search, tap or dialog action, since the presenter is dereferenced
     * without checks.
     */
    public void setAddressPresenter(PoiSelectPresenterImpl presenter) {
        this.presenter = presenter;
    }

    /**
     * Switches to the list state; the overlay is hidden only when one is attached.
     */
    public void showList() {
        progressLayout.setVisibility(GONE);
        if (overlayView != null) {
            overlayView.setVisibility(GONE);
        }
        emptyView.setVisibility(GONE);
        listView.setVisibility(VISIBLE);
    }


    /**
     * Entry point for presenter results. The list is kept for the report page, and the injected
     * header view shows only for non-search results.
     */
    public void showResultList(boolean fromSearch, RpcRecSug.RecSugExtra trackParameter, ArrayList<RpcPoi> list,
            String lang) {
        searchMode = fromSearch;

        // Only search results restart the timer used for click durations; a recommendation list
        // keeps the previous start time.
        if (fromSearch) {
            searchStartTime = System.currentTimeMillis();
        }
        setInjectedViewVisible(fromSearch);

        rpcPoiList = list;
        showList();

        // The adapter is rebuilt only if it is null; otherwise the data is swapped and the list
        // refreshed.
        if (adapter == null) {
            adapter = new PoiSelectAddressAdapter(getContext());
            adapter.setOnPoiClickListener(itemClickListener);
            adapter.setOnPoiSelectListener(itemActionListener);
            adapter.setData(fromSearch, list, trackParameter, lang);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(adapter);
        } else {
            adapter.setData(fromSearch, list, trackParameter, lang);
            adapter.notifyDataSetChanged();
        }
        // Stacking from the bottom is forced on, then off, so every call ends stacking from the
        // top after the new data is set.
        if (!listView.isStackFromBottom()) {
            listView.setStackFromBottom(true);
        }
        listView.setStackFromBottom(false);

    }

    /**
     * Shows only the progress layout, hiding the overlay, empty view and list.
     */
    public void showProgress() {
        if (overlayView != null) {
            overlayView.setVisibility(GONE);
        }
        emptyView.setVisibility(GONE);

        listView.setVisibility(GONE);
        progressLayout.setVisibility(VISIBLE);
    }


    /**
     * On failure the report button is hidden, and then either the page overlay or the empty view
     * with a change-keyword hint is shown.
     */
    public void showError() {
        updateReportButton(false, 1);
        progressLayout.setVisibility(GONE);
        listView.setVisibility(GONE);

        // Attaches, replaces or removes the overlay for this pageType first, so the check below
        // sees the current one.
        attachOverlay();
        if (overlayView != null) {
            overlayView.setVisibility(VISIBLE);
        } else {
            emptyView.setVisibility(VISIBLE);
            emptyView.showError(this.getResources().getText(
                    R.string.poi_one_address_error_search_change_keyword));

            // The add-address action is offered only when AddressParamChecker accepts the
            // converted parameters.
            AddressParam addParam = ParamConverter.toAddressParam(searchParam);
            emptyView.setAddAddressVisable(AddressParamChecker.canAddAddress(addParam));
        }
    }

    /**
     * Shows the given message in the empty view with the add-address action hidden; the overlay is
     * not touched.
     */
    public void showEmptyMessage(boolean b, String message) {
        progressLayout.setVisibility(GONE);
        listView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
        emptyView.showError(message);
        emptyView.setAddAddressVisable(false);
    }

    /**
     * Row tap handler: it tracks the tap, then either delivers, saves or resolves the POI, and
     * finally notifies selectCallback.
     */
    private PoiSelectAddressAdapter.OnPoiClickListener itemClickListener = new PoiSelectAddressAdapter.OnPoiClickListener() {

        @Override
        public void onPoiClick(boolean isRecSug, RpcPoi selectedPoi,
                      RpcRecSug.RecSugExtra trackParameter, int position, int count) {
            // 埋点

            if (selectedPoi != null) {
                // Milliseconds since the last search result list was shown; with no search yet it
                // counts from zero.
                long duration = System.currentTimeMillis() - searchStartTime;
                // Recommendation taps log only the position; suggestion taps also log the result
                // count and the current query.
                if (isRecSug) {
                    DestinationConfirmTrack
                            .trackRecommendClick(searchParam, position, duration, selectedPoi);
                } else if (searchParam != null) {
                    DestinationConfirmTrack.trackSuggestClick(searchParam, position, count, duration,
                            searchParam.query, selectedPoi);
                }
            }
            // directSelect means the row can be used as is; otherwise the presenter resolves it
            // before anything is delivered.
            if (((RpcRecSug.TrackParameter) trackParameter).directSelect) {
                // 设置家或公司时保存为常用地址
                if (searchParam.addressType == 3 || searchParam.addressType == 4) {
                    // While setting home (3) or company (4) the tapped place is saved as that
                    // address instead of being delivered to the listener.
                    presenter.saveCommonAddress(searchParam, selectedPoi);
                } else {
                    // The search id is copied onto the POI so the listener gets it together with
                    // the place.
                    selectedPoi.base_info.searchId = trackParameter.searchId;

                    addressSelectedListener.onPoiSelected(selectedPoi, isRecSug);
                }
            } else {
                presenter.resolvePoi(searchParam, selectedPoi);
            }
            // The HTTP client callback is told about every non-null pick, whichever branch above
            // ran.
            if (selectCallback != null && selectedPoi != null) {
                selectCallback.onPoiChosen(searchParam, selectedPoi, null);
            }
        }
    };


    /**
     * Asks the presenter to delete a recommendation. The row leaves the list only through
     * removePoi.
     */
    private PoiSelectAddressAdapter.OnPoiSelectListener itemActionListener = new PoiSelectAddressAdapter.OnPoiSelectListener() {
        @Override
        public void onPoiSelected(RpcPoi poi) {
            presenter.deleteRecommendation(searchParam, poi);
        }
    };

    /**
     * Start time for click durations, set in showResultList for search results.
     */
    private long searchStartTime = 0;
    /**
     * Created in initViews with PoiHttpClient.create and told of every chosen POI.
     */
    private PoiSelectCallback selectCallback = null;

    /**
     * Receives every picked address. Header shortcut taps and direct row picks call it without a
     * null check.
     */
    public void setAddressSelectedListener(OnAddressSelectedListener listener) {
        addressSelectedListener = listener;
    }

    /**
     * Inverse of isShow: the injected header view is hidden while search results are on screen.
     */
    public void setInjectedViewVisible(boolean isShow) {
        if (injectedView != null) {
            injectedView.setVisibility(isShow ? GONE : VISIBLE);
        }
    }

    /**
     * An injected header view always keeps the tips layout hidden, whatever isShow says.
     */
    public void setTipsLayoutViewShow(boolean isShow) {
        tipsLayout.setVisibility(isShow && injectedView == null ? VISIBLE : GONE);
    }

    /**
     * Hidden when there is no tip bar info or an injected view takes the header; it is still bound
     * either way.
     */
    public void setTopTip(TipsBarInfo tipsBarInfo, String tipText, String query) {
        if (topTipView == null) {
            return;
        }
        // The toggle callback stores the on/off state for this query, and the click callback hands
        // a searchParam clone to the listener.
        topTipView.setVisibility(tipsBarInfo == null || injectedView != null ? GONE : VISIBLE);
        topTipView.bind(tipsBarInfo, tipText, isOn -> {
            SearchOmegaTracker.SearchRecordStore.saveTipToggle(searchParam, query, isOn);
            return null;
        }, view -> {
            // With no listener, the tip click is neither delivered nor tracked.
            if (addressSelectedListener != null) {
                addressSelectedListener.onAddressParamSelected(searchParam.clone());
                SearchOmegaTracker.SearchRecordStore.trackTipClick(searchParam, query);
            }
        });
    }

    /**
     * show setting item control search record
     * true 设置开，false 设置关
     */
    public void setSearchRecordView(Boolean b) {
        // Shows the search-record switch only when b is true and user info is available; otherwise
        // it hides it.
        if (searchRecordView == null) {
            return;
        }
        if (b && searchParam != null && searchParam.getUserInfoCallback != null) {
            // 记录开关展示的时间
            String spkey = "SEARCH_RECORD_SWITCH" + searchParam.getUserInfoCallback.getUid();
            // Records when the switch was shown, in shared preferences under a key holding the
            // user's uid.
            SPUtils.put(getContext(), spkey, System.currentTimeMillis());
            searchRecordView.setVisibility(View.VISIBLE);
            searchRecordView.setOnSwitchListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The switch flips in the UI first; the presenter gets the new state and the
                    // view so it can persist the state and update it.
                    boolean curOn = !searchRecordView.isOpen();
                    searchRecordView.setSwitchBtn(curOn);
                    presenter.setSearchRecordEnabled(searchParam, curOn, searchRecordView);
                }
            });
        } else {
            searchRecordView.setVisibility(View.GONE);
        }
    }

    /**
     * Changes visibility only when it differs from the requested state, toggling just VISIBLE and
     * GONE.
     */
    public void setVisibile(boolean vis) {
        if (vis && getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        } else if (!vis && getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
        }
    }

    /**
     * The footer is removed first, so an empty URL leaves no logo, and a non-empty URL replaces
     * the old one.
     */
    public void loadPoweredByImage(String url) {
        // hide the attribution logo footer
        footerManager.hide(3, poweredByView);

        if (!TextUtils.isEmpty(url)) {
            // List footer for Data Attribution
            footerManager.show(3, poweredByView);

            ImageView iv = (ImageView) poweredByView.findViewById(R.id.powered_by_img);
            // Loaded with the application context; the bundled logo is used both while loading and
            // on failure.
            Glide.with(getContext().getApplicationContext())
                    .load(url)
                    .placeholder(R.drawable.one_address_powered_by_google_on_white)
                    .error(R.drawable.one_address_powered_by_google_on_white)
                    .into(iv);
        }
    }


    /**
     * The report button and its spacer footer are always reset first and come back only if canShow
     * is true and addresses may be added.
     */
    public void updateReportButton(boolean canShow, final int type) {
        footerManager.hide(2, spacerView);
        reportButton.setVisibility(GONE);
        // Type 2 tracks the button as shown on recommendations; any other type tracks it on
        // suggestions.
        if (canShow && AddressParamChecker.canAddAddress(ParamConverter.toAddressParam(searchParam))) {
            if (type == 2) {
                AddressTrack.trackReportButtonShowRec(1);
            } else {
                AddressTrack.trackReportButtonShowSug(1);
            }
            reportButton.setVisibility(VISIBLE);

            footerManager.show(2, spacerView);
            // Nudges the spacer footer 5 pixels down.
            spacerView.setTranslationY(5);

            // The listener captures this call's type, so a click is tracked against the list type
            // that was current when the button appeared.
            reportButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 2) {
                        AddressTrack.trackReportButtonClickRec(1);
                    } else {
                        AddressTrack.trackReportButtonClickSug(1);
                    }

                    AddressTrack.trackReportClick();
                    showReportDialog();
                }
            });
        }
    }

    /**
     * A bottom sheet with two report reasons: add a new place, or flag a wrong address.
     */
    private void showReportDialog() {
        if (hostActivity == null || hostActivity.isFinishing()) {
            return;
        }

        final String addString = getResources().getString(R.string.poi_one_address_add_address);
        final String wrongString = getResources().getString(R.string.poi_one_address_address_wrong);
        getResources().getString(R.string.poi_one_address_report_other);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_report_reasons,
                null);
        final Dialog dialog = new ReportReasonDialog(hostActivity);
        // Items are matched by their localized text, so the two strings must differ for the
        // branches below to be reachable.
        final List<String> reasons = new ArrayList<>();
        reasons.add(addString);
        reasons.add(wrongString);
        ReportReasonAdapter reportReasonAdapter = new ReportReasonAdapter(hostActivity, reasons);
        ListView list = (ListView) view.findViewById(R.id.reason_list);
        list.setAdapter(reportReasonAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (view == null) {
                    return;
                }
                // The adding branch hands off to ReportTrack; the wrong-address branch opens
                // ReportPoiActivity with the parameters and the last result list.
                String reason = reasons.get(position);
                if (!TextUtils.isEmpty(reason)) {
                    if (addString.equals(reason)) {
                        AddressTrack.trackReportReasonClick(0);
                        ReportTrack.reportAddNew(hostActivity, searchParam, ReportEntry.DetailPageType.TYPE_ADD_NEW, null);
                    } else if (wrongString.equals(reason)) {
                        AddressTrack.trackReportReasonClick(1);
                        Intent intent = new Intent();
                        intent.setClass(hostActivity, ReportPoiActivity.class);
                        intent.putExtra("poi_select_param ", searchParam);
                        intent.putExtra("rpc_poi_list", rpcPoiList);
                        hostActivity.startActivity(intent);
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Full width, wrap-content height and bottom gravity make the dialog a sheet along the
        // screen's bottom edge.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.show();

        // The cancel button only dismisses the dialog; it is wired after show(), on the same
        // inflated view.
        TextView cancel = (TextView) view.findViewById(R.id.reason_cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cancel.setBackgroundResource(R.drawable.reason_cancel);
    }

    /**
     * Edit or delete dialog for a saved home, reusing the report-reason layout and adapter.
     */
    private void showHomeActionDialog(final RpcCommonPoi commonPoi) {
        if (hostActivity == null || hostActivity.isFinishing()) {
            return;
        }
        // Both labels come from resources and double as the keys matched in the click handler.
        final String addString = getResources().getString(R.string.revise_home_address);
        final String wrongString = getResources().getString(R.string.delete_home_address);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_report_reasons,
                null);
        final Dialog dialog = new ReportReasonDialog(hostActivity);
        final List<String> reasons = new ArrayList<>();
        reasons.add(addString);
        reasons.add(wrongString);

        ReportReasonAdapter reportReasonAdapter = new ReportReasonAdapter(hostActivity, reasons);
        ListView list = (ListView) view.findViewById(R.id.reason_list);
        list.setAdapter(reportReasonAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (view == null) {
                    return;
                }
                String reason = reasons.get(position);
                if (!TextUtils.isEmpty(reason)) {
                    if (addString.equals(reason)) {
                        // 修改地址
                        PoiSelectParam addParam = null;
                        // Editing opens the selection page on a clone with isHomeAndCompanySet 1,
                        // addressType 3 and request flag 10.
                        try {
                            addParam = searchParam.clone();
                            addParam.entrancePageId = "dropoff_confirm";
                            addParam.addressType = 3;
                            addParam.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW;
                            addParam.isHomeAndCompanySet = 1;
                            DidiAddressTheme theme = new DidiAddressTheme();
                            theme.defaultBackgroundColor = getResources().getColor(R.color.poi_select_content_view_bg_color);
                            theme.enterPageAnim = R.anim.poi_one_address_right_in;
                            theme.exitPageAnim = R.anim.poi_one_address_right_out;
                            AddressSdk.createNavigatorWithTheme(hostActivity, theme)
                                    .startPoiSelectWithFlag(hostActivity, addParam, 10, false);
                        } catch (AddressException pe) {
                            pe.printStackTrace();
                        }

                    } else if (wrongString.equals(reason)) {
                        // 删除地址
                        try {
                            // Deletion works on a clone of the converted AddressParam with
                            // addressType 3, so searchParam is not changed. Any exception is
                            // printed and the dialog still closes.
                            AddressParam addParam = ParamConverter.toAddressParam(searchParam).clone();
                            addParam.addressType = 3;
                            presenter.deleteCommonAddress(addParam, getContext().getString(R.string.poi_one_address_home_param), commonPoi);
                        } catch (Exception pe) {

                            pe.printStackTrace();
                        }
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.show();

        TextView cancel = (TextView) view.findViewById(R.id.reason_cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cancel.setBackgroundResource(R.drawable.reason_cancel);
    }

    /**
     * Company counterpart of the home dialog: editing uses addressType 4 and flag 11, and deletion
     * passes the company label.
     */
    private void showCompanyActionDialog(final RpcCommonPoi commonPoi) {
        if (hostActivity == null || hostActivity.isFinishing()) {
            return;
        }
        // These texts are the match keys for the two choices, as in the home dialog.
        final String addString = getResources().getString(R.string.revise_company_address);
        final String wrongString = getResources().getString(R.string.delete_company_address);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_report_reasons,
                null);
        final Dialog dialog = new ReportReasonDialog(hostActivity);
        final List<String> reasons = new ArrayList<>();
        reasons.add(addString);
        reasons.add(wrongString);

        ReportReasonAdapter reportReasonAdapter = new ReportReasonAdapter(hostActivity, reasons);
        ListView list = (ListView) view.findViewById(R.id.reason_list);
        list.setAdapter(reportReasonAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (view == null) {
                    return;
                }
                String reason = reasons.get(position);
                if (!TextUtils.isEmpty(reason)) {
                    if (addString.equals(reason)) {
                        // 修改地址
                        PoiSelectParam addParam = null;
                        try {
                            addParam = searchParam.clone();
                            addParam.entrancePageId = "dropoff_confirm";
                            addParam.addressType = 4;
                            addParam.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW;
                            addParam.isHomeAndCompanySet = 1;
                            DidiAddressTheme theme = new DidiAddressTheme();
                            theme.defaultBackgroundColor = getResources().getColor(R.color.poi_select_content_view_bg_color);
                            theme.enterPageAnim = R.anim.poi_one_address_right_in;
                            theme.exitPageAnim = R.anim.poi_one_address_right_out;
                            AddressSdk.createNavigatorWithTheme(hostActivity, theme)
                                    .startPoiSelectWithFlag(hostActivity, addParam, 11, false);
                        } catch (AddressException pe) {
                            pe.printStackTrace();
                        }

                    } else if (wrongString.equals(reason)) {
                        // 删除地址
                        try {
                            AddressParam addParam = ParamConverter.toAddressParam(searchParam).clone();
                            addParam.addressType = 4;
                            presenter.deleteCommonAddress(addParam, getContext().getString(R.string.poi_one_address_company_param), commonPoi);
                        } catch (Exception pe) {

                            pe.printStackTrace();
                        }
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.show();

        TextView cancel = (TextView) view.findViewById(R.id.reason_cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cancel.setBackgroundResource(R.drawable.reason_cancel);
    }

    /**
     * Must be set before the header taps, dialogs or report flow are used; a finishing activity
     * makes them return early.
     */
    public void setHostActivity(Activity hostActivity) {
        this.hostActivity = hostActivity;
    }

    /**
     * Login is requested only with a manager callback and a live activity. Coordinates fall back
     * to 0,0 when there is no current address.
     */
    public void gotoLogin() {
        if (searchParam != null && searchParam.managerCallback != null && hostActivity != null && !hostActivity.isFinishing()) {
            searchParam.managerCallback.toLogin(
                    hostActivity,
                    searchParam.currentAddress != null ? searchParam.currentAddress.lat : 0,
                    searchParam.currentAddress != null ? searchParam.currentAddress.lng : 0,
                    hostActivity.getPackageName());
        }
    }


    /**
     * Stores the page setup and attaches the injected header view. Call it before anything that
     * reads searchParam or pageType.
     */
    public void init(int pageType, PoiSelectParam searchParam, RpcRecSug recSug) {
        this.pageType = pageType;
        this.searchParam = searchParam;
        this.recSug = recSug;
        // Runs after pageType is set, because the cached header view is looked up by it.
        attachHeaderView();
    }

    /**
     * The injected view starts hidden at the top of the header; showResultList decides later
     * whether it shows.
     */
    private void attachHeaderView() {
        injectedView = AddressViewCache.getInstance().getContentView(pageType);
        // A view that already has a parent is skipped, since Android's addView throws for a child
        // that is attached elsewhere.
        if (injectedView != null && injectedView.getParent() == null) {
            injectedView.setVisibility(View.GONE);
            headerView.addView(injectedView, 0);
        }
    }

    /**
     * Syncs the overlay with AddressViewCache for this pageType. With no cached view the old
     * overlay is removed; with a different one the old is swapped for it, added full size and
     * hidden.
     */
    private void attachOverlay() {
        View layer = AddressViewCache.getInstance().getTitleView(pageType);
        RelativeLayout container = (RelativeLayout) findViewById(R.id.way_point_list_container);
        // No cached overlay for this page, so any previous overlay is detached and forgotten.
        if (layer == null) {
            if (this.overlayView != null) {
                container.removeView(this.overlayView);
                this.overlayView = null;
            }
        } else if (!layer.equals(this.overlayView)) {
            // An overlay equal to the current one is left in place, so repeated errors do not
            // re-add it.
            if (this.overlayView != null) {
                container.removeView(this.overlayView);
            }
            this.overlayView = layer;
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            container.addView(this.overlayView, lp);
            this.overlayView.setVisibility(View.GONE);
        }
    }

    /**
     * The overlay, when attached, takes the empty view's place; neither is hidden here.
     */
    public void showEmptyOrOverlay() {
        if (overlayView != null) {
            overlayView.setVisibility(VISIBLE);
        } else {
            emptyView.setVisibility(VISIBLE);
        }
    }

    /**
     * Only onAddressSelected is null-checked when forwarding; onAddClick calls this listener
     * directly.
     */
    public void setOnEmptyAddressListener(EmptyView.AddressCallback emptyAddressListener) {
        this.emptyAddressListener = emptyAddressListener;
    }

    /**
     * The overlay comes from a cache shared by page type, so it is detached here to leave it free
     * to join another parent.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (overlayView != null) {
            RelativeLayout container = (RelativeLayout) findViewById(R.id.way_point_list_container);
            container.removeView(overlayView);
            overlayView = null;
        }
    }

    /**
     * Exposes the progress layout for the host to adjust.
     */
    public ViewGroup getAddressProgressLayout() {
        return progressLayout;
    }

    public TouchListView getAddressContentListView() {
        return listView;
    }

    /**
     * Unlike showProgress, this leaves the overlay's visibility as it is.
     */
    public void showProgressOnly() {
        listView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        progressLayout.setVisibility(VISIBLE);
    }


    /**
     * Changes visibility only when it differs from the requested state, toggling just VISIBLE and
     * GONE.
     */
    public void setVisible(boolean vis) {
        if (vis && getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        } else if (!vis && getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
        }
    }

    /**
     * Removes a row through the adapter; does nothing when there is no adapter.
     */
    public void removePoi(RpcPoi poi) {
        if (adapter != null) {
            adapter.removePoi(poi);
        }
    }


}
