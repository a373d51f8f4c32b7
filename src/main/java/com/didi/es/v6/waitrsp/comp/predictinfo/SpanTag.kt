package com.didi.es.v6.waitrsp.comp.predictinfo

/** One {type=x text} tag that TextSpanParser found: its type, text, link and place in the text. */
class SpanTag {
    var type: Int = 0
    var text: String? = null
    var url: String? = null
    var start: Int = 0
    var end: Int = 0
}

/** One {color= font= size= text=} tag that TextSpanParser found, with its place in the text. */
class StyleTag {
    var color: String? = null
    var style: Int = 0
    var size: Int = 0
    var text: String? = null
    var start: Int = 0
    var end: Int = 0
}
