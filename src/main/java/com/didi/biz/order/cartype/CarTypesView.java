/*
 * Shows a horizontal row of car-type items, plus loading, empty, load-failed and error states.
 * setCarTypes sends a null list to the loading state and an empty list to the empty tip. Otherwise
 * it carries the previous selection over by setting hasSelected flags, stores the list, and
 * buildItems adds one CarTypeView per entry using sizes computed by setViewSize. selectedCar and
 * defaultCar are shared by the item tap listener, setSelected and buildItems. Each state method
 * clears the list, both selections and all item views.
 */
package com.didi.biz.order.cartype;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.biz.order.CarType;
import com.didi.es.analytics.DebugLog;
import com.didi.es.main.ActivityStack;
import com.didi.es.main.ui.view.BaseView;
import com.didi.es.model.CarTypeInfo;
import com.didi.es.psngr.R;
import com.didi.es.util.DensityUtils;
import com.didi.es.util.Logger;
import com.didi.es.util.ResourceUtils;
import com.didi.es.util.ViewUtils2;

import java.util.ArrayList;

public class CarTypesView extends BaseView {

    private LinearLayout carTypesLayout;

    private TextView failTextView;
    private TextView retryView;
    private ProgressBar loadingBar;

    private View shadeLayerLeft;
    private View shadeLayerRight;

    /**
     * listener is the caller's listener, replaced on every setCarTypes call; itemListener is
     * attached to each item and forwards to it only on a real selection change.
     */
    private CarTypeView.CarTypeSelectListener listener;
    private CarTypeView.CarTypeSelectListener itemListener;

    private ArrayList<CarTypeInfo> carTypes;
    private CarTypeInfo selectedCar;
    private CarTypeInfo defaultCar;

    /**
     * Left margin of the first item only; every later item uses itemSpacing as its left margin.
     */
    private int firstItemMargin = 0;
    private int itemSpacing; // 车型左右间距
    private int itemWidth; // 车型宽
    private int itemHeight; // 车型高

    private boolean showIcon = true; // 是否显示车型图标

    public CarTypesView(Context context) {
        super(context);
        init();
    }

    public CarTypesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CarTypesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Item onCancel and onDeselected are ignored; only onSelected changes state.
     */
    private void init() {
        itemListener = new CarTypeView.CarTypeSelectListener() {
            @Override
            public void onSelected(CarTypeInfo carTypeInfo) {
                Logger.log("OnSelect=" + selectedCar);

                // Tapping the type that is already selected does nothing and is not forwarded.
                if (selectedCar == null
                        || selectedCar.getCarTypeId() != carTypeInfo.getCarTypeId()) {
                    // With nothing selected yet, the tapped item stands in as the previous one, so
                    // the identity check below skips resetting it.
                    if (selectedCar == null) {
                        selectedCar = carTypeInfo;
                    }
                    // When indexOf returns -1, getChildAt returns null and the reset is skipped.
                    int preSelectIndex = carTypes.indexOf(selectedCar);
                    CarTypeView lastSelectCarTypeView = (CarTypeView) carTypesLayout.getChildAt(preSelectIndex);
                    if (lastSelectCarTypeView != null && selectedCar != carTypeInfo) {
                        lastSelectCarTypeView.setNormal(selectedCar);
                    }

                    selectedCar = carTypeInfo;

                    if (listener != null) {
                        listener.onSelected(carTypeInfo);
                    }
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDeselected(CarTypeInfo carTypeInfo) {

            }
        };
    }

    @Override
    public void initViews() {
        // Sizes are computed for four items before any data exists; buildItems recomputes them for
        // the real count.
        setViewSize(4);

        carTypesLayout = (LinearLayout) findViewById(R.id.carTypesLayout);

        loadingBar = (ProgressBar) findViewById(R.id.car_loading);
        failTextView = (TextView) findViewById(R.id.car_type_fail_tv);
        retryView = (TextView) findViewById(R.id.car_type_retry);
        // A retry tap is reported through the external listener's onCancel.
        retryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        buildItems();

        shadeLayerLeft = findViewById(R.id.shadeLayerLeft);
        shadeLayerRight = findViewById(R.id.shadeLayerRight);
    }


    protected void setIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.car_types_view;
    }

    /**
     * Shows only the spinner and drops all data and item views.
     */
    private void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        failTextView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        carTypes = null;
        selectedCar = null;
        defaultCar = null;
        removeItemViews();
    }

