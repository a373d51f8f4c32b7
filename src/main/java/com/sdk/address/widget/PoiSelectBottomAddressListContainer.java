/*
 * Shows the address list under a place-search box. It is a ListView whose header holds rows for my
 * location, home, company and common addresses, tips, a backup switch and a search-record switch;
 * PoiSelectFooterManager handles its footers, and the list swaps with a progress view, a custom
 * empty view or an error view. Before most taps and searches, the host must supply a
 * PoiSelectParam through setSugParams or searchWithType, a presenter through setAddressPresenter
 * and an activity through setHostActivity. search debounces queries through a main-looper Handler
 * into requestSearch, which asks the presenter for recommendations on a blank query and for
 * suggestions otherwise; results come back through updateSugList, showNoResult or showErrorState.
 */
package com.sdk.address.widget;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.RequestBuilder;
import com.didi.address.widget.EmptyView;
import com.didi.address.widget.TouchListView;
import com.didi.sdk.keyreport.ReportEntry;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.SPUtils;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LocationClient;
import com.sdk.address.AddressSdk;
import com.sdk.address.AddressViewCache;
import com.sdk.address.R;
import com.sdk.address.address.AddressException;
import com.sdk.address.address.AddressTrack;
import com.sdk.address.address.DidiAddressTheme;
import com.sdk.address.address.confirm.destination.DestinationConfirmTrack;
import com.sdk.address.address.presenter.PoiSelectController;
import com.sdk.address.address.presenter.PoiSelectPresenter2;
import com.sdk.address.address.confirm.search.track.SearchOmegaTracker;
import com.sdk.address.address.confirm.search.widget.SearchAddressTopTipView;
import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView;
import com.sdk.address.address.view.PoiSelectAddressAdapter;
import com.sdk.address.address.view.PoiSelectFooterManager;
import com.sdk.address.address.widget.CommonAddressViewV6;
import com.sdk.address.address.widget.RecommendBackupServerLayout;
import com.sdk.address.commmomaddress.view.CommonAddressFragment;
import com.sdk.address.report.ReportPoiActivity;
import com.sdk.address.report.ReportReasonAdapter;
import com.sdk.address.report.ReportReasonDialog;
import com.sdk.address.report.ReportTrack;
import com.sdk.address.util.AddressConverter;
import com.sdk.address.util.AddressParamChecker;
import com.sdk.address.util.AddressReporter;
import com.sdk.address.util.MapEntranceUtil;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.ParamConverter;
import com.sdk.poibase.PoiHttpClient;
import com.sdk.poibase.PoiSelectCallback;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.channel.ChannelInfo;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsBarInfo;
import com.sdk.poibase.model.recsug.TipsInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * 底部的AddressList
 */
public class PoiSelectBottomAddressListContainer extends RelativeLayout {

    /**
     * Message code for the debounced search. The handler reacts only to this code, and search
     * drops any pending message with it before posting a new one.
     */
    private static final int WM_WHAT = 15;
    /**
     * Debounce window in milliseconds. A query that arrives within this time of the previous call
     * is posted after this delay instead of at once.
     */
    private static final int WM_DELAY = 599;

    private ViewGroup headerView;
    /**
     * Per-page empty view taken from AddressViewCache. When present, it replaces the built-in
     * error view in the no-result state.
     */
    private View customEmptyView = null;
    private TouchListView listView;

    private ViewGroup progressLayout = null;
    private EmptyView emptyErrorView = null;
    private EmptyView.AddressCallback emptyAddressListener;

    /**
     * Receives recommendation, suggestion, save, delete and switch requests. It is set through
     * setAddressPresenter, which takes a PoiSelectPresenter2.
     */
    private PoiSelectController presenter = null;

    /**
     * Last list handed to updateSugList. It is passed on to the report page when the user reports
     * a wrong address.
     */
    private ArrayList<RpcPoi> rpcPoiList = null;
    private Activity hostActivity = null;

    /**
     * Shared request state that almost every path here reads or changes: query, address type,
     * departure time and the home/company flags. It is set by searchWithType or setSugParams and
     * is null until then.
     */
    private PoiSelectParam param;
    private ViewGroup commonAddressLayout = null;

    private RecommendBackupServerLayout backupServerLayout;
    private SearchRecordSwitchView searchRecordView = null;
    private ViewGroup tipsLayout = null;
    private CommonAddressViewV6 commonAddressView = null;
    private LinearLayout myLocationLayout = null;
    private TextView locationTitleView = null;
    private TextView sugTipsView = null;
    private View sugTipsLineView = null;
    private SearchAddressTopTipView topTipView = null;

    /**
     * Optional per-page view from AddressViewCache, placed at the top of the header. While it is
     * set, the tips row and the top tip bar stay hidden.
     */
    private View extraHeaderView = null;

    private boolean isSugMode = true;
    private ArrayList<RpcPoi> commonAddressList;
    private RpcCommonPoi homeAddress, companyAddress;
    private AddressSelectedListener addressSelectedListener;
    /**
     * Wall-clock time of the previous search call, compared with WM_DELAY to choose between
     * sending now and sending later. Its starting value of 0 makes the first call go out at once.
     */
    private long lastSearchTime = 0L;
    private PoiSelectAddressAdapter adapter = null;
    private CommonAddressFragment commonAddressFragment = null;

    private PoiSelectFooterManager footerManager;
    private View poweredByGoogleView, bottomSpaceView, wrongReportButton, mapSelectEntranceView;
    /**
     * Set each time a suggestion list is shown. Item taps report the time from this moment to the
     * tap.
     */
    private long searchStartTime;
    private int pageType;
    private RpcRecSug recSug;

    /**
     * Fetched from PoiHttpClient in both constructors. It is told about every non-null item the
     * user taps.
     */
    private PoiSelectCallback trackListener = null;

    /**
     * Runs queued searches on the main thread, whatever thread called search.
     */
    private Handler messageHandler;


//region UI

    public PoiSelectBottomAddressListContainer(Context context) {
        // Both constructors do the same setup: they fetch the tracking callback, then inflate and
        // wire every child view.
        super(context);
        trackListener = PoiHttpClient.getInstance(context);
        initViews();
    }

    public PoiSelectBottomAddressListContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackListener = PoiHttpClient.getInstance(context);
        initViews();
    }

    /**
     * Home shortcut tap. Without a login token it opens login and stops. With a saved home it
     * tracks the click and selects that address. With no saved home it opens a new selection page
     * on a clone of param, so the current page's param keeps its own address type.
     */
    private View.OnClickListener getHomeClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //未登陆
                if (TextUtils.isEmpty(param.getUserInfoCallback.getToken())) {
                    toLogin();
                    return;
                }

                RpcCommonPoi homePoi = commonAddressView.getHomeAddress();
                // Resets the flag on the shared param, because the more-button path sets it to 1
                // and every later clone carries it.
                param.isHomeAndCompanyMore = 0;
                //选中
                if (homePoi != null) {
                    AddressReporter.trackHomeClick(param, homePoi);
                    addressSelectedListener.onAddressSelectedWithFlag(AddressConverter.toRpcPoi(homePoi), false);
                } else {
                    //设置地址
                    try {
                        PoiSelectParam copy = param.clone();
                        // The copy's entry page id follows the original type: 1 gives
                        // "indvpickup", 2 gives "indvdestination", and any other type keeps its
                        // id. The copy then moves to type 3, which this file uses for home, and
                        // its hint and search-text callback are cleared.
                        if (copy.addressType == 1) {
                            copy.entrancePageId = "indvpickup";
                        } else if (copy.addressType == 2) {
                            copy.entrancePageId = "indvdestination";
                        }
                        copy.addressType = 3;
                        copy.searchHint = "";
                        copy.searchTextCallback = null;
                        // The theme gives the opened page the list background color and right-side
                        // enter and exit animations. Each place that opens a selection page builds
                        // the same theme.
                        DidiAddressTheme widgetTheme = new DidiAddressTheme();
                        widgetTheme.defaultBackgroundColor = getResources().getColor(R.color.poi_select_content_view_bg_color);
                        widgetTheme.enterPageAnim = R.anim.poi_one_address_right_in;
                        widgetTheme.exitPageAnim = R.anim.poi_one_address_right_out;
                        AddressSdk.createNavigatorWithTheme(hostActivity, widgetTheme)
                                .startPoiSelectWithFlag(hostActivity, copy, 10, false);
                    } catch (AddressException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Home more-button tap. After the login check, it sets isHomeAndCompanyMore to 1 on param
     * before cloning, so the copy carries the flag, and tracks the tap with the copy. A saved home
     * opens the revise/delete sheet; with no saved home it goes straight to a new home selection
     * page.
     */
    private View.OnClickListener getHomeMoreClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //未登陆
                if (TextUtils.isEmpty(param.getUserInfoCallback.getToken())) {
                    toLogin();
                    return;
                }

                RpcCommonPoi homePoi = commonAddressView.getHomeAddress();
                param.isHomeAndCompanyMore = 1;

                PoiSelectParam copy = param.clone();
                if (copy.addressType == 1) {
                    copy.entrancePageId = "indvpickup";
                } else if (copy.addressType == 2) {
                    copy.entrancePageId = "indvdestination";
                }
                copy.addressType = 3;
                copy.searchHint = "";
                copy.searchTextCallback = null;
                AddressReporter.trackHomeCompanyMoreClick(copy, homePoi);

                if (homePoi != null) {

                    showHomeEditDialog(homePoi);
                } else {
                    try {
                        //直接设置
                        DidiAddressTheme widgetTheme = new DidiAddressTheme();
                        widgetTheme.defaultBackgroundColor = getResources().getColor(R.color.poi_select_content_view_bg_color);
                        widgetTheme.enterPageAnim = R.anim.poi_one_address_right_in;
                        widgetTheme.exitPageAnim = R.anim.poi_one_address_right_out;
                        AddressSdk.createNavigatorWithTheme(hostActivity, widgetTheme).startPoiSelectWithFlag(hostActivity, copy, 10, false);
                    } catch (AddressException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Company version of the home tap. The login check and selection work the same way, but the
     * copy gets type 4 and the page opens with 11 where home passes 10.
     */
    private View.OnClickListener getCompanyClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //未登陆
                if (TextUtils.isEmpty(param.getUserInfoCallback.getToken())) {
                    toLogin();
                    return;
                }


                RpcCommonPoi companyPoi = commonAddressView.getCompanyAddress();
                param.isHomeAndCompanyMore = 0;
                //选中
                if (companyPoi != null) {
                    AddressReporter.trackCompanyClick(param, companyPoi);
                    addressSelectedListener.onAddressSelectedWithFlag(AddressConverter.toRpcPoi(companyPoi), false);
                } else {
                    //设置地址
                    try {

                        PoiSelectParam copy = param.clone();
                        if (copy.addressType == 1) {
                            copy.entrancePageId = "indvpickup";
                        } else if (copy.addressType == 2) {
                            copy.entrancePageId = "indvdestination";
                        }
                        copy.searchTextCallback = null;
                        copy.searchHint = "";
                        copy.addressType = 4;
                        DidiAddressTheme widgetTheme = new DidiAddressTheme();
                        widgetTheme.defaultBackgroundColor = getResources().getColor(R.color.poi_select_content_view_bg_color);
                        widgetTheme.enterPageAnim = R.anim.poi_one_address_right_in;
                        widgetTheme.exitPageAnim = R.anim.poi_one_address_right_out;
                        AddressSdk.createNavigatorWithTheme(hostActivity, widgetTheme).startPoiSelectWithFlag(hostActivity, copy, 11, false);
                    } catch (AddressException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Company version of the home more-button. The flag, tracking and branching are the same, with
     * type 4, the company edit sheet and 11 in place of 10.
     */
    private View.OnClickListener getCompanyMoreClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //未登陆
                if (TextUtils.isEmpty(param.getUserInfoCallback.getToken())) {
                    toLogin();
                    return;
                }

                RpcCommonPoi companyPoi = commonAddressView.getCompanyAddress();
                param.isHomeAndCompanyMore = 1;
                PoiSelectParam copy = param.clone();
                if (copy.addressType == 1) {
                    copy.entrancePageId = "indvpickup";
                } else if (copy.addressType == 2) {
                    copy.entrancePageId = "indvdestination";
                }
                copy.searchTextCallback = null;
                copy.searchHint = "";

                copy.addressType = 4;
                AddressReporter.trackHomeCompanyMoreClick(copy, companyPoi);
                if (companyPoi != null) {
                    showCompanyEditDialog(companyPoi);
                } else {
                    try {
                        //直接设置
                        DidiAddressTheme widgetTheme = new DidiAddressTheme();
                        widgetTheme.defaultBackgroundColor = getResources().getColor(R.color.poi_select_content_view_bg_color);
                        widgetTheme.enterPageAnim = R.anim.poi_one_address_right_in;
                        widgetTheme.exitPageAnim = R.anim.poi_one_address_right_out;
                        AddressSdk.createNavigatorWithTheme(hostActivity, widgetTheme).startPoiSelectWithFlag(hostActivity, copy, 11, false);
                    } catch (AddressException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }


    /**
     * Builds the whole view once. It inflates the container layout into this view, prepares the
     * three footer views, wires the retry and empty-address callbacks, then inflates the header,
     * finds its rows and attaches header and adapter. The footer manager is created last, after
     * listView has been found.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.way_point_bottom_addrsss_list_container, this);

        // init fotter view
        poweredByGoogleView = LayoutInflater.from(getContext()).inflate(R.layout.one_address_address_power_by_google_view, listView, false);
        // Plain white spacer, at least 81 dp tall, that goes into the footer together with the
        // wrong-report button.
        bottomSpaceView = new View(getContext());
        bottomSpaceView.setBackgroundColor(Color.WHITE);
        bottomSpaceView.setMinimumHeight(CommonPoiSelectUtil.dip2px(getContext(), 81.0F));
        wrongReportButton = findViewById(R.id.mWrong_report_button);// 反馈
        mapSelectEntranceView = LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_sug_map_select_entrance, listView, false);
        progressLayout = (ViewGroup) findViewById(R.id.way_point_layout_progress);
        emptyErrorView = (EmptyView) findViewById(R.id.way_point_empty_view_error);
        // 联网失败重试
        emptyErrorView.setEmptyClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                requestSearch(true, param.query, false);
            }
        });
        // Passes empty-view selections to the listener set by setOnEmptyAddressListener. A
        // selection made while no listener is set is ignored.
        emptyErrorView.setEmptyAddressListener(new EmptyView.AddressCallback() {
            @Override
            public void onAddressSelected(Object extra) {
                if (emptyAddressListener != null) {
                    emptyAddressListener.onAddressSelected(extra);
                }
            }

            @Override
            public void onAddClick() {
                emptyAddressListener.onAddClick();
            }
        });
        listView = (TouchListView) findViewById(R.id.way_point_list_content);
        headerView = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.poi_one_address_address_list_header_view_v6, listView, false);

        searchRecordView = (SearchRecordSwitchView) headerView.findViewById(R.id.search_record_view);
        commonAddressLayout = (ViewGroup) headerView.findViewById(R.id.layout_common_address_header);
        backupServerLayout = (RecommendBackupServerLayout) headerView.findViewById(R.id.backup_server);
        commonAddressView = (CommonAddressViewV6) headerView.findViewById(R.id.common_address_header);
        myLocationLayout = (LinearLayout) headerView.findViewById(R.id.layout_my_location);
        locationTitleView = (TextView) headerView.findViewById(R.id.location_title);
        tipsLayout = (ViewGroup) headerView.findViewById(R.id.layout_tips);
        sugTipsView = (TextView) headerView.findViewById(R.id.sug_tips);
        topTipView = (SearchAddressTopTipView) headerView.findViewById(R.id.tips_bar);
        sugTipsLineView = headerView.findViewById(R.id.sug_tips_line);

        //初始化我的位置和常用地址
        initMyLocationView();
        initCommonAddressView();

        // The header is added before initSearchAdapter sets the adapter, the order that older
        // ListView versions require.
        listView.addHeaderView(headerView);
        // init poi list
        initSearchAdapter();

        // Debounced searches arrive here, with msg.obj holding the query captured when search was
        // called.
        messageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == WM_WHAT) {
                    String _searchWords = (String) msg.obj;
                    requestSearch(true, _searchWords, false);
                }
            }
        };

        // Manages the footer slots used by showMapSelectEntrance, setWrongReportVisible and
        // showPoweredByGoogle.
        footerManager = new PoiSelectFooterManager(listView);
    }

    /**
     * My-location row. On tap it builds a stand-alone RpcPoi from the last known location: fixed
     * display name, city id -1, the default city name and coordinate type gcj02. It hands that
     * item to onAddressSelected. With no last known location it only shows a toast, and with no
     * listener the tap does nothing.
     */
    private void initMyLocationView() {
        setLocationViewShow(false);
        myLocationLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (addressSelectedListener != null) {
                    RpcPoi bestPoi = new RpcPoi();
                    DIDILocation location = LocationClient
                            .getInstance(getContext()).getLastKnownLocation();
                    if (location != null) {
                        RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
                        baseInfo.displayname = "我的位置";
                        baseInfo.address = "我的位置";
                        baseInfo.addressAll = "我的位置";
                        baseInfo.city_id = -1;
                        baseInfo.city_name = getContext()
                                .getString(R.string.poi_one_address_select_city_default_name);
                        baseInfo.poi_id = "rgeo_default";
                        baseInfo.srctag = "android_default";
                        baseInfo.lat = location.getLatitude();
                        baseInfo.lng = location.getLongitude();
                        baseInfo.coordinate_type = "gcj02";
                        bestPoi.base_info = baseInfo;

                        addressSelectedListener.onAddressSelected(bestPoi);
                    } else {
                        ToastHelper.showShortInfo(getContext(), R.string.poi_address_my_location_acquisition_failed);
                    }
                }
            }
        });
    }

    /**
     * When param is marked is80BubblePageInto and its type is not 1, the row stays hidden whatever
     * show says; otherwise show decides. Before param is set, only show counts.
     */
    public void setLocationViewShow(boolean show) {

        if (param != null && param.is80BubblePageInto && param.addressType != 1) {//80气泡且不是起点时不显示
            myLocationLayout.setVisibility(View.GONE);
        } else {
            myLocationLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    //我的地址和搜索地址列表都使用这个
    public void setDeleteEnable(boolean deleteable) {
        // Passes the flag to the adapter's expandable setting; does nothing while there is no
        // adapter.
        if (adapter != null) {
            adapter.setExpandable(deleteable);
        }
    }

    //设置搜索地址列表是否隐藏poi tag
    public void setHidePoiTag(boolean isHide) {
        // Passes the flag to the adapter's enter-confirm setting; does nothing while there is no
        // adapter.
        if (adapter != null) {
            adapter.setEnterConfirmEnabled(isHide);
        }
    }

    //添加header
    public void addHeaderView(View headerView) {
        // Adds one more header to the list view, after the built-in header.
        listView.addHeaderView(headerView);
    }


    /**
     * Wires the home, company, common-address and drag-map entries. The common-address group
     * starts hidden.
     */
    private void initCommonAddressView() {
        setCommonAddressViewShow(false);
        commonAddressView.setHomeClickListener(getHomeClickListener());
        commonAddressView.setHomeMoreClickListener(getHomeMoreClickListener());
        commonAddressView.setCompanyClickListener(getCompanyClickListener());
        commonAddressView.setCompanyMoreClickListener(getCompanyMoreClickListener());

        // The common-address tap is tracked before the login check, so it is counted even when the
        // user is sent to login. With a live host activity, it opens a CommonAddressFragment over
        // the current common-address list. The fragment's select and clear events go to
        // addressSelectedListener and are dropped if none is set.
        commonAddressView.setCommonAddressClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //埋点
                AddressTrack.trackCommonAddressClick(param);

                //如果未登陆跳转登录
                if (TextUtils.isEmpty(param.getUserInfoCallback.getToken())) {
                    toLogin();
                    return;
                }
                //跳转到常用地址列表
                if (hostActivity != null && !hostActivity.isFinishing()) {
                    commonAddressFragment = CommonAddressFragment.newInstance(commonAddressList, param);
                    commonAddressFragment.setOnCommonAddressListener(new CommonAddressFragment.
                            OnCommonAddressListener() {
                        @Override
                        public void onSelected(RpcPoi rpcPoi) {
                            if (addressSelectedListener == null) {
                                return;
                            }
                            addressSelectedListener.onAddressSelectedWithFlag(rpcPoi, false);
                        }

                        @Override
                        public void onCleared() {
                            if (addressSelectedListener == null) {
                                return;
                            }
                            addressSelectedListener.onCommonAddressCleared();

                        }
                    });
                    // The cast requires the host activity to be a FragmentActivity, although
                    // setHostActivity accepts any Activity.
                    commonAddressFragment.show(((FragmentActivity) hostActivity).getSupportFragmentManager(), "CommonAddressFragment");
                }
            }
        });

        // Drag-map tap. It needs a login, then it is tracked and reported as a map-choose request
        // tagged "top_tab_map_choose_t".
        commonAddressView.setDragMapClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(param.getUserInfoCallback.getToken())) {
                    toLogin();
                    return;
                }
                DestinationConfirmTrack.trackListMapClick(param);
                if (addressSelectedListener != null) {
                    addressSelectedListener.onMapChooseTab("top_tab_map_choose_t");
                }
            }
        });
    }

    /**
     * Creates a new adapter, links its item-tap and item-delete callbacks to this view, and also
     * makes it the list's scroll listener. initViews calls this, so an adapter exists from
     * construction onward.
     */
    public void initSearchAdapter() {
        adapter = new PoiSelectAddressAdapter(getContext());
        adapter.setOnPoiClickListener(searchItemListener);
        adapter.setOnPoiSelectListener(searchItemDetailListener);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(adapter);
    }
