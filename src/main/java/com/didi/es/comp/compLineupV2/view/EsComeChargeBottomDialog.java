/*
 * Bottom popup that asks the user to confirm a charge: a ComeChargeDataModel supplies the texts,
 * and a ComeChargeListener receives the user's choice. The model may be set before or after the
 * layout is inflated; it is stored, and refreshViews fills the views once initViews has found
 * them. Close and confirm clicks notify the listener and then dismiss. Dismissal reports
 * onDismissed and drops the listener, so a listener must be set again for each showing.
 */
package com.didi.es.comp.compLineupV2.view;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.didi.es.fw.ui.popup.SimplePopupBase;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;

public class EsComeChargeBottomDialog extends SimplePopupBase {

    private static final String TAG = "comeChargeDlg";

    // 子view
    private View closeButton;
    private View titleRoot;
    private TextView mainTitleView;
    private TextView subTitleView;
    private View contentRoot;
    private TextView contentView;
    private TextView contentDesView;
    private View submitRoot;
    private TextView submitView;

    /**
     * Set at the end of initViews. Until then, setDataModel only stores the model, because the
     * view fields are still null.
     */
    private boolean viewReady;

    private ComeChargeListener listener;
    private ComeChargeDataModel dataModel;

    @Override
    protected int getLayoutId() {
        return R.layout.es_come_charge_bottom_dlg;
    }

