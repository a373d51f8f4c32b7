/*
 * Adapts a server-supplied ECategoryEntranceModel into a home card. Each getter falls back to a
 * default when source is null. The constructor sets the card's reserved height in the inherited
 * state field and records a show event with the item count.
 */
package com.didi.es.biz.common.home.v3.home.comCategoryEntrance.model;

import com.didi.es.biz.common.home.v3.home.adapter.factory.HomeItemFactory;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.homefragment.model.ComponentStatus;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.DimenUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryEntranceModel extends ComponentStatus implements HomeCard {


    /**
     * Empty fallback list, returned only when no source model was given.
     */
    List<ECategoryEntranceModel.CategoryEntranceItemModel> items = new ArrayList<>();
    ECategoryEntranceModel source;

    public List<ECategoryEntranceModel.CategoryEntranceItemModel> getItems() {
        // With a source present, its list is returned even if that list is null. The local
        // fallback applies only when source itself is null.
        if (source != null) {
            return source.categoryEntranceItemList;
        }
        return items;
    }

    public String getModuleName() {
        if(source != null)
            return source.moduleName;
        return "";
    }

    @Override
    public int getTypeId(HomeItemFactory factory) {
        // The value is a fixed hash of the class name and does not depend on the factory, so every
        // instance reports the same view type.
        return CategoryEntranceModel.class.toString().hashCode();
    }

    @Override
    public int getPriority() {
        if(source != null)
            return source.priority;
        return 0;
    }




    public CategoryEntranceModel(ECategoryEntranceModel model) {
        this.source = model;
        initDefaults();
        // getItems is null only when a source exists with a null list, and then no show event is
        // sent. A null source sends a count of 0 from the empty fallback.
        if (getItems() != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("num_of_categorys", getItems().size());
            EventTracker.trackShow("es_esapp_home_category_section_sw", params);
        }
    }

    @Override
    public String toString() {
        return "ECategoryEntranceWrapper{" +
                "mCategoryEntranceModel='" + source + '\'' +
                '}';
    }



    public void initDefaults() {
        // Reserves 17 + 8 + 56 + 22 = 103 dp of height, with each part converted to pixels
        // separately before summing.
        state = DimenUtil2.dpToPx(17) + DimenUtil2.dpToPx(8) + DimenUtil2.dpToPx(56) + DimenUtil2.dpToPx(22);
    }
}
