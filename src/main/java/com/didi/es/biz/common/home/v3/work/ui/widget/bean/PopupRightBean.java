/*
 * One entry of the right-side sectioned list, in one of three kinds fixed by the constructor used:
 * a section header, a regular entry wrapping a group item, or a no-template placeholder carrying
 * text. `isHeader` and `getItemType` tell the adapter which layout to bind.
 */
package com.didi.es.biz.common.home.v3.work.ui.widget.bean;

import com.chad.library.adapter.base.entity.JSectionEntity;
import com.didi.es.biz.common.home.v3.work.model.WorkDataCostControlBean;

public class PopupRightBean extends JSectionEntity {

    public boolean header;
    public String title;
    public WorkDataCostControlBean.GroupItem item;
    public boolean noTemplate;
    public String noTemplateText;

    /**
     * A placeholder has `header` false and `item` null, so the adapter must check the view type
     * before touching `item`.
     */
    public PopupRightBean(String noTemplateText, String title) {
        this.noTemplate = true;
        this.noTemplateText = noTemplateText;
        this.title = title;
    }

    public PopupRightBean(boolean header, String t) {
        this.header = header;
        this.title = t;
    }

    public PopupRightBean(WorkDataCostControlBean.GroupItem item, String t) {
        this.header = false;
        this.title = t;
        this.item = item;
    }

    /**
     * This is the view type the adapter maps to the no-template layout, so it must not clash with
     * any other registered type.
     */
    public static final int TYPE_NO_TEMPLATE = 3;

    @Override
    public boolean isHeader() {
        return header;
    }

    @Override
    public int getItemType() {
        if (noTemplate) {
            return TYPE_NO_TEMPLATE;
        }
        // All other entries fall back to the base class's type, which the adapter resolves to the
        // header or regular item layout.
        return super.getItemType();
    }
}
