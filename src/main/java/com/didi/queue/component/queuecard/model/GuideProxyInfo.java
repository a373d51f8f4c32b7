package com.didi.queue.component.queuecard.model;

import java.util.List;

/**
 * The guide items the queue card offers while the order queues (other car types, a higher
 * dispatch fee, member privileges), each with its tag, its confirm dialog's texts and choices,
 * and the privileges the passenger may pick.
 */
public class GuideProxyInfo {
    /** Whether the waiting order calls several car types at once (any car). */
    public boolean isInAnyCar;
    public String title;
    public int refreshGuideList;
    public List<GuideProxyItem> guideList;

    public static class GuideProxyItem {
        public int type;
        public String title;
        public String subTitle;
        public String subIconUrl;
        public List<String> backgroundList;
        public String buttonText;
        public int buttonDisabled;
        public String waitTime;
        public int recommendRank;
        public TagProxyInfo tagInfo;
        public ExtraProxyInfo extraInfo;
        public ExtraPrivInfo extraPrivInfo;
    }

    public static class TagProxyInfo {
        public String tagText;
        public String tagBackground;
    }

    /** The confirm dialog of an item: texts, the tip range and amounts offered, the seat counts. */
    public static class ExtraProxyInfo {
        public String showUrl;
        public String confirmTitle;
        public String confirmSubTitle;
        public String confirmSubTitle2;
        public String confirmButtonTitle;
        public String confirmButtonTitleGary;
        public String confirmTips;
        public int minTip;
        public int maxTip;
        public String minTipLimitToast;
        public String maxTipLimitToast;
        public String otherAmountText;
        public String currencySymbol;
        public List<SeatProxyNum> seatNums;
        public List<Tip> tipList;
    }

    public static class SeatProxyNum {
        public int num;
        public String title;
    }

    public static class Tip {
        public int value;
        public String text;
    }

    /** The privileges offered with an item, one or several of which may be picked. */
    public static class ExtraPrivInfo {
        public String bgImage;
        public String title;
        public String subTitle;
        public String fontColor;
        public boolean multiSelect;
        public List<PrivItem> privList;
    }

    public static class PrivItem {
        public String id;
        public String title;
        public String subTitle;
        public List<String> descList;
        public boolean selected;
        public boolean multiSelect;
        public String fontColor;
    }
}
