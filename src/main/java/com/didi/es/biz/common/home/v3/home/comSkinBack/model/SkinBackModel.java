/*
 * A HomeCard item for the skin background that carries an int type. It has a type id shared by the
 * whole class and a fixed priority.
 */
package com.didi.es.biz.common.home.v3.home.comSkinBack.model;

import com.didi.es.biz.common.home.v3.home.adapter.factory.HomeItemFactory;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

public class SkinBackModel implements HomeCard {
    int type;
    public SkinBackModel(int type){
        this.type = type;
    }
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getTypeId(HomeItemFactory factory) {
        // Hashes the class's toString text, so all instances share one id whatever factory is
        // passed.
        return SkinBackModel.class.toString().hashCode();
    }

    @Override
    public int getPriority() {
        // Always 1, whatever the type.
        return 1;
    }
}
