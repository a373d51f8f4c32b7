/*
 * Tracks which waiting prompt to show: an index into a list of prompt texts, a wait time, the
 * list's length and a formatted wait-time text.
 */
package com.didi.es.car.model;

public class WaitCarResponseQueueModel {

    /**
     * 需要显示的等待文案提示出现的索引位置index
     */
    public int currentIndex = -1;

    /**
     * 需要显示的等待时间
     */
    public int waitTime = -1;

    /**
     * 等待时间文案的总数目
     */
    public int length;

    public String waitTimeStr;


    /**
     * A fresh instance fails this check (index -1, time -1, length 0). For example, length 3,
     * index 0 and wait 0 passes.
     */
    public boolean isValid() {
        return length > 0 && currentIndex >= 0 && waitTime >=0;
    }

    @Override
    public String toString() {
        return "WaitCarResponseQueueModel{" +
                "currentIndex=" + currentIndex +
                ", waitTime=" + waitTime +
                ", length=" + length +
                ", waitTimeStr='" + waitTimeStr + '\'' +
                '}';
    }
}
