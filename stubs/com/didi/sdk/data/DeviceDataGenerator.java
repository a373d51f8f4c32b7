// Stands in for the data SDK's source of the device's ids.
package com.didi.sdk.data;

public interface DeviceDataGenerator {

    String getIMEI();

    String getSUUID();

    String getCPU();

    String getUUID();
}
