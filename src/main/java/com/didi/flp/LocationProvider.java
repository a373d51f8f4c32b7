/*
 * Abstract provider base that delivers locations, each with a seqno, to a single ProviderCallback.
 * A NetLocationCallback for lists of network locations or an error code is attached to that
 * callback.
 */
package com.didi.flp;

import android.location.Location;

import com.didi.flp.data_structure.NetLocation;

import java.util.List;

/**
 * 定位库Provider实现接口
 */
public abstract class LocationProvider {

    /**
     * <p>
     * Provider 实现接口
     * </p>
     */
    public interface ProviderCallback {
        /**
         * <p>
         *     回调位置信息
         * </p>
         */
        void onLocation(long seqno, Location location);

        /**
         * The network callback is handed to the ProviderCallback, not to the provider, so it goes
         * with whichever callback is installed.
         */
        void setNetCallback(NetLocationCallback callback);
    }

    public static final int RESULT_OK = 0;

    public abstract void setCallback(ProviderCallback callback);

    /**
     * <p>
     *     供获取网络定位使用
     * </p>
     */
    public interface NetLocationCallback{

        /**
         * 返回网络定位数据
         */
        void onNetLocations(long seqno, List<NetLocation> netLocationList);

        /**
         * 获取网络定位失败
         */
        void onError(int errorCode);
    }
}
