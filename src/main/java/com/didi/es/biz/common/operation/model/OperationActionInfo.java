/*
 * A parcelable description of one operation item: image and page URLs, show strategy and count,
 * id, display length, title, an hour window, a millisecond validity range, styling values, and
 * nested exposure and click reporting models. The two URL getters complete a URL that lacks a
 * scheme and store the completed value back in the field, so later reads and parcel writes see
 * that form. isUseful decides whether the item is currently valid from its start and end times
 * and, when given, the first hour window in showTime. writeToParcel and the protected constructor,
 * reached through CREATOR, move every field in one fixed order.
 */
package com.didi.es.biz.common.operation.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.es.fw.fusion.UrlUtils;
import com.didi.es.psngr.esbase.util.TimeUtil2;

public class OperationActionInfo implements Parcelable {

    /**
     * 运营图片url
     */
    private String urlImg ;

    /**
     * 点击运营跳转h5的url
     */
    private String urlH5;

    /**
     * 运营位展示策略
     */
    private String showStrategy;

    /**
     * 显示次数
     */
    private String showCount;

    /**
     * 运营id
     */
    private String operId ;


    /**
     * 运营展示时长
     */
    private int displayTime;

    /**
     * banner title
     */
    private String title;

    /**
     * 显示时间段 格式为 开始小时-结束小时，多段以逗号分隔，只取第一段
     */
    private String showTime;

    /**
     * 开始时间  单位为毫秒
     */
    private long startTime;

    /**
     * 结束时间 单位为毫秒
     */
    private long endTime;

    /**
     * 文字颜色
     */
    private String titleColor;

    private int statusBarStyle;

    /**
     * 曝光上报
     */
    private EOperationExposureModel exposure;

    /**
     * 点击上报
     */
    private EOperationClickModel click;

    public OperationActionInfo() {

    }

    public String getOperId() {
        return operId;
    }

    public String getShowStrategy() {
        return showStrategy;
    }

    public String getShowCount() {
        return showCount;
    }

    public void setOperId(String operId) {
        this.operId = operId;
    }

    public void setShowStrategy(String showStrategy) {
        this.showStrategy = showStrategy;
    }

    public void setShowCount(String showCount) {
        this.showCount = showCount;
    }

    public void setUrlImg(String urlImg) {
        this.urlImg = urlImg;
    }

    public void setUrlH5(String urlH5) {
        this.urlH5 = urlH5;
    }

