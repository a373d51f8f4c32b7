package com.sdk.poibase.model.poi;

import java.io.Serializable;

/**
 * 文字中从 location 起 length 个字符使用颜色 color。
 */
public class AddressAttribute implements Serializable {

    private static final long serialVersionUID = 1L;

    public String color;
    public int location;
    public int length;
}
