/*
 * Builds the wallet home screen: it inflates the layout, reads an experiment flag that picks
 * between two head-card and finance-service layouts, and asks the presenter to load data with the
 * page's parameter map. The presenter answers through the WalletMainView callbacks, which fill the
 * head card, banner, discounts, finance services and small services, or swap in an error page.
 * Data is reloaded on pull-to-refresh, on the error page's retry and on each resume after the
 * first. The banner's autoplay follows onStart and onStop, and the refresh header follows onResume
 * and onPause.
 */
package com.didi.payment.wallet.china.wallet.view.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.listener.SafeClickListener;
import com.didi.payment.wallet.china.util.FontScaleHelper;
import com.didi.payment.wallet.china.wallet.presenter.WalletMainPresenter;
import com.didi.payment.wallet.china.wallet.presenter.WalletMainPresenterImpl;
import com.didi.payment.wallet.china.wallet.util.WalletNavigator;
import com.didi.payment.wallet.china.wallet.util.WalletTracker;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.payment.wallet.china.wallet.entity.WalletMain;
import com.didi.payment.wallet.china.wallet.view.FinTextViewMedium;
import com.didi.payment.wallet.china.wallet.view.RedpointAbleCommonTitleBar;
import com.didi.payment.wallet.china.wallet.view.WalletErrorPageView;
import com.didi.payment.wallet.china.wallet.view.WalletMainView;
import com.didi.payment.wallet.china.wallet.view.adapter.DiscountAdapter;
import com.didi.payment.wallet.china.wallet.view.adapter.FinanceServiceAdapter;
import com.didi.payment.wallet.china.wallet.view.adapter.SmallItemAdapter;
import com.didi.payment.wallet.china.wallet.view.activity.WalletAdPageActivity;
import com.didi.payment.wallet.china.wallet.view.card.AssetItemDecoration;
import com.didi.payment.wallet.china.wallet.view.card.ExperimentHeadCardPresenter;
import com.didi.payment.wallet.china.wallet.view.card.WalletCardBinder;
import com.didi.payment.wallet.china.wallet.view.card.WalletHeadCardViewHolder;
import com.didi.payment.wallet.china.wallet.view.refresh.MDRefreshHeaderView;
import com.didi.sdk.log.Logger;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didichuxing.apollo.sdk.l;
import com.didichuxing.omega.sdk.common.utils.JsonUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.youth.bannerpuhui.Banner;
import com.youth.bannerpuhui.adapter.BannerImageAdapter;
import com.youth.bannerpuhui.holder.BannerImageHolder;
import com.youth.bannerpuhui.indicator.RectangleIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 钱包首页
 */
public class WalletMainFragment extends Fragment implements WalletMainView {

    private static String TAG = "WalletMainFragment";

    private WalletMainPresenter presenter;

    private Banner banner;

    private RecyclerView financeServiceRecycler;

    private RecyclerView discountRecycler;

    private DiscountAdapter discountAdapter;

    private FinanceServiceAdapter financeServiceAdapter;

    private WalletErrorPageView errorPageView;

    /**
     * Parameter map passed to every presenter.loadData call; it is filled in initData from the
     * arguments and then extended with the entries parsed from its "walletParam" value.
     */
    protected HashMap<String, Object> payParams;

    protected CommonTitleBar titleBar;

    private FinTextViewMedium financeTitleView;

    private SmartRefreshLayout refreshLayout;

    private MDRefreshHeaderView refreshHeader;

    /**
     * Holds whichever head-card binder initViews chose, so showAsset can bind the asset without
     * knowing which layout is in use.
     */
    private WalletCardBinder headCardView;

    private RecyclerView smallItemRecycler;

    private SmallItemAdapter smallItemAdapter;

    /**
     * Set once in initExperiment before initViews runs; it picks the head-card stub, the
     * finance-service recycler and the adapter mode, and is passed to the presenter.
     */
    private boolean isExperiment;

