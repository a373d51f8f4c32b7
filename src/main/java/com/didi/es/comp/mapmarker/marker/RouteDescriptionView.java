/*
 * Inflates a bubble layout with a label and a text line, and fills it from a route name and a
 * message whose {…} placeholders become bold text. setDescription strips each pair of braces and
 * tracks how far later matches have shifted. It then applies bold spans at the shifted positions.
 * When a name is given, it shows in the label followed by a full-width bar.
 */
package com.didi.es.comp.mapmarker.marker;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.common.map.util.CollectionUtils;
import com.didi.es.psngr.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 地图marker气泡，用于展示路线描述
 */
public class RouteDescriptionView extends ConstraintLayout {
    /**
     * Matches a brace pair and captures everything up to the first closing brace. Empty braces
     * also match and yield an empty bold span.
     */
    private static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("\\{([^}]*)\\}");
    private TextView routeText;
    private TextView routeTextLabel;


    public RouteDescriptionView(Context context) {
        this(context, null);
    }

    public RouteDescriptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RouteDescriptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * Called from the three-argument constructor, which the other two delegate to, so both text
     * fields are set before setDescription can run.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.route_description, this);
        routeText = findViewById(R.id.route_text);
        routeTextLabel = findViewById(R.id.route_text_lable);

        setBackgroundResource(R.drawable.route_description_bg);
    }

    public void setDescription(String routeName, CharSequence routeMsg) {
        // routeMsg must not be null, since toString is called on it first.
        final String text = routeMsg.toString();
        // The matcher runs over the unchanged message, so its positions must be shifted by offset
        // to land in the buffer, which shrinks as braces are removed.
        Matcher matcher = PLACEHOLDER_PATTERN.matcher(routeMsg);
        List<RouteTextSpan> spans = new ArrayList<>();
        StringBuffer buffer = new StringBuffer(text);
        int offset = 0;
        while (matcher.find()) {
            RouteTextSpan span = new RouteTextSpan();
            final String placeholder = matcher.group(1);
            span.text = placeholder;
            span.style = Typeface.BOLD;
            span.color = "#FFFFFFF";
            // Example: for "A {bc} d {e}", the first match 2–6 becomes "bc" at 2–4 and offset
            // grows to 2. The second match 9–12 maps to 7–10 in "A bc d {e}", becomes "e" at 7–8,
            // and offset reaches 4.
            span.start = matcher.start() - offset;
            span.end = matcher.end() - offset;

            // 去掉花括号，只保留其中的文字
            buffer.replace(span.start, span.end, placeholder);
            // The match is always two characters longer than its content, so offset grows by
            // exactly the two removed braces per match.
            offset += span.end - span.start - placeholder.length();
            span.end = span.start + placeholder.length();

            spans.add(span);
        }

        // Without placeholders, the plain buffer is shown and no spans are set.
        if (CollectionUtils.isEmpty(spans)) {
            routeText.setText(buffer);
        } else {
            Spannable colorText = new SpannableString(buffer);
            for (RouteTextSpan span : spans) {
                colorText.setSpan(new StyleSpan(Typeface.BOLD), span.start, span.end, 17);
            }

            routeText.setText(colorText);
        }

        if (TextUtils.isEmpty(routeName)) {
            routeTextLabel.setVisibility(View.GONE);
        } else {
            routeTextLabel.setVisibility(View.VISIBLE);
            // A full-width vertical bar separates the name from the message that follows it.
            routeTextLabel.setText(routeName + "｜");
        }
    }

    /**
     * Records one placeholder; start and end index the brace-free buffer, with end exclusive.
     */
    private final class RouteTextSpan {
        /**
         * 子文本名称
         */
        public String text;
        /**
         * 子文本颜色
         */
        public String color;
        /**
         * 子文本样式
         */
        public int style;
        /**
         * 起始位置
         */
        public int start;
        /**
         * 终点位置
         */
        public int end;
    }
}