    private void showEmpty(String tip) {
        loadingBar.setVisibility(View.GONE);
        failTextView.setVisibility(View.VISIBLE);
        // An empty or null tip falls back to the default no-car-types string.
        if (!TextUtils.isEmpty(tip)) {
            failTextView.setText(tip);
        } else {
            failTextView.setText(R.string.car_types_none_tip);
        }
        retryView.setVisibility(View.GONE);
        carTypes = null;
        selectedCar = null;
        defaultCar = null;
        removeItemViews();
    }

    /**
     * 设置指定车型为选中态
     *
     * @param carTypeId
     */
    public void setSelected(int carTypeId) {
        if (this.carTypes == null) {
            return;
        }
        // 查找
        int carTypesSize = carTypes.size();
        int carTypeInfoIndex = -1;
        // Linear search by id; the first match wins.
        for (int i = 0; i < carTypesSize; i++) {
            CarTypeInfo carTypeInfo = carTypes.get(i);
            if (carTypeInfo.getCarTypeId() == carTypeId) {
                carTypeInfoIndex = i;
                break;
            }
        }
        // An unknown id changes nothing. An index equal to the child count passes here but returns
        // at the null check below.
        if (carTypeInfoIndex <= -1 || carTypesLayout.getChildCount() < carTypeInfoIndex) {
            return;
        }
        // 设置上一选中项为未选中状态
        if (this.selectedCar != null) {
            int preSelectIndex = carTypes.indexOf(this.selectedCar);
            CarTypeView lastSelectCarTypeView = (CarTypeView) carTypesLayout
                    .getChildAt(preSelectIndex);
            if (lastSelectCarTypeView != null) {
                lastSelectCarTypeView.setNormal(this.selectedCar);
            }
        }
        // 设置当前选中项为选中状态
        View view = carTypesLayout.getChildAt(carTypeInfoIndex);
        if (view == null || !(view instanceof CarTypeView)) {
            return;
        }
        CarTypeView carTypeView = (CarTypeView) view;
        CarTypeInfo carTypeInfo = carTypeView.getData();
        // selectedCar is updated only when the view's own bound data has the requested id.
        if (carTypeInfo != null && carTypeInfo.getCarTypeId() == carTypeId) {
            carTypeView.initInflater();
            this.selectedCar = carTypeInfo;
        }

    }

    /**
     * 选择某车型
     *
     * @param carTypeId
     */
    public void selectCarType(int carTypeId) {
        // If the id is not found, selectedCar keeps its old value, and that value is what gets
        // forwarded.
        this.setSelected(carTypeId);
        this.listener.onSelected(this.selectedCar);
    }

