/*
 * Builds a trip recommendation card for a given travel id and places it into a parent container.
 * createRecommendView checks a remote switch read through the apollo SDK, then checks the model
 * and picks the matching recommendation. It hands that recommendation to createCarView, which
 * inflates the card and tints it by EntranceType. addRecommendView swaps the card into the parent,
 * keyed on a fixed view id, so repeated calls replace the earlier card. Tapping the card's button
 * goes through openTripPage, which sends a TripRecommendRequest.
 */
package com.didi.es.biz.common.home.v3.recommend;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.didi.es.base.util.DrawableFactory;
import com.didi.es.biz.common.home.v3.recommend.recommondTrip.TripRecommendRequest;
import com.didi.es.biz.common.home.v3.recommend.recommondTrip.model.ERecommendTripInfoModel;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.DimenUtil2;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.travel.psnger.util.StringUtil;
import com.didichuxing.apollo.sdk.j;
import com.didichuxing.apollo.sdk.l;

public class RecommendViewFactory {

    public static void addRecommendView(ViewGroup parent, View recommendView) {
        if (null == recommendView || null == parent) {
            return;
        }

        // The fixed id lets a later call find and drop this card. Only the first child with that
        // id is removed, and the new card is appended last, so [A, oldCard, B] becomes [A, B,
        // newCard].
        recommendView.setId(R.id.home_recommend_item_view);
        int count = parent.getChildCount();
        for (int index = 0; index < count; index += 1) {
            final View tempChild = parent.getChildAt(index);
            if (tempChild.getId() == R.id.home_recommend_item_view) {
                parent.removeView(tempChild);
                break;
            }
        }

        parent.addView(recommendView);
    }

    /*
     * 创建子view
     * */
    public static View createRecommendView(final Context context, String travelId, final ERecommendTripInfoModel model, final EntranceType type, boolean hasMargin) {
        // Returns null when the switch is off, travelId is empty, or there are no recommendations.
        // addRecommendView accepts that null and then does nothing.
        if (!isRecommendEnabled() || TextUtils.isEmpty(travelId) || null == model || null == model.orderRecommendList || 0 == model.orderRecommendList.size()) {
            return null;
        }

        boolean containThisOrder = false;
        ERecommendTripInfoModel.OrderRecommend recommend = null;
        // Picks the first entry whose travelId matches and whose carInfo has a non-empty ctxKey.
        // Null entries, entries without carInfo and entries with an empty ctxKey are skipped; with
        // no match the result is null.
        for (ERecommendTripInfoModel.OrderRecommend item : model.orderRecommendList) {
            if (null != item && travelId.equals(item.travelId) && item.carInfo != null && !StringUtil.isEmpty(item.carInfo.ctxKey)) {
                recommend = item;
                containThisOrder = true;
                break;
            }
        }

        return containThisOrder ? createCarView(context, recommend, type, hasMargin) : null;
    }

