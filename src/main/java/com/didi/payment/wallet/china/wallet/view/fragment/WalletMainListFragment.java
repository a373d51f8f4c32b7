/*
 * Shows a wallet's module list in a fragment. onCreateView builds the presenter, reads the
 * "payParam" arguments, creates the click listeners and views, then attaches the adapter and asks
 * the presenter for wallet info. The presenter answers through the WalletView callbacks, which
 * switch between the list with an optional banner image, a tip view inflated on first use and an
 * empty view inflated on first use, and show or hide a progress dialog. Item and sub-item clicks
 * log a tracking event and open the item's URL through the web router, a fixed scheme match or an
 * ACTION_VIEW intent. Opening any non-empty URL sets pendingRefresh, so the next onResume reloads
 * without a progress dialog.
 */
package com.didi.payment.wallet.china.wallet.view.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.didi.payment.base.utils.PayCommonUtil;
import com.didi.payment.base.router.core.WebRouter;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.util.FontScaleHelper;
import com.didi.es.biz.common.pay.didipay.activity.EsSignListActivity;
import com.didi.payment.wallet.china.wallet.presenter.WalletPresenter;
import com.didi.payment.wallet.china.wallet.util.WalletTracker;
import com.didi.payment.wallet.china.wallet.entity.WalletInfo;
import com.didi.payment.wallet.china.wallet.entity.WalletListItem;
import com.didi.payment.wallet.china.wallet.entity.WalletListSubItem;
import com.didi.payment.wallet.china.wallet.view.WalletView;
import com.didi.payment.wallet.china.wallet.view.adapter.BaseWalletListAdapter;
import com.didi.payment.wallet.china.wallet.view.adapter.MainPageListAdapter;
import com.didi.payment.wallet.china.wallet.view.activity.WalletInsuranceListActivity;
import com.didi.payment.wallet.china.wallet.view.activity.WalletVoucherListActivity;
import com.didi.payment.wallet.china.wallet.widget.RoundedCornerTransform;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didi.sdk.log.Logger;
import com.didi.sdk.view.titlebar.CommonTitleBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class WalletMainListFragment extends Fragment implements WalletView {
    protected static final String logTag = "WalletBaseListActivity";
    /**
     * Each stub stays null until its view is first shown; the non-null stub is what stops a second
     * inflate() call.
     */
    protected ViewStub emptyViewStub, tipViewStub;
    protected View emptyView, tipView;
    protected CommonTitleBar titleBar;
    protected ListView listView;
    protected ImageView adImage;

    /**
     * Stays null when the fragment has no arguments, and is then passed on as null to the
     * presenter and the launched list screens.
     */
    protected HashMap<String, Object> payParams;
    protected BaseWalletListAdapter adapter;
    protected ArrayList<WalletListItem> listItems;
    protected BaseWalletListAdapter.OnItemClickListener itemClickListener;
    protected BaseWalletListAdapter.OnSubItemClickListener subItemClickListener;
    protected Activity activity;
    protected WalletPresenter presenter;
    /**
     * Set by openItem and consumed once in onResume.
     */
    protected boolean pendingRefresh;

    private ProgressDialogFragment progressDialog;
    /**
     * Blocks a second show() while the dialog is already up; only dismissProgressDialog clears it.
     */
    private boolean progressShowing;

    /**
     * routeUrl compares these schemes case-insensitively.
     */
    protected static final String insuranceListUrl = "OneTravel://one/insurance_list";
    protected static final String couponsListUrl = "OneTravel://one/coupons_List";
    protected static final String paymentMethodUrl = "OneTravel://one/payment_method";

    private String userId;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout_ attributes are not applied.
        rootView = inflater.inflate(R.layout.wallet_activity_wallet_main_list, null);
        activity = getActivity();
        progressDialog = new ProgressDialogFragment();
        presenter = new WalletPresenter(activity, this);
        listItems = new ArrayList<>();
        // The order matters: payParams must be read before setupAdapter sends the first request,
        // and the listeners and listView must exist before the adapter is built, or it would get
        // null listeners.
        readArguments();
        createListeners();
        initViews();
        setupAdapter();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Forces the font scale back before super.onCreate; requireNonNull throws if the fragment
        // is not attached yet.
        FontScaleHelper.resetFontScale(Objects.requireNonNull(getActivity()));
        super.onCreate(savedInstanceState);
    }

    private void setupAdapter() {
        adapter = new MainPageListAdapter(activity, listItems, itemClickListener, subItemClickListener);
        listView.setAdapter((MainPageListAdapter) adapter);
        // The first load shows the progress dialog; later reloads from onResume do not.
        loadWalletInfo(true);
        userId = PayCommonUtil.getStringParam(activity, "uid");
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        WalletTracker.trackEvent("fin_wallet_oldversion_biopen_sw", params);
    }

    protected void initViews() {
        titleBar = findView(R.id.title_bar);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back pops this fragment off the back stack instead of finishing the activity.
                getFragmentManager().popBackStack();
            }
        });
        listView = findView(R.id.lv_wallet_main);
        adImage = findView(R.id.wallet_ad);
    }

    /**
     * Returns null before onCreateView assigns rootView; the result type is inferred from the
     * caller's variable.
     */
    private <T extends View> T findView(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    protected void loadWalletInfo(boolean showProgress) {
        presenter.requestWalletInfo(payParams, showProgress);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingRefresh) {
            pendingRefresh = false;
            // Cleared before reloading so one return from an opened page triggers a single
            // refresh.
            loadWalletInfo(false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any scale other than 1, such as a system font raised to 1.3, is reset again when the
        // configuration changes.
        if (newConfig.fontScale != 1) {
            FontScaleHelper.resetFontScale(Objects.requireNonNull(getActivity()));
        }
    }

    @Override
    public void showContentView(final WalletInfo info) {
        Logger.d(logTag, "showContentView()");
        // Tracking runs before the views change, so events are sent even if later view updates
        // fail.
        trackModuleEvents(info);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
        showAd(info);
        updateTitle(info);
        updateList(info);
    }

    private void trackModuleEvents(final WalletInfo info) {
        if (info == null) {
            return;
        }
        List<WalletListItem> list = info.list;
        if (list == null || list.size() == 0) {
            return;
        }
        for (WalletListItem item : list) {
            // A module without a key is skipped together with all of its sub-items, because
            // continue leaves the whole iteration.
            if (TextUtils.isEmpty(item.moduleKey)) {
                continue;
            }
            Map<String, Object> keyParams = new HashMap<>();
            keyParams.put("user_id", userId);
            keyParams.put("module_key", item.moduleKey);
            WalletTracker.trackEvent("fin_wallet_oldversion_module_sw", keyParams);
            List<WalletListSubItem> subItems = item.moduleItems;
            if (subItems == null || subItems.size() == 0) {
                continue;
            }
            for (WalletListSubItem subItem : subItems) {
                if (TextUtils.isEmpty(subItem.eventId)) {
                    continue;
                }
                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put("user_id", userId);
                eventParams.put("eventid", subItem.eventId);
                WalletTracker.trackEvent("fin_wallet_oldversion_module_detail_sw", eventParams);
            }
        }
    }

    @Override
    public void showTipView(String text) {
        Logger.d(logTag, "showTipView()");
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
        if (adImage != null) {
            adImage.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

        // If the stub is not in the layout, tipView stays null and the text is never shown.
        if (tipViewStub == null) {
            tipViewStub = findView(R.id.viewstub_tip);
            if (tipViewStub != null) {
                tipViewStub.inflate();
                tipView = findView(R.id.one_payment_wallet_tip_container);
            }
        }
        if (tipView != null) {
            tipView.setVisibility(View.VISIBLE);
            TextView tipText = tipView.findViewById(R.id.one_payment_wallet_empty_tip_text);
            tipText.setText(text);
        }
    }

    @Override
    public void showEmptyView() {
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
        if (adImage != null) {
            adImage.setVisibility(View.GONE);
        }
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }
        if (emptyViewStub == null) {
            emptyViewStub = findView(R.id.viewstub_empty);
            if (emptyViewStub != null) {
                emptyViewStub.inflate();
                emptyView = findView(R.id.layout_empty);
            }
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            // Tapping the empty view retries the request with the progress dialog.
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadWalletInfo(true);
                }
            });
        }
    }

    @Override
    public void showProgressDialog(String content, boolean cancelable) {
        Logger.d(logTag, "showProgressDialog(String, boolean)");
        try {
            // The text is updated even when the dialog is already up, so a repeated call only
            // changes the visible content.
            progressDialog.setContent(content, cancelable);
            if (progressShowing) {
                return;
            }
            FragmentManager fragmentManager = getFragmentManager();
            // isAdded guards the window between a show() call and its commit, when progressShowing
            // could be reset by a cancel.
            if (!progressDialog.isAdded()) {
                progressShowing = true;
                progressDialog.show(fragmentManager, ProgressDialogFragment.class.getSimpleName());
                progressDialog.setmCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dismissProgressDialog();
                    }
                });
            }
        } catch (Exception e) {
            // show() throws IllegalStateException once the host state is saved; this path clears
            // the FragmentManager's private mStateSaved flag by reflection and shows again. It
            // sets neither progressShowing nor the cancel listener, and any error here is
            // swallowed.
            try {
                FragmentManager fm = getFragmentManager();
                Class cls = Class.forName("androidx.fragment.app.FragmentManager");
                Field mStateSavedField = cls.getDeclaredField("mStateSaved");
                mStateSavedField.setAccessible(true);
                mStateSavedField.set(fm, false);
                progressDialog.setContent(content, cancelable);
                progressDialog.show(fm, progressDialog.getClass().getSimpleName());
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void dismissProgressDialog() {
        Logger.d(logTag, "dismissProgressDialog");
        try {
            // The flag is cleared before dismiss(), so even if dismiss throws, the next
            // showProgressDialog is not blocked.
            progressShowing = false;
            progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    private void showAd(final WalletInfo info) {
        // The banner is hidden when there is no info, no ad or an empty image URL.
        if (info == null || info.adInfo == null ||
                TextUtils.isEmpty(info.adInfo.image)) {
            adImage.setVisibility(View.GONE);
            return;
        }

        adImage.setVisibility(View.VISIBLE);

        ((RequestBuilder) Glide.with(activity)
                .load(Uri.parse(info.adInfo.image))
                .transform(new RoundedCornerTransform(activity, 4)))
                .into(adImage);

        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures this info object, so each showContentView call rebinds the
                // click to the latest ad URL.
                new WebRouter().open(activity, info.adInfo.url, null, null);
            }
        });
    }

    private void updateTitle(WalletInfo info) {
        if (info != null && titleBar != null) {
            titleBar.setTitle(info.title);
        }
    }

    private void updateList(WalletInfo info) {
        // A null info or list leaves the current rows untouched.
        if (info != null && info.list != null) {
            if (listItems == null) {
                listItems = new ArrayList<>();
            } else {
                // The list is filled in place because the adapter holds this same instance, so
                // notifyDataSetChanged is enough to redraw it.
                listItems.clear();
            }
            listItems.addAll(info.list);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // A value under "payParam" that is not a HashMap makes this cast throw
            // ClassCastException.
            payParams = (HashMap) args.getSerializable("payParam");
        }
    }

    private void createListeners() {
        itemClickListener = new BaseWalletListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position <= size - 1 is the same as position < size; with three items, position
                // 3 gives 3 <= 2 and the click is ignored.
                if (listItems != null && position <= listItems.size() - 1) {
                    WalletListItem walletListItem = listItems.get(position);
                    WalletTracker.trackEvent(walletListItem.moduleEventId, walletListItem.moduleEventParams);
                    // Item-level clicks pass no sub-item, so appendParams adds no cardid.
                    openItem(null, walletListItem.moduleUrl);
                }
            }
        };
        subItemClickListener = new BaseWalletListAdapter.OnSubItemClickListener() {
            @Override
            public void onSubItemClick(int position, int subPosition) {
                // Both indexes are checked against the current list before reading, because the
                // list may have been replaced since the row was drawn.
                if (listItems != null
                        && position <= listItems.size() - 1
                        && listItems.get(position).moduleItems != null
                        && subPosition <= listItems.get(position).moduleItems.size() - 1) {
                    WalletListSubItem subItemItem = listItems.get(position).moduleItems.get(subPosition);
                    WalletTracker.trackEvent(subItemItem.eventId, subItemItem.eventParams);
                    openItem(subItemItem, subItemItem.url);
                }
            }
        };
    }

    private void openItem(WalletListSubItem subItem, String url) {
        if (!TextUtils.isEmpty(url)) {
            // URLs flagged "fusion=true" and http(s) URLs go to the web router with the common
            // params appended; anything else is matched in routeUrl unchanged.
            if (url.contains("fusion=true")) {
                new WebRouter().open(activity, appendParams(subItem, url), null, null);
            } else if (url.startsWith("http") || url.startsWith("https")) {
                new WebRouter().open(activity, appendParams(subItem, url), null, null);
            } else {
                routeUrl(url);
            }
            // 回传结果时需要刷新
            pendingRefresh = true;
        }
    }

    private void routeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // 优惠券
        if (url.equalsIgnoreCase(couponsListUrl)) {
            WalletVoucherListActivity.launch(activity, payParams);
        } else if (url.equalsIgnoreCase(insuranceListUrl)) {
            WalletInsuranceListActivity.launch(activity, payParams);
        } else if (url.equalsIgnoreCase(paymentMethodUrl)) {
            EsSignListActivity.start(activity);
        } else {
            // Any other scheme is handed to the system; when no activity handles it, startActivity
            // throws ActivityNotFoundException, which is caught and printed.
            Intent intent;
            try {
                Uri uri = Uri.parse(url);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    private String appendParams(WalletListSubItem subItem, String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Missing map entries are concatenated as the text "null".
        Map<String, Object> params = PayCommonUtil.getCommonParams(activity);
        String extend = "";
        if (!url.contains("fcityid")) {
            extend += "&fcityid=" + params.get("trip_city_id");
        }
        if (!url.contains("token")) {
            extend += "&token=" + params.get("token");
        }

        if (subItem != null && subItem.eventParams != null && subItem.eventParams.get("cardid") != null) {
            extend += "&cardid=" + subItem.eventParams.get("cardid");
        }

        // extend is empty only when the URL already contains both "fcityid" and "token" and there
        // is no cardid.
        if (TextUtils.isEmpty(extend)) {
            return url;
        }

        if (url.contains("?")) {
            return url + extend;
        } else {
            extend = extend.replaceFirst("&", "?");
            return url + extend;
        }
    }
}
