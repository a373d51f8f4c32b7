/*
 * Shows the selectable companies as a vertical RecyclerView and turns presenter results into
 * dialogs and navigation. Taps pass through CompanyAdapter and CompanyViewHolder to one
 * ItemListener. That listener either treats the current company as already chosen, asks for
 * confirmation, or submits at once when KEY_CAN_BACK is false. On success it opens
 * KEY_NEXT_ACTIVITY if given, clears WebView cookies, records the multi-company selection and
 * finishes the host activity. Errors show dialogs that offer retry, exit, an info route or a plain
 * alert.
 */
package com.didi.es.biz.common.home.changecompany.comp.b;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.common.home.changecompany.EsChangeCompanyActivity;
import com.didi.es.biz.common.home.changecompany.comp.CompanyChangeContract;
import com.didi.es.biz.common.home.changecompany.comp.model.CompanyModel;
import com.didi.es.fw.router.Router;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.util.DimenUtil2;
import com.didi.es.psngr.esbase.util.IntentBuilder;
import com.didi.es.psngr.esbase.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司列表
 */
public class CompanyListView implements CompanyChangeContract.View2 {
    private final RecyclerView recyclerView;
    private final CompanyAdapter adapter;
    /**
     * Bound through setPresenter. The item and dialog callbacks call it, so it must be set before
     * the user can tap a company or a retry button.
     */
    private CompanyChangeContract.Presenter presenter;
    private final ComponentContext component;
    /**
     * True shows a confirmation dialog before switching. False submits directly on tap.
     */
    private boolean canBack=true;

    @Override
    public void setPresenter(CompanyChangeContract.Presenter iPresenter) {
        bindPresenter(iPresenter);
    }

