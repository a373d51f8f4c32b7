package com.didi.es.biz.order.model;

import com.didi.es.biz.order.model.info.CommunicateInfo;
import com.didi.es.biz.order.model.info.ReserveInfo;
import com.didi.es.biz.order.model.info.reserve.ReserveRuleConfig;
import com.didi.es.biz.order.model.result.HeatCellResult;
import com.didi.es.v6.waitrsp.comp.predictinfo.model.PredictManagerInfo;
import com.didi.es.biz.export.model.GuideCardData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One answer of the waiting page's polling: whether the wait is over and when to ask again, the
 * predicted wait, the cards that talk to the passenger, and the reserve rules and exit cards the
 * passenger may take instead of waiting.
 */
public class AddCarResult {
    @SerializedName("order_id")
    private String orderId;
    /** Seconds until the next poll. */
    @SerializedName("polling_interval")
    private Integer pollingInterval;
    @SerializedName("is_finished")
    private boolean finished;
    @SerializedName("predict_manage_card")
    private PredictManagerInfo predictInfo;
    @SerializedName("communicate_cards")
    private List<CommunicateInfo> communicateCards;
    @SerializedName("reserve_info")
    private ReserveInfo reserveInfo;
    @SerializedName("exit_info")
    private ExitInfo exitInfo;
    @SerializedName("guide_card")
    private GuideCardData guideCard;
    @SerializedName("heat_cell_result")
    private HeatCellResult heatCellResult;

    public String getOrderId() {
        return orderId;
    }

    public Integer getPollingInterval() {
        return pollingInterval;
    }

    public boolean isFinished() {
        return finished;
    }

    public PredictManagerInfo getPredictInfo() {
        return predictInfo;
    }

    public List<CommunicateInfo> getCommunicateCards() {
        return communicateCards;
    }

    public ReserveInfo getReserveInfo() {
        return reserveInfo;
    }

    public GuideCardData getGuideCard() {
        return guideCard;
    }

    public HeatCellResult getHeatCellResult() {
        return heatCellResult;
    }

    public ExitInfo getExitInfo() {
        return exitInfo;
    }

    /** The exit cards: other ways to the trip than waiting on. */
    public static class ExitInfo {
        @SerializedName("exit_list")
        private List<ReserveRuleConfig> exitList;

        public List<ReserveRuleConfig> getExitList() {
            return exitList;
        }
    }
}
