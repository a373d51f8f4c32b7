/*
 * Decides whether GNSS signal on the clockwise or the anticlockwise side of the planned road
 * direction looks blocked. onGnssEvent opens a time window; while it is open and a plan link is
 * set, each new GpsStatus is stored in the shared GnssStatusHistory with the link direction and
 * the average SNR of fix satellites on each side. getShadeResult reads the newest entry and tags
 * the weaker side shaded when the two averages differ by the absolute threshold. Otherwise it
 * looks for a steady fall in each side's average across consecutive history entries.
 * setVdrLinkInfo and onGnssEvent must precede onGpsStatus for entries to carry usable data, and
 * reset clears the shared history.
 */
package com.didi.flp.gnss;

import android.location.GpsStatus;
import android.os.SystemClock;

import com.didi.flp.util.CoordTransform;
import com.didi.flp.util.FlpConfigManager;
import com.didi.flp.util.LocationStrategyUtil;
import com.didi.vdr.entity.VDRLinkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Gnss信号遮挡识别核心类
 */
public class GnssShadeIdentifier {

    /**
     * Timestamp of the last recorded GpsStatus, used only to drop a repeated callback carrying the
     * same timestamp.
     */
    private long lastGpsStatusTime;

    /**
     * elapsedRealtime of the last onGnssEvent; both onGpsStatus and getShadeResult act only within
     * shadeIdentifyTime of it. At 0, the window is closed unless the device booted less than
     * shadeIdentifyTime ago.
     */
    private long lastGnssTime;

    // 是否进行identify
    private boolean enable;

    // 算法有效时间
    private long shadeIdentifyTime;

    // identify有效时间
    private long gnssInfoValidTime;

    // 绝对阈值
    private int absoluteThreshold;

    // 相对阈值
    private int relativeThreshold;

    // 相对阈值方向线角度阈值
    private int relativeLineAngle;

    // 相对方向阈值
    private int relativeChangeInterval;

    /**
     * Its mPlanDirection is the base direction that splits the sky into two sides, and it is used
     * only when mPlanLinkID is positive.
     */
    private VDRLinkInfo vdrLinkInfo;

    /**
     * Holder idiom: the instance, and with it the config read, is created on the first getInstance
     * call, and class initialisation makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private final static GnssShadeIdentifier INSTANCE = new GnssShadeIdentifier();
    }

    public static GnssShadeIdentifier getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Hard-coded defaults used when FlpConfigManager returns null: off, 30 s window, 2 s
     * freshness, absolute threshold 5, relative threshold 4, change interval 10 degrees, line
     * angle 1.
     */
    private GnssShadeIdentifier() {
        lastGpsStatusTime = 0;
        lastGnssTime = 0;

        enable = false;
        shadeIdentifyTime = 30 * 1000;
        gnssInfoValidTime = 2 * 1000;
        absoluteThreshold = 5;
        relativeThreshold = 4;
        relativeChangeInterval = 10;
        relativeLineAngle = 1;
        vdrLinkInfo = null;
        // 读取配置：开关、识别时长(秒)、有效时长(秒)、绝对阈值、相对阈值、相对方向阈值、方向线角度阈值
        int[] params = FlpConfigManager.getInstance().getConfigs();
        if (null != params) {
            // Any enable value other than 1 turns identification off. Second counts are scaled
            // through a long multiplier, so params[1] of 30 becomes 30000 ms.
            enable = (params[0] == 1);
            shadeIdentifyTime = params[1] * 1000L;
            gnssInfoValidTime = params[2] * 1000L;
            absoluteThreshold = params[3];
            relativeThreshold = params[4];
            relativeChangeInterval = params[5];
            relativeLineAngle = params[6];

            // The identify time in seconds is reused as the history length in entries, so 30 keeps
            // the last 30 snapshots; zero or a negative value leaves the default size of 1.
            if (params[1] > 0) {
                GnssStatusHistory.getInstance().setMaxSize(params[1]);
            }
        }

        LocationStrategyUtil.logError("gnss shade identify config: enable = " + enable
                + ";mShadeIdentifyTime = " + shadeIdentifyTime + ";mGnssInfoValidTime = " + gnssInfoValidTime +
                ";mGnssAbsoluteThresholdValue = " + absoluteThreshold + ";mGnssRelativeThresholdValue = "
                + relativeThreshold + ";mGnssRelativeLineAngle = " + relativeLineAngle +";mGnssRelativeChangeIntervalValid = " + relativeChangeInterval +";");
    }

