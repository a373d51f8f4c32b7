/*
 * Renders one row of a car type picker from a CarTypeEstimateInfo: name, price tip, wait time,
 * activity icon, upgrade tag, disabled notice, company and personal pay amounts, a checkbox and,
 * for carpool types with at least two seat options, a one-seat or two-seat switch. init inflates
 * the layout and wires the click handlers, and bind fills the views and stores the estimate,
 * position, disabled flag and selection. The click handlers then update that shared state and
 * report changes through ItemClickListener.
 */
package com.didi.es.orderflow.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.upgrade.util.PriceTagChecker;
import com.didi.es.comp.upgrade.util.TagTextHelper;
import com.didi.es.data.FormStore;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.tracker.EventTracker;
import com.didi.es.psngr.esbase.imageloader.ImageLoader2;
import com.didichuxing.es.comp.imageloader.type.ImageType;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.estimate.response.EAnyCarEstimatedPrice;
import com.didi.es.travel.core.estimate.response.EstimatePrice;

import java.util.HashMap;
import java.util.Map;

public class AnyCarSelectorItemView extends RelativeLayout {

    private Context context;
    private View rlContentRoot;
    private TextView tagView;
    private TextView carTypeName;
    private TextView priceTipView;
    private TextView waitTimeView;
    private ImageView activityImg;
    private TextView companyPayView;
    private TextView personPayView;
    private TextView companyPayNum;
    private TextView slidingPayView;
    private TextView fixedPriceView;//一口价
    private View companyPayRoot;
    private TextView companyPayUnit;
    private TextView personPayUnit;
    private View personPayRoot;
    private TextView personPayNum;
    private TextView payCouponView;
    private TextView invalidView;
    private CheckBox checkBox;
    /**
     * Stays -1 until bind stores the position, and is passed back unchanged in onItemChecked.
     */
    private int index = -1;
    /**
     * Copied from the estimate in bind; while true, row clicks are ignored.
     */
    private boolean disabled = false;
    /**
     * Overwritten by bind from the estimate and flipped by each row click on an enabled row.
     */
    private boolean selected = true;
    private View carpoolSeatRoot;
    private TextView carpoolSeatDes;
    private View oneSeatRoot;
    private TextView oneSeatView;
    private View twoSeatRoot;
    private TextView twoSeatView;

    /**
     * Set by bind from the estimate's seat options and by the seat clicks; shown in the name text
     * and sent through onSeatSelected.
     */
    private int seatType = 1;//1 一座 2 两座

    /**
     * Null until the first bind, which keeps hasCarpoolSeats false and makes updateSeatText do
     * nothing.
     */
    private EAnyCarEstimatedPrice.CarTypeEstimateInfo estimateInfo;

    /**
     * onItemChecked receives the row index and the new checked state. onSeatSelected fires only
     * for carpool types with two or more seat options. canSelectSeat returning false blocks a seat
     * change entirely.
     */
    public interface ItemClickListener {
        void onItemChecked(int index, boolean checked);
        void onSeatSelected(int seat);
        // 是否可以选择单双人
        boolean canSelectSeat();
    }

    /**
     * May be null; every call site checks it, and with no listener seat changes are always
     * allowed.
     */
    private ItemClickListener itemClickListener;

    public void setItemClickedListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public AnyCarSelectorItemView(Context context) {
        super(context);
        init(context);
    }