    @Override
    protected void initViews() {
        closeButton = rootView.findViewById(R.id.iv_close);
        titleRoot = rootView.findViewById(R.id.ll_title_root);
        mainTitleView = rootView.findViewById(R.id.tv_main_title);
        subTitleView = rootView.findViewById(R.id.tv_sub_title);
        contentRoot = rootView.findViewById(R.id.ll_content_root);
        contentView = rootView.findViewById(R.id.tv_content);
        contentDesView = rootView.findViewById(R.id.tv_content_des);
        submitRoot = rootView.findViewById(R.id.ll_submit_root);
        submitView = rootView.findViewById(R.id.tv_submit);

        // 加监听器
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears onClose, and then onDismissed once the dismissal reaches
                // onDismiss; the confirm button follows the same order with onConfirm.
                if (EsComeChargeBottomDialog.this.listener != null) {
                    EsComeChargeBottomDialog.this.listener.onClose();
                }
                EsComeChargeBottomDialog.this.dismiss();
            }
        });
        submitRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EsComeChargeBottomDialog.this.listener != null) {
                    EsComeChargeBottomDialog.this.listener.onConfirm();
                }
                EsComeChargeBottomDialog.this.dismiss();
            }
        });

        viewReady = true;

        // Applies a model that was set before the views existed; if none was set, refreshViews
        // returns at once.
        setDataModel(this.dataModel);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (this.listener != null) {
            this.listener.onDismissed();
            // Cleared so a later dismissal does not notify the same listener again; setListener
            // must be called again before the popup is reused.
            this.listener = null;
        }
    }

    // 提供外部使用的方法
    public void setListener(ComeChargeListener listener) {
        this.listener = listener;
    }

    public void setDataModel(ComeChargeDataModel dataModel) {

        Log.i(TAG, "setDataModel, " + dataModel);

        this.dataModel = dataModel;
        if (this.viewReady) {
            refreshViews();
        }
    }

    // 私有方法
    private void refreshViews() {
        // A null model leaves the views showing whatever they already show.
        if (this.dataModel == null) {
            return;
        }

        // 1 标题部分
        if (StringUtils2.isEmpty(this.dataModel.mainTitle) && StringUtils2.isEmpty(this.dataModel.subTitle)) {
            // The title block is hidden only when both titles are empty; otherwise each title line
            // shows or hides on its own.
            this.titleRoot.setVisibility(View.GONE);
        } else {
            this.titleRoot.setVisibility(View.VISIBLE);

            // companyPay true (the default) gives blue and false gives yellow, and both titles use
            // the same color. "{" and "}" are passed as the markers of the span to color.
            int color = ResourceUtil.getColor(dataModel.companyPay ? R.color.status_color_blue : R.color.status_color_yellow);

            // 主标题
            if (!StringUtils2.isEmpty(this.dataModel.mainTitle)) {
                this.mainTitleView.setVisibility(View.VISIBLE);
                CharSequence mainTitle = StringUtils2.highlightMarkedText(this.dataModel.mainTitle, "{", "}", new int[]{color});
                this.mainTitleView.setText(mainTitle);
            } else {
                this.mainTitleView.setVisibility(View.GONE);
            }

            // 副标题
            if (!StringUtils2.isEmpty(this.dataModel.subTitle)) {
                this.subTitleView.setVisibility(View.VISIBLE);
                CharSequence subTitle = StringUtils2.highlightMarkedText(this.dataModel.subTitle, "{", "}", new int[]{color});
                this.subTitleView.setText(subTitle);
            } else {
                this.subTitleView.setVisibility(View.GONE);
            }
        }

        // 2 内容部分
        if (StringUtils2.isEmpty(this.dataModel.content) && StringUtils2.isEmpty(this.dataModel.contentDes)) {
            this.contentRoot.setVisibility(View.GONE);
        } else {
            this.contentRoot.setVisibility(View.VISIBLE);

            // 内容
            if (!StringUtils2.isEmpty(this.dataModel.content)) {
                this.contentView.setVisibility(View.VISIBLE);
                // The content lines always use yellow, whatever companyPay says.
                int color = ResourceUtil.getColor(R.color.status_color_yellow);
                CharSequence content = StringUtils2.highlightMarkedText(this.dataModel.content, "{", "}", new int[]{color});
                this.contentView.setText(content);
            } else {
                this.contentView.setVisibility(View.GONE);
            }

            // 内容子描述
            if (!StringUtils2.isEmpty(this.dataModel.contentDes)) {
                this.contentDesView.setVisibility(View.VISIBLE);
                int color = ResourceUtil.getColor(R.color.status_color_yellow);
                CharSequence desc = StringUtils2.highlightMarkedText(this.dataModel.contentDes, "{", "}", new int[]{color});
                this.contentDesView.setText(desc);
            } else {
                this.contentDesView.setVisibility(View.GONE);
            }
        }

        // 3. 确认按钮
        if (!StringUtils2.isEmpty(this.dataModel.confirm)) {
            // An empty confirm keeps the button text from the layout, or from an earlier model.
            this.submitView.setText(this.dataModel.confirm);
        }
    }


    /**
     * companyPay defaults to true, so a model that never sets it gets blue titles.
     */
    public static class ComeChargeDataModel {
        /**
         * 主标题
         */
        public String mainTitle;

        /**
         * 副标题
         */
        public String subTitle;

        /**
         * 内容主内容
         */
        public String content;

        /**
         * 内容的描述
         */
        public String contentDes;

        /**
         * 确认按钮
         */
        public String confirm;

        /**
         * 是否企业支付
         */
        public boolean companyPay = true;

        @Override
        public String toString() {
            // This is the text printed by the log line in setDataModel.
            return "DataModel{" +
                    "mainTitle='" + mainTitle + '\'' +
                    ", subTitle='" + subTitle + '\'' +
                    ", content='" + content + '\'' +
                    ", contentDes='" + contentDes + '\'' +
                    ", confirm='" + confirm + '\'' +
                    ", isCompanyPay=" + companyPay +
                    '}';
        }
    }

    /**
     * Called from the popup's click and dismiss paths: onClose or onConfirm for the two buttons,
     * and onDismissed for any dismissal that reaches onDismiss, after which the popup forgets the
     * listener.
     */
    public interface ComeChargeListener {
        void onDismissed();

        void onClose();

        void onConfirm();
    }
}
