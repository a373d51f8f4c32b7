/*
 * Turns strings marked up with brace tags into Android SpannableStrings for display in a TextView.
 * There are two tag syntaxes, {type=N text} handled by parseTypedTags and {color=… font=… size=…
 * text=…} handled by parseStyledTags, and both use the same scan. Each scan finds every {...} with
 * BRACE_PATTERN, replaces the whole tag in a StringBuffer with its inner text, and records the
 * shifted start and end of that text. An apply method then sets spans on those ranges. The
 * buildSpannedText overloads only fill a PredictTextHolder, whose fields add options on top of
 * every typed tag.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import com.didi.es.psngr.R
import com.didi.es.v6.waitrsp.comp.predictinfo.c.VerticalImageSpan
import java.util.regex.Pattern

/** 用于解析字符串中, {} 括起来的特殊字段 */
object TextSpanParser {

    //0x000000
    const val TYPE_BLACK = 1

    //划线
    const val TYPE_STRIKETHROUGH = 2

    //可配置颜色
    const val TYPE_CONFIG_COLOR = 3

    //0x62A000
    const val TYPE_DARK_RED = 4

    //跳转链接
    const val TYPE_LINK = 5

    //0xf0653d
    const val TYPE_COLOR_SIX = 6

    //加粗
    const val TYPE_STYLED = 7

    //#EB6F36
    const val TYPE_BLUE = 8

    //设置图片
    const val TYPE_ICON = 10

    /**
     * Used by parseStyledTags. The keys must come in the order color, font, size, text, each
     * optional and separated by optional whitespace. Group 2 is the color: # plus six hex digits,
     * or three hex digits with no #. Group 4 is the font number, group 6 the size and group 8 the
     * text; the text group is greedy, so spaces before the closing brace stay in the text.
     */
    private val TAG_PATTERN = Pattern.compile("\\{(color=(#[a-fA-F\\d]{6}|[a-fA-F\\d]{3}))?\\s*(font=([\\d]+))?\\s*(size=([\\d]+))?\\s*(text=(.*))?\\s*\\}")
    /**
     * Needs "type=", then group 1 lazily up to the first space, then group 2 up to the first "}".
     * A tag with no space, such as "{type=7}", does not match and falls to the untyped branch of
     * parseTypedTags.
     */
    private val TYPED_TAG_PATTERN = Pattern.compile("\\{type=(.*?) ([^\\}]*)\\}")
    /**
     * Matches from a "{" to the next "}", with no nesting; group 1 is the inner text. A "{" with
     * no later "}" is left in the output as literal text.
     */
    private val BRACE_PATTERN = Pattern.compile("\\{([^}]*)\\}")

    /**
     * Each overload fills a fresh PredictTextHolder with only the options it takes, leaves the
     * other fields at the holder's defaults, then runs parseTypedTags.
     */
    @JvmStatic
    fun buildSpannedText(text: String?): CharSequence {
        val info = PredictTextHolder()
        info.text = text
        return parseTypedTags(info)
    }

    @JvmStatic
    fun buildSpannedText(text: String?, type: Int): CharSequence {
        val info = PredictTextHolder()
        info.text = text
        // The holder's type is not a tag type: applyTypedSpans uses any positive value as an
        // AbsoluteSizeSpan size in dip on every tag range.
        info.type = type
        return parseTypedTags(info)
    }

    @JvmStatic
    fun buildSpannedText(text: String?, visible: Boolean): CharSequence {
        val info = PredictTextHolder()
        info.text = text
        // When true, applyTypedSpans makes every tag range bold, whatever its tag type.
        info.visible = visible
        return parseTypedTags(info)
    }

    @JvmStatic
    fun buildSpannedText(text: String?, color: String?): CharSequence {
        val info = PredictTextHolder()
        info.text = text
        // The holder color is read only by TYPE_CONFIG_COLOR and TYPE_STYLED tags; other types use
        // fixed colors.
        info.color = color
        return parseTypedTags(info)
    }

    @JvmStatic
    fun buildSpannedText(text: String?, type: Int, color: String?): CharSequence {
        val info = PredictTextHolder()
        info.text = text
        info.type = type
        info.color = color
        return parseTypedTags(info)
    }

