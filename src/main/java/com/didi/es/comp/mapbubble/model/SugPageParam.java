package com.didi.es.comp.mapbubble.model;

/**
 * 打开sug页面event bus需要的对象
 */

public class SugPageParam {
    // openFlag 打开sug页面所需要的类型
    public OpenFlag openFlag;
    // "from" 或 "to"
    public String direction;
}