//endregion

//region function API

    public void searchWithType(int type, PoiSelectParam param, String query) {
        // Stores param as the shared state and writes type into its address type before searching,
        // so the caller's object changes too.
        this.param = param;
        param.addressType = type;
        search(query);
    }

    /**
     * Debounces queries. The query goes onto param at once and any pending search is dropped. The
     * new search is sent now if more than WM_DELAY ms passed since the previous call, otherwise
     * after WM_DELAY. Example: calls at 1000, 1300 and 1600 ms. The first is sent at once if the
     * one before it was long ago; the second is queued for 1899 and then replaced; only the third
     * runs, at 2199.
     */
    public void search(String query) {
        param.query = query;
        messageHandler.removeMessages(WM_WHAT);
        Message msg = Message.obtain();
        msg.obj = query;
        msg.what = WM_WHAT;
        long now = System.currentTimeMillis();
        if (now - lastSearchTime > WM_DELAY) {
            messageHandler.sendMessage(msg); // send now
        } else {
            messageHandler.sendMessageDelayed(msg, WM_DELAY); // delay send
        }
        lastSearchTime = now;
    }

    public void setCommonAddressViewShow(boolean show) {
        commonAddressLayout.setVisibility(show ? VISIBLE : GONE);
    }


    /**
     * Reads param, so param must be set first. The common-address row follows isShowCommonAddress.
     */
    public void updateCommonAddressVisibility() {
        //根据isShowCommonAddress 设置常用地址是否显示
        commonAddressView.setCommonAddressVisibility(param.isShowCommonAddress ? View.VISIBLE : View.GONE);

        // 设置右上角地图选点入口
        if (!MapEntranceUtil.isMapEntranceEnabled() || !param.isDispalyDestinationMapEntranceV6 ||
                param.isShowCommonAddress || param.addressType != 2 ||
                "en-US".equals(LocaleCodeHolder.getInstance().getCurrentLang())) {

            // The drag-map entrance shows only when all of these hold: the map entrance is
            // enabled, isDispalyDestinationMapEntranceV6 is on, common addresses are hidden, the
            // address type is 2 and the language is not "en-US". Example: type 2 with common
            // addresses shown hides it; type 2, common hidden, "zh-CN" and both flags on shows it.
            commonAddressView.setDragMapVisibility(View.GONE);
        } else {
            commonAddressView.setDragMapVisibility(View.VISIBLE);
        }
        // The show event is tracked only when the drag-map layout exists and ended up visible.
        if (commonAddressView.getDragMapLayout() != null
                && commonAddressView.getDragMapLayout().getVisibility() == View.VISIBLE) {

            DestinationConfirmTrack.trackDragMapShow(param);
        }
    }


    /**
     * Shows the suggestion tip and its divider only for a non-empty content string. A null tip or
     * empty text hides both.
     */
    public void setAddressSugTips(TipsInfo tipsInfo) {
        if (sugTipsView == null) {
            return;
        }
        if (tipsInfo == null || TextUtils.isEmpty(tipsInfo.content)) {
            sugTipsLineView.setVisibility(GONE);
            sugTipsView.setVisibility(GONE);
        } else {
            sugTipsView.setText(tipsInfo.content);
            // Both color strings go through Color.parseColor, which throws for null or for anything
            // other than a hex color such as "#RRGGBB" or a color name it knows. A bad color is
            // logged and leaves the tip's colors as they were.
            try {
                final int textColor = Color.parseColor(tipsInfo.content_color);
                sugTipsView.setTextColor(textColor);
                tipsLayout.setBackgroundColor(Color.parseColor(tipsInfo.background_color));
            } catch (IllegalArgumentException | NullPointerException e) {
                e.printStackTrace();
            }
            sugTipsLineView.setVisibility(VISIBLE);
            sugTipsView.setVisibility(VISIBLE);
        }
    }

    /**
     * Caches the address so requestSearch can apply it again when it rebuilds the list; the header
     * view receives it if it exists.
     */
    public void setHomeAddress(RpcCommonPoi home) {
        homeAddress = home;
        if (commonAddressView != null) {
            commonAddressView.setHome(homeAddress);
        }
    }

    public void setCompanyAddress(RpcCommonPoi company) {
        companyAddress = company;
        if (commonAddressView != null) {
            commonAddressView.setCompany(companyAddress);
        }
    }

    /**
     * The list is kept for the common-address fragment opened from the header and is also passed
     * to the header view.
     */
    public void setCommonAddressList(ArrayList<RpcPoi> list) {
        commonAddressList = list;
        if (commonAddressView != null) {
            commonAddressView.setCommonAddress(list);
        }
    }

    /**
     * Entry point for a search. In suggestion mode it trims the query, clears the attribution
     * footer and the report button, fills departure_time if empty, and asks the presenter for
     * recommendations (blank query) or suggestions. Otherwise it rebuilds the list from the recSug
     * stored by setSugParams and applies the cached home and company addresses again.
     */
    public void requestSearch(boolean isSugModel, String query, boolean isJoinAddress) {
        if (isSugModel) {
            if (query != null) {
                query = query.trim();
            }
            showPoweredByGoogle("");
            // The report type is 2 for a blank query and 1 otherwise; with show set to false, this
            // call only removes the button and its spacer.
            setWrongReportVisible(false, TextUtils.isEmpty(query) ? 2 : 1);
            // The departure time is filled in whole seconds only when empty, so later searches
            // keep the first value. Example: 12,345,678 ms gives "12345".
            if (TextUtils.isEmpty(param.departure_time)) {
                // 出发时间为空时使用当前时间（秒）
                param.departure_time = String.valueOf(System.currentTimeMillis() / 1000);
            }
            // A query that trims to empty counts as blank, so a query of only spaces loads
            // recommendations.
            if (TextUtils.isEmpty(query)) {
                //获取推荐点
                presenter.loadRecommendations(param);
            } else {
                //查询sug
                presenter.searchSuggestions(param, query, isJoinAddress);
            }
        } else {
            // With no stored recSug, the list is rebuilt with null data and an empty language.
            RpcRecSug.RecSugExtra trackParameter = recSug == null ? null : recSug.getTrackParameter();
            ArrayList<RpcPoi> list = recSug == null ? null : recSug.getResultList();
            updateSugList(true, trackParameter, list, recSug == null ? "" : recSug.lang);
            setHomeAddress(homeAddress);
            setCompanyAddress(companyAddress);
        }
    }

    /**
     * The setter takes a PoiSelectPresenter2 and stores it under the PoiSelectController type. It
     * must be called before any search, delete or switch action.
     */
    public void setAddressPresenter(PoiSelectPresenter2 presenter) {
        this.presenter = presenter;
    }

    /**
     * Hides the spinner, the custom empty view and the error view, leaving only the list.
     */
    public void showListView() {
        //转圈
        progressLayout.setVisibility(GONE);
        if (customEmptyView != null) {
            customEmptyView.setVisibility(GONE);
        }
        emptyErrorView.setVisibility(GONE);
        //列表
        listView.setVisibility(VISIBLE);
    }

    /**
     * Shows or hides the backup-server row and, in either case, sets its click handler. manager
     * hosts the confirm dialog.
     */
    public void setBackupServerVisible(boolean visible, boolean isBackupServerOn, FragmentManager manager) {
        //UI 设置
        if (visible) {
            backupServerLayout.setVisibility(VISIBLE);
            backupServerLayout.setBackupServerSwitch(isBackupServerOn);
        } else {
            backupServerLayout.setVisibility(GONE);
        }

        //控制事件
        backupServerLayout.setBackupServiceClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果当前是ON状态，点击弹出弹框，点击确定之后设置为 OFF状态，点击取消之后依然是ON。
                // 如果当前是OFF状态，点击之后直接变为ON状态

                if (backupServerLayout.isBackupServerOn()) {
                    AlertDialogFragment dialog = new AlertDialogFragment.Builder(getContext())
                            .setTitle(getContext().getString(R.string.sync_dialog_title_msg))
                            .setMessage(getContext().getString(R.string.sync_dialog_content_msg))
                            .setNegativeButton(getContext().getString(R.string.sync_dialog_cancel_msg), new AlertDialogFragment.OnClickListener() {
                                @Override
                                public void onClick(AlertDialogFragment dialog, View button) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(R.string.sync_dialog_ok_msg, new AlertDialogFragment.OnClickListener() {
                                @Override
                                public void onClick(AlertDialogFragment dialog, View button) {
                                    dialog.dismiss();
                                    backupServerLayout.setBackupServerSwitch(false);
                                    presenter.setCommonEnabled(param, false);
                                }
                            }).setCancelable(false)
                            .create();
                    dialog.show(manager, "sync_dialog_close_tag");
                } else {
                    backupServerLayout.setBackupServerSwitch(true);
                    presenter.setCommonEnabled(param, true);
                }
            }
        });
    }

    /**
     * Reads the state from the row itself; getBackupAddressSwitch returns the same value.
     */
    public boolean isBackupServerOn() {
        return backupServerLayout.isBackupServerOn();
    }


    public void setBackupAddressSwitch(boolean isOpen) {
        backupServerLayout.setBackupServerSwitch(isOpen);
    }

    public boolean getBackupAddressSwitch() {
        return backupServerLayout.isBackupServerOn();
    }

    /**
     * Shows a result list. Suggestion mode restarts the dwell timer. The my-location row appears
     * only when suggestion mode and param.isShowLocation both hold, so param must be set. The
     * extra header is hidden in suggestion mode and shown otherwise. The adapter is refilled and
     * notified, or created and attached if missing.
     */
    public void updateSugList(boolean isSugModel, RpcRecSug.RecSugExtra recSugExtra, ArrayList<RpcPoi> list, String lang) {
        isSugMode = isSugModel;
        if (isSugModel) {
            searchStartTime = System.currentTimeMillis();
        }

        //初始化的时候设置show==false来进行隐藏，后面根据配置进行设置
        setLocationViewShow(isSugModel && param.isShowLocation);
        setExtraHeaderVisible(isSugModel);
        this.rpcPoiList = list;


        // Any loading, empty or error state is cleared before the new rows appear.
        showListView();
        if (adapter == null) {
            adapter = new PoiSelectAddressAdapter(getContext());
            adapter.setOnPoiClickListener(searchItemListener);
            adapter.setOnPoiSelectListener(searchItemDetailListener);
            adapter.setData(isSugModel, list, recSugExtra, lang);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(adapter);
        } else {
            adapter.setData(isSugModel, list, recSugExtra, lang);
            adapter.notifyDataSetChanged();
        }


        //回滚到列表最顶部位置
        if (!listView.isStackFromBottom()) {
            listView.setStackFromBottom(true);
        }
        // Switching stack-from-bottom on (if it was off) and then off makes ListView lay out again
        // from the top, so each new data set starts at its first row.
        listView.setStackFromBottom(false);
    }

    /**
     * Spinner only: the list, the error view and any custom empty view are hidden.
     */
    public void showLoading() {
        if (customEmptyView != null) {
            customEmptyView.setVisibility(GONE);
        }
        emptyErrorView.setVisibility(GONE);
        listView.setVisibility(GONE);
        progressLayout.setVisibility(VISIBLE);
    }

    /**
     * No-result state. It removes the report button, refreshes the custom empty view for the
     * current pageType and shows it if one exists. Otherwise the error view shows the
     * change-keyword message and offers add-address only when the converted param passes
     * canReport.
     */
    public void showNoResult() {
        setWrongReportVisible(false, 1);
        progressLayout.setVisibility(GONE);
        listView.setVisibility(GONE);
        updateCustomEmptyView();  //每次显示无结果时刷新自定义空页面
        if (customEmptyView != null) {
            customEmptyView.setVisibility(VISIBLE);
        } else {
            emptyErrorView.setVisibility(VISIBLE);
            emptyErrorView.showError(getResources().getText(R.string.poi_one_address_error_search_change_keyword));
            AddressParam param = ParamConverter.toAddressParam(this.param);
            emptyErrorView.setAddAddressVisable(AddressParamChecker.canReport(param));
        }
    }

    /**
     * The error state always uses the built-in error view, with the caller's message and no
     * add-address button.
     */
    public void showErrorState(boolean isSugModel, String errMsg) {
        progressLayout.setVisibility(GONE);
        listView.setVisibility(GONE);
        emptyErrorView.setVisibility(VISIBLE);
        emptyErrorView.showError(errMsg);
        emptyErrorView.setAddAddressVisable(false);
    }

    public void setAddressSelectedListener(AddressSelectedListener listener) {
        addressSelectedListener = listener;
    }

