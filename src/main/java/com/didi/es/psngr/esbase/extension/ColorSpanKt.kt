package com.didi.es.psngr.esbase.extension

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

/**
 * 将字符串中 {} 包裹的部分按指定颜色高亮显示，并可选是否加粗。
 *
 * @param startTag  起始标记，例如 "{"
 * @param endTag    结束标记，例如 "}"
 * @param colors    颜色列表，每个 {…} 对应一个颜色
 * @param bold      是否将高亮部分加粗，默认 false
 * @return          处理后的 SpannableString
 */
fun String.formatColor(
    startTag: String = "{",
    endTag: String = "}",
    colors: List<Int>,
    bold: Boolean? = false
): SpannableString {
    // An empty receiver always gives an empty result, whatever the tags or colors.
    if (isEmpty()) {
        return SpannableString("")
    }

    val ranges = mutableListOf<Int>()
    var index = 0
    var searchStart = 0

    // 第一步：解析出每段 {…} 的实际范围（去掉标记本身）
    while (true) {
        val start = indexOf(startTag, searchStart)
        if (start < 0) break

        // 记录起始位置（减去之前已移除的标记，每对标记按两个字符计）
        val startPos = start - index * 2
        ranges.add(startPos)

        // 找到对应的结束标记
        val end = indexOf(endTag, start + 1)
        // 缺少结束标记时停止解析，ranges 不成对，后面直接返回无高亮文本
        if (end < 0) break
        // 记录结束位置（同样减去之前移除的标记，以及本段的起始标记）
        val endPos = end - (index * 2 + 1)
        ranges.add(endPos)

        // 从当前 end 标记处继续搜索
        searchStart = end
        index++
    }

    // 第二步：把所有 startTag、endTag 从原字符串中移除
    val clean = this
        .replace(startTag, "")
        .replace(endTag, "")

    // 第三步：准备 applySpans 所需的参数
    if (colors.isEmpty()) {
        // 若未指定颜色列表，直接返回无高亮的 SpannableString
        return SpannableString(clean)
    }
    // An odd count means a start tag had no end tag. In that case the text loses its tags but gets
    // no highlight at all.
    if (ranges.isEmpty() || ranges.size != ranges.chunked(2).size * 2) {
        // 如果 ranges 不是成对出现或没有匹配标记，也直接返回
        return SpannableString(clean)
    }

    val validRanges = ranges.chunked(2) // List<[start, end]>
    val count = validRanges.size

    // 构造 colorArray、startArray、endArray
    val colorArray = IntArray(count)
    val startArray = IntArray(count)
    val endArray = IntArray(count)

    for (i in validRanges.indices) {
        val range = validRanges[i]
        // When there are fewer colors than segments, the extra segments use the first color. For
        // example, three segments with [red] are all red.
        val color = if (colors.size - 1 < i) colors[0] else colors[i]
        colorArray[i] = color
        startArray[i] = range[0]
        endArray[i] = range[1]
    }

    // 第四步：调用 applySpans 进行上色，并可选加粗
    return applySpans(
        text = clean,
        color = colorArray,
        fromIndex = startArray,
        endIndex = endArray,
        flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        bold = bold
    )
}

/**
 * 根据传入的颜色数组和位置信息，将指定文本中对应范围内的字符应用上不同颜色，并可选加粗。
 *
 * @param text       原始文本
 * @param color      一维数组，每个元素是要应用于对应范围的颜色值
 * @param fromIndex  一维数组，每个元素是上着色起始字符的下标（包含）
 * @param endIndex   一维数组，每个元素是上着色终止字符的下标（不包含）
 * @param flags      SpannableString.setSpan 的 flags，例如 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
 * @param bold       是否将高亮部分加粗，默认 false
 * @return           返回一个新的 SpannableString，里面已包含多段颜色（及可选的加粗）效果
 */
fun applySpans(
    text: String?,
    color: IntArray,
    fromIndex: IntArray,
    endIndex: IntArray,
    flags: Int,
    bold: Boolean? = false
): SpannableString {
    // Null or empty text gives an empty SpannableString, and no spans are applied.
    if (text.isNullOrEmpty()) {
        return SpannableString("")
    }
    val spannable = SpannableString(text)
    val count = fromIndex.size
    for (j in 0 until count) {
        // If any range ends past the text, the whole result is empty rather than partially styled.
        if (spannable.length < endIndex[j]) {
            return SpannableString("")
        }
        // 上颜色
        spannable.setSpan(
            ForegroundColorSpan(color[j]),
            fromIndex[j],
            endIndex[j],
            flags
        )
        // 如果需要加粗，再加一个 StyleSpan
        bold?.let {
            // A null bold is treated the same as false.
            if (it) {
                spannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    fromIndex[j],
                    endIndex[j],
                    flags
                )
            }
        }
    }
    return spannable
}