    private View rootView;

    /**
     * Kept as a field so showFinanceServices can remove and re-add this same instance instead of
     * stacking new decorations.
     */
    private AssetItemDecoration itemDecoration;

    /**
     * Lets onResume skip a reload on the first resume, because initData has already started one.
     */
    private boolean isFirstResume = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate; requireNonNull throws NullPointerException if the fragment
        // has no host activity yet.
        FontScaleHelper.resetFontScale(Objects.requireNonNull(getActivity()));
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Font scale is reset again only when the new configuration's scale differs from 1.
        if (newConfig.fontScale != 1) {
            FontScaleHelper.resetFontScale(Objects.requireNonNull(getActivity()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the root's layout params from the XML are not
        // applied against a parent.
        rootView = inflater.inflate(R.layout.wallet_main_fragment, null);
        // Order matters: the experiment flag must be known before initViews picks layouts and
        // builds the presenter, and initData needs the presenter and refresh layout created by
        // initViews.
        initExperiment();
        initViews();
        initData();

        // Fires on every view creation, including when the view is rebuilt.
        WalletTracker.trackEvent("finance_wallet_biopen_sw", null);
        return rootView;
    }

    private void initExperiment() {
        // isExperiment becomes true only when the check on the returned object passes and the
        // integer read for the key equals 1; in every other case it keeps its default of false.
        l experiment = com.didichuxing.apollo.sdk.a_2.a("Passenger_Wallet_Version305_NewUI");
        if (experiment.c()) {
            int id = (Integer) experiment.d().a("Version305_experiment", (Object) Integer.valueOf(0));
            isExperiment = id == 1;
        }
    }

    private void initViews() {
        titleBar = rootView.findViewById(R.id.title_bar);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        errorPageView = rootView.findViewById(R.id.walletErrorPageView);
        refreshLayout = rootView.findViewById(R.id.mainContainer);
        refreshLayout.setEnableLoadMore(false);
        refreshHeader = new MDRefreshHeaderView(getContext());
        refreshHeader.setTimeHidden(true);
        refreshHeader.setStateFontSize(9);
        refreshLayout.setRefreshHeader((RefreshHeader) refreshHeader);

        // Created after initExperiment so the presenter receives the same flag the views use.
        presenter = new WalletMainPresenterImpl(getActivity(), this, isExperiment);

        // Only one of the two stubs is inflated; both must supply a view with id
        // headCardContainer, since that id is looked up in either branch.
        if (!isExperiment) {
            //头卡
            ViewStub stubHeadCard = rootView.findViewById(R.id.stubHeadCard);
            stubHeadCard.inflate();
            headCardView = new WalletHeadCardViewHolder(rootView.findViewById(R.id.headCardContainer), this);
        } else {
            //实验版本-头卡
            ViewStub stubHeadCardExperiment = rootView.findViewById(R.id.stubHeadCardExperiment);
            stubHeadCardExperiment.inflate();
            headCardView = new ExperimentHeadCardPresenter(rootView.findViewById(R.id.headCardContainer), this);
        }

        //广告
        banner = rootView.findViewById(R.id.banner);
        // The cast requires the banner's parent to be a LinearLayout; when no params exist yet,
        // full-width params are created and only the height is computed.
        LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        if (bannerParams == null) {
            bannerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getBannerHeight());
        } else {
            bannerParams.height = (int) getBannerHeight();
        }
        banner.setLayoutParams(bannerParams);

        // The adapter starts with an empty list; showBanner supplies the real items through
        // banner.setDatas.
        BannerImageAdapter bannerImageAdapter = new BannerImageAdapter<BaseItem>(new ArrayList<BaseItem>()) {
            @Override
            public void onBindView(BannerImageHolder holder, BaseItem data, int position, int size) {
                bindItem(holder, data, position, size);
            }

            public void bindItem(BannerImageHolder holder, BaseItem itemData, int position, int size) {
                //图片加载
                ViewGroup.MarginLayoutParams dataActiveParams = new ViewGroup.MarginLayoutParams(holder.imageView.getLayoutParams());
                dataActiveParams.leftMargin = com.didichuxing.diface.utils.e.a(WalletMainFragment.this.getContext(), 16);
                dataActiveParams.rightMargin = com.didichuxing.diface.utils.e.a(WalletMainFragment.this.getContext(), 16);
                holder.itemView.setLayoutParams(dataActiveParams);
                Glide.with(WalletMainFragment.this.getContext())
                        .load(itemData.getImageUrl())
                        .into(holder.imageView);
                holder.itemView.setOnClickListener(view -> onItemClick(itemData, view));
            }

            private void onItemClick(BaseItem itemData, View view) {
                // The click work is posted to the UI thread handler rather than run inside the
                // click callback.
                UiThreadHandler.post(() -> handleItemClick(itemData));
            }

            private void handleItemClick(BaseItem itemData) {
                //上报数据并且跳转广告页
                if (itemData != null && !TextUtils.isEmpty(itemData.getEventId())) {
                    itemData.addOmgParam("change_status", itemData.getIsOpenAccount());
                    WalletTracker.trackEvent(itemData.getEventId() + "_ck", itemData.getOmgMap());
                }
                WalletNavigator.openUrl(WalletMainFragment.this.getActivity(), itemData.getLinkUrl());
            }
        };
        // The banner starts rotating here with a loop time of 5000; onStart and onStop restart and
        // stop it later.
        banner.setAdapter(bannerImageAdapter)
                .setIndicator(new RectangleIndicator(getContext()))
                .setIndicatorNormalColorRes(R.color.wallet_banner_indicator_unselected)
                .setIndicatorSelectedColorRes(R.color.wallet_banner_indicator_selected)
                .setLoopTime(5000)
                .start();

        //卡券
        discountRecycler = rootView.findViewById(R.id.rvDiscount);
        // Nested scrolling is turned off on this and the other lists so the surrounding layout
        // handles scrolling as one page.
        discountRecycler.setNestedScrollingEnabled(false);
        discountAdapter = new DiscountAdapter();
        discountRecycler.setAdapter(discountAdapter);

        //金融服务
        financeTitleView = rootView.findViewById(R.id.tvFinantialTitle);
        // The experiment layout uses a different recycler id, and the adapter is told the same
        // flag so it binds the matching item views.
        if (!isExperiment) {
            financeServiceRecycler = rootView.findViewById(R.id.rvFinanceServiceItem);
        } else {
            financeServiceRecycler = rootView.findViewById(R.id.rvFinanceServiceExperiment);
        }
        financeServiceAdapter = new FinanceServiceAdapter(getContext(), isExperiment);
        financeServiceRecycler.setVisibility(View.VISIBLE);
        financeServiceRecycler.setNestedScrollingEnabled(false);
        financeServiceRecycler.setAdapter(financeServiceAdapter);

        //创建分割线
        itemDecoration = new AssetItemDecoration(getContext(), 0);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.wallet_main_fragment_finance_service_item_space)); //设置分割线样式

