/*
 * Serializable data for the tips bar. Colours and the clickable flag arrive as text, and each
 * TipsAttribute styles a character range of content.
 */
package com.sdk.poibase.model.recsug;

import java.io.Serializable;
import java.util.List;

/**
 * 地址列表顶部的提示条：文字、颜色、高亮区段和右侧按钮。
 */
public class TipsBarInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String content;
    public String contentColor;
    public String background_color;
    /**
     * "1" 表示可点击
     */
    public String clickable;
    public List<TipsAttribute> tips_attribute;
    public RightButton right_button;

    /**
     * 文字里从 location 起 length 个字符的颜色和字重（0 为常规）
     */
    public static class TipsAttribute implements Serializable {

        private static final long serialVersionUID = 1L;

        public String color;
        public int location;
        public int length;
        public int font_type;
    }

    /**
     * The button at the right end of the bar, with its text, text colour, border colour and font
     * weight.
     */
    public static class RightButton implements Serializable {

        private static final long serialVersionUID = 1L;

        public String content;
        public String contentColor;
        public String borderColor;
        public int font_type;
    }
}
