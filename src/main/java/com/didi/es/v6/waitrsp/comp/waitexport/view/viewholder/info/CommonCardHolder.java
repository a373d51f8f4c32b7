/*
 * Binds a guide card on the wait-for-reply screen and runs the request behind its button. bind
 * stores the card's ReserveRuleConfig in currentItem, then fills the member tag, right tag,
 * button, title and subtitle in turn; subclasses override bindSubtitle, getSelectPrivIds or
 * onClick. A button tap sends a guide request, or a car dispatch request for guide position 56,
 * each behind a loading dialog. After a guide request the panel refreshes through a one-shot
 * wait-data listener plus restarted polling, and that listener closes the loading dialog.
 */
package com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.info;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.biz.order.model.AddCarResult;
import com.didi.es.biz.order.model.DispatchInfo;
import com.didi.es.biz.waitrsp.model.export.TagColor;
import com.didi.es.biz.waitrsp.model.export.TagContent;
import com.didi.es.biz.waitrsp.model.export.TagInfo;
import com.didi.es.biz.order.model.info.reserve.ReserveRuleConfig;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.http.rpc.base.model.ESResult;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.ThreadUtil2;
import com.didi.es.v6.waitrsp.OrderWaitReplyManager;
import com.didi.es.v6.waitrsp.comp.waitexport.view.dialog.CarDispatchPopupDialog;
import com.didi.es.v6.waitrsp.comp.waitexport.view.subview.CommonCardTagView;
import com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.BaseViewHolder2;
import com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.ExportItemData;
import com.didi.es.v6.waitrsp.report.CarHailingWaitReport;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public abstract class CommonCardHolder extends BaseViewHolder2<ExportItemData> implements View.OnClickListener {
    private Logger logger = LoggerFactory.getLogger("ExportCommonVH");
    /**
     * Config from the last bind. The click and request paths read it, so they rely on bind having
     * run with non-null data.
     */
    protected ReserveRuleConfig currentItem;
    private final CommonCardTagView memberContainer;
    private final CommonCardTagView rightTag;
    private final TextView button;
    private final TextView titleView;
    private final TextView titleRightView;
    protected final TextView subtitleView;

    public CommonCardHolder(View itemView) {
        super(itemView);
        memberContainer = itemView.findViewById(R.id.export_common_card_member_container);
        rightTag = itemView.findViewById(R.id.export_common_card_right_tag);
        button = itemView.findViewById(R.id.export_common_card_button);
        titleView = itemView.findViewById(R.id.export_common_card_title);
        titleRightView = itemView.findViewById(R.id.export_common_card_title_right);
        subtitleView = itemView.findViewById(R.id.export_common_card_subtitle);
    }

    @Override
    public void bind(ExportItemData data) {
        // A null item leaves every view showing whatever the previous binding left.
        if (data == null) {
            return;
        }
        currentItem = data.getCardModel();
        bindMemberTag(currentItem);

        bindRightTag(currentItem);

        bindButton(currentItem);

        bindTitle(currentItem);

        bindSubtitle(currentItem);
    }

    /**
     * 绑定右边的tag
     */
    private void bindRightTag(ReserveRuleConfig model) {
        TagInfo tag = model.getRightTag();
        // The tag is hidden when either it or its content is missing. When only the color block is
        // missing, the fixed fallback colors below are used, with 11 passed as the last argument.
        if (tag == null || tag.getContent() == null) {
            rightTag.setVisibility(View.GONE);
            return;
        }

        TagContent sourceModel = tag.getContent();
        TagColor colorModel = sourceModel.getColor();
        CommonCardTagView.CommonCardTagModel tagModel = new CommonCardTagView.CommonCardTagModel(sourceModel.getText(), sourceModel.getIcon(),
                colorModel == null ? "#1473FF" : colorModel.textColor,
                colorModel == null ? "#DFECFE" : colorModel.startColor,
                colorModel == null ? "#DFECFE" : colorModel.endColor, 11);
        rightTag.setVisibility(View.VISIBLE);
        rightTag.bind(tagModel);
    }

    private void bindButton(ReserveRuleConfig model) {
        button.setText(model.getButtonText());
        button.setClickable(!model.isButtonDisabled());
        // Clickability follows the disabled flag alone. Disabled or textless buttons also lose the
        // arrow and its padding and take the disabled text color.
        if (model.isButtonDisabled() || TextUtils.isEmpty(model.getButtonText())) {
            button.setCompoundDrawables(null, null, null, null);
            button.setCompoundDrawablePadding(0);
            button.setTextColor(ResourceUtil.getColor(R.color.es_disable_button_text_color));
        } else {
            // Enabled buttons get a trailing arrow 3.5 dp away, black text, and this holder as
            // click listener, so onClick (or a subclass override) handles the tap.
            Drawable drawable = ResourceUtil.getDrawable(R.drawable.wt_export_button_arrow);
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            button.setCompoundDrawablePadding(Math.round(CommonUtil2.dipToPxFloat(3.5f)));
            button.setTextColor(Color.parseColor("#000000"));
            //设置点击
            button.setOnClickListener(this);
        }
    }

    private void bindTitle(ReserveRuleConfig model) {
        // A custom title replaces everything. Otherwise the title is followed by a divider image
        // over a "|" placeholder and then the extra text, so "Taxi" plus "4 seats" gives "Taxi|4
        // seats". The divider is added whenever the extra text exists, even when the title is
        // empty.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(model.getCustomTitle())) {
            builder.append(model.getCustomTitle());
        } else {
            if (!TextUtils.isEmpty(model.getTitle())) {
                builder.append(model.getTitle());
            }

            if (!TextUtils.isEmpty(model.getTitleExtra())) {
                builder.append("|"); // for Span
                Drawable drawable = ResourceUtil.getDrawable(R.drawable.esapp_export_common_vh_title_v_line);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_CENTER);
                builder.setSpan(imageSpan, builder.length() - 1, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                builder.append(model.getTitleExtra());
            }
        }
        // set title
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // set right text
        if (!TextUtils.isEmpty(model.getTitleRightText())) {
            // Right text gets a leading space and is appended after the bold span was set. For
            // right text "ab" the appended range is " ab", three characters, which is what
            // rightStringLen measures.
            StringBuilder originRightString = new StringBuilder(model.getTitleRightText());
            // 前面加个空格
            originRightString.insert(0, " ");
            int rightStringLen = originRightString.length();
            builder.append(originRightString.toString());
            // set AbsoluteSize
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(10, true);
            // 去掉右侧文字范围内的粗体样式，再设为非粗体
            StyleSpan[] styleSpans = builder.getSpans(builder.length() - rightStringLen, builder.length(), StyleSpan.class);
            // This drops any bold StyleSpan that getSpans reports over the appended range. Normal
            // weight, grey color and a 10 dip size then cover it, and their EXCLUSIVE_INCLUSIVE
            // flags let them stretch over text inserted at their end.
            for (int i = 0; i < styleSpans.length; i++) {
                if (styleSpans[i].getStyle() == Typeface.BOLD) {
                    builder.removeSpan(styleSpans[i]);
                }
            }
            builder.setSpan(new StyleSpan(Typeface.NORMAL), builder.length() - rightStringLen, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#444444")), builder.length() - rightStringLen, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(sizeSpan, builder.length() - rightStringLen, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        } else {
            // With no right text the separate right-title view is hidden; otherwise the right text
            // is shown inside the title itself.
            titleRightView.setVisibility(View.GONE);
        }
        titleView.setText(builder);
    }

    /**
     * Public so subclasses can replace it. A custom subtitle wins; otherwise entries are joined
     * with divider images, so ["A", "B"] gives "A丨B". A divider goes before every entry after the
     * first, even when that entry's text is empty, and an empty result hides the view.
     */
    public void bindSubtitle(ReserveRuleConfig model) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(model.getCustomSubtitle())) {
            builder.append(model.getCustomSubtitle());
        } else {
            // A null subtitle list counts as zero entries.
            int size = model.getSubtitles() == null ? 0 : model.getSubtitles().size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    if (i > 0) {
                        builder.append("丨"); // for Span
                        Drawable drawable = ResourceUtil.getDrawable(R.drawable.esapp_export_common_vh_subtitle_v_line);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_CENTER);
                        builder.setSpan(imageSpan, builder.length() - 1, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    ReserveRuleConfig.Subtitle subtitleModel = model.getSubtitles().get(i);
                    String text = subtitleModel.getText();
                    if (!TextUtils.isEmpty(text)) {
                        builder.append(text);
                        // 置灰色
                        if (subtitleModel.getDisabled() != null && subtitleModel.getDisabled()) {
                            // Only the text just appended is greyed, since the span runs from
                            // length minus text length to length. A null disabled flag counts as
                            // enabled.
                            builder.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.es_disable_subtitle_text_color)),
                                    builder.length() - text.length(), builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }
        if (builder.length() > 0) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(builder);
        } else {
            subtitleView.setVisibility(View.GONE);
        }
    }

    private void bindMemberTag(ReserveRuleConfig model) {
        // Hidden when the config turns the member tag off. Otherwise the text color falls back to
        // black when empty, start and end colors pass through unchanged, and 7 is the last
        // argument.
        if (!model.isShowMemberTag()) {
            memberContainer.setVisibility(View.GONE);
            return;
        }
        String textColor = model.getMemberTagTextColor();
        if (TextUtils.isEmpty(textColor)) {
            textColor = "#000000";
        }
        CommonCardTagView.CommonCardTagModel tagModel = new CommonCardTagView.CommonCardTagModel(model.getMemberTagText(), model.getMemberTagIcon(), textColor,
                model.getMemberTagStartColor(), model.getMemberTagEndColor(), 7);
        memberContainer.bind(tagModel);
        memberContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Default privilege ids come straight from the config, and PrivilegeCardHolder overrides this.
     * Needs currentItem to be set.
     */
    protected String getSelectPrivIds() {
        return currentItem.getSelectPrivIds();
    }

    @Override
    public void onClick(View v) {
        // Guards against a tap before bind and against a disabled button. bindButton sets the
        // listener only on enabled binds and leaves it in place afterwards.
        if (currentItem == null || currentItem.isButtonDisabled()) {
            return;
        }
        submitGuideRequest();
    }

    public void submitGuideRequest() {
        RequestParams params = new RequestParams();
        // order_id is always sent; the other keys need currentItem.
        params.put("order_id", (Object) OrderWaitReplyManager.getInstance().getOrderId());
        if (currentItem != null) {
            // Guide position 56 is reported as an exit click with code -1 and then handled by
            // dispatchCar, so no guide request is sent for it.
            if (currentItem.getGuidePos() == 56) {
                CarHailingWaitReport.instance().exitClick(currentItem, -1);
            }

            // 56 走分配车辆流程
            if (currentItem.getGuidePos() == 56) {
                dispatchCar();
                return;
            }

            // guide_pos and select_priv_ids are always sent with a bound item, while max_distance
            // is sent only when the config has a distance.
            params.put("guide_pos", currentItem.getGuidePos());
            params.put("select_priv_ids", (Object) getSelectPrivIds());

            if (currentItem.getDistance() != null) {
                params.put("max_distance", currentItem.getDistance());
            }
        }

        // onStart shows the loading dialog. Success and fail both call refreshPanel, whose
        // listener later closes the dialog, and only onError closes it at once.
        BannerService.getInstance().requestGuide(params, new HttpCallback2<ESResult<AddCarResult>>() {

            @Override
            public void onStart() {
                super.onStart();
                DialogHelper.showLoading(R.string.es_app_loading);
            }

            @Override
            public void onSuccess(ESResult<AddCarResult> returnObj) {
                refreshPanel();

                // Published after refreshPanel has registered its listener and restarted polling.
                BaseEventPublisher.getPublisher().publish("reset_wait_rsp_panel_view");
            }

            @Override
            public void onFail(ESResult<AddCarResult> returnObj) {
                super.onFail(returnObj);
                EsToastHelper.showError(returnObj.getErrmsg());

                // A failed guide still refreshes the panel, so the loading dialog closes through
                // the refresh listener.
                refreshPanel();
            }

            @Override
            public void onError(ESResult<AddCarResult> returnObj) {
                super.onError(returnObj);
                DialogHelper.dismissLoading();
            }

            @Override
            public void onFinish(ESResult<AddCarResult> returnObj) {
                super.onFinish(returnObj);
                // The position 56 check mirrors the early return above, which already sent that
                // report with -1. Every other finished guide request is reported with the server's
                // error code.
                if (currentItem.getGuidePos() != 56) {
                    CarHailingWaitReport.instance().exitClick(currentItem, returnObj.getErrcode());
                }
            }
        });
    }

    protected void refreshPanel() {
        // The listener is added before restartWaitReply so it sees the next data. On its first
        // callback it removes itself under the same key, making it one-shot, and closes the
        // loading dialog 200 ms later.
        OrderWaitReplyManager.getInstance().addWaitDataListener("guide_update", new OrderWaitReplyManager.WaitDataListener() {
            @Override
            public void onWaitDataChanged(ESResult<AddCarResult> returnObj) { // 处理返回数据
                ThreadUtil2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.dismissLoading();
                    }
                }, 200L);
                OrderWaitReplyManager.getInstance().removeWaitDataListener("guide_update");
            }
        });
        OrderWaitReplyManager.getInstance().restartWaitReply();//触发轮训重新获取数据
    }

    /**
     * Needs a non-empty order id; otherwise it logs, shows a toast and returns before any loading
     * dialog appears. distance is put without a null check, unlike max_distance in
     * submitGuideRequest.
     */
    protected void dispatchCar() {
        RequestParams params = new RequestParams();
        String orderId = OrderWaitReplyManager.getInstance().getOrderId();
        if (TextUtils.isEmpty(orderId)) {
            logger.error("carDispatch abort,orderId is empty");
            EsToastHelper.showToast(R.string.order_id_error);
            return;
        }
        params.put("order_id", (Object) orderId);
        params.put("guide_pos", currentItem.getGuidePos());
        params.put("distance", currentItem.getDistance());

        BannerService.getInstance().requestCarDispatch(params, new HttpCallback2<ESResult<DispatchInfo>>() {

            @Override
            public void onStart() {
                super.onStart();
                DialogHelper.showLoading(R.string.es_app_loading);
            }

            @Override
            public void onSuccess(ESResult<DispatchInfo> returnObj) {
                // Missing data or a missing show type ends quietly, and the loading dialog still
                // closes in onFinish.
                if (returnObj.getData() == null || returnObj.getData().getShowType() == null) {
                    return;
                }
                // Show type 1 opens the dispatch popup with both the response and this card's
                // config, and reports that the list was shown; the cast needs the row's context to
                // be a FragmentActivity. Any other show type only shows the tip message, when one
                // exists.
                if (returnObj.getData().getShowType() == 1) {
                    CarDispatchPopupDialog dialog = new CarDispatchPopupDialog();
                    dialog.setData(returnObj.getData(), currentItem);
                    dialog.show(((FragmentActivity) itemView.getContext()).getSupportFragmentManager(), "car_dispatch");
                    CarHailingWaitReport.instance().dispatchListShow(returnObj.getData());
                } else {
                    if (returnObj.getData().getTip() == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(returnObj.getData().getTip().getMessage())) {
                        EsToastHelper.showMessage(returnObj.getData().getTip().getMessage());
                    }
                }
            }

            @Override
            public void onFail(ESResult<DispatchInfo> returnObj) {
                super.onFail(returnObj);
                EsToastHelper.showMessage(returnObj.getErrmsg());
            }

            @Override
            public void onFinish(ESResult<DispatchInfo> returnObj) {
                super.onFinish(returnObj);
                // Loading closes here in onFinish rather than after a data refresh, as it does in
                // the guide request.
                DialogHelper.dismissLoading();
            }
        });
    }

}
