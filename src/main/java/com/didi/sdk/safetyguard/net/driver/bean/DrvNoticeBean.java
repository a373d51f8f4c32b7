package com.didi.sdk.safetyguard.net.driver.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * The notice on the driver's dashboard, with its colours and what a click does (linkType 1
 * opens noticeLink, 2 runs the function of functionKey).
 */
public class DrvNoticeBean implements Serializable {

    public int noticeId;

    public boolean showNotice;

    public String noticeTitle;

    public String noticeDesc;

    public String noticeDescColor;

    public String noticeBgColor;

    public int linkType;

    public String noticeLink;

    public String functionKey;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DrvNoticeBean)) {
            return false;
        }
        DrvNoticeBean that = (DrvNoticeBean) o;
        return noticeId == that.noticeId && showNotice == that.showNotice
                && Objects.equals(noticeDesc, that.noticeDesc) && Objects.equals(noticeLink, that.noticeLink);
    }

    @Override
    public int hashCode() {
        return Objects.hash(noticeId, showNotice, noticeDesc, noticeLink);
    }
}
