/*
 * Home-list item that wraps an EMoonOperationModel together with an OperationInfo that may be set
 * later. It takes its priority from the model. On construction it stores, in the inherited state
 * field, a pixel size computed from the screen width.
 */
package com.didi.es.biz.common.home.v3.home.comMoonOperation.model;

import com.didi.es.biz.common.home.v3.home.adapter.factory.HomeItemFactory;
import com.didi.es.biz.common.home.v3.home.homefragment.model.ComponentStatus;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.operation.model.OperationInfo;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.util.DimenUtil2;
import com.didi.sdk.util.SystemUtil;

public class MoonOperationWrapper extends ComponentStatus implements HomeCard {

    @Override
    public String toString() {
        return "EMoonOperationWrapper{" +
                "mMoonOperationModel='" + moonOperationModel + '\'' +
                '}';
    }

    /**
     * May be null, in which case getPriority falls back to 0.
     */
    EMoonOperationModel moonOperationModel;
    OperationInfo operationInfo;

    public MoonOperationWrapper(EMoonOperationModel model) {
        moonOperationModel = model;
        initSize();
    }

    public void setOperationInfo(OperationInfo operationInfo) {
        this.operationInfo = operationInfo;
    }


    public OperationInfo getOperationInfo() {
        return operationInfo;
    }

    /**
     * 获取当前模块布局的id
     */
    @Override
    public int getTypeId(HomeItemFactory homeItemFactory) {
        // Uses the hash of the class name string, so all instances share one type id whatever
        // factory is passed.
        return MoonOperationWrapper.class.toString().hashCode();
    }

    @Override
    public int getPriority() {
        if (null!=moonOperationModel){
            return moonOperationModel.priority;
        }
        return 0;
    }



    public void initSize() {
        // Requires ActivityTracker to hold a current activity at construction time, since the
        // margin is read from that activity's resources. Example: with a 1080 px screen and a 40
        // px margin, (1080 - 80) * 0.25714287 = 257.14, which truncates to 257, and then the
        // dip2px(20) value is added.
        int px = ActivityTracker.getInstance().getCurrentActivity().getResources().getDimensionPixelOffset(R.dimen.main_scroll_view_margin_lr);
        // scaled from the content width (screen minus side margins), plus a fixed extra
        state = (int) ((SystemUtil.getScreenWidth() - px*2) * 0.25714287f) + DimenUtil2.dip2px(20);

    }
}
