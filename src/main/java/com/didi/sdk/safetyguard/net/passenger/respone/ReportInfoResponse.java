package com.didi.sdk.safetyguard.net.passenger.respone;

import com.didi.sdk.safetyguard.net.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The safety report sheet: its title, the text with a link to the rules, and the items to
 * report, each with its answer buttons.
 */
public class ReportInfoResponse extends BaseResponse<ReportInfoResponse> {

    private String title;

    private String subTitle;

    private String introduceLink;

    private List<ReportItemBean> reportItems;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getIntroduceLink() {
        return introduceLink;
    }

    public List<ReportItemBean> getReportItems() {
        return reportItems;
    }

    /**
     * An item to report: what it asks, the key that the answer is sent under, and the answers.
     */
    public static class ReportItemBean implements Serializable {
        private String content;
        private String reportKey;
        private List<ButtonInfoBean> buttons;

        public String getContent() {
            return content;
        }

        public String getReportKey() {
            return reportKey;
        }

        public List<ButtonInfoBean> getButtons() {
            return buttons;
        }
    }

    /**
     * An answer: its text and the value sent for it.
     */
    public static class ButtonInfoBean implements Serializable {
        private String text;
        private int buttonValue;

        public String getText() {
            return text;
        }

        public int getButtonValue() {
            return buttonValue;
        }
    }
}
