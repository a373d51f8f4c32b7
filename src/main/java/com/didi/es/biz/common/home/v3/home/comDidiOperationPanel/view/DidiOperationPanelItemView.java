/*
 * Draws one tappable image row of the operation panel. bindItem stores the item, logs an exposure
 * event and loads the item's background image; a tap logs a click event and opens the item's
 * schema as a web page. Only the single-argument constructor inflates the layout and wires the
 * click listener.
 */
package com.didi.es.biz.common.home.v3.home.comDidiOperationPanel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.didi.es.biz.common.home.v3.home.comDidiOperationPanel.EDidiOperationPanelModel;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.ImageLoader2;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class DidiOperationPanelItemView extends FrameLayout {

    /**
     * Set by bindItem; the click and tracking methods read it.
     */
    EDidiOperationPanelModel.OperationPanelItemModel item;

    private Context context;

    private View contentView;

    private ImageView imageView;

    public DidiOperationPanelItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public DidiOperationPanelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public DidiOperationPanelItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void initView() {
        // With attachToRoot set to true, the inflater returns this view, so contentView is the
        // item view itself and the listener covers the whole row.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_home_item_operation_panel_item, this, true);
        imageView = contentView.findViewById(R.id.img_content);
        contentView.setOnClickListener(view -> onItemClick(view));
    }

    private void onItemClick(View view) {

        // A tap before an item is bound, or on an item with an empty schema, does nothing and is
        // not tracked.
        if (item == null || StringUtils2.isEmpty(item.schema)) {
            return;
        }
        trackClick();
        EsWebModel model = new EsWebModel();
        model.url = item.schema;
        // Opens the page from whichever activity ActivityTracker reports as current, not from this
        // view's context.
        EsFusionWebActivity.launch(ActivityTracker.getInstance().getCurrentActivity(), model);
    }

    public View getContentView() {
        return contentView;
    }

    public void bindItem(EDidiOperationPanelModel.OperationPanelItemModel itemModel) {
        this.item = itemModel;
        // Exposure is logged on every bind, so rebinding the same item logs it again.
        trackExposure();
        ImageLoader2.load(imageView.getContext(), itemModel.backgroundImg, imageView);
    }

    public void trackExposure() {
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("operation_panel_id", item.panelId);
        EventTracker.trackEvent("es_esapp_home_operation_panel_sw", objectMap);
    }

    public void trackClick() {
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("operation_panel_id", item.panelId);
        EventTracker.trackEvent("es_esapp_home_operation_panel_ck", objectMap);
    }
}