    /**
     * 获取信号遮挡信息
     */
    public GnssShadeIdentifyResult getShadeResult() {
        if (!enable) {
            return null;
        }
        // 1、判断是否超过了有效识别时长
        if (SystemClock.elapsedRealtime() - lastGnssTime > shadeIdentifyTime) {
            return null;
        }
        // 2、方向是否有效
        if (vdrLinkInfo == null || vdrLinkInfo.mPlanLinkID <= 0 || vdrLinkInfo.mPlanDirection < 0 || vdrLinkInfo.mPlanDirection > 360) {
            // Reached with no link, a non-positive mPlanLinkID, or a direction outside 0 to 360. A
            // direction of exactly 0 passes this check, but onGpsStatus stores only directions
            // above 0, so the newest entry then fails the data check below.
            LocationStrategyUtil.logError("GNSS:" + (vdrLinkInfo == null ? "MM is null" : "MM is unvalid"));
            return null;
        }

        // 3、判断GNSS是否有效
        List<GnssStatusInfo> gnssHistory = GnssStatusHistory.getInstance().getHistory();
        // getHistory returns a copy, so entries added during this call are not seen.
        if (gnssHistory == null || gnssHistory.isEmpty()) {
            LocationStrategyUtil.logError("GNSS Status is null");
            return null;
        }

        // 4、获取最新数据
        GnssStatusInfo status = gnssHistory.get(gnssHistory.size() - 1);

        // 4.1 判断获取数据的时效性
        if (SystemClock.elapsedRealtime() - status.getElapsedRealtime() > gnssInfoValidTime) {
            // The newest entry must be no older than gnssInfoValidTime by elapsedRealtime (2 s by
            // default).
            LocationStrategyUtil.logError("GNSS last data is unvalid");
            return null;
        }

        // -1 is GnssStatusInfo's unset value, so this rejects entries recorded outside the window
        // or without a valid link direction.
        if (status.getShadeBaseDirection() < 0 || status.getAnticlockwiseSnrAvg() < 0
                || status.getClockwiseSnrAvg() < 0) {
            LocationStrategyUtil.logError("GNSS identify data is unvalid");
            return null;
        }

        // A new result starts with both tags at TAG_INVALID.
        GnssShadeIdentifyResult result = new GnssShadeIdentifyResult();
        // 配置识别基线方向
        result.setAnticlockwiseSnrAvg(status.getAnticlockwiseSnrAvg());
        result.setClockwiseSnrAvg(status.getClockwiseSnrAvg());
        result.setBaseDirection(status.getShadeBaseDirection());

        // 5、根据数据对比识别是否出现绝对遮挡
        if (Math.abs(result.getAnticlockwiseSnrAvg() - result.getClockwiseSnrAvg()) >= absoluteThreshold) {
            // Example: anticlockwise 30 and clockwise 24 with threshold 5 give a gap of 6, so
            // clockwise is tagged shaded. The anticlockwise tag stays TAG_INVALID, and history is
            // not consulted.
            if (result.getAnticlockwiseSnrAvg() > result.getClockwiseSnrAvg()) {
                result.setClockwiseShadeTag(GnssShadeIdentifyResult.TAG_SHADED);
            } else {
                result.setAnticlockwiseShadeTag(GnssShadeIdentifyResult.TAG_SHADED);
            }
            return result;
        }

        // 6、依据历史数据进行判定
        List<Float> baseDirectionList = new ArrayList<>();
        // The walk goes from newest to oldest and inserts at the front, so the lists end up oldest
        // first. It stops at the first entry with unset values, or at one whose base direction
        // differs from its newer neighbour by more than relativeChangeInterval degrees.
        List<Float> anticlockwiseSnrList = new ArrayList<>();
        List<Float> clockwiseSnrList = new ArrayList<>();
        for (int i = gnssHistory.size() - 1; i >= 0; i--) {
            GnssStatusInfo info = gnssHistory.get(i);
            // 判断数据的有效性
            if (info.getShadeBaseDirection() < 0 || info.getClockwiseSnrAvg() < 0
                    || info.getAnticlockwiseSnrAvg() < 0) {
                break;
            }
            // 选取基准方向位置相同的情况
            if (!baseDirectionList.isEmpty()
                    && CoordTransform.angleDiff(info.getShadeBaseDirection(), baseDirectionList.get(0)) > relativeChangeInterval) {
                break;
            }
            if (info.getShadeBaseDirection() >= 0) {
                baseDirectionList.add(0, info.getShadeBaseDirection());
                clockwiseSnrList.add(0, info.getClockwiseSnrAvg());
                anticlockwiseSnrList.add(0, info.getAnticlockwiseSnrAvg());
            }
        }

        if (baseDirectionList.isEmpty()) {
            return result;
        }

        // 判定遮挡情况
        result.setAnticlockwiseShadeTag(computeShadeTag(anticlockwiseSnrList));
        // Each side is judged separately on its own SNR series.
        result.setClockwiseShadeTag(computeShadeTag(clockwiseSnrList));
        return result;
    }

