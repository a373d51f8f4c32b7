package com.didi.sdk.psgroutechooser.bean;

/**
 * Whether the trip page shows the route chooser's entrance, with the chosen route's label and how
 * many routes there are; or, when it may not be opened, the error and the dialog that says why.
 */
public class EntranceShowInfo {
    public boolean isShow;
    public String routeLabel;
    public long routeNum;
    public int errorCode;
    public String errorDialogTitle;
    public String errorMsg;
    public OrderStageInfo.Stage stage;

    public EntranceShowInfo(int errorCode) {
        this.errorCode = errorCode;
    }

    public EntranceShowInfo(boolean isShow, String routeLabel, long routeNum) {
        this.isShow = isShow;
        this.routeLabel = routeLabel;
        this.routeNum = routeNum;
    }

    @Override
    public String toString() {
        return "EntranceShowInfo{isShow=" + isShow + ", routeLabel=" + routeLabel + ", routeNum=" + routeNum
                + ", errorCode=" + errorCode + ", errorMsg=" + errorMsg + ", stage=" + stage + "}";
    }
}