    /**
     * 标签 {type=x ...} 中 x 的取值：
     *             1：0x000000
     *             2：划线
     *             3：可配置颜色
     *             4：0x62A000
     *             5：跳转链接
     *             6：0xf0653d
     *             7：可配置颜色，可加粗、可设置大小
     *             8：#EB6F36
     *             10: 小图标 text部分为图片名称 现在仅支持y_axis和info
     * @param text 文案
     * @param type 标签文字的字号，大于0时生效
     * @param visible 是否加粗
     * @param color 替换的颜色
     */
    @JvmStatic
    fun buildSpannedText(text: String?,
                         type: Int = 0,
                         visible: Boolean = false,
                         color: String? = "#EA5E1E",
                         textView: TextView? = null): CharSequence {
        val info = PredictTextHolder()
        info.text = text
        info.type = type
        info.visible = visible
        // textView is read only for TYPE_LINK tags that carry a url, to make the link span receive
        // taps.
        info.textView = textView
        info.color = color
        return parseTypedTags(info)
    }

    /**
     * 标签 {type=x ...} 中 x 的取值：
     *             1：0x000000
     *             2：划线
     *             3：可配置颜色
     *             4：0x62A000
     *             5：跳转链接
     *             6：0xf0653d
     *             7：可配置颜色，可加粗、可设置大小
     *             8：#EB6F36
     *             10: 小图标 text部分为图片名称 现在仅支持y_axis和info
     * @param text 文案
     * @param type 标签文字的字号，大于0时生效
     * @param visible 是否加粗
     * @param color 替换的颜色
     * @param textSize 文本大小 在type == 7 时可以设置大小
     * @param textView 目前只有点击的时候使用了这个字段
     */
    @JvmStatic
    fun buildSpannedText(text: String?,
                         type: Int = 0,
                         visible: Boolean = false,
                         color: String? = "#EA5E1E",
                         textSize: Int = 0,
                         textView: TextView? = null): CharSequence {
        val info = PredictTextHolder()
        info.text = text
        info.type = type
        info.visible = visible
        info.textView = textView
        // textSize is read only for TYPE_STYLED tags, and only when it is above zero.
        info.textSize = textSize
        info.color = color
        return parseTypedTags(info)
    }

    /**
     * 解析形如{type=x ****}的标签
     */
    @JvmStatic
    fun parseTypedTags(uiConfig: PredictTextHolder): CharSequence {
        // Null text gives an empty string; empty text finds no tags and gives an empty
        // SpannableString.
        val text = uiConfig.text ?: return ""

        val hits = mutableListOf<SpanTag>()
        val textSb = StringBuffer(text)
        val matcher = BRACE_PATTERN.matcher(text)
        // Matcher offsets refer to the original text, while textSb shrinks after each replacement;
        // totalShortened is the total number of characters removed so far.
        var totalShortened = 0
        while (matcher.find()) {
            val hit = SpanTag()
            val achievedString = matcher.group(0)

            val typedMatcher = TYPED_TAG_PATTERN.matcher(achievedString)
            if (typedMatcher.find()) {
                // 类型无法解析时按可配置颜色处理
                hit.type = try {
                    // Group 1 runs only up to the first space, so "{type=abc x}" throws
                    // NumberFormatException and the tag is treated as TYPE_CONFIG_COLOR.
                    typedMatcher.group(1).toInt()
                } catch (e: Exception) {
                    TYPE_CONFIG_COLOR
                }

                hit.text = typedMatcher.group(2)
                if (hit.type == TYPE_LINK) {
                    // Splits on the first space only, so the first token is the url and the rest,
                    // spaces included, is the label. With one token, url stays null
                    // and applyTypedSpans adds no click span.
                    val splits = hit.text?.split(" ", limit = 2)
                    if( splits != null && splits.size > 1 ){
                        hit.url = splits[0]
                        hit.text = splits[1]
                    }
                }
            } else {
                // A brace pair without a valid type prefix keeps its whole inner text in the
                // configured color: "{5元}" shows "5元", and "{type=7}" shows "type=7".
                hit.type = TYPE_CONFIG_COLOR
                hit.text = matcher.group(1)
            }

            // Worked example: in "a{type=2 b}c{type=1 d}" the first tag spans 1..11 and becomes
            // "b", so 9 characters are removed. The second tag, found at 12..22, maps to 3..13 in
            // the new buffer "abc{type=1 d}".
            hit.start = matcher.start() - totalShortened
            hit.end = matcher.end() - totalShortened
            // An empty pair "{}" is removed completely and leaves a hit of zero length.
            if (hit.text.isNullOrEmpty()) {
                hit.text = ""
            }

            textSb.replace(hit.start, hit.end, hit.text!!)
            val length = (hit.end - hit.start)
            val trimmedLength = hit.text!!.length
            val trimmedString = length - trimmedLength
            totalShortened += trimmedString
            // Shrinks the range to the inserted text, so spans cover only what is visible; in the
            // example above "b" ends up at 1..2.
            hit.end = hit.start + trimmedLength
            hits.add(hit)
        }

        return applyTypedSpans(textSb, hits, uiConfig)
    }