//endregion

//region UI Component

    public void setExtraHeaderVisible(boolean visible) {
        // The effect is inverted: true hides the extra header and false shows it. updateSugList
        // passes the suggestion-mode flag, so the extra header appears only with recommendations.
        if (extraHeaderView != null) {
            extraHeaderView.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The tips row shows only when asked and only while setSugParams has installed no extra
     * header.
     */
    public void setTipsLayoutViewShow(boolean show) {
        tipsLayout.setVisibility(show && extraHeaderView == null ? VISIBLE : GONE);
    }

    /**
     * The top tip bar follows the same rule as the tips row, shown only for a non-null info with
     * no extra header. It is bound in both cases, with callbacks that capture this query.
     */
    public void setTopTip(TipsBarInfo info, String lang, String query) {
        if (topTipView == null) return;
        topTipView.setVisibility(info != null && extraHeaderView == null ? VISIBLE : GONE);
        topTipView.bind(info, lang,
                (isChecked) -> onTipSearchClick(query, isChecked), (view) -> onTipEntranceClick(query, view));
    }

    /**
     * Saves the tip toggle for this query. It returns null as the Unit result that the Kotlin
     * callback type requires when called from Java.
     */
    private Unit onTipSearchClick(String query, Boolean isChecked) {
        SearchOmegaTracker.SearchRecordStore.saveTipToggle(param, query, isChecked.booleanValue());
        return null;
    }

    /**
     * Opens a new selection page on the same param, not a copy, passing 11135 and the entrance
     * tag, then tracks the tap. hostActivity must be set.
     */
    private void onTipEntranceClick(String query, View tipsBarView) {
        AddressSdk.createNavigator(hostActivity.getApplicationContext())
                .startPoiSelectForResultWithTag(hostActivity, param, 11135, "top_tip_content_search_entrance");
        SearchOmegaTracker.SearchRecordStore.trackTipClick(param, query);
    }

    /**
     * With isShow true and a user callback present, it stores the current time under a per-user
     * key, shows the switch and wires it; in any other case it hides the switch. A click first
     * flips the shown state, then hands the new state and the view to the presenter.
     */
    public void setSearchRecordView(Boolean isShow) {
        if (searchRecordView == null) return;
        if (isShow && param != null && param.getUserInfoCallback != null) {
            SPUtils.put(getContext(), "SEARCH_RECORD_SWITCH" + param.getUserInfoCallback.getUid(), System.currentTimeMillis());
            searchRecordView.setVisibility(VISIBLE);
            searchRecordView.setOnSwitchListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean on = !searchRecordView.isOpen();
                    searchRecordView.setSwitchBtn(on);
                    presenter.setSearchRecordEnabled(param, on, searchRecordView);
                }
            });
        } else {
            searchRecordView.setVisibility(GONE);
        }
    }

    /**
     * Changes visibility only when it differs. True makes the view visible; false turns a visible
     * view GONE, and an INVISIBLE view asked to hide stays INVISIBLE.
     */
    public void setVisibile(boolean isVisible) {
        if (isVisible && getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        } else if (!isVisible && getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }
    }

    /**
     * Attribution footer. It is always removed first, so an empty URL simply clears it. Otherwise
     * it is added back and Glide loads the image with the application context, using the bundled
     * drawable as both placeholder and error image.
     */
    public void showPoweredByGoogle(String poweredByUrl) {
        footerManager.removeFooter(3, poweredByGoogleView);
        if (TextUtils.isEmpty(poweredByUrl)) {
            return;
        }
        footerManager.addFooter(3, poweredByGoogleView);
        ImageView poweredByImg = (ImageView) poweredByGoogleView.findViewById(R.id.powered_by_img);
        ((RequestBuilder) ((RequestBuilder) com.bumptech.glide.Glide.with(getContext().getApplicationContext()).load(poweredByUrl)
                .placeholder(R.drawable.one_address_powered_by_google_on_white))
                .error(R.drawable.one_address_powered_by_google_on_white)).into(poweredByImg);
    }

    /**
     * Report button with its spacer footer. Both are cleared first and come back only when show is
     * true and the converted param passes canReport. operType 2 is tracked as a recommendation
     * report and any other value as a suggestion report, on show and on click; the click opens the
     * report-reason sheet.
     */
    public void setWrongReportVisible(boolean show, final int operType) {
        footerManager.removeFooter(2, bottomSpaceView);
        wrongReportButton.setVisibility(View.GONE);
        if (!show || !AddressParamChecker.canReport(ParamConverter.toAddressParam(param))) {
            return;
        }
        if (operType == 2) {
            AddressTrack.trackRecReportShow(1);
        } else {
            AddressTrack.trackSugReportShow(1);
        }
        wrongReportButton.setVisibility(View.VISIBLE);

        footerManager.addFooter(2, bottomSpaceView);
        // Translation is in pixels, so the spacer moves down by 5 px.
        bottomSpaceView.setTranslationY(5.0F);
        wrongReportButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operType == 2) {
                    AddressTrack.trackRecReportClick(1);
                } else {
                    AddressTrack.trackSugReportClick(1);
                }
                AddressTrack.trackReportClick();
                showReportSugDialog();
            }
        });
    }

    /**
     * 显示地图选点入口
     */
    public void showMapSelectEntrance(boolean display) {
        // Map-select footer. It is removed every time and added back only when display is true; it
        // is then tracked with the current query and wired to report a map-choose request tagged
        // "sug_bottom_map_choose_t". It reads param.query, so param must be set for display true.
        footerManager.removeFooter(1, mapSelectEntranceView);
        if (display) {
            DestinationConfirmTrack.trackMapSelectEntranceShow(param, param.query);
            footerManager.addFooter(1, mapSelectEntranceView);
            mapSelectEntranceView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DestinationConfirmTrack.trackMapSelectEntranceClick(param, param.query);
                    if (addressSelectedListener != null) {
                        addressSelectedListener.onMapChooseTab("sug_bottom_map_choose_t");
                    }
                }
            });
        }
    }

