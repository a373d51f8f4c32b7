/*
 * Serializable description of one dashboard tool entry, set through public fields: id, status,
 * link type, display flags, texts, colors, link, icon and function key. Equality packs every field
 * into arrays compared with Arrays.equals, and hashing builds a similar array.
 */
package com.didi.sdk.safetyguard.net.respone.bean;

import com.didi.hotpatch.Hack;

import java.io.Serializable;
import java.util.Arrays;

public class ToolsBean implements Serializable {
    public int     id;

    public boolean showFrame;

    public String  link;

    public String  title;

    public int     status;
    /**
     * 是否show描述
     */
    public boolean showDesc;
    /**
     * 描述文案
     */
    public String  statusDesc;
    /**
     * 行动描述
     */
    public String  actionDesc;
    /**
     * 描述颜色
     */
    public String  actionDescColor;

    public int     linkType;

    /**
     * 功能唯一身份标识
     */
    public String functionKey;

    public String iconLink;

    public ToolsBean() {
        // Never runs, since Boolean.FALSE unboxes to false.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * ToolsBean objects whose fields all match count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ToolsBean) {
            final ToolsBean other = (ToolsBean) o;
            // Both arrays list the fields in the same order. Boxed ints and booleans compare by
            // value, and a null string equals only null.
            return Arrays.equals(new Object[]{
                this.id, this.status, this.linkType,
                this.showDesc, this.showFrame,
                this.title, this.statusDesc, this.link,
                this.actionDesc, this.actionDescColor,
                this.iconLink, this.functionKey
            }, new Object[]{
                other.id, other.status, other.linkType,
                other.showDesc, other.showFrame,
                other.title, other.statusDesc, other.link,
                other.actionDesc, other.actionDescColor,
                other.iconLink, other.functionKey
            });
        } else {
            return super.equals(o);
        }
    }

    /**
     * Every value hashed here is also compared in equals, so equal beans always produce equal
     * hashes. Two beans that differ only in functionKey are unequal but share a hash, which the
     * hashCode contract allows.
     */
    @Override
    public int hashCode() {
        // functionKey is left out of the hash; int and boolean fields are boxed before hashing.
        return Arrays.hashCode(new Object[]{
            this.id, this.status, this.linkType,
            this.showDesc, this.showFrame,
            this.title, this.statusDesc, this.link,
            this.actionDesc, this.actionDesc, this.actionDescColor,
            this.iconLink
        });
    }
}
