package com.didi.flp.data_structure;

/**
 * 路网中的一段道路（鱼骨查询与匹配时由融合引擎的本地库给出）。
 */
public class LinkBrief {
}
