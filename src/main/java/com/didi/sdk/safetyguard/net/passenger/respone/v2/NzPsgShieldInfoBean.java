package com.didi.sdk.safetyguard.net.passenger.respone.v2;

import com.didi.sdk.safetyguard.net.BaseShieldInfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * What the passenger's shield shows: the colours of the shield and its background, the text and
 * buttons of its bubble, its animation, the marquee of messages and the link it opens. level is
 * the risk level, mode the dashboard mode that a high risk pops.
 */
public class NzPsgShieldInfoBean extends BaseShieldInfoBean implements Serializable {

    public String shieldColor;

    public String bgColor;

    public int uiType;

    public String title;

    public String subTitle;

    public int animationType;

    public String highRiskId;

    public int mode;

    public int level;

    /**
     * 0 announces the passenger's own number.
     */
    public int phoneType;

    /**
     * Seconds left of an offer; before and after pictures of it.
     */
    public int countdown;

    public String beforeImage;

    public String afterImage;

    /**
     * Seconds that the recording has run.
     */
    public int videoTiming;

    /**
     * Seconds the entry stays; 0 or less keeps it.
     */
    public int showDuration;

    public LinkAction linkAction;

    public List<Button> buttons;

    public VerticalMarquee repeat;

    public static class LinkAction implements Serializable {
        public String h5Title;
        public String linkUrl;
        public int linkId;
    }

    /**
     * A button of the bubble; a click may replace the shield's entries with NzPsgShieldInfoBeanList.
     */
    public static class Button implements Serializable {
        public String text;
        public String clickAction;
        public int buttonValue;
        public String reportKey;
        public List<NzPsgShieldInfoBean> NzPsgShieldInfoBeanList;
    }

    /**
     * The messages that scroll by in turn, each for showTime seconds; isLoop 1 starts over after
     * the last.
     */
    public static class VerticalMarquee implements Serializable {
        public int showTime;
        public int isLoop;
        public List<NzPsgShieldInfoBean> verticalMarquee;
    }
}
