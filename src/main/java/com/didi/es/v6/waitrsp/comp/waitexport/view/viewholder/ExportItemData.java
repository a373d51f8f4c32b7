/*
 * Wraps one ReserveRuleConfig, which may be null, and classifies it by its guide position, so a
 * caller can pick a row layout from getViewType and ask the is-methods which kind of row it is.
 * Every accessor accepts a null config and answers 0, false or null instead of throwing.
 */
package com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder;

import com.didi.es.biz.order.model.info.reserve.ReserveRuleConfig;
import com.didi.es.biz.waitrsp.model.card.OrderInfoConfig;
import com.didi.es.biz.waitrsp.model.card.ProofCardConfig;

/**
 * One row of the waiting page's guide-card list. Its view type is the card's guide position: 9 is
 * the any-car card, 1002 a reserve rule without a card, 10000 the proof card, 10001 the order
 * information; the others are guide cards with a button.
 */
public class ExportItemData {
    private static final int TYPE_ANY_CAR = 9;
    private static final int TYPE_RESERVE_RULE_TEXT = 1002;
    private static final int TYPE_PROOF_CARD = 10000;
    private static final int TYPE_ORDER_INFO = 10001;

    private final ReserveRuleConfig cardModel;

    public ExportItemData(ReserveRuleConfig cardModel) {
        this.cardModel = cardModel;
    }

    public ReserveRuleConfig getCardModel() {
        return cardModel;
    }

    public int getViewType() {
        // A null config and a config without a guide position both give 0, which matches none of
        // the four constants.
        return cardModel == null || cardModel.getGuidePos() == null ? 0 : cardModel.getGuidePos();
    }

    public boolean isAnyCar() {
        return getViewType() == TYPE_ANY_CAR;
    }

    public ReserveRuleConfig getAnyCarData() {
        return isAnyCar() ? cardModel : null;
    }

    public boolean isReserveRuleText() {
        return getViewType() == TYPE_RESERVE_RULE_TEXT;
    }

    /**
     * Any type other than the four special ones counts as a card, so a config whose guide position
     * is null (type 0) or, say, 5 is a card; only a null config is left out.
     */
    public boolean isReserveRuleCard() {
        int type = getViewType();
        return cardModel != null && type != TYPE_ANY_CAR && type != TYPE_RESERVE_RULE_TEXT
                && type != TYPE_PROOF_CARD && type != TYPE_ORDER_INFO;
    }

    public boolean isCompact() {
        return cardModel != null && cardModel.isCompact();
    }

    public boolean hasOpenInfo() {
        return cardModel != null && cardModel.hasOpenInfo();
    }

    public String getReportKey() {
        return cardModel == null ? null : cardModel.getReportKey();
    }

    public ReserveRuleConfig getReserveRuleConfig() {
        return cardModel;
    }

    public ProofCardConfig getProofCardConfig() {
        return cardModel == null ? null : cardModel.getProofCardConfig();
    }

    public OrderInfoConfig getOrderInfoConfig() {
        return cardModel == null ? null : cardModel.getOrderInfoConfig();
    }
}
