package com.didi.es.comp.nps;

/**
 * Event keys shared by publishers and subscribers. Both sides match on the exact string, so
 * changing a value breaks delivery.
 */
public class NpsEvents {

    /**
     * When the trip is finished, need show nps view Event.<br/>
     * 搭载结束，行程结束弹出nps问卷
     */
    public static final String ON_TRIP_FINISHED_START_NPS = "on_trip_finished_start_nps";


    /**
     * Event id for receive the NPS questionnaire data.
     * 获取nps问卷数据
     */
    public static final String ON_GET_NPS_QUESTIONNAIRE = "on_get_nps_questionnaire";

    /**
     * Event id for receive the NPS comments data.
     * 获取nps问卷评论
     */
    public static final String ON_GET_NPS_COMMENTS = "on_get_nps_comments";

    /**
     * Event id for nps question dialog closed
     * nps问卷dialog点击关闭
     */
    public static final String ON_GET_NPS_DIALOG_CLOSE = "on_get_nps_dialog_close";
}
