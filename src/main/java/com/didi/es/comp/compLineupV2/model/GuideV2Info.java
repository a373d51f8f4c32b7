/*
 * Models a guide card list parsed from JSON and converts it into the queue component's
 * GuideProxyInfo. parse fills the top-level fields and turns guide_list into GuideV2Item objects,
 * and each item parses its own tag_info and extra_info. ExtraInfo in turn parses the seat, tip and
 * privilege lists through the nested types. convertToGuideProxyInfo then walks the parsed tree and
 * copies it field by field into the proxy types, using EsExtraProxyInfo for extra info so the
 * second confirm title is kept.
 */
package com.didi.es.comp.compLineupV2.model;

import com.didi.es.data.PublicWelfare;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.queue.component.queuecard.model.GuideProxyInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuideV2Info extends BaseObject {
    public int refreshGuideList;

    public String title;

    public List<GuideV2Item> guideList;

    /**
     * Returns true at the first item whose type is 2 and whose extraInfo.payType is 1. Null items
     * and type-2 items without extraInfo are skipped, and a null or empty list gives false.
     * Example: items of type 1 with payType 1, then type 2 with payType 0, then type 2 with
     * payType 1 yield true only at the third item.
     */
    public boolean isComeChargePersonPay() {
        if (guideList == null || guideList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < guideList.size(); i++) {
            GuideV2Item mItemInfo = guideList.get(i);
            if (mItemInfo == null) {
                continue;
            }
            if (mItemInfo.type == 2) {
                if (mItemInfo.extraInfo == null) {
                    continue;
                }
                if (mItemInfo.extraInfo.payType == 1){
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        // optString and optInt give an empty string and 0 for missing keys, so absent fields do
        // not throw here.
        title = jsonObject.optString("title");
        refreshGuideList = jsonObject.optInt("refresh_guide_list");
        JSONArray jsonArray = jsonObject.optJSONArray("guide_list");
        // When guide_list is missing or not an array, guideList keeps its previous value, which is
        // null on a fresh object.
        if (jsonArray != null) {
            GuideV2Item info = new GuideV2Item();
            guideList = new JsonUtil2<GuideV2Item>().parseList(jsonArray, info);
        }
    }


    /**
     * One card in the guide list; type selects its kind, and type 2 is the kind
     * isComeChargePersonPay inspects for a personal pay type.
     */
    public static class GuideV2Item extends BaseObject {

        public int type;

        //标题
        public String title;

        //子标题
        public String subTitle;

        public List<String> backgroundList;

        public String buttonText;

        public int buttonDisabled;

        // 等待时间
        public String waitTime;

        public TagInfo tagInfo;

        //别的数据
        public ExtraInfo extraInfo;

        public int recommendRank;

        public String subIconUrl;

        @Override
        protected void parse(JSONObject jsonObject) {
            super.parse(jsonObject);
            type = jsonObject.optInt("type");
            // The title is passed through PublicWelfare.resolveText with a fixed key before it is
            // stored, so it can differ from the raw JSON text.
            title = PublicWelfare.resolveText("long_distance_scheduling_card", jsonObject.optString("title"));
            subTitle = jsonObject.optString("sub_title");
            // backgroundList stays null unless background_list is present and holds an array; each
            // element is stored as a string.
            if (jsonObject.has("background_list")) {
                JSONArray array = jsonObject.optJSONArray("background_list");
                if (array != null) {
                    backgroundList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        backgroundList.add(array.optString(i));
                    }
                }
            }
            buttonText = jsonObject.optString("button_text");
            buttonDisabled = jsonObject.optInt("button_disabled");
            waitTime = jsonObject.optString("wait_time");

            // tagInfo and extraInfo are created only when their keys hold JSON objects, so both
            // stay null otherwise and readers must check them.
            JSONObject ja3 = jsonObject.optJSONObject("tag_info");
            if (ja3 != null) {
                tagInfo = new TagInfo();
                tagInfo.parse(ja3);
            }

            JSONObject extraInfoJo = jsonObject.optJSONObject("extra_info");
            if (extraInfoJo != null) {
                extraInfo = new ExtraInfo();
                extraInfo.parse(extraInfoJo);
            }
            recommendRank = jsonObject.optInt("recommend_rank");
            subIconUrl = jsonObject.optString("sub_icon");
        }
    }



    public static class TagInfo extends BaseObject{

        public String tagText;

        public String tagBackground;

        @Override
        protected void parse(JSONObject jsonObject) {
            super.parse(jsonObject);
            tagText = jsonObject.optString("tag_text");
            tagBackground = jsonObject.optString("tag_background");
        }
    }

    /**
     * Extra data for a card: confirm texts, tip bounds and choices, seat choices, the pay type,
     * and an optional privilege block made of bgImage, title, subTitle, fontColor, multiSelect and
     * privList.
     */
    public static class ExtraInfo extends BaseObject {
        public String showUrl;

        public String confirmTitle;

        public String confirmTitle2;// line2 标题

        public String confirmSubTitle;

        public String confirmSubTitle2;

        //确认按钮文案
        public String confirmButtonTitle;

        /**
         * Read from the confirm_button_title_gray key and copied to the proxy's
         * confirmButtonTitleGary.
         */
        public String confirmButtonTextGary;

        public String otherAmountText;

        public String currencySymbol;
        //最大小费提示
        public String maxTipLimitToast;

        //最小小费提示
        public String minTipLimitToast;

        public String confirmTips;

        /**
         * Both default to 0 when absent and are copied to the proxy unchanged, together with their
         * limit toasts.
         */
        public int minTip;
        public int maxTip;
        /**
         * Read from the incentive_personal key. A value of 1 on a type-2 item makes
         * isComeChargePersonPay return true. convertToGuideProxyInfo does not copy it.
         */
        public int payType;

        public List<SeatNum> seatNums;

        /**
         * '小费列表'
         */
        public List<Tip> tipList;

        public String bgImage;

        public String title;

        public String subTitle;

        public String fontColor;

        public boolean multiSelect;

        public List<PrivListItem> privList;

        @Override
        protected void parse(JSONObject jsonObject) {
            super.parse(jsonObject);
            showUrl = jsonObject.optString("show_url");
            confirmTitle = jsonObject.optString("confirm_title");
            confirmTitle2 = jsonObject.optString("confirm_title_2");
            confirmSubTitle = jsonObject.optString("confirm_sub_title");
            confirmSubTitle2 = jsonObject.optString("confirm_sub_title_2");
            confirmButtonTitle = jsonObject.optString("confirm_button_title");
            confirmButtonTextGary = jsonObject.optString("confirm_button_title_gray");
            otherAmountText = jsonObject.optString("other_amount_text");
            currencySymbol = jsonObject.optString("currency_symbol");
            maxTipLimitToast = jsonObject.optString("max_tip_limit_toast");
            minTipLimitToast = jsonObject.optString("min_tip_limit_toast");
            confirmTips = jsonObject.optString("confirm_tips");

            minTip = jsonObject.optInt("min_tip");
            maxTip = jsonObject.optInt("max_tip");
            payType = jsonObject.optInt("incentive_personal");

            // seatNums, tipList and privList stay null when their keys are missing or do not hold
            // arrays.
            JSONArray array = jsonObject.optJSONArray("seat_nums");
            if (array != null) {
                SeatNum mSeatNum = new SeatNum();
                seatNums = new JsonUtil2<SeatNum>().parseList(array, mSeatNum);
            }
            JSONArray tipList1 = jsonObject.optJSONArray("tip_list");
            if (tipList1 != null) {
                Tip mTip = new Tip();
                tipList = new JsonUtil2<Tip>().parseList(tipList1, mTip);
            }

            bgImage = jsonObject.optString("bg_image");
            title = jsonObject.optString("title");
            subTitle = jsonObject.optString("sub_title");
            fontColor = jsonObject.optString("font_color");
            // optBoolean gives false when multi_select is absent.
            multiSelect = jsonObject.optBoolean("multi_select");
            JSONArray privListArray = jsonObject.optJSONArray("priv_list");
            if (privListArray != null) {
                PrivListItem mPrivListItem = new PrivListItem();

                privList = new JsonUtil2<PrivListItem>().parseList(privListArray, mPrivListItem);
            }
        }
    }

    //选项位列表
    public static final class SeatNum extends BaseObject {
        // 数量
        public int num;

        // 文字
        public String title;


        @Override
        protected void parse(JSONObject jsonObject) {
            super.parse(jsonObject);
            // The display text comes from the text key, not title.
            num = jsonObject.optInt("num");
            title = jsonObject.optString("text");
        }
    }

    //小费选项列表
    public static final class Tip extends BaseObject {
        /**
         * '小费值'
         */
        public int value;

        /**
         * '小费显示文案'
         */
        public String text;

        @Override
        protected void parse(JSONObject jsonObject) {
            super.parse(jsonObject);
            value = jsonObject.optInt("value");
            text = jsonObject.optString("text");
        }
    }

    /**
     * One selectable privilege. privID becomes the id of the matching proxy privilege item, and
     * tags stays null unless the tags key holds an array.
     */
    public static class PrivListItem extends BaseObject {
        public String privID;
        public boolean isSelect;
        public String title;
        public String remainTimesText;
        public List<String> tags;

        @Override
        protected void parse(JSONObject jsonObject) {
            super.parse(jsonObject);
            title = jsonObject.optString("title");
            // The initial selection comes from is_selected and defaults to false.
            isSelect = jsonObject.optBoolean("is_selected");
            privID = jsonObject.optString("priv_id");
            remainTimesText = jsonObject.optString("remain_times_text");
            if (jsonObject.has("tags")) {
                JSONArray array = jsonObject.optJSONArray("tags");
                if (array != null) {
                    tags = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        tags.add(array.optString(i));
                    }
                }
            }

        }
    }

    /**
     * Product identifiers read from business_id, require_level and combo_type, each 0 when absent.
     */
    public static class RequireProductItem extends BaseObject {
        public int businessId;
        public int requireLevel;
        public int comboType;

        @Override
        protected void parse(JSONObject jsonObject) {
            super.parse(jsonObject);
            // After super.parse, a null object returns early and leaves all three ids at 0.
            if (jsonObject == null) {
                return;
            }

            businessId = jsonObject.optInt("business_id");
            requireLevel = jsonObject.optInt("require_level");
            comboType = jsonObject.optInt("combo_type");
        }
    }

    /**
     * Needs a non-null guideV2Info, since its fields are read without a check. The proxy's
     * guideList is set only when the source list has at least one item, so an empty source leaves
     * it unset rather than empty.
     */
    public static GuideProxyInfo convertToGuideProxyInfo(GuideV2Info guideV2Info) {
        GuideProxyInfo guideProxyInfo = new GuideProxyInfo();
        guideProxyInfo.title = guideV2Info.title;
        guideProxyInfo.refreshGuideList = guideV2Info.refreshGuideList;

        if (guideV2Info.guideList != null && guideV2Info.guideList.size() > 0) {
            List<GuideProxyInfo.GuideProxyItem> list = new ArrayList<>();
            for (GuideV2Info.GuideV2Item guideV2Item : guideV2Info.guideList) {
                GuideProxyInfo.GuideProxyItem guideProxyItem = new GuideProxyInfo.GuideProxyItem();
                guideProxyItem.type = guideV2Item.type;
                guideProxyItem.title = PublicWelfare.resolveText("long_distance_scheduling_card", guideV2Item.title);
                guideProxyItem.subTitle = guideV2Item.subTitle;
                guideProxyItem.subIconUrl = guideV2Item.subIconUrl;
                // backgroundList is assigned by reference, so the proxy item and this model share
                // one list; the same holds for each privilege item's tags below.
                guideProxyItem.backgroundList = guideV2Item.backgroundList;
                guideProxyItem.buttonText = guideV2Item.buttonText;
                guideProxyItem.buttonDisabled = guideV2Item.buttonDisabled;
                guideProxyItem.waitTime = guideV2Item.waitTime;
                guideProxyItem.recommendRank = guideV2Item.recommendRank;

                if (guideV2Item.tagInfo != null) {
                    GuideProxyInfo.TagProxyInfo tagProxyInfo = new GuideProxyInfo.TagProxyInfo();
                    tagProxyInfo.tagBackground = guideV2Item.tagInfo.tagBackground;
                    tagProxyInfo.tagText = guideV2Item.tagInfo.tagText;
                    guideProxyItem.tagInfo = tagProxyInfo;
                }

                if (guideV2Item.extraInfo != null) {
                    // Built as EsExtraProxyInfo, the subclass that declares confirmTitle2, so the
                    // second confirm title can be copied.
                    EsExtraProxyInfo extraProxyInfo = new EsExtraProxyInfo();
                    extraProxyInfo.confirmButtonTitle = guideV2Item.extraInfo.confirmButtonTitle;
                    extraProxyInfo.confirmButtonTitleGary = guideV2Item.extraInfo.confirmButtonTextGary;
                    extraProxyInfo.confirmSubTitle = guideV2Item.extraInfo.confirmSubTitle;
                    extraProxyInfo.confirmSubTitle2 = guideV2Item.extraInfo.confirmSubTitle2;
                    extraProxyInfo.confirmTitle = guideV2Item.extraInfo.confirmTitle;
                    extraProxyInfo.confirmTitle2 = guideV2Item.extraInfo.confirmTitle2;
                    extraProxyInfo.showUrl = guideV2Item.extraInfo.showUrl;
                    extraProxyInfo.confirmTips = guideV2Item.extraInfo.confirmTips;

                    extraProxyInfo.minTip = guideV2Item.extraInfo.minTip;
                    extraProxyInfo.maxTip = guideV2Item.extraInfo.maxTip;
                    extraProxyInfo.minTipLimitToast = guideV2Item.extraInfo.minTipLimitToast;
                    extraProxyInfo.maxTipLimitToast = guideV2Item.extraInfo.maxTipLimitToast;

                    extraProxyInfo.otherAmountText = guideV2Item.extraInfo.otherAmountText;
                    extraProxyInfo.currencySymbol = guideV2Item.extraInfo.currencySymbol;

                    // Seat and tip lists are rebuilt element by element into the proxy types, and
                    // a null or empty source leaves the proxy list unset. Example: a tip list with
                    // values 5 and 10 gives two GuideProxyInfo.Tip objects with the same values
                    // and texts, in the same order.
                    List<SeatNum> seatNums = guideV2Item.extraInfo.seatNums;
                    if (seatNums != null && seatNums.size() > 0) {
                        List<GuideProxyInfo.SeatProxyNum> seatProxyNumList = new ArrayList<>();
                        for (SeatNum tempSeat : seatNums) {
                            GuideProxyInfo.SeatProxyNum seatProxyNum = new GuideProxyInfo.SeatProxyNum();
                            seatProxyNum.num = tempSeat.num;
                            seatProxyNum.title = tempSeat.title;
                            seatProxyNumList.add(seatProxyNum);
                        }
                        extraProxyInfo.seatNums = seatProxyNumList;
                    }

                    List<Tip> tipList = guideV2Item.extraInfo.tipList;
                    if (tipList != null && tipList.size() > 0) {
                        List<GuideProxyInfo.Tip> proxyTipList = new ArrayList<>();
                        for (Tip tip : tipList) {
                            GuideProxyInfo.Tip proxyTip = new GuideProxyInfo.Tip();
                            proxyTip.value = tip.value;
                            proxyTip.text = tip.text;
                            proxyTipList.add(proxyTip);
                        }
                        extraProxyInfo.tipList = proxyTipList;
                    }

                    guideProxyItem.extraInfo = extraProxyInfo;

                    // 优先权列表
                    ExtraInfo extraInfo = guideV2Item.extraInfo;
                    // The privilege block is added only when bgImage is non-empty and privList has
                    // at least one item. If privList is present but bgImage is empty, nothing
                    // privilege-related reaches the proxy.
                    if (extraInfo != null && !StringUtils2.isEmpty(extraInfo.bgImage) && extraInfo.privList != null &&
                            extraInfo.privList.size() > 0) {
                        GuideProxyInfo.ExtraPrivInfo extraPrivInfo = new GuideProxyInfo.ExtraPrivInfo();
                        extraPrivInfo.bgImage = extraInfo.bgImage;
                        extraPrivInfo.title = extraInfo.title;
                        extraPrivInfo.subTitle = extraInfo.subTitle;
                        extraPrivInfo.fontColor = extraInfo.fontColor;
                        extraPrivInfo.multiSelect = extraInfo.multiSelect;
                        extraPrivInfo.privList = new ArrayList<>();
                        for (PrivListItem privListItem : extraInfo.privList) {
                            GuideProxyInfo.PrivItem privItem = new GuideProxyInfo.PrivItem();
                            privItem.title = privListItem.title;
                            // Fields are renamed on the way: isSelect becomes selected, privID
                            // becomes id, remainTimesText becomes subTitle and tags becomes
                            // descList.
                            privItem.selected = privListItem.isSelect;
                            privItem.id = privListItem.privID;
                            privItem.subTitle = privListItem.remainTimesText;
                            privItem.descList = privListItem.tags;
                            extraPrivInfo.privList.add(privItem);
                        }

                        guideProxyItem.extraPrivInfo = extraPrivInfo;
                    }

                }

                list.add(guideProxyItem);
            }

            guideProxyInfo.guideList = list;
        }

        return guideProxyInfo;
    }
}
