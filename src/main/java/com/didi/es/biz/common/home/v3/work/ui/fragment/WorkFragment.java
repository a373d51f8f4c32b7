/*
 * Fragment that observes WorkViewModel's workbench data and redraws a vertical LinearLayout on
 * each change, with loadWorkData called on every resume. show clears the layout, sorts the data
 * and draws header, entry-bar and cost-control sections as TextViews and banner images. It shows a
 * retry row only when the load failed and there is nothing to show. Every link goes through the
 * one openLink listener, which skips empty links.
 */
package com.didi.es.biz.common.home.v3.work.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.didi.es.biz.common.home.v3.work.model.WorkDataBean;
import com.didi.es.biz.common.home.v3.work.model.WorkDataCostControlBean;
import com.didi.es.biz.common.home.v3.work.model.WorkDataEntity;
import com.didi.es.biz.common.home.v3.work.model.WorkDataEsBarBean;
import com.didi.es.biz.common.home.v3.work.model.WorkDataHeaderBean;
import com.didi.es.biz.common.home.v3.work.model.WorkDataManagementBean;
import com.didi.es.biz.common.home.v3.work.model.WorkDataQuickListItemBean;
import com.didi.es.biz.common.home.v3.work.viewmodel.WorkViewModel;
import com.didi.es.biz.common.model.DataStatus;
import com.didi.es.fw.router.CustomUriUtil;
import com.didi.es.psngr.es.biz.common.R;

import java.util.List;

/**
 * The workbench tab: the sections that the workbench data brings (company header, management and
 * common entries, cost control buttons or banners), in their order; an entry opens its link.
 * The data is asked for again each time the tab shows.
 */
public class WorkFragment extends Fragment {

    /**
     * Scoped to this fragment through ViewModelProvider(this), so it outlives configuration
     * changes while the fragment stays.
     */
    private WorkViewModel viewModel;
    /**
     * Recreated with each view; show always writes into the current view.
     */
    private LinearLayout sections;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_work, container, false);
        sections = (LinearLayout) root.findViewById(R.id.work_sections);
        viewModel = new ViewModelProvider(this).get(WorkViewModel.class);
        // Tied to the view's lifecycle, so updates stop when the view is destroyed, and a
        // recreated view gets the latest value again.
        viewModel.getWorkData().observe(getViewLifecycleOwner(), new Observer<WorkDataBean>() {
            @Override
            public void onChanged(WorkDataBean workDataBean) {
                show(workDataBean);
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume; results reach show through the observer, not a return value.
        viewModel.loadWorkData();
    }

    private void show(WorkDataBean bean) {
        // Cleared so each update replaces the previous sections.
        sections.removeAllViews();
        // A failed load that still has items shows them; the retry row appears only with no status
        // of SUCCESS and an empty list.
        if (bean.getDataStatus() != DataStatus.SUCCESS && bean.getDataList().isEmpty()) {
            TextView retry = addText(getString(R.string.work_load_failed), 14, false);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.loadWorkData();
                }
            });
            return;
        }
        // Called before walking the list, so sections come in the order the bean sets.
        bean.sort();
        for (WorkDataEntity entity : bean.getDataList()) {
            // Entities of any other type add nothing to the page.
            if (entity instanceof WorkDataHeaderBean) {
                addText(((WorkDataHeaderBean) entity).getCompanyName(), 20, true);
            } else if (entity instanceof WorkDataEsBarBean) {
                showEsBar((WorkDataEsBarBean) entity);
            } else if (entity instanceof WorkDataCostControlBean) {
                showCostControl((WorkDataCostControlBean) entity);
            }
        }
    }

    private void showEsBar(WorkDataEsBarBean bar) {
        addText(bar.getEsBarTitle(), 16, true);
        WorkDataManagementBean management = bar.getWorkDataManagementBean();
        if (management != null) {
            // Title and description are joined like any count, so a description of "0" would be
            // dropped too.
            addLink(join(management.getTitle(), management.getDesc()), management.getSchema());
        }
        if (bar.getWorkDataQuickListBean() != null && bar.getWorkDataQuickListBean().getList() != null) {
            for (WorkDataQuickListItemBean item : bar.getWorkDataQuickListBean().getList()) {
                // The tip number is a string, so "0" and empty hide it through join.
                addLink(join(item.getDisplayName(), item.getTipNum()), item.getSchema());
            }
        }
    }

    private void showCostControl(WorkDataCostControlBean cost) {
        addText(cost.getTitle(), 16, true);
        List<WorkDataCostControlBean.RectangleButton> rectangles = cost.getRectangleButtons();
        if (rectangles != null) {
            for (WorkDataCostControlBean.RectangleButton button : rectangles) {
                // An Integer count: null, 0 or negative adds nothing, while 5 on a button named
                // "Approvals" shows "Approvals  5".
                addLink(join(button.getName(), button.getBubbleNum() == null || button.getBubbleNum() <= 0
                        ? null : String.valueOf(button.getBubbleNum())), button.getLink());
            }
        }
        List<WorkDataCostControlBean.CircularButton> circles = cost.getCircularButtons();
        if (circles != null) {
            for (WorkDataCostControlBean.CircularButton button : circles) {
                // A string count is handed straight to join, which drops an empty value or "0".
                addLink(join(button.getName(), button.getBubbleNum()), button.getLink());
            }
        }
        List<WorkDataCostControlBean.Banner> banners = cost.getBanners();
        if (banners != null) {
            for (final WorkDataCostControlBean.Banner banner : banners) {
                ImageView image = new ImageView(getContext());
                // Keeps the image's aspect ratio at full width, so its height follows the picture.
                image.setAdjustViewBounds(true);
                // Glide is bound to this fragment's lifecycle, so loads stop when it goes.
                Glide.with(this).load(banner.getImg()).into(image);
                image.setOnClickListener(openLink(banner.getLink()));
                sections.addView(image, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /** The name, with its count or description after it when there is one. */
    private static String join(String name, String extra) {
        // ("Orders", "3") gives "Orders  3", while ("Orders", "0"), ("Orders", "") and ("Orders",
        // null) give "Orders".
        return TextUtils.isEmpty(extra) || "0".equals(extra) ? name : name + "  " + extra;
    }

    private TextView addText(String text, int sizeSp, boolean bold) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        if (bold) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // The int cast drops the fraction: 8 dp at density 1.5 is 12 px.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        sections.addView(view);
        return view;
    }

    private void addLink(String text, String link) {
        // Link rows here are 14 sp, smaller than the 16 sp section titles.
        addText(text, 14, false).setOnClickListener(openLink(link));
    }

    /**
     * Shared by text rows and banners; an empty or null link makes the tap do nothing.
     */
    private View.OnClickListener openLink(final String link) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(link)) {
                    CustomUriUtil.handleCustomUri(v.getContext(), link);
                }
            }
        };
    }
}
