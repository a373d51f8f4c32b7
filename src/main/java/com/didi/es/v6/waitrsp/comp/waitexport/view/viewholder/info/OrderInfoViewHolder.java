/*
 * Binds an OrderInfoConfig from ExportItemData into a card with four sections: institution info, a
 * reminder banner, payment-type tags with a switch link, and the route. bind reads each optional
 * sub-config; an absent section is either hidden or left as it was. Clicks on the institution and
 * reminder links pass their linkUrl to CustomUriUtil with the current activity. The switch link
 * opens a confirm dialog, and its confirm button publishes a pay-style change event built from the
 * order in OrderStore. The orderInfo field is shared between bind and the click handlers, so bind
 * must run before any click.
 */
package com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.info;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.waitrsp.model.card.OrderInfoConfig;
import com.didi.es.comp.orderservice.model.OrderServiceItem;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.router.CustomUriUtil;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.es.travel.core.pay.Settlement;
import com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.BaseViewHolder2;
import com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.ExportItemData;

/**
 * DES: 商务订单title条目
 */

public class OrderInfoViewHolder extends BaseViewHolder2<ExportItemData> implements View.OnClickListener {

  public static final int TYPE = 10001;
  public static final int LAYOUT_ID = R.layout.esapp_order_info_vh;

  /**
   * Set on every bind call, even to null, and read later by the click handlers, so a click uses
   * the config from the latest bind.
   */
  OrderInfoConfig orderInfo;
  // 财务制度信息
  TextView institutionNameView;
  TextView institutionDetailView;
  // 用车提醒
  ViewGroup introduceLayout;
  TextView remindContentView;
  TextView remindDetailView;
  // 支付方式
  ViewGroup payTypeRightLayout;
  TextView payTypeLeftView;
  TextView payTypeRightView;
  TextView transformPayTypeView;
  // 路线
  TextView fromAddressView;
  TextView endAddressView;
  ImageView rightButtonView;

  /**
   * Looks up every child view once so bind can reuse them across rebinds; each id is expected in
   * the LAYOUT_ID layout.
   */
  public OrderInfoViewHolder(View itemView) {
    super(itemView);

    institutionNameView = itemView.findViewById(R.id.tv_institution_name);
    institutionDetailView = itemView.findViewById(R.id.tv_institution_detail);
    introduceLayout = itemView.findViewById(R.id.rela_order_info_introduce);
    remindContentView = itemView.findViewById(R.id.tv_remind_content);
    remindDetailView = itemView.findViewById(R.id.tvRemindDetail);
    payTypeRightLayout = itemView.findViewById(R.id.line_pay_type_right);
    payTypeLeftView = itemView.findViewById(R.id.tv_pay_type_left);
    payTypeRightView = itemView.findViewById(R.id.tv_pay_type_right);
    transformPayTypeView = itemView.findViewById(R.id.tv_transform_pay_type);
    fromAddressView = itemView.findViewById(R.id.tv_from_address);
    endAddressView = itemView.findViewById(R.id.tv_end_address);
    rightButtonView = itemView.findViewById(R.id.img_right_button);
  }

