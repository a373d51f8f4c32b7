/*
 * Holds the data for one operation panel home card: the source panel data, its title, its item
 * list, and the card's height in pixels, which is computed into the inherited state field. The
 * presenter's refresh passes this model, with the view, to SkinBackState.
 */
package com.didi.es.biz.common.home.v3.home.comDidiOperationPanel.model;

import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.adapter.factory.HomeItemFactory;
import com.didi.es.biz.common.home.v3.home.comDidiOperationPanel.EDidiOperationPanelModel;
import com.didi.es.biz.common.home.v3.home.homefragment.model.ComponentStatus;
import com.didi.es.psngr.esbase.util.DimenUtil2;

import java.util.ArrayList;
import java.util.List;

public class OperationPanelModel extends ComponentStatus implements HomeCard {

    private final EDidiOperationPanelModel source;

    /**
     * Starts as an empty list so getItems and computeHeight never see null. The constructor may
     * replace it with the source's own list, so edits made through getItems also change that list.
     */
    List<EDidiOperationPanelModel.OperationPanelItemModel> items = new ArrayList<>();

    public OperationPanelModel(EDidiOperationPanelModel operationPanelModel) {
        this.source = operationPanelModel;

        if (operationPanelModel != null && operationPanelModel.operationItemList != null) {
            items = operationPanelModel.operationItemList;
        }

        computeHeight();
    }

    public List<EDidiOperationPanelModel.OperationPanelItemModel> getItems() {
        return items;
    }


    public String getTitle() {
        if (source != null) {
            return source.moduleName;
        }
        return "";
    }

    @Override
    public int getTypeId(HomeItemFactory factory) {
        // Hashes the class's toString, so every instance reports the same type id and the factory
        // argument is ignored.
        return OperationPanelModel.class.toString().hashCode();
    }

    @Override
    public int getPriority() {
        return source.priority;
    }

    /**
     * For example, three items give the sum of 17 + 8 + 2×8 + 3×120 + 20 dp (421 dp), each
     * converted to pixels; state reflects the item count as it was when this last ran.
     */
    public void computeHeight() {
        state = DimenUtil2.dpToPx(17);//标题上间距+留白距离
        state += DimenUtil2.dpToPx(8);//标题
        if (items.size() > 0) {
            state += (items.size() - 1) * DimenUtil2.dpToPx(8);//item之间的间距
            state += items.size() * DimenUtil2.dpToPx(120);//itemView的高度

        }
        state += DimenUtil2.dpToPx(20);//底部留白
    }
}
