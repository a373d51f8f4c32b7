/*
 * Splits a point name into at most two eight-character lines for its map label.
 */
package com.sdk.address.address.confirm.search.page.map

/**
 * 地图上结果点名称的排版：每行至多 8 个字，至多两行，超出的以省略号结尾。
 */
class PoiNameFormatter {

    fun format(name: String): String {
        if (name.length <= LINE) {
            return name
        }
        val first = name.substring(0, LINE)
        val rest = name.substring(LINE)
        // Example: a 20-character name gives 8 characters, a newline, then 7 characters and an
        // ellipsis; a 16-character name gives two full lines with no ellipsis.
        val second = if (rest.length <= LINE) rest else rest.substring(0, LINE - 1) + "…"
        return first + "\n" + second
    }

    companion object {
        private const val LINE = 8
    }
}
