/*
 * Runs the route-chooser page: it binds the views inside the root layout, forwards button and tab
 * clicks to the IPresenter, and renders route data pushed back through the IView methods. Route
 * lists go to MTabContainerView. That container calls back onNewTabItemShow, onUpdateFinished and
 * onItemClick, which add start and end markers, build the sub-info line and refit the map camera.
 * The IStage decides which views, markers and refresh controls appear, and whether the camera is
 * fitted here or by the presenter. setParamsInfo must run before setTipContent, onUpdateFinished
 * or the point-based camera fallback, because they read mParamsInfo without a null check.
 */
package com.didi.sdk.psgroutechooser.ui;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.util.CollectionUtils;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.psgroutechooser.ChooseRouteParams;
import com.didi.sdk.psgroutechooser.R;
import com.didi.sdk.psgroutechooser.bean.EstimatedPriceInfo;
import com.didi.sdk.psgroutechooser.bean.route.MRoute;
import com.didi.sdk.psgroutechooser.bean.route.PsgSelectedRouteInfo;
import com.didi.sdk.psgroutechooser.listeners.OnMTabContainerRefreshListener;
import com.didi.sdk.psgroutechooser.listeners.OnMTabItemClickListener;
import com.didi.sdk.psgroutechooser.presenter.IPresenter;
import com.didi.sdk.psgroutechooser.ui.mapelements.MapElementsProcessor;
import com.didi.sdk.psgroutechooser.ui.state.IStage;
import com.didi.sdk.psgroutechooser.utils.CommonUtils;
import com.didi.sdk.psgroutechooser.utils.RCApolloUtil;
import com.didi.sdk.psgroutechooser.utils.RCOmegaUtil;
import com.didi.sdk.psgroutechooser.utils.RCTraceLog;
import com.didi.sdk.psgroutechooser.widget.MInfoView;
import com.didi.sdk.psgroutechooser.widget.MProgressDialog;
import com.didi.sdk.psgroutechooser.widget.MTabContainerView;
import com.didi.sdk.psgroutechooser.widget.MTabItem;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.UiThreadHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the tab container's refresh and click listener (registered in init) and as the IView the
 * presenter drives.
 */
public class RouteChooserMainPage implements OnMTabContainerRefreshListener, OnMTabItemClickListener, IView {

    private IPresenter mPresenter;
    private IStage mState;
    private Context mContext;
    private View mRootView;
    private View mBottomView;

    private Button mSelectRouteBtn;
    private TextView mTitleName;

    private RelativeLayout mTopBannerView;
    private MTabContainerView mTabContainerView;
    private MInfoView mInfoView;

    private TextView mTvCarCard;
    private TextView mTvCarColorAndBrand;
    private TextView mTvOrderStateInfo;

    private LinearLayout mSubInfoContainer;
    private TextView mTabSubInfoTvPart1;
    private RelativeLayout mUserStudyTipsContainer;

    private MProgressDialog dialog;

    /**
     * Starts true and is changed only by setPageEnable; the retry click on mInfoView does nothing
     * while it is false.
     */
    private boolean isPageEnable = true;
    /**
     * Cleared by the first updateRoutesInfoView, so only that first call jumps the camera without
     * animation.
     */
    private boolean isFirstGetData = true;
    /**
     * Cleared by the first non-empty onUpdateFinished, so only that first camera fit is delayed by
     * 500 ms.
     */
    private boolean isFirstModifyBestView = true;
    /**
     * Starts false and becomes true on the first click whose type is not CLICK_TYPE_AUTO; nothing
     * in this class sets it back.
     */
    private boolean isUserClickTab = false;
    private Map mMap;
    private ChooseRouteParams mParamsInfo;
    private MapElementsProcessor mMapElementsProcessor;
    private ImageView mIvRefreshBtn;
    /**
     * Camera padding in pixels, set in init from dp values; paddingBottom switches between 170 dp
     * and 210 dp in onItemClick, depending on whether the sub-info row is shown.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    /**
     * Written as a side effect of getRouteSubInfoPart2, so it reflects the last route whose sub
     * info was built; the sub-info text click is ignored while it is false.
     */
    private boolean isHaveEstimatedPrice = false;

