/*
 * Base screen for wallet lists, driven by a WalletPresenter that reports back through the
 * WalletListView callbacks. onCreate sets the theme before super.onCreate, creates the presenter
 * with this activity as its view, reads payParams from the intent and builds the item and sub-item
 * click listeners. A subclass must then set its layout, call initViews, build an adapter over
 * listItems and request data. The presenter answers with showContent, showTip or showEmpty, which
 * toggle the list, the ad image and the lazily inflated tip and empty views. A handled item click
 * sets needsRefresh, so the data is fetched again when fragments resume.
 */
package com.didi.payment.wallet.china.wallet.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.didi.commoninterfacelib.statusbar.StatusBarUtil;
import com.didi.payment.base.router.core.WebRouter;
import com.didi.es.biz.common.pay.didipay.activity.EsSignListActivity;
import com.didi.payment.base.utils.PayCommonUtil;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.util.FontScaleHelper;
import com.didi.payment.wallet.china.wallet.entity.WalletInfo;
import com.didi.payment.wallet.china.wallet.entity.WalletListItem;
import com.didi.payment.wallet.china.wallet.entity.WalletListSubItem;
import com.didi.payment.wallet.china.wallet.presenter.WalletPresenter;
import com.didi.payment.wallet.china.wallet.util.WalletTracker;
import com.didi.payment.wallet.china.wallet.view.WalletListView;
import com.didi.payment.wallet.china.wallet.view.adapter.BaseWalletListAdapter;
import com.didi.payment.wallet.china.wallet.widget.RoundedCornerTransform;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didi.sdk.log.Logger;
import com.didi.sdk.view.titlebar.CommonTitleBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WalletBaseListActivity extends FragmentActivity implements WalletListView {
    protected static final String TAG = "WalletBaseListActivity";

    // 这写定义主子页面共享的协议
    protected static final String INSURANCE_LIST_URL = "OneTravel://one/insurance_list";
    protected static final String COUPONS_LIST_URL = "OneTravel://one/coupons_List";
    protected static final String PAYMENT_METHOD_URL = "OneTravel://one/payment_method";

    protected ViewStub emptyStub;
    protected ImageView adImage;
    protected View emptyView;
    protected ViewStub tipStub;
    protected View tipView;
    protected CommonTitleBar titleBar;
    protected ListView listView;
    protected BaseWalletListAdapter adapter;
    protected WalletPresenter presenter;
    /**
     * Set after an item URL is opened and cleared in onResumeFragments, so the data is fetched
     * again once the user returns.
     */
    protected boolean needsRefresh;
    protected Activity activity;
    /**
     * Subclass adapters are built over this same list object, so bindList refills it in place
     * instead of replacing it.
     */
    protected ArrayList<WalletListItem> listItems;
    /**
     * Map read from the "payParam" extra. It goes to every presenter request and is forwarded to
     * the voucher and insurance pages.
     */
    protected HashMap<String, Object> payParams;
    protected BaseWalletListAdapter.OnItemClickListener itemClickListener;
    protected BaseWalletListAdapter.OnSubItemClickListener subItemClickListener;
    /**
     * progressShowing stops a second show call while the dialog is already up. It is cleared on
     * dismiss and on cancel.
     */
    private ProgressDialogFragment progressDialog;
    private boolean progressShowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FontScaleHelper.resetFontScale(this);
        // The theme must be set before super.onCreate inflates anything, so this call comes first.
        setupTheme();
        super.onCreate(savedInstanceState);
        activity = this;
        progressDialog = new ProgressDialogFragment();
        presenter = new WalletPresenter(activity, this);
        listItems = new ArrayList<WalletListItem>();
        // 这里要解析参数，传递给下个页面的共享数据
        parseIntent();
        // The listeners must exist before a subclass builds its adapter, because the adapter
        // receives both of them.
        createListeners();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.fontScale != 1)  {
            FontScaleHelper.resetFontScale(this);
        }
    }

    // 设置主题和状态栏颜色
    private void setupTheme() {
        setTheme(R.style.GlobalActivityTheme);
        StatusBarUtil.setStatusBarColor(this, true, this.getResources().getColor(R.color.white));
    }

    // 子类在setContentView()之后调用
    protected void initViews() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        listView = findViewById(R.id.lv_wallet_main);
        adImage = findViewById(R.id.wallet_ad);
    }

    // 统一在这里调用子类的requestData()
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // The flag is cleared before the request, so one return from a child page triggers only
        // one fetch.
        if (needsRefresh) {
            needsRefresh = false;
            // 这里在选择固定发起拉取数据请求
            requestData(false);
        }
    }

    /**
     * The base does nothing here. Subclasses send the flag to their presenter call: onCreate
     * passes true, a resume after navigation passes false, and a tap on the empty view passes
     * true.
     */
    protected void requestData(boolean force) {
        // 由子类实现
    }

    // 展示页面，更新控件
    @Override
    public void showContent(WalletInfo walletInfo) {
        Logger.d(TAG, "setTwoBtn()");
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
        // loadAd uses adImage without a null check, so initViews must have run before any content
        // arrives.
        loadAd(walletInfo);
        updateTitle(walletInfo);
        bindList(walletInfo);
    }

    // 展示页面，明确的错误信息
    @Override
    public void showTip(String tip) {
        Logger.d(TAG, "showTipView()");
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
        if (adImage != null) {
            adImage.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        // The stub is looked up and inflated only on the first tip. Keeping tipStub non-null
        // afterwards stops a second inflate, which a ViewStub does not allow once it has been
        // replaced.
        if (tipStub == null) {
            tipStub = findViewById(R.id.viewstub_tip);
            if (tipStub != null) {
                tipStub.inflate();
                tipView = findViewById(R.id.one_payment_wallet_tip_container);
            }
        }
        if (tipView != null) {
            tipView.setVisibility(View.VISIBLE);
            TextView txtTip = tipView.findViewById(R.id.one_payment_wallet_empty_tip_text);
            txtTip.setText(tip);
        }
    }

    // 展示页面，没数据
    @Override
    public void showEmpty() {
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
        if (adImage != null) {
            adImage.setVisibility(View.GONE);
        }
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }
        if (emptyStub == null) {
            emptyStub = findViewById(R.id.viewstub_empty);
            if (emptyStub != null) {
                emptyStub.inflate();
                emptyView = findViewById(R.id.layout_empty);
            }
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            // Tapping the empty page retries with requestData(true). Each call sets a new listener
            // in place of the old one.
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestData(true);
                }
            });
        }
    }

    // 进度控制
    @Override
    public void showProgressDialog(String title, boolean cancel) {
        Logger.d(TAG, "showProgressDialog(String, boolean)");
        try {
            // The content is updated before the progressShowing check, so a second call while the
            // dialog is shown still changes its text.
            progressDialog.setContent(title, cancel);
            if (progressShowing) return;
            FragmentManager fm = getSupportFragmentManager();
            if (!progressDialog.isAdded()) {
                progressShowing = true;
                progressDialog.show(fm, ProgressDialogFragment.class.getSimpleName());
                // A user cancel goes through dismissProgressDialog, so progressShowing is reset
                // and a later show call can show the dialog again.
                progressDialog.setmCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        WalletBaseListActivity.this.dismissProgressDialog();
                    }
                });
            }
        } catch (final Exception e) {
            // 状态已保存时通过反射重置mStateSaved后重试
            try {
                // The fallback clears the FragmentManager's mStateSaved field through reflection
                // and shows the dialog again. Any failure here is ignored.
                FragmentManager fm = getSupportFragmentManager();
                Class clazz = Class.forName("androidx.fragment.app.FragmentManager");
                Field localField = clazz.getDeclaredField("mStateSaved");
                localField.setAccessible(true);
                localField.set(fm, false);
                progressDialog.setContent(title, cancel);
                progressDialog.show(fm, progressDialog.getClass().getSimpleName());
            } catch (Exception e2) {
            }
        }
    }

    // 关闭进度条
    @Override
    public void dismissProgressDialog() {
        Logger.d(TAG, "dismissProgressDialog");
        try {
            // The flag is cleared before dismiss(), so it is reset even if dismiss throws.
            progressShowing = false;
            progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    @SuppressWarnings("unchecked")
    private void loadAd(final WalletInfo a) {
        // The ad shows only when the info, its adInfo and a non-empty image URL are all present;
        // in every other case adImage is hidden. Glide loads the image with the application
        // context and a RoundedCornerTransform with argument 4, and a tap opens adInfo.url through
        // WebRouter.
        if (a != null && a.adInfo != null && !TextUtils.isEmpty(a.adInfo.image)) {
            adImage.setVisibility(View.VISIBLE);
            RequestBuilder<Drawable> builder = Glide.with(getApplicationContext()).load(Uri.parse(a.adInfo.image));
            RequestBuilder<Drawable> transform
                    = builder.transform(new RoundedCornerTransform(getApplicationContext(), 4));
            transform.into(adImage);
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new WebRouter().open(activity, a.adInfo.url, null, null);
                }
            });
        } else {
            adImage.setVisibility(View.GONE);
        }
    }

    private void updateTitle(WalletInfo a) {
        // A null title bar or null info leaves the current title unchanged.
        if (a != null && titleBar != null) {
            titleBar.setTitle(a.title);
        }
    }

    protected void bindList(WalletInfo a) {
        // A null info or null list leaves the current items and adapter as they are. Otherwise the
        // items are replaced and the adapter is told the data changed.
        if (a != null && a.list != null) {
            if (listItems == null) {
                listItems = new ArrayList<WalletListItem>();
            } else {
                listItems.clear();
            }
            listItems.addAll(a.list);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // The key matches the one the launch methods of the child pages write. If the extra is
            // absent, payParams stays null.
            payParams = (HashMap<String, Object>) intent.getSerializableExtra("payParam");
        }
    }

    private void createListeners() {
        itemClickListener = new BaseWalletListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // The check rejects positions past the last item: with 3 items, positions 0 to 2
                // pass. The item's tracking event is sent before its URL is opened.
                if (listItems != null && position <= listItems.size() - 1) {
                    WalletListItem item = listItems.get(position);
                    WalletTracker.trackEvent(item.moduleEventId, item.moduleEventParams);
                    handleItemUrl(item.moduleUrl);
                }
            }
        };

        subItemClickListener = new BaseWalletListAdapter.OnSubItemClickListener() {

            @Override
            public void onSubItemClick(int position, int subPosition) {
                // Checks both levels before reading: the outer position must be inside listItems,
                // and the sub-position must be inside that item's moduleItems, which must not be
                // null.
                if (listItems != null && position <= listItems.size() - 1
                        && listItems.get(position).moduleItems != null
                        && subPosition <= listItems.get(position).moduleItems.size() - 1) {
                    WalletListSubItem item = listItems.get(position).moduleItems.get(subPosition);
                    WalletTracker.trackEvent(item.eventId, item.eventParams);
                    handleItemUrl(item.url);
                }
            }
        };
    }

    private void handleItemUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // URLs containing "fusion=true" or starting with "http" open in WebRouter with common
            // params added. All others go to openUrl. An empty URL does nothing and does not set
            // needsRefresh.
            if (url.contains("fusion=true")) {
                new WebRouter().open(activity, appendCommonParams(url), null, null);
            } else if (url.startsWith("http")
                    || url.startsWith("https")) {
                new WebRouter().open(activity, appendCommonParams(url), null, null);
            } else {
                // 内链跳转原生页面
                openUrl(url);
            }
            needsRefresh = true;
        }
    }

    private void openUrl(String url) {
        if (TextUtils.isEmpty(url)) return;
        // The three page URLs match case-insensitively. The voucher and insurance pages receive
        // payParams, and the payment-method page does not.
        if (url.equalsIgnoreCase(COUPONS_LIST_URL)) {
            WalletVoucherListActivity.launch(activity, payParams);
        } else if (url.equalsIgnoreCase(INSURANCE_LIST_URL)) {
            WalletInsuranceListActivity.launch(activity, payParams);
        } else if (url.equalsIgnoreCase(PAYMENT_METHOD_URL)) {
            EsSignListActivity.start(activity);
        } else {
            // 这里是用于处理其他二层页跳原生的情况
            try {
                // Any other URL goes to the system as ACTION_VIEW. If startActivity throws, for
                // example when no activity matches, the exception is caught and printed, and the
                // page stays open.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds fcityid and token from PayCommonUtil's common params when the URL does not already
     * contain those words. Example: a URL with no "?" and neither word gets "&fcityid=C&token=T",
     * and its first "&" becomes "?", giving "?fcityid=C&token=T". A URL that already has a query
     * gets the string with "&" as is. If both words are already present, the URL comes back
     * unchanged.
     */
    private String appendCommonParams(String url) {
        if (TextUtils.isEmpty(url)) return "";
        String appendStr = "";
        Map<?, ?> params = PayCommonUtil.getCommonParams(this);
        if (!url.contains("fcityid")) { // cityId
            appendStr += "&fcityid=" + params.get("trip_city_id");
        }
        if (!url.contains("token")) { // 是否需要加
            appendStr += "&token=" + params.get("token");
        }
        if (TextUtils.isEmpty(appendStr)) return url;
        if (url.contains("?")) {
            url += appendStr;
        } else {
            appendStr = appendStr.replaceFirst("&", "?"); // 首个参数前缀问号
            url += appendStr;
        }
        return url;
    }
}
