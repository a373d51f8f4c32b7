/*
 * Plain data holders describe one element: its text and validation rule, a data string, colors,
 * click and exposure reporting settings, and a jump target. Every class is Serializable, so the
 * whole tree can be passed as one Java-serialized object. Gson's @SerializedName maps JSON keys
 * that are not valid Java identifiers, "data-id-ph" and "0" to "4", onto fields, and every other
 * field binds by its own name. Nothing here checks values or fills defaults, so an absent key
 * leaves an object or string field null and a boolean false.
 */
package com.didi.es.car.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared in any of these classes, so the default one is computed from the
 * class shape; adding, removing or retyping a field changes it and makes instances serialized
 * before the change fail to deserialize.
 */
public class EElementTxt implements Serializable {
    private TextBean text;
    private String id;
    /**
     * The hyphenated JSON key cannot be a Java field name, so the annotation binds it here; the
     * field can be renamed freely, but the annotation string must stay equal to the key.
     */
    @SerializedName("data-id-ph")
    private String dataidph;
    public String getDataidph() {
        return dataidph;
    }
    public void setDataidph(String dataidph) {
        this.dataidph = dataidph;
    }
    private HrefBean href;
    /**
     * A primitive, so a missing key reads as false and "absent" cannot be told apart from an
     * explicit false.
     */
    private boolean is_report;
    private FontColor fontcolor;
    private Click click;
    private JumpType jumptype;

    private Exposure exposure;

    public Exposure getExposure() {
        return exposure;
    }

    public void setExposure(Exposure exposure) {
        this.exposure = exposure;
    }

    public FontColor getFontcolor() {
        return fontcolor;
    }

    public void setFontcolor(FontColor fontcolor) {
        this.fontcolor = fontcolor;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public HrefBean getHref() {
        return href;
    }

    public void setHref(HrefBean href) {
        this.href = href;
    }

    public TextBean getText() {
        return text;
    }

    public void setText(TextBean text) {
        this.text = text;
    }

    public boolean isIs_report() {
        return is_report;
    }

    public void setIs_report(boolean is_report) {
        this.is_report = is_report;
    }

    public Click getClick() {
        return click;
    }

    public void setClick(Click click) {
        this.click = click;
    }

    public JumpType getJumptype() {
        return jumptype;
    }

    public void setJumptype(JumpType jumptype) {
        this.jumptype = jumptype;
    }

    /**
     * Text content for the element together with an optional Reg rule; value and placeholder are
     * separate fields, as the comments below note.
     */
    public static class TextBean implements Serializable {
        private String txtplaceholder;

        //事先预留的默认内容
        private String value;
        private String type;
        //交互的默认内容
        private String placeholder;
        private String name;

        private Reg reg;

        public String getTxtplaceholder() {
            return txtplaceholder;
        }

        public void setTxtplaceholder(String txtplaceholder) {
            this.txtplaceholder = txtplaceholder;
        }

        public Reg getReg() {
            return reg;
        }

        public void setReg(Reg reg) {
            this.reg = reg;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPlaceholder() {
            return placeholder;
        }

        public void setPlaceholder(String placeholder) {
            this.placeholder = placeholder;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Only stores a pattern string and a message; nothing in this class compiles or applies
         * the pattern, so an invalid pattern is not caught here.
         */
        public static class Reg implements Serializable {
            private String pattern;
            private String message;

            public String getPattern() {
                return pattern;
            }

            public void setPattern(String pattern) {
                this.pattern = pattern;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }
        }
    }

    /**
     * 数据串
     */
    public static class HrefBean implements Serializable {
        private String value;
        private String type;
        private String placeholder;
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPlaceholder() {
            return placeholder;
        }

        public void setPlaceholder(String placeholder) {
            this.placeholder = placeholder;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
    /**
     * Fields are spread across the class, with borderColor, textColor and colors declared after
     * some accessors; neither Gson nor Java serialization depends on declaration order, so the
     * layout can be tidied.
     */
    public static class FontColor implements Serializable {
        private String startColor;
        private String endColor;
        public String getStartColor() {
            return startColor;
        }

        public void setStartColor(String startColor) {
            this.startColor = startColor;
        }

        public String getEndColor() {
            return endColor;
        }

        public void setEndColor(String endColor) {
            this.endColor = endColor;
        }

        public String getBorderColor() {
            return borderColor;
        }

        public void setBorderColor(String borderColor) {
            this.borderColor = borderColor;
        }

        private String borderColor;
        private String textColor;

        private ColorValues colors;

        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public ColorValues getColors() {
            return colors;
        }

        public void setColors(ColorValues colors) {
            this.colors = colors;
        }
        /**
         * Binds a JSON object keyed "0" through "4" to item0 through item4; keys above "4" are
         * ignored by Gson and missing ones stay null, so callers must null-check each item.
         */
        public static class ColorValues implements Serializable {

            @SerializedName("0")
            private String item0;

            public String getItem0() {
                return item0;
            }

            public void setItem0(String item0) {
                this.item0 = item0;
            }

            public String getItem1() {
                return item1;
            }

            public void setItem1(String item1) {
                this.item1 = item1;
            }

            public String getItem2() {
                return item2;
            }

            public void setItem2(String item2) {
                this.item2 = item2;
            }

            public String getItem3() {
                return item3;
            }

            public void setItem3(String item3) {
                this.item3 = item3;
            }

            public String getItem4() {
                return item4;
            }

            public void setItem4(String item4) {
                this.item4 = item4;
            }

            /**
             * The remaining three keys are declared here, after their accessors, and bind the same
             * way as "0".
             */
            @SerializedName("1")
            private String item1;
            @SerializedName("2")
            private String item2;
            @SerializedName("3")
            private String item3;
            @SerializedName("4")
            private String item4;
        }
    }
    /**
     * The accessors for type are named getType2 and setType2, but Gson binds the JSON key "type"
     * through the field name, so the odd accessor names do not affect parsing.
     */
    public static class Click implements Serializable {
        private boolean reported;
        private String url;

        public boolean isReported() {
            return reported;
        }

        public void setReported(boolean reported) {
            this.reported = reported;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getType2() {
            return type;
        }

        public void setType2(String type) {
            this.type = type;
        }

        private String type;
    }

    /**
     * Same shape as Click, with getType3 and setType3 as accessors for the field "type".
     */
    public static class Exposure implements Serializable {
        private boolean visible;
        private String url;

        public boolean isVisible() {
            return visible;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getType3() {
            return type;
        }

        public void setType3(String type) {
            this.type = type;
        }

        private String type;
    }

    /**
     * scheme, host and path are kept as separate strings, and extra carries further values;
     * nothing here joins them into a single target.
     */
    public static class JumpType implements Serializable {
        private String scheme;
        private String host;
        private String path;

        public String getScheme() {
            return scheme;
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public JumpExtra getExtra() {
            return extra;
        }

        public void setExtra(JumpExtra extra) {
            this.extra = extra;
        }

        private JumpExtra extra;

        /**
         * Like ColorValues, it binds only the keys "0" and "1"; other numeric keys are dropped.
         */
        public static class JumpExtra implements Serializable {

            @SerializedName("0")
            private String item0;
            @SerializedName("1")
            private String item1;

            public String getItem0() {
                return item0;
            }

            public void setItem0(String item0) {
                this.item0 = item0;
            }

            public String getItem1() {
                return item1;
            }

            public void setItem1(String item1) {
                this.item1 = item1;
            }
        }
    }
}
