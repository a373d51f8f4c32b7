// Stand-in for com.didichuxing.bigdata.dp.locsdk.LocErrorInfo: the location SDK (outside code), over Android's location service.
package com.didichuxing.bigdata.dp.locsdk;

/**
 * 定位失败的原因。errNo 为 0 表示没有错误。
 */
public class LocErrorInfo {

    /**
     * 没有定位权限
     */
    public static final int ERROR_NO_PERMISSION = 101;
    /**
     * 系统定位服务不可用
     */
    public static final int ERROR_LOCATION_SERVICE = 102;

    private final int errNo;

    public LocErrorInfo() {
        this(0);
    }

    public LocErrorInfo(int errNo) {
        this.errNo = errNo;
    }

    public int getErrNo() {
        return errNo;
    }

    public int getErrorCode() {
        return errNo;
    }

    public String getErrMessage() {
        switch (errNo) {
            case 0:
                return "";
            case ERROR_NO_PERMISSION:
                return "没有定位权限";
            case ERROR_LOCATION_SERVICE:
                return "定位服务不可用";
            default:
                return "定位失败(" + errNo + ")";
        }
    }

    @Override
    public String toString() {
        return "LocErrorInfo{errNo=" + errNo + ", msg=" + getErrMessage() + "}";
    }
}
