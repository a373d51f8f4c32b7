package com.didi.queue.component.queuecard.model;

import java.util.List;

/**
 * The car types the queue card offers with their estimates: each type's texts, price lines, wait
 * time (braced parts highlighted), tag, pay type, seat choices and whether it is selected (1).
 */
public class EstimateProxyInfo {

    public static class HomeDataManager {
        public String title;
        public String subtitle;
        public String picUrl;
        public String introIconUrl;
        public String priceDesc;
        public String priceDesc2;
        public String priceDescIconUrl;
        public String extraPriceDesc;
        public String priceExtra;
        public String doublePrice;
        public String doublePriceExtra;
        public String waitTime;
        public String tagText;
        public int productCategory;
        public int payType;
        public int selectStatus;
        public TagInfo tagInfo;
        public List<SeatProxyNum> seatNums;
    }

    public static class TagInfo {
        public String text;
        public String richText;
        public String textColor;
        public String[] bgColor;
    }

    public static class SeatProxyNum {
        public int num;
        public String text;
        public int isSelected;
    }
}
