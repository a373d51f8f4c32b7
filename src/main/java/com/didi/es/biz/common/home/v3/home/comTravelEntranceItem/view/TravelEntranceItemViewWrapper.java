/*
 * Shows one travel-entrance card built from an ESubItemModelWrapper. The model-taking constructor
 * inflates the layout, binds the background colour, title, status text and icon, then installs a
 * click handler on the card. A click dispatches on model.type: types 0, 1 and 3 open a routed page
 * with the requisition id, and types 4 to 6 build a TripInstitutionModel from the matching taxi
 * power and pass it to OrderDataManager's listener. Every click that is not cut off by the
 * fast-click check is then tracked. The status text's size and truncation both come from
 * maxLength, which is widened by 2 for text containing braces.
 */
package com.didi.es.biz.common.home.v3.home.comTravelEntranceItem.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.es.biz.common.home.approval.model.BusinessTripTaxiPower;
import com.didi.es.biz.common.home.approval.model.IconInfo;
import com.didi.es.biz.common.home.v3.dispatch.OrderDataManager;
import com.didi.es.biz.common.home.v3.home.comTravelEntranceItem.model.ESubItemModelWrapper;
import com.didi.es.biz.common.home.v3.home.comTravelEntranceItem.model.TripInstitutionModel;
import com.didi.es.fw.router.Router;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.tracking.EventTracker;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.ImageLoader2;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.SpanUtils;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class TravelEntranceItemViewWrapper extends FrameLayout {

    private Context context;
    private View itemView;
    ESubItemModelWrapper model;
    /**
     * Base limit for the status text. isOverLimit and truncate each allow 2 more whenever the
     * text has braces, without changing this field.
     */
    int maxLength = 14;

    /**
     * Only this constructor stores context and model and calls initView, so it is the one that
     * produces a populated card.
     */
    public TravelEntranceItemViewWrapper(Context context, ESubItemModelWrapper model) {
        super(context);
        this.context = context;
        this.model = model;
        initView();
    }

    /**
     * Unlike the model constructor, this one and the next set neither context nor model and
     * inflate nothing.
     */
    public TravelEntranceItemViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TravelEntranceItemViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initView() {
        // Because attachToRoot is true, inflate returns the root, so itemView is this wrapper and
        // later findViewById calls search the inflated children.
        itemView = LayoutInflater.from(context).inflate(R.layout.layout_air_train_hotel_item, this, true);
        bindData();
        itemView.setOnClickListener(view -> onItemClick(view));
    }

    private void onItemClick(View view) {
        // Types 0, 1 and 3 route only when a requisition id exists; type 3 also needs a non-empty
        // cardInfo.schema, though only the id is passed. Types 4 to 6 pick the matching taxi
        // power, which may be null.
        switch(model.type) {
            case 0:
                if (model != null && !StringUtils2.isEmpty(model.requisitionId)) {
                    // A fast repeat click returns here, so trackApplyClick at the end is skipped
                    // as well; the taxi cases have no such check.
                    if (ClickUtil.isFastClick()) {
                        return;
                    }
                    Map<String, Object> hotelMap = new HashMap<>();
                    hotelMap.put("requisition_id",model.requisitionId);
                    Router.getInstance().open("hotelHomePage").withParams(hotelMap).start();
                }
                break;
            case 1:
                if (model != null && !StringUtils2.isEmpty(model.requisitionId)) {
                    if (ClickUtil.isFastClick()) {
                        return;
                    }
                    Map<String, Object> trainMap = new HashMap<>();
                    trainMap.put("requisition_id",model.requisitionId);
                    Router.getInstance().open("trainPage").withParams(trainMap).start();
                }
                break;
            case 3:
                if (model != null && !StringUtils2.isEmpty(model.requisitionId)
                        && model.cardInfo != null && !StringUtils2.isEmpty(model.cardInfo.schema)) {
                    if (ClickUtil.isFastClick()) {
                        return;
                    }
                    Map<String, Object> airPlaneMap = new HashMap<>();
                    airPlaneMap.put("requisition_id",model.requisitionId);
                    Router.getInstance().open("flightHomePage").withParams(airPlaneMap).start();
                }
                break;
            case 4:
                onTaxiPowerClick(model.approvalPower == null ? null : model.approvalPower.sendAirportTaxiPower);
                break;
            case 5:
                onTaxiPowerClick(model.approvalPower == null ? null : model.approvalPower.cityTaxiPower);
                break;
            case 6:
                onTaxiPowerClick(model.approvalPower == null ? null : model.approvalPower.pickupAirportTaxiPower);
                break;
            default:
                break;
        }

        // Reached for unmatched types and for branches whose guards failed, so those clicks are
        // tracked even though nothing opens.
        trackApplyClick(model.type);
    }

    /**
     * Budget centre and requisition id always come from model.approvalPower; type, stations, tabs
     * and scene id are copied only from a non-null taxiPower and otherwise keep the model's
     * defaults. Nothing happens at all when model or approvalPower is null.
     */
    public void onTaxiPowerClick(BusinessTripTaxiPower taxiPower){
        if (model != null&&model.approvalPower!=null) {
            TripInstitutionModel tripInstitutionModel = new TripInstitutionModel();
            tripInstitutionModel.budgetId = model.approvalPower.budgetCenterId;
            tripInstitutionModel.budgetName = model.approvalPower.budgetCenterName;
            tripInstitutionModel.requisitionId = model.approvalPower.requisitionId;


            if (taxiPower != null) {
                // Concatenating with "" turns the value into its string form, which is also what
                // gets tracked as buttonType.
                tripInstitutionModel.type = taxiPower.getType() + "";
                tripInstitutionModel.serviceConfig = taxiPower.getStations();
                tripInstitutionModel.callCarTabs = taxiPower.getCallCarTabs();
                tripInstitutionModel.recommendSceneId = taxiPower.recommendSceneId;
            }
            // With no listener registered, the taxi power is not shown, but the click is still
            // tracked below.
            if (OrderDataManager.getInstance().getListener() != null) {
                OrderDataManager.getInstance().getListener().showTaxiPower(taxiPower, tripInstitutionModel);
            }

            Map<String, Object> map = new HashMap<>();
            map.put("buttonType", tripInstitutionModel.type);
            EventTracker.track("esapp_home_card_chailv_ck", map);
        }

    }

    /**
     * After initView this is the wrapper itself; with the XML constructors it stays null.
     */
    public View getContentView() {
        return itemView;
    }

    public void bindData() {
        // An early return here leaves the title, status and icon as inflated, not only the icon.
        if(model==null||model.cardInfo==null||model.cardInfo.iconInfo==null) {
            return;
        }
        IconInfo iconInfo = model.cardInfo.iconInfo;
        if (!StringUtils2.isEmpty(iconInfo.backgroundColor)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as one without a leading "#".
            int color = Color.parseColor(iconInfo.backgroundColor);
            itemView.findViewById(R.id.rela_root).setBackgroundColor(color);
        }
        if (!StringUtils2.isEmpty(model.title)) {
            ((TextView)itemView.findViewById(R.id.text_category_item_title)).setText(model.title);
        }
        TextView textView = ((TextView)itemView.findViewById(R.id.text_category_item_desc));

        if (!StringUtils2.isEmpty(model.orderStatus)) {
            String status = model.orderStatus;
            // Example: a plain 8-character status exceeds 7 and gets the 9 size; a braced status
            // needs more than 8 characters. Size is judged on the full text, while the shown text
            // is the truncated form.
            if (isOverLimit(status)) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimen(R.dimen.main_home_text_9));
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimen(R.dimen.main_home_text_11));
            }

            textView.setText(SpanUtils.colorize(truncate(status), "#1473FF"));
        }
        ImageLoader2.load(context, iconInfo.url, (ImageView)itemView.findViewById(R.id.img_category_item_icon));
    }

    public boolean isOverLimit(String text) {
        // Text with a highlighted {...} part gets two extra characters of room.
        int limit = maxLength;
        if (text.contains("{") && text.contains("}")) {
            limit += 2;
        }
        // Integer division halves the limit: 14/2 = 7, 16/2 = 8.
        if (text.length() > limit/2) {
            return true;
        }

        return false;
    }


    public String truncate(String text) {
        int length = text.length();
        int limit = maxLength;
        if (text.contains("{") && text.contains("}")) {
            limit += 2;
        }
        // Here the limit is 16 for a braced status.
        // With 14, a 14-character status becomes 13 characters plus "…".
        if (length >= limit) {
            // Example: a braced 20-character status has 20 ≥ 16, so its first 15 characters plus
            // "…" are shown, 16 in total.
            return text.substring(0, limit - 1) + "…";
        }

        return text;
    }

    /**
     * The parameter carries model.type and is sent as use_type alongside model.requisitionId.
     */
    public void trackApplyClick(int dataManager) {
        Map<String, Object> map = new HashMap<>();
        map.put("requisition_id", model.requisitionId);
        map.put("use_type", dataManager);
        EventTracker.track("es_esapp_home_applytravel_card_usebutton_ck", map);
    }
}
