/*
 * Serializable holder for one row of the AnyCar lineup list, filled by
 * WaitRspAnycarLineUpView.showQueue and drawn by WaitRspAnycarLineUpItemView.setItem.
 */
package com.didi.es.comp.compWaitRspAnycarLineUp.model;

import java.io.Serializable;

public class AnyCarLineupNewItem implements Serializable {

    public String         title;
    public String         rank;
    public String         countDown; //倒计时
    public String         des;
    public boolean        isLineup;
}
