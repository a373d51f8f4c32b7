/*
 * Describes one configurable element as Gson reads it from JSON: an id, text and link settings,
 * colors, a jump target, and click and exposure tracking settings, each held in its own nested
 * bean. Gson fills the fields by reflection. With its default naming a JSON key matches the field
 * name unless @SerializedName gives another key. Keys missing from the JSON leave fields null or
 * false. Every nested type also implements Serializable, so a whole element graph, nested beans
 * included, can go through Java serialization. Apart from plain getters and setters, the classes
 * hold no logic.
 */
package com.didi.es.biz.http.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class EElementTxt implements Serializable {
    @SerializedName("data-id-ph")
    private String dataidph;

    private String id;
    /**
     * Gson reads this from the key "fontcolor" as a nested object of color strings.
     */
    private FontColor fontcolor;

    private HrefBean href;
    private TextBean text;
    /**
     * This field is read from the key "is_report". As a primitive it stays false when the key is
     * missing or null. Its getter is named isIs_report because the bean pattern puts "is" in front
     * of a boolean property name.
     */
    private boolean is_report;
    /**
     * Click and exposure are separate objects with the same three fields, so each can be switched
     * on or off by itself.
     */
    private ClickInfo click;

    /**
     * This field is read from the key "jumptype" and holds the parts of a jump target, not one
     * whole string.
     */
    private JumpType jumptype;
    private ExposureInfo exposure;

    public ExposureInfo getExposure() {
        return exposure;
    }

    public void setExposure(ExposureInfo exposure) {
        this.exposure = exposure;
    }

    public String getDataidph() {
        return dataidph;
    }

    public void setDataidph(String dataidph) {
        this.dataidph = dataidph;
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

    public ClickInfo getClick() {
        return click;
    }

    public void setClick(ClickInfo click) {
        this.click = click;
    }

    public JumpType getJumptype() {
        return jumptype;
    }

    public void setJumptype(JumpType jumptype) {
        this.jumptype = jumptype;
    }

    /**
     * Splits a jump target into scheme, host and path strings, plus an arguments object. Nothing
     * here joins the parts into a URI. Callers must do that and must allow for any part being
     * null.
     */
    public static class JumpType implements Serializable {
        private String scheme;
        private String host;
        private String path;
        private JumpArgs params;
        //getter and setter below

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

        public JumpArgs getParams() {
            return params;
        }

        public void setParams(JumpArgs params) {
            this.params = params;
        }

        /**
         * The arguments arrive as a JSON object whose keys are "0" and "1", not as an array, so
         * each key is bound to its own field. Gson skips unknown keys by default, so a key such as
         * "2" is dropped. A missing key leaves its field null.
         */
        public static class JumpArgs implements Serializable {
            @SerializedName("0")
            private String first;
            @SerializedName("1")
            private String second;

            public String getFirst() {
                return first;
            }

            public void setFirst(String first) {
                this.first = first;
            }

            public String getSecond() {
                return second;
            }

            public void setSecond(String second) {
                this.second = second;
            }
        }
    }

    /**
     * Click tracking settings. enabled stays false when the JSON omits it, so tracking is off
     * unless the data turns it on.
     */
    public static class ClickInfo implements Serializable {
        private boolean enabled;
        private String eventId;
        private String eventType;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public String getEventId() {
            return eventId;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public String getEventType() {
            return eventType;
        }

        public void setEventType(String eventType) {
            this.eventType = eventType;
        }
    }


    /**
     * Text settings for the element. reg holds a pattern and message pair read from the key "reg".
     * txtplaceholder is a separate key from placeholder, and each is stored on its own.
     */
    public static class TextBean implements Serializable {
        private String name;
        private String placeholder;

        private String type;
        private String value;

        private String txtplaceholder;
        private TextReg reg;

        public String getTxtplaceholder() {
            return txtplaceholder;
        }

        public void setTxtplaceholder(String txtplaceholder) {
            this.txtplaceholder = txtplaceholder;
        }

        public TextReg getReg() {
            return reg;
        }

        public void setReg(TextReg reg) {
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
         * Pattern and message are kept as raw strings. Nothing in this class compiles or applies
         * the pattern, so any use of it happens in the caller.
         */
        public static class TextReg implements Serializable {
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
     * Has the same four string fields as the first four of TextBean, without txtplaceholder or
     * reg. It is a separate type, so changing one does not change the other.
     */
    public static class HrefBean implements Serializable {
        private String name;
        private String placeholder;

        private String type;
        private String value;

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
     * Color strings read from the keys "light", "dark", "hover" and "pressed", plus a values
     * object holding up to five more strings. Each is kept as text, and no color parsing happens
     * here.
     */
    public static class FontColor implements Serializable {
        private String light;
        private String dark;
        private String hover;
        private String pressed;
        private FontColorValues values;

        public String getLight() {
            return light;
        }

        public void setLight(String light) {
            this.light = light;
        }

        public String getDark() {
            return dark;
        }

        public void setDark(String dark) {
            this.dark = dark;
        }

        public String getHover() {
            return hover;
        }

        public void setHover(String hover) {
            this.hover = hover;
        }

        public String getPressed() {
            return pressed;
        }

        public void setPressed(String pressed) {
            this.pressed = pressed;
        }

        public FontColorValues getValues() {
            return values;
        }

        public void setValues(FontColorValues values) {
            this.values = values;
        }

        /**
         * Like JumpArgs, the values arrive as a JSON object keyed "0" to "4", and each key has its
         * own field. A key such as "5" has no field and is dropped. For example, {"0":"a","2":"b"}
         * sets first and third and leaves the other three null.
         */
        public static class FontColorValues implements Serializable {
            @SerializedName("0")
            private String first;
            @SerializedName("1")
            private String second;
            @SerializedName("2")
            private String third;
            @SerializedName("3")
            private String fourth;
            @SerializedName("4")
            private String fifth;

            public String getFirst() {
                return first;
            }

            public void setFirst(String first) {
                this.first = first;
            }

            public String getSecond() {
                return second;
            }

            public void setSecond(String second) {
                this.second = second;
            }

            public String getThird() {
                return third;
            }

            public void setThird(String third) {
                this.third = third;
            }

            public String getFourth() {
                return fourth;
            }

            public void setFourth(String fourth) {
                this.fourth = fourth;
            }

            public String getFifth() {
                return fifth;
            }

            public void setFifth(String fifth) {
                this.fifth = fifth;
            }
        }
    }

    /**
     * 暴露点埋点
     */
    public static class ExposureInfo implements Serializable {
        /**
         * ExposureInfo has the same fields as ClickInfo, and enabled also defaults to false when
         * absent.
         */
        private boolean enabled;
        private String eventId;
        private String eventType;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public String getEventId() {
            return eventId;
        }

        /**
         * 传入 event_type
         * @param eventId
         */
        public void setEventType(String eventId) {
            this.eventType = eventId;
        }

        public String getEventType() {
            return eventType;
        }

        /**
         * 传入 event_id
         * @param eventType
         */
        public void setEventId(String eventType) {
            this.eventId = eventType;
        }
    }
}
