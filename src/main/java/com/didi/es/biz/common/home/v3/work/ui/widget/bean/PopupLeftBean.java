/*
 * Holds one row of the left list: its group, which is null for the placeholder row the adapter
 * appends, and a highlight state. The state starts as NORMAL and is rewritten by
 * `PopupLeftAdapter.selectItem`.
 */
package com.didi.es.biz.common.home.v3.work.ui.widget.bean;

import com.didi.es.biz.common.home.v3.work.model.WorkDataCostControlBean;

public class PopupLeftBean {

    private State state;
    private WorkDataCostControlBean.Group group;

    public PopupLeftBean(WorkDataCostControlBean.Group group) {
        this.group = group;
        this.state = State.NORMAL;

    }

    public WorkDataCostControlBean.Group getGroup() {
        return group;
    }

    public void setGroup(WorkDataCostControlBean.Group group) {
        this.group = group;
    }

    public PopupLeftBean.State getState() {
        return state;
    }

    public void setState(PopupLeftBean.State state) {
        this.state = state;
    }

    /**
     * Under `selectItem`, at most one bean is CURRENT, with PRE and NEXT only directly beside it.
     */
    public enum State {
        CURRENT,//当前
        CURRENT_PRE,//当前的上一个
        CURRENT_NEXT,//当前的下一个
        NORMAL,//正常的
    }
}