    public CompanyListView(ComponentContext context, ViewGroup parentView) {
        component = context;
        // Inflated without a parent so that it can be attached below with its own layout params.
        recyclerView = (RecyclerView) LayoutInflater.from(context.context)
                .inflate(R.layout.es_activity_changecompany_layout_comp_companylist, null);

        LinearLayoutManager layoutManager = new LinearLayoutManager(component.context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CompanyAdapter();
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context.context,
                DividerItemDecoration.VERTICAL);
        // 设置分割线
        dividerItemDecoration.setDrawable(
                context.context.getDrawable(R.drawable.es_app_company_item_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(adapter);
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Adds a 10dp top margin. If parentView is null, the list is not attached here and is
        // reachable only through getView.
        lp.topMargin = DimenUtil2.dp2px(10);
        if (parentView != null) {
            parentView.addView(recyclerView, lp);
        }

        // component.extras holds the activity's intent extras. A missing key means true, matching
        // the activity's own default.
        canBack = context.extras.getBoolean(EsChangeCompanyActivity.KEY_CAN_BACK, true);
        adapter.setListener(new ItemListener<CompanyModel>() {
            @Override
            public void onSelected(CompanyModel model) {
                // 不处理
            }

            @Override
            public void onItemClick(CompanyModel company) {
                if (company != null) {
                    // An already selected company skips the network and runs the success path
                    // directly with errcode 0. That opens the next activity or sets
                    // RESULT_CANCELED, then finishes.
                    if (company.getIsSelected() == 1) {
                        // 当前已经选中的企业
                        showSelectSuccess(0, "");
                    } else {
                        if (canBack) {
                            confirmSwitch(company);
                        } else {
                            // 不可以退出程序
                            presenter.submitCompany(company.getCompanyId());
                        }
                    }
                }
            }
        });
    }

    /**
     * Confirm submits the company id. Cancel finishes the host activity rather than only closing
     * the dialog, so declining leaves the screen.
     */
    private void confirmSwitch(final CompanyModel company) {
        String tipMsg = ResourceUtil.formatString(R.string.es_app_changecompany_confirm,
                company.getCompanyName());
        DialogHelper.showConfirmDialog(tipMsg, ResourceUtil.getString(R.string.es_app_changecompany_confirm_yes),
                ResourceUtil.getString(R.string.es_app_changecompany_confirm_no), false, new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onPositiveClick() {
                        super.onPositiveClick();
                        // 点击确定
                        presenter.submitCompany(company.getCompanyId());
                    }

                    @Override
                    public void onNegativeClick() {
                        super.onNegativeClick();
                        // 点击取消
                        if (component.context instanceof Activity) {
                            // 退出
                            ((Activity)component.context).finish();
                        }
                    }
                });
    }

    @Override
    public void showCompanies(List<CompanyModel> list) {
        // setItems copies into the adapter's own list, so later changes to the caller's list show
        // only after another call here.
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadError(String errmsg) {
        // Retry sends the whole list request again. Cancel finishes the host activity, so the user
        // cannot stay on an empty list without retrying.
        DialogHelper.showConfirmDialog(errmsg,
                        ResourceUtil.getString(R.string.es_app_companychange_load_fail_retry),
                        ResourceUtil.getString(R.string.es_app_companychange_load_fail_cancel),
                        false, new CommonDialog.ButtonClickListener() {
            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
                // 重试
                presenter.loadCompanyList();
            }

            @Override
            public void onNegativeClick() {
                super.onNegativeClick();
                // 退出
                if (component.context instanceof Activity) {
                    // 退出
                    ((Activity)component.context).finish();
                }
            }
        });
    }

    @Override
    public void showSelectSuccess(int errcode, String errmsg) {
        // errcode and errmsg are only logged. A zero from the already-selected shortcut and a
        // server value take the same path.
        AppLogger.e("onSelectSuccess errcode=" + errcode + ",errmsg=" + errmsg);
        // 跳转到其它页面
        try {
            // Any exception in this block, such as a value under KEY_NEXT_ACTIVITY that is not a
            // Class, is printed and skipped. Cookie clearing, the preference flag and finish still
            // run.
            Class nextClass = (Class) component.extras.getSerializable(EsChangeCompanyActivity.KEY_NEXT_ACTIVITY);
            if (nextClass == null) {
                ((Activity) component.context).setResult(Activity.RESULT_CANCELED);
            } else {
                Bundle bundle = component.extras.getBundle(EsChangeCompanyActivity.KEY_NEXT_PARAM);
                IntentBuilder.with((Activity) component.context)
                        .setTarget(nextClass).setExtras(bundle).build().start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // 清除所有的cookie
        CookieManager.getInstance().removeAllCookies(new ValueCallback() {
            @Override
            public void onReceiveValue(Object o) {
                onCookiesRemoved((Boolean)o);
            }

            public void onCookiesRemoved(Boolean value) {
                AppLogger.e("removeAllCookies value=" + value);
            }
        });
        // Recorded on every success path, including a tap on the already-selected company.
        AppPreferences.getInstance2().setMultiCompanySelected();

        ((Activity)component.context).finish();
    }

    @Override
    public void showSelectError(int errcode, String errmsg) {
        // Code 3003 opens an info dialog whose positive button routes to travelTripManagerPage,
        // provided the context is an Activity. Any other errcode shows a single-button alert with
        // the server message.
        if (errcode == 3003) {
            // 跳到支付页面
            DialogHelper.showIconDialog(CommonDialog.IconType.INFO,
                    errmsg,
                    ResourceUtil.getString(R.string.go_pay),
                    ResourceUtil.getString(R.string.alert_cancel),
                    true, new CommonDialog.ButtonClickListener() {
                        @Override
                        public void onPositiveClick() {
                            super.onPositiveClick();
                            if (component.context instanceof Activity) {
                                Router.getInstance()
                                        .build("travelTripManagerPage")
                                        .navigate();
                            }
                        }

                        @Override
                        public void onNegativeClick() {
                            super.onNegativeClick();
                        }
                    });
        } else {
            DialogHelper.showAlertDialog(errmsg,
                    ResourceUtil.getString(R.string.es_app_companychange_selected_fail_know),
                    false, null);
        }
    }

    @Override
    public View getView() {
        // The RecyclerView itself is the component's root view, whether or not it was attached to
        // parentView.
        return recyclerView;
    }

    public void bindPresenter(CompanyChangeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * This view acts only on onItemClick. The listener it installs implements onSelected as a
     * no-op.
     */
    interface ItemListener<T> {
        /**
         * 选择企业
         */
        void onSelected(T t);

        /**
         * 公司item点击
         */
        void onItemClick(T model);
    }

    private static final class CompanyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView logoView;
        private final TextView nameView;
        private final ImageView arrowView;
        private final TextView selectedView;

        /**
         * Each bind replaces model and listener. The click handler set once in the constructor
         * reads these fields, so a recycled holder reports the company it currently shows.
         */
        private CompanyModel model;
        private ItemListener<CompanyModel> listener;

        public CompanyViewHolder(View v) {
            super(v);
            logoView = v.findViewById(R.id.ivLogo);
            nameView = v.findViewById(R.id.tvName);
            arrowView = v.findViewById(R.id.ivItemArrow);
            selectedView = v.findViewById(R.id.tvSelected);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A holder tapped before its first bind has no listener and ignores the click.
                    if (listener != null) {
                        listener.onItemClick(model);
                    }
                }
            });
        }

        void bind(CompanyModel model, ItemListener<CompanyModel> listener) {
            this.model = model;
            this.listener = listener;
            // The company icon is loaded by Glide into the logo view, with the load tied to
            // itemView.
            Glide.with(this.itemView).load(model.getIcon()).into(this.logoView);
            this.nameView.setText(model.getCompanyName());
            // isSelected equal to 1 shows the selected label and hides the arrow. Any other value
            // shows the arrow and hides the label.
            if (model.getIsSelected() == 1) {
                selectedView.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.GONE);
            } else {
                selectedView.setVisibility(View.GONE);
                arrowView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A raw adapter. onCreateViewHolder and onBindViewHolder delegate to typed helpers, and the
     * cast in onBindViewHolder holds because newViewHolder creates every holder.
     */
    private static class CompanyAdapter extends RecyclerView.Adapter {
        private final List<CompanyModel> items;
        private ItemListener<CompanyModel> listener;

        public CompanyAdapter() {
            items = new ArrayList<>();
        }

        public CompanyViewHolder newViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.es_activity_changecompany_layout_company_item, viewGroup, false);
            return new CompanyViewHolder(v);
        }

        public void bindViewHolder(CompanyViewHolder viewHolder, int position) {
            CompanyModel model = items.get(position);
            // Passes whatever listener is current at bind time. The view sets it once in its
            // constructor, before any items exist.
            viewHolder.bind(model, listener);
        }

        void setListener(ItemListener<CompanyModel> listener) {
            this.listener= listener;
        }

        /**
         * A null list clears all rows. The caller must notify the adapter afterwards, as
         * showCompanies does with notifyDataSetChanged.
         */
        void setItems(List<CompanyModel> list) {
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((CompanyViewHolder)holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return newViewHolder(parent, viewType);
        }
    }
}