    /**
     * 根据数据呈现相应的视图
     */
    private void buildItems() {

        if (carTypes != null) {
            if (carTypes.isEmpty())
                return;
            removeItemViews();
            failTextView.setVisibility(View.GONE);
            retryView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);

            int carTypeSize = carTypes.size();
            setViewSize(carTypeSize);
            for (int i = 0; i < carTypeSize; i++) {
                CarTypeInfo car = carTypes.get(i);
                // Each flagged entry overwrites both fields, so the last item with hasSelected ==
                // 1 wins. When none is flagged, the earlier selectedCar is kept.
                if (car.getHasSelected() == 1) {
                    selectedCar = car;
                    defaultCar = car;
                }
                // Items are always added unselected; the flag only fills selectedCar and
                // defaultCar.
                addItemView(car, false, i);
            }

            // When a selection exists after building, the listener's onDeselected receives it.
            if (selectedCar != null) {
                if (listener != null) {
                    listener.onDeselected(selectedCar);
                }
            }
        }

    }

    /**
     * 移除所有车型视图
     */
    private void removeItemViews() {
        if (carTypesLayout != null) {
            carTypesLayout.removeAllViews();
        }
    }

    /**
     * 计算视图大小
     *
     * @param typeCount 车型数量
     */
    private void setViewSize(int typeCount) {
        DebugLog.log(ActivityStack.getInstance().getTopActivity(), "setViewSize", "typeCount=" + typeCount);
        // A zero count keeps the previous sizes and the shade visibility.
        if (typeCount == 0) {
            return;
        }
        // Shades are hidden on every pass and shown only when items overflow.
        ViewUtils2.hide(shadeLayerLeft);
        ViewUtils2.hide(shadeLayerRight);
        itemWidth = getDimenPx(R.dimen.car_type_margin) * 4;
        itemHeight = getDimenPx(showIcon ? R.dimen.car_type_height : R
                .dimen.car_type_without_icon_height);

        int carTypesViewWidth = getCarTypesViewWidthByServiceType();
        // 左右间距
        int margin = getDimenPx(R.dimen.car_type_margin) * 3 * 2;
        int minItemSpacing = getDimenPx(R.dimen.car_type_view_orientation_spacing);
        if (typeCount == 1) {
            itemSpacing = (carTypesViewWidth - margin - itemWidth) / 2;
            firstItemMargin = itemSpacing;
        } else {
            int spaceWidth = carTypesViewWidth - margin - (itemWidth * typeCount);

            if (typeCount == 2) {
                itemSpacing = spaceWidth / 2;
                firstItemMargin = spaceWidth / 4;
            } else {
                // Example with four items: the free space is 1080-120-320 = 640, and 640/3 = 213.
                // If that is not below the minimum, spacing becomes (1080-320)/5 = 152 and the
                // first margin becomes 152-60 = 92. Below the minimum, the row uses the fixed
                // minimum spacing from the left edge and shows both shades.
                if (spaceWidth / (typeCount - 1) < minItemSpacing) {
                    itemSpacing = minItemSpacing;
                    firstItemMargin = 0;
                    ViewUtils2.show(shadeLayerLeft);
                    ViewUtils2.show(shadeLayerRight);
                } else {
                    // 除两头外等间距
                    itemSpacing = (carTypesViewWidth - itemWidth * typeCount)
                            / (typeCount + 1);
                    firstItemMargin = itemSpacing - margin / 2;
                }
            }
        }
    }

    /**
     * layoutInflater is created lazily but is not used to build the item.
     */
    private void addItemView(CarTypeInfo carType, boolean hasSelected, final int index) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(getContext());
        }
        CarTypeView carTypeView = new CarTypeView(getContext(), showIcon);
        // Icon ids must be set on the data before setData binds it.
        applyCarIcons(carType);
        carTypeView.setData(carType, hasSelected, itemListener);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        // Items get a fixed size and only a left margin, so spacing accumulates from left to
        // right.
        layoutParams.setMargins(index == 0 ? firstItemMargin : itemSpacing, 0, 0, 0);
        carTypeView.setLayoutParams(layoutParams);

        carTypesLayout.addView(carTypeView);
    }

    /**
     * Maps known type ids to a normal and selected drawable pair; any other id gets the default
     * pair. The object passed in is modified.
     */
    private void applyCarIcons(CarTypeInfo carTypeInfo) {
        carTypeInfo.setCarIconUrl(carTypeInfo.getCarIconUrl());
        carTypeInfo.setCarIconUrlSelect(carTypeInfo.getCarIconUrlSelect());
        // 设置图标的资源文件
        if (carTypeInfo.getCarTypeId() == CarType.ExpressType.getValue()) {
            carTypeInfo.setCarIconNormalId(R.drawable.car_fast_icon_normal);
            carTypeInfo.setCarIconSelectId(R.drawable.car_fast_icon_select);
        } else if (carTypeInfo.getCarTypeId() == CarType.EconomicType.getValue()) {
            carTypeInfo.setCarIconNormalId(R.drawable.car_pre_icon_normal);
            carTypeInfo.setCarIconSelectId(R.drawable.car_pre_icon_select);
        } else if (carTypeInfo.getCarTypeId() == CarType.BusinessType.getValue()) {
            carTypeInfo.setCarIconNormalId(R.drawable.car_biz_icon_normal);
            carTypeInfo.setCarIconSelectId(R.drawable.car_biz_icon_select);
        } else if (carTypeInfo.getCarTypeId() == CarType.LuxuryType.getValue()) {
            carTypeInfo.setCarIconNormalId(R.drawable.car_gold_icon_normal);
            carTypeInfo.setCarIconSelectId(R.drawable.car_gold_icon_select);
        } else if (carTypeInfo.getCarTypeId() == CarType.ButterType.getValue()) {
            carTypeInfo.setCarIconNormalId(R.drawable.list_icon_car_youxiang);
            carTypeInfo.setCarIconSelectId(R.drawable.list_icon_car_youxiang_s);
        } else {
            carTypeInfo.setCarIconNormalId(R.drawable.list_icon_car_default);
            carTypeInfo.setCarIconSelectId(R.drawable.list_icon_car_default_s);
        }
    }

    /**
     * Removes the item views but keeps the list and the selections.
     */
    public void initInflater() {
        removeItemViews();
    }

    public CarTypeInfo getSelectCar() {
        return selectedCar;
    }

    public CarTypeInfo getDefaultCar() {
        return defaultCar;
    }

    /**
     * Same as showError except that retry is visible and the message is fixed.
     */
    public void showLoadFailed() {
        failTextView.setVisibility(View.VISIBLE);
        failTextView.setText(R.string.cartype_loading_fail_msg);
        retryView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        carTypes = null;
        selectedCar = null;
        defaultCar = null;
        removeItemViews();
    }

    public void showError(String error) {
        failTextView.setVisibility(View.VISIBLE);
        failTextView.setText(error);
        retryView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        carTypes = null;
        selectedCar = null;
        defaultCar = null;
        removeItemViews();
    }

    /**
     * Any previous selection is carried over onto the new list. The matching id is flagged 1 and
     * all others 0; if no id matches, the first entry is flagged. With no previous selection, the
     * flags already in the data are used. The caller's list and items are stored and modified.
     */
    public void setCarTypes(ArrayList<CarTypeInfo> carTypes,
                            CarTypeView.CarTypeSelectListener listener, String tip) {
        this.listener = listener;
        if (carTypes == null) {
            showLoading();
        } else if (carTypes.size() == 0) {
            showEmpty(tip);
        } else {
            boolean isDefaultSelect = false;

            if (selectedCar != null) {
                for (CarTypeInfo carTypeInfo : carTypes) {
                    if (carTypeInfo.getCarTypeId() == selectedCar.getCarTypeId()) {
                        carTypeInfo.setHasSelected(1);
                        isDefaultSelect = true;
                    } else {
                        carTypeInfo.setHasSelected(0);
                    }
                }
                if (!isDefaultSelect) {
                    CarTypeInfo carTypeInfo = carTypes.get(0);
                    carTypeInfo.setHasSelected(1);
                }
            }

            this.carTypes = carTypes;

            buildItems();

        }
    }

    /**
     * Full screen width when icons are shown; otherwise 2m narrower.
     */
    private int getCarTypesViewWidthByServiceType() {
        return showIcon ? DensityUtils.getScreenWidth() : DensityUtils.getScreenWidth() - getDimenPx(R.dimen.car_type_margin) * 2;
    }

    private int getDimenPx(int resId) {
        return ResourceUtils.getDimenPixels(resId);
    }
}
