/*
 * Renders an insurance row inside an XPanel and reports its visibility to the panel. Two
 * setInsuranceInfo overloads, one for estimate data and one for order data, fill the title,
 * subtitle and icon and then call show() or hide(). Those methods set the flag read by
 * hasVisibleItems and, once a delegate is set, tell the panel to show or remove this view.
 */
package com.didi.es.comp.compInsurance.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.es.comp.compInsurance.InsuranceContract;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.estimate.response.EstimateInsuranceInfo;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public class InsuranceView extends RelativeLayout implements InsuranceContract.InsuranceView2, XPanelItem {

    private InsuranceContract.InsurancePresenter presenter;
    private XPanelListener xPanelDelegate;

    private ImageView ivIcon;
    private TextView tvTitle, tvSubTitle;


    /**
     * Tracks the last show()/hide() call and starts false, so the panel sees no item until data
     * arrives.
     */
    private boolean visible = false;

    public InsuranceView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_insurance, this);
        bindViews();
    }

    private void bindViews() {
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSubTitle = (TextView) findViewById(R.id.tv_sub_title);

        // The whole row is clickable, and a tap relies on setPresenter having run before it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.openUrl();
            }
        });
    }

    @Override
    public void show() {
        visible = true;
        // Without a delegate only the flag changes, and setXPanelDelegate does not replay it, so
        // the panel learns of it only at the next show().
        if (xPanelDelegate != null) {
            xPanelDelegate.show(this);
        }
    }

    @Override
    public void hide() {
        visible = false;
        if (xPanelDelegate != null) {
            xPanelDelegate.hide(this);
        }
    }

    @Override
    public void setInsuranceInfo(EstimateInsuranceInfo insuranceInfo) {
        if (insuranceInfo == null) {
            return;
        }

        int isInSec = insuranceInfo.getHasInsurance();
        // Only the value 1 shows the row, and any other value hides it. An empty message keeps
        // whatever title was already shown.
        if (isInSec == 1) {
            String title = insuranceInfo.getMsg();
            if (!StringUtils2.isEmpty(title)) {
                tvTitle.setText(title);
            }
            ivIcon.setImageResource(R.drawable.ic_wujixian);
            show();
        } else {
            hide();
        }
    }

    @Override
    public void setInsuranceInfo(EOrderInfoModel.InsuranceInfo insuranceInfo) {
        if (insuranceInfo == null) {
            return;
        }

        String title = "";
        String subTitle = "";
        EOrderInfoModel.InsuranceNoCar noCar = insuranceInfo.getNoCar();
        EOrderInfoModel.InsuranceMissFlight missFlight = insuranceInfo.getMissFlight();
        // This is the only path in this overload that hides the row; every other path ends in
        // show().
        if (noCar == null && missFlight == null) {
            hide();
            return;
        }

        // 误机险
        if (missFlight != null) {
            title = missFlight.getTipsMsg();
            subTitle = missFlight.getSubTipsMsg();
            ivIcon.setImageResource(R.drawable.ic_wujixian);
        }

        // 无车险
        if (noCar != null) {
            ivIcon.setImageResource(R.drawable.ic_wuchexian);
            title = noCar.getTipsMsg();
        }

        if (!StringUtils2.isEmpty(title)) {
            tvTitle.setText(title);
        }
        // The subtitle collapses with GONE, which keeps no space, whenever no non-empty subtitle
        // was found; that is every case with only noCar.
        if (!StringUtils2.isEmpty(subTitle)) {
            tvSubTitle.setText(subTitle);
            tvSubTitle.setVisibility(VISIBLE);
        } else {
            tvSubTitle.setVisibility(GONE);
        }
        show();
    }


    @Override
    public void setPresenter(InsuranceContract.InsurancePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean hasVisibleItems() {
        return visible;
    }

    @Override
    public void setXPanelDelegate(XPanelListener xPanelDelegate) {
        this.xPanelDelegate = xPanelDelegate;
    }

    @Override
    public View getView() {
        return this;
    }
}
