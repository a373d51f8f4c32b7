/*
 * Summarizes the output of a ping run meant to send totalCount probes. The constructor keeps the
 * raw normal and error text. When there is normal text, it uses PingParser to get the extra info
 * and one time string per reply, and from these derives the success and failure counts and the
 * mean time. Derived fields are computed only once, in the constructor, and setters store values
 * without recomputing them.
 */
package com.didi.one.netdetect.tools;

import android.text.TextUtils;

import com.didi.one.netdetect.util.PingParser;

import java.util.List;

public class PingResult {

    private String normalValue;
    private String errValue;

    /**
     * 附加信息
     */
    private String extraInfo;

    private int sucCount;
    private int totalCount;
    private int failCount;

    /**
     * 平均时间
     */
    private float averageTime;

    public PingResult(final int totalCount, final String normalValue, final String errValue) {
        this.normalValue = normalValue;
        this.errValue = errValue;
        this.totalCount = totalCount;
        // Null or empty normal output means no replies were read: every probe counts as failed,
        // sucCount stays at its default 0, and -1 marks the average as unknown.
        if (TextUtils.isEmpty(normalValue)) {
            extraInfo = "";
            averageTime = -1;
            failCount = totalCount;
        }
        else {
            analyze();
        }
    }

    private void analyze() {
        extraInfo = PingParser.parseExtraInfo(normalValue);

        final List<String> list = PingParser.parseTimes(normalValue);
        sucCount = list.size();
        // Example: totalCount 4 and three parsed times 10, 20 and 30 give sucCount 3, failCount 1
        // and averageTime 20.
        failCount = totalCount - sucCount;
        // -1 is used instead of dividing, because 0/0 in float arithmetic would give NaN.
        if (sucCount == 0) {
            averageTime = -1;
        }
        else {
            float sum = 0;
            for (final String sc : list) {
                try {
                    sum += Float.parseFloat(sc);
                }
                catch (final NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            averageTime = sum / sucCount;
        }
    }

    public String getNormalValue() {
        return normalValue;
    }

    public void setNormalValue(final String normalValue) {
        this.normalValue = normalValue;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(final String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public int getSucCount() {
        return sucCount;
    }

    public void setSucCount(final int sucCount) {
        this.sucCount = sucCount;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(final int failCount) {
        this.failCount = failCount;
    }

    public float getAverageTime() {
        return averageTime;
    }

    public void setAverageTime(final float averageTime) {
        this.averageTime = averageTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(final int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Needs output text and at least one reply as counted above; with totalCount 4 and failCount 4
     * this returns false.
     */
    public boolean isSuccessful() {
        return !TextUtils.isEmpty(normalValue)
                && failCount < totalCount;
    }

    public String getErrValue() {
        return errValue;
    }

    public void setErrValue(final String errValue) {
        this.errValue = errValue;
    }

    @Override
    public String toString() {
        return "PingResult{" +
                "normalValue='" + normalValue + '\'' +
                ", errValue='" + errValue + ""+extraInfo+'\'' +
                ", totalCount=" + totalCount +
                ", sucCount=" + sucCount +
                ", failCount=" + failCount +
                ", averageTime=" + averageTime +
                '}';
    }
}
