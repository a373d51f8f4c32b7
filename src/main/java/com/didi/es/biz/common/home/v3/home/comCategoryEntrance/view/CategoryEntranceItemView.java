/*
 * Renders one home category tile and turns taps on it into scheme jumps, badge updates and
 * analytics events. The tile layout is inflated into a detached content view that a parent places
 * into its own rows; it is never added to this FrameLayout itself. bindItem stores the item model,
 * fills the text, icon and card color, applies the cached perception badge and logs an exposure
 * event. The click listener and the tracking methods read that stored model, so bindItem must run
 * before either is used, and updateBadge can be called again later with fresh perception data.
 */
package com.didi.es.biz.common.home.v3.home.comCategoryEntrance.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.didi.es.biz.common.home.SchemeJumper;
import com.didi.es.biz.common.home.v3.home.comCategoryEntrance.model.ECategoryEntranceModel;
import com.didi.es.biz.common.home.v3.home.comCategoryEntrance.service.EPerceiveItemModel;
import com.didi.es.biz.common.home.v3.home.comCategoryEntrance.service.EPerceiveModel;
import com.didi.es.biz.common.home.v3.home.comCategoryEntrance.service.PerceiveModelManager;
import com.didi.es.biz.common.home.v3.home.homefragment.HomeCardManager;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.tracker.EventTracker;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.psngr.esbase.util.ImageLoader2;

import java.util.HashMap;
import java.util.Map;

public class CategoryEntranceItemView extends FrameLayout {

    public TextView titleView;

    public TextView descView;

    public ImageView iconView;

    public CardView cardView;

    private View contentView;

    private Context context;

    /**
     * Last item passed to bindItem; it is read at click time, so a reused tile jumps to whatever
     * item it was most recently bound to.
     */
    ECategoryEntranceModel.CategoryEntranceItemModel itemModel;

    View badgeLayout;

    TextView badgeText;

    /**
     * Only this constructor stores the context and inflates the tile, so the content view and the
     * child views are created here.
     */
    public CategoryEntranceItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CategoryEntranceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryEntranceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initViews(){
        // Inflated with attachToRoot false, so the content has no parent yet and a caller can add
        // it to a row through getContentView.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_category_entrance_item, this, false);
        titleView = contentView.findViewById(R.id.text_category_item_title);
        descView = contentView.findViewById(R.id.text_category_item_desc);
        iconView = contentView.findViewById(R.id.img_category_item_icon);
        cardView = contentView.findViewById(R.id.card_back);
        badgeLayout = contentView.findViewById(R.id.rela_notification_badge);
        badgeText = contentView.findViewById(R.id.text_notification_badge);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ignore rapid repeated clicks
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }

                trackClick();
                // The jump uses the schema of the currently bound item and the current foreground
                // activity from ActivityTracker.
                SchemeJumper.jump(ActivityTracker.getInstance().getCurrentActivity(), itemModel.schema, null);
            }
        });
    }

    public View getContentView(){
        return contentView;
    }

    /**
     * A null item is ignored, and the previous binding and its displayed values stay in place.
     */
    public void bindItem(ECategoryEntranceModel.CategoryEntranceItemModel item) {
        if (item == null) {
            return;
        }
        itemModel = item;
        // The icon loads only when an icon object with a non-empty URL is present; otherwise the
        // image view keeps what it showed before, which matters when a pooled tile is rebound.
        if (this.itemModel.itemIcon != null && !StringUtils2.isEmpty(this.itemModel.itemIcon.iconUrl)) {
            ImageLoader2.load(context, this.itemModel.itemIcon.iconUrl, iconView);
        }
        titleView.setText(this.itemModel.institutionName);
        descView.setText(this.itemModel.content);

        if (this.itemModel.itemIcon != null && !StringUtils2.isEmpty(this.itemModel.itemIcon.backgroundColor)) {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for anything else.
            int color = Color.parseColor(this.itemModel.itemIcon.backgroundColor);
            cardView.setCardBackgroundColor(color);
        }

        // Uses the perception model that PerceiveModelManager currently caches, so a badge can
        // appear on the first bind without waiting for bindPerceiveModel.
        updateBadge(PerceiveModelManager.getInstance().getCachedModel());
        trackExposure();
    }

    /**
     * Sets this tile's badge from the perception entries whose group flag is "homeCategory" and
     * whose position key matches the tile's service category. If no entry matches, badge
     * visibility is left unchanged. If several match, each is applied in turn so the last one
     * decides, and a bubble exposure event is logged for each one that shows text.
     */
    public void updateBadge(EPerceiveModel model){
        if (itemModel == null || model == null || model.perceptionList == null) {
            return;
        }
        // position key of this service category in the perception list
        String positionKey = "";
        // Categories 2, 3, 4 and 6 each map to a key; any other category keeps the empty key, and
        // because entries with an empty position key are skipped, such a tile never matches and
        // its badge is never touched.
        switch (itemModel.serviceCategory){
            case 2:
                positionKey = "homeCategoryValetDriving";
                break;
            case 3:
                positionKey = "homeCategoryTrain";
                break;
            case 4:
                positionKey = "homeCategoryHotel";
                break;
            case 6:
                positionKey = "homeCategoryFlight";
                break;
            default:
                break;
        }

        for (EPerceiveItemModel item : model.perceptionList) {
            if (!TextUtils.isEmpty(item.groupFlag) && item.groupFlag.equals("homeCategory")) {
                if (!TextUtils.isEmpty(item.positionKey) && item.positionKey.equals(positionKey)) {

                    // A matching entry with no icon text hides the badge; for example, a train
                    // tile (category 3) whose "homeCategoryTrain" entry has an empty iconText.
                    if (item.itemValue != null && !TextUtils.isEmpty(item.itemValue.iconText)) {
                        badgeLayout.setVisibility(View.VISIBLE);
                        badgeText.setText(item.itemValue.iconText);
                        EventTracker.trackEvent("es_esapp_home_category_bubble_sw", "category_id", itemModel.serviceCategory);
                    } else {
                        badgeLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Logs an exposure event with the bound item's service category; bindItem calls it on every
     * bind, so each rebind logs again.
     */
    public void trackExposure(){
        Map<String, Object> param = new HashMap<>();
        param.put("category_id", itemModel.serviceCategory);
        EventTracker.trackEvent("es_esapp_home_category_button_sw", param);
    }

    public void trackClick(){
        Map<String, Object> param = new HashMap<>();
        param.put("category_id", itemModel.serviceCategory);
        // The click event also records whether HomeCardManager currently reports travel items.
        param.put("if_applytravel_card", HomeCardManager.getInstance().hasTravelItems());
        EventTracker.trackEvent("es_esapp_home_category_button_ck", param);
    }
}
