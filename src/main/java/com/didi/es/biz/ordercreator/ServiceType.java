/*
 * Maps service kinds to integer ids. Each kind pairs with display text fetched once through
 * ResUtils while the enum class initializes. from converts an id back to a constant, and value()
 * returns the id.
 */
package com.didi.es.biz.ordercreator;

import com.didi.es.base.util.ResUtils;
import com.didi.es.psngr.R;
import com.didi.hotpatch.Hack;

/**
 * 服务类型
 */
public enum ServiceType {

    /**
     * Each description is fetched as the enum constants are built and stays fixed in mDes
     * afterwards.
     */
    Unknown(-1, ResUtils.getString(R.string.unknow)),
    Realtime(0, ResUtils.getString(R.string.service_type_realtime)),
    Booking(1, ResUtils.getString(R.string.service_type_booking)),
    PickupAtAirport(2, ResUtils.getString(R.string.service_type_pickup_at_airport)),
    SendToAirport(3, ResUtils.getString(R.string.service_type_send_to_airport)),
    RentCar(4, ResUtils.getString(R.string.service_type_rentcar)),
    PickupService(5, ResUtils.getString(R.string.pickup_server)),
    SendService(6, ResUtils.getString(R.string.send_to_server)),
    /**
     * Ids do not follow declaration order: CityCar is 8 and RenWoXingCar is 7, and Realtime has
     * ordinal 1 but id 0. Use mId or value(), not ordinal().
     */
    CityCar(8, ResUtils.getString(R.string.city_use_car)),//包车
    RenWoXingCar(7, ResUtils.getString(R.string.service_type_renwoxing_zijia));

    public final int mId;
    public final String mDes;

    private ServiceType(int id, String des) {
        mId = id;
        mDes = des;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Linear scan over values(). An unmatched id such as 9 returns Unknown (-1) rather than null.
     */
    public static ServiceType from(int id) {
        ServiceType result = Unknown;
        ServiceType[] all = ServiceType.values();
        for (ServiceType t : all) {
            if (id == t.mId) {
                result = t;
                break;
            }
        }
        return result;
    }

    public int value() {
        return mId;
    }

    public static final String KEY_SERVICE_TYPE = "key_service_type";

    /**
     * This replaces the enum's default name output, so use name() to get "Realtime". valueOf
     * cannot parse this string back.
     */
    @Override
    public String toString() {
        return "ServiceType{" +
                "mId=" + mId +
                ", mDes='" + mDes + '\'' +
                '}';
    }
}
