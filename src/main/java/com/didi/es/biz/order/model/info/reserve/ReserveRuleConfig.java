/*
 * Holds one card of the waiting order as Gson reads it. Each field takes the JSON key named in its
 * @SerializedName, and each getter returns its field as read; there are no setters. Boxed fields
 * (guidePos, distance, and the Boolean flags of the nested types) stay null when their key is
 * absent, while primitive booleans read as false. getType and getGuidePos read the same field. The
 * AddCarDataSource overrides hand the estimate, title, subtitle and both button texts to the
 * add-car code. Subtitle and RuleItem carry the card's lines, and OmegaInfo carries its report
 * values.
 */
package com.didi.es.biz.order.model.info.reserve;

import com.didi.es.biz.order.model.anycar.estimate.source.AddCarDataSource;
import com.didi.es.biz.entity.response.waitrsp.export.comecharge.ComeChargeModel;
import com.didi.es.biz.waitrsp.model.card.OrderInfoConfig;
import com.didi.es.biz.waitrsp.model.card.ProofCardConfig;
import com.didi.es.biz.waitrsp.model.export.TagInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One reserve rule or exit card of a waiting order. Its guide position is its type: 9 is the
 * any-car card, which carries the estimate of the car types that may be added. As a guide card of
 * the waiting page it also carries its title, subtitles, tags and button; as a reserve rule its
 * rule lines.
 */
public class ReserveRuleConfig implements AddCarDataSource {
    /**
     * Boxed, so a card without guide_pos has a null type, and unboxing getType() then throws a
     * NullPointerException.
     */
    @SerializedName("guide_pos")
    private Integer guidePos;
    /**
     * Returned through AddCarDataSource as the estimate of the addable car types; it is null when
     * the JSON has no estimate_info.
     */
    @SerializedName("estimate_info")
    private EstimateInfo estimateInfo;
    /** What the card is reported with when shown or clicked. */
    @SerializedName("omega_info")
    public OmegaInfo omegaInfo;
    /** Whether the passenger has not clicked the card yet. */
    @SerializedName("unclicked")
    private boolean unclicked;
    /** What the card of an exit with car types to add shows. */
    @SerializedName("title")
    private String title;
    /**
     * Together with title, allButtonText and sendButtonText, this is one of the four texts that
     * AddCarDataSource reads through the overrides below.
     */
    @SerializedName("sub_title")
    private String subTitle;
    @SerializedName("all_button_text")
    private String allButtonText;
    @SerializedName("send_button_text")
    private String sendButtonText;
    @SerializedName("custom_title")
    private String customTitle;
    @SerializedName("title_extra")
    private String titleExtra;
    @SerializedName("title_right_text")
    private String titleRightText;
    @SerializedName("custom_subtitle")
    private String customSubtitle;
    @SerializedName("subtitle_main")
    private String subtitleMain;
    @SerializedName("subtitle_extra")
    private String subtitleExtra;
    /**
     * Null, not empty, when the key is missing, so callers check it before iterating.
     */
    @SerializedName("subtitles")
    private List<Subtitle> subtitles;
    @SerializedName("right_tag")
    private TagInfo rightTag;
    @SerializedName("button_text")
    private String buttonText;
    /**
     * Primitive, so a missing key reads as false and leaves the button enabled.
     */
    @SerializedName("button_disabled")
    private boolean buttonDisabled;
    /**
     * Primitive like buttonDisabled, so an absent key reads as false; the member tag texts and
     * colours below are strings that stay null when absent.
     */
    @SerializedName("show_member_tag")
    private boolean showMemberTag;
    @SerializedName("member_tag_text")
    private String memberTagText;
    @SerializedName("member_tag_icon")
    private String memberTagIcon;
    @SerializedName("member_tag_text_color")
    private String memberTagTextColor;
    @SerializedName("member_tag_start_color")
    private String memberTagStartColor;
    @SerializedName("member_tag_end_color")
    private String memberTagEndColor;
    @SerializedName("select_priv_ids")
    private String selectPrivIds;
    /**
     * Boxed, so an absent distance is null rather than 0.
     */
    @SerializedName("distance")
    private Integer distance;
    /**
     * Rule lines come in two shapes: ruleItems, where each line has its own selected state, and
     * rules, which are plain texts; either may be null.
     */
    @SerializedName("rule_items")
    private List<RuleItem> ruleItems;
    @SerializedName("rules")
    private List<String> rules;
    @SerializedName("compact")
    private boolean compact;
    @SerializedName("report_key")
    private String reportKey;
    /**
     * Read through hasOpenInfo rather than an is-getter.
     */
    @SerializedName("open_info")
    private boolean openInfo;
    @SerializedName("proof_card")
    private ProofCardConfig proofCardConfig;
    @SerializedName("order_info")
    private OrderInfoConfig orderInfoConfig;
    /** The question a taxi card's cancel button asks before a pick-up charge applies. */
    @SerializedName("come_charge")
    private ComeChargeModel comeCharge;