    public AnyCarSelectorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public AnyCarSelectorItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    public AnyCarSelectorItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Inflates the row layout into this view and looks up all child views. bind depends on these
     * lookups, so every constructor runs init first.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.any_car_type_item, this);
        rlContentRoot = findViewById(R.id.rl_content_root);
        rlContentRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A disabled row keeps its state and sends no callback.
                if (disabled) {
                    return;
                }

                // Toggles the selection, keeps the checkbox in step and shows the seat switch only
                // while the row is selected. Example: selected true, click, selected false,
                // checkbox unchecked, seat switch gone, then onItemChecked(index, false).
                if (!selected) {
                    selected = true;
                    checkBox.setChecked(true);
                    if(hasCarpoolSeats()){
                        carpoolSeatRoot.setVisibility(VISIBLE);
                    }
                } else {
                    selected = false;
                    checkBox.setChecked(false);
                    if(hasCarpoolSeats()){
                        carpoolSeatRoot.setVisibility(GONE);
                    }
                }
                // The callback runs after local state changes, so the listener sees the new value.
                if (itemClickListener != null) {
                    itemClickListener.onItemChecked(index, selected);
                }
            }
        });
        carTypeName = (TextView) findViewById(R.id.tv_car_type_name);
        priceTipView = (TextView) findViewById(R.id.tv_car_type_price_tip);
        waitTimeView = (TextView) findViewById(R.id.tv_car_type_wait_time);
        tagView = (TextView) findViewById(R.id.tv_car_type_tag);
        activityImg = (ImageView) findViewById(R.id.tv_car_type_activity_img);
        companyPayRoot = findViewById(R.id.ll_pay_type_company_root);
        companyPayView = (TextView) findViewById(R.id.tv_company_pay);
        companyPayNum = (TextView) findViewById(R.id.tv_company_pay_num);
        slidingPayView = (TextView) findViewById(R.id.tv_sliding_pay);
        fixedPriceView = (TextView) findViewById(R.id.tv_fixed_price);
        personPayRoot = findViewById(R.id.ll_pay_type_person_root);
        personPayView = (TextView) findViewById(R.id.tv_person_pay);
        personPayNum = (TextView) findViewById(R.id.tv_person_pay_num);
        payCouponView = (TextView) findViewById(R.id.tv_pay_coupon);
        invalidView = (TextView) findViewById(R.id.tv_car_type_invalid);
        checkBox = (CheckBox) findViewById(R.id.cb_car_type_check_box);

        carpoolSeatRoot = findViewById(R.id.rl_item_ex_carpool_seat);
        carpoolSeatDes = findViewById(R.id.tv_carpool_seat_des);
        oneSeatRoot = findViewById(R.id.rl_one_seat_root);
        oneSeatView = findViewById(R.id.tv_one_seat);
        twoSeatRoot = findViewById(R.id.rl_two_seat_root);
        twoSeatView = findViewById(R.id.tv_two_seat);
        companyPayUnit = findViewById(R.id.tv_company_pay_unit);
        personPayUnit = findViewById(R.id.tv_person_pay_unit);

        oneSeatRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the seat already chosen does nothing and sends no callback.
                if (oneSeatView.isSelected()) {
                    return;
                }

                if (itemClickListener != null && !itemClickListener.canSelectSeat()) {
                    return;
                }

                // Both views are set so exactly one seat option is marked, and the name text is
                // refreshed to match.
                oneSeatView.setSelected(true);
                twoSeatView.setSelected(false);
                seatType = 1;
                updateSeatText();
                // The callback is sent only when the bound estimate really offers two seat
                // options.
                if (itemClickListener != null && hasCarpoolSeats()) {
                    itemClickListener.onSeatSelected(seatType);
                }
            }
        });

        twoSeatRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (twoSeatView.isSelected()) {
                    return;
                }

                if (itemClickListener != null && !itemClickListener.canSelectSeat()) {
                    return;
                }

                // Mirrors the one-seat handler with seatType 2.
                oneSeatView.setSelected(false);
                twoSeatView.setSelected(true);
                seatType = 2;
                updateSeatText();
                if (itemClickListener != null && hasCarpoolSeats()) {
                    itemClickListener.onSeatSelected(seatType);
                }
            }
        });

    }

    private boolean hasCarpoolSeats(){
        // True only when an estimate is bound, it is a carpool type and seat_nums has at least two
        // entries. bind reads entries 0 and 1 only under this check.
        return estimateInfo != null && estimateInfo.isCarpoolType() && estimateInfo.seat_nums != null && estimateInfo.seat_nums.size() >=2;
    }

    private void updateSeatText(){
        // Disabled estimates keep the plain business name.
        if(carTypeName == null || estimateInfo == null || estimateInfo.isDisabled()) {
            return;
        }
        // Example: seatType 2 gives the business name followed by "(2人)".
        carTypeName.setText(estimateInfo.business_name + "("+seatType + "人)");
    }

    /**
     * A null estimate leaves the view unchanged. The estimate, position, disabled flag and
     * selection are stored before any view updates, so the click handlers read the latest data.
     */
    public void bind(int position, EAnyCarEstimatedPrice.CarTypeEstimateInfo estimateInfo) {
        if (estimateInfo == null) {
            return;
        }

        this.estimateInfo = estimateInfo;

        this.index = position;

        disabled = estimateInfo.isDisabled();

        selected = estimateInfo.isSelected();

        // The plain name is set first; updateSeatText later adds the seat count for carpool rows.
        carTypeName.setText(estimateInfo.business_name);

        if (!StringUtils2.isEmpty(estimateInfo.price_tip)) {
            priceTipView.setVisibility(VISIBLE);
            // Tagged tips go through TagTextHelper at size 12 and fall back to plain text if that
            // throws. Other tips have the parts inside braces shown in orange.
            if(PriceTagChecker.hasTag(estimateInfo.price_tip)){
                try {
                    TagTextHelper.setTypedText(priceTipView, estimateInfo.price_tip, 12);
                } catch (Exception e){
                    e.printStackTrace();
                    priceTipView.setText(estimateInfo.price_tip);
                }
            } else {
                StringUtils2.highlightText(priceTipView, estimateInfo.price_tip, "{", "}",
                        new int[]{ResourceUtil.getColor(R.color.upgrade_car_orange)});
            }
        } else {
            priceTipView.setVisibility(GONE);
        }

        // Set when the activity icon is shown, and used below to hide the upgrade tag.
        boolean hasActivity = false;
        final EstimatePrice.ActivityInfo activityInfo = estimateInfo.activityInfo;
        if (activityInfo != null && !StringUtils2.isEmpty(activityInfo.labelIcon)) {
            ImageLoader2 imageLoader = new ImageLoader2(getContext());
            // The same carpool activity drawable is passed for both drawable arguments of the load
            // call.
            imageLoader.load(activityInfo.labelIcon, R.drawable.carpool_activity_icon, R.drawable.carpool_activity_icon
                    , ImageType.BITMAP, activityImg);
            activityImg.setVisibility(VISIBLE);
            hasActivity = true;
        } else {
            activityImg.setVisibility(GONE);
        }

        // The listener is attached on every bind. A click with an empty url does nothing;
        // otherwise the context must be an Activity and fast repeat clicks are dropped. It then
        // opens the url in EsFusionWebActivity and logs the click with the order source and the
        // company and member ids.
        activityImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils2.isEmpty(activityInfo.url)) {
                    return;
                }
                if (context != null && context instanceof Activity) {
                    if (ClickUtil.isFastClick()) {
                        return;
                    }
                    EsFusionWebActivity.launch((Activity) context, activityInfo.url, "");

                    Map<String, Object> params = new HashMap<>();
                    params.put("channel", FormStore.getInstance().getOrderSource());
                    params.put("company_id", CarPreferences.getInstance().getCompanyId());
                    params.put("company_name", CarPreferences.getInstance().getCompanyName());
                    params.put("member_id", CarPreferences.getInstance().getUserMemberId());
                    EventTracker.track("es_esapp_carpoolcoupon_ck", params);

                }
            }
        });

        if (!StringUtils2.isEmpty(estimateInfo.time_desc)) {
            // Text inside braces is drawn in the gray color.
            waitTimeView.setText(StringUtils2.highlightText(estimateInfo.time_desc, "{", "}",
                    new int[]{ResourceUtil.getColor(R.color.text_color_ss_gray)}));
            waitTimeView.setVisibility(View.VISIBLE);
        } else {
            waitTimeView.setVisibility(View.GONE);
        }

        // The upgrade tag appears only for upgrade types without an activity icon, so the two
        // never show together.
        if (estimateInfo.isUpgradeType() && !hasActivity) {
            tagView.setVisibility(VISIBLE);
        } else {
            tagView.setVisibility(GONE);
        }

        if (estimateInfo.isDisabled()) {
            invalidView.setVisibility(VISIBLE);
            // With an empty disabled_text the view keeps its current text.
            if (!StringUtils2.isEmpty(estimateInfo.disabled_text)) {
                invalidView.setText(estimateInfo.disabled_text);
            }
        } else {
            invalidView.setVisibility(GONE);
        }

        // Disabled estimates skip this block, so the pay, carpool price, fixed price and coupon
        // views are left as they were.
        if (!estimateInfo.isDisabled()) {
            String companyDesc = "{企业}";
            String personDesc = "{个人}";
            // The approximate marker is added after the closing brace, so it is not highlighted.
            // It applies only to non-carpool estimates with countPriceType other than 11 or 105
            // and an empty price_desc. Example: countPriceType 11 gets no marker and shows the
            // fixed price label instead.
            if (!estimateInfo.isCarpoolType() && estimateInfo.countPriceType != 11 && estimateInfo.countPriceType != 105 && StringUtils2.isEmpty(estimateInfo.price_desc)) {
                companyDesc += "约";
                personDesc += "约";
            }

            // The "拼成" label needs both isDualCarpoolPrice and carpoolPriceType 1.
            if(estimateInfo.isDualCarpoolPrice && estimateInfo.carpoolPriceType == 1) {
                slidingPayView.setVisibility(VISIBLE);
                slidingPayView.setText("拼成");
            } else {
                slidingPayView.setVisibility(GONE);
            }

            if(estimateInfo.countPriceType == 11 || estimateInfo.countPriceType == 105) {
                fixedPriceView.setVisibility(VISIBLE);
                fixedPriceView.setText("一口价");
            }else {
                fixedPriceView.setVisibility(GONE);
            }

            // The units are made visible again first, because a price_desc branch below may hide
            // them.
            companyPayUnit.setVisibility(VISIBLE);
            personPayUnit.setVisibility(VISIBLE);
            // settlement_type 0 shows the company amount only, 1 the personal amount only and 2
            // both; any other value leaves both roots untouched. A non-empty price_desc replaces
            // the number and hides its unit. Example: type 2, company_pay 30, personal_pay 5 and
            // no price_desc show "30" and "5" with units.
            if (estimateInfo.settlement_type == 0) {
                companyPayRoot.setVisibility(VISIBLE);
                personPayRoot.setVisibility(GONE);
                companyPayView.setText(StringUtils2.highlightText(companyDesc, "{", "}", new int[]{ResourceUtil.getColor(R.color.status_color_blue)}));
                // Appending "" turns the numeric amount into text for setText.
                companyPayNum.setText(estimateInfo.company_pay + "");
                if (!StringUtils2.isEmpty(estimateInfo.price_desc)) {
                    companyPayNum.setText(estimateInfo.price_desc);
                    companyPayUnit.setVisibility(GONE);
                }
            } else if (estimateInfo.settlement_type == 1) {
                personPayRoot.setVisibility(VISIBLE);
                companyPayRoot.setVisibility(GONE);
                personPayView.setText(StringUtils2.highlightText(personDesc, "{", "}", new int[]{ResourceUtil.getColor(R.color.status_color_yellow)}));
                personPayNum.setText(estimateInfo.personal_pay + "");
                if (!StringUtils2.isEmpty(estimateInfo.price_desc)) {
                    personPayNum.setText(estimateInfo.price_desc);
                    personPayUnit.setVisibility(GONE);
                }
            } else if (estimateInfo.settlement_type == 2) {
                companyPayRoot.setVisibility(VISIBLE);
                companyPayView.setText(StringUtils2.highlightText(companyDesc, "{", "}", new int[]{ResourceUtil.getColor(R.color.status_color_blue)}));
                companyPayNum.setText(estimateInfo.company_pay + "");
                personPayRoot.setVisibility(VISIBLE);
                personPayView.setText(StringUtils2.highlightText(personDesc, "{", "}", new int[]{ResourceUtil.getColor(R.color.status_color_yellow)}));
                personPayNum.setText(estimateInfo.personal_pay + "");
                if (!StringUtils2.isEmpty(estimateInfo.price_desc)) {
                    companyPayNum.setText(estimateInfo.price_desc);
                    personPayNum.setText(estimateInfo.price_desc);
                    companyPayUnit.setVisibility(GONE);
                    personPayUnit.setVisibility(GONE);
                }
            }

            // The coupon line has its brace-marked parts in blue and is hidden when
            // price_tip_apollo is empty.
            if (!StringUtils2.isEmpty(estimateInfo.price_tip_apollo)) {
                payCouponView.setVisibility(VISIBLE);
                payCouponView.setText(StringUtils2.highlightText(estimateInfo.price_tip_apollo, "{", "}",
                        new int[]{ResourceUtil.getColor(R.color.status_color_blue)}));
            } else {
                payCouponView.setVisibility(GONE);
            }
        }

        // The checkbox follows the same isSelected value stored in selected, so the row toggle
        // starts from a matching state.
        checkBox.setEnabled(!estimateInfo.isDisabled());
        checkBox.setChecked(estimateInfo.isSelected());

        // Seat labels come from the first two seat_nums entries. Entry 1 is checked after entry 0,
        // so if both are flagged two seats wins. If neither is flagged, seatType and the selected
        // views keep their earlier values.
        if(hasCarpoolSeats()){
            oneSeatView.setText(estimateInfo.seat_nums.get(0).text);

            twoSeatView.setText(estimateInfo.seat_nums.get(1).text);

            if(estimateInfo.seat_nums.get(0).is_selected == 1){
                oneSeatView.setSelected(true);
                twoSeatView.setSelected(false);
                seatType = 1;
            }

            if(estimateInfo.seat_nums.get(1).is_selected == 1){
                twoSeatView.setSelected(true);
                oneSeatView.setSelected(false);
                seatType = 2;
            }

            updateSeatText();
            // The seat switch shows only when the estimate's is_selected is 1 and it is not
            // disabled.
            if(estimateInfo.is_selected == 1 && !estimateInfo.isDisabled()){
                carpoolSeatRoot.setVisibility(VISIBLE);
            } else {
                carpoolSeatRoot.setVisibility(GONE);
            }
        } else {
            carpoolSeatRoot.setVisibility(GONE);
        }

    }
}
