// Stand-in for com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption: the location SDK (outside code), over Android's location service.
package com.didichuxing.bigdata.dp.locsdk;

/**
 * 一次持续定位请求的参数：定位间隔和发起请求的业务标识。
 */
public class DIDILocationUpdateOption {

    /**
     * 定位间隔档位
     */
    public enum IntervalMode {
        HIGH_FREQUENCY(1000),
        NORMAL(3000),
        LOW_FREQUENCY(9000);

        private final long millis;

        IntervalMode(long millis) {
            this.millis = millis;
        }

        public long getValue() {
            return millis;
        }
    }

    private IntervalMode interval = IntervalMode.NORMAL;
    private String moduleKey;
    private String scene;
    private String tag;

    public void setInterval(IntervalMode interval) {
        if (interval != null) {
            this.interval = interval;
        }
    }

    public IntervalMode getInterval() {
        return interval;
    }

    public void setModuleKey(String moduleKey) {
        this.moduleKey = moduleKey;
    }

    public String getModuleKey() {
        return moduleKey;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "DIDILocationUpdateOption{interval=" + interval + ", moduleKey=" + moduleKey
                + ", scene=" + scene + ", tag=" + tag + "}";
    }
}
