/*
 * Serializable notice description filled in through public fields: title, description, two colors,
 * a link with its link type, a visibility flag and a function key. Equality and hashing cover the
 * same eight fields, so notices with identical content work as equal keys in hash-based
 * collections.
 */
package com.didi.sdk.safetyguard.net.respone.bean;

import com.didi.hotpatch.Hack;

import java.io.Serializable;
import java.util.Arrays;

public class NoticeBean implements Serializable {

    /**
     * 防护通告-背景色
     */
    public String noticeBgColor;
    /**
     * 是否有公告
     */
    public boolean showNotice;
    /**
     * 公告-appLink
     */
    public String noticeLink;
    /**
     * 公告-描述
     */
    public String noticeDesc;
    /**
     * 公告-标题
     */
    public String noticeTitle;
    /**
     * 公告-描述颜色
     */
    public String noticeDescColor;

    public int linkType;

    /**
     * 功能唯一身份标识
     */
    public String functionKey;

    public NoticeBean() {
        // Boolean.FALSE unboxes to false, so this block never runs; its only effect is that the
        // constructor refers to Hack.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Equality compares every field: NoticeBean objects with matching field values are equal.
     */
    @Override public boolean equals(Object o) {
        if (o instanceof NoticeBean) {
            final NoticeBean other = (NoticeBean) o;
            // The int and boolean fields are compared directly. The six strings go through
            // Arrays.equals, where two nulls count as equal but a null never equals a value.
            return this.linkType == other.linkType && this.showNotice == other.showNotice
                && Arrays.equals(new Object[]{
                    this.noticeTitle, this.noticeDesc, this.noticeDescColor, this.noticeBgColor,
                    this.noticeLink, this.functionKey,
                }, new Object[]{
                    other.noticeTitle, other.noticeDesc, other.noticeDescColor, other.noticeBgColor,
                    other.noticeLink, other.functionKey,
                });
        } else {
            return super.equals(o);
        }
    }

    @Override public int hashCode() {
        // Boxing linkType and showNotice lets a single Arrays.hashCode call cover all eight fields
        // that equals checks.
        return Arrays.hashCode(new Object[]{
            this.linkType, this.showNotice,
            this.noticeTitle, this.noticeDesc, this.noticeDescColor, this.noticeBgColor,
            this.noticeLink, this.functionKey,
        });
    }
}
