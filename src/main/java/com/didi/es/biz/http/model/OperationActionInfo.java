/*
 * Describes one operation entry: image and H5 URLs, a title and its colors, a display time, a
 * delivery window with optional daily hours, and exposure and click models. The URL getters expand
 * relative paths into full addresses through UrlFormatter and write the result back into the
 * field. isUseful checks the current clock against the window to decide whether the entry applies
 * right now. The class is Parcelable so it can travel inside OperationPosInfo's list, and it
 * writes and reads its fields in one fixed order.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.es.base.util.TimeFormatter;
import com.didi.es.biz.http.util.UrlFormatter;

public class OperationActionInfo implements Parcelable {

    private String operId;
    private String showStrategy;
    private String showCount;
    private String urlImg;
    private String urlH5;
    private int displayTime;        // 展示时间
    private String title;           // 标题
    /**
     * Holds hour ranges such as "9-18", separated by commas; isUseful checks only the first range.
     */
    private String showTime;        // 投放时段
    /**
     * Compared with System.currentTimeMillis, so it is in epoch milliseconds; zero or negative
     * disables the entry.
     */
    private long startTime;         // 投放开始时间
    private long endTime;           // 投放结束时间
    private String titleColor;      // 标题字体颜色
    private int statusBarStyle;     // 状态栏字体颜色
    private EOperationExposureModel exposure;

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

    /**
     * An ordinary field even though it is declared after toString; it is parcelled last, after
     * exposure.
     */
    private EOperationClickModel click;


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

    public String getUrlImg() {
        // 不含协议头时转换为完整地址
        if (!TextUtils.isEmpty(urlImg) && urlImg.indexOf("://") <= 0) {
            urlImg = UrlFormatter.toImageUrl(urlImg);
        }
        return urlImg;
    }

    /**
     * Same rule as getUrlImg, but uses toH5Url, and it also writes the expanded value back into
     * urlH5.
     */
    public String getUrlH5() {
        // 不含协议头时转换为完整地址
        if (!TextUtils.isEmpty(urlH5) && urlH5.indexOf("://") <= 0) {
            urlH5 = UrlFormatter.toH5Url(urlH5);
        }
        return urlH5;
    }

    /**
     * 检查是否当前实体类有效
     */
    public boolean isUseful() {
        // The entry is live only when now is strictly after startTime and not after endTime. With
        // start 1000 and end 2000, now 1000 fails and now 2000 passes.
        long now = System.currentTimeMillis();
        if (startTime <= 0 || endTime <= 0 || now <=startTime || now > endTime) {
            return false;
        }
        // With no daily window, the date range alone decides.
        if (TextUtils.isEmpty(showTime)) {
            return true;
        }
        // The current time is formatted with pattern "H" and parsed as an int hour. A non-numeric
        // result would throw NumberFormatException out of this method.
        int nowHour = Integer.parseInt(TimeFormatter.formatCurrentTime("H"));
        // Only the first comma-separated segment is used. A string made only of commas, such as
        // ",", splits to an empty array and reaches the false branch.
        String[] times = showTime.split(",");
        if (times.length > 0) {
            String time = times[0];
            String[] hours = time.split("-");
            // For "9-18", hours 9 through 17 pass and 18 fails: the start is inclusive and the end
            // exclusive. A segment without exactly one dash, such as "9", passes. Non-integer
            // halves throw NumberFormatException.
            if (hours.length == 2) {
                int startHour = Integer.parseInt(hours[0]);
                int endHour = Integer.parseInt(hours[1]);
                return nowHour >= startHour && nowHour < endHour;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public OperationActionInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
     * Reads in exactly the write order above; a new field must be added at the same position in
     * both.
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

    /**
     * Also used by OperationPosInfo's createTypedArrayList to rebuild each list element.
     */
    public static final Parcelable.Creator<OperationActionInfo> CREATOR = new Parcelable.Creator<OperationActionInfo>() {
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
