/*
 * Wraps an identification model as a home card with priority zero and a state value fixed at
 * creation to the pixel size of 103 dp. ComponentStatus supplies the state field, and the
 * constructor sets it through initState.
 */
package com.didi.es.biz.common.home.v3.home.comIBM.model;

import com.didi.es.biz.common.home.v3.home.adapter.factory.HomeItemFactory;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.homefragment.model.ComponentStatus;
import com.didi.es.biz.common.home.v3.home.homefragment.model.IBMIdentificationModel;
import com.didi.es.psngr.esbase.util.DimenUtil2;

public class IBMModelWrapper extends ComponentStatus implements HomeCard {
    IBMIdentificationModel model;

    public IBMModelWrapper(IBMIdentificationModel model) {
        this.model = model;
        initState();
    }

    @Override
    public int getPriority() {
        return 0;
    }

    /**
     * Public, so callers can reset the state to the 103 dp size after construction.
     */
    public void initState() {
        state = DimenUtil2.dp2px(103);
    }

    /**
     * The id is the hash of the class's toString text, such as "class " followed by the full class
     * name. Every instance therefore shares one id, whatever factory is passed in.
     */
    @Override
    public int getTypeId(HomeItemFactory factory) {
        return IBMModelWrapper.class.toString().hashCode();
    }

    @Override
    public String toString() {
        return "ELoadingModelWrapper{"
                + '}';
    }
}
