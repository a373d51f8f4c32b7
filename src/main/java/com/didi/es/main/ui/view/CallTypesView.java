/*
 * Lays out the home screen's row of entrances, each one a CallTypeView built in code. initView
 * sizes each item to a third of the usable screen width, sets the container height by screen
 * height, and registers a config listener. It then adds the packaged default entrances and
 * replaces them with the configured ones when the store has any. Each rebuild clears the container
 * and adds every entry again in order, with a divider-width gap before each item except the first.
 */
package com.didi.es.main.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.biz.config.model.BizEntranceInfo;
import com.didi.biz.config.store.EntranceConfigStore;
import com.didi.biz.order.ServiceType;
import com.didi.biz.renwoxing.RenWoXingHelper;
import com.didi.es.main.BaseApplication;
import com.didi.es.main.EConfigListener;
import com.didi.es.model.EConfigModel;
import com.didi.es.psngr.R;
import com.didi.es.track.TrackLogger;
import com.didi.es.util.LogUtil;
import com.didi.es.util.ResUtil;
import com.didi.es.util.ScreenUtil;
import com.didi.es.util.SystemUtil;

import java.util.ArrayList;

public class CallTypesView extends BaseView {

    /**
     * Computed in initView before any item is added; addEntranceView reads itemWidth and
     * itemMargin for every child.
     */
    private int itemWidth;
    private int itemHeight;
    private int itemMargin = 0;
    private LinearLayout container;

    /**
     * 是否显示任我行入口。
     */
    private boolean showRenWoXing = false;
    private RenWoXingHelper renWoXingHelper = new RenWoXingHelper();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main_call_types_view;
    }

    public CallTypesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CallTypesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallTypesView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        //分割线的宽度
        itemMargin = ScreenUtil.dp2px(0.6666667f);
        int margins = ResUtil.getDimensionPixelSize(R.dimen.call_types_margin);
        // Three items share the width left after both side margins and a 4px allowance. For
        // example, a 1080px screen with 30px margins gives (1080 - 60 - 4) / 3 = 338, and integer
        // division drops the remainder.
        itemWidth = (ScreenUtil.getScreenWidth() - margins * 2 - 4) / 3;
        //保持CallItem的宽高比
        int width = ResUtil.getDimensionPixelSize(R.dimen.call_type_width);
        if (width > 0) {
            // Scales the designed height by itemWidth over the designed width. It multiplies first
            // so integer division loses less, e.g. 338 * 80 / 100 = 270. The width check avoids
            // dividing by zero.
            itemHeight = itemWidth *
                    ResUtil.getDimensionPixelSize(R.dimen.call_type_height) /
                    width;
        } else {
            itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        container = (LinearLayout) findViewById(R.id.callTypesLayout);
        // On screens at most 800px tall the row is fixed to one item height. itemHeight is used
        // only here, since the items themselves wrap their content.
        if (ScreenUtil.getScreenHeight() <= 800) {
            container.getLayoutParams().height = itemHeight;
            TrackLogger.log("CallTypesView.class","CallTypesLayout","height="+container.getLayoutParams().height);
        } else {
            boolean nvb = SystemUtil.hasNavigationBar(BaseApplication.getInstance());
            LogUtil.d("NavigationBar="+nvb);
            int navibar = 0;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (nvb) {
                navibar = SystemUtil.getNavigationBarHeight(BaseApplication.getInstance());
                height = ViewGroup.LayoutParams.WRAP_CONTENT - navibar/2;
            }
            container.getLayoutParams().height = height;
            TrackLogger.log("CallTypesView.class","CallTypesLayout","height="+height+",navibar="+navibar);
        }
        // 注册配置改变的监听事件
        EConfigModel.addNotifyListener(new EConfigListener("key_ent") {
            @Override
            public void onUpdate() {
                LogUtil.d("notifylistener update");
                loadConfigEntrances();
            }
        });
        // Defaults go in first so the row is filled even when the store is empty. In that case
        // loadConfigEntrances returns before clearing.
        initInflater();
        loadConfigEntrances();
    }

    /**
     * After clearing the container, adds Booking, airport pickup, the RenWoXing entry when
     * showRenWoXing is set, and rent car, in that order.
     */
    private void initInflater() {
        // 清空数据
        clearEntrances();
        // 预约用车
        BizEntranceInfo orderInfo = new BizEntranceInfo(
                R.drawable.main_icon_time,
                ResUtil.getString(R.string.main_activity_call_type_yuyue),
                ServiceType.Booking.mId);
        addEntranceView(orderInfo, false, null);
        //接机送机
        BizEntranceInfo planeInfo = new BizEntranceInfo(R.drawable.main_icon_plane,
                ResUtil.getString(R.string.main_activity_call_type_jieji),
                ServiceType.PickupAtAirport.mId);
        addEntranceView(planeInfo, false, null);
        //任我行
        if (showRenWoXing) {
            BizEntranceInfo rentInfo = new BizEntranceInfo(
                    R.drawable.main_icon_renwoxing, ResUtil.getString(R.string.main_activity_call_type_renwoxing),
                    ServiceType.RenWoXingCar.mId);
            addEntranceView(rentInfo, false, null);
        }
        //包车
        BizEntranceInfo busCarInfo = new BizEntranceInfo(
                R.drawable.main_icon_car,
                ResUtil.getString(R.string.main_activity_call_type_baoche),
                ServiceType.RentCar.mId);
        addEntranceView(busCarInfo, false, null);
    }

    private void loadConfigEntrances() {
        ArrayList<BizEntranceInfo> mEntrances = EntranceConfigStore.getEntrances();
        if (mEntrances == null || mEntrances.isEmpty()) {
            return;
        }

        //任我行入口需要强制显示到索引为2的位置
        if (mEntrances.size() > 2 && showRenWoXing) {
            BizEntranceInfo entranceInfo = new BizEntranceInfo(
                    R.drawable.main_icon_renwoxing,
                    ResUtil.getString(R.string.main_activity_call_type_renwoxing),
                    ServiceType.RenWoXingCar.mId);
            mEntrances.add(2, entranceInfo);
        }

        // 清空数据
        clearEntrances();

        // Entries are appended in list order, so the store's order, after any insertion, is the
        // on-screen order.
        int size = mEntrances.size();
        for (int i = 0; i < size; i++) {
            BizEntranceInfo entranceInfo = mEntrances.get(i);
            TrackLogger.log("CallTypesView", "initCallTypes", "BizEntranceInfo=" + entranceInfo);
            addEntranceView(entranceInfo, false, null);
        }
    }

    private void clearEntrances() {
        container.removeAllViews();
    }

    /**
     * 新增一个入口显示区域<br>
     *
     * @param entranceInfo  必须参数，入口的配置信息
     * @param lastChild     {@code true} 显示入口Item的分割线<br>
     *                      {@code false} 隐藏入口Item的分割线
     * @param clickListener 入口区域的点击事件，可为null
     */
    public void addEntranceView(BizEntranceInfo entranceInfo, boolean lastChild, View.OnClickListener clickListener) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(getContext());
        }
        CallTypeView callTypeView = new CallTypeView(getContext());
        callTypeView.setEntranceInfo(entranceInfo, lastChild);
        // Callers here pass null; taps are still handled by CallTypeView.performClick.
        callTypeView.setOnClickListener(clickListener);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(itemWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only items after the first get a left margin of itemMargin, which leaves a divider-width
        // gap between neighbours. For example, three items get margins 0, m and m.
        if (container.getChildCount() > 0) {
            param.leftMargin = itemMargin;
        }
        callTypeView.setLayoutParams(param);
        container.addView(callTypeView);
    }

}