    /**
     * 判定遮挡情况
     *
     * @param list 卫星信号
     * @return 遮挡结果
     */
    private int computeShadeTag(List<Float> list) {
        if (list == null || list.isEmpty()) {
            // 无效数据
            return GnssShadeIdentifyResult.TAG_INVALID;
        }

        // The peak search covers every element except the last. The first element seeds the
        // search, and ties keep the earlier index.
        float distance = list.get(0);
        int index = 0;
        for (int i = 1; i < list.size() - 1; i++) {
            if (list.get(i) > distance) {
                distance = list.get(i);
                index = i;
            }
        }
        // The sublist runs from the peak to the newest value; a one-element series gives a sublist
        // of one and counts as not shaded.
        List<Float> subList = list.subList(index, list.size());
        // 未抬头
        if (subList.size() < 2) {
            return GnssShadeIdentifyResult.TAG_NOT_SHADED;
        }
        // Shaded only if the value fell from peak to newest by more than relativeThreshold and no
        // step in between rose by more than relativeLineAngle; the final step is not checked. With
        // defaults 4 and 1, [40, 38, 36, 33] falls 7 with no rise and is shaded, while [40, 38,
        // 40, 33] rises 2 at its third value and is not.
        if (subList.get(0) - subList.get(subList.size() - 1) > relativeThreshold) {
            // 当出现抬头趋势时判定是否是梯度
            for (int i = 1; i < subList.size() - 1; i++) {
                if ((subList.get(i) - subList.get(i - 1)) > relativeLineAngle) {
                    return GnssShadeIdentifyResult.TAG_NOT_SHADED;
                }
            }

            return GnssShadeIdentifyResult.TAG_SHADED;
        }
        return GnssShadeIdentifyResult.TAG_NOT_SHADED;
    }

    /**
     * 处理卫星输出信息
     */
    public void onGpsStatus(GpsStatus status, long timestamp) {
        if (!enable) {
            return;
        }

        //重复回调不再处理
        if (lastGpsStatusTime == timestamp) {
            // The same timestamp arriving twice is dropped before any snapshot is built.
            return;
        }

        // Every non-duplicate status is recorded. Outside the window, or without a plan link, the
        // entry keeps its -1 values and later stops the history walk in getShadeResult.
        GnssStatusInfo info = new GnssStatusInfo(status, timestamp);
        // 判断是否可以进行遮挡计算
        // 1、是否在有效的采集时间
        // 2、MM信息是否有效
        if (enable) {
            if (SystemClock.elapsedRealtime() - lastGnssTime <= shadeIdentifyTime) {
                // 有效范围内
                if (vdrLinkInfo != null && vdrLinkInfo.mPlanLinkID > 0) {
                    float shadeIdentifyBaseDirection = vdrLinkInfo.mPlanDirection;
                    // Only directions in (0, 360] become the base direction. Otherwise it stays
                    // -1, but the averages are still computed and the entry is still rejected
                    // later for its direction.
                    if (shadeIdentifyBaseDirection > 0 && shadeIdentifyBaseDirection <= 360) {
                        info.setShadeBaseDirection(shadeIdentifyBaseDirection);
                    }
                    applySnrAverages(info);
                }
            }
        }
        GnssStatusHistory.getInstance().add(info);
        // Updated after storing, so a repeat of this timestamp is skipped next time.
        lastGpsStatusTime = timestamp;
    }