    //地图默认左边距
    private int logoLeft = 0;
    //是否允许显示地图 logo（由 Apollo 配置控制）
    private boolean isDisplayMapLogo = false;
    /**
     * The latest list from updateTabSubInfo; getPriceInfoByRouteId searches it by routeId.
     */
    private List<EstimatedPriceInfo> priceInfos;

    RouteChooserMainPage(Context context, Map naviMap, View rootView, IPresenter presenter, IStage state) {
        mPresenter = presenter;
        mState = state;
        mContext = context;
        mRootView = rootView;
        mMap = naviMap;
        // 10 dp converted to pixels; used as the left margin of both the map logo and the scale
        // control.
        logoLeft = CommonUtils.dip2px(context, 10);
        isDisplayMapLogo = RCApolloUtil.isAllowDisplayMapLog();
        // A shared processor instance, so markers added or removed here go through the same object
        // other code may use.
        mMapElementsProcessor = MapElementsProcessor.getInstance();
        init();
    }

    /**
     * Binds every view and listener; it runs once from the constructor and relies on mState being
     * non-null.
     */
    private void init() {
        // 初始化 Logo 位置
        if (isDisplayMapLogo && mMap != null && mMap.getUiSettings2() != null) {
            // Logo settings are touched only when the Apollo flag allows the logo and the map
            // exposes UI settings; showMapLogo later adjusts the bottom margin.
            mMap.getUiSettings2().setLogoGravity(4);
            mMap.getUiSettings2().setLogoLeftMargin(logoLeft);
            mMap.getUiSettings2().setScaleControlMargins(4, logoLeft, 0, 0, 0);
        }

        // With no root view, the method returns after the logo setup and every view field stays
        // null, which is why most setters below check their view first.
        if (mRootView == null) {
            return;
        }

        mBottomView = mRootView.findViewById(R.id.rl_bottom_card_container);
        mTitleName = (TextView) mRootView.findViewById(R.id.tv_page_title);
        mTitleName.setText(mState.getTitleName());

        mTopBannerView = (RelativeLayout) mRootView.findViewById(R.id.rl_page_order_info_container);
        mTopBannerView.setVisibility(mState.isShowCarInfo() ? View.VISIBLE : View.GONE);

        mSubInfoContainer = (LinearLayout) mRootView.findViewById(R.id.rl_sub_info_container);
        // Registering a listener, even an empty one, makes the container clickable, so taps on it
        // are consumed instead of reaching views beneath it.
        mSubInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mTabSubInfoTvPart1 = (TextView) mRootView.findViewById(R.id.tv_sub_info_str_part1);
        mTabSubInfoTvPart1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The click acts only when an estimated price was rendered; the route comes from
                // the tag that onItemClick stores on mSubInfoContainer.
                if (mPresenter == null || !isHaveEstimatedPrice) {
                    return;
                }
                Object object = mSubInfoContainer.getTag();
                if (object instanceof MRoute) {
                    final MRoute route = (MRoute) object;
                    mPresenter.handleEstimatedPriceClick(route.routeId);
                }
            }
        });
        mUserStudyTipsContainer = (RelativeLayout) mRootView.findViewById(R.id.rl_user_study_tips_container);
        mUserStudyTipsContainer.setVisibility(View.GONE);
        ImageView im_closeBtn = (ImageView) mRootView.findViewById(R.id.im_study_tips_close_btn);
        im_closeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mUserStudyTipsContainer.setVisibility(View.GONE);
            }
        });

        // 加载失败重试
        mInfoView = (MInfoView) mRootView.findViewById(R.id.miv_info_container);
        mInfoView.setClickRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry is ignored while the page is disabled and passes 1 to the presenter, where
                // the refresh button passes 0.
                if (mPresenter != null && isPageEnable) {
                    mPresenter.handleRefreshBtnClick(1);
                }
            }
        });
        mTvCarCard = (TextView) mRootView.findViewById(R.id.tv_car_licensePlateNum);
        mTvCarColorAndBrand = (TextView) mRootView.findViewById(R.id.tv_car_color_and_brand);
        mTvOrderStateInfo = (TextView) mRootView.findViewById(R.id.tv_stage_info);

        // 返回按钮
        ImageView im_backBtn = (ImageView) mRootView.findViewById(R.id.im_page_back_btn);
        im_backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.handleBackBtnClick();
                }
            }
        });
        // 刷新按钮
        mIvRefreshBtn = (ImageView) mRootView.findViewById(R.id.im_refresh_btn);
        // The stage fixes the initial visibility; setVisibilityOfRefreshBtn can change it later
        // only when the stage allows a refresh button.
        mIvRefreshBtn.setVisibility(mState.isShowRefreshBtn() ? View.VISIBLE : View.GONE);

        mIvRefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.handleRefreshBtnClick(0);
                }
            }
        });

        ImageView im_goBackBtn = (ImageView) mRootView.findViewById(R.id.im_go_back_btn);
        im_goBackBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.handleResetBtnClick();
                }
            }
        });

        mSelectRouteBtn = (Button) mRootView.findViewById(R.id.btn_select_route);
        mSelectRouteBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.handleSelectRouteBtnClick();
                }
            }
        });
        mSelectRouteBtn.setEnabled(true);

        mTabContainerView = (MTabContainerView) mRootView.findViewById(R.id.mtcv_tab_container);
        mTabContainerView.setOnTabContainerRefreshListener(this);
        mTabContainerView.setOnTabItemClickListener(this);
        // The starting padding uses the 170 dp bottom value, which matches the state with the
        // sub-info row hidden.
        paddingLeft = paddingRight = CommonUtils.dip2px(mContext, 20);
        paddingTop = CommonUtils.dip2px(mContext, 100);
        paddingBottom = CommonUtils.dip2px(mContext, 170);
    }

    /**
     * 获取当前标签
     */
    @Override
    public MTabItem getCurrentHighLightItem() {
        if (mTabContainerView != null) {
            return mTabContainerView.getCurrentHighLightItem();
        }
        return null;
    }

    @Override
    public void setPageEnable(boolean enable) {
        // Disabling greys the select button and tabs; the retry click also checks this flag.
        isPageEnable = enable;
        if (mSelectRouteBtn != null) {
            mSelectRouteBtn.setEnabled(enable);
        }
        if (mTabContainerView != null) {
            mTabContainerView.setEnable(enable);
        }
        if (!enable && mSubInfoContainer != null && mSubInfoContainer.getVisibility() == View.VISIBLE) {
            int subInfoColorIntColor = mContext.getResources().getColor(R.color.route_chooser_tab_disable_color);
            if (mTabSubInfoTvPart1 != null) {
                // toString drops the Html font spans that showTotalSubInfo added, so the disabled
                // colour set next applies to the whole text rather than only the uncoloured parts.
                CharSequence sourceStr = mTabSubInfoTvPart1.getText();
                mTabSubInfoTvPart1.setText(sourceStr.toString());
                mTabSubInfoTvPart1.setTextColor(subInfoColorIntColor);
            }
        }
    }

    @Override
    public void setVisibilityOfRefreshBtn(int visibility) {
        // Without the stage's permission the requested visibility is ignored, so a button hidden
        // by the stage stays hidden.
        if (mIvRefreshBtn != null && mState.isShowRefreshBtn()) {
            mIvRefreshBtn.setVisibility(visibility);
        }
    }

    @Override
    public void showScreenLoading() {
        // Each call creates a new dialog and overwrites the reference; hideScreenLoading hides
        // only the most recent one and clears the field.
        dialog = new MProgressDialog(mContext);
        dialog.showDialog(false, "提交中...");
    }

    @Override
    public void hideScreenLoading() {
        if (dialog != null) {
            dialog.hide();
            dialog = null;
        }
    }

    @Override
    public void showUserStudyTips() {
        if (mUserStudyTipsContainer != null) {
            mUserStudyTipsContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideUserStudyTips() {
        if (mUserStudyTipsContainer != null) {
            mUserStudyTipsContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearPage() {
        // Clears the tabs, hides the sub-info row and removes markers; the camera and route lines
        // are left as they are.
        if (mTabContainerView != null) {
            mTabContainerView.clearAllInfo();
        }
        if (mSubInfoContainer != null) {
            mSubInfoContainer.setVisibility(View.GONE);
        }
        if (mMapElementsProcessor != null) {
            mMapElementsProcessor.removeAllMarkers();
        }
    }

    @Override
    public void setParamsInfo(ChooseRouteParams paramsInfo) {
        this.mParamsInfo = paramsInfo;
    }

    @Override
    public void showFailedTipView() {
        if (mInfoView != null) {
            mInfoView.showFailedTip();
        }
    }

    @Override
    public void showLoadingView() {
        if (mInfoView != null) {
            mInfoView.showLoadingView();
        }
    }

    @Override
    public void hideFailedTipView() {
        if (mInfoView != null) {
            mInfoView.hideFailedTip();
        }
    }

    @Override
    public void hideLoadingView() {
        if (mInfoView != null) {
            mInfoView.hideLoadingView();
        }
    }

    @Override
    public void setCarCard(String carCard) {
        if (mTvCarCard != null) {
            mTvCarCard.setText(carCard);
        }
    }

    @Override
    public void setTipContent(String tips) {
        LinearLayout tipLayout = (LinearLayout) mRootView
                .findViewById(R.id.mtcv_tip_layout);
        TextView mTipText = (TextView) mRootView
                .findViewById(R.id.mtcv_tip_content);

        // The text shown comes from mParamsInfo rather than the argument; an empty or null tip
        // hides the layout, which also shrinks getBottomPadding by 62 dp.
        if (TextUtil.isEmpty(mParamsInfo.getTipContent())) {
            tipLayout.setVisibility(View.GONE);
        } else {
            tipLayout.setVisibility(View.VISIBLE);
            mTipText.setText(mParamsInfo.getTipContent());
        }
        // 底部区域变化
        showMapLogo();
    }

    @Override
    public void setCarColorAndBrand(String colorAndBrand) {
        if (mTvCarColorAndBrand != null) {
            mTvCarColorAndBrand.setText(colorAndBrand);
        }
    }


    @Override
    public void setOrderStateInfo(String stateInfo) {
        if (mTvOrderStateInfo != null) {
            mTvOrderStateInfo.setText(stateInfo);
        }
    }

    @Override
    public void updateRoutesInfoView(List<MRoute> routes, PsgSelectedRouteInfo psgSelectedRouteInfo) {
        // The first data set fits the camera without animation before the tabs are filled;
        // onUpdateFinished refits it with animation once markers exist.
        if (isFirstGetData) {
            isFirstGetData = false;
            modifyMapBestView(false);
        }
        if (mTabContainerView != null) {
            mTabContainerView.updateRoutesData(routes, psgSelectedRouteInfo);
        }
    }

    @Override
    public void setEnableSelectRouteBtn(boolean enable) {
        if (mSelectRouteBtn != null) {
            mSelectRouteBtn.setEnabled(enable);
        }
    }


    @Override
    public void updateCurrentSelectedTabItem(String routeId) {
        if (mTabContainerView != null) {
            mTabContainerView.updateCurrentSelectedItem(routeId);
        }
    }

    @Override
    public int getBottomPadding() {
        //判断 提示view是否显示
        LinearLayout tipLayout = (LinearLayout) mRootView
                .findViewById(R.id.mtcv_tip_layout);
        // Example: with the tip visible and the sub-info row shown, the bottom padding is 210 dp +
        // 62 dp = 272 dp, converted to pixels.
        if (tipLayout.getVisibility() == View.VISIBLE) {
            int tipHeight = CommonUtils.dip2px(mContext, 62);
            return paddingBottom + tipHeight;
        }

        return paddingBottom;
    }

    @Override
    public boolean isUserClickTab() {
        return isUserClickTab;
    }

    @Override
    public void updateTabSubInfo(List<EstimatedPriceInfo> priceInfos) {
        // The list is kept even when the row is hidden, so a later onItemClick can use the prices;
        // a visible row is rebuilt at once for the route in its tag.
        this.priceInfos = priceInfos;
        //子信息区域显示时，刷新当前路线的子信息
        if (mSubInfoContainer != null && mSubInfoContainer.getVisibility() == View.VISIBLE) {
            Object object = mSubInfoContainer.getTag();
            if (object instanceof MRoute) {
                final MRoute route = (MRoute) object;
                showTotalSubInfo(route);
            }
        }
        showMapLogo();
    }

    @Override
    public void onNewTabItemShow(MTabItem item) {
        if (item == null || item.getRoute() == null) {
            return;
        }
        MRoute route = item.getRoute();
        // Builds one trace line such as
        // "--itemIndex=0|itemRouteId=…|itemRouteLabel=…|eta=…|distance=…--" for each new tab.
        StringBuilder builder = new StringBuilder();
        builder.append("--itemIndex=");
        builder.append(item.getIndex());
        builder.append("|itemRouteId=");
        builder.append(route.routeId);
        builder.append("|itemRouteLabel=");
        builder.append(route.routeLabel);
        builder.append("|eta=");
        builder.append(route.eta);
        builder.append("|distance=");
        builder.append(route.distance);
        builder.append("--");
        RCTraceLog.i(builder.toString());
    }

    /**
     * 数据全部处理完成
     *
     * @param list 所有新创建的标签
     */
    @Override
    public void onUpdateFinished(List<MTabItem> list) {
        // Runs only with at least one new tab and params set; a single route hides the sub-info
        // row, since there is no choice to compare.
        if (list != null && list.size() > 0 && mParamsInfo != null) {
            if (list.size() == 1) {
                mSubInfoContainer.setVisibility(View.GONE);
            }

            //标签更新完成，更新首条路线的终点和起点，更新地图最佳视野
            List<LatLng> pointList = list.get(0).getRoute().routePoints;
            // Markers use the first and last points of the first tab's route as start and end;
            // each marker type is added only when the stage asks for it.
            if (!CollectionUtils.isEmpty(pointList)) {
                LatLng startPoint = pointList.get(0);
                LatLng endPoint = pointList.get(pointList.size() - 1);
                //添加点标记到地图
                if (mState.isNeedStartPointMarker()) {
                    mMapElementsProcessor.addStartMarker(startPoint);
                }
                if (mState.isNeedStartNameMarker()) {
                    mMapElementsProcessor.addStartNameMarker(startPoint, mParamsInfo.getGetOnPositionName());
                }
                if (mState.isNeedEndPointMarker()) {
                    mMapElementsProcessor.addEndMarker(endPoint);
                }
                if (mState.isNeedEndNameMarker()) {
                    mMapElementsProcessor.addEndNameMarker(endPoint, mParamsInfo.getDestPositionName());
                }
            }
            // The first fit is posted on the root view's queue to run 500 ms later; every later
            // fit runs at once and is animated.
            if (isFirstModifyBestView) {
                isFirstModifyBestView = false;
                //首次延迟更新最佳视野
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        modifyMapBestView(true);
                    }
                }, 500);
            } else {
                modifyMapBestView(true);
            }
        }
    }

    /**
     * 根据底部view的高度信息，动态调整 map 中 logo 的位置
     */
    private void showMapLogo() {
        if (!isDisplayMapLogo) {
            return;
        }
        // Waits 100 ms, then reads the bottom card's measured height, so the logo and scale
        // control sit flush with the card's top edge.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != mMap && null != mMap.getUiSettings2() && null != mBottomView) {
                    // getBottom minus getTop is the card's laid-out height in pixels; it is 0 if
                    // the card has not been laid out yet.
                    int height = mBottomView.getBottom() - mBottomView.getTop();
                    //紧贴着view的上边
                    mMap.getUiSettings2().setLogoBottomMargin(height);
                    mMap.getUiSettings2().setScaleControlMargins(4, logoLeft, 0, 0, height);
                }

            }
        }, 100);

    }

    //优惠券解析类
    public static class OCEstimateSpanConfig {

        //开始截取的标志
        public int start;
        //结束截取的标志
        public int end;
        //优惠券类型
        public int type;
        /**
         * Filled for each match in handleCouponInfos: start and end are positions in the
         * already-shortened buffer, type is group 1 parsed as an int, and text is group 2.
         */
        public String text;

    }

    //正则表达式，用于匹配优惠券信息中的 {type=类型 文本}
    private static final Pattern mTypePattern = Pattern.compile("\\{type=(.*?) ([^\\}]*)\\}");

    /**
     * 处理优惠券信息，将优惠券有颜色的部分信息拿到
     */
    public String handleCouponInfos(String couponFeature) {
        //默认把优惠券信息一行显示
        Matcher matcher = mTypePattern.matcher(couponFeature);
        // Each {type=T text} is replaced by {text} inside a copy of the input; group 1 lazily
        // takes everything up to the first space, and group 2 takes everything up to the next '}'.
        StringBuffer buffer = new StringBuffer(couponFeature);
        OCEstimateSpanConfig config;
        int cutLeft = 0;
        // Example: "满{type=1 5元}减" matches from 1 to 12, becomes "满{5元}减", and cutLeft grows by
        // 12-1-3-2 = 7, so the next match's original indices shift left by 7. A non-numeric type
        // makes Integer.parseInt throw NumberFormatException.
        while (matcher.find()) {
            config = new OCEstimateSpanConfig();
            //减去之前已截减的长度
            config.start = matcher.start() - cutLeft;
            config.type = Integer.parseInt(matcher.group(1));
            config.text = matcher.group(2);
            config.end = matcher.end() - cutLeft;
            // 将 {type=类型 文本} 转化为 {文本}
            buffer.replace(config.start, config.end, "{" + config.text + "}");
            //计算截的左值
            cutLeft += (config.end - config.start - config.text.length() - 2);
            // end is recomputed after the replacement and is not read again in this method.
            config.end = config.start + config.text.length();
        }

        return buffer.toString();
    }

    /**
     * 获取标签子信息的部分1
     *
     * @param route 传入的路线信息
     * @return String
     */
    private String getRouteSubInfoPart1(MRoute route) {
        // A count of 0 still produces text; only a negative count or a missing routeFeature yields
        // an empty string, which showTotalSubInfo then skips.
        String result = "";
        //标签子信息 1
        if (route != null && route.routeFeature != null && route.routeFeature.trafficLightNum >= 0) {
            //红绿灯个数
            result = "红绿灯<font color=\"#FC9153\">" + route.routeFeature.trafficLightNum + "个</font>";
        }

        return result;
    }

    /**
     * 获取标签子信息的部分2
     *
     * @param route 传入的路线信息
     * @return String
     */
    private String getRouteSubInfoPart2(MRoute route) {
        // Returns an empty string when there is no route, no matching price or a price of 0 or
        // less, and in every case sets isHaveEstimatedPrice from whether the result is empty.
        String result = "";
        if (route != null) {
            EstimatedPriceInfo estimatedPriceInfo = getPriceInfoByRouteId(route.routeId);
            if (estimatedPriceInfo != null && estimatedPriceInfo.estimatedPrice > 0) {
                String couponInfo = "";
                if (estimatedPriceInfo.couponInfos != null && estimatedPriceInfo.couponInfos.size() > 0) {
                    for (String couponFeature : estimatedPriceInfo.couponInfos) {
                        //将优惠券信息中的 {type=类型 文本} 转为 {文本}
                        couponFeature = handleCouponInfos(couponFeature);
                        if (!TextUtils.isEmpty(couponFeature) && couponFeature.contains("{") && couponFeature.contains("}")) {
                            //初始化开始截取的位置
                            int cutStartIndex = couponFeature.indexOf("{");
                            int cutEndIndex = couponFeature.indexOf("}");
                            // Only the first {…} pair in each coupon is coloured; any later braces
                            // stay in the text as they are.
                            if (cutStartIndex < couponFeature.length() - 1 && cutEndIndex <= couponFeature.length() - 1 && cutStartIndex < cutEndIndex) {
                                // Example: "满{5元}减" becomes "满<font color=\"#FC9153\">5元</font>减",
                                // keeping the text before and after the braces.
                                couponFeature = couponFeature.substring(0, cutStartIndex) + "<font color=\"#FC9153\">" + couponFeature.substring(cutStartIndex, cutEndIndex + 1).replace("{", "").replace("}", "") + "</font>" + couponFeature.substring(cutEndIndex + 1);
                            } else {
                                //未知情况，需要过滤掉
                                continue;
                            }
                        }

                        // Coupons are joined with commas in list order; a coupon with no braces is
                        // added unchanged.
                        if (!TextUtils.isEmpty(couponInfo)) {
                            couponInfo += "," + couponFeature;
                        } else {
                            couponInfo += couponFeature;
                        }
                    }

                    // With coupons present, the joined coupon text is appended in parentheses
                    // after the coloured price.
                    result += "预计<font color=\"#FC9153\">" + estimatedPriceInfo.estimatedPrice + "元></font> (" + couponInfo + ")";
                } else {
                    result += "预计<font color=\"#FC9153\">" + estimatedPriceInfo.estimatedPrice + "元></font>";
                }
            }
        }
        //根据返回值判断是否有预计值有返回
        isHaveEstimatedPrice = !TextUtils.isEmpty(result);
        return result;
    }

    /**
     * 获取标签子信息的部分3: 预估通行费大于0 显示，等于0不显示
     *
     * @param route 传入的路线信息
     * @return String
     */
    private String getRouteSubInfoPart3(MRoute route) {
        // The toll appears only when the charge is above 0, matching the method's javadoc.
        String result = "";
        if (route != null && route.routeFeature != null && route.routeFeature.motorwayCharge > 0) {
            result = "附加费<font color=\"#FC9153\">" + route.routeFeature.motorwayCharge + "元</font>";
        }

        return result;
    }

    /**
     * 显示子标签全部的文本信息
     *
     * @param route 传入的路线信息
     * @return boolean
     */
    private boolean showTotalSubInfo(MRoute route) {
        //标签子信息 1
        final String part1 = getRouteSubInfoPart1(route);
        //标签子信息 2
        final String part2 = getRouteSubInfoPart2(route);
        //标签子信息 3
        final String part3 = getRouteSubInfoPart3(route);
        // Non-empty parts are joined with " · " in order 1, 2, 3. Example: part1 empty and part2
        // and part3 present gives "part2 · part3"; all three empty gives an empty result.
        String result = "";
        if (!TextUtils.isEmpty(part1)) {
            result = part1;
            if (!TextUtils.isEmpty(part2)) {
                result += " · " + part2;
            }
        } else {
            result = part2;
        }

        if (!TextUtils.isEmpty(result)) {
            if (!TextUtils.isEmpty(part3)) {
                result += " · " + part3;
            }
        } else {
            result = part3;
        }

        // An empty result leaves the old text in place; the returned false makes onItemClick hide
        // the whole row instead.
        if (!TextUtils.isEmpty(result) && mTabSubInfoTvPart1 != null) {
            mTabSubInfoTvPart1.setText(Html.fromHtml(result));
            mTabSubInfoTvPart1.setVisibility(View.VISIBLE);
        }
        return !TextUtils.isEmpty(result);
    }

    private EstimatedPriceInfo getPriceInfoByRouteId(long routeId) {
        // A linear scan that returns the first entry with a matching routeId; a null or empty
        // list, or no match, gives null.
        if (priceInfos != null && !priceInfos.isEmpty()) {
            for (EstimatedPriceInfo estimatedPriceInfo : priceInfos) {
                if (estimatedPriceInfo != null && estimatedPriceInfo.routeId == routeId) {
                    return estimatedPriceInfo;
                }
            }
        }

        return null;
    }

    /**
     * 标签点击事件
     *
     * @param type 单击类型(地图点或者标签)
     * @param item 单击的标签
     */
    @Override
    public void onItemClick(MTabItem.ClickType type, MTabItem item) {
        // Only CLICK_TYPE_AUTO clicks and a null type leave isUserClickTab unchanged; any other
        // type sets it.
        if (type != null && type != MTabItem.ClickType.CLICK_TYPE_AUTO) {
            isUserClickTab = true;
        }
        boolean isShowSubInfo;
        MRoute route = item.getRoute();
        // Building the sub info also updates isHaveEstimatedPrice for this route before the
        // container's tag is set to it.
        isShowSubInfo = showTotalSubInfo(route);

        if (isShowSubInfo) {
            if (mSubInfoContainer != null) {
                mSubInfoContainer.setVisibility(View.VISIBLE);
                mSubInfoContainer.setTag(route);
                // The larger 210 dp bottom padding keeps the camera fit clear of the taller card
                // once the sub-info row is shown.
                paddingBottom = CommonUtils.dip2px(mContext, 210);
            }
            // The parent container's triangle views follow the sub-info row's visibility.
            item.getParentContainerView().showAllTriangleView(true);
        } else {
            if (mSubInfoContainer != null) {
                mSubInfoContainer.setVisibility(View.GONE);
                paddingBottom = CommonUtils.dip2px(mContext, 170);
            }
            item.getParentContainerView().showAllTriangleView(false);
        }

        //自动点击不走这里
        if (type != null && type != MTabItem.ClickType.CLICK_TYPE_AUTO && route != null) {
            // Only non-automatic clicks refit the camera and send an Omega event: on a trip the
            // trip event is used, otherwise the plain one, with 0 for a route click and 1 for any
            // other type.
            modifyMapBestView(true);
            //点击类型：点击路线为0，其他为1
            int tabIndex = type == MTabItem.ClickType.CLICK_TYPE_ROUTE ? 0 : 1;
            if (mState != null) {
                if (mState.isOnTrip()) {
                    RCOmegaUtil.pax_multiroute_trip_route_click(tabIndex, route.routeId, item.getIndex(), route.routeLabel, route.sourceEta, route.sourceDistance);
                } else {
                    RCOmegaUtil.pax_multiroute_route_click(tabIndex, route.routeId, item.getIndex(), route.routeLabel, route.sourceEta, route.sourceDistance);
                }
            }
        }
        //点击高亮逻辑
        if (mPresenter != null) {
            // Highlighting runs for every click, automatic ones included.
            mPresenter.highLightRoute(String.valueOf(item.getRoute().routeId));
        }
    }

    /**
     * 更新地图最佳视野
     */
    @Override
    public void modifyMapBestView(boolean isAnimate) {
        // When the stage does not fit the camera itself, the presenter's modifyBestView does it
        // instead.
        if (mState.isSelfModifyBestView()) {
            if (mMap != null) {
                List<MapElement> elementList = new ArrayList<>();
                // Elements are collected by tag, route lines first and then point markers, and the
                // camera fits their combined bounding rectangle.
                ArrayList<MapElement> lineList = mMap.getElementsByTag("route_chooser_route_line_tag");
                ArrayList<MapElement> markerList = mMap.getElementsByTag("route_chooser_point_marker_tag");
                if (lineList != null && !lineList.isEmpty()) {
                    elementList.addAll(lineList);
                }

                if (markerList != null && !markerList.isEmpty()) {
                    elementList.addAll(markerList);
                }

                CameraUpdate cameraUpdate;
                if (!elementList.isEmpty()) {
                    //所有添加元素的外切矩形都能在可视范围
                    cameraUpdate = CameraUpdateFactory.newElementsBounds(elementList, paddingLeft, paddingTop, paddingRight, getBottomPadding());
                } else {
                    // With no tagged elements on the map, the camera falls back to the order's
                    // pickup and destination from mParamsInfo.
                    List<LatLng> latLngList = new ArrayList<>();
                    latLngList.add(mParamsInfo.getOrderGetOnPosition());
                    latLngList.add(mParamsInfo.getOrderDestPosition());
                    cameraUpdate = CameraUpdateFactory.newBoundsOfPoints(latLngList, paddingLeft, paddingTop, paddingRight, getBottomPadding());
                }

                // The bottom padding is read through getBottomPadding, so the tip layout and
                // sub-info state at call time set the final fit.
                if (isAnimate) {
                    mMap.animateCamera(cameraUpdate);
                } else {
                    mMap.moveCamera(cameraUpdate);
                }
            }
        } else {
            if (mPresenter != null) {
                mPresenter.modifyBestView();
            }
        }
    }
}
