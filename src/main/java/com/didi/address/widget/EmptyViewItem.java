/*
 * Plain data holder with public fields; nothing here checks that emptyViewType and address agree.
 */
package com.didi.address.widget;

/**
 * 空白页列表的一行：emptyViewType 1、3 为可选的地址（address），2 为重试。
 */
public class EmptyViewItem {

    public int emptyViewType;
    public Object address;
}
