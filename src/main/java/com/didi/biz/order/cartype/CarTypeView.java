/*
 * One tappable entry in a car-type list, showing a title, an optional icon and a highlight line
 * when selected. setData stores the CarTypeInfo and listener and applies the selected or normal
 * look from getHasSelected. It also sets icon and divider visibility. Tapping an unselected entry
 * selects it and calls onSelected; tapping a selected one does nothing. Returning to the normal
 * look happens only through setNormal. The selected flag records which look was last applied.
 */
package com.didi.biz.order.cartype;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.biz.neardriver.CarTypeMapper;
import com.didi.es.util.Logger;
import com.didi.es.util.ResourceUtils;
import com.didi.es.main.ui.view.BaseView;
import com.didi.es.model.CarTypeInfo;
import com.didi.es.psngr.R;

public class CarTypeView extends BaseView {

    private CarTypeInfo carTypeInfo;

    private ImageView carIcon;
    private TextView carNameText;
    private ImageView selectLine;
    private ImageView deliverLine;
    /**
     * True after setSelect, false after setNormal; the click handler reads it to ignore repeat
     * taps.
     */
    private boolean selected;

    /**
     * Set only by the two-argument constructor; with the other constructors it stays false and
     * setData hides the icon.
     */
    private boolean iconShow;

    public CarTypeView(Context context) {
        super(context);
    }

    public CarTypeView(Context context, boolean iconShow) {
        super(context);
        this.iconShow = iconShow;
    }

    public CarTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarTypeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private CarTypeSelectListener selectListener;

    public interface CarTypeSelectListener {

        /**
         * 选择车型回调
         *
         * @param info
         */
        void onSelected(CarTypeInfo info);

        void onDeselected(CarTypeInfo bean);

        void onCancel();

    }

    @Override
    public void initViews() {
        carIcon = (ImageView) findViewById(R.id.car_icon);
        Logger.debug("IconShow="+iconShow);
        carNameText = (TextView) findViewById(R.id.car_style_name);
        selectLine = (ImageView) findViewById(R.id.car_select_line);
        deliverLine = (ImageView) findViewById(R.id.car_type_deliver_line);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.car_type_layout);
        // Only an unselected entry reacts: it switches to the selected look first, then tells the
        // listener, using the carTypeInfo stored by setData.
        layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.debug("OnSelect=" + selected);
                if(!selected){
                    setSelect(carTypeInfo);
                    if(selectListener != null){
                        selectListener.onSelected(carTypeInfo);
                    }
                }
            }
        });
    }

    /**
     * newInfo is dereferenced at once, so it must not be null. getHasSelected() == 1 picks the
     * selected look and any other value the normal look; the listener replaces any earlier one.
     */
    public void setData(CarTypeInfo newInfo, boolean showDeliver, CarTypeSelectListener listener) {
        carTypeInfo = newInfo;
        selectListener = listener;
        Logger.debug("sceneId="+carTypeInfo.toString());
        if (carTypeInfo.getHasSelected() == 1) {
            setSelect(carTypeInfo);
        } else {
            setNormal(carTypeInfo);
        }

        if(iconShow){
            carIcon.setVisibility(VISIBLE);
        }else{
            carIcon.setVisibility(GONE);
        }

        Logger.debug("CarTypeName="+carTypeInfo.getCarTitle());
        carNameText.setText(carTypeInfo.getCarTitle());

        if (showDeliver)
            deliverLine.setVisibility(VISIBLE);
        else
            deliverLine.setVisibility(GONE);
    }


    public CarTypeInfo getData() {
        return carTypeInfo;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.car_type_layout;
    }

    private void setSelect(CarTypeInfo info) {

         // The selected look uses the select icon URL, with the select icon id passed for both id
         // arguments, a blue title and a visible select line.
         CarTypeMapper.loadIcon(info.getCarIconUrlSelect(),info.getCarIconSelectId(),info.getCarIconSelectId(),carIcon);
        carNameText.setTextColor(ResourceUtils.getColor(R.color.common_blue_btn_trigger_normal));
        selectLine.setVisibility(VISIBLE);
        selected = true;
    }

    /**
     * Reapplies the selected look to the stored info; does nothing before setData.
     */
    public void initInflater() {
        if (carTypeInfo != null)
            setSelect(carTypeInfo);
    }

    /**
     * Switches to the normal icon, grey title and hidden line without calling onDeselected, so
     * notifying others is left to the caller.
     */
    public void setNormal(CarTypeInfo info) {

        CarTypeMapper.loadIcon(info.getCarIconUrl(),info.getCarIconNormalId(),info.getCarIconNormalId(),carIcon);
        carNameText.setTextColor(ResourceUtils.getColor(R.color.text_color_gray));
        selectLine.setVisibility(GONE);
        selected = false;
    }

}
