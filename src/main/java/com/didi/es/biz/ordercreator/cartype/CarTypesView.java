/*
 * Horizontal row of CarTypeView cells for a list of car types, with loading, empty, error and
 * retry states. setCarTypes is the entry point: null shows loading, an empty list shows the empty
 * tip, and a non-empty list keeps any current choice by rewriting the hasSelected flags before one
 * cell is rendered per type. selectCar and defaultCar hold the current and default choices, and
 * every state that clears the cells resets both. Cell taps go through itemListener, which returns
 * the old cell to normal and passes the choice to the outer listener. setViewSize computes cell
 * sizes and margins from the screen width before any cell is added.
 */
package com.didi.es.biz.ordercreator.cartype;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.es.car.model.CarTypeInfo;
import com.didi.es.fw.ui.commonview.BaseView;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.util.DensityUtils;
import com.didi.es.psngr.esbase.util.DimenUtil2;
import com.didi.es.psngr.esbase.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class CarTypesView extends BaseView {
    private LinearLayout carTypesLayout;
    private ProgressBar loadingBar;
    private TextView failText;
    private TextView retryText;
    private CarTypeView.CarTypeSelectListener selectListener;
    private LayoutInflater inflater;
    /**
     * Pixel sizes computed by setViewSize and read by addCarTypeView for every cell.
     */
    private int itemWidth, firstItemMargin, itemSpacing, itemHeight;
    /**
     * The list passed to setCarTypes, kept as is. Its index order matches the child order in
     * carTypesLayout, and setSelected and itemListener rely on that match.
     */
    private ArrayList<CarTypeInfo> carTypes;
    private CarTypeInfo selectCar;
    private CarTypeInfo defaultCar;
    private View shadeLeft, shadeRight;
    /**
     * True by default. It decides the cell height, the available width and whether cells show
     * their icon, so setIcon only affects sizes and cells built after it is called.
     */
    private boolean showIcon = true;

    public CarTypesView(Context context) {
        super(context);
    }

    public CarTypesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarTypesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        // The first sizing assumes four types, and renderCarTypes resizes with the real count.
        setViewSize(4);
        carTypesLayout = findViewById(R.id.carTypesLayout);
        loadingBar = findViewById(R.id.car_loading);
        failText = findViewById(R.id.car_type_fail_tv);
        retryText = findViewById(R.id.car_type_retry);
        retryText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onRetry();
                }

            }
        });
        // Does nothing unless carTypes was already set.
        renderCarTypes();
        shadeLeft = findViewById(R.id.shadeLayerLeft);
        shadeRight = findViewById(R.id.shadeLayerRight);
    }


    protected void setIcon(boolean v){
        showIcon = v;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.car_types_view;
    }

    /**
     * Clears the data together with the views, so that selection lookups cannot point at cells
     * that were removed.
     */
    private void showLoading() {
        loadingBar.setVisibility(VISIBLE);
        failText.setVisibility(GONE);
        retryText.setVisibility(GONE);
        carTypes = null;
        selectCar = null;
        defaultCar = null;
        clearViews();
    }

    private void showEmpty(String emptyTip) {
        loadingBar.setVisibility(GONE);
        failText.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(emptyTip)) {
            failText.setText(emptyTip);
        } else {
            failText.setText(R.string.car_types_none_tip);
        }

        retryText.setVisibility(GONE);
        carTypes = null;
        selectCar = null;
        defaultCar = null;
        clearViews();
    }



    public void setSelected(int carTypeId) {
        if (carTypes == null) {
            return;
        }
        // Index of the first type with this id. If it stays -1, nothing changes.
        int position = -1;
        int size = carTypes.size();
        for (int i = 0; i < size; i++) {
            CarTypeInfo type = carTypes.get(i);
            if (type.getCarTypeId() == carTypeId) {
                position = i;
                break;
            }
        }
        if (position <= -1) {
            return;
        }

        if (carTypesLayout.getChildCount() < position) {
            return;
        }

        //取消上一个选中
        if (selectCar != null) {
            // indexOf uses CarTypeInfo equality, and the cell at that index is set back to normal
            // before the new one is highlighted.
            int indexOf = carTypes.indexOf(selectCar);
            CarTypeView typeView = (CarTypeView) carTypesLayout.getChildAt(indexOf);
            if (typeView != null) {
                typeView.setNormal(selectCar);
            }
        }
        View child = carTypesLayout.getChildAt(position);
        if (child != null && child instanceof CarTypeView) {
            CarTypeView view = (CarTypeView) child;
            CarTypeInfo carType = view.getData();
            // Checks the cell's own data again, so a cell at this index that is bound to a
            // different type is left alone.
            if (carType != null && carType.getCarTypeId() == carTypeId) {

                view.reselect();
                selectCar = carType;
            }
        }

    }


    /**
     * Selects by id and then notifies the outer listener with selectCar. If the id is not found,
     * selectCar keeps its previous value or stays null. selectListener must already be set through
     * setCarTypes.
     */
    public void selectCarType(int carTypeId) {
        setSelected(carTypeId);
        selectListener.onSelect(selectCar);
    }

    private final CarTypeView.CarTypeSelectListener itemListener = new CarTypeView.CarTypeSelectListener() {
        @Override
        public void onSelect(CarTypeInfo carTpyeInfo) {
            AppLogger.e("OnSelect=" + selectCar);
            // Acts only when the tapped type differs by id from the current one. On the first
            // pick, selectCar becomes the tapped type itself, so the identity check below skips
            // resetting any cell.
            if (selectCar == null || selectCar.getCarTypeId() != carTpyeInfo.getCarTypeId()) {
                if (selectCar == null) {
                    //初始化
                    selectCar = carTpyeInfo;
                }

                //取消上一个选中
                int indexOf = carTypes.indexOf(selectCar);
                CarTypeView typeView = (CarTypeView) carTypesLayout.getChildAt(indexOf);
                if (typeView != null && selectCar != carTpyeInfo) {
                    typeView.setNormal(selectCar);
                }


                // selectCar is updated before the outer listener runs, so getSelectCar already
                // returns the new type inside that callback.
                selectCar = carTpyeInfo;
                if (selectListener != null) {
                    selectListener.onSelect(carTpyeInfo);
                }
            }

        }

        @Override
        public void onRetry() {

        }

        @Override
        public void onInitialSelect(CarTypeInfo carTypeInfo) {

        }
    };

    /**
     * Rebuilds every cell from carTypes. It hides the state views, resizes for the real count and
     * adds cells with the divider hidden. The last type flagged hasSelected becomes both the
     * current and the default choice.
     */
    private void renderCarTypes() {
        if (carTypes == null || carTypes.isEmpty()) {
            return;
        }
        clearViews();

        failText.setVisibility(View.GONE);
        retryText.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);

        int size = carTypes.size();
        setViewSize(size);
        for (int i = 0; i < size; i++) {
            CarTypeInfo ct = carTypes.get(i);
            if (ct.getHasSelected() == 1) {
                selectCar = ct;
                defaultCar = ct;
            }

            addCarTypeView(ct, false, i);
        }

        // onInitialSelect fires only when some type was flagged and a listener is set.
        if (selectCar != null && selectListener != null) {
            selectListener.onInitialSelect(selectCar);
        }
    }

    private void clearViews() {
        if (carTypesLayout != null) {
            carTypesLayout.removeAllViews();
        }
    }

    private void setViewSize(int typeCount) {
        TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivityName(), "setViewSize", "typeCount=" + typeCount);
        // A count of zero keeps the previous sizes.
        if (typeCount == 0) return;
        DimenUtil2.hide(shadeLeft);
        DimenUtil2.hide(shadeRight);
        // Each cell is four car_type_margin units wide, and viewMargin is three units on each
        // side.
        itemWidth = (getDimenPixel(R.dimen.car_type_margin)) * 4;

        itemHeight = getDimenPixel(showIcon ? R.dimen.car_type_height : R.dimen.car_type_without_icon_height);

        int allWidth = getCarTypesViewWidthByServiceType();
        int viewMargin = getDimenPixel(R.dimen.car_type_margin) * 3;
        int maxSpacing = getDimenPixel(R.dimen.car_type_view_orientation_spacing);
        // Example with allWidth 1080, viewMargin 48 and itemWidth 64. One type centres the cell,
        // so the margin and spacing are both (1080-96-64)/2 = 460. Two types leave a surplus of
        // 1080-96-128 = 856, which gives spacing 428 and first margin 214.
        if (typeCount == 1) {
            firstItemMargin = itemSpacing = (allWidth - viewMargin * 2 - itemWidth) / 2;
        } else {
            int surplusWidth = allWidth - viewMargin * 2 - (itemWidth) * typeCount;
            if (typeCount == 2) {
                itemSpacing = surplusWidth / 2;
                firstItemMargin = surplusWidth / 4;
            } else {
                // The fixed-spacing branch needs three or more types. In the else branch the free
                // width is split into typeCount+1 equal gaps across the whole width, and the first
                // margin subtracts viewMargin with a floor of 0. With the numbers above, three
                // types give spacing (1080-192)/4 = 222 and first margin 222-48 = 174.
                if (surplusWidth / (typeCount - 1) <= maxSpacing) {
                    // items don't fit: use the fixed spacing and show the edge shades
                    firstItemMargin = 0;
                    itemSpacing = maxSpacing;
                    DimenUtil2.show(shadeLeft);
                    DimenUtil2.show(shadeRight);
                } else {
                    itemSpacing = (allWidth - (itemWidth) * typeCount) / (typeCount + 1);
                    firstItemMargin = itemSpacing - viewMargin;
                    if (firstItemMargin < 0) firstItemMargin = 0;
                }
            }
        }
    }

    private void addCarTypeView(CarTypeInfo carTypeInfo,boolean showLine, int cardIndex) {
        if(inflater == null){
            inflater = LayoutInflater.from(getContext());
        }

        CarTypeView carTypeView = new CarTypeView(getContext(), showIcon);
        carTypeView.bind(carTypeInfo,showLine, itemListener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        // Only a left margin is set: the first cell gets firstItemMargin and each later cell gets
        // itemSpacing.
        lp.setMargins(cardIndex == 0 ? firstItemMargin : itemSpacing, 0, 0, 0);
        carTypeView.setLayoutParams(lp);
        carTypesLayout.addView(carTypeView);
    }

    public void clear() {
        clearViews();
    }


    public CarTypeInfo getSelectCar() {
        return selectCar;
    }

    public CarTypeInfo getDefaultCar() {
        return defaultCar;
    }

    /**
     * Takes the first type with this id. An unknown id leaves defaultCar unchanged.
     */
    public void setDefaultCar(int defaultCarTypeId) {
        if (carTypes == null) {
            return;
        }
        for (CarTypeInfo carType : carTypes) {
            if (carType.getCarTypeId() == defaultCarTypeId) {
                defaultCar = carType;
                break;
            }
        }
    }

    /**
     * Unlike showError, this uses the fixed failure text and shows the retry button.
     */
    public void showLoadFailed() {
        failText.setVisibility(VISIBLE);
        failText.setText(R.string.cartype_loading_fail_msg);
        retryText.setVisibility(VISIBLE);
        loadingBar.setVisibility(GONE);
        carTypes = null;
        selectCar = null;
        defaultCar = null;
        clearViews();
    }

    public void showError(String errorMsg) {
        failText.setVisibility(VISIBLE);
        failText.setText(errorMsg);
        retryText.setVisibility(GONE);
        loadingBar.setVisibility(GONE);
        carTypes = null;
        selectCar = null;
        defaultCar = null;
        clearViews();
    }

    public void setCarTypes(ArrayList<CarTypeInfo> carTypes, CarTypeView.CarTypeSelectListener selectListener, String emptyTip) {
        this.selectListener = selectListener;
        if (carTypes == null) {
            showLoading();
        } else if (carTypes.size() == 0) {
            showEmpty(emptyTip);
        } else {
            // When a type was already chosen, its id is carried into the new list by rewriting
            // every hasSelected flag, so a reload keeps the user's choice. With no earlier choice,
            // the flags in the list are kept as given.
            if (selectCar != null) {
                boolean hasselected = false;
                for (CarTypeInfo carType : carTypes) {
                    if (carType.getCarTypeId() == selectCar.getCarTypeId()) {
                        carType.setHasSelected(1);
                        hasselected = true;
                    } else {
                        carType.setHasSelected(0);
                    }
                }
                if (!hasselected) {
                    //如果第一次selectedcartype取消
                    carTypes.get(0).setHasSelected(1);
                }
            }
            // The caller's list and its items are kept by reference, so the flag rewrite above
            // changes the caller's objects.
            this.carTypes = carTypes;
            renderCarTypes();
        }
    }

    public List<CarTypeInfo> getCarList() {
        return carTypes;
    }

    /**
     * With icons the whole screen width is used. Without icons, one car_type_margin is subtracted
     * from each side.
     */
    private int getCarTypesViewWidthByServiceType(){
        if(showIcon){
            return DensityUtils.getScreenWidth();
        }else{

            return DensityUtils.getScreenWidth() - getDimenPixel(R.dimen.car_type_margin) * 2;
        }
    }

    private int getDimenPixel(int resId){
        return ResourceUtil.getDimensionPixelSize(resId);
    }
}
