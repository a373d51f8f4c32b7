package com.didi.queue.component.queuecard.model;

import java.util.List;

/**
 * What the queue card shows while the order queues: titles, rank and wait time (numbers in
 * braces are highlighted), its colors and icons, the page behind the prediction, the cancel
 * dialog's texts and the member style.
 */
public class QueueProxyInfo {
    /** Whether the waiting order calls several car types at once (any car). */
    public boolean isInAnyCar;
    public String title;
    public String subTitle;
    public String icon;
    public String fontColor;
    public List<String> backgroundList;
    public String rank;
    public String waitTime;
    public int pullFlag;
    public int hasGuideInfo;
    public String predictIcon;
    public String predictH5;
    public int styleType;
    public CancelProxyInfo cancelInfo;
    public MemberStyleProxy memberStyle;

    public static class CancelProxyInfo {
        public String cancelTitle;
        public String cancelText;
        public String cancelButtonTitle;
        public String confirmButtonTitle;
    }

    public static class MemberStyleProxy {
        public String icon;
        public String title;
        public String fontColor;
        public String bgImageUrl;
        public List<String> bgColorList;
    }
}