  @Override public void bind(ExportItemData itemData) {
    orderInfo = itemData.getOrderInfoConfig();
    // A null config returns before any view is touched, so the card keeps whatever the previous
    // bind showed.
    if (orderInfo == null) return;

    // 制度信息
    if(orderInfo.institutionConfig != null) {
      // Empty text fields throughout bind leave the view's existing text in place instead of
      // clearing it.
      if(!TextUtils.isEmpty(orderInfo.institutionConfig.content)) {
        institutionNameView.setText(orderInfo.institutionConfig.content);
      }

      // The link label and the arrow image are shown or hidden together.
      if(!TextUtils.isEmpty(orderInfo.institutionConfig.linkBtn)) {
        institutionDetailView.setVisibility(View.VISIBLE);
        rightButtonView.setVisibility(View.VISIBLE);
        institutionDetailView.setText(orderInfo.institutionConfig.linkBtn);
      }else {
        institutionDetailView.setVisibility(View.GONE);
        rightButtonView.setVisibility(View.GONE);
      }

      // 条目点击事件
      institutionDetailView.setOnClickListener(view -> onInstitutionClick(view));
    }

    // 用车提醒
    if(orderInfo.payTypeRemind != null) {
      introduceLayout.setVisibility(View.VISIBLE);
      // Only the first entry of backgroundColor is used; a null or empty list keeps the layout's
      // current background.
      if(orderInfo.payTypeRemind.backgroundColor != null && orderInfo.payTypeRemind.backgroundColor.size() > 0) {
        GradientDrawable gd = (GradientDrawable) ResourceUtil.getDrawable(R.drawable.esapp_wait_proof_card_bg);
        if (gd != null) {
          // mutate gives this view its own drawable state, so setting the color does not recolor
          // other views that load the same resource.
          gd = (GradientDrawable) gd.mutate();
          try {
            // Color.parseColor takes forms such as "#FF8800" or "#80FF8800"; a bad string throws,
            // the exception is caught, and the drawable keeps the resource's original color.
            gd.setColor(Color.parseColor(orderInfo.payTypeRemind.backgroundColor.get(0)));
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        // If the resource lookup returned null, this clears the banner background.
        introduceLayout.setBackground(gd);
      }
      if(!TextUtils.isEmpty(orderInfo.payTypeRemind.content)) {
        remindContentView.setText(orderInfo.payTypeRemind.content);
      }
      if(!TextUtils.isEmpty(orderInfo.payTypeRemind.fontColor)) {
        try {
          remindContentView.setTextColor(Color.parseColor(orderInfo.payTypeRemind.fontColor));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      if(!TextUtils.isEmpty(orderInfo.payTypeRemind.linkBtn)) {
        remindDetailView.setText(orderInfo.payTypeRemind.linkBtn);
      }

      // 条目点击事件
      remindDetailView.setOnClickListener(view -> onRemindClick(view));
    }else {
      introduceLayout.setVisibility(View.GONE);
    }

    // 支付方式
    if(orderInfo.payTypeTagConfig != null && orderInfo.payTypeTagConfig.size() > 0) {
      if(!TextUtils.isEmpty(orderInfo.payTypeTagConfig.get(0).content)) {
        payTypeLeftView.setText(orderInfo.payTypeTagConfig.get(0).content);
      }
      // Runs whether or not the content is empty; an empty image URL skips loading.
      loadBackground(orderInfo.payTypeTagConfig.get(0).backgroundImg, payTypeLeftView);

      // 第二项支付方式
      if(orderInfo.payTypeTagConfig.size() > 1){
        payTypeRightLayout.setVisibility(View.VISIBLE);
        loadBackground(orderInfo.payTypeTagConfig.get(1).backgroundImg, payTypeRightView);
        if(!TextUtils.isEmpty(orderInfo.payTypeTagConfig.get(1).content)) {
          payTypeRightView.setText(orderInfo.payTypeTagConfig.get(1).content);
        }
      }else {
        payTypeRightLayout.setVisibility(View.GONE);
      }
    }

    // 支付方式切换
    if(orderInfo.transferConfig != null) {
      transformPayTypeView.setVisibility(View.VISIBLE);
      if(!TextUtils.isEmpty(orderInfo.transferConfig.content)) {
        transformPayTypeView.setText(orderInfo.transferConfig.content);
      }
      if(!TextUtils.isEmpty(orderInfo.transferConfig.fontColor)) {
        try {
          transformPayTypeView.setTextColor(Color.parseColor(orderInfo.transferConfig.fontColor));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      transformPayTypeView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Only the dialog's confirm button leads on to the change request.
          showPayChangeDialog();
        }
      });
    }else {
      transformPayTypeView.setVisibility(View.GONE);
    }

    // 路线
    if(orderInfo.route != null) {
      // Start and end addresses are handled independently, so either can be set without the other.
      if(orderInfo.route.startAddress != null) {
        if(!TextUtils.isEmpty(orderInfo.route.startAddress.content)) {
          fromAddressView.setText(orderInfo.route.startAddress.content);
        }
        if(!TextUtils.isEmpty(orderInfo.route.startAddress.fontColor)) {
          fromAddressView.setTextColor(Color.parseColor(orderInfo.route.startAddress.fontColor));
        }
      }

      if(orderInfo.route.endAddress != null) {
        if(!TextUtils.isEmpty(orderInfo.route.endAddress.content)) {
          endAddressView.setText(orderInfo.route.endAddress.content);
        }
        if(!TextUtils.isEmpty(orderInfo.route.endAddress.fontColor)) {
          endAddressView.setTextColor(Color.parseColor(orderInfo.route.endAddress.fontColor));
        }
      }
    }
  }

  /**
   * 详情点击事件
   *
   * @param view
   */
  private void onInstitutionClick(View view) {
    // Reads orderInfo at click time; an empty linkUrl makes the click do nothing.
    if(TextUtils.isEmpty(orderInfo.institutionConfig.linkUrl)) {
      return;
    }
    // The URI is handled with the current activity from ActivityTracker, not the clicked view's
    // context.
    CustomUriUtil.handleCustomUri(ActivityTracker.getInstance().getCurrentActivity(), orderInfo.institutionConfig.linkUrl);
  }

  /**
   * 提醒点击事件
   *
   * @param view
   */
  private void onRemindClick(View view) {
    if(TextUtils.isEmpty(orderInfo.payTypeRemind.linkUrl)) {
      return;
    }
    CustomUriUtil.handleCustomUri(ActivityTracker.getInstance().getCurrentActivity(), orderInfo.payTypeRemind.linkUrl);
  }

  private void showPayChangeDialog(){
    // Only onConfirm is overridden, and it requests the personal-pay settlement; cancel just
    // closes through the dialog's own handling.
    DialogHelper.showConfirmDialog(ResourceUtil.getString(R.string.change_personal_pay_confirm_title),
        ResourceUtil.getString(R.string.change_personal_pay_confirm_content),
        ResourceUtil.getString(R.string.cancel),
        ResourceUtil.getString(R.string.change_confirm), false,
        new CommonDialog.ButtonClickListener() {
          @Override public void onConfirm() {
            super.onConfirm();
            requestPayTypeChange(Settlement.PERSONAL_PAY);
          }
        });
  }

  /**
   * Loads url with Glide into a CustomTarget and sets the result as the view's background, not as
   * an image source. The load finishes asynchronously, so the background changes after bind
   * returns. An empty url does nothing and keeps the existing background.
   */
  public void loadBackground(String url, View imageView) {
    if (!TextUtils.isEmpty(url)) {
      // Glide is scoped to the context from ActivityTracker rather than to the view's own context.
      Context context = ActivityTracker.getInstance().getContext();
      Glide.with(context).load(url).into(new com.bumptech.glide.request.target.CustomTarget() {
        // Left empty, so a cleared request does not reset the background.
        @Override public void onLoadCleared(Drawable drawable) {

        }

        @Override public void onResourceReady(Object resource, Transition transition) {
          // The untyped target receives the decoded resource, which is cast to Drawable here.
          setDrawable((Drawable) resource, transition);
        }

        public void setDrawable(Drawable drawable , Transition<? super Drawable> transition){
          imageView.setBackground(drawable);
        }
      });
    }
  }


  /**
   * 请求支付方式
   */
  private void requestPayTypeChange(Settlement settlement) {
    // Reads the current order from the shared OrderStore; with no order or no order detail, the
    // request is only logged and dropped.
    EOrderInfoModel orderInfoModel = OrderStore.getInstance().getOrderInfo();
    if(orderInfoModel == null || orderInfoModel.getOrderDetail() == null) {
      TraceLogger.log("PaymentDoubleConfirmPresenter", "requestPayTypeChange", "orderInfoModel="+orderInfoModel);
      return;
    }
    EOrderInfoModel.OrderDetail detail = orderInfoModel.getOrderDetail();
    String orderId = detail.getOrderId();
    OrderServiceItem payStyleChangeEventModel = new OrderServiceItem();
    // The event model reuses OrderServiceItem fields: name holds the order id, status the existing
    // settlement type, and type is fixed at 1.
    payStyleChangeEventModel.setName(orderId);
    payStyleChangeEventModel.setStatus(detail.getSettlementType());//旧支付方式
    payStyleChangeEventModel.setType(1);
    TraceLogger.log("PaymentDoubleConfirmPresenter", "requestPayTypeChange", "payStyleChangeEventModel="+payStyleChangeEventModel);
    // Publishing is this method's only output; the change itself is left to subscribers of this
    // event name on the shared publisher.
    BaseEventPublisher.getPublisher().publish("event_on_paystyle_request_change", payStyleChangeEventModel);
  }

  @Override public void onClick(View v) {
    // Expects the view's tag to hold a URL string. A null or empty tag makes the click do nothing;
    // otherwise the URI is handled with the clicked view's context.
    final String url = (String) v.getTag();
    if (!TextUtils.isEmpty(url)) {
      CustomUriUtil.handleCustomUri(v.getContext(), url);
    }
  }
}