    private void applySnrAverages(GnssStatusInfo status) {
        float baseDirection = status.getShadeBaseDirection();
        // 反向
        double reverseDirection = CoordTransform.normalizeAngle(baseDirection, 180);
        List<GnssStatusInfo.GnssSatelliteInfo> satellites = status.getSatellites();
        int defaultAnticlockwiseNum = 0;
        float defaultAnticlockwiseSnr = 0;
        int defaultClockwiseNum = 0;
        float defaultClockwiseSnr = 0;
        for (int i = 0; i < satellites.size(); i++) {
            GnssStatusInfo.GnssSatelliteInfo satelliteStatus = satellites.get(i);
            float azimuth = satelliteStatus.getAzimuth();
            boolean usedInFix = satelliteStatus.isUsedInFix();
            float snr = satelliteStatus.getSnr();

            // 该处角度计算简单化处理，圆周上的方向待增加
            if (reverseDirection < baseDirection) {
                if (azimuth <= baseDirection && azimuth > reverseDirection) {
                    if (usedInFix) {
                        // Running mean over fix satellites only: new = (avg * n + snr) / (n + 1),
                        // so SNRs 30 then 20 give 30 then 25.
                        defaultAnticlockwiseSnr = defaultAnticlockwiseNum == 0 ? snr : ((defaultAnticlockwiseSnr * defaultAnticlockwiseNum + snr) / (defaultAnticlockwiseNum + 1));
                        defaultAnticlockwiseNum += 1;
                    }
                } else {
                    if (usedInFix) {
                        defaultClockwiseSnr = defaultClockwiseNum == 0 ? snr : ((defaultClockwiseSnr * defaultClockwiseNum + snr) / (defaultClockwiseNum + 1));
                        defaultClockwiseNum += 1;
                    }
                }
            } else {
                if (azimuth >= baseDirection && azimuth <= reverseDirection) {
                    if (usedInFix) {
                        defaultClockwiseSnr = defaultClockwiseNum == 0 ? snr : ((defaultClockwiseSnr * defaultClockwiseNum + snr) / (defaultClockwiseNum + 1));
                        defaultClockwiseNum += 1;
                    }
                } else {
                    if (usedInFix) {
                        defaultAnticlockwiseSnr = defaultAnticlockwiseNum == 0 ? snr : ((defaultAnticlockwiseSnr * defaultAnticlockwiseNum + snr) / (defaultAnticlockwiseNum + 1));
                        defaultAnticlockwiseNum += 1;
                    }
                }
            }
        }
        // A side with no fix satellites keeps average 0, which passes the non-negative checks in
        // getShadeResult and is compared as 0.
        status.setAnticlockwiseSnrAvg(defaultAnticlockwiseSnr);
        status.setClockwiseSnrAvg(defaultClockwiseSnr);
    }

    /**
     * 处理Gnss事件
     */
    public void onGnssEvent(int event) {
        // The event code is ignored; any GNSS event restarts the identification window.
        long timestamp = SystemClock.elapsedRealtime();
        lastGnssTime = timestamp;
    }

    public void setVdrLinkInfo(VDRLinkInfo vdrLinkInfo) {
        this.vdrLinkInfo = vdrLinkInfo;
    }

    /**
     * Config and the enable flag are kept, so the window stays closed until the next onGnssEvent.
     */
    public void reset() {
        GnssStatusHistory.getInstance().clear();
        lastGpsStatusTime = 0L;
        lastGnssTime = 0L;
        vdrLinkInfo = null;
    }
}
