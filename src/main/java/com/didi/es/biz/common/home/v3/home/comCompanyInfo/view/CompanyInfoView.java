/*
 * Shows the company info section: a container of link rows plus a legal provisions button that
 * opens a web page. bindModel takes a CompanyInfoWrapper, clears the container and appends one row
 * per item. The row objects come from a pool kept in itemViews. A row counts as free when its
 * content view has no parent, which holds after removeAllViews, so rows are recycled across binds
 * instead of being inflated again.
 */
package com.didi.es.biz.common.home.v3.home.comCompanyInfo.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comCompanyInfo.CompanyInfoContract;
import com.didi.es.biz.common.home.v3.home.comCompanyInfo.model.CompanyInfoWrapper;
import com.didi.es.biz.common.protocol.PrivacyProtocolManager;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.sdk.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class CompanyInfoView extends LinearLayout implements CompanyInfoContract.View2 {

    private View rootView;
    public LinearLayout container;
    public TextView legalButton;
    public int itemCount;

    List<CompanyInfoItemView> itemViews = new ArrayList<>();

    public CompanyInfoView(Context context) {
        super(context);
    }
    public CompanyInfoView(ComponentContext componentContext) {
        super(componentContext.context);
        initViews(componentContext.context);
    }

    private void initViews(Context context) {
        // With a non-null root, this inflate attaches the layout to this view and returns the
        // root, so rootView is this view itself.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.layout_company_info, this);
        // Gives the section full screen width inside the RecyclerView, with its height following
        // the content.
        this.rootView.setLayoutParams(new RecyclerView.LayoutParams(SystemUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        container = rootView.findViewById(R.id.line_container);
        legalButton = rootView.findViewById(R.id.home_legal_provisions);

        legalButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = PrivacyProtocolManager.INSTANCE.getAppLinkUrl();
                String title = ResourceUtil.getString(R.string.legal_provisions);
                // Requires the context given at construction to be an Activity; otherwise this
                // cast throws.
                EsFusionWebActivity.launch((Activity) context, url, title);
            }
        });
    }

    @Override
    public void setPresenter(CompanyInfoContract.Presenter presenter) {

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void bindModel(HomeCard model) {
        if (model instanceof CompanyInfoWrapper) {
            CompanyInfoWrapper wrapper = (CompanyInfoWrapper) model;
            // A null or empty list returns before removeAllViews, so the rows from the previous
            // bind stay on screen.
            if(wrapper.getItems() == null || wrapper.getItems().size() <= 0){
                return;
            }
            itemCount = wrapper.getItems().size();
            container.removeAllViews();
            for(int j = 0; j < itemCount; j++) {
                // getItemView never returns null, and all three calls here resolve to the same
                // row. The chosen row stays detached until addView, so a row created by the first
                // call is found again by the next two.
                if(getItemView() == null) {
                    continue;
                }
                getItemView().bind(wrapper.getItems().get(j),j);
                View view = getItemView().getContentView();
                container.addView(view);
            }
        }
    }

    public CompanyInfoItemView getItemView() {
        // Example: a first bind with 3 items finds nothing free and creates three rows. A later
        // bind with 2 items runs after removeAllViews, scans indexes 0 and 1, and reuses those two
        // rows.
        for(int i = 0; i < itemCount; i++) {
            //在itemCount个View中，找到没有布局的，复用
            if(i < itemViews.size() && itemViews.get(i) != null && itemViews.get(i).getContentView() != null && itemViews.get(i).getContentView().getParent() == null) {
                return itemViews.get(i);
            }
        }
        CompanyInfoItemView itemView = new CompanyInfoItemView(rootView.getContext());
        itemViews.add(itemView);
        return itemView;
    }
}
