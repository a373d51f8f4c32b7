/*
 * Adapts an EPublicNoticeModel into a HomeCard list item. It reports a type id shared by the whole
 * class, takes its priority from the notice, and on construction stores a pixel height in the
 * inherited state field.
 */
package com.didi.es.biz.common.home.v3.home.comPublicNotice.model;

import com.didi.es.biz.common.home.v3.home.adapter.factory.HomeItemFactory;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.homefragment.model.ComponentStatus;
import com.didi.es.psngr.esbase.util.DimenUtil2;

public class PublicNoticeModelWrapper extends ComponentStatus implements HomeCard {

    public EPublicNoticeModel notice;

    @Override
    public String toString() {
        return  "EPublicNoticeModelWrapper{" +
                "EPublicNoticeModel='" + notice + '\'' +
                '}';
    }

    public PublicNoticeModelWrapper(EPublicNoticeModel notice) {
        this.notice = notice;
        init();
    }

    @Override
    public int getTypeId(HomeItemFactory factory) {
        // Hashes the class's toString text, so every wrapper gets the same id and the factory
        // argument is ignored.
        return PublicNoticeModelWrapper.class.toString().hashCode();
    }

    @Override
    public int getPriority() {
        // A null notice falls back to priority 0.
        if(notice != null){
            return notice.priority;
        }
        return 0;
    }


    public void init(){
        // Stores 44dp and 20dp, each converted to pixels by DimenUtil2 and then added.
        state = DimenUtil2.dip2px(44) + DimenUtil2.dip2px(20);
    }
}