    public int getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(int displayTime) {
        this.displayTime = displayTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public int getStatusBarStyle() {
        return statusBarStyle;
    }

    public void setStatusBarStyle(int statusBarStyle) {
        this.statusBarStyle = statusBarStyle;
    }

    public EOperationExposureModel getExposure() {
        return exposure;
    }

    public void setExposure(EOperationExposureModel exposure) {
        this.exposure = exposure;
    }

    public EOperationClickModel getClick() {
        return click;
    }

    public void setClick(EOperationClickModel click) {
        this.click = click;
    }

    /**
     * The indexOf result is at most 0 both when "://" is absent (-1) and when the string begins
     * with it (0). In either case the value goes through UrlUtils.addHttpsIfMissing and replaces
     * the field, so the completion is kept for later calls.
     */
    public String getUrlImg() {
        // 没有 :// 协议头时，说明是不完整的url，进行补全
        if (!TextUtils.isEmpty(urlImg) && urlImg.indexOf("://") <= 0) {
            urlImg = UrlUtils.addHttpsIfMissing(urlImg);
        }
        return urlImg;
    }


    /**
     * 判断时间是否有效
     *
     * @return true 有效, false 无效
     */
    public boolean isUseful() {
        // Requires both times to be positive, with the current time strictly after startTime and
        // at or before endTime. Any zero or negative bound makes the item invalid.
        long n = System.currentTimeMillis();
        if (startTime > 0 && endTime > 0 && n > startTime && n <= endTime) {
            if (!TextUtils.isEmpty(showTime)) {
                // The current hour comes from TimeUtil2.getNowHour and is parsed as an int.
                // Non-numeric hour parts in showTime make Integer.parseInt throw
                // NumberFormatException, which this method does not catch.
                int h = Integer.parseInt(TimeUtil2.getNowHour(""));
                String[] timeStrs = showTime.split(",");
                // A showTime made only of commas, such as ",", splits into an empty array because
                // split drops trailing empty strings. That case returns false.
                if (timeStrs.length <= 0) {
                    return false;
                }
                String[] startAndEnd = timeStrs[0].split("-");
                // Only a first segment with exactly two parts applies the hour check. A segment
                // like "8" or "8-" splits into one part and skips the check, and "8-12-14" has
                // three parts and skips it too. In those cases the method falls through to true.
                if (startAndEnd.length == 2) {
                    int start = Integer.parseInt(startAndEnd[0]);
                    int end = Integer.parseInt(startAndEnd[1]);
                    // The end hour is exclusive. For showTime "8-22,23-24", hours 8 through 21
                    // pass, hour 22 fails, and the second segment is ignored.
                    return h >= start && h < end;
                }
            }
            return true;
        }
        return false;
    }

    public String getUrlH5() {

        // 没有 :// 协议头时，说明是不完整的url，进行补全
        if (!TextUtils.isEmpty(urlH5) && urlH5.indexOf("://") <= 0) {
            // Uses the same scheme test as getUrlImg but completes the URL with
            // UrlUtils.forceHttps, then stores the result back into the field.
            urlH5 = UrlUtils.forceHttps(urlH5);
        }

        return urlH5;
    }

    @Override
    public String toString() {
        return "OperationActionInfo{" +
                "operId='" + operId + '\'' +
                ", showStrategy='" + showStrategy + '\'' +
                ", showCount='" + showCount + '\'' +
                ", urlImg='" + urlImg + '\'' +
                ", urlH5='" + urlH5 + '\'' +
                ", displayTime=" + displayTime +
                ", title='" + title + '\'' +
                ", showTime='" + showTime + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", titleColor='" + titleColor + '\'' +
                ", statusBarStyle=" + statusBarStyle +
                ", exposure=" + exposure +
                ", click=" + click +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw fields, so the URLs are parcelled in completed form only if their getters
        // already ran.
        dest.writeString(this.operId);
        dest.writeString(this.showStrategy);
        dest.writeString(this.showCount);
        dest.writeString(this.urlImg);
        dest.writeString(this.urlH5);
        dest.writeInt(this.displayTime);
        dest.writeString(this.title);
        dest.writeString(this.showTime);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.titleColor);
        dest.writeInt(this.statusBarStyle);
        dest.writeParcelable(this.exposure, flags);
        dest.writeParcelable(this.click, flags);
    }

    /**
     * Reads every field back in exactly the order writeToParcel wrote them, ending with the two
     * nested reporting models.
     */
    protected OperationActionInfo(Parcel in) {
        this.operId = in.readString();
        this.showStrategy = in.readString();
        this.showCount = in.readString();
        this.urlImg = in.readString();
        this.urlH5 = in.readString();
        this.displayTime = in.readInt();
        this.title = in.readString();
        this.showTime = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.titleColor = in.readString();
        this.statusBarStyle = in.readInt();
        this.exposure = in.readParcelable(EOperationExposureModel.class.getClassLoader());
        this.click = in.readParcelable(EOperationClickModel.class.getClassLoader());
    }

    public static final Creator<OperationActionInfo> CREATOR = new Creator<OperationActionInfo>() {
        @Override
        public OperationActionInfo createFromParcel(Parcel source) {
            return new OperationActionInfo(source);
        }

        @Override
        public OperationActionInfo[] newArray(int size) {
            return new OperationActionInfo[size];
        }
    };
}