    public static View createCarView(final Context context, final ERecommendTripInfoModel.OrderRecommend recommend, final EntranceType type, boolean isShowMargin) {
        // Inflating with a null root drops the XML root's layout params, which is why explicit
        // params are built at the end.
        View view = LayoutInflater.from(context).inflate(R.layout.trip_recommend_car, null);
        TextView title = view.findViewById(R.id.recommend_text);
        TextView buttonText = view.findViewById(R.id.recommend_btn_text);
        ImageView buttonIcon = view.findViewById(R.id.recommend_btn_icon);
        LinearLayout buttonBg = view.findViewById(R.id.recommend_btn_bg);
        Drawable bg = buttonIcon.getDrawable();
        // type must be non-null, since switching on a null enum throws. Each case gives the card
        // an 8 dp rounded background and colors the button text, the icon and the 6 dp button
        // stroke. The icon's own drawable is recolored in place and then set back on the icon.
        switch (type) {
            case Hotel:
                view.setBackground(DrawableFactory.createRoundedDrawable(DimenUtil2.dpToPx(8.0F), Color.parseColor("#F5FAF7")));
                int greenColor = ResourceUtil.getColor(R.color.green_3AD18F);
                buttonText.setTextColor(Color.parseColor("#3AD18F"));
                bg.setColorFilter(greenColor, PorterDuff.Mode.SRC_IN);
                buttonBg.setBackground(DrawableFactory.createStrokedDrawable(DimenUtil2.dpToPx(6.0F), greenColor, greenColor, 1, 0));
                break;
            case Train:
                view.setBackground(DrawableFactory.createRoundedDrawable(DimenUtil2.dpToPx(8.0F), Color.parseColor("#FCF8F1")));
                int orangeColor = ResourceUtil.getColor(R.color.orange_FF9938);
                buttonText.setTextColor(orangeColor);
                bg.setColorFilter(orangeColor, PorterDuff.Mode.SRC_IN);
                buttonBg.setBackground(DrawableFactory.createStrokedDrawable(DimenUtil2.dpToPx(6.0F), orangeColor, orangeColor, 1, 0));
                break;
            case Flight:
                view.setBackground(DrawableFactory.createRoundedDrawable(DimenUtil2.dpToPx(8.0F), Color.parseColor("#F2F7FA")));
                int blueColor = ResourceUtil.getColor(R.color.blue_1473FF);
                buttonText.setTextColor(blueColor);
                bg.setColorFilter(blueColor, PorterDuff.Mode.SRC_IN);
                buttonBg.setBackground(DrawableFactory.createStrokedDrawable(DimenUtil2.dpToPx(6.0F), blueColor, blueColor, 1, 0));
                break;
            default:
                break;
        }
        buttonIcon.setImageDrawable(bg);

        // With a null recommendation or a null carInfo, the card keeps whatever text the layout
        // defines and gets no click handler.
        if (null != recommend && null != recommend.carInfo) {
            title.setText(recommend.carInfo.title);
            buttonText.setText(recommend.carInfo.btnTitle);
            buttonBg.setOnClickListener(v -> onCarClicked(context, recommend, v));
        }


        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The side margins are 16 dp only when isShowMargin is set; the top margin is always 16 dp
        // and the bottom margin is 0.
        params.setMargins(isShowMargin ? DimenUtil2.dpToPxInt(16) : 0, DimenUtil2.dpToPxInt(16), isShowMargin ? DimenUtil2.dpToPxInt(16) : 0, 0);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Reads carInfo without a null check, which holds because this listener is only attached when
     * carInfo is non-null. The travel id is passed on as the order id.
     */
    private static void onCarClicked(final Context context, final ERecommendTripInfoModel.OrderRecommend model, View v) {
        openTripPage(context, model.carInfo.ctxKey, model.recommendSceneId, model.travelId);
    }

    /*
     * ctxKey为空或快速重复点击时不处理
     * @param context 上下文
     * @param ctxKey 推荐的ctxKey
     * @param recommendSceneId 推荐场景id
     * @param orderId 行程id
     * */
    public static void openTripPage(Context context, String ctxKey, String recommendSceneId, String orderId) {
        if (TextUtils.isEmpty(ctxKey) || ClickUtil.isFastClick()) {
            return;
        }
        new TripRecommendRequest(context, ctxKey, recommendSceneId, orderId).send(ctxKey);

    }

    /*
     * 推荐策略开关是否开启
     * */
    public static boolean isRecommendEnabled() {
        // Enabled only when the lookup result is non-null, its c() check passes, d() yields
        // non-null params, and their androidOn value is exactly 1. The default is 0, so a missing
        // key means off.
        l experiment = com.didichuxing.apollo.sdk.a_2.a("enterprise_recommend_strategy_switch");
        boolean isEnable = false;
        if (experiment != null && experiment.c()) {
            j params = experiment.d();
            if (params != null) {
                int result = params.a("androidOn", 0);
                isEnable = (result == 1);
            }
        }
        return isEnable;
    }

    /*
     * 线上mock测试使用的
     * */
    public static String getMockUrl() {
        // Same lookup shape as isRecommendEnabled on a different key; any failed step yields the
        // empty string.
        l experiment = com.didichuxing.apollo.sdk.a_2.a("enterprise_recommend_mock_url");
        if (experiment != null && experiment.c()) {
            j params = experiment.d();
            if (params != null) {
                return params.a("android_url", "");
            }
        }
        return "";
    }

    public static String getFallbackUrl() {
        return "";
    }
}