//endregion

//region private

    private void showReportSugDialog() {
        // Report-reason sheet with two rows, add address and wrong address; skipped while the host
        // activity is missing or finishing. A tapped row is matched by its text. Add address goes
        // to ReportTrack with the add-new page type; wrong address starts ReportPoiActivity with
        // param and the last result list. Every tap then closes the sheet.
        if (this.hostActivity == null || hostActivity.isFinishing()) {
            return;
        }

        final String addAddressStr = getResources().getString(R.string.poi_one_address_add_address);
        final String reportStr = getResources().getString(R.string.poi_one_address_address_wrong);
        getResources().getString(R.string.poi_one_address_report_other);

        LayoutInflater li = LayoutInflater.from(getContext());
        final View reasonsView = li.inflate(R.layout.poi_one_address_report_reasons, null);
        final Dialog reasonsDialog = new ReportReasonDialog(hostActivity);

        final List<String> reasonList = new ArrayList<String>();
        reasonList.add(addAddressStr);
        reasonList.add(reportStr);
        ReportReasonAdapter reportReasonAdapter = new ReportReasonAdapter(hostActivity, reasonList);
        ListView reasonLv = (ListView) reasonsView.findViewById(R.id.reason_list);
        reasonLv.setAdapter(reportReasonAdapter);
        reasonLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (view == null) {
                    return;
                }

                String item = reasonList.get(position);
                if (!TextUtils.isEmpty(item)) {
                    if (addAddressStr.equals(item)) {
                        AddressTrack.trackReportReasonClick(0);
                        ReportTrack.report(hostActivity, param, ReportEntry.DetailPageType.TYPE_ADD_NEW, null);
                    } else if (reportStr.equals(item)) {
                        AddressTrack.trackReportReasonClick(1);

                        Intent intent = new Intent();
                        intent.setClass(hostActivity, ReportPoiActivity.class);
                        intent.putExtra("poi_select_param ", param);
                        intent.putExtra("rpc_poi_list", rpcPoiList);
                        hostActivity.startActivity(intent);
                    }
                }
                reasonsDialog.dismiss();
            }
        });
        // Window changes come after setContentView and before show: full width, height that fits
        // the content, and pinned to the bottom.
        reasonsDialog.setContentView(reasonsView);
        Window w = reasonsDialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        w.setAttributes(lp);
        w.setGravity(Gravity.BOTTOM);

        // The cancel row sits inside the inflated content and only closes the sheet.
        reasonsDialog.show();
        TextView cancelText = (TextView) reasonsView.findViewById(R.id.reason_cancel);
        cancelText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                reasonsDialog.dismiss();
            }
        });
        cancelText.setBackgroundResource(R.drawable.reason_cancel);
    }

    /**
     * Home edit sheet with revise and delete rows; skipped without a live host activity. Revise
     * opens a home selection page on a clone of param with type 3 and isHomeAndCompanySet set to
     * 1. Delete clones the converted AddressParam, sets type 3 and asks the presenter to delete
     * poi with the home parameter string; any exception there is caught and dropped. The sheet
     * closes either way.
     */
    private void showHomeEditDialog(final RpcCommonPoi poi) {
        if (this.hostActivity == null || hostActivity.isFinishing()) {
            return;
        }

        final String revise_home_address = getResources().getString(R.string.revise_home_address);
        final String delete_home = getResources().getString(R.string.delete_home_address);

        LayoutInflater li = LayoutInflater.from(getContext());
        final View reasonsView = li.inflate(R.layout.poi_one_address_report_reasons, null);
        final Dialog reasonsDialog = new ReportReasonDialog(hostActivity);

        final List<String> reasonList = new ArrayList<String>();
        reasonList.add(revise_home_address);
        reasonList.add(delete_home);

        ReportReasonAdapter reportReasonAdapter = new ReportReasonAdapter(hostActivity, reasonList);
        ListView reasonLv = (ListView) reasonsView.findViewById(R.id.reason_list);
        reasonLv.setAdapter(reportReasonAdapter);
        reasonLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (view == null) {
                    return;
                }

                String item = reasonList.get(position);
                if (!TextUtils.isEmpty(item)) {
                    if (revise_home_address.equals(item)) {


                        //copy
                        try {
                            PoiSelectParam copy = PoiSelectBottomAddressListContainer.this.param.clone();

                            if (copy.addressType == 1) {
                                copy.entrancePageId = "indvpickup";
                            } else if (copy.addressType == 2) {
                                copy.entrancePageId = "indvdestination";
                            }

                            copy.addressType = 3;
                            copy.searchHint = "";
                            copy.searchTextCallback = null;
                            copy.isHomeAndCompanySet = 1;  // 表示修改家庭地址或公司地址
                            DidiAddressTheme widgetTheme = new DidiAddressTheme();
                            widgetTheme.defaultBackgroundColor = getResources().getColor(R.color.poi_select_content_view_bg_color);
                            widgetTheme.enterPageAnim = R.anim.poi_one_address_right_in;
                            widgetTheme.exitPageAnim = R.anim.poi_one_address_right_out;
                            AddressSdk.createNavigatorWithTheme(hostActivity, widgetTheme).startPoiSelectWithFlag(hostActivity, copy, 10, false);
                        } catch (AddressException e) {
                            e.printStackTrace();
                        }

                    } else if (delete_home.equals(item)) {
                        // 删除地址
                        try {
                            AddressParam addressParam = ParamConverter.toAddressParam(param).clone();
                            addressParam.addressType = 3;
                            presenter.deleteCommonAddress(addressParam, getContext().getString(R.string.poi_one_address_home_param), poi);
                        } catch (Exception e) {

                        }
                    }
                }
                reasonsDialog.dismiss();
            }
        });
        reasonsDialog.setContentView(reasonsView);
        Window w = reasonsDialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        w.setAttributes(lp);
        w.setGravity(Gravity.BOTTOM);

        reasonsDialog.show();
        TextView cancelText = (TextView) reasonsView.findViewById(R.id.reason_cancel);
        cancelText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                reasonsDialog.dismiss();
            }
        });
        cancelText.setBackgroundResource(R.drawable.reason_cancel);
    }

    /**
     * Company version of the edit sheet: the same flow, with type 4, 11 and the company parameter
     * string.
     */
    private void showCompanyEditDialog(final RpcCommonPoi poi) {
        if (this.hostActivity == null || hostActivity.isFinishing()) {
            return;
        }

        final String revise_company_address = getResources().getString(R.string.revise_company_address);
        final String delete_company = getResources().getString(R.string.delete_company_address);

        LayoutInflater li = LayoutInflater.from(getContext());
        final View reasonsView = li.inflate(R.layout.poi_one_address_report_reasons, null);
        final Dialog reasonsDialog = new ReportReasonDialog(hostActivity);

        final List<String> reasonList = new ArrayList<String>();
        reasonList.add(revise_company_address);
        reasonList.add(delete_company);
        ReportReasonAdapter reportReasonAdapter = new ReportReasonAdapter(hostActivity, reasonList);
        ListView reasonLv = (ListView) reasonsView.findViewById(R.id.reason_list);
        reasonLv.setAdapter(reportReasonAdapter);
        reasonLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (view == null) {
                    return;
                }

                String item = reasonList.get(position);
                if (!TextUtils.isEmpty(item)) {
                    if (revise_company_address.equals(item)) {


                        //copy
                        try {
                            PoiSelectParam copy = PoiSelectBottomAddressListContainer.this.param.clone();

                            if (copy.addressType == 1) {
                                copy.entrancePageId = "indvpickup";
                            } else if (copy.addressType == 2) {
                                copy.entrancePageId = "indvdestination";
                            }

                            copy.searchTextCallback = null;
                            copy.searchHint = "";
                            copy.addressType = 4;
                            copy.isHomeAndCompanySet = 1;  // 表示修改家庭地址或公司地址
                            DidiAddressTheme widgetTheme = new DidiAddressTheme();
                            widgetTheme.defaultBackgroundColor = getResources().getColor(R.color.poi_select_content_view_bg_color);
                            widgetTheme.enterPageAnim = R.anim.poi_one_address_right_in;
                            widgetTheme.exitPageAnim = R.anim.poi_one_address_right_out;
                            AddressSdk.createNavigatorWithTheme(hostActivity, widgetTheme).startPoiSelectWithFlag(hostActivity, copy, 11, false);
                        } catch (AddressException e) {
                            e.printStackTrace();
                        }

                    } else if (delete_company.equals(item)) {
                        // 删除地址
                        try {
                            AddressParam addressParam = ParamConverter.toAddressParam(param).clone();
                            addressParam.addressType = 4;
                            presenter.deleteCommonAddress(addressParam, getContext().getString(R.string.poi_one_address_company_param), poi);
                        } catch (Exception e) {

                        }
                    }
                }

                reasonsDialog.dismiss();
            }
        });
        reasonsDialog.setContentView(reasonsView);
        Window w = reasonsDialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        w.setAttributes(lp);
        w.setGravity(Gravity.BOTTOM);

        reasonsDialog.show();
        TextView cancelText = (TextView) reasonsView.findViewById(R.id.reason_cancel);
        cancelText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                reasonsDialog.dismiss();
            }
        });
        cancelText.setBackgroundResource(R.drawable.reason_cancel);
    }

    /**
     * The login and dialog paths return early while this is null or finishing.
     */
    public void setHostActivity(Activity activity) {
        hostActivity = activity;
    }

    /**
     * Opens login only when param has a manager callback and the host activity is live. It passes
     * the current address coordinates, or 0.0 for both when there is no current address, together
     * with the host package name.
     */
    public void toLogin() {// 拉起登录页面
        if (param == null || param.managerCallback == null) {
            return;
        }
        if (hostActivity == null || hostActivity.isFinishing()) {
            return;
        }
        param.managerCallback.toLogin(hostActivity, param.currentAddress != null ? param.currentAddress.lat : 0.0, param.currentAddress != null ? param.currentAddress.lng : 0.0, hostActivity.getPackageName());
    }

