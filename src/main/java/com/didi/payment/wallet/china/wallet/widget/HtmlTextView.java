/*
 * Shows HTML in a TextView and turns the inline style of span tags into colour and text-size
 * spans. setHtmlText cuts the HTML at each span tag and converts every piece with its own
 * Html.fromHtml call, appending the results. The shared tag handler reads a tag's attributes by
 * reflection when the tag opens and applies them when it closes. On Android N and later,
 * setHtmlText switches tagName to xspan before converting, and the handler only reacts to that
 * name.
 */
package com.didi.payment.wallet.china.wallet.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.didi.sdk.util.TextUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xml.sax.XMLReader;

public class HtmlTextView extends TextView {

    private static final String SPAN_TAG  = "span";
    private static final String XSPAN_TAG = "xspan";
    /**
     * Name the handler matches; setHtmlText sets it to xspan on N and later and never sets it
     * back.
     */
    private String tagName = SPAN_TAG;

    private Html.TagHandler tagHandler = new Html.TagHandler() {
        // Lives as long as the view and is cleared whenever a tag opens, so attributes from an
        // earlier tag do not carry over.
        final HashMap<String, String> attributes = new HashMap<>();

        @Override
        public void handleTag(final boolean opening, final String tag, final Editable output,
                              final XMLReader xmlReader) {
            try {
                String fontSize = "";
                String color = "";
                // Opening tag: replace the stored attributes with this tag's own, to be used when
                // it closes.
                if (tag.equalsIgnoreCase(tagName) && opening) {
                    attributes.clear();
                    collectAttributes(xmlReader);
                }

                // Closing tag with a style attribute: whitespace is stripped, then declarations
                // are split on ';' and ':'. For "font-size: 28px; color: #f00" this gives fontSize
                // "28px" and color "#f00".
                if (tag.equalsIgnoreCase(tagName) && !opening && attributes.get("style") != null) {
                    String style = attributes.get("style");
                    style = style.replaceAll("\\s*", "");
                    String[] style_arr = style.split(";");
                    for (int i = 0; i < style_arr.length; i++) {
                        // A declaration with no colon gives a single element; if its name matches,
                        // reading index 1 throws and the catch below drops styling for this tag.
                        String[] nameAndValue = style_arr[i].split(":");
                        if ("font-size".equalsIgnoreCase(nameAndValue[0])) {
                            fontSize = nameAndValue[1];
                        }
                        if ("color".equalsIgnoreCase(nameAndValue[0])) {
                            color = nameAndValue[1];
                        }
                    }

                    if (!TextUtil.isEmpty(color) && color.length() > 2) {
                        // "#RGB" is expanded to "#RRGGBB"; the result, "#AARRGGBB" or a colour
                        // name is parsed by Color.parseColor.
                        String finalColor = color.length() == 4 && color.charAt(0) == '#'
                                ? "#" + color.charAt(1) + color.charAt(1) + color.charAt(2)
                                + color.charAt(2) + color.charAt(3) + color.charAt(3)
                                : color;
                        // The span runs from 0 to the end of output, so it colours everything this
                        // fromHtml call has produced, which is why setHtmlText converts each tag's
                        // piece separately. An unknown colour makes parseColor throw, and the
                        // catch below swallows it.
                        output.setSpan(new ForegroundColorSpan(Color.parseColor(finalColor)), 0,
                                output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if (!TextUtils.isEmpty(fontSize) && fontSize.length() > 2) {
                        // The last two characters are taken as the unit, and the number is halved
                        // and read as dp: "28px" becomes 28 and then 14dp. A non-integer such as
                        // "14.5px" throws and is caught.
                        String size = fontSize.substring(0, fontSize.length() - 2);
                        int sp = Integer.parseInt(size);
                        output.setSpan(new AbsoluteSizeSpan(sp/2, true), 0,
                                output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (Exception e) {
            }
        }

        /**
         * Store the attributes of the current HTML tag, read via reflection from the parser.
         *
         * @param xmlReader the parser handling the tag
         */
        private void collectAttributes(final XMLReader xmlReader) {
            // Any failure here is swallowed; attributes then stays as cleared at the opening tag,
            // so the closing tag applies no style.
            try {
                // Walks private fields of the parser: its new element, that element's attributes,
                // and their data array and length. The data array holds five strings per
                // attribute, with the local name at offset 1 and the value at offset 4.
                Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
                elementField.setAccessible(true);
                Object element = elementField.get(xmlReader);
                Field attsField = element.getClass().getDeclaredField("theAtts");
                attsField.setAccessible(true);
                Object atts = attsField.get(element);
                Field dataField = atts.getClass().getDeclaredField("data");
                dataField.setAccessible(true);
                String[] data = (String[]) dataField.get(atts);
                Field lengthField = atts.getClass().getDeclaredField("length");
                lengthField.setAccessible(true);
                int len = (Integer) lengthField.get(atts);
                for (int i = 0; i < len; i++) {
                    // For the second attribute (i = 1) this reads data[6] as the name and data[9]
                    // as the value.
                    attributes.put(data[i * 5 + 1], data[i * 5 + 4]);
                }
            } catch (Exception e) {

            }
        }
    };

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtmlText(String textHtml) {
        if (TextUtils.isEmpty(textHtml)) {
            setText("");
        } else {
            // From N on, span is renamed so the custom handler receives it instead of the
            // framework's own span handling. Only opening and closing tag names are replaced.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textHtml = textHtml.replace("<" + SPAN_TAG, "<" + XSPAN_TAG)
                        .replace("</" + SPAN_TAG, "</" + XSPAN_TAG);
                tagName = XSPAN_TAG;
            }
            // Collects the start offset of each tag plus the text length as an end marker. For
            // "a<span>b</span><span>c</span>" this gives [1, 15, 29]. Text before the first tag
            // is appended on its own.
            int index = -1;
            List<Integer> tags = new ArrayList<>();
            do {
                // Each search starts one past the previous match; the first miss adds the text
                // length and ends the loop.
                index = textHtml.indexOf("<" + tagName, index + 1);
                if (index >= 0) {
                    tags.add(index);
                } else {
                    tags.add(textHtml.length());
                }
            } while (index >= 0);

            // More than one entry means at least one tag was found.
            if (tags.size() > 1) {
                setText("");
                if (tags.get(0) > 0) {
                    append(Html.fromHtml(textHtml.substring(0, tags.get(0)), null, tagHandler));
                }
                for (int i = 0; i < tags.size(); i++) {
                    if (i < tags.size() - 1) {
                        // The last entry is only an end marker, so piece i runs from tag i to tag
                        // i + 1; with [1, 15, 29] this converts "<span>b</span>" and then
                        // "<span>c</span>".
                        append(Html.fromHtml(textHtml.substring(tags.get(i), tags.get(i + 1)), null, tagHandler));
                    }
                }
            } else {
                setText(Html.fromHtml(textHtml, null, tagHandler));
            }
        }
    }
}
