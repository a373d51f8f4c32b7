/*
 * One tappable car type cell that shows an icon and a title from a CarTypeInfo and switches
 * between a selected look and a normal look. bind fills the cell and picks the look from the
 * info's hasSelected flag. Tapping an unselected cell switches it to the selected look and reports
 * the info to the listener, while tapping a cell that is already selected does nothing. The parent
 * list returns the previously chosen cell to normal through setNormal. The selected field tracks
 * the current look, and the click handler checks it.
 */
package com.didi.es.biz.ordercreator.cartype;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.es.car.model.CarTypeInfo;
import com.didi.es.fw.ui.commonview.BaseView;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.util.ResourceUtil;

public class CarTypeView extends BaseView {

    private ImageView carIcon;
    private TextView carStyleName;
    private ImageView carSelectLine;
    private ImageView carDeliverLine;
    private CarTypeInfo carTypeInfo;
    private boolean selected;
    /**
     * Only the two-argument constructor sets this. The other constructors leave it false, which
     * makes bind hide the icon.
     */
    private boolean showIcon;

    private CarTypeSelectListener selectListener;

    public CarTypeView(Context context) {
        super(context);
    }

    public CarTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CarTypeView(Context context,boolean showIcon) {
        super(context);
        this.showIcon = showIcon;
    }

    @Override
    public void initView() {
        carIcon = findViewById(R.id.car_icon);
        AppLogger.e("IconShow="+showIcon);

        carStyleName = findViewById(R.id.car_style_name);
        carSelectLine = findViewById(R.id.car_select_line);
        carDeliverLine = findViewById(R.id.car_type_deliver_line);
        RelativeLayout carTypeLayout = findViewById(R.id.car_type_layout);

        // The whole layout is the tap target. The look changes before the listener is called, so
        // the listener already sees this cell as selected.
        carTypeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.e("OnSelect="+selected);
                if (!selected) {
                    setSelect(carTypeInfo);
                    if (selectListener != null) {
                        selectListener.onSelect(carTypeInfo);
                    }

                }

            }
        });
    }

    /**
     * carTypeInfo must not be null, because its toString and flag are read right away. showLine
     * controls the divider, and icon visibility comes from showIcon, which was fixed at
     * construction.
     */
    public void bind(CarTypeInfo carTypeInfo,boolean showLine, CarTypeSelectListener carTypeSelectListener) {
        this.carTypeInfo = carTypeInfo;
        this.selectListener = carTypeSelectListener;
        AppLogger.e("sceneId=" + carTypeInfo.toString());
        // A hasSelected value of 1 marks the chosen type. Any other value gives the normal look.
        if (carTypeInfo.getHasSelected() == 1) {
            setSelect(carTypeInfo);
        } else {
            setNormal(carTypeInfo);
        }
        if(showIcon){
            carIcon.setVisibility(VISIBLE);
        }else{
            carIcon.setVisibility(GONE);
        }
        AppLogger.e("CarTypeName="+carTypeInfo.getCarTitle());
        carStyleName.setText(carTypeInfo.getCarTitle());

        if(showLine){
            carDeliverLine.setVisibility(VISIBLE);
        }else{
            carDeliverLine.setVisibility(GONE);
        }
    }

    public CarTypeInfo getData() {
        return carTypeInfo;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.car_type_layout;
    }

    /**
     * Applies the highlighted icon, the blue title and the underline, then marks the cell selected
     * so that later taps are ignored.
     */
    private void setSelect(CarTypeInfo carTypeInfo) {
        carIcon.setImageResource(getIconRes(carTypeInfo, true));
        carStyleName.setTextColor(ResourceUtil.getColor(R.color.common_blue_btn_trigger_normal));
        carSelectLine.setVisibility(VISIBLE);
        selected = true;
    }

    /**
     * Maps the require level to an icon family: 200 and 1000 give the pre icons, 400 gives the biz
     * icons, and 600, 900 or any other number gives the fast icons. For example, level "400" with
     * select true returns car_biz_icon_select. The level is parsed with Integer.parseInt, so a
     * null or non-numeric string throws.
     */
    private int getIconRes(CarTypeInfo carTypeInfo, boolean select) {
        int level = Integer.parseInt(carTypeInfo.getRequireLevel());
        switch (level) {
            case 200:
            case 1000:
                return select ? R.drawable.car_pre_icon_select : R.drawable.car_pre_icon_normal;
            case 400:
                return select ? R.drawable.car_biz_icon_select : R.drawable.car_biz_icon_normal;
            case 600:
            case 900:
                return select ? R.drawable.car_fast_icon_select : R.drawable.car_fast_icon_normal;
            default:
                return select ? R.drawable.car_fast_icon_select : R.drawable.car_fast_icon_normal;
        }

    }


    /**
     * Reapplies the selected look from the bound info, and does nothing before bind.
     */
    public void reselect() {
        if (carTypeInfo != null) {
            setSelect(carTypeInfo);
        }
    }

    /**
     * Public so the parent list can clear the old selection. It resets the flag, so the next tap
     * on this cell selects it again.
     */
    public void setNormal(CarTypeInfo carTypeInfo) {
        carIcon.setImageResource(getIconRes(carTypeInfo, false));
        carStyleName.setTextColor(ResourceUtil.getColor(R.color.text_color_gray));
        carSelectLine.setVisibility(GONE);
        selected = false;
    }

    /**
     * CarTypeView calls only onSelect. The parent list calls onRetry from its retry button and
     * onInitialSelect after rendering.
     */
    public interface CarTypeSelectListener {
        void onSelect(CarTypeInfo carTypeInfo);
        void onRetry();
        void onInitialSelect(CarTypeInfo carTypeInfo);
    }
}
