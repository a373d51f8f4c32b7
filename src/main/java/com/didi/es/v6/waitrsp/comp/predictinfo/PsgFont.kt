/*
 * Lists bundled fonts; ttf holds each font's file name.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo

enum class PsgFont(val ttf: String) {
    MF_JianHei_Regular("MF-JianHei-Regular.ttf")
}