//endregion :


//region Search

    public void setSugParams(int pageType, PoiSelectParam param, RpcRecSug recSug) {
        // Stores the page type, param and the recommendation/suggestion data that the
        // non-suggestion branch of requestSearch replays, then installs the extra header for this
        // page type.
        this.pageType = pageType;
        this.param = param;
        this.recSug = recSug;
        addExtraHeader();
    }

    /**
     * Fetches the cached header for pageType and inserts it first in the header, hidden. A view
     * that already has a parent is not added again, since addView fails for such a child, yet
     * extraHeaderView still refers to it and so still hides the tip rows.
     */
    private void addExtraHeader() {
        extraHeaderView = AddressViewCache.getInstance().getContentView(pageType);
        if (extraHeaderView != null && extraHeaderView.getParent() == null) {
            extraHeaderView.setVisibility(View.GONE);
            headerView.addView(extraHeaderView, 0);
        }
    }

    /**
     * Keeps customEmptyView matched with the cache for pageType. When nothing is cached, the
     * current view is removed; a different cached view replaces it, added at full size and hidden;
     * the same view is left alone.
     */
    private void updateCustomEmptyView() {
        View emptyView = AddressViewCache.getInstance().getTitleView(pageType);
        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.way_point_list_container);
        if (emptyView == null) {
            if (customEmptyView != null) {
                rootView.removeView(customEmptyView);
                customEmptyView = null;
            }
        } else if (!emptyView.equals(customEmptyView)) {
            if (customEmptyView != null) {
                rootView.removeView(customEmptyView);
            }
            customEmptyView = emptyView;
            rootView.addView(customEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            customEmptyView.setVisibility(GONE);
        }
    }

    /**
     * Hides the list and shows the custom empty view, or the built-in error view when there is
     * none; the spinner is left as it was.
     */
    public void showCustomEmpty() {
        listView.setVisibility(View.GONE);
        if (customEmptyView != null) {
            customEmptyView.setVisibility(View.VISIBLE);
        } else {
            emptyErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives selections and add taps from the built-in empty view.
     */
    public void setOnEmptyAddressListener(EmptyView.AddressCallback emptyAddressClick) {
        this.emptyAddressListener = emptyAddressClick;
    }

    /**
     * Removes the cached empty view on detach so the shared view loses its parent and can be added
     * again; updateCustomEmptyView puts it back at the next no-result.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (customEmptyView != null) {
            RelativeLayout rootView = (RelativeLayout) findViewById(R.id.way_point_list_container);
            rootView.removeView(customEmptyView);
            customEmptyView = null;
        }
    }

    public void updateAdapterPoi(RpcPoi rpcPoi) {
        // Asks the adapter to remove rpcPoi; initViews ensures an adapter exists.
        adapter.removePoi(rpcPoi);
    }
//endregion

    private PoiSelectAddressAdapter.OnPoiClickListener searchItemListener = new PoiSelectAddressAdapter.OnPoiClickListener() {
        // Tap handler shared by suggestion and recommendation rows.
        @Override
        public void onPoiClick(boolean fromRecSug, RpcPoi rpcPoi, RpcRecSug.RecSugExtra recSugExtra, int position, int matchType) {
            // Channel rows never select an address. With a channel callback and a non-empty jump
            // URL, the URL goes to the callback with the address type, the tap is tracked and the
            // host activity finishes; without these the tap does nothing.
            if (rpcPoi != null && TextUtils.equals("channel", rpcPoi.base_info.type)) {
                if (param.searchChannelCallback != null && rpcPoi.extend_info != null && rpcPoi
                        .extend_info.jumpInfo != null && !TextUtils.isEmpty(rpcPoi.extend_info.jumpInfo.url)) {
                    param.searchChannelCallback.onChannelClick(new ChannelInfo(rpcPoi.extend_info.jumpInfo.url), param.addressType);

                    long searchEnd = System.currentTimeMillis();
                    AddressReporter.trackSugPoiClick(param, position, matchType, searchEnd - searchStartTime, param.query, rpcPoi);

                    if (hostActivity != null) {
                        hostActivity.finish();
                    }
                }
                return;
            }
            //点击上报，有可能是sug历史，也有可能是搜索结果历史
            if (rpcPoi != null) {
                // Dwell time runs from the last suggestion list shown. Example: list shown at
                // 10,000 ms, tap at 12,500 ms, reported value 2,500. Recommendation taps use the
                // recommendation tracker; other taps use the suggestion tracker with the match
                // type and query.
                long searchEnd = System.currentTimeMillis();
                if (fromRecSug) {
                    AddressReporter.trackRecPoiClick(param, position, searchEnd - searchStartTime, rpcPoi);
                } else {
                    AddressReporter.trackSugPoiClick(param, position, matchType, searchEnd - searchStartTime, param.query, rpcPoi);
                }
            }
            // isSelected on the row's extra decides the action. Selected with type 3 or 4 saves
            // the row as a common address. Selected with any other type stamps the list's searchId
            // on the item and passes it on with fromRecSug. Not selected removes the row from the
            // recommendations.
            if (recSugExtra.isSelected) {
                //设置家或公司地址时保存常用地址
                if (param.addressType == 3 || param.addressType == 4) {
                    presenter.saveCommonAddress(param, rpcPoi);
                } else {
                    rpcPoi.base_info.searchId = recSugExtra.searchId;
                    addressSelectedListener.onAddressSelectedWithFlag(rpcPoi, fromRecSug);
                }
            } else {
                //清除推荐纪录
                presenter.deleteRecommendation(param, rpcPoi);
            }
            // The tracking callback hears about every non-null item, after whichever action ran.
            if (trackListener != null && rpcPoi != null) {
                trackListener.onPoiSelected(param, rpcPoi, null);
            }
        }
    };

    private PoiSelectAddressAdapter.OnPoiSelectListener searchItemDetailListener = new PoiSelectAddressAdapter.OnPoiSelectListener() {
        // Row delete action: the presenter removes that item from the recommendations.
        @Override
        public void onPoiSelected(RpcPoi rpcPoi) {
            //行的删除：清除该推荐纪录
            presenter.deleteRecommendation(param, rpcPoi);
        }
    };

    /**
     * Callbacks to the host page for chosen addresses, cleared common addresses and map requests.
     */
    public interface AddressSelectedListener {

        /**
         * Here only the my-location row calls it.
         */
        void onAddressSelected(RpcPoi rpcPoi);

        /**
         * @param rpcPoi
         * @param isFromRecommendList 标记是否来自推荐列表
         */
        void onAddressSelectedWithFlag(RpcPoi rpcPoi, boolean isFromRecommendList);

        /**
         * Called when the common-address fragment reports that its list was cleared.
         */
        void onCommonAddressCleared();

        /**
         * The tag names where the request came from: "top_tab_map_choose_t" from the header
         * drag-map entry, "sug_bottom_map_choose_t" from the list footer.
         */
        void onMapChooseTab(String trackPara);
    }
}
