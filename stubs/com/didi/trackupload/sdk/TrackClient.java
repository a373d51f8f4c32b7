// Stand-in for com.didi.trackupload.sdk.TrackClient: the track-upload SDK (outside code).
package com.didi.trackupload.sdk;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.didi.trackupload.sdk.datachannel.DataChannel;
import com.didi.trackupload.sdk.datachannel.protobuf.CollectSvrCoordinateReq;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 一个业务方的轨迹上传: 开始后按上传间隔把当前位置(连同业务方附带的数据和公共信息)经数据通道
 * 发给采集服务, 直到停止; 没有定位时这一次不发.
 */
public class TrackClient {

    private final Context context;
    private TrackOptions options = new TrackOptions(TrackOptions.GatherIntervalMode.NEVER,
            TrackOptions.UploadIntervalMode.NORMAL);
    private CustomDataProvider customDataProvider;
    private ScheduledExecutorService scheduler;

    TrackClient(Context context) {
        this.context = context;
    }

    /** 运行中换了间隔时按新的间隔重新排 */
    public synchronized void setTrackOptions(TrackOptions options) {
        this.options = options;
        if (isRunning()) {
            stopTracking();
            startTracking();
        }
    }

    public synchronized void setCustomDataProvider(CustomDataProvider provider) {
        customDataProvider = provider;
    }

    public synchronized boolean isRunning() {
        return scheduler != null;
    }

    public synchronized void startTracking() {
        if (isRunning()) {
            return;
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                CustomDataProvider provider;
                synchronized (TrackClient.this) {
                    provider = customDataProvider;
                }
                upload(context, provider);
            }
        }, 0, options.getUploadInterval().value(), TimeUnit.SECONDS);
    }

    public synchronized void stopTracking() {
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    /** 发一次当前位置; 没有定位时不发, 返回 FAIL */
    static DataChannel.Result upload(Context context, CustomDataProvider provider) {
        Location location = lastLocation(context);
        if (location == null) {
            return DataChannel.Result.FAIL;
        }
        byte[] custom = provider == null ? null : provider.getCustomData();
        CollectSvrCoordinateReq.Builder builder;
        try {
            builder = custom == null ? new CollectSvrCoordinateReq.Builder()
                    : new CollectSvrCoordinateReq.Builder(new Wire().parseFrom(custom, CollectSvrCoordinateReq.class));
        } catch (IOException e) {
            builder = new CollectSvrCoordinateReq.Builder();
        }
        CommonInfoDelegate info = TrackUploadManager.getInstance().getOptions().getCommonInfoDelegate();
        if (info != null) {
            builder.uid(info.getUid()).city_id(info.getCityId());
        }
        builder.lat(location.getLatitude()).lng(location.getLongitude()).timestamp(location.getTime());
        return DataChannel.getInstance().send(builder.build().toByteArray());
    }

    /** GPS 和网络定位里最新的一个 */
    private static Location lastLocation(Context context) {
        if (context == null) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location latest = null;
        for (String name : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(name);
                if (location != null && (latest == null || location.getTime() > latest.getTime())) {
                    latest = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // 没有定位权限或没有这个定位源
            }
        }
        return latest;
    }
}