        smallItemRecycler = rootView.findViewById(R.id.rvFinanceServiceSmallItem);
        smallItemAdapter = new SmallItemAdapter();
        smallItemRecycler.setAdapter(smallItemAdapter);
        // Small services always use two columns, unlike discounts and finance services whose
        // column count depends on the data.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        smallItemRecycler.setLayoutManager(layoutManager);
        smallItemRecycler.setNestedScrollingEnabled(false);

        //错误页
        errorPageView.setMessage(null);
        // Reset here so a rebuilt view also skips the reload on its first resume.
        isFirstResume = true;
    }

    private double getBannerHeight() {
        // Height is the usable width times a fixed ratio; for example a width of 1080 with a
        // margin dimension of 16 gives 1080 − 32 = 1048, and 1048 × 0.2332 ≈ 244.4, which the
        // caller truncates to 244.
        int windowWidth = WindowUtil.getWindowWidth(getActivity());
        float marginWidth = getResources().getDimension(R.dimen.wallet_main_fragment_default_margin) * 2;
        float bannerWidth = windowWidth - marginWidth;
        final double BANNER_WIDTH_RATIO = 0.23323615160349853;
        return bannerWidth * BANNER_WIDTH_RATIO;
    }

    private void initData() {
        //初始化参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                // Unchecked cast of the serialized argument; any exception is printed and
                // payParams then keeps its previous value.
                payParams = (HashMap<String, Object>) bundle.getSerializable("payParam");
                WalletNavigator.setPayParam(payParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // When the key is missing, String.valueOf returns the text "null", which is not empty, so
        // it still goes to json2Map; entries are merged only if a map comes back, and putAll lets
        // walletParam values replace same-named keys.
        String walletParam = String.valueOf(payParams.get("walletParam"));
        //合并payParam和walletParam
        if (!TextUtils.isEmpty(walletParam)) {
            Map<String, Object> w = JsonUtil.json2Map(walletParam);
            if (w != null) {
                payParams.putAll(w);
            }
        }
        //加载数据
        presenter.loadData(payParams);
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //下拉刷新
                presenter.loadData(payParams);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only on resumes after the first, such as returning from another page, and only
        // once a presenter exists.
        if (!isFirstResume && presenter != null) {
            //重新加载主页数据
            presenter.loadData(payParams);
        }
        isFirstResume = false;
        // The header's resume and pause calls are paired with the fragment's onResume and onPause.
        refreshHeader.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        refreshHeader.pause();
    }

    @Override
    public void setTitle(String title) {
        if (titleBar != null && !TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
    }

    @Override
    public void showRightItem(BaseItem item) {
        if (titleBar != null && item != null) {
            // The item is stored as the right text view's tag before the click listener is set,
            // and the red point is toggled only when the title bar is the red-point subtype.
            titleBar.getRightTextView().setTag(item);
            titleBar.setRightText(item.getName(), new SafeClickListener());
            if (titleBar instanceof RedpointAbleCommonTitleBar) {
                if (item.isShowPoint()) {
                    ((RedpointAbleCommonTitleBar) titleBar).showRedPoint();
                } else {
                    ((RedpointAbleCommonTitleBar) titleBar).hideRedPoint();
                }
            }
        }
    }

    @Override
    public void hideRightText() {
        if (titleBar != null) {
            titleBar.getRightTextView().setVisibility(View.GONE);
        }
    }

    @Override
    public void showAsset(WalletMain.Asset asset) {
        try {
            // Binding errors are caught and printed so a malformed asset does not stop the rest of
            // the page from showing.
            if (headCardView != null) {
                headCardView.bind(asset);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showDiscounts(List<BaseItem> discountData) {
        if (discountData != null) {
            try {
                int size = discountData.size();
                int count = 1;
                // Column count is the item count capped at 4: six items give 4 columns, two items
                // give 2; an empty list hides the recycler and returns, while a null list changes
                // nothing.
                if (size >= 4) {
                    count = 4;
                } else if (size >= 3) {
                    count = 3;
                } else if (size >= 2) {
                    count = 2;
                } else if (size >= 1) {
                    count = 1;
                } else {
                    discountRecycler.setVisibility(View.GONE);
                    return;
                }

                //显示卡券
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), count);
                layoutManager.setSpanCount(count);
                discountRecycler.setLayoutManager(layoutManager);
                discountAdapter.setItems(discountData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showContent() {
        if (refreshLayout != null) {
            refreshLayout.u(true);
        }

        // Undoes the hiding done by showErrorPage so content reappears after a successful retry or
        // reload.
        if (refreshLayout.getVisibility() == View.GONE) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
        errorPageView.hide();
        //主要内容显示后，启动营销广告页
        WalletAdPageActivity.launchIfNotShown(getActivity());
    }

    @Override
    public void showBanner(List<BaseItem> banners) {
        try {
            // An empty or null list hides the banner; otherwise the new list replaces the
            // adapter's data.
            if (banners == null || banners.isEmpty()) {
                banner.setVisibility(View.GONE);
            } else {
                banner.setVisibility(View.VISIBLE);
                banner.setDatas(banners);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showFinanceTitle() {
        if (financeTitleView != null) {
            financeTitleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideFinanceTitle() {
        if (financeTitleView != null) {
            financeTitleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFinanceServices(List<BaseItem> financeServiceData) {
        Logger.d(TAG, "showFinanceServiceItem financeServiceData = " + financeServiceData);
        try {
            // A fresh two-column manager is set before the empty check; one item switches it to a
            // single column with no divider.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            financeServiceRecycler.setLayoutManager(layoutManager);
            if (financeServiceData == null || financeServiceData.isEmpty()) {
                financeServiceRecycler.setVisibility(View.GONE);
            } else {
                financeServiceRecycler.setVisibility(View.VISIBLE);

                if (financeServiceData.size() <= 1) {
                    layoutManager.setSpanCount(1);
                    if (itemDecoration != null && financeServiceRecycler != null) {
                        financeServiceRecycler.removeItemDecoration(itemDecoration);
                    }
                } else {
                    // 最多显示前两项
                    if (financeServiceData.size() > 2) {
                        financeServiceData = new ArrayList<>(financeServiceData.subList(0, 2));
                    }

                    layoutManager.setSpanCount(2);
                    if (itemDecoration != null && financeServiceRecycler != null) {
                        // Removing before adding keeps exactly one copy of the divider, since
                        // adding the same decoration again would draw it twice.
                        financeServiceRecycler.removeItemDecoration(itemDecoration);
                        financeServiceRecycler.addItemDecoration(itemDecoration); //重新添加
                    }
                }
                if (financeServiceRecycler != null) {
                    financeServiceRecycler.setLayoutManager(layoutManager);
                    financeServiceAdapter.setItems(financeServiceData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showSmallServices(List<BaseItem> SmallData) {
        // A null or empty list hides the small-service grid; otherwise it is shown with the new
        // items.
        if (SmallData == null || SmallData.isEmpty()) {
            smallItemRecycler.setVisibility(View.GONE);
        } else {
            Logger.d(TAG, "showFinanceServiceSmallItem financeItems = " + SmallData);
            smallItemRecycler.setVisibility(View.VISIBLE);
            smallItemAdapter.setItems(SmallData);
        }
    }

    @Override
    public void showErrorPage() {
        if (errorPageView != null) {
            // Retry clears the message and reloads with the same parameters; the refresh layout
            // stays hidden until showContent makes it visible again.
            errorPageView.showError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorPageView.setMessage(null);
                    presenter.loadData(payParams);
                }
            });
        }
        if (refreshLayout != null) {
            refreshLayout.u(true);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setFinanceTitle(String financeTitle) {
        // Empty or null titles are ignored, so the previous title text stays.
        if (financeTitleView != null && !TextUtils.isEmpty(financeTitle)) {
            financeTitleView.setText(financeTitle);
        }
    }

    @Override
    public void refreshFinanceServices() {
        // Refreshes only while the fragment is added to its activity and both the recycler and
        // adapter exist.
        if (financeServiceRecycler != null && financeServiceAdapter != null
                && isAdded() /*activity is not null*/) {
            financeServiceAdapter.refresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Null check covers onStart running when no view was created, because the banner is only
        // set in onCreateView.
        if (banner != null) {
            banner.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null) {
            banner.stop();
        }
    }

}