    public Integer getGuidePos() {
        return guidePos;
    }

    /**
     * Reads the same field as getGuidePos, so the two always agree, and the guide position serves
     * as the card type.
     */
    public Integer getType() {
        return guidePos;
    }

    /**
     * The first of the AddCarDataSource overrides; like the rest, it returns its field unchanged.
     */
    @Override
    public EstimateInfo getEstimateInfo() {
        return estimateInfo;
    }

    public boolean isUnclicked() {
        return unclicked;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubTitle() {
        return subTitle;
    }

    @Override
    public String getAllButtonText() {
        return allButtonText;
    }

    @Override
    public String getSendButtonText() {
        return sendButtonText;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public String getTitleExtra() {
        return titleExtra;
    }

    public String getTitleRightText() {
        return titleRightText;
    }

    public String getCustomSubtitle() {
        return customSubtitle;
    }

    public String getSubtitleMain() {
        return subtitleMain;
    }

    public String getSubtitleExtra() {
        return subtitleExtra;
    }

    public List<Subtitle> getSubtitles() {
        return subtitles;
    }

    public TagInfo getRightTag() {
        return rightTag;
    }

    public String getButtonText() {
        return buttonText;
    }

    public boolean isButtonDisabled() {
        return buttonDisabled;
    }

    public boolean isShowMemberTag() {
        return showMemberTag;
    }

    public String getMemberTagText() {
        return memberTagText;
    }

    public String getMemberTagIcon() {
        return memberTagIcon;
    }

    public String getMemberTagTextColor() {
        return memberTagTextColor;
    }

    public String getMemberTagStartColor() {
        return memberTagStartColor;
    }

    public String getMemberTagEndColor() {
        return memberTagEndColor;
    }

    public String getSelectPrivIds() {
        return selectPrivIds;
    }

    public Integer getDistance() {
        return distance;
    }

    public List<RuleItem> getRuleItems() {
        return ruleItems;
    }

    public List<String> getRules() {
        return rules;
    }

    public boolean isCompact() {
        return compact;
    }

    public String getReportKey() {
        return reportKey;
    }

    public boolean hasOpenInfo() {
        return openInfo;
    }

    public ProofCardConfig getProofCardConfig() {
        return proofCardConfig;
    }

    public ComeChargeModel getComeCharge() {
        return comeCharge;
    }

    public OrderInfoConfig getOrderInfoConfig() {
        return orderInfoConfig;
    }

    /** One privilege line of a card's subtitle; a disabled one is shown greyed. */
    public static class Subtitle {
        @SerializedName("text")
        private String text;
        /**
         * Boxed, so it is null when absent and if (getDisabled()) would throw;
         * Boolean.TRUE.equals(getDisabled()) treats null as not disabled.
         */
        @SerializedName("disabled")
        private Boolean disabled;
        @SerializedName("priv_id")
        private String privId;

        public String getText() {
            return text;
        }

        public Boolean getDisabled() {
            return disabled;
        }

        public String getPrivId() {
            return privId;
        }
    }

    /** One rule line of a card that the passenger may select. */
    public static class RuleItem {
        @SerializedName("text")
        private String text;
        /**
         * Boxed like Subtitle.disabled, so isSelected() may return null.
         */
        @SerializedName("selected")
        private Boolean selected;

        public String getText() {
            return text;
        }

        public Boolean isSelected() {
            return selected;
        }
    }

    /**
     * Report values of the card, all kept as strings even where they hold a price, a time or a
     * distance; they are public fields read without getters, as is omegaInfo itself.
     */
    public static class OmegaInfo {
        @SerializedName("use_car")
        public String useCar;
        @SerializedName("pay_type")
        public String payType;
        @SerializedName("price")
        public String price;
        @SerializedName("answer_time")
        public String answerTime;
        @SerializedName("dispatch_dis")
        public String dispatchDis;
    }
}