    /**
     * 对标签中间的文案应用样式
     */
    private fun applyTypedSpans(sb: StringBuffer, spans: List<SpanTag>, info: PredictTextHolder): SpannableString {
        val spanned = SpannableString(sb)

        // With no tags the text comes back as a SpannableString with no spans.
        if (spans.size > 0) {
            spans.forEach { hit ->
                if (info.type > 0) {
                    spanned.setSpan(AbsoluteSizeSpan(info.type, true), hit.start, hit.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                if (info.visible) {
                    spanned.setSpan(StyleSpan(Typeface.BOLD), hit.start, hit.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                when (hit.type) {
                    TextSpanParser.TYPE_BLACK -> {
                        // The literal is beyond Int range, so it is a Long; toInt keeps its low 32
                        // bits, which give opaque black as an ARGB int.
                        spanned.setSpan(ForegroundColorSpan(0xFF000000.toInt()), hit.start, hit.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    TextSpanParser.TYPE_STRIKETHROUGH -> {
                        // INCLUSIVE_EXCLUSIVE means text later inserted at the start of the range
                        // is also struck through.
                        spanned.setSpan(StrikethroughSpan(), hit.start, hit.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    TextSpanParser.TYPE_CONFIG_COLOR -> {
                        // Uses the holder color, passing 0xffEA5E1E as the default to
                        // parseColorOrDefault.
                        spanned.setSpan(ForegroundColorSpan(info.color.parseColorOrDefault(0xffEA5E1E.toInt())), hit.start, hit.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    TextSpanParser.TYPE_DARK_RED -> {
                        spanned.setSpan(ForegroundColorSpan(0xff62A000.toInt()), hit.start, hit.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    TextSpanParser.TYPE_BLUE -> {
                        spanned.setSpan(ForegroundColorSpan(Color.parseColor("#EB6F36")), hit.start, hit.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    TextSpanParser.TYPE_LINK -> {
                        // A link tag whose text had no space has no url, so it gets no click span
                        // and only the holder-wide styling.
                        if (!hit.url.isNullOrEmpty()) {
                            info.textView?.let {
                                // A TextView passes touches to a ClickableSpan only with
                                // LinkMovementMethod set; the transparent highlight hides the
                                // press background. If textView is null, the span is still set and
                                // colored but receives no taps.
                                it.movementMethod = LinkMovementMethod.getInstance()
                                it.highlightColor = Color.TRANSPARENT
                            }
                            spanned.setSpan(object : ClickableSpan() {
                                override fun updateDrawState(ds: TextPaint) {
                                    // The ClickableSpan draws its own color here and drops the
                                    // default underline.
                                    ds.color = Color.parseColor("#FF7F41")
                                    ds.isUnderlineText = false // 去掉下划线
                                }

                                override fun onClick(widget: View) {
                                }
                            }, hit.start, hit.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                    TextSpanParser.TYPE_COLOR_SIX -> {
                        spanned.setSpan(ForegroundColorSpan(0xfff0653d.toInt()), hit.start, hit.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    TextSpanParser.TYPE_STYLED -> {
                        spanned.setSpan(ForegroundColorSpan(info.color.parseColorOrDefault(0xffEA5E1E.toInt())), hit.start, hit.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        // Bold for this type depends on info.enabled, not on visible; none of the
                        // builders in this object set enabled.
                        if (info.enabled) {
                            spanned.setSpan(StyleSpan(Typeface.BOLD), hit.start, hit.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        if (info.textSize > 0) {
                            spanned.setSpan(AbsoluteSizeSpan(info.textSize, true), hit.start, hit.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                    TextSpanParser.TYPE_ICON -> {
                        // Only "y_axis" and "info" resolve to drawables. Any other name gets no
                        // image span, so the name itself stays visible as text.
                        var drawable: Drawable? = null

                        when (hit.text) {
                            "y_axis" -> {
                                drawable = getApplication.resources.getDrawable(R.drawable.text_span_split_icon)
                            }

                            "info" -> {
                                drawable = getApplication.resources.getDrawable(R.drawable.text_span_detail_icon)
                            }
                        }
                        drawable?.let {
                            // An image span sizes itself from the drawable bounds, so they are set
                            // to the intrinsic size before use.
                            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
                            // The image is drawn over the tag's text range, with a right margin of
                            // intDpToPxRounded(2).
                            spanned.setSpan(VerticalImageSpan(it,
                            marginRight = intDpToPxRounded(2)), hit.start, hit.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                }
            }
        }

        return spanned
    }

    /** 解析样式标签 */
    @JvmStatic
    fun parseStyledTags(text: String?): CharSequence {
        // Unlike parseTypedTags, this returns "" for empty text as well as for null.
        if( text.isNullOrEmpty()) return ""

        val hits = mutableListOf<StyleTag>()
        val textSb = StringBuffer(text)
        val matcher = BRACE_PATTERN.matcher(text)
        var totalShortened = 0

        while (matcher.find()) {
            val hit = StyleTag()
            val achievedString = matcher.group(0)

            val tagMatcher = TAG_PATTERN.matcher(achievedString)
            // If the inner text does not fit TAG_PATTERN, for example "{abc}", hit.text stays null
            // and the tag is removed with no visible text.
            if (tagMatcher.find()) {
                try {
                    hit.color = tagMatcher.group(2)
                } catch (e: Exception) {
                }

                // fontStyle
                val fontStyle = tagMatcher.group(4)
                // Group 4 holds only digits, so a present value parses with toInt; when it is
                // absent the style is 0 and no font span is set.
                hit.style = if( fontStyle.isNullOrEmpty()) 0 else fontStyle.toInt()

                // textSize
                val textSize = tagMatcher.group(6)
                hit.size = if(textSize.isNullOrEmpty()) 0 else textSize.toInt()

                // text
                hit.text = tagMatcher.group(8)
            }

            // Same offset mapping as parseTypedTags: positions shift back by the characters
            // removed from earlier tags.
            hit.start = matcher.start() - totalShortened
            hit.end = matcher.end() - totalShortened
            if (hit.text.isNullOrEmpty()) {
                hit.text = ""
            }

            textSb.replace(hit.start, hit.end, hit.text!!)
            val length = (hit.end - hit.start)
            val trimmedLength = hit.text!!.length
            val trimmedString = length - trimmedLength
            totalShortened += trimmedString
            hit.end = hit.start + trimmedLength
            hits.add(hit)
        }

        return applyStyledSpans(textSb, hits)
    }

    /** 对样式标签应用颜色、字体和字号 */
    private fun applyStyledSpans(sb: StringBuffer, spans: List<StyleTag>): SpannableString {
        val spanned = SpannableString(sb)

        if (spans.size > 0) {
            spans.forEach { hit ->
                if( !hit.text.isNullOrEmpty()) {

                    if (!hit.color.isNullOrEmpty()) {
                        // Example: "{color=#FF0000 font=2 size=14 text=Hi}" becomes "Hi" in red,
                        // bold, at 14 dip.
                        spanned.setSpan(ForegroundColorSpan(hit.color!!.parseColorOrDefault(0xffEA5E1E.toInt())), hit.start, hit.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }

                    if( hit.style > 0 ) {
                        // Font codes 1 and 4 give normal weight and 2 and 3 give bold. Codes 5 and
                        // 6 give a CustomTypefaceSpan with dinTypeface, 7 gives
                        // PsgFont.MF_JianHei_Regular, and any other code gives null.
                        val fontOBject : Any? = when(hit.style) {
                            1, 4-> StyleSpan(Typeface.NORMAL)
                            2, 3-> StyleSpan(Typeface.BOLD)
                            5, 6-> CustomTypefaceSpan("", dinTypeface)
                            7->PsgFont.MF_JianHei_Regular
                            else->null
                        }

                        spanned.setSpan(fontOBject, hit.start, hit.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }

                    // The size is passed with dip set to true, so it is read as
                    // density-independent pixels.
                    if( hit.size > 0 ) {
                        spanned.setSpan(AbsoluteSizeSpan(hit.size, true),
                                hit.start, hit.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
        }
        return spanned
    }

    @JvmStatic
    fun containsDigits(text: String?): Boolean {
        if (text.isNullOrEmpty()) {
            return false
        }
        // With find and a reluctant +, this is true as soon as any single digit 0 to 9 appears
        // anywhere in the text.
        val pattern = Pattern.compile("[0-9]+?")

        return pattern.matcher(text).find()
    }

    /**
     * 是否同时包含左右大括号
     *
     * @param text 待检测字符串
     */
    @JvmStatic
    fun hasBraces(text: String?): Boolean {
        // Only checks that each brace is present somewhere. Their order is not checked, so "}{"
        // also returns true.
        return !text.isNullOrEmpty() && text.contains("{") && text.contains("}")
    }
}
