/*
 * Response of the recommendation and suggestion search. It holds the place lists, saved places,
 * home and company, the tips bar and display flags. getTrackParameter packs search_id and
 * directSelect into a TrackParameter for the list's tracking and click handling.
 */
package com.sdk.poibase.model.recsug;

import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 推荐和搜索提示（sug）的应答：地点列表、常用地址、家和公司、提示条。
 */
public class RpcRecSug extends HttpResultBase {

    private static final long serialVersionUID = 1L;

    /**
     * 搜索提示的结果
     */
    public ArrayList<RpcPoi> result;
    /**
     * 推荐地点
     */
    public ArrayList<RpcPoi> rec_poi_list;
    /**
     * 服务端推荐列表，本地再和历史记录合成
     */
    public ArrayList<RpcPoi> rec_list;
    public ArrayList<RpcPoi> common_poi;
    public RpcPoi home_poi;
    public RpcPoi company_poi;
    public String search_id;
    public String lang;
    public int countryId;
    public String countryCode;
    public String data_provider_logo;
    /**
     * 1 表示支持历史记录
     */
    public int isSupportHistory;
    /**
     * 1 表示显示家和公司的入口
     */
    public int homeCompanySwitch;
    public TipsBarInfo tipsBarInfo;
    /**
     * 选中一项后是否直接确认，不再进确认页
     */
    public boolean directSelect;

    public ArrayList<RpcPoi> getResultList() {
        return result;
    }

    /**
     * 列表埋点和点击处理用的参数：本次的 searchId 和直接确认的开关
     */
    public TrackParameter getTrackParameter() {
        // Builds a new object on each call, so changing it alters neither this response nor
        // earlier parameters.
        TrackParameter parameter = new TrackParameter();
        parameter.searchId = search_id;
        parameter.directSelect = directSelect;
        // Always true here, so taps on a list built from this response select the item.
        parameter.isSelected = true;
        return parameter;
    }

    public static class RecSugExtra implements Serializable {

        private static final long serialVersionUID = 1L;

        public String searchId;
        /**
         * 点中列表的一项即选它；否则点击只删掉这条推荐
         */
        public boolean isSelected;
    }

    /**
     * Adds directSelect to the search id and the selection flag it inherits.
     */
    public static class TrackParameter extends RecSugExtra {

        private static final long serialVersionUID = 1L;

        public boolean directSelect;
    }
}
