/*
 * Renders one company info link as an icon with a label and handles taps on it. The view inflates
 * its own row layout but does not attach it to itself; the parent view takes the row from
 * getContentView and adds it to its own container. bind must run before any tap, because the click
 * handler and trackClick both read the stored item.
 */
package com.didi.es.biz.common.home.v3.home.comCompanyInfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.es.biz.common.home.v3.JumpTarget;
import com.didi.es.biz.common.home.v3.JumpRouter;
import com.didi.es.biz.common.home.v3.home.comCompanyInfo.model.ECompanyInfoModel;
import com.didi.es.fw.router.CustomUriUtil;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.ImageLoader2;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class CompanyInfoItemView extends FrameLayout {
    private View contentView;
    public TextView textView;
    public ImageView iconView;

    public ImageView spaceView;

    private Context context;
    ECompanyInfoModel.CompanyInfoItemModel item;
    public CompanyInfoItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CompanyInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompanyInfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initViews() {
        this.contentView = LayoutInflater.from(context).inflate(R.layout.layout_company_info_item, this, false);
        iconView = contentView.findViewById(R.id.img_icon);
        textView = contentView.findViewById(R.id.text_content);
        spaceView = contentView.findViewById(R.id.img_space);
        // The listener is set on the inflated row, which is the view that actually reaches the
        // screen, not on this FrameLayout.
        contentView.setOnClickListener(this::onItemClick);
    }

    private void onItemClick(View view) {
        // Taps that ClickUtil reports as too fast are ignored entirely, including the click event.
        if (!ClickUtil.isFastClick()) {
            trackClick();
            // An item with id user_policy opens its scheme through the jump router as a scheme
            // target; any other id passes the scheme to the custom URI handler together with the
            // current activity.
            if (StringUtils2.isEqual("user_policy",item.id)) {
                Map<String,Object> objectMap = new HashMap<>();
                objectMap.put("scheme",item.schema);
                JumpTarget jumpTarget = new JumpTarget("scheme",objectMap);
                JumpRouter.INSTANCE.doThing(jumpTarget);
            } else {
                CustomUriUtil.handleCustomUri(ActivityTracker.getInstance().getCurrentActivity(), item.schema);
            }
        }
    }
    public View getContentView() {
        return contentView;
    }
    public void bind(ECompanyInfoModel.CompanyInfoItemModel companyInfos,int index) {
        // A null item leaves the row showing whatever it was last bound to.
        if(companyInfos == null) {
            return;
        }
        item = companyInfos;
        if(index == 0) {
            spaceView.setVisibility(View.GONE);
        }
        // This branch sets the space view's visibility in both cases, so it ends up visible
        // exactly when an icon URL is present, whatever the index.
        if(!StringUtils2.isEmpty((item.iconUrl))) {
            spaceView.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(context,item.iconUrl,iconView);
        } else {
            spaceView.setVisibility(View.GONE);
            // Clearing the drawable keeps a reused row from showing the previous item's icon.
            iconView.setImageDrawable(null);
        }
        textView.setText(item.name);
    }

    public void trackClick() {
        Map<String,Object> params = new HashMap<>();
        params.put("link_id",item.id);
        EventTracker.trackEvent("es_esapp_home_extra_link_ck", params);
    }
}
